/*
 * Serializable holder for one skip-mode grid item: its mode number, icon and text resource ids,
 * and text and background colors, set through the five-argument constructor or the setters.
 */
package com.galvilio.norleRix.ui.widget.skip_mode;

import java.io.Serializable;

public class SkipModeInfo implements Serializable {

    /**
     * The selection layout passes this number to its listener when the item is tapped.
     */
    private int nSkipMode;

    private int nResIcon;

    private int nResText;

    /**
     * Both colors are resolved color ints, not resource ids.
     */
    private int nColorText;

    private int nColorBg;

    public SkipModeInfo() {
    }

    public int getnColorBg() {
        return nColorBg;
    }

    public int getnColorText() {
        return nColorText;
    }

    public int getnResIcon() {
        return nResIcon;
    }

    public int getnResText() {
        return nResText;
    }

    public int getnSkipMode() {
        return nSkipMode;
    }

    public void setnColorBg(int nColorBg) {
        this.nColorBg = nColorBg;
    }

    public void setnColorText(int nColorText) {
        this.nColorText = nColorText;
    }

    public void setnResIcon(int nResIcon) {
        this.nResIcon = nResIcon;
    }

    public void setnResText(int nResText) {
        this.nResText = nResText;
    }

    public void setnSkipMode(int nSkipMode) {
        this.nSkipMode = nSkipMode;
    }

    public SkipModeInfo(int nSkipMode, int nResIcon, int nResText, int nColorText, int nColorBg) {
        this.nSkipMode = nSkipMode;
        this.nResIcon = nResIcon;
        this.nResText = nResText;
        this.nColorText = nColorText;
        this.nColorBg = nColorBg;
    }
}
