/*
 * The group settings screen's state: a loading flag, an error and an event, the only event being a
 * finished disband with the server's reply; idle() starts with all three unset.
 */
package com.galvilio.norleRix.ui.group.setting

import com.galvilio.norleRix.entity.CommonResp
import com.github.dalnebex.mvi.base.viewstate.IViewState

data class GroupSettingViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: GroupSettingUiEvent?
) : IViewState {

    sealed class GroupSettingUiEvent {
        data class DisbandSuccess(val resp: CommonResp) : GroupSettingUiEvent()
    }

    companion object {
        fun idle() = GroupSettingViewState(isLoading = false, errors = null, uiEvent = null)
    }
}
