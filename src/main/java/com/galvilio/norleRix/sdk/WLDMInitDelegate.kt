/*
 * Single callback reporting whether SDK start-up succeeded and whether scanning is needed.
 */
package com.galvilio.norleRix.sdk

interface WLDMInitDelegate {
    fun onSDKInit(isSuccess: Boolean, needScan: Boolean)
}
