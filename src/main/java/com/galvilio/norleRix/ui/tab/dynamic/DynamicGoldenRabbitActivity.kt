/*
 * Shows the screen for one golden rabbit challenge medal and lets the user start, continue or
 * share that challenge. onCreate reads the medal from the launching intent and closes the screen
 * if it is missing; otherwise initViews sizes the images, binds the static texts and wires the
 * single action button. Each refresh calls updateChallengeState first, which reads the saved
 * challenge record and the map of earned medals into challengeInfo and challengeState. It then
 * calls updateProgressViews, which turns those two fields into the progress card, its colours, the
 * skip-count text and the button label. The same pair runs again in onRestart and after the button
 * starts a challenge.
 */
package com.galvilio.norleRix.ui.tab.dynamic

import org.greenrobot.eventbus.EventBus
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import app.typeface.FontHolder
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.ChallengeGoldenRabbitInfo
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.ui.widget.dynamic.DynamicRabbitProgress
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.madel.MedalManager
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.kotlin.onClick

class DynamicGoldenRabbitActivity : BaseEasyActivity() {
    override fun getLayoutId(): Int {
        return 2131558473
    }

    /**
     * Set once in onCreate from the INTENT_Medal extra. Later code uses medal!! because the
     * activity finishes before initViews when this is null.
     */
    private var medal: RoomMetal? = null
    /**
     * Holds the last record read by updateChallengeState. When nothing is saved it is null, so the
     * progress bar shows 0 and bindSkipCountText returns without changing the text.
     */
    private var challengeInfo: ChallengeGoldenRabbitInfo? = null
    
    // 挑战状态：未开始、进行中、已完成、其他（已过期）
    private val CHALLENGE_STATE_NOT_STARTED = 1231
    /**
     * These values are only compared with challengeState in when branches, so any distinct ints
     * work.
     */
    private val CHALLENGE_STATE_IN_PROGRESS = 1232
    private val CHALLENGE_STATE_COMPLETED = 1233
    private val CHALLENGE_STATE_EXPIRED = 1234
    
    /**
     * Starts as IN_PROGRESS. updateChallengeState only assigns it when a saved record exists, so
     * with no record the screen keeps the in-progress layout with zero progress.
     */
    private var challengeState = CHALLENGE_STATE_IN_PROGRESS
    private val medalManager: MedalManager = MedalManager.getInstance()

    /**
     * Only starts the intent it is given. The caller must put a RoomMetal under INTENT_Medal, or
     * onCreate finishes the activity at once.
     */
    companion object Launcher {
        /**
         * 启动黄金兔 Activity
         *
         * @param activity 当前 Activity
         * @param intent Intent，包含 INTENT_Medal 参数
         */
        fun startGoldenRabbitActivity(
            activity: FragmentActivity,
            intent: Intent
        ) {
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        medal = intent?.getParcelableExtra<RoomMetal>("INTENT_Medal")
        // Stopping here means initViews and the state methods never run without a medal. They
        // depend on that, because updateChallengeState uses medal!!.
        if (medal == null) {
            finish()
            return
        }

        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Re-reads the saved record when the user comes back, for example after the in-progress button
     * sent them home to skip, so the state and count shown are current. updateChallengeState must
     * run first because updateProgressViews reads the fields it sets.
     */
    override fun onRestart() {
        super.onRestart()
        // 刷新挑战状态
        updateChallengeState()
        updateProgressViews()
    }

    private fun initViews() {
        // 设置背景图
        val ivBgRabbit = findViewById<ImageView>(R.id.iv_bg_rabbit)
        ivBgRabbit.setImageBitmap(
            ViewHelper.loadScaledBitmap(
                this,
                2131689487,
                ScreenUtils.getScreenWidth()
            )
        )

        // 动态设置装饰图高度：按屏宽缩放
        val ivRabbitDecorate = findViewById<ImageView>(R.id.iv_rabbit_decorate)
        // Keeps a 90:375 ratio to screen width; for example, a 1080 px wide screen gives (1080 ×
        // 90 / 375).toInt() = 259 px. The params object is changed in place during onCreate,
        // before the first layout pass reads it.
        val decorateHeight = (ScreenUtils.getScreenWidth() * 90f / 375f).toInt()
        val decorateParams = ivRabbitDecorate.layoutParams
        decorateParams.height = decorateHeight

        // 监听 sv_rabbit 高度被布局后，将 ll_rabbit_content 的最小高度设置为相同高度
        val svRabbit = findViewById<NestedScrollView>(R.id.sv_rabbit)
        // The scroll view has no height until its first layout. The listener waits for a non-zero
        // height, copies it once as the content's minimum height so the content at least fills the
        // viewport, and then removes itself so later layouts do not repeat the work.
        svRabbit.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (svRabbit.height > 0) {
                    svRabbit.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val contentView = findViewById<LinearLayoutCompat>(R.id.ll_rabbit_content)
                    contentView.minimumHeight = svRabbit.height
                }
            }
        })

