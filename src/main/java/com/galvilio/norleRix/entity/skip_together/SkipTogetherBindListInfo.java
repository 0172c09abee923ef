/*
 * Serializable wrapper around a list of student bindings.
 */
package com.galvilio.norleRix.entity.skip_together;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SkipTogetherBindListInfo  implements Serializable {

    private List<SkipTogetherBindInfo> bind_list;

    public List<SkipTogetherBindInfo> getBind_list() {
        return bind_list;
    }

    public void setBind_list(List<SkipTogetherBindInfo> bind_list) {
        this.bind_list = bind_list;
    }

    /**
     * Starts with an empty list, so a fresh instance never returns null from getBind_list. Only
     * setBind_list(null) can make it null.
     */
    public SkipTogetherBindListInfo() {
        bind_list=new ArrayList<>();
    }
}
