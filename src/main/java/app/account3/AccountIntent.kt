/*
 * Sealed set of user actions for the account screens: an idle marker and three data classes that
 * carry the form fields for binding a third-party login, registering and resetting a forgotten
 * password.
 */
package app.account3

sealed class AccountIntent {
    object IdleIntent : AccountIntent()

    data class ClickBindIntent(
        val isEmailType:Boolean,
        val openId: String,
        val token: String,
        val platformCoder : String,
        val username: String,
        val password: String
        ):
        AccountIntent()

    data class ClickRegisterIntent(
        val username: String,
        val password: String,
        val passwordConfirm: String,
        val code:String,
        val isEmailType:Boolean):
        AccountIntent()

    data class ClickForgetPswIntent(
        val username: String,
        val verifyToken:String,
        val password: String,
        val isEmailType:Boolean):
        AccountIntent()
}
