/*
 * Draws concentric circles at the view's center that grow from mRadiusMin to mRadiusMax while
 * fading out. A CountDownTimer ticking every 16 ms advances the radii in mWaveList and
 * invalidates, and onDraw paints one circle per entry. Waves are released one after another, and a
 * wave past mRadiusMax is reset and queued again.
 */
package com.galvilio.norleRix.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import com.galvilio.norleRix.utils.LogHelper
import kotlin.jvm.JvmOverloads

class MainWaveView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {

    private var waveActive = false
    private val paint = Paint()
    var mWaveColor = Color.parseColor("#225b6f")

    var mRadiusMin = 100f
    var mRadiusMax = 500f

    var mWaveInterval = 240f

    var mBgColor = 0x000000

    var speed = 2f

    private val mWaveList = ArrayList<Float>()

    init {
        fillWaves(mWaveList)
        // The paint color is copied once here, so later changes to mWaveColor do not reach paint.
        paint.color = mWaveColor
    }

    /**
     * Alpha fades linearly with radius: 120 at r = 0, 96 at the default minimum of 100, and 0 at
     * mRadiusMax.
     */
    private fun alphaForRadius(r: Float): Int {
        val alpha = 120
        return (alpha * ((mRadiusMax - r) / mRadiusMax)).toInt()
    }

    private fun fillWaves(waveList: ArrayList<Float>) {
        // With the defaults, (500 - 100) / 240 = 1.67 truncates to 1, and adding 2 gives 3 waves.
        // Radius changes take effect only on restartWaves.
        val waves = ((mRadiusMax - mRadiusMin) / mWaveInterval).toInt() + 2
        for (i in 1..waves) {
            waveList.add(mRadiusMin)
        }
    }

    fun restartWaves() {
        waveTimer.cancel()
        mWaveList.clear()
        fillWaves(mWaveList)
        waveTimer.start()
    }

    private val waveTimer = object : CountDownTimer(5 * 60 * 1000, 16) {// 16ms per tick
        override fun onFinish() {
            LogHelper.logInfo("mainv", "onFinish")
            waveActive = false
            // restartWaves starts the timer again, so the waves loop in five-minute runs.
            restartWaves()
        }

        override fun onTick(millisUntilFinished: Long) {
            waveActive = true
            // Grow waves until one is still inside the first interval
            for (index in 0 until mWaveList.size) {
                mWaveList[index] = mWaveList[index] + speed
                if (mWaveList[index] < mRadiusMin + mWaveInterval)
                    break
            }
            // Index 0 holds the outermost wave; once it passes mRadiusMax it is reset and rotated
            // to the end, where it waits to be released.
            if (mWaveList[0] > mRadiusMax) {
                mWaveList[0] = mRadiusMin
                val rotated = mWaveList.rotate()
                mWaveList.clear()
                mWaveList.addAll(rotated)
            }
            invalidate()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // waveActive is set only in onTick, so reattaching resumes waves that were already running
        // but never starts them; start runs the full five minutes again.
        if (waveActive) waveTimer.start()
    }

    override fun onDetachedFromWindow() {
        waveTimer.cancel()
        super.onDetachedFromWindow()
    }

    private fun ArrayList<Float>.rotate(): ArrayList<Float> {
        val r = ArrayList<Float>()
        for (i in 1..<this.size) {
            r.add(this[i])
        }
        r.add(this[0])
        return r
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(mBgColor)
        val centerX = (canvas.width / 2).toFloat()
        val centerY = (canvas.height / 2).toFloat()
        // Entries run from outermost to innermost, and Paint fills by default, so smaller circles
        // are drawn over larger ones.
        mWaveList.forEachIndexed { index, element ->
            paint.alpha = alphaForRadius(mWaveList[index])
            canvas.drawCircle(centerX, centerY, mWaveList[index], paint)
        }
    }
}
