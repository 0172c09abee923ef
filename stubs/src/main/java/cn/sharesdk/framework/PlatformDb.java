// Plain stand-in for MobTech ShareSDK (third-party sign-in and share; not served): it lets the
// code run; an authorization answers as a user who signs in, as this phone's made-up user.
package cn.sharesdk.framework;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.UUID;

/** What a platform keeps of its signed-in user; empty until a sign-in succeeds. */
public class PlatformDb {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Signs in as this phone's made-up user of the platform: its id is the platform's name and a
     * value made once per install and kept in the app's preferences, so it stays the same.
     */
    void signIn(String platform) {
        SharedPreferences sp = ActivityThread.currentApplication().getSharedPreferences("sharesdk_stand_in", 0);
        String install = sp.getString("install", null);
        if (install == null) {
            install = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sp.edit().putString("install", install).apply();
        }
        userId = platform.toLowerCase(Locale.ROOT) + "-" + install;
        token = "token-" + userId;
    }

    boolean isValid() {
        return token != null;
    }

    void clear() {
        userId = null;
        token = null;
    }
}
