/*
 * Callback reporting an ICConstant.ICDeviceConnectState change together with the ICDevice it
 * applies to.
 */
package com.galvilio.norleRix.sdk

import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant

interface  WLDMConnectStateDelegate {

    fun onDMConnectState(device: ICDevice, connectState: ICConstant.ICDeviceConnectState)
}
