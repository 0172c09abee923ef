/*
 * Callback that delivers a scan result to the implementer as a RoomDevice.
 */
package com.galvilio.norleRix.sdk

import com.galvilio.norleRix.entity.room.RoomDevice

interface  WLScanDelegate {
    /**
     * 扫描到的结果
     */
    fun onScanResult(scanResult: RoomDevice)

}
