/*
 * Converts dp to pixels with the system display density, rounding to nearest by adding 0.5 before
 * truncation.
 */
package app.ui.util;

import android.content.res.Resources;

public abstract class DensityUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

}
