/*
 * Each intent carries just the data its request needs: a RoomBind for unbinding and both WeChat
 * requests, a name with a device id, a RoomSetting, an OtaInfo for both firmware requests, a
 * String, a list of strings, or a student id with a mac. InitialIntent carries nothing.
 */
package app.actions

import com.galvilio.norleRix.entity.ota.OtaInfo
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSetting

/** What the device screens ask DeviceMgrViewModel for; it maps each to a [DeviceMgrAction]. */
sealed class DeviceMgrIntent {
    object InitialIntent : DeviceMgrIntent()
    data class UnbindIntent(val bind: RoomBind) : DeviceMgrIntent()
    data class ModifyNameIntent(val name: String, val deviceId: String) : DeviceMgrIntent()
    data class SettingIntent(val value: RoomSetting) : DeviceMgrIntent()
    data class DeviceGetOtaInfoIntent(val value: OtaInfo) : DeviceMgrIntent()
    data class DownloadOTAFileIntent(val value: OtaInfo) : DeviceMgrIntent()
    data class GetSkipTogetherClassInfoIntent(val value: String) : DeviceMgrIntent()
    data class GetSkipTogetherMacStudentListIntent(val value: List<String>) : DeviceMgrIntent()
    data class GetWXTicketIntent(val value: RoomBind) : DeviceMgrIntent()
    data class GetWXSdkIDIntent(val value: RoomBind) : DeviceMgrIntent()
    /** [value] is the student's id. */
    data class BindStudentIntent(val value: String, val mac: String) : DeviceMgrIntent()
    /**
     * Fields run value then mac, as in BindStudentIntent, while UnbindStudentAction runs mac then
     * value, so converting one to the other by position would swap them.
     */
    data class UnbindStudentIntent(val value: String, val mac: String) : DeviceMgrIntent()
}
