package com.galvilio.norleRix.ui.mode.skip_broadcast

import android.app.Activity
import app.device.listener.DeviceDataListener
import cn.galvilio.icdevicemanager.model.device.ICDevice
import devicedata.SkipRecord

/** The broadcast guides' wait: the first live record a rope sends hands its mac to [start], once, on [host]'s UI thread. */
class FirstRecordListener(private val host: Activity, private val start: (String) -> Unit) : DeviceDataListener {
    private var started = false

    override fun onHistoryData(iSDevice: ICDevice, skipData: SkipRecord) {}

    override fun onMeasureData(iSDevice: ICDevice, skipData: SkipRecord) {
        if (started) return
        started = true
        host.runOnUiThread { start(iSDevice.a()) }
    }
}
