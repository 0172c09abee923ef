/*
 * Shows a full-screen 3-2-1-GO countdown before a challenge and then closes with RESULT_OK.
 * onCreate fills the header from the "Metal" parcelable and takes the voice settings from the
 * application. It then starts a one-second CountDownTimer whose ticks update the big label and,
 * when voice is on, post count or start events on the EventBus. The back key is swallowed, so on
 * this screen the countdown ends only through onFinish or destruction. onDestroy cancels the timer
 * so it cannot finish a screen that is already gone.
 */
package com.galvilio.norleRix.ui.mode

import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.theme.ThemeManager
import app.typeface.FontHolder
import com.github.dalnebex.mvi.base.view.activity.AutoDisposeNoSwipeActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.VoiceBCSettingParams
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.madel.MedalManager

class ReadyGoChallengeActivity : AutoDisposeNoSwipeActivity() {

    companion object ReadyGoChallengeCompanion {

    }

    private var countDownTimer: CountDownTimer? = null
    private var voiceSettings : VoiceBCSettingParams? = null
    /**
     * Tick length, and also the unit for the total timer length in onCreate.
     */
    private val tickIntervalMs : Long = 1000

    /**
     * voiceSettings stays null until onCreate assigns it; while null, or when isOpenTotal is
     * false, no voice event is posted.
     */
    private fun sendCountdownEvent(nNumber: Int){
        if (voiceSettings?.isOpenTotal==true) {
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCPlayCountNumber, nNumber))
        }
    }

    /**
     * Sends -1 as the payload, because the start event carries no number.
     */
    private fun sendGoEvent(){
        if (voiceSettings?.isOpenTotal==true) {
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCStart, -1))
        }
    }

    val logTag = "ReadyGoChallengeActivity"

    /**
     * super is not called, so pressing back only logs and the countdown keeps running.
     */
    override fun onBackPressed() {
        LogHelper.logInfo(logTag, "onBackPressed()")

    }

    private val medalManager = MedalManager.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ready_go_challenge)
        // Stops any voice playback before the countdown's own voice events begin.
        EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCStopPlay, -1))


        val challengeItem = intent.getParcelableExtra<RoomMetal>("Metal")
        challengeItem?.let { item ->
            // types 5 to 8 show a description and a logo loaded from a url
            if (item.type != 5 && item.type != 6 && item.type != 7 && item.type != 8){

                findViewById<ImageView>(R.id.iv_challenge_logo).setImageResource(medalManager.getResChallengeByID(item.id))
                findViewById<TextView>(R.id.tv_challenge_title).text = StringResUtils.getFinishItemText(this@ReadyGoChallengeActivity,item.code_key)
            }else{
                findViewById<ImageView>(R.id.iv_challenge_title_decorate_left).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_challenge_title_decorate_right).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_challenge_title).text = StringResUtils.getStringByKey(item.code_key)

                findViewById<TextView>(R.id.tv_challenge_title_description).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_challenge_title_description).text = medalManager.getTitleMedalReady(item)

                val url = item.highlighturl
                ImageLoader.loadImage(url,findViewById<ImageView>(R.id.iv_challenge_logo))
            }

        }

        // Assigned before the timer starts, so every tick reads these settings.
        voiceSettings = BaseApplication.getInstance().getVoiceParams().clone()



        val tv_ready_font = findViewById<AppCompatTextView>(R.id.tv_ready)
        FontHolder.applyDinBold(tv_ready_font)

        // countdownStart is declared at the bottom of the class, but property initializers run at
        // construction, before onCreate, so it is 3 here. That gives countdown = 4, a timer of 4 ×
        // 1000 = 4000 ms.
        val countdown  = countdownStart+1

        countDownTimer = object: CountDownTimer(countdown*tickIntervalMs,tickIntervalMs){
            override fun onTick(millisUntilFinished: Long) {
                // The index from SkipUtils picks the label: 0 shows "GO" and fires the start
                // event, and any other value is shown as the number and announced.
                val countdownIndex = SkipUtils.toSecondsIndex(millisUntilFinished)
                LogHelper.logInfo("ICACourseCountdownView","CountDownTimer countdown:${countdownIndex} mill:${millisUntilFinished}")

                // When SkipUtils.isUnder100 is true, the tick leaves both the label and the voice
                // events untouched.
                if (SkipUtils.isUnder100(millisUntilFinished)) {
                    return
                }

                if (countdownIndex == 0){
                    findViewById<AppCompatTextView>(R.id.tv_ready).text = "GO"
                    sendGoEvent()
                }else{
                    findViewById<AppCompatTextView>(R.id.tv_ready).text = countdownIndex.toString()
                    // The toString().toInt() round trip returns the same Int as countdownIndex.
                    sendCountdownEvent(countdownIndex.toString().toInt())
                }

                LogHelper.logInfo(logTag, "countDownTimer onTick()$millisUntilFinished")

            }

            // Runs after the full 4000 ms. The caller gets RESULT_OK with no data.
            override fun onFinish() {
                setResult(RESULT_OK)
                finish()
                LogHelper.logInfo(logTag, "countDownTimer onFinish()")
            }


        }
        countDownTimer?.start()
    }

    override fun onDestroy() {
        // Cancelling stops onFinish from calling setResult and finish after the activity is
        // destroyed. Clearing the field drops the anonymous timer, which holds a reference to this
        // activity.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    /**
     * Number of seconds counted down before "GO"; onCreate adds one extra tick for the GO step.
     */
    private val countdownStart : Int = 3
}
