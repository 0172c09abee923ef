/*
 * Lists the measurement and sync actions as a sealed hierarchy, so a `when` over `MeasureIntent`
 * can cover every case. Singleton objects carry no data; data classes carry the record, token or
 * response the action needs.
 */
package app.norlerix.sync

import com.galvilio.norleRix.entity.HUAWEIResp
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSkip

sealed class MeasureIntent {
    object LoadSkipIntent : MeasureIntent()
    /**
     * `list` is a `MutableList`, so its contents can still change after the intent is created.
     */
    data class UploadListIntent(
        val list: MutableList<RoomSkip>,
        val isNotSysDataL: Boolean
    ) : MeasureIntent()

    object SyncSkipIntent : MeasureIntent()
    object ClearSkipIntent : MeasureIntent()
    data class CheckFitbitTokenIntent(val token: String) : MeasureIntent()
    data class FitbitBindIntent(val json: String) : MeasureIntent()
    data class SysToFitbitIntent(val roomSkip: RoomSkip) : MeasureIntent()
    object StartMeasureIntent : MeasureIntent()
    object StopMeasureIntent : MeasureIntent()
    data class GetHUAWEITokenIntent(val huaweiResp: HUAWEIResp) : MeasureIntent()
    /**
     * `roomSkip` is a `var`, the only reassignable property among these intents.
     */
    data class UpLoadHUAWEISkipDataIntent(var roomSkip: RoomSkip) : MeasureIntent()
    data class GetHUAWEIOpenIDIntent(val huaweiResp: HUAWEIResp) : MeasureIntent()
    data class GetWXTicketIntent(val roomBind: RoomBind) : MeasureIntent()
    object RefreshSkipIntent : MeasureIntent()
    object ResetSkipIntent : MeasureIntent()
}
