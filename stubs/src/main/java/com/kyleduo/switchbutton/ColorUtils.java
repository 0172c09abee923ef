// Stand-in for the SwitchButton library (the served 2.1.0 lacks this public helper): the back
// colour list of a switch, tint when checked, the given colour otherwise.
package com.kyleduo.switchbutton;

import android.content.res.ColorStateList;

public class ColorUtils {
    public static ColorStateList generateBackColorWithTintAndBackColor(int tintColor, int backColor) {
        return new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{tintColor, backColor});
    }
}
