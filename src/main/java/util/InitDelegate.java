package util;

import android.app.Activity;

import com.galvilio.norleRix.utils.LogUtil;

/**
 * Debug builds of the game log each of its screens as it is created.
 */
public class InitDelegate {
    public static void init(Activity activity) {
        LogUtil.i("SKIP", "InitDelegate", "debug screen " + activity.getClass().getName());
    }
}
