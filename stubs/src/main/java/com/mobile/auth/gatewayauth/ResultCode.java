// Plain stand-in for the one-key phone-number login SDK (com.mobile.auth.gatewayauth; not served):
// the result codes of a token request.
package com.mobile.auth.gatewayauth;

public final class ResultCode {
    public static final String CODE_SUCCESS = "600000";
    /** No carrier network with a SIM that can sign in. */
    public static final String CODE_ERROR_NO_SIM_FAIL = "600007";

    private ResultCode() {
    }
}
