/*
 * Shows the speed-endurance medal ladder: a header with the current level and nine level cards
 * filled from MedalManager, plus a button that starts a challenge. onCreate builds the views,
 * posts a running event on EventBus, subscribes render to the view model's states and then binds
 * the intent stream, which begins with InitialIntent. An InitialSuccess state loads the medal
 * lists into the shared MedalManager and redraws the header and cards. EventBus messages either
 * trigger a redraw or start the camera permission flow. Starting a challenge opens a skip screen,
 * or, when the application is not initialized, goes through a tip dialog, a stored video setting
 * and a permission request before opening the AI skip screen.
 */
package com.galvilio.norleRix.ui.tab.madal.challenge

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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

class ChallengeSpeedEnduranceLevelActivity : BaseActivity<MedalIntent, MedalViewState>() {
    /**
     * Merged with settingSubject in createIntents, so anything emitted here reaches the view model
     * as an intent.
     */
    private val updateMedalCountSubject = PublishSubject.create<MedalIntent.UpdateMedalCountIntent>()
    private val settingSubject = PublishSubject.create<MedalIntent.SettingIntent>()
    /**
     * Kept in a field so onDestroy can dismiss it.
     */
    private var promptDialog:MaterialDialog?=null
    private var alertDialog:MaterialDialog?=null
    override fun A(): Int = R.layout.activity_challenge_speed_endurance_level
    lateinit var mViewModel: MedalViewModel
    /**
     * Order matters: index i here becomes index i of cardLayouts, which bindCards pairs with entry
     * i of listSpeedEnduranceLevel and the scroll step looks up by the position MedalManager
     * returns.
     */
    private val cardIds = arrayOf(
        R.id.card_level_1, R.id.card_level_2, R.id.card_level_3,
        R.id.card_level_4, R.id.card_level_5, R.id.card_level_6,
        R.id.card_level_7, R.id.card_level_8, R.id.card_level_9
    )
    /**
     * Filled once in initViews and empty before that, so bindCards and the scroll listener depend
     * on initViews having run.
     */
    private val cardLayouts = mutableListOf<ICMChallengeSpeedCardLayout>()
    /**
     * Shared singleton: render, the EventBus handler and the challenge launch all read its lists,
     * so lists loaded by render are what the next bindCards shows.
     */
    private val medalManager = MedalManager.getInstance()
    /**
     * Created in onCreate before initViews wires any click that can reach checkPermissionAndStart.
     */
    private lateinit var requestSkipAIPermissionManager: PermissionHelper
    /**
     * The leading InitialIntent makes the view model start loading as soon as intents are bound,
     * with no user action; the two subjects add later intents in arrival order.
     */
    fun createIntents(): Observable<MedalIntent> =
        Observable.mergeArray(
            updateMedalCountSubject,
            settingSubject
        ).startWith(MedalIntent.InitialIntent)

    /**
     * Only InitialSuccess is handled; other ui events leave the screen as it is. A null medals
     * list becomes an empty one, so initLists never gets null.
     */
    override fun render(state: MedalViewState) {
        when (val e = state.uiEvent) {
            is MedalViewState.MedalUiEvent.InitialSuccess -> {
                medalManager.initLists(e.response.medals ?: mutableListOf())
                bindHeader()
                bindCards()
            }
            else -> {}
        }
    }

