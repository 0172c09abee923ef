package app.account2

import com.galvilio.norleRix.entity.CommonResp
import com.github.dalnebex.mvi.base.viewstate.IViewState

/** What the account recovery screens are shown: the server's answer to a recovery request. */
sealed class AccountResetResult : IViewState {
    sealed class ResetEvent : AccountResetResult() {
        data class Succeeded(val resp: CommonResp) : ResetEvent()

        data class Failed(val error: Throwable) : ResetEvent()
    }
}
