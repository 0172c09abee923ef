// Plain stand-in for the camera skip SDK's pose data (not in the repo; no model is rebuilt): the
// body parts, the points found on them and the people they make up.
package com.galvilio.cameraskip.data

import android.graphics.PointF

enum class BodyPart {
    NOSE, LEFT_EYE, RIGHT_EYE, LEFT_EAR, RIGHT_EAR, LEFT_SHOULDER, RIGHT_SHOULDER, LEFT_ELBOW,
    RIGHT_ELBOW, LEFT_WRIST, RIGHT_WRIST, LEFT_HIP, RIGHT_HIP, LEFT_KNEE, RIGHT_KNEE, LEFT_ANKLE,
    RIGHT_ANKLE
}

/** Where a pose model runs. */
enum class Device { CPU, GPU }

data class KeyPoint(val bodyPart: BodyPart, val coordinate: PointF, val score: Float)

data class Person(val keyPoints: List<KeyPoint>, val score: Float)
