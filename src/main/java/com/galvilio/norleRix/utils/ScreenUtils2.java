/*
 * Classifies the screen as small or large from two measures. One is the physical diagonal in
 * inches, from the real pixel size divided by per-axis dpi. The other is the height-to-width pixel
 * ratio from the default display's metrics.
 */
package com.galvilio.norleRix.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils2 {

    public static double getScreenDiagonalInches(Context context) {
        // 获取 WindowManager 服务
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // 创建一个 Point 对象来存放屏幕尺寸
        Point size = new Point();

        // 获取设备屏幕的真实尺寸
        windowManager.getDefaultDisplay().getRealSize(size);

        // 获取屏幕的 DisplayMetrics
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int densityDpi = displayMetrics.densityDpi;

        // 计算屏幕对角线英寸数
        double widthInches = size.x / displayMetrics.xdpi;
        double heightInches = size.y / displayMetrics.ydpi;
        // This is Pythagoras on inches: 1080 by 2340 pixels at 400 dpi on both axes gives 2.7 by
        // 5.85 inches and a diagonal of about 6.44.
        double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));

        return diagonalInches;
    }

    public static double getScreenRatio(Context context) {
        // 获取屏幕的宽度和高度（以像素为单位）
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0; // 防止空指针异常
        }

        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics reports the app-usable area, which can exclude system bars, unlike
        // getRealSize. In landscape the ratio falls below 1.
        display.getMetrics(displayMetrics);

        int screenWidthInPixels = displayMetrics.widthPixels;
        int screenHeightInPixels = displayMetrics.heightPixels;

        // 计算屏幕比例
        return (double) screenHeightInPixels / screenWidthInPixels;
    }

    public static boolean isSmallScreen(Context context) {
        double inch= getScreenDiagonalInches(context);
        double screenRatio = getScreenRatio(context);
        // Small means a ratio under about 11:6 and at most 6 inches, so 1920 by 1080 (1.78) on a
        // 5.5 inch panel qualifies. Each call measures the screen afresh.
        return  (screenRatio < 1.8333 && inch  <= 6.0);
    }
    public static boolean isLargeScreen(Context context) {
        double inch= getScreenDiagonalInches(context);
        double screenRatio = getScreenRatio(context);
        // Large means a ratio under 1.8 and over 7 inches. Both tests can be false for the same
        // screen.
        return  (screenRatio < 9.0 / 5 && inch  > 7.0);
    }
}
