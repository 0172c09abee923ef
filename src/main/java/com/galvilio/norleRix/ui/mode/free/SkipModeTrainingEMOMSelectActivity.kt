/*
 * Lets the user set an EMOM fixed training's round count, skips per round and round time on wheel
 * pickers, then starts the training. onCreate reads the training from the intent and loads the
 * kept settings into the shared TrainingManager. Each value label opens pick, whose confirm
 * callback writes the new value back to the manager and redraws all three labels through
 * refreshValues. startTraining saves the settings, hands the training to the manager, opens the
 * next screen by rope type and closes this one.
 */
package com.galvilio.norleRix.ui.mode.free

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.theme.ThemeManager
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.fixedtrain.FixedTrain
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideActivity
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.qmuiteam.qmui.kotlin.onClick
import io.reactivex.Observable

/**
 * The settings of an EMOM fixed training ("intent_value_fixed_train", mode 4): how many rounds,
 * how many skips a round and how long a round lasts, kept from the last time (TrainingManager's
 * EMOM selection). Start builds the rounds from them and opens the training like the detail screen
 * does: the broadcast guide for broadcast ropes, else the training skip screen.
 */
class SkipModeTrainingEMOMSelectActivity : BaseActivity<SkipModeIntent, SkipModeViewState>() {
    lateinit var mViewModel: SkipModeViewModel
    private lateinit var trainingManager: TrainingManager
    private var fixedTrain: FixedTrain? = null

    override fun A(): Int = R.layout.activity_skip_mode_training_emom_select

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        fixedTrain = intent.getSerializableExtra("intent_value_fixed_train") as FixedTrain?
        if (fixedTrain == null) {
            finish()
            return
        }
        trainingManager = TrainingManager.getInstance(true).apply { loadSelectSettings() }
        findViewById<TextView>(R.id.tv_title).text = StringResUtils.getStringByKey(fixedTrain!!.title_key)
        findViewById<TextView>(R.id.bt_start).text = StringResUtils.getTranslatedString(R.string.HM00004)
        // The wheel index is the round count minus 2. For example, 5 rounds preselects index 3,
        // and picking index 18 stores 20.
        findViewById<TextView>(R.id.tv_emom_round_value).onClick {
            // 2 to 20 rounds.
            pick(SkipUtils.getTwoToTwentyOptions(), intArrayOf(trainingManager.roundCount - 2)) { trainingManager.roundCount = it[0] + 2 }
        }
        findViewById<TextView>(R.id.tv_emom_count_value).onClick {
            // The count is split into four digit wheels: 250 preselects 0,2,5,0. The picked digits
            // are rebuilt and held to 10..9999, so picking all zeros stores 10.
            val n = trainingManager.roundSkipCount
            pick(SkipUtils.getFourDigitOptions(), intArrayOf(n / 1000, n / 100 % 10, n / 10 % 10, n % 10)) {
                trainingManager.roundSkipCount = (it[0] * 1000 + it[1] * 100 + it[2] * 10 + it[3]).coerceIn(10, 9999)
            }
        }
        findViewById<TextView>(R.id.tv_emom_time_value).onClick {
            // Minutes go in the first wheel and seconds in the third; the middle wheel is set to 0
            // and never read. 95 s preselects 1,0,35, and the result is held to 10..300 s.
            val s = trainingManager.roundSkipTime
            pick(SkipUtils.getMinuteSecondOptions(5, this), intArrayOf(s / 60, 0, s % 60)) {
                trainingManager.roundSkipTime = (it[0] * 60 + it[2]).coerceIn(10, 5 * 60)
            }
        }
        findViewById<TextView>(R.id.bt_start).onClick { startTraining() }
        refreshValues()
        mViewModel.processIntents(Observable.just(SkipModeIntent.InitialIntent))
    }

    /**
     * Shows one picker with a wheel per options list, preselected at selected. On confirm it
     * passes the first four wheel indices to onPicked and then redraws the labels, so a caller
     * reads only the wheels it set up.
     */
    private fun <T> pick(options: List<List<T>>, selected: IntArray, onPicked: (IntArray) -> Unit) {
        val pickerOptions = ViewHelper.createPickerOptions(this)
        pickerOptions.optionsSelectListener = OnOptionsSelectListener { o1, o2, o3, o4, _, _ ->
            onPicked(intArrayOf(o1, o2, o3, o4))
            refreshValues()
        }
        val picker = OptionsPickerView<T>(pickerOptions)
        picker.setNPicker(*options.toTypedArray())
        picker.setSelectOptions(*selected)
        picker.show()
    }

    /**
     * Reads all three values from trainingManager, so the labels show whatever the last pick
     * stored, with the time in CalcUtil's display format.
     */
    private fun refreshValues() {
        findViewById<TextView>(R.id.tv_emom_round_value).text = trainingManager.roundCount.toString()
        findViewById<TextView>(R.id.tv_emom_count_value).text = trainingManager.roundSkipCount.toString()
        findViewById<TextView>(R.id.tv_emom_time_value).text = CalcUtil.secondDisplayFormat(trainingManager.roundSkipTime)
    }

    private fun startTraining() {
        // When BaseApplication is not initialised, only a toast shows; nothing is saved or
        // started.
        if (!BaseApplication.instance.isInitialized) {
            ToastUtil.showShortToast(StringResUtils.getStringWithFallback("no_connect", this, R.string.no_connect))
            return
        }
        // The settings are saved and the training applied before either screen opens, because the
        // training skip screen reads its rounds from TrainingManager.
        trainingManager.saveEmomSettings()
        trainingManager.applyFixedTrain(fixedTrain)
        val mac = BaseApplication.instance.language
        // Sub type 1 goes through the broadcast guide, marked 6001 so the guide opens the
        // broadcast training. Any other sub type opens the training skip screen directly with the
        // mac.
        if (SpHelper.getCommunicationSubType() == 1) {
            SkipBCGuideActivity.start(this, Intent(this, SkipBCGuideActivity::class.java)
                .putExtra("mac", mac).putExtra("INTENT_FROM", 6001).putExtra("intent_value_fixed_train", fixedTrain))
        } else {
            SkipModeTrainingSkipActivity.launch(this, Intent(this, SkipModeTrainingSkipActivity::class.java).putExtra("mac", mac))
        }
        finish()
    }

    override fun render(state: SkipModeViewState) {}

    companion object {
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
}
