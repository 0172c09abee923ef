/*
 * Models each device-management request's progress as a closed set of results. Most groups hold an
 * InFlight object for a started request, a Success carrying the parsed response and a Failure
 * carrying the thrown cause. Because every level is sealed, a when over one group, or over
 * ApiResult with all groups, is exhaustive, and the compiler flags any case left out when a result
 * is added.
 */
package mvi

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
 * The outcomes of the device-management requests (app.actions.ActionProcessor), one nested group
 * per request, folded by DeviceMgrViewModel.reduce.
 */
sealed class ApiResult {
    /**
     * This group, CommonActionResult and CommonQueryResult all carry CommonResp, so the group and
     * class, not the payload type, tell these outcomes apart.
     */
    sealed class CommonResult : ApiResult() {
        data class ConnectSuccess(val response: CommonResp) : CommonResult()
        /**
         * Failures are data classes over a Throwable, whose equals is identity, so two failures
         * are equal only when they hold the same exception object.
         */
        data class ConnectFailure(val cause: Throwable) : CommonResult()
        /**
         * InFlight states are objects, a single shared instance each, so they match by == or is
         * and carry no data.
         */
        object ConnectInFlight : CommonResult()
    }

    sealed class SdkIdResult : ApiResult() {
        data class WxSdkIdSuccess(val response: GetSdkIDResp) : SdkIdResult()
        data class WxSdkIdFailure(val cause: Throwable) : SdkIdResult()
        object WxSdkIdInFlight : SdkIdResult()
    }

    sealed class TicketResult : ApiResult() {
        data class WxTicketSuccess(val response: GetTicketResp) : TicketResult()
        data class WxTicketFailure(val cause: Throwable) : TicketResult()
        object WxTicketInFlight : TicketResult()
    }

    sealed class CommonActionResult : ApiResult() {
        data class DeviceListSuccess(val response: CommonResp) : CommonActionResult()
        data class DeviceListFailure(val cause: Throwable) : CommonActionResult()
        object DeviceListInFlight : CommonActionResult()
    }

    sealed class LoginResult2 : ApiResult() {
        data class MacListSuccess(val response: LoginResp) : LoginResult2()
        data class MacListFailure(val cause: Throwable) : LoginResult2()
        object MacListInFlight : LoginResult2()
    }

    sealed class UserSettingResult : ApiResult() {
        data class RemoveSuccess(val response: UserSettingResp) : UserSettingResult()
        data class RemoveFailure(val cause: Throwable) : UserSettingResult()
        object RemoveInFlight : UserSettingResult()
    }

    sealed class OtaResult : ApiResult() {
        data class BindSuccess(val response: OTAResp) : OtaResult()
        data class BindFailure(val cause: Throwable) : OtaResult()
        object BindInFlight : OtaResult()
    }

    sealed class CommonQueryResult : ApiResult() {
        data class ProductSuccess(val response: CommonResp) : CommonQueryResult()
        data class ProductFailure(val cause: Throwable) : CommonQueryResult()
        object ProductInFlight : CommonQueryResult()
    }

    /**
     * ListResult alone has no InFlight case. It yields only a list of RoomBind on success or a
     * cause on failure, so no in-progress state comes through this group.
     */
    sealed class ListResult : ApiResult() {
        /**
         * Data class equality compares the list element by element, so two successes with equal
         * bindings in the same order are equal.
         */
        data class DeviceConnectSuccess(val items: List<RoomBind>) : ListResult()
        data class DeviceConnectFailure(val cause: Throwable) : ListResult()
    }

    sealed class SkipTogetherClassResult : ApiResult() {
        data class ClassInfoSuccess(val response: SkipTogetherClassInfo) : SkipTogetherClassResult()
        data class ClassInfoFailure(val cause: Throwable) : SkipTogetherClassResult()
        object ClassInfoInFlight : SkipTogetherClassResult()
    }

    sealed class SkipTogetherBindResult : ApiResult() {
        data class StudentListSuccess(val response: SkipTogetherBindListInfo) : SkipTogetherBindResult()
        data class StudentListFailure(val cause: Throwable) : SkipTogetherBindResult()
        object StudentListInFlight : SkipTogetherBindResult()
    }

    /**
     * This group and SkipTogetherStateResult both carry SkipTogetherResultInfo, so bind and unbind
     * outcomes are told apart only by their group and class.
     */
    sealed class SkipTogetherResult : ApiResult() {
        data class BindStudentSuccess(val response: SkipTogetherResultInfo) : SkipTogetherResult()
        data class BindStudentFailure(val cause: Throwable) : SkipTogetherResult()
        object BindStudentInFlight : SkipTogetherResult()
    }

    sealed class SkipTogetherStateResult : ApiResult() {
        data class UnbindStudentSuccess(val response: SkipTogetherResultInfo) : SkipTogetherStateResult()
        data class UnbindStudentFailure(val cause: Throwable) : SkipTogetherStateResult()
        object UnbindStudentInFlight : SkipTogetherStateResult()
    }
}
