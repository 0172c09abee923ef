package app.ui.util;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

/**
 * File helpers of the game's sound package.
 */
public class FileUtils2 {
    /** Deletes the folder at path with everything in it; true when nothing is left. */
    public static boolean deleteDir(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child.getAbsolutePath());
                } else {
                    child.delete();
                }
            }
        }
        return !dir.exists() || dir.delete();
    }

    public static boolean deleteDirectory(String path) {
        return deleteDir(path);
    }

    /** Deletes the file or folder; true when nothing is left at its path. */
    public static boolean deleteFile(File file) {
        return FileUtils.delete(file);
    }

    /** true when the folder exists afterwards. */
    public static boolean createDirectory(File dir) {
        return FileUtils.createOrExistsDir(dir);
    }

    /** Creates the file and its parent folders; true when the file exists afterwards. */
    public static boolean createFile(File file) {
        return FileUtils.createOrExistsFile(file);
    }

    public static File getFileByPath(String path) {
        return FileUtils.getFileByPath(path);
    }
}
