package com.galvilio.norleRix.ui.mode.skip_broadcast

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.device.listener.SkipDeviceManager
import app.theme.ThemeManager
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.ui.bindaccount.base.BaseRepository
import com.galvilio.norleRix.utils.StringResUtils
import org.greenrobot.eventbus.EventBus

/**
 * The guide before a session with a broadcast rope. Such a rope is only listened to, so the screen
 * shows how to start and waits: the first record a rope sends opens the session with that rope's
 * mac. Before a fixed training ("INTENT_FROM" 6001, the training set in TrainingManager) that is
 * the training; for the other sessions ("INTENT_SKIP_MODE") the broadcast skip screen, which closes
 * this guide when it starts.
 */
class SkipBCGuideActivity : BaseEasyActivity() {
    lateinit var repository: BaseRepository

    override fun getLayoutId(): Int = R.layout.activity_skip_bc_guide

    private val firstData = FirstRecordListener(this, ::startSession)

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        // No session runs while the guide waits.
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, false))
        tv(R.id.tv_guide_one).text = StringResUtils.getTranslatedString(2131953231)
        tv(R.id.tv_guide_two).text = StringResUtils.getTranslatedString(2131953234)
        tv(R.id.tv_guide_three).text = StringResUtils.getTranslatedString(2131953233)
        LottieCompositionFactory.fromAsset(this, "animation/skip.json").addListener {
            v<LottieAnimationView>(R.id.animation_view).apply { setComposition(it); playAnimation() }
        }
        SkipDeviceManager.getManager().addSkipDataDelegate(firstData)
    }

    private fun startSession(mac: String) {
        SkipDeviceManager.getManager().removeSkipDataDelegate(firstData)
        if (intent.getIntExtra("INTENT_FROM", 0) != 6001) {
            startActivity(Intent(this, SkipBCSkipActivity::class.java).putExtra("mac", mac)
                .putExtra("INTENT_SKIP_MODE", intent.getIntExtra("INTENT_SKIP_MODE", 0)).putExtra("SKIP_DATA", RoomSkip()))
            return
        }
        SkipBCTrainingSkipActivity.launch(this, Intent(this, SkipBCTrainingSkipActivity::class.java).putExtra("mac", mac))
        finish()
    }

    override fun onDestroy() {
        SkipDeviceManager.getManager().removeSkipDataDelegate(firstData)
        super.onDestroy()
    }

    companion object {
        fun start(activity: FragmentActivity, intent: Intent) = activity.startActivity(intent)
    }
}
