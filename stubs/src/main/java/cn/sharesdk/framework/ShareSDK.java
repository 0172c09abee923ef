// Plain stand-in for MobTech ShareSDK (third-party sign-in and share; not served): it lets the
// code run; an authorization answers as a user who signs in, as this phone's made-up user.
package cn.sharesdk.framework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new ConcurrentHashMap<>();

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return PLATFORMS.computeIfAbsent(name, Platform::new);
    }
}
