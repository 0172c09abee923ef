/*
 * Requests for the email flow: init, a password check, or an email change with a password.
 */
package app.account.flow

sealed class EmailBindAction {
    object InitAction : EmailBindAction()
    data class CheckPswAction(val password: String) : EmailBindAction()
    data class ModifyEmailAction(val password: String, val email: String) : EmailBindAction()
}
