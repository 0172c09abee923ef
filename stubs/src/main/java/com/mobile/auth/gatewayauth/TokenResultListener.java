// Plain stand-in for the one-key phone-number login SDK (com.mobile.auth.gatewayauth; not served):
// the callback that receives the login token's result, as JSON text (see TokenRet).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
