/*
 * Shows the speed-challenge medal ladder. It has a header for the user's current level, nine fixed
 * cards for the speed levels, and a go button that starts a challenge attempt. onCreate builds the
 * views from whatever MedalManager already holds, then subscribes render to the view model and
 * feeds it intents that begin with InitialIntent. A successful initial load refills MedalManager
 * and rebinds the header and cards. The go button opens a skip screen when BaseApplication reports
 * initialized, and otherwise offers a dialog, permission and camera route. EventBus codes 6661 and
 * 5113 re-run that camera route or rebind the level views.
 */
package com.galvilio.norleRix.ui.tab.madal.challenge

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import com.galvilio.norleRix.ui.tab.madal.MedalIntent
import app.medal.MedalViewState
import app.typeface.FontHolder
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.page.PermissionHelper
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideChallengeActivity
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeAssessmentActivity
import com.galvilio.norleRix.ui.tab.madal.MedalViewModel
import com.galvilio.norleRix.ui.tab.skip_ai.SkipAiSkipActivity
import com.galvilio.norleRix.ui.widget.challenge.ICMChallengeSpeedCardLayout
import com.galvilio.norleRix.utils.DialogHelper
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.madel.MedalManager
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ChallengeSpeedLevelActivity : BaseActivity<MedalIntent, MedalViewState>() {
    override fun A(): Int = R.layout.activity_challenge_speed_level

    /**
     * This is lateinit and is read in onCreate, so it must be assigned before the states
     * subscription runs or access throws.
     */
    lateinit var mViewModel: MedalViewModel
    /**
     * Created in onCreate before setupViews. onRequestPermissionsResult forwards results to it, so
     * its callback in requestSkipAiPermission can fire.
     */
    lateinit var requestSkipAIPermissionManager: PermissionHelper

    /**
     * Passed to DialogHelper when the device dialog is shown. It is dismissed in onDestroy if it
     * is non-null, as is secondaryDialog.
     */
    private var dialog: MaterialDialog? = null
    private var secondaryDialog:MaterialDialog? = null

    companion object {
        /**
         * Only starts the intent it is given, so the caller must build the full intent with its
         * extras.
         */
        fun launch(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    /**
     * Merged into intents(), so anything emitted on these subjects reaches the view model after
     * InitialIntent.
     */
    private val updateCountSubject = PublishSubject.create<MedalIntent.UpdateMedalCountIntent>()
    private val settingSubject = PublishSubject.create<MedalIntent.SettingIntent>()
    /**
     * The card views in display order. bindSpeedCards fills card i from level i, so the
     * speed-level list must have at most nine entries.
     */
    private val cardIds = arrayOf(
        R.id.cl_challenge_speed_card_1,
        R.id.cl_challenge_speed_card_2,
        R.id.cl_challenge_speed_card_3,
        R.id.cl_challenge_speed_card_4,
        R.id.cl_challenge_speed_card_5,
        R.id.cl_challenge_speed_card_6,
        R.id.cl_challenge_speed_card_7,
        R.id.cl_challenge_speed_card_8,
        R.id.cl_challenge_speed_card_9,
    )
    /**
     * Filled once in setupViews in cardIds order. It must be filled before any bindSpeedCards or
     * scrollToCurrentLevel call indexes it.
     */
    private var speedCards = ArrayList<ICMChallengeSpeedCardLayout>()

    /**
     * Shared level store. Every header and card bind reads its lists, and render replaces them
     * after the initial load.
     */
    private val medalManager = MedalManager.getInstance();

    override fun intents(): Observable<MedalIntent> {
        // startWith makes InitialIntent the first emission, so the view model starts loading as
        // soon as bindIntents subscribes.
        return Observable.mergeArray<MedalIntent>(
            updateCountSubject, settingSubject
        ).startWith(MedalIntent.InitialIntent)
    }

    override fun render(state: MedalViewState) {
        // Only InitialSuccess is handled, and every other UI event is ignored.
        if (state.uiEvent is MedalViewState.MedalUiEvent.InitialSuccess) {
            val uiEvent = (state.uiEvent as MedalViewState.MedalUiEvent.InitialSuccess)
            // A null medal list becomes an empty list, so the header then shows the "none" text
            // and no cards are filled.
            medalManager.initLists(uiEvent.response.medals ?: ArrayList())
            bindCurrentLevel()
            bindSpeedCards()
        }
    }

    private fun setupViews() {
        // Sizes scale with a 375-unit design width, using integer division. For example, a 750 px
        // wide screen gives a header of 750*230/375 = 460 px and a background of 2788 px.
        findViewById<ConstraintLayout>(R.id.rl_header).layoutParams.height =
            ScreenUtils.getAppScreenWidth() * 230 / 375
        findViewById<ImageView>(R.id.iv_bg).layoutParams.height =
            ScreenUtils.getAppScreenWidth() * 1394 / 375

        findViewById<RelativeLayout>(R.id.rl_challenge_go).background = ViewHelper
            .createRoundedDrawable(
                ColorUtils.getColor(R.color.challenge_go_bg),
                SizeUtils.dp2px(4f),
            )
        ViewHelper
            .tintImageViews(
                ColorUtils.getColor(R.color.blue_88a7ee),
                findViewById<ImageView>(R.id.iv_challenge_light),
            )

        findViewById<RelativeLayout>(R.id.rl_challenge_go).onClick {
            startChallenge()
        }

        cardIds.forEach {
            // The cast throws if an id in cardIds does not resolve to an
            // ICMChallengeSpeedCardLayout.
            speedCards.add(findViewById<View>(it) as ICMChallengeSpeedCardLayout)
        }

        // Binds from the data MedalManager already has, before the view model answers. render
        // binds again once the load succeeds.
        bindCurrentLevel()

        bindSpeedCards()

        FontHolder.applyDingTalk(findViewById<TextView>(R.id.tv_challenge_speed_duan_value))

        bindTexts()
        // This share button is visible only when bindCurrentLevel finds a current level.
        findViewById<QMUIRadiusImageView>(R.id.tool_bar_img).onClick {
            Intent(this, ICAShareTemplateActivity::class.java).apply {
                putExtra("INTENT_SHARE_TYPE", 6009)
                putExtra("type", 5)
            }.also {
                ICAShareTemplateActivity.start(this, it)
            }
        }
        findViewById<ImageView>(R.id.back).onClick {
            onBackPressed()
        }
        findViewById<LinearLayoutCompat>(R.id.ll_challenge_speed_assessment_criteria).onClick {
            val cur = medalManager.getFirstSpeedLevel()
            // If no first speed level exists, the tap does nothing.
            cur?.let {
                Intent(this, DynamicChallengeAssessmentActivity::class.java).also { intent ->
                    intent.putExtra("INTENT_Medal", it)
                    DynamicChallengeAssessmentActivity.start(this, intent)
                }
            }
        }
        // A one-shot listener removes itself first, so the scroll runs once, after the first
        // layout, when the card tops are known.
        findViewById<ConstraintLayout>(R.id.cl_content).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<ConstraintLayout>(R.id.cl_content).viewTreeObserver.removeOnGlobalLayoutListener(
                    this
                )
                scrollToCurrentLevel()
            }
        })
    }

    private fun scrollToCurrentLevel() {
        // Skipped while the scroll view has no height. Otherwise it centers the next challengeable
        // card: a card top of 1200 with a viewport of 800 scrolls to 1200 - 400 = 800.
        // getNextChallengeSpeedPosition must fall within 0..8 to index speedCards.
        if (findViewById<NestedScrollView>(R.id.nsv).height > 0) {
            var postion =
                speedCards[medalManager.getNextChallengeSpeedPosition()].top - findViewById<NestedScrollView>(
                    R.id.nsv
                ).height / 2
            LogHelper.logInfo(logTag, "moveTo:$postion")
            findViewById<NestedScrollView>(R.id.nsv).scrollTo(0, postion)
        }
    }

    private fun startChallenge() {
        // When the app is not initialized, a dialog is shown instead, and its button leads to the
        // camera flow in onCameraDialogClick.
        if (!BaseApplication.instance.isInitialized) {
            DialogHelper.createInstance().setActivity(this)
                .showColoredDialog(
                    dialog,
                    StringResUtils.getTranslatedString(R.string.bg_control_bt_skip_times_device_dialog_title),
                    StringResUtils.getTranslatedString(R.string.bgd_go_find),
                    R.color.main_color
                ) {
                    onCameraDialogClick(it)
                }
            return
        }
        // Picks the last level that can be challenged for type 5. If there is none, the button
        // does nothing.
        val cur = medalManager.getLastCanChallengeByType(5)
        cur?.let {
            // Subtype 1 goes to the guide screen. The return stops the skip-mode screen from
            // opening as well.
            if (SpHelper.getCommunicationSubType() == 1) {
                Intent(this, SkipBCGuideChallengeActivity::class.java).also { intent ->
                    intent.putExtra("Metal", it)
                    SkipBCGuideChallengeActivity.start(this, intent)
                }
                return
            }
            Intent(this, SkipModeNewActivity::class.java).apply {
                putExtra("mac", BaseApplication.instance.language)
                putExtra("type", 9)
                putExtra("Metal", it)
            }.also { intent ->
                SkipModeNewActivity.start(this, intent)
            }
        }
    }

    private fun onCameraDialogClick(d: View) {
        // A stored value of -1 means the video setting was never saved, so the setting dialog is
        // shown before permissions are requested.
        if (SpHelper.getIntWithDefault(
                "sp_skip_ai_record_video_set",
                -1
            ) == -1
        ) {
            showPermissionDialog()
        } else {
            requestSkipAiPermission()
        }
    }

    private fun showPermissionDialog() {
        DialogHelper.createInstance().setActivity(this).showVideoSetDialog(secondaryDialog) {
            onVideoSetConfirmed(it)
        }
    }

    private fun onVideoSetConfirmed(dialog: View) {
        requestSkipAiPermission()
    }

    private fun requestSkipAiPermission() {
        // Passes true as the first argument only when the stored setting equals 1. The callback
        // checks camera permission again and starts the AI skip screen only if it is granted and a
        // challengeable level exists.
        requestSkipAIPermissionManager.requestPermissions(
            SpHelper.getInt("sp_skip_ai_record_video_set") == 1, true
        ) {
            if (PermissionHelper.isCameraPermissionGranted(this)) {
                val intent = Intent(this, SkipAiSkipActivity::class.java)
                medalManager.getLastCanChallengeByType(5)?.let {
                    // Uses type 9 and the "Metal" key, like the skip-mode path, for the chosen
                    // level.
                    intent.putExtra("type", 9)
                    intent.putExtra("Metal", it)
                    SkipAiSkipActivity.start(this, intent)
                }
            }
        }
    }

    private fun bindTexts() {
        findViewById<QMUIAlphaTextView>(R.id.toolbar_title).text = StringResUtils.getTranslatedString(R.string.challenge_name_speed)
        findViewById<TextView>(R.id.tv_challenge_speed_duan_value).text =
            StringResUtils.getTranslatedString(R.string.challege_goal_speed)
        // Adds a colon because the level name is shown in a separate view right after this title.
        findViewById<TextView>(R.id.tv_challenge_speed_current_duan_title).text =
            StringResUtils.getTranslatedString(R.string.challege_current_speed) + ":"
        findViewById<TextView>(R.id.tv_challenge_speed_assessment_criteria).text =
            StringResUtils.getTranslatedString(R.string.challege_assessment_criteria)
        findViewById<TextView>(R.id.tv_challenge_go).text = StringResUtils.getTranslatedString(R.string.going)
    }

    private fun bindCurrentLevel() {
        // With a current level, this shows the share button, the highlighted medal and the name
        // resolved from code_key. Without one, it hides sharing, shows the "none" text and
        // previews the first level's normal icon.
        var cur = medalManager.getLastSpeedLevel()
        cur?.let {
            findViewById<QMUIRadiusImageView>(R.id.tool_bar_img).visibility = View.VISIBLE
            ImageLoader.loadMedal(it.highlighturl, findViewById(R.id.iv_challenge_speed_logo))
            findViewById<TextView>(R.id.tv_challenge_speed_current_duan_value).text =
                StringResUtils.getStringByKey(it.code_key)
        } ?: run {
            findViewById<QMUIRadiusImageView>(R.id.tool_bar_img).visibility = View.GONE
            findViewById<TextView>(R.id.tv_challenge_speed_current_duan_value).text =
                StringResUtils.getTranslatedString(R.string.challege_assessment_none)
            cur = medalManager.getFirstSpeedLevel()
            cur?.let {
                ImageLoader.loadMedal(it.normalurl, findViewById(R.id.iv_challenge_speed_logo))
            }
        }
    }

    private fun bindSpeedCards() {
        // The size is read once, and each iteration checks the index against the list again before
        // indexing it. Each card's tag is set to the level id.
        val size = medalManager.getListSpeedLevel().size
        for (i in 0 until size) {
            if (i < medalManager.getListSpeedLevel().size) {
                speedCards[i].tag = medalManager.getListSpeedLevel()[i].id
                speedCards[i].setData(medalManager.getListSpeedLevel()[i])
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The registration check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        requestSkipAIPermissionManager = PermissionHelper(this)
        // setupViews must run before the view model subscription so that speedCards is filled
        // before render calls bindSpeedCards.
        setupViews()
        // Paired with the false post in onDestroy, so subscribers see when this screen opens and
        // closes.
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, true))
        // AutoDispose ends the state subscription according to scopeProvider.
        mViewModel.states.`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(::render)
        mViewModel.bindIntents(intents())
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        dialog?.dismiss()
        secondaryDialog?.dismiss()
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, false))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        requestSkipAIPermissionManager.onPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Runs on the main thread because both branches touch views. Code 5113 rebinds from
     * MedalManager's current lists without reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {
            6661 -> {
                requestSkipAiPermission()
            }

            5113 ->{
                bindCurrentLevel()
                bindSpeedCards()
            }
        }
    }
}
