// Plain stand-in for the camera skip SDK's MoveNet pose model (not in the repo; no model is
// rebuilt): a detector that finds no one in any frame.
package com.galvilio.cameraskip.ml

import android.content.Context
import android.graphics.Bitmap
import com.galvilio.cameraskip.data.Device
import com.galvilio.cameraskip.data.Person

enum class ModelType { Lightning, Thunder }

interface PoseDetector {
    fun estimatePoses(bitmap: Bitmap): List<Person>

    fun close()
}

class MoveNet private constructor(val device: Device, val modelType: ModelType) : PoseDetector {
    override fun estimatePoses(bitmap: Bitmap): List<Person> = emptyList()

    override fun close() {}

    companion object {
        @JvmStatic
        fun create(context: Context, device: Device, modelType: ModelType): MoveNet = MoveNet(device, modelType)
    }
}
