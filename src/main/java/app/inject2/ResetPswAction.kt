/*
 * Password reset actions: start, request a verification code, or submit the reset with a token.
 */
package app.inject2

sealed class ResetPswAction{

    object InitAction : ResetPswAction()
    data class VerCodeAction(val email: String?) : ResetPswAction()
    data class ResetAction(val email: String?, val verCode:String?, val psd: String?, val psdConfirm: String?, val verToken:String) : ResetPswAction()
}