        // 设置标题
        findViewById<QMUIAlphaTextView>(R.id.toolbar_title).text =
            StringResUtils.getTranslatedString(2131952336)

        // 返回按钮
        val backView = findViewById<ImageView>(R.id.back)
        backView.onClick {
            onBackPressed()
        }

        // 加载徽章图片
        medal?.let {
            val imageView = findViewById<ImageView>(R.id.iv_golden_rabbit_icon)
            ImageLoader.loadImage(it.highlighturl, imageView)
        }

        // 设置标题与描述字体
        val tvTitle = findViewById<TextView>(R.id.tv_golden_rabbit_title)
        val tvDesc = findViewById<TextView>(R.id.tv_golden_rabbit_description)
        FontHolder.applyDingTalk(tvTitle, tvDesc)

        // 若非中文，缩小徽章标题与描述的字号
        if (!SpHelper.isChineseLanguage()) {
            tvTitle.textSize = 16f
            tvDesc.textSize = 12f
        }

        // 绑定所有文本
        bindTexts()

        // 设置挑战活动卡片背景
        findViewById<LinearLayoutCompat>(R.id.ll_rabbit_introduce)
            .background = createCardBackground(true)

        // 按钮：根据挑战状态显示不同文案与行为
        val tvOperate = findViewById<TextView>(R.id.tv_rabbit_operate)
        tvOperate.background = ViewHelper.createRoundedDrawable(
            ColorUtils.getColor(2131099862),
            SizeUtils.dp2px(12f)
        )
        // The click reads challengeState at the moment of the click, so it always follows the most
        // recent refresh rather than the state at setup time.
        tvOperate.onClick {
            when (challengeState) {
                CHALLENGE_STATE_NOT_STARTED -> {
                    // 开始挑战
                    val challengerInfo = ChallengeGoldenRabbitInfo()
                    // A fresh record begins at zero skips with the current time as start_time.
                    // After it is saved, updateChallengeState classifies it by comparing that time
                    // against MedalManager.CHALLENGE_BEGIN_TIME.
                    challengerInfo.total_skip_count = 0
                    challengerInfo.start_time = TimeConverter.currentTimestamp()
                    SpHelper.saveChallengeInfo(challengerInfo)
                    // The state refresh follows the post, so this screen re-reads the record it
                    // has just saved.
                    EventBus.getDefault().post(MessageEvent(5551, -1))
                    updateChallengeState()
                    updateProgressViews()
                }

                CHALLENGE_STATE_IN_PROGRESS -> {
                    // 去跳绳
                    EventBus.getDefault().post(MessageEvent(Constants.EventMainPageSwichToHome, -1))
                    // Closes this screen after the event is posted, so the user lands on whatever
                    // screen handles it.
                    this@DynamicGoldenRabbitActivity.onBackPressed()
                }

                CHALLENGE_STATE_COMPLETED -> {
                    // 分享
                    val shareIntent = Intent(
                        this,
                        ICAShareTemplateActivity::class.java
                    )
                    shareIntent.putExtra(
                        "INTENT_SHARE_TYPE",
                        6007
                    )
                    shareIntent.putExtra(
                        "INTENT_Medal",
                        medal
                    )
                    // The medal goes along under the same INTENT_Medal key this activity reads.
                    ICAShareTemplateActivity.start(this, shareIntent)
                }

                CHALLENGE_STATE_EXPIRED -> {
                    // 挑战已过期，无操作
                    return@onClick
                }
            }
        }

