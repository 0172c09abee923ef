/*
 * Defines the three actions the reset-password processor handles: screen start, requesting an
 * email code, and submitting the new password.
 */
package com.galvilio.norleRix.ui.forget

import com.github.dalnebex.mvi.base.action.IAction

sealed class ResetPswAction : IAction {

    object InitialAction : ResetPswAction()

    data class VerCodeAction(val email: String?) : ResetPswAction()

    data class ResetAction(val email: String?,val verCode: String?,val psd: String?,val psdConfirm: String?, val verToken: String) : ResetPswAction()
}
