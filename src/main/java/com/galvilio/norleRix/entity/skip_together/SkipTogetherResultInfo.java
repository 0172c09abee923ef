/*
 * Serializable type with no fields and only a no-argument constructor.
 */
package com.galvilio.norleRix.entity.skip_together;

import java.io.Serializable;

public class SkipTogetherResultInfo  implements Serializable {

    public SkipTogetherResultInfo() {
    }
}
