/*
 * Reflection helpers and zip extraction. unzip and unzipPaths turn string paths into files and
 * hand them to unzipFiltered. It walks every entry, skips names containing a parent-directory
 * step, optionally keeps only names containing a given substring, and passes each remaining entry
 * to extractEntry. Extraction stops at the first entry that cannot be created, and the caller gets
 * the list of files handled so far.
 */
package app.common;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.ui.util.FileUtils2;

public class ZipUtils2 {
    /**
     * Any Exception from Class.forName, such as a missing class, is swallowed and yields null.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
        }
        return null;
    }

    public static Object getFieldValue(Field field, Object obj) {
        Object p = null;
        try {
            // An inaccessible field is logged and yields null, the same result as a field whose
            // value is null.
            p = field.get(obj);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return p;
    }

    public static Type getGsonType(String clazz) {
        Type type;
        try {
            Class<?> c = Class.forName(clazz);
            type = TypeToken.get(c).getType();
        } catch (ClassNotFoundException e) {
            // Wraps the checked lookup failure in an unchecked exception, so callers need no
            // throws clause.
            throw new IllegalArgumentException("Unsupported type: " + clazz + e.toString());
        }
        return type;
    }

    public static boolean extractEntry(File goalDirectory, List extractedFiles, ZipFile zipFile, ZipEntry zn, String fileName) throws IOException {
        InputStream inputStream = null;
        BufferedOutputStream fileStream = null;
        File goalFile = new File(goalDirectory, fileName);
        // The target is recorded before its creation is tried, so after a failure the returned
        // list still ends with the entry that could not be written.
        extractedFiles.add(goalFile);
        if (zn.isDirectory()) {
            // Directory entries carry no data, so the result is just whether the directory could
            // be created.
            return FileUtils2.createDirectory(goalFile);
        } else if (FileUtils2.createFile(goalFile)) {
            try {
                inputStream = new BufferedInputStream(zipFile.getInputStream(zn));
                fileStream = new BufferedOutputStream(new FileOutputStream(goalFile));
                // Copies in 8 KB chunks until read signals the end of the stream with -1.
                byte buffer[] = new byte[8192];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    fileStream.write(buffer, 0, count);
                }
                return true;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileStream != null) {
                    fileStream.close();
                }
            }
        } else {
            return false;
        }
    }

    public static List unzip(String zipPath, String goalPath) throws IOException {
        return unzipPaths(zipPath, goalPath, null); //解压到 goalPath目录下
    }

    /**
     * @param zipFile       zip文件
     * @param goalDirectory 解压目标目录
     * @param sign          这里是对entry进行过滤，若为空，则直接解压全部的entry
     * @return 解压出的文件列表，参数为null时返回null
     * @throws IOException 读取或写入失败时抛出
     */
    public static List unzipFiltered(File zipFile, File goalDirectory, String sign) throws IOException {
        if (zipFile == null || goalDirectory == null) {
            return null;
        }
        List<File> extractedFiles = new ArrayList<>();
        ZipFile zf = new ZipFile(zipFile);
        Enumeration<? extends ZipEntry> entries = zf.entries();
        try {
            if (TextUtils.isEmpty(sign)) {
                while (entries.hasMoreElements()) {
                    ZipEntry zn = entries.nextElement();
                    // Backslashes are normalized first, so a Windows-style parent step is also
                    // caught by the check below.
                    String fileName = zn.getName().replace("\\", "/");
                    if (fileName.contains("../")) {
                        Log.e("ZipUtils", "entryName: " + fileName + " is dangerous!");
                        continue;
                    }
                    if (false == extractEntry(goalDirectory, extractedFiles, zf, zn, fileName)) {
                        // An entry that cannot be created ends the whole extraction early with a
                        // partial list.
                        return extractedFiles;
                    }
                }
                return extractedFiles;
            } else {
                while (entries.hasMoreElements()) {
                    ZipEntry zn = entries.nextElement();
                    String fileName = zn.getName().replace("\\", "/");
                    if (fileName.contains("../")) {
                        Log.e("ZipUtils", "entryName: " + fileName + " is dangerous!");
                        continue;
                    }
                    // The filter is a plain substring match on the normalized entry path; for
                    // example, sign "sounds/" keeps "pack/sounds/a.mp3".
                    if (fileName.contains(sign)) {
                        if (false == extractEntry(goalDirectory, extractedFiles, zf, zn, fileName)) {
                            return extractedFiles;
                        }
                    }
                }
                return extractedFiles;
            }
        } finally {
            // Closes the archive on every exit path, including early returns and exceptions.
            zf.close();
        }
    }


    public static List unzipPaths(String zipPath, String goalPath, String sign) throws IOException {
        return unzipFiltered(FileUtils2.getFileByPath(zipPath), FileUtils2.getFileByPath(goalPath), sign);
    }
}
