/*
 * Lets the user configure a skip-rope training session and then start it. Two mode headers switch
 * the total and single rows between counting (753) and timing (951). Tapping a value opens a wheel
 * picker that reads the current target from the shared TrainingManager, clamps the choice into a
 * per-field range, writes it back, and redraws all three value texts through refreshValueTexts.
 * onCreate stores the "mac" extra and then calls initView, which must assign the manager before
 * anything reads it. The start button has the manager build and save the selection, opens one of
 * two training screens depending on the stored communication sub-type, and finishes this screen;
 * EventBus receives a running flag of true on create and false on back press.
 */
package com.galvilio.norleRix.ui.mode.free

import org.greenrobot.eventbus.EventBus

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity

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
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCTrainingSkipActivity
import com.galvilio.norleRix.ui.widget.skip.ICATrainHeaderModeSelectLayout
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import com.uber.autodispose.AutoDispose

import app.theme.ThemeManager

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import kotlin.jvm.internal.Ref

/**
 * Wired into the MVI base with SkipModeIntent inputs and SkipModeViewState outputs, while every
 * training setting is read from and written to trainingManager.
 */
@SuppressLint("SetTextI18n")
class SkipModeTrainingSelectActivity : BaseActivity<SkipModeIntent, SkipModeViewState>() {

