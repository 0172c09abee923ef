/*
 * Callback through which an implementer receives an ICConstant.ICBleState value.
 */
package com.galvilio.norleRix.sdk

import cn.galvilio.icdevicemanager.model.other.ICConstant

interface  WLDMBleStateDelegate {
    fun onDMBleState(bleState: ICConstant.ICBleState)
}
