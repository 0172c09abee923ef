/*
 * Models user clicks as a closed set of actions: one idle singleton with no data, plus data
 * classes holding form values for binding, registering and resetting a forgotten password.
 */
package app.account3

sealed class ClickAction {
    /**
     * Has no fields, so every idle click is the same object.
     */
    object ClickIdleAction : ClickAction()

    data class ClickBindAction(
        val isEmailType: Boolean,
        val openId: String,
        val token: String,
        val platformCoder: String,
        val username: String,
        val password: String
    ) : ClickAction()

    /*注册*/
    data class ClickRegisterAction(
        val username: String,
        val password: String,
        val passwordConfirm: String,
        val code: String,
        val isEmailType: Boolean
    ) : ClickAction()

    /*忘记密码*/
    data class ClickForgetPswAction(
        val username: String,
        val verifyToken: String,
        val password: String,
        val isEmailType: Boolean
    ) : ClickAction()
}
