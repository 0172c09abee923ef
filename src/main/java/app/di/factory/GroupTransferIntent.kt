/*
 * Sealed inputs: an initial load by group id, or a transfer carrying a member id.
 */
package app.di.factory

sealed class GroupTransferIntent {
    data class InitialIntent(val groupId: String) : GroupTransferIntent()
    data class TransferIntent(val memberId: Long) : GroupTransferIntent()
}
