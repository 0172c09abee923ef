package login;

import android.app.Activity;

import java.util.HashMap;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Starts a third-party sign-in for a screen and reports it to the screen's LoginCallback with the
 * sign-in platform's code (741 Facebook, 234 WeChat, 134 Weibo, 963 QQ; through ShareSDK, as
 * LoginActivity signs in): a cancel as onStart, a failure as onError, a success with the user's id and token.
 */
public class ThirdLoginManager {
    private final LoginCallback callback;

    public ThirdLoginManager(Activity activity, LoginCallback callback) {
        this.callback = callback;
    }

    public void startLogin(final int nLoginPlatform) {
        String name = nLoginPlatform == 741 ? Facebook.NAME : nLoginPlatform == 234 ? Wechat.NAME : nLoginPlatform == 134 ? SinaWeibo.NAME : nLoginPlatform == 963 ? QQ.NAME : null;
        if (name == null) {
            callback.onError(nLoginPlatform, "unknown platform");
            return;
        }
        Platform plat = ShareSDK.getPlatform(name);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                callback.onSuccess(nLoginPlatform, platform.getDb().getUserId(), platform.getDb().getToken(), "");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                callback.onError(nLoginPlatform, throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int action) {
                callback.onStart(nLoginPlatform);
            }
        });
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.SSOSetting(false);
        plat.authorize();
    }
}