    private fun initViews() {
        // 顶部高度 230/375
        val headerLp = findViewById<ConstraintLayout>(R.id.rl_header).layoutParams
        // Keeps the header at a 230:375 ratio to screen width: on a 1080 px wide screen,
        // 1080*230/375 = 662 after integer division.
        headerLp.height = ScreenUtils.getAppScreenWidth() * 230 / 375
        val ivBgLp = findViewById<ImageView>(R.id.iv_bg).layoutParams
        // Same scheme for the background image: 1080*1394/375 = 4014 px on a 1080 px wide screen.
        ivBgLp.height = ScreenUtils.getAppScreenWidth() * 1394 / 375

        // 按钮背景与图标色
        findViewById<RelativeLayout>(R.id.rl_challenge_go)
            .setBackgroundResource(R.drawable.bg_normal_black)
        ViewHelper.tintImageViews(
            ColorUtils.getColor(R.color.color_FFFFFF_100),
            findViewById(R.id.iv_challenge_light)
        )

        findViewById<RelativeLayout>(R.id.rl_challenge_go).onClick { startChallenge() }

        // 收集卡片
        cardIds.forEach { id -> cardLayouts.add(findViewById<View>(id) as ICMChallengeSpeedCardLayout) }

        // 绑定数据与文案
        bindHeader()
        // These two calls run before any InitialSuccess, so they show whatever MedalManager
        // already holds; render repeats them when fresh data arrives.
        bindCards()
        FontHolder.applyDingTalk(findViewById<TextView>(R.id.tv_challenge_speed_duan_value))
        bindTexts()

        // 分享页
        findViewById<QMUIRadiusImageView>(R.id.tool_bar_img).onClick {
            val intent = Intent(this, ICAShareTemplateActivity::class.java)
            // Both extras are passed to the share screen unchanged.
            intent.putExtra("INTENT_SHARE_TYPE", 6009)
            intent.putExtra("type", 6)
            ICAShareTemplateActivity.start(this@ChallengeSpeedEnduranceLevelActivity, intent)
        }


        // 返回按钮
        findViewById<ImageView>(R.id.back).onClick { onBackPressed() }

        // 评定标准页

        findViewById<LinearLayoutCompat>(R.id.ll_challenge_speed_assessment_criteria).onClick {
            // Does nothing when MedalManager has no first level, for example before its lists are
            // loaded.
            medalManager.firstSpeedEnduranceLevel?.let { med ->
                val intent =
                    Intent(
                        this@ChallengeSpeedEnduranceLevelActivity,
                        DynamicChallengeAssessmentActivity::class.java
                    )
                intent.putExtra("INTENT_Medal", med)
                DynamicChallengeAssessmentActivity.start(
                    this@ChallengeSpeedEnduranceLevelActivity,
                    intent
                )
            }
        }

        // 首次布局后滚动到下一段位
        findViewById<ConstraintLayout>(R.id.cl_content)
            .viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // The listener removes itself first, so the scroll runs only on the first layout
                // pass and later layouts keep the user's position.
                override fun onGlobalLayout() {
                    findViewById<ConstraintLayout>(R.id.cl_content)
                        .viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // 将下一段位滚到可视中心
                    val nsv = findViewById<NestedScrollView>(R.id.nsv)
                    // A zero height means the scroll view is not yet measured; skipping avoids
                    // scrolling against an unknown centre.
                    if (nsv.height > 0) {
                        val i = medalManager.getNextChallengeSpeedEndurancePosition()
                        // The returned position indexes cardLayouts, so it must lie in 0..8 or
                        // this lookup throws.
                        val cardTop = cardLayouts[i].top
                        // Puts the card top at the middle of the viewport: a card at top 1200 in
                        // an 800 px tall view scrolls to 1200 - 400 = 800.
                        val moveTo = cardTop - nsv.height / 2
                        LogHelper.logInfo(x(), "moveTo:" + moveTo)
                        findViewById<NestedScrollView>(R.id.nsv).scrollTo(0, moveTo)
                    }
                }
            })

        // Runs last, so its colours and tint replace anything set on these views earlier in
        // initViews.
        applyColors()
    }

    /**
     * Texts come from StringResUtils translations; the current-level title gets a trailing colon.
     */
    private fun bindTexts() {
        findViewById<QMUIAlphaTextView>(R.id.toolbar_title)
            .text = StringResUtils.getTranslatedString(R.string.dynamic_challengespeedendurancelevel_title)
        findViewById<TextView>(R.id.tv_challenge_speed_duan_value)
            .text = StringResUtils.getTranslatedString(R.string.dynamic_challengespeedendurancelevel_battle)
        findViewById<TextView>(R.id.tv_challenge_speed_current_duan_title)
            .text =
            StringResUtils.getTranslatedString(R.string.dynamic_challengespeedendurancelevel_current) + ":"
        findViewById<TextView>(R.id.tv_challenge_speed_assessment_criteria)
            .text = StringResUtils.getTranslatedString(R.string.dynamic_challengespeedendurancelevel_cri)
        findViewById<TextView>(R.id.tv_challenge_go)
            .text = StringResUtils.getTranslatedString(R.string.devices_btn_start)
    }

    /**
     * Binds card i to level i and tags it with that level's id. Only as many cards as there are
     * levels are touched; the remaining cards keep what they had.
     */
    private fun bindCards() {
        val count = medalManager.listSpeedEnduranceLevel.size
        for (i in 0 until count) {
            if (i < medalManager.listSpeedEnduranceLevel.size) {
                cardLayouts[i].setTag(medalManager.listSpeedEnduranceLevel[i].id)
                cardLayouts[i].setData(medalManager.listSpeedEnduranceLevel[i])
            }
        }
    }

    /**
     * With a last reached level, shows its highlight image, its name and the share icon. Without
     * one, it hides the share icon, shows the unqualified text and, if there is a first level,
     * that level's normal image.
     */
    private fun bindHeader() {
        val last = medalManager.lastSpeedEnduranceLevel
        findViewById<QMUIRadiusImageView>(R.id.tool_bar_img)
            .visibility = if (last != null) View.VISIBLE else View.GONE

        if (last != null) {
            ImageLoader.loadMedal(last.highlighturl, findViewById(R.id.iv_challenge_speed_logo))
            findViewById<TextView>(R.id.tv_challenge_speed_current_duan_value)
                .text = StringResUtils.getStringByKey(last.code_key)
        } else {
            findViewById<TextView>(R.id.tv_challenge_speed_current_duan_value)
                .text = StringResUtils.getTranslatedString(R.string.session_insl_unqualified)
            medalManager.firstSpeedEnduranceLevel?.let { med ->
                ImageLoader.loadMedal(
                    med.normalurl,
                    findViewById(R.id.iv_challenge_speed_logo)
                )
            }
        }
    }

    /**
     * isInitialized picks the route: when false, the tip dialog leads to the AI flow; when true,
     * the medal from getLastCanChallengeByType(6) goes to a skip screen chosen by communication
     * sub type.
     */
    private fun startChallenge() {
        if (!BaseApplication.getInstance().isInitialized) {
            DialogHelper.createInstance()
                .setActivity(this)
                .showColoredDialog(
                    promptDialog,

                    StringResUtils.getTranslatedString(R.string.dailog_tip_hint),
                    StringResUtils.getTranslatedString(R.string.mode_matching_ai_matching_skip),
                    R.color.color_00D2F5_100
                ) { handleSkipAiClick(it) }
            return
        }
        val m = medalManager.getLastCanChallengeByType(6)
        // With no challengeable medal, the click does nothing.
        m?: return
        // Sub type 1 opens the guide challenge screen; any other value opens the new skip mode
        // screen with type 9.
        if (SpHelper.getCommunicationSubType() == 1) {
            val d = Intent(this@ChallengeSpeedEnduranceLevelActivity, SkipBCGuideChallengeActivity::class.java)
            d.putExtra("Metal", m)
            SkipBCGuideChallengeActivity.start(this@ChallengeSpeedEnduranceLevelActivity, d)
        } else {
            val d = Intent(this@ChallengeSpeedEnduranceLevelActivity, SkipModeNewActivity::class.java)
            d.putExtra("mac", BaseApplication.getInstance().language)
            d.putExtra("type", 9)
            d.putExtra("Metal", m)
            SkipModeNewActivity.start(this@ChallengeSpeedEnduranceLevelActivity, d)
        }
    }

    /**
     * Registration comes before initViews so events posted meanwhile reach onMessageEvent, and the
     * isRegistered check stops a second registration, which EventBus rejects with an exception.
     * states is subscribed before bindIntents, so render is already listening when InitialIntent
     * is sent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        requestSkipAIPermissionManager = PermissionHelper(this)
        initViews()
        // Paired with the MessageEvent(Constants.EventSkipModelRunning, false) posted in onDestroy.
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, true));
        mViewModel.states.`as`(
            AutoDispose.autoDisposable(
                v()
            )
        ).subscribe(this::render)

        mViewModel.bindIntents(createIntents())
    }

    /**
     * Runs on the main thread because both branches touch views or start activities. Code 5113
     * redraws from MedalManager's current lists without a new request; 6661 starts the permission
     * flow directly; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {
            5113 -> {
                bindHeader()
                bindCards()
            }
            6661 ->
                checkPermissionAndStart()
        }
    }
    /**
     * Applies the dark background drawables and one shared text colour, which is also used to tint
     * the criteria icon.
     */
    private fun applyColors() {
        findViewById<ImageView>(R.id.iv_bg).setImageResource(R.drawable.bg_challenge_second_header_dark)
        findViewById<ConstraintLayout>(R.id.rl_header)
            .setBackgroundResource(R.drawable.bg_main_header_dark)
        val textColors = ColorUtils.getColor(R.color.color_FFFFFF_800)
        ViewHelper.setTextColors(
            textColors,
            findViewById(R.id.tv_challenge_speed_duan_value),
            findViewById(R.id.tv_challenge_speed_current_duan_title),
            findViewById(R.id.tv_challenge_speed_current_duan_value),
            findViewById(R.id.tv_challenge_speed_assessment_criteria)
        )
        ViewHelper.tintImageViews(
            textColors,
            findViewById(R.id.iv_challenge_speed_assessment_criteria)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            // Unregistering before the post below means this activity does not receive its own
            // closing event; the dialogs are dismissed so their windows do not outlive the
            // activity.
            EventBus.getDefault().unregister(this)
        promptDialog?.dismiss()
        alertDialog?.dismiss()
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning,false));
    }

    /**
     * 提示框按钮点击：未设置录像选项时先弹出设置框，否则检查权限
     */
    private fun handleSkipAiClick(view: View) {
        // -1 is the default returned when the key was never stored, so an unset choice shows the
        // video setting dialog first, while any stored value goes straight to the permission
        // check.
        val skipAiRecordFlag = SpHelper.getIntWithDefault(
            "sp_skip_ai_record_video_set",
            -1
        )
        when (skipAiRecordFlag) {
            -1 -> {
                showPermissionDialog()
            }

            else -> {
                checkPermissionAndStart()
            }
        }
    }

    /**
     * 显示录像设置对话框
     */
    private fun showPermissionDialog() {
        // The dialog's button callback reaches checkPermissionAndStart through retryPermission.
        DialogHelper.createInstance()
            .setActivity(this)
            .showVideoSetDialog(alertDialog) {
                retryPermission(it)
            }
    }

    /**
     * 录像设置对话框按钮点击事件
     */
    private fun retryPermission(view: View) {
        // The clicked view is unused; checkPermissionAndStart reads the video setting from
        // SpHelper itself.
        checkPermissionAndStart()
    }

    /**
     * 启动 SkipAiSkipActivity
     */
    private fun startSkipAiActivity() {
        // Nothing starts without camera permission or without a challengeable medal, and neither
        // case shows a message.
        if (PermissionHelper.isCameraPermissionGranted(this)) {
            val intent = Intent(this ,
                SkipAiSkipActivity::class.java)
            val m = medalManager.getLastCanChallengeByType(6)
            if (m!=null){
                intent.putExtra("type", 9)
                intent.putExtra("Metal", m)
                SkipAiSkipActivity.start(this, intent)
            }
        }
    }

    /**
     * 检查权限并决定是否启动AI跳绳
     */
    private fun checkPermissionAndStart() {
        // Only a stored value of 1 sets the video flag; any other stored value passes false.
        val isAiRecognitionEnabledV2 = SpHelper.getInt(
            "sp_skip_ai_record_video_set"
        ) == 1

        // The second argument is always true here. The callback runs startSkipAiActivity, which
        // checks camera permission again on its own.
        requestSkipAIPermissionManager.requestPermissions(
            isAiRecognitionEnabledV2,
            true
        ) {
            // 回调后启动AI跳绳
            startSkipAiActivity()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After the default handling, each result is passed on to requestSkipAIPermissionManager.
        requestSkipAIPermissionManager.onPermissionsResult(requestCode, permissions, grantResults)
    }
    companion object Launcher {
        /**
         * Only launches the given intent, so callers must build it with this class as the target.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
}
