/*
 * Shows one step of a course in detail and lets the user page through the steps. onCreate reads
 * the CourseInfo and a starting index from the intent extras. initViews then sizes the header,
 * wires the arrow buttons and subscribes to the view model. Every step change follows the same
 * order: the index changes, updateCurrentAction clamps it and picks the step, and refreshActionUi
 * redraws the texts and arrows and starts that step's video. Only one SoundPlayer is held at a
 * time, because each new video and onDestroy release the previous one.
 */
package com.galvilio.norleRix.ui.tab.course

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ScreenUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.appbar.AppBarLayout
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.course.CourseActionInfo
import com.galvilio.norleRix.entity.course.CourseInfo
import com.galvilio.norleRix.ui.mode.free.SkipModeIntent
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel
import com.galvilio.norleRix.ui.mode.free.SkipModeViewState
import com.galvilio.norleRix.utils.ScreenHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.course.CourseResourceManager
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.uber.autodispose.AutoDispose

import app.audio.SoundPlayer
import app.theme.ThemeManager

import io.reactivex.Observable

/**
 * 动作详情页
 */
class CourseActionDetailActivity : BaseActivity<SkipModeIntent, SkipModeViewState>() {

    /**
     * 动作列表
     */
    var courseInfo: CourseInfo? = null
    /**
     * 当前动作下标，从0开始
     */
    var stepIndex: Int = 0
    /**
     * 当前展示的动作
      */
    var currentAction: CourseActionInfo? = null

    /**
     * As a lateinit property it has to be assigned before initViews subscribes to its states.
     */
    lateinit var mViewModel: SkipModeViewModel

    /**
     * 视频播放器
     */
    private var videoPlayer: SoundPlayer? = null

    override fun A(): Int {
        return R.layout.activity_course_action_detail
    }

    /**
     * After the base setup in super.C(), colors the toolbar, the picture background and the shadow
     * and arrow icons with the theme color, and gives both arrows a circular background in the
     * secondary theme color.
     */
    override fun C() {
        super.C()
        findViewById<Toolbar>(R.id.toolbar_course).setBackgroundColor(ThemeManager.getThemeColor())
        val colorBlack = ThemeManager.getThemeColor()
        val view = findViewById<ImageView>(R.id.iv_pic_shadow)
        val view1 = findViewById<ImageView>(R.id.iv_action_left)
        val view2 = findViewById<ImageView>(R.id.iv_action_right)
        ViewHelper.tintImageViews(colorBlack, view, view1, view2)
        findViewById<AppCompatImageView>(R.id.iv_pic).setBackgroundColor(ThemeManager.getThemeColor())
        findViewById<ImageView>(R.id.iv_action_left).background = ViewHelper.createCircleDrawable(ThemeManager.getThemeSecondColor())
        findViewById<ImageView>(R.id.iv_action_right).background = ViewHelper.createCircleDrawable(ThemeManager.getThemeSecondColor())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that views inflated afterwards use it.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        intent?.extras?.let {
            this.courseInfo = it.getSerializable("INTENT_VALUE_COURSE") as CourseInfo
            // getInt returns 0 when the key is absent, so the first step is shown by default.
            this.stepIndex = it.getInt("value")
        }
        // Without a course there is nothing to show, so the screen is left and initViews is
        // skipped.
        if(courseInfo == null){
            onBackPressed()
            return
        }
        initViews()
    }

    private fun initViews() {
        findViewById<View>(R.id.v_top_round).apply {
            ViewHelper.setTopRoundedBackground(Color.WHITE, 18, this)
        }
        findViewById<QMUIRadiusImageView>(R.id.back).onClick { onBackPressed() }

        // The first step is drawn here, and any out-of-range index from the extras is clamped
        // before drawing. The arrow listeners below repeat the same update-then-refresh order.
        setupAppBar()
        updateCurrentAction()
        refreshActionUi()
        findViewById<ImageView>(R.id.iv_action_left).setOnClickListener {
            // The index may drop below zero only until updateCurrentAction clamps it; the left
            // arrow is also disabled on the first step.
            this.stepIndex --
            updateCurrentAction()
            refreshActionUi()
        }
        findViewById<ImageView>(R.id.iv_action_right).setOnClickListener {
            this.stepIndex ++
            updateCurrentAction()
            refreshActionUi()
        }
        // The subscription is bound through AutoDispose to the scope returned by v(). The intents
        // are handed to the view model only after subscribing, so the states they produce reach
        // render.
        mViewModel.states
                .`as`(AutoDispose.autoDisposable(v()))
                .subscribe{ render(it) }
        mViewModel.processIntents(intents())
    }

