/*
 * Shows one medal's detail screen from the RoomMetal passed in the "INTENT_Medal" extra, and
 * closes at once if that extra is missing. onCreate reads and logs the medal, then setupViews
 * styles the header, wires the back, action and share controls, sets titles and calls
 * refreshMedalState. refreshMedalState is also run from onRestart, so the screen's look is rebuilt
 * when the user comes back from a challenge or share screen. Whether the medal is got comes from
 * MedalManager's hashMapMedalGot keyed by medal id. That one flag picks colors, images and text,
 * and shows either the share icon or the action button. The action button and share icon both
 * branch on medal type to open a matching screen with different extras.
 */
package com.galvilio.norleRix.ui.tab.dynamic

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeNewActivity
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedEnduranceLevelActivity
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedLevelActivity
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.madel.MedalManager
import com.qmuiteam.qmui.kotlin.onClick
import org.greenrobot.eventbus.EventBus

class DynamicMedalDetailActivity : BaseEasyActivity() {

    override fun getLayoutId(): Int = 2131558477

    /**
     * Shared MedalManager singleton; it holds the got-medal map and the detail info that
     * refreshMedalState reads on every refresh.
     */
    private val medalManager: MedalManager = MedalManager.getInstance()
    /**
     * Set only in onCreate. Every later use unwraps it with !!, which holds because onCreate
     * finishes and returns before setupViews when it is null.
     */
    private var medal: RoomMetal? = null


