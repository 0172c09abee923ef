/*
 * Inputs for the email screen: an initial action, a check of the current password, and an email
 * change that sends the password together with the new email.
 */
package com.galvilio.norleRix.ui.email

import com.github.dalnebex.mvi.base.action.IAction

sealed class EmailAction : IAction {
    /**
     * 初始化的时候使用该 Action
     */
    object InitialAction : EmailAction()

    /**
     * 验证旧密码
     */
    data class CheckPswAction(val password: String):EmailAction()

    /**
     * 修改email
     */
    data class ModifyEmailAction(val password: String,
                                 val email: String)
        : EmailAction()

}
