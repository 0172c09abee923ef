/*
 * Sealed set of user actions on the password input screen. Each subclass carries the form values
 * needed to register, bind an account by openId and token, or reset a forgotten password.
 */
package com.galvilio.norleRix.ui.bindaccount

import com.github.dalnebex.mvi.base.action.IAction

sealed class InputPswAction : IAction {
    data class ClickRegisterAction(
        val username: String,
        val password: String,
        val passwordConfirm: String,
        val code: String,
        val isEmailType: Boolean
    ) : InputPswAction()

    data class ClickBindAction(
        val isEmailType: Boolean,
        val openId: String,
        val token: String,
        val platformCoder: String,
        val username: String,
        val password: String
    ) : InputPswAction()

    /**
     * An object, not a data class, since it carries no fields.
     */
    object InitialAction : InputPswAction()

    /**
     * A reset sends a verifyToken where registration sends a code.
     */
    data class ClickForgetPswAction(
        val username: String,
        val verifyToken: String,
        val password: String,
        val isEmailType: Boolean
    ) : InputPswAction()


}
