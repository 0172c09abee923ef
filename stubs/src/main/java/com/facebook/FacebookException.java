// Plain stand-in for the Facebook Android SDK (sign-in; not served): it lets the code run and
// signs no one in. Member names are the (R8-shortened) ones the app calls.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
