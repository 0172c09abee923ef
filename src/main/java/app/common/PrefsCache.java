/*
 * Wraps one private SharedPreferences file in a lazily created singleton. Creation calls init,
 * which takes its context from AppContextHolder, so that context must be set before the first
 * getInstance. Writes go through one shared editor and are committed synchronously. Reads fall
 * back to defaults when no preferences could be opened.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsCache {
    public static PrefsCache instance;
    public static final Integer LOCK = 1;

    public static PrefsCache getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new PrefsCache();
                instance.init();
            }
        }
        return instance;
    }

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public final void init() {
        prefs = AppContextHolder.getInstance().getContext().getSharedPreferences("ICAFCACHE", Context.MODE_PRIVATE);
        if (prefs != null) {
            editor = prefs.edit();
        }
    }

    public void putInt(String key, Integer value) {
        if (editor == null) {
            return;
        }
        editor.putInt(key, value);
        // commit writes to storage before returning, so the value is persisted once putInt
        // returns.
        editor.commit();
    }

    public void putString(String key, String value) {
        if (editor == null) {
            return;
        }
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Unlike getIntValue, this lets the caller choose the fallback for a missing key.
     */
    public Integer getIntOrDefault(String key, int defaultValue) {
        if (prefs == null) {
            return defaultValue;
        }
        return prefs.getInt(key, defaultValue);
    }

    public Integer getIntValue(String key) {
        if (prefs == null) {
            return 0;
        }
        return prefs.getInt(key, 0);
    }

    public String getStringValue(String key) {
        if (prefs == null) {
            return "";
        }
        return prefs.getString(key, "");
    }
}
