/*
 * Lists the home tab's actions as a sealed hierarchy, so a when over them can be exhaustive.
 * Objects take no input, and each data class carries the record, token, JSON or Huawei reply its
 * call needs.
 */
package app.norlerix.sync

import com.galvilio.norleRix.entity.HUAWEIResp
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSkip

/** The home tab's work, one action per MeasureIntent, as MeasureViewModel pairs them. */
sealed class SkipAction {
    object ResetAction : SkipAction()
    data class GetWxTicketAction(val roomBind: RoomBind) : SkipAction()
    object ExitAction : SkipAction()
    /**
     * Served by RefreshApiResultMapper, which refreshes the token and ignores the action's
     * contents.
     */
    object PauseAction : SkipAction()
    object ClearAction : SkipAction()
    object IdleAction : SkipAction()
    /**
     * Served by NotSysDataHandler, which reads the records not yet synced.
     */
    object StopAction : SkipAction()
    object SyncAction : SkipAction()
    data class UploadListAction(val list: MutableList<RoomSkip>, val isNotSysData: Boolean) : SkipAction()
    data class CheckFitbitTokenAction(val token: String) : SkipAction()
    data class FitbitBindAction(val json: String) : SkipAction()
    /**
     * SysFitbitHandler uploads roomSkip through repository.uploadSkip.
     */
    data class SysToFitbitAction(val roomSkip: RoomSkip) : SkipAction()
    data class GetHuaweiTokenAction(val huaweiResp: HUAWEIResp) : SkipAction()
    data class GetHuaweiOpenIdAction(val huaweiResp: HUAWEIResp) : SkipAction()
    data class UploadHuaweiSkipDataAction(val roomSkip: RoomSkip) : SkipAction()
}
