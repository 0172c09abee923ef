// Plain stand-in for the Facebook Android SDK (sign-in; not served): it lets the code run and
// signs no one in. Member names are the (R8-shortened) ones the app calls.
package com.facebook;

import java.util.Date;

public final class AccessToken {
    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    /** The expiry date. */
    public Date h() {
        return expires;
    }

    /** The token. */
    public String m() {
        return token;
    }

    /** The user id. */
    public String n() {
        return userId;
    }
}
