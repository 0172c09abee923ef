// Plain stand-in for the Huawei ID sign-in (HMS Account Kit; not served): no Huawei ID page is rebuilt.
// A sign-in answers as a user who allows, with a new authorisation code, which the app trades for a token.
package com.huawei.hms.support.account;

import java.util.UUID;

public final class HuaweiIdSignIn {
    public interface Callback {
        void onAuthorized(String authorizationCode);
    }

    private HuaweiIdSignIn() {
    }

    public static void signIn(Callback callback) {
        callback.onAuthorized(UUID.randomUUID().toString());
    }
}
