/*
 * Splits the span from start to end into one time point per skip and stores them as alternating
 * time and increment entries.
 */
package com.galvilio.skiphappy.utils.robot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 将一段时间按跳数转化为机器人的时间节点
 */
public class RobotConvertData implements Serializable {

    private List<Long> list_time_point_and_add_skip;//时间节点和应增加的跳数, 成对存放

    /**
     *
     * @param starttime             机器人开始时间
     * @param endTime               机器人结束时间
     * @param robotTripSetCount     机器人设置跳数
     */
    public RobotConvertData(long starttime, long endTime, long robotTripSetCount) {
        list_time_point_and_add_skip = new ArrayList<>();
        // With one skip or fewer, a single pair is stored: endTime and the count itself, so zero
        // or negative counts pass through unchanged.
        if (robotTripSetCount <= 1) {
            list_time_point_and_add_skip.add(endTime);
            list_time_point_and_add_skip.add(robotTripSetCount);
            return;
        }
        /*
         * 将开始到结束的时间按跳数等分为多段
         */
        long interval = (long) ((endTime - starttime) / robotTripSetCount);
        for (int i = 0; i < robotTripSetCount; i++) {
            list_time_point_and_add_skip.add(starttime + interval * (i + 1));
            //每个时间节点只加1跳
            list_time_point_and_add_skip.add(1L);
        }

    }

    public List<Long> getList_time_point_and_add_skip() {
        return list_time_point_and_add_skip;
    }
}
