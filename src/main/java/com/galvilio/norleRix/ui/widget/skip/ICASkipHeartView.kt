package com.galvilio.norleRix.ui.widget.skip

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** The heart rate during a session: a red heart and the beats per minute, "--" while none is known. */
class ICASkipHeartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setHrData(0)
    }

    fun setHrData(hr: Int) {
        text = "\u2665 " + if (hr > 0) hr.toString() else "--"
        setTextColor(if (hr > 0) Color.parseColor("#FF4D4F") else Color.GRAY)
    }
}
