/*
 * Measures files and directory trees in bytes and formats counts as B, KB, MB or GB strings.
 * formatPathSize and getFileSize both send directories to getDirectorySize, which recurses and
 * sums getSingleFileSize over each file, and send everything else to getSingleFileSize directly.
 * They differ on failure: formatPathSize logs and yields 0B, while getFileSize silently returns 0.
 */
package com.galvilio.norleRix.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileSizeUtils {
    public static final String TAG = "m";


    /**
     * 转换文件大小
     */
    public static String formatFileSize(long fileS) {// 转换文件大小
        // The #.00 pattern always prints two decimals, so 1536 bytes gives 1.50KB and 512 bytes
        // gives 512.00B.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        String wrongSize = "0B";
        // Zero is returned as 0B here because the #.00 pattern would format 0 as .00.
        if (fileS == 0) {
            return wrongSize;
        }
        // The thresholds are 1024, 1024² and 1024³. Each branch divides by the previous threshold,
        // so 3,145,728 bytes falls in the MB branch as 3.00MB.
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 获取指定路径的文件夹大小、文件大小，如果文件夹不存在，大小为0
     */
    public static String formatPathSize(String filePath) {
        long blockSize = 0;
        File file = new File(filePath);
        try {
            if (file.isDirectory()) {
                blockSize = getDirectorySize(file);
            } else {
                blockSize = getSingleFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.INSTANCE.logInfo(TAG, "获取文件大小失败!");
        }
        return formatFileSize(blockSize);
    }



    /**
     * 返回File的总大小(包括File和文件夹）,单位为byte
     */
    public static long getFileSize(File file) {
        // Null or nonexistent input returns 0. Any exception during measurement is swallowed and
        // also yields 0.
        if (file == null || !file.exists()) {
            return 0;
        } else {
            try {
                if (file.isDirectory()) {
                    return getDirectorySize(file);
                } else {
                    return getSingleFileSize(file);
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }
    /**
     * 返回单个文件的大小,单位为byte
     *
     * @throws IOException
     */
    public static long getSingleFileSize(File f) throws IOException {
        if (f.exists()) {
            // The size comes from the channel of an opened stream, so a file that exists but
            // cannot be opened throws IOException to the caller. try-with-resources closes the
            // stream either way.
            try (FileInputStream fis = new FileInputStream(f)) {
                return fis.getChannel().size();
            }
        } else {
            LogHelper.INSTANCE.logInfo(TAG, "获取文件大小不存在!");
        }
        return 0;
    }

    /**
     * 返回指定文件夹的总大小,单位为byte
     *
     * @throws IOException
     */
    public static long getDirectorySize(File dir) throws IOException {
        long sizeOfFirstList = 0;
        // The sum is depth-first, and an IOException from any single file aborts the whole total.
        File flist[] = dir.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                sizeOfFirstList = getDirectorySize(flist[i]) + sizeOfFirstList;
            } else {
                sizeOfFirstList = getSingleFileSize(flist[i]) + sizeOfFirstList;
            }
        }
        return sizeOfFirstList;

    }

}
