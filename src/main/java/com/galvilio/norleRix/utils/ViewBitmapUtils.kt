package com.galvilio.norleRix.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** A picture of a laid-out view (the share screens save and share it); null before it has a size. */
object ViewBitmapUtils {
    @JvmStatic
    fun getViewBitmap(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
