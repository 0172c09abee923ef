/*
 * Binds each DetailAdapterInfo in the list to a challenge card, and all five registered item types
 * share the one card layout. On each bind, convert first undoes the visibility changes a recycled
 * view may carry, sizes the card from the screen width, and sets the font and the language-based
 * text sizes. It then branches on the view type to set the background art, colors, texts and medal
 * image. The data comes from the item's own RoomMetal, when it has one, and from the MedalManager
 * instance that the adapter fetches once at construction.
 */
package com.galvilio.norleRix.ui.tab.dynamic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.typeface.FontHolder
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.ui.widget.ICATranslateTextView
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.madel.MedalManager

/**
 * The list passed in is handed straight to the base adapter. Each item's view type picks one of
 * the branches in convert, and convert is called again for every recycled row.
 */
class DynamicChallengeAdapter1(data: MutableList<DetailAdapterInfo>) :
    BaseMultiItemQuickAdapter<DetailAdapterInfo, BaseViewHolder>(data) {

    /**
     * Each type is registered against the same layout, so any view can be rebound as any other
     * type. This is why convert resets shared views before it branches.
     */
    init {
        addItemType(1009, R.layout.dynamic_item_challenge_new)
        addItemType(1007, R.layout.dynamic_item_challenge_new)
        addItemType(1008, R.layout.dynamic_item_challenge_new)
        addItemType(1010, R.layout.dynamic_item_challenge_new)
        addItemType(1011, R.layout.dynamic_item_challenge_new)
    }

    /**
     * Both values are read once, when the adapter is built. If the language setting changes later,
     * cards keep the old text sizes until a new adapter is created.
     */
    private val medalManager = MedalManager.getInstance()
    private val isChinese = SpHelper.isChinese()
    override fun convert(helper: BaseViewHolder, item: DetailAdapterInfo) {
        val itemView = helper.itemView
        val tv_challenge_title = itemView.findViewById<TextView>(R.id.tv_challenge_title)
        val tv_challenge_description = itemView.findViewById<TextView>(R.id.tv_challenge_description)
        val tv_challenge_flag = itemView.findViewById<TextView>(R.id.tv_challenge_flag)
        val tv_challenge_complete = itemView.findViewById<ICATranslateTextView>(R.id.tv_challenge_complete)
        val rl_root = itemView.findViewById<RelativeLayout>(R.id.rl_root)

        // Card height keeps the 343:126 ratio of the width left after 64dp of margins
        val screenWidth = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(64f)).toFloat()
        // For example, a 1080px-wide screen at density 3 loses 192px to the margins, which leaves
        // 888px. That gives 888 × 126 / 343 ≈ 326.2, truncated to a height of 326px.
        val radio = (screenWidth * 126f / 343)
        // This is a safe cast, so it is null when the item carries no data or data of another
        // type. Every branch that uses it goes through null-safe access.
        val medal: RoomMetal? = item.data as? RoomMetal

        ViewHelper.applyRoundOutline(8f, rl_root)
        // The height is written into the existing layout params on every bind, so each recycled
        // row gets the current size.
        itemView.findViewById<RelativeLayout>(R.id.rl_root).layoutParams.height = radio.toInt()

        FontHolder.applyDingTalk(tv_challenge_title, tv_challenge_description, tv_challenge_flag, tv_challenge_complete)


        // The float overload of setTextSize takes sp units. Chinese text gets the larger set of
        // sizes, for example 20 instead of 14 for the title.
        itemView.findViewById<TextView>(R.id.tv_challenge_title).setTextSize(if (isChinese) 20f else 14f)
        itemView.findViewById<TextView>(R.id.tv_challenge_description).setTextSize(if (isChinese) 12f else 9f)
        itemView.findViewById<TextView>(R.id.tv_challenge_flag).setTextSize(if (isChinese) 10f else 7f)
        itemView.findViewById<ICATranslateTextView>(R.id.tv_challenge_complete).setTextSize(if (isChinese) 10f else 7f)

        // These two lines restore defaults that some branches change: one branch can show the
        // completion row and another hides the medal image. Without the reset, those states would
        // carry over to whatever row reuses the view.
        itemView.findViewById<LinearLayoutCompat>(R.id.ll_challenge_complete).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.iv_challenge_medal).visibility = View.VISIBLE

        // Each branch sets its own background, colors, flag drawable and texts. A branch that
        // leaves a view alone keeps whatever the reset above, or the previous bind, left there.
        when (helper.itemViewType) {
            1008 -> {
                // This flag chooses both the flag's background color and its label. When not in
                // the challenge, the card shows the unselected color and the start text; otherwise
                // it shows the other color and the continue text.
                val inChallenge = medalManager.isInChallengeGoldenRabbit
                var newMedal = false
                // The completion row is shown only when the item has a RoomMetal and that medal
                // has detail info. A null medal or null detail keeps the row hidden.
                if (medal?.medalDetailInfo != null) {
                    newMedal = true
                }
                itemView.findViewById<ImageView>(R.id.iv_challenge_bg).setImageResource(R.drawable.ic_bg_dynamic_badge_challenge_golden_rabbit)
                itemView.findViewById<TextView>(R.id.tv_challenge_title).setTextColor(ColorUtils.getColor(R.color.dynamic_challenge_state_green))
                itemView.findViewById<TextView>(R.id.tv_challenge_description).setTextColor(ColorUtils.getColor(R.color.dynamic_challenge_description_text_color_6ABB20))
                itemView.findViewById<TextView>(R.id.tv_challenge_flag).background =
                    ViewHelper.createRoundedDrawable(
                        ColorUtils.getColor(if (!inChallenge) R.color.dynamic_challenge_state_flag_unselected_green else R.color.dynamic_txt_state_start),
                        SizeUtils.dp2px(5.5f)
                    )
                itemView.findViewById<TextView>(R.id.tv_challenge_title).text =
                    StringResUtils.getTranslatedString(R.string.dynamic_challenge_title_golden_rabbit)
                itemView.findViewById<TextView>(R.id.tv_challenge_description).text =
                    StringResUtils.getTranslatedString(R.string.dynamic_challenge_content_golden_rabbit)
                itemView.findViewById<TextView>(R.id.tv_challenge_flag).text =
                    StringResUtils.getTranslatedString(if (!inChallenge) R.string.btn_txt_start else R.string.btn_txt_continue)

                itemView.findViewById<LinearLayoutCompat>(R.id.ll_challenge_complete)
                    .background =
                    ViewHelper.createRoundedDrawable(
                        ColorUtils.getColor(
                            R.color.dynamic_challenge_complete_background_6abb20
                        ), SizeUtils.dp2px(9f)
                    )
                itemView.findViewById<LinearLayoutCompat>(R.id.ll_challenge_complete)
                    .visibility = if (newMedal) View.VISIBLE else View.GONE
                // The url is null when the item has no RoomMetal, and it is passed to ImageLoader
                // as is.
                val url = medal?.highlighturl

                val imv = itemView.findViewById<ImageView>(R.id.iv_challenge_medal)
                ImageLoader.loadImage(url, imv)

            }

            1009 -> {
                itemView.findViewById<ImageView>(R.id.iv_challenge_bg).setImageResource(R.drawable.ic_bg_challenge_medal)
                itemView.findViewById<TextView>(R.id.tv_challenge_title).setTextColor(Color.WHITE)
                itemView.findViewById<TextView>(R.id.tv_challenge_description).setTextColor(ColorUtils.getColor(R.color.dynamic_challenge_description_text_color))
                itemView.findViewById<TextView>(R.id.tv_challenge_flag).background =
                    ViewHelper.createRoundedDrawable(
                        ColorUtils.getColor(R.color.dynamic_challenge_state_flag_unselected),
                        SizeUtils.dp2px(5.5f)
                    )
                itemView.findViewById<TextView>(R.id.tv_challenge_title).text =
                    StringResUtils.getTranslatedString(R.string.dynamic_challenge_title_announce)

                itemView.findViewById<TextView>(R.id.tv_challenge_description).text =
                    StringResUtils.getTranslatedString(R.string.dynamic_challenge_content_announce)
                itemView.findViewById<TextView>(R.id.tv_challenge_flag).text =
                    StringResUtils.getTranslatedString(R.string.btn_txt_connect)
                // With no last challenge, the card shows the empty silhouette. Otherwise the
                // drawable comes from the manager's lookup by that challenge's id.
                val lastChallenge = medalManager.lastChallenge
                itemView.findViewById<ImageView>(R.id.iv_challenge_medal).setImageResource(if (lastChallenge == null) R.drawable.medal_silhouette_empty else medalManager.getResChallengeByID(lastChallenge.id))
            }

            1010 -> {
                // This may be null. In that case the description is the plain champion string and
                // the image falls back to the item's own medal.
                val longMedal = medalManager.lastSpeedLevel
                itemView.findViewById<ImageView>(R.id.iv_challenge_bg).setImageResource(R.drawable.ic_bg_challenge_medal_speed)
                itemView.findViewById<TextView>(R.id.tv_challenge_title).setTextColor(ColorUtils.getColor(R.color.merged_dynamic_options_text_color))
                itemView.findViewById<TextView>(R.id.tv_challenge_description).setTextColor(ColorUtils.getColor(R.color.cyan_text_c1f2f0))
                itemView.findViewById<TextView>(R.id.tv_challenge_flag).background =
                    ViewHelper.createRoundedDrawable(
                        ColorUtils.getColor(R.color.cyan_text_c1f2f0),
                        SizeUtils.dp2px(5.5f)
                    )

                var champion = StringResUtils.getTranslatedString(R.string.medal_champion)
                // With a level, its code_key is resolved and put in front of the champion text.
                // For example, a key that resolves to "Level 3" gives "Level 3 - Champion".
                longMedal?.let { champion = "${StringResUtils.getStringByKey(it.code_key)} - $champion" }

                itemView.findViewById<TextView>(R.id.tv_challenge_title).text =
                    StringResUtils.getTranslatedString(R.string.dynamic_challenge_title_speed_champion)
                itemView.findViewById<TextView>(R.id.tv_challenge_description).text = champion
                itemView.findViewById<TextView>(R.id.tv_challenge_flag).text =
                    StringResUtils.getTranslatedString(R.string.btn_txt_test_again)



                run {
                    // The last speed level's highlight image wins. The card's own medal normal
                    // image is used only when no level exists. With neither, a null url is
                    // passed on as is.
                    val url = longMedal?.highlighturl ?: medal?.normalurl
                    val imv = itemView.findViewById<ImageView>(R.id.iv_challenge_medal)
                    ImageLoader.loadImage(url, imv)
                }
            }

            1011 -> {
                // This mirrors the branch above, but reads the speed endurance level and uses the
                // endurance art, colors and strings.
                val longMedal = medalManager.lastSpeedEnduranceLevel
                itemView.findViewById<ImageView>(R.id.iv_challenge_bg).setImageResource(R.drawable.ic_bg_challenge_medal_endurance)
                itemView.findViewById<TextView>(R.id.tv_challenge_title).setTextColor(ColorUtils.getColor(R.color.dicrease_4_weight_history))
                itemView.findViewById<TextView>(R.id.tv_challenge_description).setTextColor(ColorUtils.getColor(R.color.dicrease_4))
                itemView.findViewById<TextView>(R.id.tv_challenge_flag).background = ViewHelper.createRoundedDrawable(
                    ColorUtils.getColor(R.color.dicrease_4),
                    SizeUtils.dp2px(5.5f)
                )
                var champion = StringResUtils.getTranslatedString(R.string.medal_endurance_champion)

                // As in the other branch, a present level adds its resolved code_key in front,
                // joined by " - ". A null level leaves the plain endurance champion text.
                longMedal?.let { champion = "${StringResUtils.getStringByKey(it.code_key)} - $champion" }

                itemView.findViewById<TextView>(R.id.tv_challenge_title).text =
                    StringResUtils.getTranslatedString(R.string.dynamic_challenge_title_speed_endurance_champion)
                itemView.findViewById<TextView>(R.id.tv_challenge_description).text = champion
                itemView.findViewById<TextView>(R.id.tv_challenge_flag).text =
                    StringResUtils.getTranslatedString(R.string.btn_txt_test_again)



                run {
                    // The same rule applies as above: the level's highlight url first, then the
                    // item medal's normal url, and otherwise null.
                    val url = longMedal?.highlighturl ?: medal?.normalurl
                    val imv = itemView.findViewById<ImageView>(R.id.iv_challenge_medal)
                    ImageLoader.loadImage(url, imv)
                }
            }

            1007 -> {
                // This branch sets no medal image and hides the image view instead. The reset
                // before the branch makes it visible again when the view is rebound as another
                // type.
                itemView.findViewById<ImageView>(R.id.iv_challenge_bg).setImageResource(R.drawable.ic_bg_unselect_challenge_medal)
                itemView.findViewById<TextView>(R.id.tv_challenge_title).setTextColor(ColorUtils.getColor(R.color.dynamic_challenge_select_color))
                itemView.findViewById<TextView>(R.id.tv_challenge_description).setTextColor(ColorUtils.getColor(R.color.darker_disabled))
                itemView.findViewById<ImageView>(R.id.iv_challenge_medal).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_challenge_flag).background =
                    ViewHelper.createRoundedDrawable(
                        ColorUtils.getColor(R.color.dynamic_challenge_select_color),
                        SizeUtils.dp2px(5.5f)
                    )
                itemView.findViewById<TextView>(R.id.tv_challenge_title).text =
                    StringResUtils.getTranslatedString(R.string.dynamic_challenge_title_select)
                itemView.findViewById<TextView>(R.id.tv_challenge_description).text =
                    StringResUtils.getTranslatedString(R.string.dynamic_challenge_content_select)
                itemView.findViewById<TextView>(R.id.tv_challenge_flag).text =
                    StringResUtils.getTranslatedString(R.string.btn_txt_get_start)
            }
        }
    }

}