        // 根据挑战状态刷新显示
        updateChallengeState()
        updateProgressViews()
    }

    /**
     * If a saved record exists, COMPLETED wins outright when medalManager.hashMapMedalGot already
     * has this medal's id. Otherwise the when picks the first matching branch.
     */
    private fun updateChallengeState() {
        val challengerInfo = SpHelper.getChallengeInfo()
        challengeInfo = challengerInfo

        if (challengerInfo != null) {
            // 检查是否已获得勋章
            val hashMapMedal = medalManager.hashMapMedalGot
            if (hashMapMedal.containsKey(medal!!.id)) {
                challengeState = CHALLENGE_STATE_COMPLETED
            } else {
                // Example: with start_time after CHALLENGE_BEGIN_TIME, a count of 1500 gives
                // IN_PROGRESS while isInChallengeGoldenRabbit is true. A count of 2023 gives
                // COMPLETED even when that flag is false. A count of 1500 with the flag false
                // gives EXPIRED. A start_time exactly equal to CHALLENGE_BEGIN_TIME matches none
                // of the first three branches and also gives EXPIRED.
                when {
                    // 还未开始挑战
                    challengerInfo.start_time < MedalManager.CHALLENGE_BEGIN_TIME
                            -> {
                        challengeState = CHALLENGE_STATE_NOT_STARTED
                    }

                    // 挑战期间，跳绳数量还不够
                    medalManager.isInChallengeGoldenRabbit
                            && challengerInfo.start_time > MedalManager.CHALLENGE_BEGIN_TIME
                            && challengerInfo.total_skip_count < 2023 -> {
                        challengeState = CHALLENGE_STATE_IN_PROGRESS
                    }

                    // 跳绳数量已达标
                    challengerInfo.start_time > MedalManager.CHALLENGE_BEGIN_TIME
                            && challengerInfo.total_skip_count >= 2023 -> {
                        challengeState = CHALLENGE_STATE_COMPLETED
                    }

                    else -> {
                        challengeState = CHALLENGE_STATE_EXPIRED
                    }
                }
            }
            // Runs after the state is chosen, so a count of 2500 is still judged as completed and
            // then shown as 2023. Only the in-memory object held in challengeInfo is capped; this
            // method does not save it back.
            if (challengerInfo.total_skip_count > 2023) {
                challengerInfo.total_skip_count = 2023
            }
        }
    }

    /**
     * The when maps each state to a status text, a button label, whether the progress card shows
     * and whether it uses the active or the grey colour set. NOT_STARTED falls into else, which
     * hides the card.
     */
    private fun updateProgressViews() {
        val tvOperate = findViewById<TextView>(R.id.tv_rabbit_operate)
        val statusRes: Int
        val operateRes: Int
        val isVisibility: Boolean
        val isValid: Boolean

        when (challengeState) {
            CHALLENGE_STATE_IN_PROGRESS -> {
                statusRes = 2131952349
                operateRes = 2131952347
                isVisibility = true
                isValid = true
            }

            CHALLENGE_STATE_COMPLETED -> {
                statusRes = 2131952356
                operateRes = 2131952348
                isVisibility = true
                isValid = true
            }

            CHALLENGE_STATE_EXPIRED -> {
                // 挑战已过期，进度显示为灰色
                statusRes = 2131952346
                operateRes = 2131952350
                isVisibility = true
                isValid = false
            }

            else -> {
                // 其他状态（含未开始）不显示进度
                statusRes = 2131952349
                operateRes = 2131952350
                isVisibility = false
                isValid = true
            }
        }

        // 更新进度区块显示状态
        findViewById<TextView>(R.id.tv_rabbit_challenge_progress_status).text =
            StringResUtils.getTranslatedString(statusRes)

        findViewById<LinearLayoutCompat>(R.id.ll_rabbit_progress).visibility =
            if (isVisibility) View.VISIBLE else View.GONE

        // When the card is hidden, none of the colours, the skip-count span or the progress bar
        // are updated, so they keep whatever values they last had.
        if (isVisibility) {
            // 更新进度颜色相关样式
            val highLightColor = ColorUtils.getColor(if (isValid) 2131099862 else 2131100564)
            val progressStatusBgColor = if (isValid) {
                ColorUtils.getColor(2131099862)
            } else {
                // In the grey set only the status background is faded to 20% alpha; the other grey
                // colours are used at full strength.
                ColorUtils.setAlphaComponent(ColorUtils.getColor(2131100564), 0.2f)
            }
            val progressStatusColor = ColorUtils.getColor(if (isValid) 2131099870 else 2131100564)

            findViewById<LinearLayoutCompat>(R.id.ll_rabbit_progress)
                .background = createCardBackground(isValid)

            ViewHelper.tintImageViews(highLightColor, findViewById<ImageView>(R.id.iv_rabbit_progress))
            findViewById<TextView>(R.id.tv_rabbit_challenge_progress).setTextColor(highLightColor)
            findViewById<TextView>(R.id.tv_rabbit_challenge_progress_status)
                .setTextColor(progressStatusColor)
            findViewById<TextView>(R.id.tv_rabbit_challenge_progress_status)
                .background = ViewHelper.createAntiDiagonalRoundedDrawable(
                progressStatusBgColor,
                SizeUtils.dp2px(8f)
            )
            ViewHelper.tintImageViews(
                highLightColor,
                findViewById<ImageView>(R.id.iv_rabbit_challenge_progress_line)
            )

            // 更新已跳绳次数文本
            bindSkipCountText(highLightColor)

            // 更新进度
            val progress = if (challengeInfo != null) {
                val progressValue = challengeInfo!!.total_skip_count
                if (progressValue > 0) {
                    // Integer truncation rounds down; for example, 1000 / 2023f ≈ 0.494 gives 49,
                    // and 2023 gives exactly 100. Counts of zero or less take the 0 branch.
                    val calibrePercent = progressValue / 2023f
                    val percent = (calibrePercent * 100).toInt()
                    if (percent > 100) 100 else percent
                } else {
                    0
                }
            } else {
                0
            }
            // The state is passed along with the percentage, so the progress widget can also vary
            // by state.
            findViewById<DynamicRabbitProgress>(R.id.v_dynamic_rabbit_progress)
                .setProgress(progress, challengeState)
        }

        // 更新按钮显示与文案（不可参与活动时保留占位高度）
        tvOperate.visibility =
            if (isValid && medalManager.isInChallengeGoldenRabbit || challengeState == CHALLENGE_STATE_COMPLETED) View.VISIBLE else View.INVISIBLE
        // In the visibility line above, && binds tighter than ||, so the button shows when the
        // colours are active and the challenge period is running, or when the state is COMPLETED.
        // INVISIBLE keeps its space in the layout. The label is set even while the button is
        // hidden.
        findViewById<TextView>(R.id.tv_rabbit_operate).text =
            StringResUtils.getTranslatedString(operateRes)
    }

    /**
     * Sets the texts that do not depend on the challenge state. The skip-count line gets its raw
     * template here, which still contains the xxxx placeholder until bindSkipCountText replaces
     * it.
     */
    private fun bindTexts() {
        // 标题与描述
        findViewById<TextView>(R.id.tv_golden_rabbit_title).text =
            StringResUtils.getTranslatedString(2131952336)
        findViewById<TextView>(R.id.tv_golden_rabbit_description).text =
            StringResUtils.getTranslatedString(2131952337)

        // 挑战活动介绍相关文案
        findViewById<TextView>(R.id.tv_rabbit_challenge_detail).text =
            StringResUtils.getTranslatedString(2131952344)

        findViewById<TextView>(R.id.tv_rabbit_challenge_mission).text =
            StringResUtils.getTranslatedString(2131952351)
        findViewById<TextView>(R.id.tv_rabbit_challenge_mission_value).text =
            StringResUtils.getTranslatedString(2131952352)

        findViewById<TextView>(R.id.tv_rabbit_challenge_duration).text =
            StringResUtils.getTranslatedString(2131952345)
        // Two fixed timestamps are each formatted with the localized date format and joined with "
        // - ".
        findViewById<TextView>(R.id.tv_rabbit_challenge_duration_value).text =
            TimeConverter.formatLocalizedDate(TimeConverter.toTimestamp(2023, 1, 1, 0, 0)) +
                    " - " +
                    TimeConverter.formatLocalizedDate(TimeConverter.toTimestamp(2023, 12, 31, 0, 0))
        findViewById<TextView>(R.id.tv_rabbit_challenge_rule).text =
            StringResUtils.getTranslatedString(2131952354)
        findViewById<TextView>(R.id.tv_rabbit_challenge_rule_value).text =
            StringResUtils.getTranslatedString(2131952355)

        findViewById<TextView>(R.id.tv_rabbit_challenge_award).text =
            StringResUtils.getTranslatedString(2131952342)
        findViewById<TextView>(R.id.tv_rabbit_challenge_award_value).text =
            StringResUtils.getTranslatedString(2131952343)

        findViewById<TextView>(R.id.tv_rabbit_challenge_progress).text =
            StringResUtils.getTranslatedString(2131952353)

        // 已跳绳次数文案（含占位 xxxx），之后替换为实际跳绳次数
        findViewById<TextView>(R.id.tv_rabbit_challenge_progress_already_jump).text =
            StringResUtils.getTranslatedString(2131952341)
    }

    /**
     * Replaces xxxx with the current count and makes the digits bold, 1.4× size and
     * highlight-coloured. It is only called while the progress card is visible.
     */
    fun bindSkipCountText(highLightColor: Int) {
        if (challengeInfo == null) return
        
        val tempJumpedStr = StringResUtils.getTranslatedString(2131952341)
        // Without the placeholder there is nothing to mark, so the template already set by
        // bindTexts is left as it is.
        if (TextUtils.isEmpty(tempJumpedStr) || !tempJumpedStr.contains("xxxx")) {
            return
        }
        
        val skipCountStr = challengeInfo!!.total_skip_count.toString()
        val completeStr = tempJumpedStr.replace("xxxx", skipCountStr)
        // indexOf finds the first place the digits appear. That is the replaced spot unless the
        // template already contains the same digits before xxxx, in which case the span lands on
        // that earlier text.
        val startIndex = completeStr.indexOf(skipCountStr)
        val endIndex = startIndex + skipCountStr.length
        val span = SpannableString(completeStr)
        span.setSpan(
            ForegroundColorSpan(highLightColor),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(RelativeSizeSpan(1.4f), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(
            StyleSpan(Typeface.BOLD), startIndex, endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.tv_rabbit_challenge_progress_already_jump).text = span
    }

    /**
     * Both cases use an 8 dp corner radius and a 1 dp stroke. The active case uses a colour
     * resource fill at 80% alpha with a 50% alpha stroke. The inactive case uses -1, the int for
     * opaque white, at 10% alpha for the fill and 20% for the stroke.
     */
    fun createCardBackground(isValid: Boolean): android.graphics.drawable.GradientDrawable {
        // 卡片背景
        return if (isValid) {
            ViewHelper.createStrokedRoundedDrawable(
                ColorUtils.setAlphaComponent(
                    ColorUtils.getColor(2131099872),
                    0.8f
                ),
                SizeUtils.dp2px(8f),
                SizeUtils.dp2px(1f),
                ColorUtils.setAlphaComponent(
                    ColorUtils.getColor(2131099862),
                    0.5f
                )
            )
        } else {
            ViewHelper.createStrokedRoundedDrawable(
                ColorUtils.setAlphaComponent(-1, 0.1f),
                SizeUtils.dp2px(8f),
                SizeUtils.dp2px(1f),
                ColorUtils.setAlphaComponent(-1, 0.2f)
            )
        }
    }
}
