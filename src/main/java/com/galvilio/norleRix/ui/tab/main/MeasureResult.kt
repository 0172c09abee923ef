/*
 * Lists every outcome the main screen's operations can report, as values of one sealed type that
 * implements IResult. Apart from InitialResult, each nested sealed class follows one operation
 * through InFlight, Success with its payload, or Failure with the Throwable raised. Because the
 * type is sealed, a when without an else branch must name every case, so adding a group forces
 * each such when to handle it.
 */
package com.galvilio.norleRix.ui.tab.main

import com.github.dalnebex.mvi.base.result.IResult
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.FitbitCheckResp
import com.galvilio.norleRix.entity.GetTicketResp
import com.galvilio.norleRix.entity.HUAWEIResp
import com.galvilio.norleRix.entity.HUAWEIResponse
import com.galvilio.norleRix.entity.RefreshTokenResp
import com.galvilio.norleRix.entity.room.RoomSkip

/**
 * 主页面 UI 状态变化结果的 SealedClass
 */
sealed class MeasureResult : IResult {

    /**
     * 初始状态
     */
    object InitialResult : MeasureResult()

    /**
     * Outcome of the request returning a GetTicketResp. As in every group, InFlight is one shared
     * object, so each in-progress report is the same instance.
     */
    sealed class GetWXTicketResult : MeasureResult() {
        data class Success(val resp: GetTicketResp) : GetWXTicketResult()
        data class Failure(val error: Throwable) : GetWXTicketResult()
        object InFlight : GetWXTicketResult()
    }

    /**
     * 获取今天跳绳数据
     */
    sealed class GetTodaySkipDataResult : MeasureResult() {
        data class Success(val list: List<RoomSkip>) : GetTodaySkipDataResult()
        /**
         * Failure keeps the Throwable itself, so handlers can read its type or message.
         */
        data class Failure(val error: Throwable) : GetTodaySkipDataResult()
        object InFlight : GetTodaySkipDataResult()
    }

    /**
     * 华为上传跳绳数据
     */
    sealed class HUAWEIUploadSkipDataResult : MeasureResult() {
        /**
         * The upload reply type HUAWEIResponse differs from the HUAWEIResp type that the open ID
         * and token groups carry.
         */
        data class Success(val resp: HUAWEIResponse) : HUAWEIUploadSkipDataResult()
        data class Failure(val error: Throwable) : HUAWEIUploadSkipDataResult()
        object InFlight : HUAWEIUploadSkipDataResult()
    }

    /**
     * 获取华为openID
     */
    sealed class HUAWEIGetOpenIDResult : MeasureResult() {
        /**
         * Carries the same HUAWEIResp type as HUAWEIGetTokenResult, so only the enclosing subtype
         * tells an open ID reply from a token reply.
         */
        data class Success(val resp: HUAWEIResp) : HUAWEIGetOpenIDResult()
        data class Failure(val error: Throwable) : HUAWEIGetOpenIDResult()
        object InFlight : HUAWEIGetOpenIDResult()
    }

    /**
     * 获取华为token
     */
    sealed class HUAWEIGetTokenResult : MeasureResult() {
        data class Success(val resp: HUAWEIResp) : HUAWEIGetTokenResult()
        data class Failure(val error: Throwable) : HUAWEIGetTokenResult()
        object InFlight : HUAWEIGetTokenResult()
    }

    /**
     * 查询未同步的跳绳数据
     */
    sealed class QueryNotSysResult : MeasureResult() {
        data class Success(val list: List<RoomSkip>) : QueryNotSysResult()
        data class Failure(val error: Throwable) : QueryNotSysResult()
        object InFlight : QueryNotSysResult()
    }

    /**
     * 刷新token
     */
    sealed class RefreshTokenResult : MeasureResult() {
        data class Success(val resp: RefreshTokenResp) : RefreshTokenResult()
        data class Failure(val error: Throwable) : RefreshTokenResult()
        object InFlight : RefreshTokenResult()
    }

    /**
     * 跳绳数据上传至fitbit
     */
    sealed class SysFibitResult : MeasureResult() {
        /**
         * SysFibitResult, FitbitBindResult and SkipDataUploadResult all wrap CommonResp, so
         * handlers must branch on the subtype, not the payload type.
         */
        data class Success(val resp: CommonResp) : SysFibitResult()
        data class Failure(val error: Throwable) : SysFibitResult()
        object InFlight : SysFibitResult()
    }

    /**
     * 绑定fitbit
     */
    sealed class FitbitBindResult : MeasureResult() {
        data class Success(val resp: CommonResp) : FitbitBindResult()
        data class Failure(val error: Throwable) : FitbitBindResult()
        object InFlight : FitbitBindResult()
    }

    /**
     * 检查fitbit
     */
    sealed class FitbitCheckResult : MeasureResult() {
        data class Success(val resp: FitbitCheckResp) : FitbitCheckResult()
        data class Failure(val error: Throwable) : FitbitCheckResult()
        object InFlight : FitbitCheckResult()
    }

    /**
     * Skip data upload outcome, kept apart from the HUAWEI and fitbit upload groups even though
     * its payload type matches theirs.
     */
    sealed class SkipDataUploadResult : MeasureResult() {
        data class Success(val resp: CommonResp) : SkipDataUploadResult()
        data class Failure(val error: Throwable) : SkipDataUploadResult()
        object InFlight : SkipDataUploadResult()
    }
}
