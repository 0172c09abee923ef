/*
 * The transfer screen has two actions: InitialAction keys on a String group id, and TransferAction
 * on a Long member id.
 */
package app.di.factory

import com.github.dalnebex.mvi.base.action.IAction

sealed class GroupTransferAction : IAction {
    data class InitialAction(val groupId: String) : GroupTransferAction()
    data class TransferAction(val memberId: Long) : GroupTransferAction()
}
