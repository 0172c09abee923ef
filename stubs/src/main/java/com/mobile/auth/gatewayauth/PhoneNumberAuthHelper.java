// Plain stand-in for the one-key phone-number login SDK (com.mobile.auth.gatewayauth; not served):
// it keeps the page settings it is given; no carrier sign-in page opens here.
package com.mobile.auth.gatewayauth;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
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
