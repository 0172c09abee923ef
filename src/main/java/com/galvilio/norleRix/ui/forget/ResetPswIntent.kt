/*
 * Defines the reset-password screen's view intents; each mirrors an action with the same fields
 * and carries the user's input before validation.
 */
package com.galvilio.norleRix.ui.forget

import com.github.dalnebex.mvi.base.intent.IIntent

sealed class ResetPswIntent : IIntent {

    object InitialIntent : ResetPswIntent()

    data class VerCodeClicksIntent(val email: String?) : ResetPswIntent()

    data class ResetClicksIntent(val email: String?,val verCode: String?,val psd: String?,val psdConfirm: String?, val verToken: String) : ResetPswIntent()
}
