/*
 * Settings screen where the user picks whether skipping records images, kept as an int preference
 * (1 on, 0 off) under sp_skip_ai_record_video_set. onCreate applies the theme, reads the optional
 * value extra, then calls updateIcons and initViews. Row clicks change only the in-memory
 * skipAiVideoOption and redraw the two radio icons. This class writes the choice back only in
 * onBackPressed, which also posts a MessageEvent when the screen was opened with value 7.
 */
package com.galvilio.norleRix.ui.tab.skip_ai

import org.greenrobot.eventbus.EventBus
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import app.permission.PermissionRequest
import app.theme.CityThemeManager
import app.theme.ThemeManager
import com.blankj.utilcode.util.SizeUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.qmuiteam.qmui.kotlin.onClick

class SkipAIVideoSetActivity : BaseEasyActivity() {

    /**
     * True only when the launching intent carried a value extra equal to 7; onBackPressed reads it
     * to decide whether to post the event.
     */
    private var notifyOnBack = false
    /**
     * Read once at construction and defaults to 1 when nothing is stored; clicks change it and
     * onBackPressed saves it.
     */
    var skipAiVideoOption = SpHelper.getIntWithDefault("sp_skip_ai_record_video_set", 1)

    override fun getLayoutId(): Int = R.layout.activity_skip_ai_video_set

    override fun initData() {
        super.initData()
        CityThemeManager.getInstance().loadDefaultCityIcon(findViewById(R.id.iv_bg), true)
        findViewById<LinearLayoutCompat>(R.id.ll_root).setBackgroundColor(ThemeManager.getDefaultColor())
    }

    /**
     * Shows the selected icon on the row matching skipAiVideoOption and the default icon on the
     * other; a stored value other than 0 or 1 leaves both rows unselected.
     */
    fun updateIcons() {
            findViewById<ImageView>(R.id.iv_ai_skip_video_open)
                .setImageResource(if (skipAiVideoOption == 1) R.mipmap.dou_select else R.mipmap.dou_default)
            findViewById<ImageView>(R.id.iv_ai_skip_video_close)
                .setImageResource(if (skipAiVideoOption == 0) R.mipmap.dou_select else R.mipmap.dou_default)

    }

    /**
     * Translates the content and up to two keys, where a key id of -1 gives an empty string. It
     * runs the content through replaceKeyInContent with each key and its placeholder, xxxx or
     * yyyy, then bolds where each key text is found in the result.
     */
    fun setHighlightedText(textView: TextView, nResContent: Int, nResKey1: Int, nResKey2: Int) {
        var content: String = StringResUtils.getTranslatedString(nResContent)
        val textKey1: String = if (nResKey1 == -1) "" else StringResUtils.getTranslatedString(nResKey1)
        val textKey2: String = if (nResKey2 == -1) "" else StringResUtils.getTranslatedString(nResKey2)
        content = StringResUtils.replaceKeyInContent(content, textKey1, "xxxx")
        content = StringResUtils.replaceKeyInContent(content, textKey2, "yyyy")
        // indexOf returns only the first match, so a key that appears twice is bolded once; for
        // content "Tap Allow now" and key "Allow" the index is 4 and the span runs from 4 to 9.
        val key1Index = content.indexOf(textKey1)
        val key2Index = content.indexOf(textKey2)
        val style = Typeface.BOLD

        val ssBuilder = SpannableStringBuilder(content)
        if (key1Index >= 0) {
            ssBuilder.setSpan(StyleSpan(style), key1Index, key1Index + textKey1!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (key2Index >= 0) {
            ssBuilder.setSpan(StyleSpan(style), key2Index, key2Index + textKey2!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = ssBuilder
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tv_title).text = StringResUtils.getTranslatedString(R.string.str_intelligent_skipping_image_recording_settings)
        findViewById<AppCompatImageView>(R.id.iv_right).visibility = View.GONE

        findViewById<AppCompatImageView>(R.id.iv_back).onClick {
            onBackPressed()
        }

        findViewById<LinearLayoutCompat>(R.id.ll_main).background = ViewHelper.createRoundedDrawable(
            Color.WHITE,
            SizeUtils.dp2px(8f)
        )

        findViewById<TextView>(R.id.tv_ai_skip_video_open).text = StringResUtils.getTranslatedString(R.string.str_turn_on_image_recording)
        val tv1: TextView = findViewById(R.id.tv_ai_skip_video_open_content_1)
        setHighlightedText(tv1, R.string.str_intelligent_skipping_enables, R.string.str_need_to_obtain, R.string.str_allow)

        val tv2: TextView = findViewById(R.id.tv_ai_skip_video_open_content_2)
        setHighlightedText(tv2, R.string.str_start_video, R.string.str_start_recording, -1)

        findViewById<TextView>(R.id.tv_ai_skip_video_open_content_3).text =
            StringResUtils.getTranslatedString(R.string.str_when_only_audio_is_needed_recording_is_not_performed)

        findViewById<TextView>(R.id.tv_ai_skip_video_close).text = StringResUtils.getTranslatedString(R.string.str_turn_off_image_recording)
        findViewById<TextView>(R.id.tv_ai_skip_video_close_content).text = StringResUtils.getTranslatedString(R.string.str_will_not_record_skipping_images)


        // Choosing the on row also asks for the audio-recording permission; the callback ignores
        // the result, so the option stays 1 whether or not permission is granted.
        findViewById<LinearLayoutCompat>(R.id.ll_ai_skip_video_open).onClick {
            skipAiVideoOption = 1
            updateIcons()
            PermissionRequest.getInstance().requestWithTheme(this, true, "FUNCTION_RECORD_AUDIO") { _: String, _: Boolean ->
            }
        }
        // The off row asks for no permission and only updates the option and icons.
        findViewById<LinearLayoutCompat>(R.id.ll_ai_skip_video_close).onClick {
            skipAiVideoOption = 0
            updateIcons()
        }
    }

    override fun onBackPressed() {
        // Saved before super.onBackPressed so the preference holds the final choice when the
        // screen closes.
        SpHelper.putInt("sp_skip_ai_record_video_set", skipAiVideoOption);
        if (notifyOnBack) {
            EventBus.getDefault().post(MessageEvent(6661, -1))
        }

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme and status bar are set before super.onCreate so they are in place before the
        // layout is inflated.
        setTheme(ThemeManager.getThemeStyleRes())
        StatusBarHelper.setStatusBarColor(this, R.color.white, false)
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        if (extras != null && extras.containsKey("value")) {
            notifyOnBack = extras.getInt("value") == 7
        }

        // Runs after super.onCreate because it looks up views in the inflated layout.
        updateIcons()

        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * Starts whatever intent the caller built, so any value extra must already be on it.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
}