    /**
     * Builds the screen once, after the medal is known. It ends by setting titles and running the
     * first refreshMedalState, so every view already has its final size and listeners before state
     * is drawn.
     */
    private fun setupViews() {
        // top
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(this)
        (findViewCached<View>(R.id.v_status_gap).layoutParams as LinearLayoutCompat.LayoutParams).height = statusBarHeight
        // The gap view was just given the status bar's height, so showing it pushes the top bar
        // below the status bar. The top bar is then made transparent, with white icons and title,
        // over the header image.
        findViewCached<View>(R.id.v_status_gap).visibility = View.VISIBLE
        findViewCached<View>(R.id.v_top).setBackgroundColor(Color.TRANSPARENT)
        ViewHelper.tintImageViews(
            Color.WHITE,
            findViewCached<AppCompatImageView>(R.id.iv_back),
            findViewCached<AppCompatImageView>(R.id.iv_right)
        )
        findViewCached<AppCompatTextView>(R.id.tv_title).setTextColor(Color.WHITE)

        // content bg
        val bgHeaderHeight = (176f * ScreenUtils.getAppScreenWidth() / 375f).toInt()
        // Heights scale with screen width from a 375-wide layout and are truncated by toInt. For
        // example, a 1080 px width gives a header of 176*1080/375 = 506.88 → 506 and a light image
        // of 345*1080/375 = 993.6 → 993.
        val bgLightHeight = (345f * ScreenUtils.getAppScreenWidth() / 375f).toInt()
        findViewCached<ImageView>(R.id.iv_bg_header).layoutParams.height = bgHeaderHeight
        findViewCached<ImageView>(R.id.iv_bg_light).layoutParams.height = bgLightHeight

        // app logo
        findViewCached<ImageView>(R.id.iv_medal_detail_app_logo).setImageResource(
            if (SpHelper.isSimplifiedChinese()) 2131689661 else 2131689662
        )

        // btn
        findViewCached<AppCompatButton>(R.id.bt_get_medal).apply {
            // Rounded fill with a 12 dp radius, converted to pixels for the current density.
            background = ViewHelper.createRoundedDrawable(ColorUtils.getColor(2131099861), SizeUtils.dp2px(12f))
        }

        findViewCached<AppCompatImageView>(R.id.iv_back).onClick {
            onBackPressed()
        }
        findViewCached<AppCompatButton>(R.id.bt_get_medal).onClick {
            // The action button is only visible while the medal is not got. Types 1 and 2 post a
            // MessageEvent with EventMainPageSwichToHome and -1 and then close this screen. Types
            // 3 to 8 close this screen and open their challenge screen. Any other type does
            // nothing.
            when (medal!!.type) {
                // 1: 累计天数, 2: 累计次数
                1,
                2 -> {
                    EventBus.getDefault()
                        .post(MessageEvent(Constants.EventMainPageSwichToHome, -1))
                    onBackPressed()
                }

                // 3: 自己挑战
                3 -> {
                    // This screen is closed first, but the next screen is still started with this
                    // activity as its context.
                    onBackPressed()
                    val intent = Intent(this@DynamicMedalDetailActivity, ChallengeNewActivity::class.java)
                    ChallengeNewActivity.start(this@DynamicMedalDetailActivity, intent)
                }
                // 4: 金兔挑战
                4 -> {
                    onBackPressed()
                    // The golden rabbit screen receives the same medal under the same
                    // "INTENT_Medal" key this screen was opened with.
                    DynamicGoldenRabbitActivity.startGoldenRabbitActivity(this@DynamicMedalDetailActivity, Intent(this@DynamicMedalDetailActivity, DynamicGoldenRabbitActivity::class.java).also {
                        it.putExtra("INTENT_Medal", medal)
                    })
                }

                // 5: 速跳加速挑战
                5 -> {
                    onBackPressed()
                    val intent = Intent(this@DynamicMedalDetailActivity, ChallengeSpeedLevelActivity::class.java)
                    ChallengeSpeedLevelActivity.launch(this@DynamicMedalDetailActivity, intent)
                }
                // 6: 速跳长跑挑战
                6 -> {
                    onBackPressed()
                    val intent = Intent(this@DynamicMedalDetailActivity, ChallengeSpeedEnduranceLevelActivity::class.java)
                    ChallengeSpeedEnduranceLevelActivity.start(this@DynamicMedalDetailActivity, intent)
                }

                // 7: 城市挑战, 8: 城市主题挑战
                7,
                8 -> {
                    onBackPressed()
                    DynamicChallengeCityDetailActivity.start(this@DynamicMedalDetailActivity, Intent(this@DynamicMedalDetailActivity, DynamicChallengeCityDetailActivity::class.java).also {
                        // City screens get the theme city that MedalManager resolves for this
                        // medal, not the medal itself.
                        it.putExtra("value", MedalManager.getInstance().getThemeCityByMetal(medal))
                    })
                }

                else -> Unit
            }
        }
        findViewCached<AppCompatImageView>(R.id.iv_right).onClick {
            // The share icon is INVISIBLE, and so takes no clicks, until the medal is got. Types
            // 1, 2 and 4 use share type 6007 with the medal under "INTENT_Medal". Type 3 uses 6008
            // with the medal under "value". Types 5 and 6 use 6009 and also pass the medal's own
            // type. Types 7 and 8 use 6010 with type fixed to 7, so both city kinds share one
            // template type.
            when (medal!!.type) {
                // 累计天数, 累计次数, 金兔挑战
                4,
                1,
                2 -> {
                    val intent = Intent(this@DynamicMedalDetailActivity, ICAShareTemplateActivity::class.java)
                    intent.putExtra("INTENT_SHARE_TYPE", 6007)
                    intent.putExtra("INTENT_Medal", medal)
                    ICAShareTemplateActivity.start(this@DynamicMedalDetailActivity, intent)
                }

                // 自己挑战
                3 -> {
                    val intent = Intent(this@DynamicMedalDetailActivity, ICAShareTemplateActivity::class.java)
                    intent.putExtra("INTENT_SHARE_TYPE", 6008)
                    intent.putExtra("value", medal)
                    ICAShareTemplateActivity.start(this@DynamicMedalDetailActivity, intent)
                }

                // 速跳加速挑战, 速跳长跑挑战
                5,
                6 -> {
                    val intent = Intent(this@DynamicMedalDetailActivity, ICAShareTemplateActivity::class.java)
                    intent.putExtra("INTENT_SHARE_TYPE", 6009)
                    intent.putExtra("value", medal)
                    intent.putExtra("type", medal!!.type)
                    ICAShareTemplateActivity.start(this@DynamicMedalDetailActivity, intent)
                }
                // 城市挑战, 城市主题挑战
                7,
                8 -> {
                    val intent = Intent(this@DynamicMedalDetailActivity, ICAShareTemplateActivity::class.java)
                    intent.putExtra("INTENT_SHARE_TYPE", 6010)
                    intent.putExtra("value", medal)
                    intent.putExtra("type", 7)
                    ICAShareTemplateActivity.start(this@DynamicMedalDetailActivity, intent)
                }
                else -> Unit
            }

        }

        setupTitles()

        refreshMedalState()
    }

