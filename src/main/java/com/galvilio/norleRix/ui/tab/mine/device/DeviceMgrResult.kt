/*
 * Defines the outcomes that device-management operations report as IResult values. Each operation
 * has its own sealed subtype, so a when over one subtype can cover every case without an else
 * branch. Success wraps the operation's response and Failure wraps the thrown error. Most
 * operations also have an InFlight singleton for the pending state.
 */
package com.galvilio.norleRix.ui.tab.mine.device

import com.github.dalnebex.mvi.base.result.IResult
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.GetSdkIDResp
import com.galvilio.norleRix.entity.GetTicketResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.OTAResp
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.entity.room.RoomBind

/**
 * Sealed, so every subtype is declared in this file, and a match on DeviceMgrResult can be
 * exhaustive.
 */
sealed class DeviceMgrResult: IResult{

    /**
     * Has only Success and Failure, so unlike the other groups the initial load has no InFlight
     * case.
     */
    sealed class InitialResult: DeviceMgrResult(){
        /**
         * Carries the list of room bindings, and an empty list still counts as a Success.
         */
        data class Success(val resp: List<RoomBind>): InitialResult()

        data class Failure(val error: Throwable): InitialResult()
    }

    sealed class DelBindResult: DeviceMgrResult(){
        data class Success(val resp: CommonResp): DelBindResult()
        data class Failure(val error: Throwable): DelBindResult()
        /**
         * An object, so every in-flight report is the same instance and compares equal to any
         * other.
         */
        object InFlight : DelBindResult()
    }

    sealed class ModifyNameResult: DeviceMgrResult(){
        data class Success(val resp: CommonResp): ModifyNameResult()
        data class Failure(val error: Throwable): ModifyNameResult()
        object InFlight : ModifyNameResult()
    }

    sealed class SettingResult: DeviceMgrResult(){
        data class Success(val resp: UserSettingResp): SettingResult()
        data class Failure(val error: Throwable): SettingResult()
        object InFlight : SettingResult()
    }

    sealed class GetSettingResult: DeviceMgrResult(){
        /**
         * This Success carries a LoginResp, whereas SettingResult.Success carries a
         * UserSettingResp.
         */
        data class Success(val resp: LoginResp): GetSettingResult()
        data class Failure(val error: Throwable): GetSettingResult()
        object InFlight : GetSettingResult()
    }

    sealed class DeviceGetOtaInfoResult: DeviceMgrResult(){
        data class Success(val resp: OTAResp): DeviceGetOtaInfoResult()
        data class Failure(val error: Throwable): DeviceGetOtaInfoResult()
        object InFlight : DeviceGetOtaInfoResult()
    }

    sealed class DownloadOTAFileResult: DeviceMgrResult(){
        /**
         * Success holds only a CommonResp, so the result carries no downloaded file content.
         */
        data class Success(val resp: CommonResp): DownloadOTAFileResult()
        data class Failure(val error: Throwable): DownloadOTAFileResult()
        object InFlight : DownloadOTAFileResult()
    }

    sealed class GetWXTicketResult: DeviceMgrResult(){
        data class Success(val resp: GetTicketResp): GetWXTicketResult()
        data class Failure(val error: Throwable): GetWXTicketResult()
        object InFlight : GetWXTicketResult()
    }

    sealed class GetWXSdkIDResult: DeviceMgrResult(){
        data class Success(val resp: GetSdkIDResp): GetWXSdkIDResult()
        data class Failure(val error: Throwable): GetWXSdkIDResult()
        object InFlight : GetWXSdkIDResult()
    }
}
