// Plain stand-in for the camera skip SDK's analysed frame (not in the repo): the body points of
// one person in one frame.
package com.galvilio.cameraskip.analyze_skip

import android.graphics.PointF
import com.galvilio.cameraskip.data.BodyPart
import com.galvilio.cameraskip.data.Person

class SkipFrame(val person: Person, val imageWidth: Int, val imageHeight: Int) {
    /** The point of that part, or (0, 0) when the person has none. */
    fun getXY(part: BodyPart): PointF =
        person.keyPoints.firstOrNull { it.bodyPart == part }?.coordinate ?: PointF(0f, 0f)

    /** A part counts when it was found with a score of at least MIN_SCORE. */
    fun isPartValid(part: BodyPart): Boolean =
        person.keyPoints.any { it.bodyPart == part && it.score >= MIN_SCORE }

    companion object {
        const val MIN_SCORE = 0.3f
    }
}
