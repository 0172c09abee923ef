/*
 * Runs a Facebook login from a held Activity and reports the outcome to a LoginCallback. create
 * stores a new instance in the static field that getInstance returns. setActivity must be called
 * before login, which does nothing without an activity. When the Facebook app package is
 * installed, login registers a result callback on a fresh CallbackManager and starts the login.
 * The host Activity must pass its onActivityResult here so the manager can deliver the result.
 * Every outcome finishes the activity; when the app is not installed it finishes at once and calls
 * onComplete.
 */
package facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import login.LoginCallback;

import java.util.ArrayList;
import java.util.List;

public class FacebookLogin {
	public static FacebookLogin instance;
	public LoginCallback callback;
	public Activity activity;
	public CallbackManager callbackManager;

	public FacebookLogin(LoginCallback callback) {
		this.callback = callback;
	}

	public static FacebookLogin getInstance() {
		return instance;
	}

	public static FacebookLogin create(LoginCallback callback) {
		instance = new FacebookLogin(callback);
		return instance;
	}

	/**
	 * 检查是否安装某个包
	 */
	public boolean isAppInstalled(String packageName) {
		// With no activity, or a null or empty package name, the package counts as not installed.
		if (activity == null || null == packageName || "".equals(packageName)) {
			return false;
		}

		try {
			// Only the lookup's success matters; NameNotFoundException means the package is not
			// installed.
			activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 关闭Activity
	 */
	public void finishActivity() {
		if (activity != null) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * facebook回调
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Null until login has registered a callback, so results that arrive earlier are dropped.
		if (callbackManager == null) {
			return;
		}
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void login() {
		if (activity == null) {
			return;
		}
		if (isAppInstalled("com.facebook.katana")) {
			FacebookSdk.E(activity);
			callbackManager = CallbackManager.Factory.create();
			LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					AccessToken accessToken = null;
					if (loginResult != null) {
						accessToken = loginResult.getAccessToken();
					}
					// Reports an error when there is no result, no token, or the token's n() is
					// empty. Otherwise it passes n(), m() and getTime() of h() as a decimal
					// string.
					if (loginResult == null || accessToken == null || TextUtils.isEmpty(accessToken.n())) {
						if (getCallback(FacebookLogin.this) != null) {
							getCallback(FacebookLogin.this).onError(741, "facebook get openid fail");
						}
					} else {
						if (getCallback(FacebookLogin.this) != null) {
							getCallback(FacebookLogin.this).onSuccess(741, accessToken.n(), accessToken.m(), String.valueOf(accessToken.h().getTime()));
						}
					}
					finishActivity();
				}

				@Override
				public void onCancel() {
					if (getCallback(FacebookLogin.this) != null) {
						getCallback(FacebookLogin.this).onStart(741);
					}
					finishActivity();
				}

				@Override
				public void onError(FacebookException exception) {
					if (getCallback(FacebookLogin.this) != null) {
						getCallback(FacebookLogin.this).onError(741, exception.getMessage());
					}
					finishActivity();
				}
			});

			List<String> permissionNeeds = new ArrayList<>();
			permissionNeeds.add("public_profile");
			LoginManager.getInstance().s(activity, permissionNeeds);
		} else {
			finishActivity();
			if (callback != null) {
				callback.onComplete(741);
			}
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The anonymous callbacks read the callback field through this at call time, so they use
	 * whatever callback is current then.
	 */
	public static LoginCallback getCallback(FacebookLogin loginFacebook) {
		return loginFacebook.callback;
	}
}
