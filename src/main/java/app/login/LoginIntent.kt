/*
 * Lists the login intents. The credential, mobile and third-party intents carry the same fields as
 * the matching LoginAction subtypes, and ClearIntent has no LoginAction of the same name.
 */
package app.login

sealed class LoginIntent {

    // login 登录

    data class LoginClicksIntent(
        val isEmailType: Boolean,
        val username: String?,
        val password: String?,
        val isRemember: Boolean,
        val isChecked: Boolean,
        val verifyCode: String
    ) : LoginIntent()

    // clear  login
    object ClearIntent : LoginIntent()
    // dismiss login
    object DismissIntent : LoginIntent()
    // cancel login
    object CancelIntent : LoginIntent()

    // 手机注册登录
    data class LoginMobileIntent(val strAccessToken: String) : LoginIntent()

    /**
     * platform is a plain Int; no values for it are defined here.
     */
    data class ThirdPartLoginIntent(val openId: String,val accessToken: String,val platform: Int) : LoginIntent()

}
