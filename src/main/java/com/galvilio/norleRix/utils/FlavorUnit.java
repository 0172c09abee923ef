/*
 * Reads the channel value stored under the UMENG_CHANNEL_VALUE key through MateUnit, and compares
 * it with fixed channel names to tell which build is running.
 */
package com.galvilio.norleRix.utils;

import android.content.Context;

public class FlavorUnit {

    //正式的apk安装包
    private static final String NorleRix = "NorleRix";

    //小米版本
    private static final String XIAOMI = "XiaoMi";


    /**
     * 获取 flavor的渠道包类型
     */
    public static String getFlavorKey(Context context) {

        // A null context gives an empty key, so both channel checks return false.
        if (context == null) {
            return "";
        }
        return MateUnit.getMateText(context, "UMENG_CHANNEL_VALUE");
    }


    /**
     * 判断是否是 NorleRix 安装包
     */
    public static boolean isFlavorNorleRix(Context context) {

        // Calling equals on the constant means a null key gives false instead of throwing.
        return NorleRix.equals(getFlavorKey(context));

    }


    /**
     * 判断是否是小米版本
     */
    public static boolean isFlavorXiaoMi(Context context) {

        return XIAOMI.equals(getFlavorKey(context));
    }


}
