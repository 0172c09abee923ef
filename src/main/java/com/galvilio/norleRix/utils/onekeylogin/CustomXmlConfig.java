/*
 * Sets up the one-key phone-number login page of the gateway auth SDK. configAuthPage removes
 * registered custom views, derives a vertical offset from the screen height, registers an XML
 * layout through refreshView, and then builds an AuthUIConfig that stacks the number field, login
 * button and privacy block below that offset. Each button in the custom layout except back posts a
 * MessageEvent carrying an action constant and -1 on the default EventBus. The back button calls
 * quitLoginPage on the helper instead. The offset field is shared between the layout callback and
 * the UI config.
 */
package com.galvilio.norleRix.utils.onekeylogin;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.github.dalnebex.mvi.util.DisplayUtil;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.base.Constants;
import com.galvilio.norleRix.entity.MessageEvent;
import com.galvilio.norleRix.utils.LogUtil;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringUtil;
import com.galvilio.norleRix.utils.UiUtils;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import org.greenrobot.eventbus.EventBus;

public class CustomXmlConfig extends BaseUIConfig {

    /**
     * Vertical offset of the number field, set by configAuthPage. The login button and privacy
     * text are placed relative to it, and the custom layout's phone row margin is derived from it.
     */
    private int nPhoneNumberOffsetY;


    public CustomXmlConfig(Activity activity, PhoneNumberAuthHelper helper) {
        super(activity, helper);
    }


