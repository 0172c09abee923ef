// Plain stand-in for the one-key phone-number login SDK (com.mobile.auth.gatewayauth; not served):
// a token request shows a plain sign-in page over the calling activity: the registered custom
// layouts, each handed to its delegate, under the page's own one-key button, which answers as a
// phone whose SIM signs in: a token for its number, 13800138000 (the backend stand-in's
// mobilelogin takes "onekey-<number>" to the number). quitLoginPage closes the page.
package com.mobile.auth.gatewayauth;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The timeoutMs argument is ignored and the request never fails: this stub never calls
 * onTokenFailed and shows a Dialog, where the real SDK opens its own authorization activity with
 * the masked number and reports a failure on timeout or when the network cannot sign in.
 */
public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;
    private Dialog page;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void getLoginToken(Context context, int timeoutMs) {
        quitLoginPage();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0xFFFFFFFF);
        for (AuthRegisterXmlConfig config : xmlConfigs) {
            View custom = LayoutInflater.from(context).inflate(config.getLayoutId(), root, false);
            root.addView(custom);
            config.getDelegate().setRootView(custom);
        }
        Button login = new Button(context);
        Object text = setting("logBtnText");
        login.setText(text == null ? "One-key login" : (String) text);
        Object background = setting("logBtnBackgroundDrawable");
        if (background != null) login.setBackground((Drawable) background);
        Object textColor = setting("logBtnTextColor");
        if (textColor != null) login.setTextColor((Integer) textColor);
        float dp = context.getResources().getDisplayMetrics().density;
        int side = Math.round(dp * number("logBtnMarginLeftAndRight", 40));
        login.setMinHeight(Math.round(dp * Math.max(48, number("logBtnHeight", 48))));
        FrameLayout.LayoutParams at = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        at.setMargins(side, Math.round(dp * number("logBtnOffsetY", 200)), side, 0);
        root.addView(login, at);
        login.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTokenSuccess("{\"code\":\"" + ResultCode.CODE_SUCCESS
                        + "\",\"msg\":\"\",\"token\":\"onekey-13800138000\"}");
            }
        });
        page = new Dialog(context, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        page.setContentView(root);
        page.show();
    }

    private Object setting(String key) {
        return uiConfig == null ? null : uiConfig.get(key);
    }

    private int number(String key, int otherwise) {
        Object value = setting(key);
        return value == null ? otherwise : (Integer) value;
    }

    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private AuthUIConfig uiConfig;

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /**
     * This does nothing in this stub, which keeps no custom view configs; the real SDK removes
     * those registered through addAuthRegisterViewConfig.
     */
    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    /** Closes the sign-in page, if it is open. */
    public void quitLoginPage() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }
}
