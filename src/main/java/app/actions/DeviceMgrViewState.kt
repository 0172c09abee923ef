package app.actions

import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.GetSdkIDResp
import com.galvilio.norleRix.entity.GetTicketResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.OTAResp
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.entity.skip_together.SkipTogetherBindListInfo
import com.galvilio.norleRix.entity.skip_together.SkipTogetherClassInfo
import com.galvilio.norleRix.entity.skip_together.SkipTogetherResultInfo

/**
 * A state whose errors or uiEvent is null has nothing of that kind to report.
 */
data class DeviceMgrViewState(
        val isLoading: Boolean,
        val errors: Throwable?,
        val uiEvent: UiEvent?
) {

    /**
     * Each variant carries one call's outcome: the parsed response on success or, where a Fail
     * variant exists, the Throwable.
     */
    sealed class UiEvent {
        /**
         * The list is star-projected, so consumers must check element types themselves.
         */
        data class InitialSuccess(val resp: List<*>) : UiEvent()

        data class DelBindSuccess(val resp: CommonResp) : UiEvent()

        data class ModifySuccess(val resp: CommonResp) : UiEvent()

        data class GetSettingSuccess(val resp: LoginResp) : UiEvent()

        data class SettingSuccess(val resp: UserSettingResp) : UiEvent()

        data class DeviceGetOtaInfoSuccess(val resp: OTAResp) : UiEvent()
        data class DeviceGetOtaInfoFail(val error: Throwable) : UiEvent()

        data class DownloadOTAFileSuccess(val resp: CommonResp) : UiEvent()
        data class DownloadOTAFileFail(val resp: Throwable) : UiEvent()

        data class GetWXTicketSuccess(val resp: GetTicketResp) : UiEvent()
        data class GetWXSdkIDSuccess(val resp: GetSdkIDResp) : UiEvent()
        data class GetWXTicketFail(val error: Throwable) : UiEvent()
        data class GetWXSdkIDFail(val error: Throwable) : UiEvent()

        data class GetSkipTogetherClassInfoSuccess(val resp: SkipTogetherClassInfo) : UiEvent()
        data class GetSkipTogetherMacStudentListSuccess(val resp: SkipTogetherBindListInfo) : UiEvent()
        data class BindSkipTogetherMacStudentSuccess(val resp: SkipTogetherResultInfo) : UiEvent()
        data class UnbindSkipTogetherMacStudentSuccess(val resp: SkipTogetherResultInfo) : UiEvent()
        data class BindSkipTogetherMacStudentFail(val error: Throwable) : UiEvent()
        data class UnbindSkipTogetherMacStudentFail(val error: Throwable) : UiEvent()

    }

    companion object ViewStateFactory {
        /**
         * Starting state: not loading, no error and no pending event.
         */
        fun createDefault(): DeviceMgrViewState {
            return DeviceMgrViewState(
                    isLoading = false,    // NOT Init Loading
                    errors = null,
                    uiEvent = null
            )
        }
    }
}
