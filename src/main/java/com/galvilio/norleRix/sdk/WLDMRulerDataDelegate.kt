/*
 * Callback contract for a ruler ICDevice: one method delivers readings, and the other two report
 * changes to its measure mode or unit.
 */
package com.galvilio.norleRix.sdk

import cn.galvilio.icdevicemanager.model.data.ICRulerData
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant

interface WLDMRulerDataDelegate {
    fun onReceiveRulerData(icDevice: ICDevice, icRulerData: ICRulerData)

    fun onReceiveRulerMeasureModeChanged(icDevice: ICDevice, icRulerMeasureMode: ICConstant.ICRulerMeasureMode)

    fun onReceiveRulerUnitChanged(icDevice: ICDevice, icRulerUnit: ICConstant.ICRulerUnit)
}
