/*
 * Keeps one lazily created instance that remembers the Activity passed to init and uses it to
 * build the WeChat FAQ dialog. init must run before showWeChatFAQ, which otherwise returns without
 * showing anything. showWeChatFAQ fills four text views, closes any dialog passed in, shows a
 * MaterialDialog and sizes it to 90% of screen width.
 */
package com.galvilio.norleRix.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ScreenUtils;
import com.galvilio.norleRix.R;

public class GuideDialogManager {

    private static final String TAG = "GuideDialogManager";

    private static GuideDialogManager INSTANCE = null;
    private Activity activity;


    public static GuideDialogManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new GuideDialogManager();
        }
        return INSTANCE;
    }

    public GuideDialogManager init(Activity activity) {
        this.activity = activity;
        // Returns the shared instance so calls can chain, as in
        // getInstance().init(activity).showWeChatFAQ(null).
        return INSTANCE;
    }

    public void showWeChatFAQ(MaterialDialog beforeDialog) {
        if (activity == null) return;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_wechat_fqa, null);
        ImageView iv_close = view.findViewById(R.id.iv_wechat_faq_close);

        TextView tv_wechat_faq_1 = view.findViewById(R.id.tv_wechat_faq_1);
        tv_wechat_faq_1.setText(StringUtil.INSTANCE.getDisString(R.string.wechat_faq_1));

        TextView tv_wechat_faq_2 = view.findViewById(R.id.tv_wechat_faq_2);
        tv_wechat_faq_2.setText(StringUtil.INSTANCE.getDisString(R.string.wechat_faq_2));

        TextView tv_wechat_faq_3 = view.findViewById(R.id.tv_wechat_faq_3);
        tv_wechat_faq_3.setText(StringUtil.INSTANCE.getDisString(R.string.wechat_faq_3));

        TextView tv_wechat_faq_4 = view.findViewById(R.id.tv_wechat_faq_4);
        tv_wechat_faq_4.setText(StringUtil.INSTANCE.getDisString(R.string.wechat_faq_4));

        // Closes the caller's dialog before this one appears, so only the FAQ stays on screen;
        // null skips this.
        if (beforeDialog != null) {
            beforeDialog.dismiss();
        }

        // Content is the inflated FAQ layout; the window is resized only after show.
        MaterialDialog materialDialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        materialDialog.setContentView(view);
        materialDialog.show();

        iv_close.setOnClickListener((v) -> {
            if (materialDialog != null) materialDialog.dismiss();
        });


        //width自定义
        WindowManager.LayoutParams params = materialDialog.getWindow().getAttributes();
        // Width is 90% of screen width truncated to int, e.g. 1080 px gives 972; height follows
        // content.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        materialDialog.getWindow().setAttributes(params);

    }
}
