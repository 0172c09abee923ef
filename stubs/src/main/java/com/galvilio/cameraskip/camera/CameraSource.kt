// Plain stand-in for the camera skip SDK's camera source (not in the repo; no camera is rebuilt):
// it keeps the view, facing and listeners the app hands in, opens no camera and so delivers no
// frames, people or frame rate.
package com.galvilio.cameraskip.camera

import android.graphics.Bitmap
import android.view.SurfaceView
import com.galvilio.cameraskip.data.Person
import com.galvilio.cameraskip.ml.PoseDetector

class CameraSource(
    private val surfaceView: SurfaceView,
    private val isFrontCamera: Boolean,
    private val listener: CameraSourceListener?
) {
    interface CameraSourceListener {
        fun onFPSListener(fps: Int)

        fun onDetectedInfo(personScore: Float?, poseLabels: List<Pair<String, Float>>?)

        fun onPersonInfo(persons: List<Person>)
    }

    interface RefreshFrameListener {
        fun onRefresh(bitmap: Bitmap)
    }

    var detector: PoseDetector? = null
    var refreshFrameListener: RefreshFrameListener? = null

    /** Sizes of the camera image and preview; 0 while no camera is open, as here. */
    var imageWidth = 0
        private set
    var imageHeight = 0
        private set
    var previewWidth = 0
        private set
    var previewHeight = 0
        private set

    fun prepareCamera() {}

    suspend fun initCamera() {}

    fun resume() {}

    fun close() {
        detector?.close()
        detector = null
    }
}
