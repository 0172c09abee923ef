package login;

/**
 * What a third-party sign-in (FacebookLogin) reports to its screen: it started, or ended, without
 * a result; it failed with a message; it succeeded with the user's id, token and expiry; or it
 * could not start because the platform's app is not installed.
 */
public interface LoginCallback {
    void onStart(int nLoginPlatform);

    void onError(int nLoginPlatform, String strErrorMsg);

    void onSuccess(int nPlatformType, String strUniqueID, String strAccessToken, String strExpiresIn);

    void onComplete(int nLoginPlatform);
}
