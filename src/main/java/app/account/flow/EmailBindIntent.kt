/*
 * Intents that match the action types field for field: init, password check and email change.
 */
package app.account.flow

sealed class EmailBindIntent {
    object InitIntent : EmailBindIntent()
    data class CheckPswIntent(val password: String) : EmailBindIntent()
    data class ModifyEmailIntent(val password: String, val email: String) : EmailBindIntent()
}
