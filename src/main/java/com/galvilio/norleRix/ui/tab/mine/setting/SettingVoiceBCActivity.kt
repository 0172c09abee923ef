/*
 * Shows and edits the voice broadcast settings held in the object returned by
 * BaseApplication.getVoiceParams(): a master switch, start countdown, periodic broadcast by count
 * or by duration, full-marks speed, background music and voice type. onCreate applies the theme,
 * registers with EventBus, creates the SkipDialogManager and then calls bindViews, which sets the
 * labels and listeners and ends with one refreshSettingsUi call. Every edit, whether it comes from
 * a switch, a picker dialog or the voice type sheet, writes straight into settingParams, and
 * refreshSettingsUi then redraws all values from it. Pressing back posts an upload event, and
 * onDestroy unregisters and closes any open dialogs.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.setting.SettingIntent
import app.setting.SettingViewState
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SizeUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SkipDialogManager
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.kyleduo.switchbutton.SwitchButton
import app.theme.ThemeManager
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.ThreadMode

class SettingVoiceBCActivity : BaseActivity<SettingIntent, SettingViewState>() {
    lateinit var mViewModel: SettingViewModel
    /**
     * Holds the most recent voice type sheet. updateVoiceTypeSelection and the sheet's cancel and
     * confirm buttons reach the sheet through this field, so it must be set before they run.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    private lateinit var selectDialogManager: SkipDialogManager

    private val intentSubject: PublishSubject<SettingIntent.UserSettingIntent> = PublishSubject.create()

    /**
     * Read once, when the activity is constructed. Every listener below writes its fields directly
     * and refreshSettingsUi reads them back; this class has no separate save step.
     */
    private val settingParams = BaseApplication.getInstance().getVoiceParams()

    companion object {

        // Starts the screen with no extras, because all of its state comes from settingParams.
        fun start(activity: FragmentActivity) {
            val intent = Intent(activity, SettingVoiceBCActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun A(): Int = 2131558566

    /**
     * Runs the base theming first. It then paints the root with the theme background and tints the
     * four switches with the theme color.
     */
    override fun applyTheme() {
        super.applyTheme()
        findViewById<LinearLayoutCompat>(R.id.ll_root).setBackgroundColor(ThemeManager.getThemeBgColor())
        ViewHelper.styleSwitchButtons(
            ThemeManager.getThemeColor(),
            findViewById(R.id.sb_total),
            findViewById(R.id.sb_voice_bc_play),
            findViewById(R.id.sb_full_marks),
            findViewById(R.id.sb_voice_bg_music)
        )
    }

    /**
     * Sets the static labels and connects each row to settingParams. It ends with
     * refreshSettingsUi so the switches and values match the stored settings. The row handlers
     * call selectDialogManager, so that manager must exist before any row is tapped.
     */
    fun bindViews() {
        findViewById<AppCompatTextView>(R.id.tv_title).text = StringResUtils.getStringWithFallback(string = "voice_broadcast",context =  this, defaultResId = R.string.voice_broadcast)
        findViewById<AppCompatTextView>(R.id.tv_total_title).text = StringResUtils.getTranslatedString(2131953516)
        findViewById<AppCompatTextView>(R.id.tv_voice_setting_attention).text =
            StringResUtils.getStringWithFallback(string = "voice_attention",context =   this, defaultResId = R.string.voice_attention)
        findViewById<TextView>(R.id.tv_voice_setting_notice).text = StringResUtils.getStringWithFallback(string = "voice_setting_note",context =   this,defaultResId =  R.string.voice_setting_note)
        findViewById<AppCompatTextView>(R.id.tv_voice_type_title).text = StringResUtils.getStringWithFallback(string = "voice_type",context =   this, defaultResId = R.string.voice_type)
        findViewById<AppCompatTextView>(R.id.tv_voice_skip_start_countdown_title).text = StringResUtils.getTranslatedString(2131953514)
        findViewById<AppCompatTextView>(R.id.tv_voice_bc_play_title).text = StringResUtils.getTranslatedString(R.string.voice_broadcast)
        findViewById<AppCompatTextView>(R.id.tv_voice_full_marks_title).text =
            StringResUtils.getStringWithFallback(string = "voice_full_marks_model",context =   this, defaultResId = R.string.voice_full_marks_model)
        // The title gets a fixed range text appended: the frequency label, then "(50-600", the
        // speed unit and ")". The range is only shown here and is not checked against fullMarkRpm.
        findViewById<AppCompatTextView>(R.id.tv_full_marks_title).text = StringResUtils.getStringWithFallback(string = "voice_freq",context =   this, defaultResId = R.string.voice_freq) + "(50-600${StringResUtils.getStringWithFallback(string = "device_speed_unit",context =   this, defaultResId = R.string.device_speed_unit)})"
        findViewById<AppCompatTextView>(R.id.tv_voice_bg_music_title).text = StringResUtils.getTranslatedString(2131953504)
        findViewById<AppCompatImageView>(R.id.iv_right).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        // The isPressed check lets only real touches write to settingParams, so switch states set
        // in code, such as in refreshSettingsUi, never feed back into the settings. Turning the
        // master switch on or off also shows or hides the settings container at once, without a
        // full refresh. The three switches below follow the same rule.
        findViewById<SwitchButton>(R.id.sb_total).setOnCheckedChangeListener { button, isChecked ->
            if (button.isPressed) {
                settingParams.totalOpen = if (isChecked) 1 else 0
                findViewById<LinearLayoutCompat>(R.id.ll_voice_setting).visibility = if (isChecked) View.VISIBLE else View.GONE
            }
        }

        findViewById<SwitchButton>(R.id.sb_voice_bc_play).setOnCheckedChangeListener { button, isChecked ->
            if (button.isPressed) {
                settingParams.bcGapOpen = if (isChecked) 1 else 0
            }
        }

        findViewById<SwitchButton>(R.id.sb_full_marks).setOnCheckedChangeListener { button, isChecked ->
            if (button.isPressed) {
                settingParams.fullMarksOpen = if (isChecked) 1 else 0
            }
        }
        findViewById<SwitchButton>(R.id.sb_voice_bg_music).setOnCheckedChangeListener { button, isChecked ->
            if (button.isPressed) {
                settingParams.musicOpen = if (isChecked) 1 else 0
            }
        }
        // Each picker row works the same way: it opens a dialog with the current value, and the
        // callback stores the result and redraws everything through refreshSettingsUi.
        findViewById<RelativeLayout>(R.id.rl_voice_skip_start_countdown).setOnClickListener {
            selectDialogManager.showSkipStartCountdown(settingParams.skipStartCountdown) { seconds ->
                settingParams.skipStartCountdown = seconds
                refreshSettingsUi()
            }
        }
        findViewById<RelativeLayout>(R.id.rl_voice_type).setOnClickListener {
            showVoiceDialog()
        }

        findViewById<LinearLayoutCompat>(R.id.ll_voice_bc_play).setOnClickListener {
            // The gap dialog returns the count, the seconds and the type together. All three are
            // stored, but only the value that matches bcGapType is shown.
            selectDialogManager.showPlayGapDialog(settingParams.timesGapTimes,settingParams.durationGapSecond,settingParams.bcGapType) { times, seconds, type  ->
                settingParams.timesGapTimes = times
                settingParams.durationGapSecond = seconds
                settingParams.bcGapType = type
                LogHelper.logInfo("showBCPlayGapDialog set", "nCurrentTimes:${times}nCurrentDuration:${seconds}")
                refreshSettingsUi()
            }
        }

        findViewById<LinearLayoutCompat>(R.id.ll_full_marks).setOnClickListener {
            selectDialogManager.showFullMarkRpmDialog(settingParams.fullMarkRpm) { rpm ->
                settingParams.fullMarkRpm = rpm
                refreshSettingsUi()
            }
        }
        findViewById<LinearLayoutCompat>(R.id.ll_voice_bg_music).setOnClickListener {
            // The second argument is true when musicType is 0. The callback stores both the chosen
            // file name and its type.
            selectDialogManager.showMusicSelectDialog2(settingParams.musicFileName, settingParams.musicType == 0) { musicFileName, type ->
                settingParams.musicFileName = musicFileName
                settingParams.musicType = type
                refreshSettingsUi()
            }
        }

        refreshSettingsUi()
    }

    /**
     * Delivered on the main thread. Only code 767 does anything: it closes the dialogs owned by
     * selectDialogManager and leaves the voice type sheet open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        if (ev.code == 767) {
            selectDialogManager.dismissAllDialogs()
        }
    }

    /**
     * 刷新所有设置项的UI显示
     */
    fun refreshSettingsUi() {
        // Redraws every value from settingParams. It only sets text, visibility and switch state,
        // so it can be called any number of times.
        val unitMinute = StringResUtils.getStringWithFallback("voice_unit_minute",this, R.string.voice_unit_minute)
        val unitSecond = StringResUtils.getStringWithFallback("voice_unit_second",this, R.string.voice_unit_second)

        val voiceType = settingParams.voiceType
        // Only 0 counts as male. Any other value shows the female label.
        val isMale = voiceType == 0
        findViewById<AppCompatTextView>(R.id.tv_voice_type).text = StringResUtils.getStringWithFallback(
            if (isMale) "voice_type_male_standard" else "voice_type_female_standard",this,
            if (isMale) R.string.voice_type_male_standard else R.string.voice_type_female_standard
        )

        // 语音总开关
        findViewById<SwitchButton>(R.id.sb_total).setCheckedImmediatelyNoEvent(settingParams.totalOpen == 1)
        // 设置项容器
        findViewById<LinearLayoutCompat>(R.id.ll_voice_setting).visibility = if (settingParams.totalOpen == 1) View.VISIBLE else View.GONE
        // 跳绳开始倒计时
        findViewById<AppCompatTextView>(R.id.tv_voice_skip_start_countdown_value).text = "${settingParams.skipStartCountdown}${unitSecond}"

        // 段锻播报
        findViewById<SwitchButton>(R.id.sb_voice_bc_play).setCheckedImmediatelyNoEvent(settingParams.bcGapOpen == 1)
        // Durations under a minute are shown in seconds only, and longer ones are split into
        // minutes and seconds. For example, 45 gives 45 plus the second unit, 150 gives 2 minutes
        // and 30 seconds, and 120 gives just 2 plus the minute unit, because a zero remainder is
        // dropped.
        val durationText = if (settingParams.durationGapSecond < 60) {
            "${settingParams.durationGapSecond}${unitSecond}"
        } else {
            val minutes = settingParams.durationGapSecond / 60
            val seconds = settingParams.durationGapSecond % 60
            "${minutes}${unitMinute}" + if (seconds == 0) "" else "${seconds}${unitSecond}"
        }
        val timesText = "${settingParams.timesGapTimes}${StringResUtils.getStringWithFallback("voice_unit_times",this, R.string.voice_unit_times)}"
        // A bcGapType of 0 selects the count-based title and value. Any other type selects the
        // duration title and durationText.
        findViewById<AppCompatTextView>(R.id.tv_voice_bc_play_gap_title).text = StringResUtils.getTranslatedString(if (settingParams.bcGapType == 0) 2131953502 else 2131953503)
        findViewById<AppCompatTextView>(R.id.tv_voice_bc_play_gap_value).text = if (settingParams.bcGapType == 0) timesText else durationText

        // 满分模式
        findViewById<SwitchButton>(R.id.sb_full_marks).setCheckedImmediatelyNoEvent(settingParams.fullMarksOpen == 1)
        findViewById<AppCompatTextView>(R.id.tv_full_marks_value).text = "${settingParams.fullMarkRpm}${StringResUtils.getStringWithFallback("device_speed_unit",this, R.string.device_speed_unit)}"

        // 播放背景音乐
        findViewById<SwitchButton>(R.id.sb_voice_bg_music).setCheckedImmediatelyNoEvent(settingParams.musicOpen == 1)
        // A musicType of 0 selects one title and every other type selects the second. The value
        // line below shows the stored file name after removeMp3Extension.
        findViewById<AppCompatTextView>(R.id.tv_voice_bg_music_type_title).text = StringResUtils.getTranslatedString(
            if (settingParams.musicType == 0) 2131953512 else 2131953511
        )
        findViewById<AppCompatTextView>(R.id.tv_voice_bg_music_value).text = StringResUtils.removeMp3Extension(settingParams.musicFileName)
    }


    /**
     * Gives the chosen option one image and the other option a second image, then tints both. If
     * no sheet has been created yet, it does nothing. The !! calls assume the sheet's layout
     * contains both image views.
     */
    private fun updateVoiceTypeSelection(nSelectType: Int) {
        bottomSheetDialog?.let {
            it.findViewById<ImageView>(R.id.iv_voice_male)!!
                .setImageResource(if (nSelectType == 0) 2131230870 else 2131230869)
            it.findViewById<ImageView>(R.id.iv_voice_female)!!
                .setImageResource(if (nSelectType == 1) 2131230870 else 2131230869)

            ViewHelper.tintImageViews(
                ThemeManager.getThemeColor(),
                it.findViewById<ImageView>(R.id.iv_voice_male)!!,
                it.findViewById<ImageView>(R.id.iv_voice_female)!!
            )
        }
    }
    fun showVoiceDialog() {
        // A new sheet is built on every call and replaces the one held in the field. Only the
        // newest sheet is later dismissed through that field.
        val bottomSheetDialog = BottomSheetDialog(this, 2132017404)
        this.bottomSheetDialog = bottomSheetDialog
        bottomSheetDialog.setContentView(2131558647)

        // 去除默认的半透明灰色背景
        bottomSheetDialog.delegate.findViewById<View>(com.google.android.material.R.id.container)?.setBackgroundColor(android.graphics.Color.TRANSPARENT)

        // The choice is kept in this local variable and is written to settingParams only on
        // confirm. Cancelling or dismissing the sheet leaves the setting unchanged.
        var nSelectedVoiceType = settingParams.voiceType

        // This relies on the field being assigned above; if it were not, updateVoiceTypeSelection
        // would find no sheet and mark nothing.
        updateVoiceTypeSelection(nSelectedVoiceType)

        bottomSheetDialog.apply {
            // The content panel gets a white background with only its top corners rounded, using
            // an 8dp radius converted to pixels.
            findViewById<LinearLayoutCompat>(R.id.ll_content)!!.background = ViewHelper.createTopRoundedDrawable(android.graphics.Color.WHITE, SizeUtils.dp2px(8f))
            findViewById<TextView>(R.id.tv_title)!!.text = (StringResUtils.getTranslatedString(R.string.voice_type))
            
            // 在这里手动设置副标题的内容和可见性
            findViewById<TextView>(R.id.tv_subtitle)!!.text = (StringResUtils.getTranslatedString(2131953287))
            findViewById<TextView>(R.id.tv_subtitle)!!.visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_confirm)!!.text = (StringResUtils.getStringWithFallback(string = "confirm",context =   this@SettingVoiceBCActivity, defaultResId = R.string.confirm))
            findViewById<TextView>(R.id.tv_confirm)!!.setTextColor(ThemeManager.getThemeColor())
            findViewById<TextView>(R.id.tv_cancel)!!.text = (StringResUtils.getStringWithFallback(string = "cancel",context =   this@SettingVoiceBCActivity, defaultResId = R.string.cancel))
            findViewById<TextView>(R.id.tv_voice_male_title)!!.text = StringResUtils.getStringWithFallback(string = "voice_type_male_standard",context =   this@SettingVoiceBCActivity, defaultResId = R.string.voice_type_male_standard)
            findViewById<TextView>(R.id.tv_voice_female_title)!!.text = StringResUtils.getStringWithFallback(string = "voice_type_female_standard",context =   this@SettingVoiceBCActivity, defaultResId = R.string.voice_type_female_standard)
            findViewById<View>(R.id.ll_male)!!.setOnClickListener {
                nSelectedVoiceType = 0
                updateVoiceTypeSelection(0)
            }
            findViewById<View>(R.id.ll_female)!!.setOnClickListener {
                nSelectedVoiceType = 1
                updateVoiceTypeSelection(1)
            }

            findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener { this@SettingVoiceBCActivity.bottomSheetDialog!!.dismiss() }
            // Confirm saves the pending choice and redraws the screen so the voice type label
            // changes, then closes the sheet.
            findViewById<View>(R.id.tv_confirm)!!.setOnClickListener {
                settingParams.voiceType = nSelectedVoiceType
                refreshSettingsUi()
                this@SettingVoiceBCActivity.bottomSheetDialog!!.dismiss()
            }
        }
        bottomSheetDialog.show()
    }

    override fun onBackPressed() {
        // Posts the upload event, carrying -1, before the default back handling closes the screen.
        // The back arrow in the title bar calls this method too, so both ways of leaving send the
        // event.
        EventBus.getDefault().post(MessageEvent(Constants.EventUpLoadVoiceBCSetting, -1))
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that the views inflated afterwards use it.
        // Registration is guarded so the activity is never registered twice. The dialog manager is
        // created before bindViews because the row handlers use it.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarColor(this, 2131100564, false)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        selectDialogManager = SkipDialogManager(this)
        bindViews()
    }

    /**
     * Unregisters first so no event reaches onMessageEvent while the dialogs are being torn down. Open
     * dialogs are dismissed so none outlives the activity window.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Closes only the last voice sheet held in the field. selectDialogManager then closes its
        // own dialogs before the base class destroys the activity.
        bottomSheetDialog?.dismiss()
        selectDialogManager.dismissAllDialogs()
        super.onDestroy()
    }
}
