/*
 * Counts activities that have started but not yet stopped, to tell whether the app is in the
 * foreground. When the app comes back from the background, it posts a MessageEvent on the default
 * EventBus. The count and the singleton are static, so every caller shares them. The count only
 * moves once the tracker is registered as lifecycle callbacks.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.galvilio.norleRix.entity.MessageEvent;
import com.galvilio.norleRix.utils.LogHelper;

import org.greenrobot.eventbus.EventBus;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public static int activeCount = 0;
    public static ForegroundTracker instance = null;

    public static ForegroundTracker getInstance() {
        if (instance == null) {
            instance = new ForegroundTracker();
        }
        return instance;
    }

    public boolean firstStart = true;

    public static boolean isForeground() {
        return activeCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogHelper.INSTANCE.logInfo("AppLifecycleUtil", "onActivityCreated(): " + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // firstStart keeps the launch from counting as a return: the first start finds the count
        // at 0 but posts nothing. Switching screens starts the new activity before the old one
        // stops, so the count stays above 0 and nothing is posted.
        if (activeCount == 0 && !firstStart) {
            // App enters foreground
            LogHelper.INSTANCE.logInfo("AppLifecycleUtil", "onForeground...");
            EventBus.getDefault().post(new MessageEvent(1234, -1));

        }
        activeCount++;
        firstStart = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeCount--;
        if (activeCount == 0) {
            // App enters background
            LogHelper.INSTANCE.logInfo("AppLifecycleUtil", "onBackground...");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}
