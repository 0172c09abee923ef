// Plain stand-in for MobTech ShareSDK (third-party sign-in and share; not served): it lets the
// code run; an authorization answers as a user who signs in, as this phone's made-up user.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