    /**
     * Recomputes everything that depends on whether the medal is got, so it can run again on
     * onRestart.
     */
    private fun refreshMedalState() {
        val mapMedalGot = medalManager.hashMapMedalGot
        // Got means the medal's id is a key in the manager's map; the map's values are not read
        // here.
        val isMedalGot = mapMedalGot.containsKey(medal!!.id)
        val medalDetailInfo = medalManager.getMedalDetailInfoByID(medal!!.id)
        // Attaches the latest detail info to the medal itself, so the share and challenge intents
        // built later carry it along.
        medal!!.medalDetailInfo = medalDetailInfo

        // Back ground
        findViewCached<RelativeLayout>(R.id.v_root).setBackgroundColor(
            if (isMedalGot) ColorUtils.getColor(2131099860) else ColorUtils.getColor(2131099859)
        )
        // Header Bg
        findViewCached<ImageView>(R.id.iv_bg_header).setImageResource(
            if (isMedalGot) 2131689492 else 2131689493
        )

        // bg
        findViewCached<ImageView>(R.id.iv_bg_light).visibility = if (isMedalGot) View.VISIBLE else View.INVISIBLE
        // share
        findViewCached<AppCompatImageView>(R.id.iv_right).visibility = if (isMedalGot) View.VISIBLE else View.INVISIBLE

        // icon
        if (medal!!.type == 3) {
            // Type 3 icons come from local resources looked up by id, with a gray version when not
            // got. All other types load their highlight or normal URL.
            findViewCached<ImageView>(R.id.iv_medal_detail_icon).setImageResource(
                if (isMedalGot) medalManager.getResChallengeByID(medal!!.id) else medalManager.getResChallengeGrayByID(
                    medal!!.id
                )
            )
        } else {
            val icon = if (isMedalGot) medal!!.highlighturl else medal!!.normalurl
            ImageLoader.loadMedal(icon, findViewCached<ImageView>(R.id.iv_medal_detail_icon))
        }

        // icon star
        if (medalDetailInfo != null && medalDetailInfo.star_level > 0) {
            // The star shows only when star_level is above 0. Level 1 uses the last resource,
            // level 2 the middle one, and 3 or more the first.
            findViewCached<ImageView>(R.id.iv_medal_detail_star).visibility = View.VISIBLE
            val icon = when {
                medalDetailInfo.star_level >= 3 -> 2131689866
                medalDetailInfo.star_level >= 2 -> 2131689867
                else -> 2131689865
            }
            findViewCached<ImageView>(R.id.iv_medal_detail_star).setImageResource(icon)
        }


        // icon bg
        findViewCached<ImageView>(R.id.iv_medal_detail_light_shadow).setImageResource(
            if (isMedalGot) 2131689499 else 2131689500
        )

        findViewCached<TextView>(R.id.tv_medal_title).text = medalManager.getMedalDetailName(medal)

        val tvIntroBuilder = StringBuilder()
        // The date prefix is added only when the medal is got and time_got_medal is positive. The
        // text then reads "<localized date> <got text>"; otherwise it is the translated text
        // alone.
        if (isMedalGot && medalDetailInfo != null && medalDetailInfo.time_got_medal > 0) {
            tvIntroBuilder.append(TimeConverter.formatLocalizedDate(medalDetailInfo.time_got_medal))
                .append(" ")
        }
        tvIntroBuilder.append(
            StringResUtils.getTranslatedString(
                if (isMedalGot) 2131952758 else 2131952759
            )
        )

        findViewCached<TextView>(R.id.tv_medal_detail_description).text = tvIntroBuilder.toString()

        // GONE rather than INVISIBLE, so the button takes no space once the medal is got.
        findViewCached<AppCompatButton>(R.id.bt_get_medal).visibility = if (isMedalGot) View.GONE else View.VISIBLE
    }


    private fun setupTitles() {
        findViewCached<AppCompatTextView>(R.id.tv_title).text = StringResUtils.getTranslatedString(2131952757)

        findViewCached<AppCompatButton>(R.id.bt_get_medal).text = StringResUtils.getTranslatedString(2131952762)
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Caches views by id after the first lookup. A missing id returns null and is not cached, so
     * later calls look it up again. The cast is unchecked, so asking for the wrong T fails only
     * where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findViewCached(id: Int): T {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }

        return view as T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarHelper.setLightStatusBar(this, false)

        // With no medal, the activity finishes and returns, so none of the view setup runs.
        medal = intent?.getParcelableExtra<RoomMetal>("INTENT_Medal")
        if (medal == null) {
            finish()
            return
        }

        // Logs only the first condition; medals with a null or empty conditions list log nothing.
        if (medal!!.conditions != null && medal!!.conditions!!.size > 0) {
            val condition = medal!!.conditions!![0]
            LogHelper.logInfo(stringForLog, StringResUtils.getStringByKey(medal!!.code_key)
                    + " limit_time:" + condition.limit_time
                    + " limit_count:" + condition.limit_count)
        }

        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Redraws the got state when the user returns from another activity, where the medal may have
     * been won.
     */
    override fun onRestart() {
        super.onRestart()

        // refresh medal status view
        refreshMedalState()
    }

    companion object {

        /**
         * Only starts the given intent; the caller must already have put the medal under
         * "INTENT_Medal", or the detail screen closes itself.
         */
        fun launch(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }

    }

}
