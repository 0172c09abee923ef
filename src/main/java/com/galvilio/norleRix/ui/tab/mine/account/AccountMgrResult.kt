/*
 * Results of the account screen's flow: a starting value plus the in-flight, success and failure
 * stages of logging out.
 */
package com.galvilio.norleRix.ui.tab.mine.account

import com.github.dalnebex.mvi.base.result.IResult
import com.galvilio.norleRix.entity.CommonResp

sealed class AccountMgrResult : IResult {

    object InitialResult: AccountMgrResult()

    sealed class LoginOutResult : AccountMgrResult() {
        /**
         * Success carries the server's CommonResp, while Failure keeps the Throwable that was
         * raised.
         */
        data class Success(val resp: CommonResp): LoginOutResult()
        data class Failure(val error: Throwable): LoginOutResult()
        object InFlight: LoginOutResult()
    }

}
