/*
 * Base for auth-page configurations that hold the phone-number auth helper, the activity and its
 * application context. init always builds the custom XML variant, and subclasses set up the page
 * in configAuthPage.
 */
package com.galvilio.norleRix.utils.onekeylogin;

import android.app.Activity;
import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public abstract class BaseUIConfig {

    public PhoneNumberAuthHelper mAuthHelper;
    public Context mContext;
    public Activity mActivity;
    public int mScreenWidthDp;
    public int mScreenHeightDp;


    public static BaseUIConfig init(Activity activity, PhoneNumberAuthHelper helper) {
        return new CustomXmlConfig(activity, helper);
    }

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper helper) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mAuthHelper = helper;
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onResume() {

    }

    public abstract void configAuthPage();


}
