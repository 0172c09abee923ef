/*
 * Actions fed to the password-change processor: an initial action and a modify request carrying
 * old and new passwords.
 */
package com.galvilio.norleRix.ui.modify

import com.github.dalnebex.mvi.base.action.IAction

sealed class PswModifyAction : IAction{

    object InitialAction : PswModifyAction()

    data class ModifyAction(val oldPsw: String,
                            val password: String,
                            val passwordAgain: String) : PswModifyAction()

}
