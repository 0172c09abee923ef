package app.manager2;

import android.content.Context;

import app.common.AppContextHolder;
import app.sound.SoundCenter;

import com.galvilio.skiphappy.center.sound.request.ICAFSoundInitAssetsRequest;
import com.galvilio.skiphappy.center.sound.request.ICAFSoundUnzipRequest;

import java.util.ArrayList;
import java.util.Arrays;

import logging.LogDispatcher;

/**
 * Entry of the music player and "Skip Happy" game SDK: holds the app context that its resources,
 * fonts and sounds are read through, the asset paths of its music, and its debug and screen-size
 * settings. BaseApplication.initMusicPlayer sets it up.
 */
public class SdkManager {
    private static final String TAG = "SdkManager";
    private static final SdkManager INSTANCE = new SdkManager();
    private static Context context;

    private Boolean offline = Boolean.FALSE;
    private boolean debuggable;
    private boolean useAlternateSize;
    private String musicPath;
    private String musicPath2;
    private String countPath;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return context;
    }

    public void setOffline(Boolean offline) {
        this.offline = offline;
    }

    /** Asset paths of the two background musics and of the counting sound. */
    public void setClientInfo(String musicPath, String musicPath2, String countPath) {
        this.musicPath = musicPath;
        this.musicPath2 = musicPath2;
        this.countPath = countPath;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public String getMusicPath2() {
        return musicPath2;
    }

    public void initialize(Context context, boolean debuggable, LogDispatcher.Listener listener) {
        SdkManager.context = context.getApplicationContext();
        AppContextHolder.getInstance().setContext(SdkManager.context);
        this.debuggable = debuggable;
        LogDispatcher.setListener(listener);
        // The sound centre copies and unzips the game's voice package when the game asks for it.
        SoundCenter.getInstance().registerListeners(Arrays.asList(ICAFSoundInitAssetsRequest.class.getName(),
                ICAFSoundUnzipRequest.class.getName()), new ArrayList<>());
        LogDispatcher.info(TAG, "initialize offline=" + offline + " music=" + musicPath + ", " + musicPath2
                + " count=" + countPath);
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    /** Large screens use the wider design size, as BaseApplication.initAutoSize does. */
    public void setUseAlternateSize(boolean useAlternateSize) {
        this.useAlternateSize = useAlternateSize;
    }

    public float getDesignWidth() {
        return useAlternateSize ? 500f : 375f;
    }
}
