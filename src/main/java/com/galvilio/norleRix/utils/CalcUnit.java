/*
 * Turns a duration in seconds into calorie and per-hour burn values cut to one decimal;
 * non-positive inputs give 0.
 */
package com.galvilio.norleRix.utils;

public class CalcUnit {

    public static double calcCalories(long duration, double caloriesPerSecond) {
        if (duration < 1 || caloriesPerSecond <= 0) return 0;
        // Equals 12 * caloriesPerSecond * duration / 3600; 300 s at 1.0 gives 1.0.
        return ceil(12 * caloriesPerSecond * (duration * 1000L) / 60.0 / 60.0 / 1000.0);
    }

    /**
     * 脂肪燃烧指数计算
     *
     * @param duration     运动时间 单位秒
     * @param calories  卡路里
     */
    public static double calcFatBurned(long duration, double calories) {
        if (duration < 1 || calories <= 0) return 0;
        return ceil((calories / duration) * 3600);
    }

    /**
     * 取一位小数，用于数据计算后截取
     */
    public static double ceil(double value) {
        // The int cast drops digits rather than rounding up: 1.26 becomes 1.2.
        int num = (int) (value * 10);
        return num / 10.0;
    }
}
