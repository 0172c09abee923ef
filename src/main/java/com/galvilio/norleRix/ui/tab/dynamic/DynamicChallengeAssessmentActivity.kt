/*
 * Shows a medal guide screen for one RoomMetal passed in through the launching intent. onCreate
 * applies the theme and status bar color, reads the medal, and closes the screen at once if the
 * medal is missing. It then calls setupHeader, which fills the title and introduction by medal
 * type and ends by calling setupContent. setupContent rebuilds a table made of a header row plus
 * one row for each level that MedalManager lists for that type. Only types 5 and 6 produce text
 * and rows; any other type leaves the title and introduction empty and shows only the header row.
 */
package com.galvilio.norleRix.ui.tab.dynamic

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import app.theme.CityThemeManager
import app.theme.ThemeManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.madel.MedalManager
import com.qmuiteam.qmui.kotlin.onClick

class DynamicChallengeAssessmentActivity : BaseEasyActivity() {
    private val medalManager = MedalManager.getInstance()

    /**
     * This is null until onCreate reads the extra. setupHeader and setupContent dereference it
     * with !!, so they must only run after the null check in onCreate.
     */
    var medal: RoomMetal? = null

    override fun initData() {
        super.initData()
        // Puts the city background image behind the page and paints the root with the theme's
        // default color.
        CityThemeManager.getInstance().loadCityImage(findViewById<ImageView>(R.id.iv_bg), R.drawable.bg_city_dynamic)
        findViewById<LinearLayoutCompat>(R.id.ll_root).setBackgroundColor(ThemeManager.getDefaultColor())
    }

    override fun getLayoutId() =
        R.layout.activity_dynamic_challenge_assessment

    private fun setupHeader() {
        findViewById<AppCompatTextView>(R.id.tv_title).text = StringResUtils.getTranslatedString(R.string.medal_txt_medal_guide)
        findViewById<AppCompatImageView>(R.id.iv_right).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.iv_back).onClick {
            onBackPressed()
        }

        // The main panel gets a white background with rounded corners.
        findViewById<LinearLayoutCompat>(R.id.ll_main).background =
            ViewHelper.createRoundedDrawable(
                Color.WHITE,
                SizeUtils.dp2px(8f)
            )

        // These stay empty unless the medal type matches one of the two branches below.
        var assessmentTitle = ""
        var assessmentIntroduce = ""

        medal!!.apply {
            if (type == 5) {
                // The title joins the challenge title and the champion label with " - ". The
                // introduction is the content string for that type.
                assessmentTitle =
                    "${StringResUtils.getTranslatedString(R.string.dynamic_challenge_title_speed_champion)} - ${
                        StringResUtils.getTranslatedString(
                            R.string.medal_champion
                        )
                    }"
                assessmentIntroduce = StringResUtils.getTranslatedString(R.string.medal_speed_level_content)
            } else if (type == 6) {
                assessmentTitle =
                    "${StringResUtils.getTranslatedString(R.string.dynamic_challenge_title_speed_endurance_champion)} - ${
                        StringResUtils.getTranslatedString(
                            R.string.medal_endurance_champion
                        )
                    }"
                assessmentIntroduce = StringResUtils.getTranslatedString(R.string.medal_speed_endurance_level_content)
            }
        }

        findViewById<TextView>(R.id.tv_assessment_title).text = assessmentTitle
        findViewById<TextView>(R.id.tv_assessment_introduce).text = assessmentIntroduce
        setupContent()
    }

    /**
     * Clearing the container first means a repeated call rebuilds the table rather than appending
     * a second copy of the rows.
     */
    fun setupContent() {
        findViewById<LinearLayoutCompat>(R.id.ll_content).removeAllViews()
        val item = LayoutInflater.from(this).inflate(R.layout.test_item_assessment, null)
        // The header row is white, with dark text for both column titles.
        item.findViewById<LinearLayoutCompat>(R.id.ll_item_assessment)
            .setBackgroundColor(Color.WHITE)
        item.findViewById<TextView>(R.id.tv_item_title).setTextColor(ColorUtils.getColor(R.color.color_333333))
        item.findViewById<TextView>(R.id.tv_item_content).setTextColor(ColorUtils.getColor(R.color.color_333333))

        item.findViewById<TextView>(R.id.tv_item_title).text =
            StringResUtils.getTranslatedString(R.string.medal_txt_level)
        item.findViewById<TextView>(R.id.tv_item_content).text =
            StringResUtils.getTranslatedString(R.string.medal_txt_description)

        findViewById<LinearLayoutCompat>(R.id.ll_content).addView(item)

        // The list stays null for types other than 5 and 6. In that case the check below skips the
        // loop and only the header row remains.
        var assessmentList: List<RoomMetal>? = null
        medal!!.apply {
            if (type == 5) {
                assessmentList = medalManager.listSpeedLevel
            } else if (type == 6) {
                assessmentList = medalManager.listSpeedEnduranceLevel
            }
        }

        // A null or empty level list adds no rows after the header.
        if (assessmentList != null && assessmentList!!.size > 0) {
            assessmentList!!.forEach { itemMelal ->
                val view = LayoutInflater.from(this).inflate(R.layout.test_item_assessment, null)

                // Stripes follow each level's sort value, not its position in the list. For
                // example, sort 2 gets white and sort 3 gets the grey fill, so two neighbours with
                // the same parity share a color.
                val color =
                    if (itemMelal.sort % 2 == 0) Color.WHITE else ColorUtils.getColor(
                        R.color.bg_transparent_e5e5e5
                    )
                view.findViewById<LinearLayoutCompat>(R.id.ll_item_assessment)
                    .setBackgroundColor(color)

                // The left column shows the level's name, resolved from its code_key. The right
                // column shows the description that the manager builds for that level.
                view.findViewById<TextView>(R.id.tv_item_title).text =
                    StringResUtils.getStringByKey(itemMelal.code_key)
                view.findViewById<TextView>(R.id.tv_item_content).text =
                    medalManager.getDescriptionMedalAssessment(itemMelal)
                findViewById<LinearLayoutCompat>(R.id.ll_content).addView(view)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it is in place when the base class does
        // its creation work.
        setTheme(ThemeManager.getDefaultStyleRes())
        StatusBarHelper.setStatusBarColor(this, R.color.country_header_bg, false)
        super.onCreate(savedInstanceState)
        // Reads the medal extra; a missing intent or a missing extra leaves medal null.
        medal = intent?.getParcelableExtra(INTENT_Medal)
        // Without a medal there is nothing to show, so the screen finishes and returns before
        // setupHeader can reach the !! dereference.
        if (medal == null) {
            finish()
            return
        }

        setupHeader()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        private const val INTENT_Medal = "INTENT_Medal"

        /**
         * Launches the intent as given, without adding any extras. The screen only stays open when
         * that intent carries a RoomMetal under the extra key.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
}
