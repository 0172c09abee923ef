// Plain stand-in for MobTech ShareSDK (third-party sign-in and share; not served): it lets the
// code run; an authorization answers as a user who cancels, since no platform app is here.
package cn.sharesdk.framework;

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

    boolean isValid() {
        return token != null;
    }

    void clear() {
        userId = null;
        token = null;
    }
}
