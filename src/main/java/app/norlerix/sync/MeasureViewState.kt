/*
 * Holds the home tab's state as an immutable value for the MVI library's IViewState. uiEvent holds
 * at most one outcome at a time, chosen from the UiEvent cases, and the reducer replaces it by
 * copying.
 */
package app.norlerix.sync

import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.DeleteHUAWEIAuth
import com.galvilio.norleRix.entity.FitbitCheckResp
import com.galvilio.norleRix.entity.GetTicketResp
import com.galvilio.norleRix.entity.HUAWEIDataResult
import com.galvilio.norleRix.entity.HUAWEIResp
import com.galvilio.norleRix.entity.HUAWEIResponse
import com.galvilio.norleRix.entity.RefreshTokenResp
import com.github.dalnebex.mvi.base.viewstate.IViewState

/**
 * The home tab's state as MeasureViewModel reduces it: loading, the last error, and the one-shot
 * event the view acts on (cleared again once delivered).
 */
data class MeasureViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: UiEvent?
) : IViewState {

    /**
     * Success cases carry the reply as the repository types it, and Fail cases carry the
     * Throwable. Several outcomes, such as the WeChat ticket, the Fitbit bind and the Huawei
     * upload, have only a Success case.
     */
    sealed class UiEvent {
        data class DeleteHuaweiAuthorizeSuccess(val resp: DeleteHUAWEIAuth) : UiEvent()
        data class DeleteHuaweiAuthorizeFail(val error: Throwable) : UiEvent()
        data class GetHuaweiActivityDataSuccess(val data: HUAWEIDataResult) : UiEvent()
        data class GetHuaweiActivityDataFail(val error: Throwable) : UiEvent()
        data class GetHuaweiTokenSuccess(val resp: HUAWEIResp) : UiEvent()
        /**
         * Typed List<Any>, as are GetTodaySkipSuccess and QueryNotSysSuccess, so a receiver must
         * cast the elements. For example, HuaweiFitRepository.fetchPrivacy yields
         * List<HUAWEIOption>.
         */
        data class GetHuaweiPrivacySuccess(val list: List<Any>) : UiEvent()
        data class RefreshTokenHuaweiTokenFail(val error: Throwable) : UiEvent()
        data class GetTodaySkipSuccess(val list: List<Any>) : UiEvent()
        data class FitbitCheckFail(val error: Throwable) : UiEvent()
        data class UpLoadSkipListSuccess(val resp: CommonResp) : UiEvent()
        data class UpLoadSkipListFail(val error: Throwable) : UiEvent()
        data class GetWxTicketSuccess(val resp: GetTicketResp) : UiEvent()
        data class GetHuaweiOpenIdSuccess(val resp: HUAWEIResp) : UiEvent()
        data class UploadHuaweiSkipDataSuccess(val resp: HUAWEIResponse) : UiEvent()
        data class FitbitBindSuccess(val resp: CommonResp) : UiEvent()
        data class FitbitCheckSuccess(val resp: FitbitCheckResp) : UiEvent()
        /**
         * Carries a RefreshTokenResp, the reply type of HuaweiFitRepository.refreshFitbitToken.
         */
        data class RefreshToken(val resp: RefreshTokenResp) : UiEvent()
        data class QueryNotSysSuccess(val list: List<Any>) : UiEvent()
        /** A failure the view only has to be told about, with nothing to show. */
        object None : UiEvent()
    }

    companion object {
        /** Not loading, no error, no event. */
        fun initialState() = MeasureViewState(isLoading = false, errors = null, uiEvent = null)
    }
}
