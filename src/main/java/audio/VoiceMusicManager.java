package audio;

import app.audio.MusicPlayer;
import app.manager2.SdkManager;

/**
 * The game's background music: one asset file played in a loop until it is stopped.
 */
public class VoiceMusicManager {
    private static final VoiceMusicManager INSTANCE = new VoiceMusicManager();
    private MusicPlayer player;

    public static VoiceMusicManager getInstance() {
        return INSTANCE;
    }

    /** assetPath: a file under the app's assets, as SdkManager's client info names it. */
    public void playFile(String assetPath) {
        stopPlayer();
        player = new MusicPlayer(SdkManager.getContext());
        player.setSource("file:///android_asset/" + assetPath, true);
        player.play();
    }

    public void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void release() {
        stopPlayer();
    }
}
