package com.galvilio.norleRix.utils.course;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The file downloads in flight (course and sound files). The main screen cancels them all before
 * it replaces the sound files, so that no old download writes into the new folder.
 */
public class DownloadManager {

    public static DownloadManager instance;

    public final List<Disposable> downloads = new ArrayList<>();

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public synchronized void cancelAll() {
        for (Disposable download : downloads) {
            download.dispose();
        }
        downloads.clear();
    }
}
