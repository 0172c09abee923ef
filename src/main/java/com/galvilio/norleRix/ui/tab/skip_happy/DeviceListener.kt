/*
 * Handles device data callbacks: each live measurement record is passed with its device to the
 * BluetoothCenter singleton, and history records are dropped.
 */
package com.galvilio.norleRix.ui.tab.skip_happy

import app.device.listener.DeviceDataListener
import cn.galvilio.icdevicemanager.model.device.ICDevice
import bluetooth.BluetoothCenter
import devicedata.SkipRecord

class DeviceListener : DeviceDataListener {

    override fun onMeasureData(device: ICDevice, skipRecord: SkipRecord) {
        BluetoothCenter.getInstance().onMeasureData(device, skipRecord)
    }

    override fun onHistoryData(device: ICDevice, skipRecord: SkipRecord) {
        //do nothing
    }

}
