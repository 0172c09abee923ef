// Plain stand-in for the one-key phone-number login SDK (com.mobile.auth.gatewayauth; not served):
// it keeps the page settings it is given, which its plain sign-in page reads.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings sit in a map keyed by the setter's name and can be read only inside this package, not
 * through the typed public getters of the SDK's class. A setting that was never given, or a
 * misspelt key, reads as null rather than as a default.
 */
public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    /** The setting given under [key], or null. */
    Object get(String key) {
        return values.get(key);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder setCheckboxHidden(boolean v) {
            values.put("checkboxHidden", v);
            return this;
        }

        public Builder setLightColor(boolean v) {
            values.put("lightColor", v);
            return this;
        }

        public Builder setLogoHidden(boolean v) {
            values.put("logoHidden", v);
            return this;
        }

        public Builder setNavHidden(boolean v) {
            values.put("navHidden", v);
            return this;
        }

        public Builder setPrivacyState(boolean v) {
            values.put("privacyState", v);
            return this;
        }

        public Builder setSloganHidden(boolean v) {
            values.put("sloganHidden", v);
            return this;
        }

        public Builder setSwitchAccHidden(boolean v) {
            values.put("switchAccHidden", v);
            return this;
        }

        public Builder setCheckBoxHeight(int v) {
            values.put("checkBoxHeight", v);
            return this;
        }

        public Builder setCheckBoxWidth(int v) {
            values.put("checkBoxWidth", v);
            return this;
        }

        public Builder setLogBtnHeight(int v) {
            values.put("logBtnHeight", v);
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int v) {
            values.put("logBtnMarginLeftAndRight", v);
            return this;
        }

        public Builder setLogBtnOffsetY(int v) {
            values.put("logBtnOffsetY", v);
            return this;
        }

        public Builder setLogBtnTextColor(int v) {
            values.put("logBtnTextColor", v);
            return this;
        }

        public Builder setNumFieldOffsetY(int v) {
            values.put("numFieldOffsetY", v);
            return this;
        }

        public Builder setNumberColor(int v) {
            values.put("numberColor", v);
            return this;
        }

        public Builder setNumberSizeDp(int v) {
            values.put("numberSizeDp", v);
            return this;
        }

        public Builder setPrivacyMargin(int v) {
            values.put("privacyMargin", v);
            return this;
        }

        public Builder setPrivacyOffsetY(int v) {
            values.put("privacyOffsetY", v);
            return this;
        }

        public Builder setPrivacyTextSizeDp(int v) {
            values.put("privacyTextSizeDp", v);
            return this;
        }

        public Builder setProtocolGravity(int v) {
            values.put("protocolGravity", v);
            return this;
        }

        public Builder setProtocolLayoutGravity(int v) {
            values.put("protocolLayoutGravity", v);
            return this;
        }

        public Builder setScreenOrientation(int v) {
            values.put("screenOrientation", v);
            return this;
        }

        public Builder setStatusBarColor(int v) {
            values.put("statusBarColor", v);
            return this;
        }

        public Builder setWebNavColor(int v) {
            values.put("webNavColor", v);
            return this;
        }

        public Builder setWebNavTextColor(int v) {
            values.put("webNavTextColor", v);
            return this;
        }

        public Builder setWebNavTextSizeDp(int v) {
            values.put("webNavTextSizeDp", v);
            return this;
        }

        public Builder setWebViewStatusBarColor(int v) {
            values.put("webViewStatusBarColor", v);
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v) {
            values.put("vendorPrivacyPrefix", v);
            return this;
        }

        public Builder setVendorPrivacySuffix(String v) {
            values.put("vendorPrivacySuffix", v);
            return this;
        }

        public Builder setPageBackgroundPath(String v) {
            values.put("pageBackgroundPath", v);
            return this;
        }

        public Builder setLogBtnText(String v) {
            values.put("logBtnText", v);
            return this;
        }

        public Builder setPrivacyEnd(String v) {
            values.put("privacyEnd", v);
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable v) {
            values.put("logBtnBackgroundDrawable", v);
            return this;
        }

        public Builder setUncheckedImgDrawable(Drawable v) {
            values.put("uncheckedImgDrawable", v);
            return this;
        }

        public Builder setCheckedImgDrawable(Drawable v) {
            values.put("checkedImgDrawable", v);
            return this;
        }

        public Builder setWebNavReturnImgDrawable(Drawable v) {
            values.put("webNavReturnImgDrawable", v);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            values.put("appPrivacyOne", new String[]{name, url});
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            values.put("appPrivacyTwo", new String[]{name, url});
            return this;
        }

        public Builder setAppPrivacyColor(int base, int color) {
            values.put("appPrivacyColor", new int[]{base, color});
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
