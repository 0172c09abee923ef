/*
 * Shows the guide for one medal challenge and waits for the first record from a rope before
 * opening the skip screen. onCreate reads the medal, posts two EventBus events, fills the
 * challenge views and then registers firstData with SkipDeviceManager. firstData is built with
 * startSession as its callback, and startSession receives the rope's mac. It unregisters that same
 * listener, derives a skip mode from the medal's first condition and starts SkipBCSkipActivity.
 * onDestroy unregisters the listener again, which covers leaving the screen before any record
 * arrives.
 */
package com.galvilio.norleRix.ui.mode.skip_broadcast

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.madel.MedalManager
import app.di2.Repository
import app.device.listener.SkipDeviceManager
import org.greenrobot.eventbus.EventBus
import app.theme.ThemeManager

/**
 * Guide screen for the RoomMetal passed in the "Metal" extra. Without that extra the screen closes
 * before posting anything or touching views. As in SkipBCGuideActivity, the first record a rope
 * sends opens the broadcast skip screen with that rope's mac and the medal, which closes this guide.
 */
class SkipBCGuideChallengeActivity : BaseEasyActivity() {
    /**
     * Set only in onCreate. Every later metal!! relies on onCreate having returned early when the
     * extra was missing, since initChallengeView and startSession only run after that check.
     */
    private var metal: RoomMetal? = null
    lateinit var repository: Repository
    private val medalManager = MedalManager.getInstance()
    /**
     * Built once per activity so that the exact instance added in onCreate is also the one removed
     * in startSession and onDestroy.
     */
    private val firstData = FirstRecordListener(this, ::startSession)

    override fun getLayoutId(): Int {
        return 2131558441
    }

    override fun initData() {
        super.initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so it is in place before the base class
        // creates the window and views.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        metal =
            intent.getParcelableExtra<RoomMetal>("Metal")
        // Returning here skips both posts, the view setup and the listener registration. onDestroy
        // still removes firstData, although it was never added.
        if (metal == null) {
            finish()
            return
        }

        // The running flag is posted as false before the code 8001 event that carries the medal,
        // so subscribers see them in that order.
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, false))

        EventBus.getDefault().post(
            MessageEvent(
                8001,
                metal!!
            )
        )
        initChallengeView()
        // Registered last, so startSession cannot fire before metal is set and the views are
        // filled.
        SkipDeviceManager.getManager().addSkipDataDelegate(firstData)
    }

    /** The medal's first condition gives the mode, as for a connected rope: a time limit a timed session, a count limit a counted one. */
    private fun startSession(mac: String) {
        // Removed first so that further records from the rope do not start a second skip screen.
        SkipDeviceManager.getManager().removeSkipDataDelegate(firstData)
        val condition = metal!!.conditions?.firstOrNull()
        // Time wins over count: a condition with limit_time 60 and limit_count 100 gives 1. Both
        // at 0 gives 0, and an empty or null conditions list also gives 0.
        val mode = when {
            condition == null -> 0
            condition.limit_time > 0 -> 1
            condition.limit_count > 0 -> 2
            else -> 0
        }
        // The skip screen gets the medal back under the same "Metal" key, along with a fresh empty
        // RoomSkip as SKIP_DATA.
        startActivity(Intent(this, SkipBCSkipActivity::class.java).putExtra("mac", mac).putExtra("INTENT_SKIP_MODE", mode)
            .putExtra("Metal", metal).putExtra("SKIP_DATA", RoomSkip()))
    }

    override fun onDestroy() {
        SkipDeviceManager.getManager().removeSkipDataDelegate(firstData)
        super.onDestroy()
    }

    /**
     * 初始化challenge ui
     */
    private fun initChallengeView() {
        // The logo and title set here are the defaults. Types 5, 6 and 7 overwrite them below, and
        // the else branch sets the same values again.
        findViewById<ImageView>(R.id.iv_challenge_logo)
            .setImageResource(medalManager.getResChallengeByID(metal!!.id))
        findViewById<TextView>(R.id.tv_challenge_title).text =
            StringResUtils.getFinishItemText(this, metal!!.code_key)

        // The 5/6 and 7 branches do the same thing. They hide both title decorations, take the
        // title from getStringByKey, show the description from getTitleMedalReady, and load
        // highlighturl into the logo over the resource image.
        when (metal!!.type) {
            5, 6 -> {
                findViewById<ImageView>(R.id.iv_challenge_title_decorate_left).visibility =
                    View.INVISIBLE
                findViewById<ImageView>(R.id.iv_challenge_title_decorate_right).visibility =
                    View.INVISIBLE
                findViewById<TextView>(R.id.tv_challenge_title).text =
                    StringResUtils.getStringByKey(metal!!.code_key)
                findViewById<TextView>(R.id.tv_challenge_title_description).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.tv_challenge_title_description).text =
                    medalManager.getTitleMedalReady(
                        metal
                    )
                ImageLoader.display(metal!!.highlighturl, findViewById<ImageView>(R.id.iv_challenge_logo))
            }

            7 -> {
                findViewById<ImageView>(R.id.iv_challenge_title_decorate_left).visibility =
                    View.INVISIBLE
                findViewById<ImageView>(R.id.iv_challenge_title_decorate_right).visibility =
                    View.INVISIBLE
                findViewById<TextView>(R.id.tv_challenge_title).text =
                    StringResUtils.getStringByKey(metal!!.code_key)
                findViewById<TextView>(R.id.tv_challenge_title_description).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.tv_challenge_title_description).text =
                    medalManager.getTitleMedalReady(
                        metal
                    )
                ImageLoader.display(metal!!.highlighturl, findViewById<ImageView>(R.id.iv_challenge_logo))
            }

            else -> {
                findViewById<ImageView>(R.id.iv_challenge_logo)
                    .setImageResource(medalManager.getResChallengeByID(metal!!.id))
                findViewById<TextView>(R.id.tv_challenge_title).text =
                    StringResUtils.getFinishItemText(this, metal!!.code_key)
            }
        }
        // Runs for every medal type, after the branch has settled the title views.
        loadAnimation()
        setGuideTexts()
    }

    private fun loadAnimation() {
        // The composition loads from the asset in the background, and exactly one of the two
        // listeners handles the result.
        LottieCompositionFactory.fromAsset(this, "animation/skip.json")
            .addListener { composition -> onAnimationLoaded(composition) }
            .addFailureListener { throwable -> onAnimationFailed(throwable) }
    }

    private fun onAnimationLoaded(composition: LottieComposition) {
        findViewById<LottieAnimationView>(R.id.animation_view).apply {
            setComposition(composition)
            playAnimation()
        }
    }

    private fun onAnimationFailed(throwable: Throwable) {
        // The throwable is dropped and only a fixed message is logged, so the animation view stays
        // empty without any visible error.
        LogHelper.logInfo(logTag, "load animation fail")
    }

    private fun setGuideTexts() {
        findViewById<TextView>(R.id.tv_guide_one).text =
            StringResUtils.getTranslatedString(2131953231)
        findViewById<TextView>(R.id.tv_guide_two).text =
            StringResUtils.getTranslatedString(2131953234)
        findViewById<TextView>(R.id.tv_guide_three).text =
            StringResUtils.getTranslatedString(2131953233)
    }

    companion object {
        /**
         * Forwards an intent the caller builds. Without a "Metal" extra the screen closes right
         * after opening.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
}
