package com.galvilio.norleRix.ui.mode

import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import android.os.CountDownTimer
import androidx.appcompat.widget.AppCompatTextView
import app.typeface.FontHolder
import app.theme.ThemeManager
import com.github.dalnebex.mvi.base.view.activity.AutoDisposeNoSwipeActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.VoiceBCSettingParams
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SkipUtils

class ReadyGoActivity : AutoDisposeNoSwipeActivity() {

    companion object ReadyGoCompanion {

    }

    private var countDownTimer: CountDownTimer? = null
    private var voiceSettings : VoiceBCSettingParams? = null
    private val tickIntervalMs : Long = 1000

    /**
     * Posts code 715 with the number shown, only when isOpenTotal is true in the settings read at
     * onCreate.
     */
    private fun sendCountdownEvent(nNumber: Int){
        if (voiceSettings?.isOpenTotal==true) {
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCPlayCountNumber, nNumber))
        }
    }

    private fun sendGoEvent(){
        // Code 702 always carries -1 and follows the same isOpenTotal rule as the countdown event.
        if (voiceSettings?.isOpenTotal==true) {
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCStart, -1))
        }
    }

    val logTag = "ReadyGoActivity"

    /**
     * Back is consumed without finishing, so only onFinish closes this screen.
     */
    override fun onBackPressed() {
        LogHelper.logInfo(logTag, "onBackPressed()")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ready_go)


        // voiceSettings must be set here because the countdown below reads it with !!.
        voiceSettings = BaseApplication.getInstance().getVoiceParams().clone()



        val tv_ready_font = findViewById<AppCompatTextView>(R.id.tv_ready)
        FontHolder.applyDinBold(tv_ready_font)

        // One second more than the setting leaves a tick for GO. With skipStartCountdown 3, the
        // timer runs 4000 ms in 1000 ms ticks.
        val countdown  = voiceSettings!!.skipStartCountdown+1

        countDownTimer = object: CountDownTimer(countdown*tickIntervalMs,tickIntervalMs){
            override fun onTick(millisUntilFinished: Long) {
                val countdownIndex = SkipUtils.toSecondsIndex(millisUntilFinished)
                LogHelper.logInfo("ICACourseCountdownView","CountDownTimer countdown:${countdownIndex} mill:${millisUntilFinished}")

                // Ticks for which SkipUtils.isUnder100 is true change no text and post no event.
                if (SkipUtils.isUnder100(millisUntilFinished)) {
                    return
                }

                if (countdownIndex == 0){
                    findViewById<AppCompatTextView>(R.id.tv_ready).text = "GO"

                    sendGoEvent()
                }else{
                    findViewById<AppCompatTextView>(R.id.tv_ready).text = countdownIndex.toString()
                    sendCountdownEvent(countdownIndex.toString().toInt())
                }

                LogHelper.logInfo(logTag, "countDownTimer onTick()$millisUntilFinished")

            }

            // RESULT_OK is set only when the countdown runs out, since back presses are ignored.
            override fun onFinish() {
                setResult(RESULT_OK)
                finish()
                LogHelper.logInfo(logTag, "countDownTimer onFinish()")
            }


        }
        countDownTimer?.start()
    }
}
