/*
 * Wraps a list of ICABgImage. The list has no initializer, so it stays null until setBg_list is
 * called.
 */
package com.galvilio.norleRix.entity.bg_image;

import java.io.Serializable;
import java.util.List;

public class ICABgImageResult implements Serializable {

    private List<ICABgImage> bg_list;

    public List<ICABgImage> getBg_list() {
        return bg_list;
    }

    public void setBg_list(List<ICABgImage> bg_list) {
        this.bg_list = bg_list;
    }
}
