/*
 * Actions fed into AccountBackActionProcessorHolder: an argument-free initial action, and a reset
 * request carrying its AccountResetReqModel.
 */
package com.galvilio.norleRix.ui.account

import com.github.dalnebex.mvi.base.action.IAction
import com.galvilio.norleRix.entity.AccountResetReqModel

sealed class AccountBackAction : IAction {

    object InitialAction : AccountBackAction()

    data class AccountFindBackAction(val req: AccountResetReqModel) : AccountBackAction()

}
