/*
 * Checks whether the external storage volume has more than 1 GiB free, converting bytes to GiB by
 * dividing by 1024 three times.
 */
package com.galvilio.norleRix.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
    public static double bytesToGb(long bytes) {
        return (float) bytes / 1024 / 1024 / 1024;
    }

    public static long getFreeStorageBytes() {
        File path = Environment.getExternalStorageDirectory();  // 获取外部存储路径
        StatFs stat = new StatFs(path.getPath());  // 使用路径初始化
        return stat.getFreeBytes();  // 获取可用的空闲字节
    }


    public static boolean hasEnoughStorage() {
        long availableBytes = getFreeStorageBytes();

        return bytesToGb(availableBytes) > 1;
    }

}
