package com.galvilio.norleRix.utils.statistic;

/**
 * The statistic element types shown together on the detail screens, grouped as
 * StatisticDetailHelper labels them (its label, unit and color tables): averages 551-554,
 * the longest streak 555-557 (555 its date), totals 558-5511, the month figures
 * (month labels) and the chart totals 610/611/5511/612.
 */
public final class StatisticElementGroups {
    public static final int[] AVG_ELEMENTS = {551, 552, 553, 554};
    public static final int[] INIT_ELEMENTS = AVG_ELEMENTS;
    public static final int[] LONG_SKIP_ELEMENTS = {555, 556, 557};
    public static final int[] STREAK_ELEMENTS = LONG_SKIP_ELEMENTS;
    public static final int[] TOTAL_ELEMENTS = {558, 559, 5510, 5511};
    public static final int[] CHART_ELEMENTS = {558, 5512, 559, 5513, 5511, 5515};
    public static final int[] BASIC_ELEMENTS = {610, 611, 5511, 612};

    private StatisticElementGroups() {
    }
}
