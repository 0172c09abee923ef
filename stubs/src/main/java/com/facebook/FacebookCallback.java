// Plain stand-in for the Facebook Android SDK (sign-in; not served): it lets the code run and
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
