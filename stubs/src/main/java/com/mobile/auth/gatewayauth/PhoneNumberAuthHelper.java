// Plain stand-in for the one-key phone-number login SDK (com.mobile.auth.gatewayauth; not served):
// it keeps the page settings it is given; no carrier sign-in page opens here, and a token request
// answers as a phone whose SIM signs in: a token for its number, 13800138000 (the backend
// stand-in's mobilelogin takes "onekey-<number>" to the number).
package com.mobile.auth.gatewayauth;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void getLoginToken(Context context, int timeoutMs) {
        if (listener != null) {
            listener.onTokenSuccess("{\"code\":\"" + ResultCode.CODE_SUCCESS
                    + "\",\"msg\":\"\",\"token\":\"onekey-13800138000\"}");
        }
    }

    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private AuthUIConfig uiConfig;

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    /** Closes the sign-in page; none is open here. */
    public void quitLoginPage() {
    }
}
