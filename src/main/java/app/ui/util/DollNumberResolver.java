package app.ui.util;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.galvilio.skiphappy.R;

import app.manager2.SdkManager;

/**
 * The art and sounds of the game by play mode (60 and 180 seconds of timing, 500 to 3000 skips to
 * count; any other id is taken as 60) and by the state of its start button (1001 start, 1002
 * waiting for a doll, 1003 end, 1004 restart), and the doll a rope starts with.
 */
public class DollNumberResolver {
    private static final DollNumberResolver INSTANCE = new DollNumberResolver();

    public static DollNumberResolver getInstance() {
        return INSTANCE;
    }

    private int index(int modeId) {
        switch (modeId) {
            case 180: return 1;
            case 500: return 2;
            case 1000: return 3;
            case 2000: return 4;
            case 3000: return 5;
            default: return 0;
        }
    }

    private static final int[] BACKGROUNDS = {R.drawable.bg_play_mode_60_big, R.drawable.bg_play_mode_180_big,
            R.drawable.bg_play_mode_500_big, R.drawable.bg_play_mode_1000_big, R.drawable.bg_play_mode_2000_big,
            R.drawable.bg_play_mode_3000_big};
    private static final int[] MODE_BUTTONS = {R.drawable.ic_button_60_bg, R.drawable.ic_button_180_bg,
            R.drawable.ic_button_500_bg, R.drawable.ic_button_1000_bg, R.drawable.ic_button_2000_bg,
            R.drawable.ic_button_3000_bg};
    private static final int[] MODE_BUTTONS_GRAY = {R.drawable.ic_button_60_bg_gray, R.drawable.ic_button_180_bg_gray,
            R.drawable.ic_button_500_bg_gray, R.drawable.ic_button_1000_bg_gray, R.drawable.ic_button_2000_bg_gray,
            R.drawable.ic_button_3000_bg_gray};

    /** The mode's background as an image address (the app's own drawable). */
    public String getBackgroundImage(int modeId) {
        return "android.resource://" + SdkManager.getContext().getPackageName() + "/" + getLocalBackgroundRes(modeId);
    }

    public int getLocalBackgroundRes(int modeId) {
        return BACKGROUNDS[index(modeId)];
    }

    public Drawable getPageBackground(int modeId) {
        return ContextCompat.getDrawable(SdkManager.getContext(), getLocalBackgroundRes(modeId));
    }

    public int getModeButtonImage(boolean enable, int modeId) {
        return enable ? MODE_BUTTONS[index(modeId)] : MODE_BUTTONS_GRAY[index(modeId)];
    }

    public int getOptionTextRes(int state) {
        switch (state) {
            case 1002: return R.string.skip_play_status_waiting;
            case 1003: return R.string.skip_play_status_end;
            case 1004: return R.string.skip_play_status_restart;
            default: return R.string.skip_play_status_start;
        }
    }

    public int getOptionIcon(int state) {
        switch (state) {
            case 1003: return R.drawable.icon_skip_end;
            case 1004: return R.drawable.icon_skip_restart;
            default: return R.drawable.icon_skip_start;
        }
    }

    public int getOptionBackground(int state) {
        switch (state) {
            case 1002: return R.drawable.ic_button_skip_waiting_bg;
            case 1003: return R.drawable.ic_button_skip_end_bg;
            case 1004: return R.drawable.ic_button_skip_restart_bg;
            default: return R.drawable.ic_button_skip_start_bg;
        }
    }

    /** Timing games play the first music, counting games the second. */
    public String getMusicPath(int modeId) {
        return index(modeId) < 2 ? SdkManager.getInstance().getMusicPath() : SdkManager.getInstance().getMusicPath2();
    }

    /** Every rope starts with the first doll; skipping in the ready phase moves it on. */
    public int getDollNumber(String mac) {
        return 1;
    }
}
