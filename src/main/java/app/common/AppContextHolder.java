/*
 * Process-wide holder for an Android Context, kept in a lazily created singleton; the context must
 * be set before readers such as PrefsCache.init call getContext.
 */
package app.common;

import android.content.Context;

public class AppContextHolder {
    public Context context;

    public static AppContextHolder instance;
    public static final Integer LOCK = 0;

    public static AppContextHolder getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new AppContextHolder();
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
