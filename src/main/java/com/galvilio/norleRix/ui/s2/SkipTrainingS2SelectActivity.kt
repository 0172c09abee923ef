/*
 * Lets the user set up a group skipping session before it starts: the number of groups, the target
 * for each group (a count or a duration, depending on skip mode) and the rest time between groups.
 * The values live on a SkipTrainingController that is loaded from cache during setup, edited
 * through option pickers, and written back to cache only when Start is pressed. Each picker's
 * confirm listener clamps the chosen value, stores it on the controller and calls refreshValues,
 * which redraws the labels and rechecks the over-limit tip. onCreate reads the device mac from the
 * launching intent, and Start forwards it to the training screen.
 */
package com.galvilio.norleRix.ui.s2

import org.greenrobot.eventbus.EventBus
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import app.skip.di.SkipTrainingController
import app.theme.ThemeManager
import app.typeface.FontHolder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.SizeUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.ui.mode.free.SkipModeIntent
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel
import com.galvilio.norleRix.ui.mode.free.SkipModeViewState
import com.galvilio.norleRix.ui.widget.skip.ICATrainHeaderModeSelectLayout
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SkipTrainingS2SelectActivity : BaseActivity<SkipModeIntent, SkipModeViewState>() {
    companion object {
        /**
         * Starts whatever intent it is given, so the caller must build one that targets this
         * activity and carries the "mac" extra that onCreate requires.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    lateinit var mViewModel: SkipModeViewModel
    private lateinit var trainingS2Manager: SkipTrainingController
    private var singleCountPicker: OptionsPickerView<Any>? = null
    private var timePicker: OptionsPickerView<Any>? = null
    private var groupCountPicker: OptionsPickerView<Any>? = null
    /**
     * Set from the launching intent in onCreate and forwarded unchanged to
     * SkipS2TrainingSkipActivity.
     */
    private var mac = ""

    /**
     * Paints the root with the current theme background and turns the content block into a white
     * card with 8dp rounded corners.
     */
    override fun applyStyles() {
        super.applyStyles()
        val clRoot = findViewById<QMUIConstraintLayout>(R.id.cl_root)
        clRoot.setBackgroundColor(ThemeManager.getThemeBgColor())

        val llContent = findViewById<LinearLayoutCompat>(R.id.ll_content)
        llContent.setBackground(
            ViewHelper.createRoundedDrawable(
                Color.WHITE, SizeUtils.dp2px(8f)
            )
        )
    }

    private fun setupViews() {
        // Loading from cache must come before refreshValues, so the labels show the stored
        // settings rather than the controller's starting values.
        trainingS2Manager = SkipTrainingController.getInstance(true)
        trainingS2Manager.loadFromCache()
        refreshValues()
        applyLabels()

        val tvTitle = findViewById<AppCompatTextView>(R.id.tv_title)
        tvTitle.text =
            StringResUtils.getStringWithFallback("skip_bc_train_setting", this, R.string.skip_bc_train_setting)

        findViewById<AppCompatImageView>(R.id.iv_right).visibility = View.GONE

        val tvGroup = findViewById<AppCompatTextView>(R.id.tv_train_group_value)
        val tvSingle = findViewById<AppCompatTextView>(R.id.tv_train_single_value)
        val tvRest = findViewById<AppCompatTextView>(R.id.tv_train_rest_value)
        FontHolder.applyDinBold(tvGroup, tvSingle, tvRest)

        findViewById<AppCompatImageView>(R.id.iv_back).onClick {
            onBackPressed()
        }

        val viewSelectSingle = findViewById<ICATrainHeaderModeSelectLayout>(R.id.view_select_single)
        // Skip mode 753 is counting, 951 is timing; header style 112 selects count, 111 selects time
        val initialSelect = if (trainingS2Manager.skipMode == 753) {
            112
        } else {
            111
        }
        viewSelectSingle.updateSelection(initialSelect)
        // The mode is changed first and the labels are refreshed afterwards, so the single-target
        // label switches between a formatted time and a plain count.
        viewSelectSingle.setOnChangeHeaderSelectListener { style ->
            trainingS2Manager.skipMode =
                if (style == 112) 753 else 951
            refreshValues()
        }

        tvGroup.onClick { showGroupCountPicker() }
        // The single-target picker depends on the current mode: count mode opens the four-digit
        // count picker, timing mode opens the time picker for the target time, and any other mode
        // value does nothing.
        tvSingle.onClick {
            if (trainingS2Manager.skipMode == 753) {
                showSingleCountPicker()
            } else if (trainingS2Manager.skipMode == 951) {
                showTimePicker(896)
            }
        }
        tvRest.onClick { showTimePicker(741) }

        val btnStart = findViewById<AppCompatButton>(R.id.bt_start)
        btnStart.onClick {
            // If the application is not initialized, only a "no connect" toast is shown, and
            // nothing is saved or launched.
            if (!BaseApplication.instance.isInitialized) {
                ToastUtil.showShortToast(
                    StringResUtils.getStringWithFallback(
                        "no_connect", this, R.string.no_connect
                    )
                )
                return@onClick
            }

            // Start is the only place the edited settings are persisted, so leaving with back
            // discards any edits made in the pickers.
            trainingS2Manager.saveToCache()

            val intent = Intent(this, SkipS2TrainingSkipActivity::class.java)
            intent.putExtra("mac", mac)
            SkipS2TrainingSkipActivity.start(this, intent)
            finish()
        }
        // States are bound to the lifecycle provider, and the intents stream is handed to the view
        // model after subscribing, so the first state it emits is rendered.
        mViewModel.states.`as`(AutoDispose.autoDisposable(provider))
            .subscribe(::render)
        mViewModel.processIntents(createIntents())
    }

    /**
     * Redraws all three value labels from the controller. In timing mode the single label shows
     * targetTime formatted as a duration; in any other mode it shows targetCount. It then
     * re-evaluates the limit tip, so every picker confirmation also updates the Start button.
     */
    private fun refreshValues() {
        findViewById<AppCompatTextView>(R.id.tv_train_group_value).text =
            trainingS2Manager.groupCount.toString()
        findViewById<AppCompatTextView>(R.id.tv_train_single_value).text =
            if (trainingS2Manager.skipMode == 951) CalcUtil.secondDisplayFormat(
                trainingS2Manager.targetTime
            ) else trainingS2Manager.targetCount.toString()
        findViewById<AppCompatTextView>(R.id.tv_train_rest_value).text =
            CalcUtil.secondDisplayFormat(trainingS2Manager.restTime)
        updateTipState()
    }

    private fun applyLabels() {
        findViewById<TextView>(R.id.bt_start).text = StringResUtils.getTranslatedString(R.string.start)
        findViewById<AppCompatTextView>(R.id.tv_training_group_title).text =
            StringResUtils.getTranslatedString(R.string.training_group)
        findViewById<AppCompatTextView>(R.id.tv_training_single_title).text =
            StringResUtils.getStringWithFallback(
                "training_single_skip", this, R.string.training_single_skip
            )
        findViewById<AppCompatTextView>(R.id.tv_training_rest_title).text =
            StringResUtils.getStringWithFallback(
                "training_single_rest", this, R.string.training_single_rest
            )
    }

    // type 896 edits the single target time, 741 the rest time
    private fun showTimePicker(type: Int) {
        val minSeconds: Int
        val maxSeconds: Int
        val currentSeconds: Int
        val titleText: String
        when (type) {
            896 -> {
                minSeconds = 30
                maxSeconds = 1800
                currentSeconds = trainingS2Manager.targetTime
                titleText = StringResUtils.getStringWithFallback(
                    "training_please_select_single_time_long",
                    this, R.string.training_please_select_single_time_long
                )
            }
            741 -> {
                minSeconds = 5
                maxSeconds = 900
                currentSeconds = trainingS2Manager.restTime
                titleText = StringResUtils.getStringWithFallback(
                    "training_please_select_rest_time_long",
                    this, R.string.training_please_select_rest_time_long
                )
            }
            else -> {
                minSeconds = 0
                maxSeconds = 0
                currentSeconds = 0
                titleText = ""
            }
        }

        // The title gets a range suffix built from the two bounds, and only that suffix is drawn
        // at 12dp, because the span runs from the end of titleText to the end of the joined
        // string.
        val rangeText = "(" + CalcUtil.secondDisplayFormatTwoElementWithUnit(
            minSeconds,
            this
        ) + "-" + CalcUtil.secondDisplayFormatTwoElementWithUnit(maxSeconds, this) + ")"
        val spannableTitle = SpannableStringBuilder(titleText + rangeText)
        spannableTitle.setSpan(
            AbsoluteSizeSpan(SizeUtils.dp2px(12f)),
            titleText.length,
            (titleText + rangeText).length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The bounds are split into minute and second parts for the picker columns. With 1800 this
        // gives maxMin 30 and maxSec 0; with 900 it gives 15 and 0. minSec is 30 for target time
        // and 5 for rest time.
        val maxMin = maxSeconds / 60
        val maxSec = maxSeconds % 60
        val minSec = minSeconds % 60
        val options: List<List<Any>> = SkipUtils.getMinuteSecondOptions(maxMin, this)
        val pickerOptions = ViewHelper.createPickerOptions(this)
        pickerOptions.isNeedShow2Num = false
        // This snaps the wheels while they scroll. On the top minute, any second above maxSec
        // jumps back (at minute 30 of 1800, the second is forced to 0). On minute 0, any second
        // below minSec jumps up (target time at 0:10 becomes 0:30). The middle column is always
        // reset to 0.
        pickerOptions.optionsSelectChangeListener =
            OnOptionsSelectChangeListener { options1, _, options3, _, _ ->
                if (options1 == maxMin) {
                    if (options3 > maxSec) {
                        timePicker?.setSelectOptions(maxMin, 0, maxSec)
                    }
                }
                if (options1 == 0) {
                    if (options3 < minSec) {
                        timePicker?.setSelectOptions(0, 0, minSec)
                    }
                }
            }
        // The second column is ignored: the value is minutes × 60 + seconds, then clamped to the
        // bounds. For example, minute 2 and second 15 give 135; rest time at minute 0 and second 3
        // gives 3, which is raised to 5.
        pickerOptions.optionsSelectListener = OnOptionsSelectListener { options1, _, options3, _, _, _ ->
            var selectedSec = (options1 * 60 + options3)
            selectedSec = if (selectedSec < minSeconds) minSeconds else selectedSec
            selectedSec = if (selectedSec > maxSeconds) maxSeconds else selectedSec
            when (type) {
                896 -> trainingS2Manager.targetTime = selectedSec
                741 -> trainingS2Manager.restTime = selectedSec
            }
            refreshValues()
        }
        timePicker = OptionsPickerView(pickerOptions)
        timePicker!!.setNPicker(options[0], options[1], options[2], options[3])
        timePicker!!.setTitleText(spannableTitle)
        // The stored value is split to preselect the wheels. For example, 135 seconds selects
        // minute 2 and second 15, with the middle column at 0.
        val currentMin = currentSeconds / 60
        val currentSec = currentSeconds % 60
        timePicker!!.setSelectOptions(currentMin, 0, currentSec)
        timePicker!!.show()
    }

    private fun showGroupCountPicker() {
        val current = trainingS2Manager.groupCount
        val title = StringResUtils.getTranslatedString(R.string.training_please_select_group_count)
        // Wheel index n stands for n + 2 groups, so the selection reads the index plus 2, and the
        // current count minus 2 sets the initial position.
        val minGroup = 2
        val maxGroup = 20
        // Only minGroup is interpolated; the upper bound in the label is the literal text "-20",
        // which matches maxGroup only while both stay 20.
        val range = "(" + minGroup + "-20" + StringResUtils.getTranslatedString(
            R.string.group
        ) + ")"
        val spannable = SpannableStringBuilder(title + range)
        spannable.setSpan(
            AbsoluteSizeSpan(SizeUtils.dp2px(12f)),
            title.length,
            (title + range).length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val options: List<List<Any>> = SkipUtils.getTwoToTwentyOptions()
        val pickerOptions = ViewHelper.createPickerOptions(this)
        pickerOptions.isNeedShow2Num = false
        pickerOptions.optionsSelectListener = OnOptionsSelectListener { options1, _, _, _, _, _ ->
            var value = options1 + 2
            value = if (value < minGroup) minGroup else value
            value = if (value > maxGroup) maxGroup else value
            trainingS2Manager.groupCount = value
            refreshValues()
        }

        groupCountPicker = OptionsPickerView(pickerOptions)
        groupCountPicker!!.setNPicker(options[0], null, null)
        groupCountPicker!!.setTitleText(spannable)
        groupCountPicker!!.setSelectOptions(current - 2)
        groupCountPicker!!.show()
    }

    private fun showSingleCountPicker() {
        val current = trainingS2Manager.targetCount
        val title = StringResUtils.getStringWithFallback(
            "training_please_select_single_count_long",
            this, R.string.training_please_select_single_count_long
        )
        val minNum = 50
        val maxNum = 9999
        val unit = StringResUtils.getStringWithFallback(
            "voice_unit_times", this, R.string.voice_unit_times
        )
        val range = "($minNum-9999$unit)"
        val spannable = SpannableStringBuilder(title + range)
        spannable.setSpan(
            AbsoluteSizeSpan(SizeUtils.dp2px(12f)),
            title.length,
            (title + range).length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The four wheels are thousands, hundreds, tens and ones digits, so a selection is rebuilt
        // as a weighted sum of the digits.
        val options: List<List<Any>> = SkipUtils.getFourDigitOptions()
        val pickerOptions = ViewHelper.createPickerOptions(this)
        pickerOptions.isNeedShow2Num = false
        // shi is the tens digit of minNum (5 for 50). While the thousands and hundreds wheels are
        // both 0, a tens digit below it is raised to shi and the ones digit is kept, so 0,0,3,7
        // becomes 0,0,5,7.
        val shi = minNum / 10
        pickerOptions.optionsSelectChangeListener =
            OnOptionsSelectChangeListener { options1, option2, options3, options4, _ ->
                if (options1 == 0) {
                    if (option2 == 0) {
                        if (options3 < shi) {
                            singleCountPicker?.setSelectOptions(0, 0, shi, options4)
                        }
                    }
                }
            }
        pickerOptions.optionsSelectListener =
            OnOptionsSelectListener { options1, options2, options3, options4, _, _ ->
                var value = options1 * 1000 + options2 * 100 + options3 * 10 + options4
                value = if (value < minNum) minNum else value
                value = if (value > maxNum) maxNum else value
                trainingS2Manager.targetCount = value
                refreshValues()
            }

        singleCountPicker = OptionsPickerView(pickerOptions)
        singleCountPicker!!.setNPicker(options[0], options[1], options[2], options[3])
        singleCountPicker!!.setTitleText(spannable)
        // The current count is split into digits to preselect the wheels. For example, 1234 gives
        // 1,2,3,4 and 57 gives 0,0,5,7. Below 10 the whole value becomes the ones digit, so 5
        // gives 0,0,0,5.
        val q = if (current >= 1000) current / 1000 else 0
        val b = if (current >= 100) (current - q * 1000) / 100 else 0
        val s = if (current >= 10) (current - q * 1000 - b * 100) / 10 else 0
        val g = if (current >= 10) current - q * 1000 - b * 100 - s * 10 else current
        singleCountPicker!!.setSelectOptions(q, b, s, g)
        singleCountPicker!!.show()
    }

    /**
     * When the controller reports the settings are over its limit, the tip is shown (its text
     * depends on whether the mode is timing) and Start is disabled with reduced alpha. Otherwise
     * the tip is hidden and Start is enabled again.
     */
    fun updateTipState() {
        if (trainingS2Manager.isTrainingOverLimit()) {
            findViewById<RelativeLayout>(R.id.rl_tip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_limit_tip).text = StringResUtils.getTranslatedString(
                if (trainingS2Manager.skipMode == 951) R.string.reset_time_tip else R.string.reset_time_tip2
            )
            ViewHelper.setViewEnabledWithAlpha(
                findViewById<AppCompatButton>(R.id.bt_start),
                false
            )
        } else {
            findViewById<RelativeLayout>(R.id.rl_tip).visibility = View.GONE
            ViewHelper.setViewEnabledWithAlpha(
                findViewById<AppCompatButton>(R.id.bt_start),
                true
            )
        }
    }

    /**
     * Returns the layout resource id for this screen.
     */
    override fun A(): Int = R.layout.activity_skip_training_select_s2

    private val intentSubject: PublishSubject<SkipModeIntent.SkipDataIntentUpload> = PublishSubject.create()
    /**
     * InitialIntent is emitted first, so the view model receives it as soon as it subscribes;
     * after that, only items pushed into intentSubject follow.
     */
    fun createIntents(): Observable<SkipModeIntent> {
        val mergeArrays = Observable.mergeArray<SkipModeIntent>(intentSubject)

        return mergeArrays.startWith(
            SkipModeIntent.InitialIntent
        )
    }

    override fun render(state: SkipModeViewState) {
    }

    /**
     * Posts EventSkipModelRunning with false before the normal back handling. This pairs with the
     * true posted in onCreate.
     */
    override fun onBackPressed() {
        val event = MessageEvent(Constants.EventSkipModelRunning, false)
        EventBus.getDefault().post(event)

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate, so the views created during setup already use
        // it.
        setTheme(ThemeManager.getThemeStyleRes())
        StatusBarHelper.setStatusBarColor(this, R.color.theme_status_bar_color, false)
        super.onCreate(savedInstanceState)

        val event = MessageEvent(Constants.EventSkipModelRunning, true)
        EventBus.getDefault().post(event)

        // The launching intent must carry a "mac" string extra; if it is missing, the non-null
        // assertion throws here, before any views are set up.
        mac = intent.getStringExtra("mac")!!
        setupViews()
    }
}
