/*
 * Callback that hands an implementer an Int value with its ICDevice.
 */
package com.galvilio.norleRix.sdk

import cn.galvilio.icdevicemanager.model.device.ICDevice

interface  WLDMBLEHrDelegate {

    fun onReceiveHr(icDevice: ICDevice, hr: Int)

}
