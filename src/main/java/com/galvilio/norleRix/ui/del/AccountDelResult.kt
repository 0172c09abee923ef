/*
 * Result states for the account-deletion screen: one initial state, plus in-flight, success and
 * failure states for a delete request. Failure carries the Throwable itself.
 */
package com.galvilio.norleRix.ui.del

import com.github.dalnebex.mvi.base.result.IResult
import com.galvilio.norleRix.entity.CommonResp

sealed class AccountDelResult : IResult {
    /**
     * 初始化的时候使用该 result
     */
    object InitialResult : AccountDelResult()

    /**
     * 删除账号
     */
    sealed class DelResult : AccountDelResult() {
        data class Success(val resp: CommonResp) : DelResult()
        data class Failure(val error: Throwable) : DelResult()

        object InFlight : DelResult()
    }

}
