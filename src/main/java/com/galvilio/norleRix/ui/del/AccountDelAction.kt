/*
 * Actions for account deletion: a start-up action and a delete request holding a nullable
 * password.
 */
package com.galvilio.norleRix.ui.del

import com.github.dalnebex.mvi.base.action.IAction

sealed class AccountDelAction:IAction {
    object InitialAction : AccountDelAction()
    data class DelAction(val passWord:String?):AccountDelAction()
}
