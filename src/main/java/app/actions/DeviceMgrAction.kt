package app.actions

import com.galvilio.norleRix.entity.ota.OtaInfo
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSetting

/** The work ActionProcessor does for each [DeviceMgrIntent]. */
sealed class DeviceMgrAction {
    /** Load the account's bound devices. */
    object LoadAction : DeviceMgrAction()
    data class UnbindAction(val bind: RoomBind) : DeviceMgrAction()
    data class UpdateNameAction(val name: String, val deviceId: String) : DeviceMgrAction()
    /** Read the saved settings. */
    object LoginAction : DeviceMgrAction()
    /** Save a setting. */
    data class RefreshAction(val value: RoomSetting) : DeviceMgrAction()
    /** Ask for a device's firmware (OTA) info. */
    data class ClassInfoAction(val value: OtaInfo) : DeviceMgrAction()
    /** Download a device's firmware file. */
    data class MacListAction(val value: OtaInfo) : DeviceMgrAction()
    /** Fetch a skip-together class from its QR url. */
    data class RemoveDeviceAction(val value: String) : DeviceMgrAction()
    /** Fetch the students bound to these macs. */
    data class StudentListAction(val value: List<String>) : DeviceMgrAction()
    data class WxTicketAction(val value: RoomBind) : DeviceMgrAction()
    data class WxSdkIdAction(val value: RoomBind) : DeviceMgrAction()
    data class BindStudentAction(val mac: String, val value: String) : DeviceMgrAction()
    data class UnbindStudentAction(val mac: String, val value: String) : DeviceMgrAction()
}
