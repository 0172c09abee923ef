// Plain stand-in for the Facebook Android SDK (sign-in; not served): it lets the code run and
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
