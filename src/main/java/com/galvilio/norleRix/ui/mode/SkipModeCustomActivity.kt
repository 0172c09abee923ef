/*
 * Lets the user enter a custom target, either a count or a duration in minutes and seconds, and
 * returns it to the caller. The "type" extra picks the mode: 1 means count and any other value
 * means time. Saved preferences prefill the fields, and the tip line and error toasts come from
 * translated strings. Confirm validates and clamps the input, puts it in a "value" extra, and
 * finishes with result code 30 for count or 29 for time. Back returns the same code with no extra.
 */
package com.galvilio.norleRix.ui.mode

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.github.dalnebex.mvi.base.view.activity.AutoDisposeActivity
import com.google.android.material.textfield.TextInputEditText
import com.galvilio.norleRix.R
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.layout.QMUIConstraintLayout

class SkipModeCustomActivity : AutoDisposeActivity() {

    companion object SkipModeCustomCompanion {

    }

    /**
     * Holds 1 until onCreate reads the "type" extra. The click handlers read it at click time, so
     * they see the value from the intent.
     */
    private var mode = 1
    private var countErrorMessage:String = ""
    private var timeErrorMessage:String = ""

    /**
     * Returns the mode's result code with an Intent that has no "value" extra, so the caller
     * receives the code without a number.
     */
    override fun onBackPressed() {
        if (mode==1){
            setResult(30,Intent())
        }else{
            setResult(29,Intent())
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_skip_custom_intensity)

        val countDownNumTitle = StringResUtils.getStringWithFallback("input_countdownNum_key",this,R.string.input_countdownNum)
        val countDownTimeTitle = StringResUtils.getStringWithFallback("input_countdownTime_key",this,R.string.input_countdownTime)
        val error = StringResUtils.getStringWithFallback("error_key",this,R.string.error)

        // Title and error text are joined with no separator between them.
        countErrorMessage= "${countDownNumTitle}${error}"
        timeErrorMessage= "${countDownTimeTitle}${error}"

        // This listener is replaced by the one set further down for the same view, because
        // setOnClickListener keeps only the last listener.
        findViewById<ImageView>(R.id.back).setOnClickListener {
            if (mode==1){
                setResult(30,Intent())
            }else{
                setResult(29,Intent())
            }
            finish()
        }
        val min = StringResUtils.getStringWithFallback("minute",this,R.string.minute)
        val sec = StringResUtils.getStringWithFallback("second",this,R.string.second)
        findViewById<QMUIAlphaTextView>(R.id.skipCustomTimeMin).text = min
        findViewById<QMUIAlphaTextView>(R.id.skipCustomTimeSec).text = sec


        findViewById<QMUIAlphaButton>(R.id.skipModeCustomConfirm).text = StringResUtils.getStringWithFallback("confirm",this,R.string.confirm)
        mode = intent.getIntExtra("type",1)



        if (mode==1){
            val countDownNum = countDownNumTitle

            // The displayed range 50-9999 matches the limits the confirm handler enforces.
            findViewById<QMUIAlphaTextView>(R.id.skipCustomTip).text = "$countDownNum(50-9999)"
            val value = SpHelper.getInt("SP_COUNT_DOWN_CUSTOM_SETTING")
            // A saved count is prefilled only when it is at least 50; below that the field is left
            // empty.
            if (value >= 50){
                findViewById<TextInputEditText>(R.id.skipCustomCountValue).setText(value.toString())

            }
        }else{
            val countDownTime = countDownTimeTitle
            findViewById<QMUIConstraintLayout>(R.id.skipCustomCountRoot).visibility = View.GONE
            findViewById<QMUIConstraintLayout>(R.id.skipCustomTimeRoot).visibility = View.VISIBLE
            // The tip shows 1 minute up to 99 minutes 59 seconds, which is 60 to 5999 seconds,
            // matching the confirm handler's bounds.
            findViewById<QMUIAlphaTextView>(R.id.skipCustomTip).text = "${countDownTime}1${min}-99${min}59${sec}"
            val value = SpHelper.getInt("SP_TIME_DOWN_CUSTOM_SETTING")
            // The saved value is total seconds split for the two fields. For example 125 becomes 2
            // minutes and 5 seconds, and values under 60 are not prefilled.
            if (value >= 60){
                val minValue = value /60
                val secValue = value%60
                findViewById<TextInputEditText>(R.id.skipCustomTimeMinValue).setText(minValue.toString())
                findViewById<TextInputEditText>(R.id.skipCustomTimeSecValue).setText(secValue.toString())

            }
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            if (mode==1){
                setResult(30,Intent())
            }else{
                setResult(29,Intent())
            }

            finish()

        }
        findViewById<QMUIAlphaButton>(R.id.skipModeCustomConfirm).setOnClickListener {
            val intent = Intent()
            if (mode==1){
                val numStr  = findViewById<TextInputEditText>(R.id.skipCustomCountValue).editableText.toString()
                if (numStr.isEmpty()){
                    ToastUtil.showShortToast(countErrorMessage)
                    return@setOnClickListener
                }
                // Parsed with toInt. A value below 50 shows the toast and keeps the screen open,
                // and a value above 9999 is clamped; for example 12000 is returned as 9999.
                var num = numStr.toInt()

                if (num<50){
                    ToastUtil.showShortToast(countErrorMessage)

                    return@setOnClickListener
                }
                if (num > 9999){
                    num = 9999
                }

                intent.putExtra("value",num)
                setResult(30,intent)
            }else{

                val min = findViewById<TextInputEditText>(R.id.skipCustomTimeMinValue).editableText.toString()
                // An empty field counts as 0, so leaving minutes blank and entering 90 seconds
                // gives 90.
                var minValue = 0
                if (min.isNotEmpty()){
                    minValue = min.toInt()
                }


                val sec = findViewById<TextInputEditText>(R.id.skipCustomTimeSecValue).editableText.toString()
                var secValue = 0
                if (sec.isNotEmpty()){
                    secValue = sec.toInt()
                }
                // Total seconds. For example, 1 min 30 s gives 90. Seconds are not limited to 59,
                // so 0 min 75 s gives 75 and is accepted.
                var value = minValue*60+secValue
                if (value < 60){
                    ToastUtil.showShortToast(timeErrorMessage)

                    return@setOnClickListener
                }
                // 5999 seconds is 99:59, the largest time allowed; any total of 6000 or more is
                // clamped to it.
                if (value >= 6000){
                    value = 5999
                }
                    intent.putExtra("value",value)

                setResult(29,intent)
            }
            // Reached only after a valid value is stored, because every rejected input returns
            // before this point.
            finish()
        }

    }
}
