/*
 * User intents of the reset screen, each matching one ResetPswAction with the same fields.
 */
package app.inject2

sealed class ResetPswIntent{
    object InitIntent : ResetPswIntent()
    data class VerCodeClicksIntent(val email: String?) : ResetPswIntent()
    data class ResetClicksIntent(val email: String?, val verCode: String?, val psd: String?, val psdConfirm: String?, val verToken:String) : ResetPswIntent()
}
