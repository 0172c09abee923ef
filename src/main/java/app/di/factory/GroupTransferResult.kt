/*
 * Holds two result families, each a success or a failure. InitialResult carries a list of RoomUser
 * rows or an error, and TransferResult carries a CommonResp or an error.
 */
package app.di.factory

import com.github.dalnebex.mvi.base.result.IResult
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.room.RoomUser

sealed class GroupTransferResult : IResult {
    sealed class InitialResult : GroupTransferResult() {
        data class InitialSuccess(val items: List<RoomUser>) : InitialResult()
        data class InitialFailure(val error: Throwable) : InitialResult()
    }

    sealed class TransferResult : GroupTransferResult() {
        data class TransferSuccess(val response: CommonResp) : TransferResult()
        data class TransferFailure(val error: Throwable) : TransferResult()
    }
}
