/*
 * Measures the playback duration of every entry in a directory by preparing one MusicPlayer per
 * file and reporting a name-to-duration map through a callback. collectFileSizes starts all
 * players at once. onFileCompleted and onFileFailed each record one entry and release their
 * player. Each then calls notifyResult once the shared map holds an entry for every child. Invalid
 * input yields a null result, not an empty map.
 */
package app.audio;

import android.text.TextUtils;

import com.galvilio.norleRix.base.BaseApplication;

import java.io.File;
import java.util.HashMap;

/**
 * 采集目录下各音频文件的时长
 */
public class FileSizeCollector {
    public interface ResultCallback {
        void onResult(HashMap<String, Long> map);
    }

    /**
     * A null or empty path, a missing path, a non-directory and an empty directory all report null
     * at once. Otherwise the result arrives later, from the player listeners.
     */
    public void collectFileSizes(String fileName, ResultCallback callback) {
        if (TextUtils.isEmpty(fileName)) {
            notifyResult(callback, null);
            return;
        }

        File file = new File(fileName);
        if (!file.exists() || !file.isDirectory()) {
            notifyResult(callback, null);
            return;
        }

        File[] children = file.listFiles();
        if (children == null || children.length <= 0) {
            notifyResult(callback, null);
            return;
        }

        HashMap<String, Long> result = new HashMap<>();

        for (File child : children) {
            if (!child.exists()) {
                result.put(child.getName(), 0L);
                // If every child is missing, the last loop pass completes the map and the callback
                // is called before this method returns.
                if (result.size() == children.length) {
                    notifyResult(callback, result);
                }
                continue;
            }

            MusicPlayer player = new MusicPlayer(BaseApplication.instance);
            player.setUri(child.getAbsolutePath());
            player.setErrorListener(() -> onFileFailed(result, child, player, children, callback));
            player.setPreparedListener(() -> onFileCompleted(result, child, player, children, callback));
            player.prepareAndPlay(false);
        }
    }

    public final void onFileFailed(HashMap<String, Long> result,
            File child,
            MusicPlayer player,
            File[] children,
            ResultCallback callback) {
        // A failed file still counts, as 0, so the map can reach one entry per child and the
        // callback still fires.
        result.put(child.getName(), 0L);
        player.release();
        if (result.size() == children.length) {
            notifyResult(callback, result);
        }
    }

    public final void onFileCompleted(HashMap<String, Long> result,
            File child,
            MusicPlayer player,
            File[] children,
            ResultCallback callback) {
        result.put(child.getName(), player.getDuration2());
        player.release();
        if (result.size() == children.length) {
            notifyResult(callback, result);
        }
    }

    public final void notifyResult(ResultCallback callback, HashMap<String, Long> result) {
        if (callback == null) {
            return;
        }
        callback.onResult(result);
    }
}
