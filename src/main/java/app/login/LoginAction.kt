/*
 * Defines the closed set of login actions, each carrying only its own inputs. Every subtype is
 * declared in this file.
 */
package app.login

sealed class LoginAction {

    /**
     * Holds the form fields for a credential login; username and password may be null, but
     * verifyCode is never null.
     */
    data class ClickLoginAction(
        val isEmailType: Boolean,
        val username: String?,
        val password: String?,
        val isRemember: Boolean,
        val isChecked: Boolean,
        val verifyCode: String
    ) : LoginAction()

    object DismissAction : LoginAction()
    object CancelAction : LoginAction()

    object LoginIdleAction : LoginAction()

    data class LoginMobileAction(val strAccessToken: String) : LoginAction()

    data class ThirdPartLoginAction(val openId: String,val accessToken: String,val platform: Int) : LoginAction()

}