    private fun setupAppBar() {
        // Clamps the alpha to 0..1 and applies it to the top bar title, and to the toolbar
        // background scaled to 0..255. mutate keeps that alpha change from affecting other users
        // of the same drawable state.
        fun changeAlpha(alpha: Float) {
            val alphaFinal = if (alpha < 0) {
                0f
            } else if (alpha > 1) {
                1f
            } else {
                alpha
            }
            val view = findViewById<QMUIAlphaTextView>(R.id.tv_course_top_bar_title)
            view.alpha = alphaFinal
            findViewById<Toolbar>(R.id.toolbar_course).background.mutate().alpha = (alphaFinal * 255).toInt()
        }


        val statusBarHealper = StatusBarHelper
        val toolbar = findViewById<Toolbar>(R.id.toolbar_course)
        statusBarHealper.let {
            val statusBarHeight = ScreenHelper.getTopInset(this, toolbar)
            val widthPixels = ScreenUtils.getAppScreenWidth()
            // The header keeps a 1440:960 ratio; for example, a 1080 px wide screen gives 720 px.
            val height = widthPixels * 960 / 1440
            findViewById<RelativeLayout>(R.id.rl_pic).layoutParams.height = height

            // 滑动总范围
            val range = height - statusBarHeight

            // The bar starts fully transparent. As the app bar collapses, alpha grows with the
            // scrolled distance: an offset of -320 with a range of 640 gives 0.5. It stops at 1
            // once the scroll reaches the range.
            changeAlpha(0f)
            findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                val alpha = -verticalOffset.toFloat() / range
                // 渐变
                changeAlpha(alpha)
            })
        }

    }

    /**
     * Clamps stepIndex into the step list and stores that step as currentAction. With 5 steps, an
     * index of 5 becomes 4 and -1 becomes 0. With no course, no steps or an empty list,
     * currentAction keeps its previous value.
     */
    fun updateCurrentAction() {
        val course = this.courseInfo ?: return
        val steps = course.skip_video_steps ?: return
        if (steps.size > 0) {
            if (this.stepIndex < 0) {
                this.stepIndex = 0
            }
            if (this.stepIndex >= steps.size) {
                this.stepIndex = steps.size - 1
            }
            this.currentAction = steps[this.stepIndex] as CourseActionInfo
        }
    }

    private fun refreshActionUi() {
        val action = this.currentAction ?: return
        val course = this.courseInfo
        val steps = course?.skip_video_steps ?: return
        if (steps.size > 0) {
            // At either end the matching arrow is disabled and dimmed to 0.3; with a single step
            // both arrows are.
            val isLeftEnable = this.stepIndex != 0
            val isRightEnable = this.stepIndex != steps.size - 1
            findViewById<ImageView>(R.id.iv_action_left).isEnabled = isLeftEnable
            findViewById<ImageView>(R.id.iv_action_left).alpha = if (isLeftEnable) 1f else 0.3f

            findViewById<ImageView>(R.id.iv_action_right).isEnabled = isRightEnable
            findViewById<ImageView>(R.id.iv_action_right).alpha = if (isRightEnable) 1f else 0.3f

            // The counter is 1-based, so index 2 of 5 steps shows 3/5.
            findViewById<TextView>(R.id.tv_action_num).text = "${this.stepIndex + 1}/${steps.size}"
            findViewById<TextView>(R.id.tv_course_action_title).text = textFormatter.getName(action.name)
            findViewById<QMUIAlphaTextView>(R.id.tv_course_top_bar_title).text = textFormatter.getName(action.name)
            val strDefaultPrepareTitle = StringResUtils.getTranslatedString(R.string.string_default_prepare_title)
            val strDefaultPrepareContent = textFormatter.getHint(action.name)
            val strDefaultPrepareTips = StringResUtils.getTranslatedString(R.string.string_default_prepare_tip)
            val strDefaultPrepareTipsContent = textFormatter.getTip(action.name)

            // The body is the prepare title and hint, a blank line, then the tips title and tip;
            // each hint and tip is looked up by the action name.
            val strAction = "$strDefaultPrepareTitle\n$strDefaultPrepareContent\n" +
                    "\n$strDefaultPrepareTips\n$strDefaultPrepareTipsContent\n\n"
            findViewById<TextView>(R.id.tv_course_action_content).text = strAction
            // Each refresh restarts playback for the action being shown.
            playVideo(action.name)
        }

    }

    /**
     * Setting the field to null after release lets releasePlayer run more than once, as it does
     * from both playVideo and onDestroy.
     */
    private fun releasePlayer() {
        videoPlayer?.release()
        videoPlayer = null
    }

    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    fun playVideo(strActionKey: String) {
        // The previous player is released first, so only one player is bound to the PlayerView.
        releasePlayer()
        // 视频播放器
        val playerView = this.findViewById<PlayerView>(R.id.se_player_view)
        playerView.requestFocus()
        // Controls are hidden and turned off, and the video is zoomed to fill the view.
        playerView.hideController()
        playerView.useController = false
        playerView.resizeMode = RESIZE_MODE_ZOOM
        videoPlayer = SoundPlayer(this).apply {
            setSource(
                textFormatter.getVideoUrl(strActionKey),
                true
            )
            // Once the player is prepared, the iv_pic placeholder is hidden so the video shows.
            setPrepareListener {
                findViewById<AppCompatImageView>(R.id.iv_pic).visibility = View.GONE
            }
            // The view is attached to the new player before load is called.
            playerView.player = player
            load(false)
        }

    }

    override fun intents(): Observable<SkipModeIntent> {
        // Emits a single InitialIntent, and then the stream completes.
        return Observable.just(SkipModeIntent.InitialIntent)
    }

    override fun render(state: SkipModeViewState) {
        // Every state is ignored, because the when has only an empty else branch.
        when (state.uiEvent) {
            else -> {

            }
        }
    }

    /**
     * 文本转换
     */
    private val textFormatter: CourseResourceManager = CourseResourceManager.instance

    companion object {

        /**
         * Only starts the given intent; the caller must supply the INTENT_VALUE_COURSE
         * serializable and the value index that onCreate reads.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
}