    /**
     * launch only forwards the prepared Intent to startActivity on the given activity, so any
     * extras must already be on the Intent.
     */
    companion object {
        /**
         * 启动本页面
         */
        fun launch(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }


    private val layoutId: Int = R.layout.activity_skip_mode_training_select

    /**
     * A() returns the layout resource held in layoutId.
     */
    override fun A(): Int = layoutId

    /**
     * Runs the base C() first, then paints the root with the theme background colour and gives the
     * content block a white background with 8dp rounded corners.
     */
    override fun C() {
        super.C()
        findViewById<QMUIConstraintLayout>(R.id.cl_root).setBackgroundColor(ThemeManager.getThemeBgColor())
        findViewById<LinearLayoutCompat>(R.id.ll_content).background = ViewHelper.createRoundedDrawable(Color.WHITE, SizeUtils.dp2px(8f))
    }

    /**
     * Must be assigned before initView runs, because initView subscribes to its states and hands
     * it the intent stream.
     */
    lateinit var mViewModel: SkipModeViewModel
    /**
     * PublishSubject delivers only items emitted after subscription, so anything pushed here
     * before processIntents subscribes is not replayed.
     */
    private val intentSubject: PublishSubject<SkipModeIntent.SkipDataIntentUpload> = PublishSubject.create<SkipModeIntent.SkipDataIntentUpload>()

    /**
     * Assigned in initView; every picker and refreshValueTexts reads and writes targets through
     * it, so none of them may run before initView.
     */
    private lateinit var trainingManager: TrainingManager

    /**
     * Kept as fields so that change listeners, which are created before the picker exists, can
     * reach the picker to correct its wheels; each show call replaces the previous instance.
     */
    var countPicker: OptionsPickerView<Any>? = null
    var timePicker: OptionsPickerView<Any>? = null

    /**
     * 创建 MVI 框架中的事件流。
     *
     * 该方法负责初始化并返回一个观察者，用于订阅和处理意图事件（Intent）。
     *
     * @return Observable<[SkipModeIntent]> 返回一个观察者，发射 [SkipModeIntent] 类型的事件。
     */
    fun createIntents(): Observable<SkipModeIntent> {
        // The stream emits InitialIntent first and then whatever intentSubject emits afterwards.
        return Observable.mergeArray<SkipModeIntent>(intentSubject).startWith(SkipModeIntent.InitialIntent)
    }

    /**
     * 根据传入的状态渲染对应的视图内容。
     *
     * @param state 包含当前视图应渲染数据的状态对象。
     */
    override fun render(state: SkipModeViewState) {

    }


    /**
     * 显示时间选择器对话框
     *
     * @param nSelectMode 选择模式，用于确定是总跳绳时间、单次跳绳时间还是休息时间
     *
     * 该方法根据不同的选择模式显示相应的时间选择界面。对于不同的模式，它会设定不同的时间范围和标题。
     * 最后它创建并显示一个可自定义的选项选择器供用户选择时间。
     */
    fun showTimePicker(nSelectMode: Int) {
        // If nSelectMode matches none of the three cases, the current value and both bounds stay 0
        // and the title stays empty.
        var nCurValue = 0
        var strTitle = ""
        // Mutable int boxes filled by the when below and read later inside the picker listeners.
        val nMinTime = Ref.IntRef()
        val nMaxTime = Ref.IntRef()
        // 345: 总跳绳时间, 896: 单次跳绳时间, 741: 单次休息时间
        when (nSelectMode) {
            345 -> {
                nCurValue = trainingManager.getMainTimeTarget()
                strTitle = StringResUtils.getStringWithFallback("training_please_select_total_time_long", this, R.string.training_please_select_total_time_long)
                // Total time runs from 30 s up to 5999 s, which is 99 min 59 s.
                nMinTime.element = 1 * 30
                nMaxTime.element = 99 * 60 + 59
            }
            896 -> {
                nCurValue = trainingManager.getSubTimeTarget()
                strTitle = StringResUtils.getStringWithFallback("training_please_select_single_time_long", this, R.string.training_please_select_single_time_long)
                // Single time runs from 5 s up to 3600 s, which is 60 min.
                nMinTime.element = 1 * 5
                nMaxTime.element = 1 * 60 * 60
            }
            741 -> {
                nCurValue = trainingManager.getRestSeconds()
                strTitle = StringResUtils.getStringWithFallback("training_please_select_rest_time_long", this, R.string.training_please_select_rest_time_long)
                // Rest time runs from 5 s up to 240 s, which is 4 min.
                nMinTime.element = 1 * 5
                nMaxTime.element = 4 * 60
            }
        }

        // The range suffix formats both bounds with the same unit formatter; for rest, these are 5
        // and 240 seconds.
        val strTimeRange = "(${CalcUtil.secondDisplayFormatTwoElementWithUnit(nMinTime.element, this)}" +
                "-${CalcUtil.secondDisplayFormatTwoElementWithUnit(nMaxTime.element, this)})"

        val ssb = SpannableStringBuilder("${strTitle}${strTimeRange}")
        // Only the range part, from the end of the title to the end of the whole text, is drawn at
        // 12dp.
        ssb.setSpan(AbsoluteSizeSpan(SizeUtils.dp2px(12f)), strTitle.length, (strTitle + strTimeRange).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 最大时长拆分为分钟和秒，最小时长取秒数，用于限制滚轮的选择范围
        val nMaxMinute =
            nMaxTime.element / 60

        // Worked numbers: 5999 gives nMaxMinute 99 and nMaxSecond 59, 3600 gives 60 and 0, and 240
        // gives 4 and 0.
        val nMaxSecond =
            nMaxTime.element % 60

        // Every minimum is under a minute, so nMinSecond is 30 for total time and 5 for single and
        // rest time.
        val nMinSecond =
            nMinTime.element % 60

        // The minute wheel is built up to nMaxMinute, and the four lists at indices 0 to 3 become
        // the picker wheels below.
        val listOption: List<List<Any>> =
            SkipUtils.getMinuteSecondOptions(nMaxMinute, this)

        var pvOptions = ViewHelper.createPickerOptions(this)

        pvOptions.isNeedShow2Num = false

        // While scrolling, edge combinations snap back. At the top minute, the seconds are capped:
        // single time at 60 min 15 s jumps to 60:00. At minute 0, the seconds are raised: total
        // time at 0:10 jumps to 0:30. The second wheel index is always reset to 0.
        pvOptions.optionsSelectChangeListener = OnOptionsSelectChangeListener { options1: Int, options2: Int, options3: Int, options4: Int, options5: Int ->

            if (options1 == nMaxMinute) {
                if (options3 > nMaxSecond) {
                    timePicker?.setSelectOptions(nMaxMinute, 0, nMaxSecond)

                }
            }
            if (options1 == 0) {
                if (options3 < nMinSecond) {
                    timePicker?.setSelectOptions(0, 0, nMinSecond)
                }
            }
        }


        /**
         * 设置时间选择器的选项选择监听器。
         * 当用户在时间选择器中选择一个选项时，这个监听器会被调用。
         *
         * @param options1 第一组选项的索引（分钟）
         * @param options2 第二组选项的索引
         * @param options3 第三组选项的索引（秒）
         * @param options4 第四组选项的索引
         * @param options5 第五组选项的索引
         * @param v 视图参数，未使用
         */
        pvOptions.optionsSelectListener = OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, options4: Int, options5: Int, v: View ->
            /**
             * 计算当前时间值（秒）：分钟 * 60 + 秒。
             */
            var nCurValue =
                options1 * 60 + options3

            // 限制在允许的范围内
            if (nCurValue < nMinTime.element) {
                // This clamp guards the stored value separately from the wheel corrections. For
                // rest, a confirmed 0 min 2 s becomes 5 seconds. Note that options2 never enters
                // the sum.
                nCurValue = nMinTime.element
            }
            if (nCurValue > nMaxTime.element) {
                nCurValue = nMaxTime.element
            }
            /**
             * 根据选择模式，更新对应的训练时间。
             */
            if (nSelectMode == 345) {
                // 345 writes the main time target, 741 the rest seconds, and 896 the sub time
                // target; any other mode stores nothing but still refreshes.
                trainingManager.setMainTimeTarget(nCurValue)
            } else if (nSelectMode == 741) {
                trainingManager.setRestSeconds(nCurValue)
            } else if (nSelectMode == 896) {
                trainingManager.setSubTimeTarget(nCurValue)
            }

            // Redraws all three value texts from the manager, so the new value appears at once.
            refreshValueTexts()
        }
        // A new picker is built on every call and stored in timePicker, which the change listener
        // above reads.
        timePicker =
            OptionsPickerView(pvOptions)

        /**
         * 设置时间选择器的四组滚轮数据。
         */
        timePicker?.setNPicker(
            listOption[0],
            listOption[1],
            listOption[2],
            listOption[3]
        )

        timePicker?.setTitleText(ssb)

        // Opens at the current value split into minutes and seconds; for example, 125 s selects
        // minute 2 and second 5.
        timePicker?.setSelectOptions(nCurValue / 60, 0, nCurValue % 60)

        timePicker?.show()

    }

    /**
     * 显示一个计数选择器，允许用户选择总数或单次跳绳的数量。
     * @param isTotal 如果为true，则显示总数选择器；如果为false，则显示单次跳绳数量选择器。
     */
    fun showCountPicker(isTotal: Boolean) {

        /**
         * 根据是否为总数，获取当前的训练值
         */
        var nCurValue = if (isTotal) trainingManager.getMainCountTarget() else trainingManager.getSubCountTarget()
        val strTitle = if (isTotal) StringResUtils.getStringWithFallback("training_please_select_total_count_long", this, R.string.training_please_select_total_count_long) else {
            StringResUtils.getStringWithFallback("training_please_select_single_count_long", this, R.string.training_please_select_single_count_long)
        }
        /**
         * 最小值和最大值。
         */
        val nMinValue = if (isTotal) 50 else 10
        // Both count modes share the upper bound of 9999, the largest number four digit wheels can
        // form. The minimum is 50 for total and 10 for single.
        val nMaxValue = 9999

        // The suffix reads like (50-9999) followed by the localized times unit.
        val strValueRange = "(${nMinValue}-${nMaxValue}${StringResUtils.getStringWithFallback("voice_unit_times", this, R.string.voice_unit_times)})"
        val ssb = SpannableStringBuilder("$strTitle$strValueRange")
        // As in showTimePicker, only the range suffix is shrunk to 12dp, leaving the title at its
        // default size.
        ssb.setSpan(
            AbsoluteSizeSpan(SizeUtils.dp2px(12f)),
            strTitle.length,
            (strTitle + strValueRange).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        /**
         * 获取千位、百位、十位、个位四个选择器的选项列表。
         */
        val listOption: List<List<Any>> =
            SkipUtils.getFourDigitOptions()


        //条件选择器
        var pvOptions = ViewHelper.createPickerOptions(this)

        pvOptions.isNeedShow2Num = false

        // 最小值的十位数
        val nCappingTimes =
            nMinValue / 10

        /**
         * 设置滚轮监听事件
         * */
        pvOptions.optionsSelectChangeListener = OnOptionsSelectChangeListener { options1: Int, options2: Int, options3: Int, options4: Int, options5: Int ->

            if (options1 == 0 && options2 == 0) {
                // Only when both thousands and hundreds are 0 can the value fall below the
                // minimum, so the tens wheel is raised to nCappingTimes and the ones digit is
                // kept. For total, 0,0,3,7 becomes 0,0,5,7, which is 57. For single, 0,0,0,4
                // becomes 0,0,1,4, which is 14.
                if (options3 < nCappingTimes) {
                    countPicker?.setSelectOptions(0, 0, nCappingTimes, options4)
                }
            }
        }
        /**
         * 设置滚轮选中监听
         * */
        pvOptions.optionsSelectListener = OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, options4: Int, options5: Int, v: View ->
            /**
             * 根据四个位的选项计算当前的次数。
             */
            var nCurValue =
                options1 * 1000 + options2 * 100 + options3 * 10 + options4 * 1

            // 限制在允许的范围内
            if (nCurValue < nMinValue) {
                // Worked example: digits 1,2,0,5 give 1205, which is in range and stored
                // unchanged; any sum below nMinValue is raised to it.
                nCurValue = nMinValue
            }
            if (nCurValue > nMaxValue) {
                nCurValue = nMaxValue
            }

            // isTotal picks the main count target over the sub count target, and refreshValueTexts
            // then redraws every value text.
            if (isTotal) {
                trainingManager.setMainCountTarget(nCurValue)
            } else { //每个单次跳绳的次数
                trainingManager.setSubCountTarget(nCurValue)
            }

            refreshValueTexts()
        }

        // Rebuilt on every call like timePicker; the change listener reaches it through this
        // field.
        countPicker =
            OptionsPickerView(pvOptions)
        /**
         * 设置选择器数据源，通过传入不同的列表来填充选择器选项。
         * @param listOption 包含四个子列表的列表，用于设置选择器的各个项。
         */
        countPicker?.setNPicker(
            listOption[0],
            listOption[1],
            listOption[2],
            listOption[3]
        )
        countPicker?.setTitleText(ssb)

        /**
         * 根据当前值的大小，将输入值分解为千位、百位、十位和个位的数值，
         * 并据此设置选择器的选中项。
         */
        val nThousandValue = if (nCurValue >= 1000) {
            // The current value is split into one digit per wheel: 1234 gives 1, 2, 3, 4 and 57
            // gives 0, 0, 5, 7. A value under 10 sits wholly on the ones wheel.
            nCurValue / 1000
        } else {
            0
        }
        val nHundredValue = if (nCurValue >= 100) {
            (nCurValue - nThousandValue * 1000) / 100
        } else {
            0
        }
        val nTenValue = if (nCurValue >= 10) {
            (nCurValue - nThousandValue * 1000 - nHundredValue * 100) / 10
        } else {
            0
        }
        val nOneValue = if (nCurValue >= 10) {
            nCurValue - nThousandValue * 1000 - nHundredValue * 100 - nTenValue * 10
        } else {
            nCurValue
        }


        // All four wheels are positioned here, unlike the time picker, where the second index is
        // fixed at 0.
        countPicker?.setSelectOptions(nThousandValue, nHundredValue, nTenValue, nOneValue)

        countPicker?.show()
    }

    /**
     * 初始化视图和训练管理器组件
     */
    private fun initView() {

        /**
         * 获取TrainingManager实例
         */
        trainingManager =
            TrainingManager.getInstance(true)
        // Must follow the manager assignment above, since refreshValueTexts reads every target
        // from it.
        refreshValueTexts()
        applyLabels()

        findViewById<AppCompatTextView>(R.id.tv_title)
            .setText(StringResUtils.getStringWithFallback("skip_bc_train_setting", this, R.string.skip_bc_train_setting))
        FontHolder.applyDinBold(
            findViewById(R.id.tv_train_total_value),
            findViewById(R.id.tv_train_single_value),
            findViewById(R.id.tv_train_rest_value)
        )
        // The back arrow goes through onBackPressed, so the false running flag is posted as with
        // the system back key.
        findViewById<AppCompatImageView>(R.id.iv_back).onClick{
            onBackPressed()
        }
        findViewById<AppCompatImageView>(R.id.iv_right).visibility = View.GONE

        /**
         * 获取当前选择的计数模式，并设置相应的选择项
         * 模式 753 为计数，951 为计时；选择项 112 对应计数，111 对应计时
         */
        findViewById<ICATrainHeaderModeSelectLayout>(R.id.view_select_total).updateSelection(
            if (trainingManager.getMainMode() == 753) {
                112
            } else {
                111
            }
        )
        /**
         * 设置头部选择监听器，根据选择项更改训练模式并刷新值文本。
         *
         * @param i 选择项，用于确定训练模式。
         */
        findViewById<ICATrainHeaderModeSelectLayout>(R.id.view_select_total).setOnChangeHeaderSelectListener { i ->
            trainingManager.setMainMode(if (i == 112) 753 else 951)
            // After the mode flips, refreshValueTexts shows the count or time target for this row,
            // matching the picker the row now opens.
            refreshValueTexts()
        }

        findViewById<ICATrainHeaderModeSelectLayout>(R.id.view_select_single).updateSelection(
            if (trainingManager.getSubMode() == 753) {
                112
            } else {
                111
            }
        )
        findViewById<ICATrainHeaderModeSelectLayout>(R.id.view_select_single).setOnChangeHeaderSelectListener { i ->
            trainingManager.setSubMode(if (i == 112) 753 else 951)
            // Uses the same mapping as the total row: selection 112 stores mode 753, and any other
            // selection stores 951.
            refreshValueTexts()
        }

        /**
         * 设置各个文本视图的点击监听器，以实现不同的逻辑分支。
         * 计数模式下，点击总计或单计文本视图显示计数选择界面。
         * 计时模式下，点击总时、单时文本视图显示时间选择界面；点击休息时间文本视图总是显示时间选择界面。
         */
        findViewById<AppCompatTextView>(R.id.tv_train_total_value).onClick{
            // A main mode other than 753 or 951 opens no picker.
            if (trainingManager.getMainMode() == 753) {
                showCountPicker(true)
            } else if (trainingManager.getMainMode() == 951) {
                showTimePicker(345)
            }
        }
        findViewById<AppCompatTextView>(R.id.tv_train_single_value).onClick{
            if (trainingManager.getSubMode() == 753) {
                showCountPicker(false)
            } else if (trainingManager.getSubMode() == 951) {
                showTimePicker(896)
            }
        }
        findViewById<AppCompatTextView>(R.id.tv_train_rest_value).onClick{
            showTimePicker(741)
        }


        /**
         * 设置开始按钮的点击监听器。
         *
         * 未连接设备时给出提示；否则根据通信子类型启动相应的训练跳绳页面。
         * 通信子类型为1时启动 SkipBCTrainingSkipActivity；否则启动 SkipModeTrainingSkipActivity。
         * 启动页面后，结束当前activity。
         */
        findViewById<AppCompatButton>(R.id.bt_start).onClick{
            // When the application is not initialized, only a toast appears and the screen stays
            // open.
            if (BaseApplication.instance.isInitialized.not()) {
                // 未连接设备
                ToastUtil.showShortToast(StringResUtils.getStringWithFallback("no_connect", this, R.string.no_connect))
                return@onClick
            }

            /**
             * 启动训练前由训练管理器做准备。
             */
            trainingManager.buildSelectData(); trainingManager.saveSelectData()

            /**
             * 根据当前通信子类型决定启动的训练跳绳页面。
             */
            if (SpHelper.getCommunicationSubType() == 1) {
                // The selection is built and saved before either training screen starts, and both
                // screens receive the mac extra read in onCreate.
                val intent = Intent(this, SkipBCTrainingSkipActivity::class.java).apply {
                    putExtra("mac", mac)
                }
                SkipBCTrainingSkipActivity.launch(
                    this,
                    intent
                )
            } else {
                val intent = Intent(this, SkipModeTrainingSkipActivity::class.java).apply {
                    putExtra("mac", mac)
                }
                SkipModeTrainingSkipActivity.launch(
                    this,
                    intent
                )
            }
            // finish runs right after launching, so this path closes the screen without going
            // through onBackPressed and its false running flag.
            finish()
        }

        /**
         * 监听 ViewModel 的状态变化，并在状态发生变化时执行相应的操作。
         *
         * 订阅绑定到自动取消订阅的作用域上。
         * 当 ViewModel 的状态发生变化时，会触发 render 方法，传入最新的状态信息以更新 UI。
         */
        mViewModel.states.`as`(AutoDispose.autoDisposable(v())).subscribe { render(it) }
        /**
         * 处理 ViewModel 发出的意图。
         * @description 创建意图并将其传递给 ViewModel 进行处理，意图通常包含用户的操作或请求。
         */
        mViewModel.processIntents(createIntents())
    }

    /**
     * 刷新文本视图，根据当前训练模式显示相应的时间或计数。
     */
    @SuppressLint("SetTextI18n")
    private fun refreshValueTexts() {
        // Mode 951 shows a formatted time, and every other mode value shows the plain count.
        findViewById<AppCompatTextView>(R.id.tv_train_total_value).text = if (trainingManager.getMainMode() == 951) {
            CalcUtil.secondDisplayFormat(trainingManager.getMainTimeTarget())
        } else {
            "${trainingManager.getMainCountTarget()}"
        }
        findViewById<AppCompatTextView>(R.id.tv_train_single_value).text = if (trainingManager.getSubMode() == 951) {
            CalcUtil.secondDisplayFormat(trainingManager.getSubTimeTarget())
        } else {
            "${trainingManager.getSubCountTarget()}"
        }
        // Rest is always shown as a formatted time, whatever either mode is.
        findViewById<AppCompatTextView>(R.id.tv_train_rest_value).text = CalcUtil.secondDisplayFormat(trainingManager.getRestSeconds())
    }

    /**
     * 应用文本资源到UI按钮和标题上。
     */
    private fun applyLabels() {
        // The button text uses getTranslatedString, while the three row titles use the key-based
        // lookup with a resource fallback.
        findViewById<TextView>(R.id.bt_start).text = StringResUtils.getTranslatedString(R.string.HM00004)
        findViewById<AppCompatTextView>(R.id.tv_training_total_title)
            .text = StringResUtils.getStringWithFallback("training_total", this, R.string.training_total)
        findViewById<AppCompatTextView>(R.id.tv_training_single_title)
            .text = StringResUtils.getStringWithFallback("training_single_skip", this, R.string.training_single_skip)
        findViewById<AppCompatTextView>(R.id.tv_training_rest_title)
            .text = StringResUtils.getStringWithFallback("training_single_rest", this, R.string.training_single_rest)
    }

    /**
     * Stays empty until onCreate reads the mac extra; the start button forwards it to the training
     * screen.
     */
    private var mac: String = ""

    /**
     * 活动重写的onBackPressed方法，用于处理返回键按下事件。
     * 当按下返回键时，发送一个MessageEvent到事件总线，并调用父类的onBackPressed方法以执行默认的返回操作。
     */
    override fun onBackPressed() {
        // Posted before super.onBackPressed, so subscribers get the stopped flag while the
        // activity is still alive.
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, false))
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate, since Android applies setTheme only to views
        // created after the call.
        setTheme(ThemeManager.getThemeStyleRes())
        // 设置状态栏颜色
        StatusBarHelper.setStatusBarColor(this, 2131100564, false)
        super.onCreate(savedInstanceState)
        // Pairs with the false flag posted in onBackPressed.
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, true))
        // Reads mac before initView, and the !! requires the launching Intent to carry a non-null
        // mac extra.
        mac = intent.getStringExtra("mac")!!
        initView()
    }
}
