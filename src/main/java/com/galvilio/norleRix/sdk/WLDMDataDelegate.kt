/*
 * Callback contract through which a device SDK layer hands an ICDevice's output to its listener:
 * weighing results, device details, measurement progress, upgrade progress, battery level and unit
 * changes. Every callback names the source device first, so one listener can serve several
 * devices.
 */
package com.galvilio.norleRix.sdk

import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData
import cn.galvilio.icdevicemanager.model.data.ICWeightData
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo
import cn.galvilio.icdevicemanager.model.other.ICConstant

interface WLDMDataDelegate {

    fun onReceiveWeightCenterData(device: ICDevice, centerData: ICWeightCenterData)

    fun onReceiveDeviceInfo(icDevice: ICDevice, icDeviceInfo: ICDeviceInfo)

    /**
     * data is nullable and typed Any, so callers must check its type against icMeasureStep before
     * using it.
     */
    fun onReceiveMeasureStepData(icDevice: ICDevice,icMeasureStep: ICConstant.ICMeasureStep, data: Any?)

    fun onReceiveUpgradePercent(icDevice: ICDevice,icUpgradeStatus: ICConstant.ICUpgradeStatus, percent: Int)

    fun onReceiveBattery(icDevice: ICDevice,battery: Int)

    fun onReceiveWeightData(device: ICDevice,data: ICWeightData)

    fun onReceiveUnit(icDevice: ICDevice,icWeightUnit: ICConstant.ICWeightUnit)
}
