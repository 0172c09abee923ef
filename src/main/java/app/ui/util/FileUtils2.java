package app.ui.util;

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
}
