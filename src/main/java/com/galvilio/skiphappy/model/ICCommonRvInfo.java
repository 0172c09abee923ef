/*
 * Holds display settings for one list item as public fields with no accessors, so callers read and
 * assign them directly; unset ints are 0 and flags are false.
 */
package com.galvilio.skiphappy.model;

import java.io.Serializable;

public class ICCommonRvInfo implements Serializable {
    public int id;
    public int bgResource;//背景资源
    public int bgResourceUnable;//不可用背景资源
    public boolean spaceLeftShow;//左边距
    public int btnResource;//按钮图标资源
    public int btnResourceUnable;//不可用按钮图标资源
    public boolean spaceRightShow;//右边距

}
