// Stand-in for AutoSize (me.jessyan.autosize, not served): sets the density of the given
// resources so that the screen is the design size in dp wide (or high).
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CustomAdapt;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        autoConvertDensity(resources, config.getDesignWidthInDp(), true);
    }

    public static void autoConvertDensityOfCustomAdapt(Resources resources, CustomAdapt customAdapt) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        float size = customAdapt.getSizeInDp();
        boolean baseOnWidth = customAdapt.isBaseOnWidth();
        if (size <= 0) size = baseOnWidth ? config.getDesignWidthInDp() : config.getDesignHeightInDp();
        autoConvertDensity(resources, size, baseOnWidth);
    }

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean baseOnWidth) {
        if (sizeInDp <= 0 || !AutoSizeConfig.getInstance().getUnitsManager().isSupportDP()) return;
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenSize = baseOnWidth ? config.getScreenWidth() : 0;
        if (screenSize <= 0) screenSize = baseOnWidth ? metrics.widthPixels : metrics.heightPixels;
        float density = screenSize / sizeInDp;
        float fontScale = config.getPrivateFontScale() > 0
                ? config.getPrivateFontScale()
                : resources.getConfiguration().fontScale;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * fontScale;
    }
}
