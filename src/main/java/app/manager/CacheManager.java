/*
 * Measures and deletes the app's cache and log files. The three sizes are computed when the
 * singleton is created and again after each clear call, so the getters and size texts return
 * stored values instead of scanning the disk. Cache means files older than two days in three log
 * directories, plus the course directory as a whole. Logs are the files in the user video
 * directory: either all of them or only those older than fourteen days. Each clear method lists,
 * then deletes, then refreshes the sizes.
 */
package app.manager;

import com.blankj.utilcode.util.FileUtils;
import app.storage.SkipAiManager;
import com.galvilio.norleRix.base.BaseApplication;
import com.galvilio.norleRix.utils.FileSizeUtils;
import com.galvilio.norleRix.utils.LogFileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheManager {
    public static final Integer LOCK = 1;
    public static CacheManager instance;
    public long cacheSize = 0;
    public long logSize = 0;
    public long expiredLogSize = 0;
    /**
     * 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, or two days; a log file must be older than this
     * before it counts as cache.
     */
    public long logRetentionMs = 2 * 24 * 60 * 60 * 1000L;
    /**
     * Fourteen days (1,209,600,000 ms); listLogFiles(true) keeps only user video files older than
     * this.
     */
    public long expiredRetentionMs = 14 * 24 * 60 * 60 * 1000L;
    /**
     * These paths are built during static initialisation, so BaseApplication.instance must already
     * be set when this class is first used.
     */
    public static final String logCacheDir = CacheManager.getFilesDirPath() + "galvilio/icblesdklogcache";
    public static final String dmLogCacheDir = CacheManager.getFilesDirPath() + "galvilio/icblesdklogcache/dmlogs";
    public static final String sdkLogDir = LogFileManager.getAppLogPath();
    public static final String courseCacheDir = CacheManager.getFilesDirPath() + "course";

    public static String getFilesDirPath() {
        return BaseApplication.instance.getFilesDir().getAbsolutePath() + File.separator;
    }

    public static CacheManager getInstance() {
        // The first caller pays for a full size scan while holding the lock; later callers just
        // get the stored instance.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new CacheManager();
                instance.refreshSizes();
            }
        }
        return instance;
    }

    public void clearCache() {
        List<File> files = listCacheFiles();
        deleteFiles(files);
        refreshSizes();
    }

    public void clearLogs() {
        List<File> files = listLogFiles(false);
        deleteFiles(files);
        refreshSizes();
    }

    public void clearExpiredLogs() {
        List<File> files = listLogFiles(true);
        deleteFiles(files);
        refreshSizes();
    }

    /**
     * Directories are passed to deleteAllInDir instead of delete; the course directory added by
     * listCacheFiles takes this path.
     */
    public final void deleteFiles(List<File> files) {
        if (files == null || files.size() <= 0) return;
        
        for (File file : files) {
            if (file.isDirectory()) {
                FileUtils.deleteAllInDir(file);
            } else {
                FileUtils.delete(file);
            }
        }
    }

    /**
     * Drops the singleton, so the next getInstance builds a new one and rescans; references
     * already held keep their old sizes.
     */
    public void reset() {
        instance = null;
    }

    public long getExpiredLogSize() {
        return expiredLogSize;
    }

    public long getLogSize() {
        return logSize;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public final List<File> listLogFiles(boolean expired) {
        List<File> files = new ArrayList<>();
        // A limit of 0 turns off the age filter, so false returns every file in the directory.
        files.addAll(listFilesOlderThan(SkipAiManager.getUserVideoDir(), expired ? expiredRetentionMs : 0));
        return files;
    }

    public final List<File> listCacheFiles() {
        List<File> files = new ArrayList<>();
        files.addAll(listAllCacheFiles());
        // The course directory is added as one entry, not expanded; calcFilesSize sizes it with
        // FileSizeUtils.getFileSize on the directory itself.
        File courseDir = new File(courseCacheDir);
        if (courseDir.exists()) {
            files.add(courseDir);
        }
        return files;
    }

    public final List<File> listFilesOlderThan(String dirPath, long olderThanMs) {
        long now = System.currentTimeMillis();
        List<File> files = new ArrayList<>();
        File dir = new File(dirPath);
        if (!dir.exists() || !dir.isDirectory()) return files;
        
        File[] list = dir.listFiles();
        if (list == null || list.length <= 0) return files;
        
        for (File item : list) {
            if (item.isDirectory()) continue;
            // Subdirectories are skipped, and a file is kept only if it is strictly older than the
            // limit. With a two-day limit, a file changed exactly two days ago is not listed.
            if (olderThanMs > 0 && (now - item.lastModified()) <= olderThanMs) continue;
            files.add(item);
        }
        return files;
    }

    public final List<File> listAllCacheFiles() {
        List<File> files = new ArrayList<>();
        files.addAll(listFilesOlderThan(sdkLogDir, logRetentionMs));
        files.addAll(listFilesOlderThan(logCacheDir, logRetentionMs));
        files.addAll(listFilesOlderThan(dmLogCacheDir, logRetentionMs));
        return files;
    }

    public String getLogSizeText() {
        // A zero or negative size gets a fixed text instead of going through the formatter.
        if (logSize <= 0) {
            return "0MB";
        }
        return FileSizeUtils.formatFileSize(logSize);
    }

    public String getCacheSizeText() {
        if (cacheSize <= 0) {
            return "0MB";
        }
        return FileSizeUtils.formatFileSize(cacheSize);
    }

    public final long calcFilesSize(List<File> files) {
        long size = 0;
        for (File item : files) {
            if (item.exists()) {
                size += FileSizeUtils.getFileSize(item);
            }
        }
        return size;
    }

    public final void refreshSizes() {
        cacheSize = calcFilesSize(listCacheFiles());
        logSize = calcFilesSize(listLogFiles(false));
        // The expired set is a subset of the files behind logSize at the time of the scan.
        expiredLogSize = calcFilesSize(listLogFiles(true));
    }
}
