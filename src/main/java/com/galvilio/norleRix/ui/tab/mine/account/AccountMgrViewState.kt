package com.galvilio.norleRix.ui.tab.mine.account

import com.galvilio.norleRix.entity.CommonResp

/** The account screen's state: a request running, an error to show, and a one-shot logout outcome. */
data class AccountMgrViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: AccountMgrUiEvent?
) {
    companion object {
        fun initialState() = AccountMgrViewState(false, null, null)
    }

    abstract class AccountMgrUiEvent {
        data class LoginOutSuccess(val resp: CommonResp) : AccountMgrUiEvent()
        data class LoginOutFail(val error: Throwable) : AccountMgrUiEvent()
    }
}
