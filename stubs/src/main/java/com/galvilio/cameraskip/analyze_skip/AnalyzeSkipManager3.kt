// Plain stand-in for the camera skip SDK's skip analysis (not in the repo; no analysis is
// rebuilt): it tells whether the person in each analysed frame is ready, meaning found, and in
// the frame, meaning the head, shoulders and an ankle are all found inside the image. It counts
// no skips.
package com.galvilio.cameraskip.analyze_skip

import com.galvilio.cameraskip.OnSkipAddListener
import com.galvilio.cameraskip.data.BodyPart
import com.galvilio.cameraskip.data.Person

class AnalyzeSkipManager3 private constructor() {
    private var listener: OnSkipAddListener? = null
    private var status = STATUS_NOT_READY

    fun setOnSkipAddListener(listener: OnSkipAddListener?) {
        this.listener = listener
    }

    fun analyze(person: Person, imageWidth: Int, imageHeight: Int) {
        val frame = SkipFrame(person, imageWidth, imageHeight)
        val inRect = listOf(BodyPart.LEFT_EAR, BodyPart.LEFT_SHOULDER, BodyPart.RIGHT_SHOULDER, BodyPart.LEFT_ANKLE)
            .all { part ->
                val p = frame.getXY(part)
                frame.isPartValid(part) && p.x in 0f..imageWidth.toFloat() && p.y in 0f..imageHeight.toFloat()
            }
        val next = when {
            inRect -> STATUS_READY_IN_RECT
            person.score >= SkipFrame.MIN_SCORE -> STATUS_READY
            else -> STATUS_NOT_READY
        }
        if (next != status) {
            status = next
            listener?.onReadyStatusChangeListener(status, frame)
        }
    }

    companion object {
        const val STATUS_NOT_READY = 0
        const val STATUS_READY = 1
        const val STATUS_READY_IN_RECT = 2

        private val INSTANCE = AnalyzeSkipManager3()

        @JvmStatic
        fun getInstance(): AnalyzeSkipManager3 = INSTANCE

        @JvmStatic
        fun isReady(status: Int): Boolean = status >= STATUS_READY

        @JvmStatic
        fun isReadyAndInRect(status: Int): Boolean = status == STATUS_READY_IN_RECT
    }
}