    /**
     * Registers layout_one_key_login_custome in place of any earlier XML registration; the
     * delegate wires up the inflated view when the SDK creates it.
     */
    public void refreshView() {
        LogUtil.INSTANCE.log("CustomXmlConfig","refreshView");
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.layout_one_key_login_custome, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {

                        View phoneNumberView = view.findViewById(R.id.rl_phone_number);
                        LinearLayout.LayoutParams number2ParamsLp = (LinearLayout.LayoutParams) phoneNumberView.getLayoutParams();
                        // The top margin is the offset plus 5 dp, converted to pixels; with an
                        // offset of 150 at density 3 this gives 155 × 3 = 465 px. The parent must
                        // give LinearLayout params, or the cast above throws ClassCastException.
                        number2ParamsLp.topMargin = DisplayUtil.INSTANCE.dp2px(mActivity, nPhoneNumberOffsetY + 5);
                        phoneNumberView.setLayoutParams(number2ParamsLp);

                        TextView languageTv = view.findViewById(R.id.tv_one_key_login_language);
                        // The text is looked up by StringUtil with the key "language" and the
                        // R.string.language resource.
                        languageTv.setText(StringUtil.INSTANCE.getDisString("language",mActivity,R.string.language));
                        // Each tap only posts a new MessageEvent with an action constant and -1 on
                        // the default EventBus; the handler does nothing more here.
                        view.findViewById(R.id.tv_one_key_login_language).setOnClickListener(v -> EventBus.getDefault().post(new MessageEvent(Constants.EventOneKeyLoginLanguage, -1)));

                        view.findViewById(R.id.img_one_key_login_left).setOnClickListener(v -> EventBus.getDefault().post(new MessageEvent(Constants.EventOneKeyLoginQQ, -1)));
                        view.findViewById(R.id.img_one_key_login_medium).setOnClickListener(v -> EventBus.getDefault().post(new MessageEvent(Constants.EventOneKeyLoginWECHAT, -1)));
                        view.findViewById(R.id.img_one_key_login_right).setOnClickListener(v -> EventBus.getDefault().post(new MessageEvent(Constants.EventOneKeyLoginWEIBO, -1)));
                        view.findViewById(R.id.btn_use_other_login).setOnClickListener(v -> EventBus.getDefault().post(new MessageEvent(Constants.EventOneKeyLoginAccountLogin, -1)));
                        view.findViewById(R.id.img_phone_area).setOnClickListener(v -> EventBus.getDefault().post(new MessageEvent(Constants.EventOneKeyLoginRegister, -1)));
                        view.findViewById(R.id.iv_edit_phone_number).setOnClickListener(v -> EventBus.getDefault().post(new MessageEvent(Constants.EventOneKeyLoginMsgLogin, -1)));


                        // Called on the delegate rather than on view, so the lookup goes through
                        // the delegate's own findViewById; a tap calls quitLoginPage on the shared
                        // helper.
                        findViewById(R.id.btn_back).setOnClickListener(v -> {
                            mAuthHelper.quitLoginPage();
                        });
                    }
                }).build());
    }


    @Override
    public void configAuthPage() {
        mAuthHelper.removeAuthRegisterViewConfig();

        // Converts the app screen height from px to dp, divides it by four and subtracts 50: an
        // 800 dp screen gives 200 - 50 = 150. Integer division truncates, and screens shorter than
        // 200 dp give a negative offset.
        nPhoneNumberOffsetY = DisplayUtil.INSTANCE.px2dp(mContext, ScreenUtils.getAppScreenHeight()) / 4 - 50;

        int screenOrientation;
        // Only API level 26 uses BEHIND, which takes the orientation of the activity underneath;
        // every other level locks to portrait following the sensor.
        if (Build.VERSION.SDK_INT == 26) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }

        // Runs after the offset is set, so the layout's margin and the config below use the same
        // value.
        refreshView();


        // 配置授权页,必选项
        AuthUIConfig uiConfig = new AuthUIConfig.Builder()
                //导航栏隐藏
                .setNavHidden(true)
                //图片隐藏
                .setLogoHidden(true)
                //讲解slogan隐藏
                .setSloganHidden(true)
                // 状态栏背景颜色
                .setStatusBarColor(mActivity.getResources().getColor(R.color.white))
                //切换账号隐藏
                .setSwitchAccHidden(true)
                //电池等图标颜色
                //true:设置状态栏字体颜色为亮色
                .setLightColor(true)
                //WebView导航栏文本大小
                .setWebNavTextSizeDp(20)
                //手机号码字体大小,单位dp
                .setNumberSizeDp(20)
                //手机号码字体颜色
                .setNumberColor(Color.BLACK)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                //屏幕方向
                .setScreenOrientation(screenOrientation)

                //phone number
                .setNumFieldOffsetY(nPhoneNumberOffsetY)
                .setNumberSizeDp(28)
                .setNumberColor(mActivity.getResources().getColor(R.color.text_one_key_number_black))
                //login button
                .setLogBtnBackgroundDrawable(mActivity.getDrawable(R.drawable.shape_next_enable_bg))
                .setLogBtnMarginLeftAndRight(40)
                .setLogBtnText(StringUtil.INSTANCE.getDisString("one_key_login_local_phone_number_login",mActivity,R.string.one_key_login_local_phone_number_login))
                .setLogBtnTextColor(mActivity.getResources().getColor(R.color.white))
                .setLogBtnOffsetY(nPhoneNumberOffsetY + 75)
                .setLogBtnHeight(45)

                //privacy agreement
                //协议文本内容
                .setAppPrivacyOne("《"+StringUtil.INSTANCE.getDisString("privacy_agreement_2",mActivity,R.string.privacy_agreement_2)+"》", getAllUrl("https://online.app.example/app/agreement"))
                .setAppPrivacyTwo("《"+ StringUtil.INSTANCE.getDisString("privacy_agreement_3",mActivity,R.string.privacy_agreement_3)+"》", getAllUrl("https://online.app.example:/app/privacy"))
                //协议文本结尾
                .setPrivacyEnd(StringUtil.INSTANCE.getDisString("one_key_agreement_end",mActivity,R.string.one_key_agreement_end))
                //协议颜色深浅色
                .setAppPrivacyColor(mActivity.getResources().getColor(R.color.gray_agreement), mActivity.getResources().getColor(R.color.colorPrimary))
                .setPrivacyOffsetY(nPhoneNumberOffsetY + 75 + 45 + 20)
                //协议默认勾选状态
                .setPrivacyState(false)
                //single checkbox
                .setCheckboxHidden(false)
                //单选框选择前图标
                .setUncheckedImgDrawable(mActivity.getDrawable(R.mipmap.icon_one_key_no_check_18))
                //单选框选择后图标
                .setCheckedImgDrawable(mActivity.getDrawable(R.mipmap.icon_one_key_check_18))
                //协议View距离外层左右间距
                .setPrivacyMargin(40)
                .setPrivacyTextSizeDp(15)
                .setCheckBoxHeight(22)
                .setCheckBoxWidth(18)
                .setProtocolGravity(Gravity.START)
                .setProtocolLayoutGravity(Gravity.START)
                //协议页状态栏颜色
                .setWebViewStatusBarColor(mActivity.getResources().getColor(R.color.colorPrimary))
                //WebView导航栏背景颜色
                .setWebNavColor(mActivity.getResources().getColor(R.color.colorPrimary))
                //WebView导航栏返回按钮图标
                .setWebNavReturnImgDrawable(mActivity.getResources().getDrawable(R.mipmap.ic_arrow_back_white_24dp))
                //WebView导航栏文本颜色
                .setWebNavTextColor(mActivity.getResources().getColor(R.color.white))
                //WebView导航栏文本大小
                .setWebNavTextSizeDp(15)
                .create();

        // Positions in the config come from the offset: with 150, the login button sits at 225
        // with height 45, and the privacy block at 150 + 75 + 45 + 20 = 290, which leaves 20
        // between them.
        mAuthHelper.setAuthUIConfig(uiConfig);
    }


    /**
     * Appends query parameters for the saved language and country, a fixed app version, os_type 0,
     * source 2 and a device model. The device model joins the device name and the Android release
     * with an underscore, so a name X1 on release 13 gives X1_13. Values are concatenated directly
     * into the string.
     */
    private String getAllUrl(String strUrl) {
        String language = SpHelper.INSTANCE.getLanguage();
        String country = SpHelper.INSTANCE.getCountry();

        String device_model =  UiUtils.INSTANCE.getDeviceName() + "_" + android.os.Build.VERSION.RELEASE;
        strUrl = strUrl + "?language=" + language + "&app_ver=1.6.1&os_type=" + 0 + "&country=" + country + "&source=" + 2 + "&device_model=" + device_model;
        LogUtil.INSTANCE.log("CustomXmlConfig", "getAllUrl : " + strUrl);
        return strUrl;
    }

}
