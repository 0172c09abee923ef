// Plain stand-in for MobTech ShareSDK (third-party sign-in and share; not served): it lets the
// code run; an authorization answers as a user who signs in, as this phone's made-up user.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean sso = true;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void SSOSetting(boolean disableSSO) {
        sso = !disableSSO;
    }

    public void authorize() {
        db.signIn(name);
        if (listener != null) listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<>());
    }
}
