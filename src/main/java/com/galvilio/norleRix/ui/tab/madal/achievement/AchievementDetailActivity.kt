/*
 * Shows the detail of one medal passed in the "INTENT_Medal" extra. onCreate closes the screen
 * when the extra is missing; otherwise it calls loadMedalInfo, which must run before initViews.
 * loadMedalInfo sets isGot from MedalManager's got-medal map and parses that entry's JSON into
 * medalDetailInfo. initViews reads both values: an earned medal gets the highlight image, a share
 * button and a dated description, while a locked one gets the normal image, dimmed styling and a
 * button that posts an EventBus message and closes the screen.
 */
package com.galvilio.norleRix.ui.tab.madal.achievement

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.madel.MedalDetailInfo
import com.galvilio.norleRix.utils.madel.MedalManager
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import app.di2.Repository

class AchievementDetailActivity : BaseEasyActivity() {
    private val layoutId = R.layout.activity_achievement_detail

    override fun getLayoutId(): Int = layoutId

    /**
     * This shared MedalManager instance supplies the got-medal map and the earned background
     * resource.
     */
    private val medalManager = MedalManager.getInstance()

    /**
     * Set only in onCreate; later code uses medal!!, which relies on onCreate finishing early when
     * it is null.
     */
    private var medal: RoomMetal? = null
    /**
     * Stays null until loadMedalInfo runs; after that it is never null, which the !! uses in
     * initViews depend on.
     */
    private var medalDetailInfo: MedalDetailInfo? = null

    private var isGot: Boolean = false

    private fun initViews() {
        val back = findViewById<ImageView>(R.id.back)
        back.onClick {
            onBackPressed()
        }
        val btToGet = findViewById<AppCompatButton>(R.id.bt_to_get)
        // Posts EventMainPageSwichToHome on the default EventBus for whatever subscriber handles
        // it, then closes this screen.
        btToGet.onClick {
            //去获取勋章
            EventBus.getDefault().post(MessageEvent(Constants.EventMainPageSwichToHome, -1))
            finish()
        }
        val toolBarImg = findViewById<QMUIRadiusImageView>(R.id.tool_bar_img)
        toolBarImg.onClick {

            // The medal is passed on under the same "INTENT_Medal" key that this activity reads.
            Intent(this, AchievementShareDetailActivity::class.java)
                .apply {
                    putExtra("INTENT_Medal", medal)
                }.also {
                    AchievementShareDetailActivity.start(this, it)
                }
        }
        // These two visibilities are mutually exclusive: locked medals show the get button, and
        // earned medals show the share image.
        findViewById<AppCompatButton>(R.id.bt_to_get).visibility = (if (isGot) View.GONE else View.VISIBLE)
        findViewById<QMUIRadiusImageView>(R.id.tool_bar_img).visibility = (if (!isGot) View.GONE else View.VISIBLE)

        //加载图片
        val medalImgUrl = if (isGot) medal?.highlighturl else medal?.normalurl
        ImageLoader.showImage(
            medalImgUrl,
            findViewById<ImageView>(R.id.iv_medal)
        )
        //图片背景
        if (isGot) findViewById<LinearLayoutCompat>(R.id.rl_medal_detail).setBackgroundResource(
            medalManager.getResMedalDetailBg(medal)
        )
        else {
            // Locked styling uses a 12dp rounded black_30_alpha background, removes the bottom
            // area's background and dims the title and description to white_80_alpha.
            findViewById<LinearLayoutCompat>(R.id.rl_medal_detail).background =
                ViewHelper.createRoundedDrawable(ColorUtils.getColor(R.color.black_30_alpha), SizeUtils.dp2px(12f))
            findViewById<RelativeLayout>(R.id.rl_bottom).background = null
            findViewById<TextView>(R.id.tv_medal_title).setTextColor(ColorUtils.getColor(R.color.white_80_alpha))
            findViewById<TextView>(R.id.tv_medal_description).setTextColor(ColorUtils.getColor(R.color.white_80_alpha))
        }
        findViewById<TextView>(R.id.tv_medal_title).apply {
            text = StringResUtils.getFinishItemText(
                this@AchievementDetailActivity,
                medal!!.code_key
            )
            // The title uses 22sp text when SpHelper reports Simplified Chinese and 18sp
            // otherwise.
            textSize = (if (SpHelper.isSimplifiedChinese()) 22f else 18f)
        }

        // Example: an earned medal with a positive time_got_medal reads "<localized date>
        // <med_completed text>". An earned medal with zero time shows only the completed text, and
        // a locked medal shows the Locked text.
        findViewById<TextView>(R.id.tv_medal_description).text =
            StringBuilder()
                .apply {
                    //拼接时间
                    if (isGot && medalDetailInfo!!.time_got_medal > 0) {
                        append(TimeConverter.formatLocalizedDate(medalDetailInfo!!.time_got_medal))
                        append(" ")
                    }
                    val completedOn = StringResUtils.getTranslatedString(if (isGot) R.string.med_completed else R.string.Locked)
                    append(completedOn)
                }.toString()
        bindTexts()
    }

    /**
     * If the stored entry parses to null, or the medal is not earned, a default MedalDetailInfo is
     * used so initViews always has an object to read.
     */
    private fun loadMedalInfo() {
        //是否获得了勋章
        isGot = medalManager.getHashMapMedalGot().containsKey(medal?.id)
        //获取勋章信息
        if (isGot)
            medalDetailInfo = GsonUtil.jsonToMedalDetailInfo(medalManager.getHashMapMedalGot()[medal?.id])
        if (medalDetailInfo == null)
            medalDetailInfo = MedalDetailInfo()
    }

    /**
     * Sets the toolbar title and the get button label from translated strings.
     */
    fun bindTexts() {
        findViewById<QMUIAlphaTextView>(R.id.toolbar_title).text =
            StringResUtils.getTranslatedString(R.string.Achievement_Details)

        findViewById<AppCompatButton>(R.id.bt_to_get).text =
            StringResUtils.getTranslatedString(R.string.get_medal)

    }

    var repository: Repository? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent is null-checked, and a missing extra ends the activity before loadMedalInfo
        // and initViews can dereference medal.
        medal = intent?.getParcelableExtra<RoomMetal>("INTENT_Medal")
        if (medal == null) {
            finish()
            return
        }
        loadMedalInfo()
        initViews()

    }


    companion object {
        /**
         * Only launches the given intent; the caller must already have put the medal under
         * "INTENT_Medal".
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
}
