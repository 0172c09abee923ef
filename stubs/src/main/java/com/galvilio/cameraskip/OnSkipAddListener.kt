// Stand-in for the camera skip SDK's callback (not in the repo): a skip counted, the readiness of
// the person in view changed, the frame rate.
package com.galvilio.cameraskip

import com.galvilio.cameraskip.analyze_skip.SkipFrame

interface OnSkipAddListener {
    fun onAddSkipCount()

    fun onReadyStatusChangeListener(nReadyStatus: Int, skipFrame: SkipFrame?)

    fun onFPSListener(nFPS: Int)
}
