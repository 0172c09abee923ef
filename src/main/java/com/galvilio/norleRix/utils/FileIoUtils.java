/*
 * Reads and writes whole text files in the platform default charset. Both methods report failure
 * through their return value and a printed stack trace instead of throwing.
 */
package com.galvilio.norleRix.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileIoUtils {
    /**
     * 读取文本文件中的内容
     */
    public static String readFileText(String strFilePath) {
        try {
            File udiskPath = new File(strFilePath);
            // A missing file returns null, the same value a read error gives, so callers cannot
            // tell the two apart.
            if (udiskPath.exists() == false) {
                return null;
            }
            String content = "";
            //打开文件
            InputStream instream = new FileInputStream(udiskPath.getAbsoluteFile());
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            //分行读取
            try {
                // readLine strips line terminators and a \n is appended after each line. A file
                // without a trailing newline therefore gains one, \r\n endings become \n, and an
                // existing empty file returns an empty string.
                while ((line = buffreader.readLine()) != null) {
                    content += line + "\n";
                }
            } finally {
                instream.close();
                inputreader.close();
                buffreader.close();
            }
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean writeFileText(String strFilePath, String strText) {
        try {
            // FileOutputStream opened without the append flag truncates an existing file, so
            // strText replaces its content. A missing parent directory raises
            // FileNotFoundException and the method returns false.
            OutputStreamWriter output = new OutputStreamWriter(
                    new FileOutputStream(strFilePath));
            try {
                output.append(strText);
            } finally {
                // Closing flushes the writer's buffer; without it the appended text may never
                // reach the file.
                output.close();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
