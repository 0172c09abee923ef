/*
 * Holds the state the device-management view is rendered from: a loading flag, an optional error
 * and an optional one-off event. UiEvent lists the outcomes that can be shown. Each success event
 * carries its data, and each fail event carries a Throwable. createDefault gives the starting
 * state, with none of these set.
 */
package app.actions

import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.GetSdkIDResp
import com.galvilio.norleRix.entity.GetTicketResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.OTAResp
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.skip_together.SkipTogetherBindListInfo
import com.galvilio.norleRix.entity.skip_together.SkipTogetherClassInfo
import com.galvilio.norleRix.entity.skip_together.SkipTogetherResultInfo

/**
 * errors and uiEvent are nullable, and createDefault starts both at null.
 */
data class DeviceMgrViewState(
        val isLoading: Boolean,
        val errors: Throwable?,
        val uiEvent: UiEvent?
) {

    /**
     * Because the class is sealed, every subclass is declared here, so a when over UiEvent can
     * cover them all without an else branch. Because the subclasses are data classes, two events
     * with equal payloads compare equal.
     */
    sealed class UiEvent {
        data class InitialSuccess(val items: List<RoomBind>) : UiEvent()

        data class DelBindSuccess(val response: CommonResp) : UiEvent()

        data class ModifySuccess(val response: CommonResp) : UiEvent()

        data class GetSettingSuccess(val response: LoginResp) : UiEvent()

        data class SettingSuccess(val response: UserSettingResp) : UiEvent()

        data class DeviceGetOtaInfoSuccess(val response: OTAResp) : UiEvent()
        data class DeviceGetOtaInfoFail(val error: Throwable) : UiEvent()

        data class DownloadOTAFileSuccess(val response: CommonResp) : UiEvent()
        data class DownloadOTAFileFail(val resp: Throwable) : UiEvent()

        data class GetWXTicketSuccess(val response: GetTicketResp) : UiEvent()
        data class GetWXSdkIDSuccess(val response: GetSdkIDResp) : UiEvent()
        data class GetWXTicketFail(val error: Throwable) : UiEvent()
        data class GetWXSdkIDFail(val error: Throwable) : UiEvent()

        data class GetSkipTogetherClassInfoSuccess(val response: SkipTogetherClassInfo) : UiEvent()
        data class GetSkipTogetherMacStudentListSuccess(val response: SkipTogetherBindListInfo) : UiEvent()
        data class BindSkipTogetherMacStudentSuccess(val response: SkipTogetherResultInfo) : UiEvent()
        data class UnbindSkipTogetherMacStudentSuccess(val response: SkipTogetherResultInfo) : UiEvent()
        data class BindSkipTogetherMacStudentFail(val error: Throwable) : UiEvent()
        data class UnbindSkipTogetherMacStudentFail(val error: Throwable) : UiEvent()

    }

    companion object ViewStateFactory {
        /**
         * Returns a new instance on each call, with isLoading false and no error or event, which
         * is the state before any result has arrived.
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
