/*
 * Binds challenge cards in a multi-type list, where each item's view type picks both the layout
 * and the branch of convert that fills it. Every branch sets the card root's height from the
 * screen width, rounds its outline, paints the start button, applies the DingTalk font and sets
 * translated texts, shrinking the text sizes when the app language is not Chinese. Icons come from
 * the item's RoomMetal payload or from the shared MedalManager's record of the last challenge or
 * level reached. Types 1010 and 1011 share one layout and differ only in the colours, images and
 * strings applied in their branches.
 */
package com.galvilio.norleRix.ui.tab.dynamic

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
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.madel.MedalManager

/**
 * Challenge页面的适配器，用于显示不同类型的卡片
 */
class DynamicChallengeAdapter(data: MutableList<DetailAdapterInfo>) :
    BaseMultiItemQuickAdapter<DetailAdapterInfo, BaseViewHolder>(data) {

    /**
     * Singleton fetched once per adapter; only branches 1009, 1010 and 1011 read it, taking the
     * last challenge or level from it on every bind to choose an icon.
     */
    val medalManager: MedalManager = MedalManager.getInstance()

    /**
     * Maps each view type to its layout; an item's type must be one of these numbers for it to be
     * inflated and bound below.
     */
    init {
        addItemType(1005, R.layout.item_challenge_butterfly)
        addItemType(1007, R.layout.item_battle_endurance)
        addItemType(1008, R.layout.item_battle_golden_rabbit)
        addItemType(1009, R.layout.item_battle_master)
        addItemType(1010, R.layout.item_battle_speed)
        // 1011 reuses the speed layout, so its branch looks up the same view ids as 1010 and only
        // restyles them.
        addItemType(1011, R.layout.item_battle_speed)
    }

    /**
     * Runs on every bind, including for recycled holders, so each branch sets every property it
     * changes again rather than relying on earlier binds.
     */
    override fun convert(helper: BaseViewHolder, item: DetailAdapterInfo) {
        val view = helper.itemView
        // Card width is the screen width less 32dp of horizontal space; for example, a 1080px-wide
        // screen at density 3 gives 1080 - 96 = 984px.
        val itemWidth = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(32f))
        // Keeps a 343:140 aspect ratio; with 984px the product 137760 is divided by 343f to get
        // 401.6, and toInt truncates that to 401px.
        val height = (itemWidth * 140 / 343f).toInt()
        // A safe cast, so any other payload type gives null and the icon loads below are skipped.
        val roomMetal = item.data as? RoomMetal

        // View types with no branch here are inflated but get no binding.
        when (helper.itemViewType) {
            // The 1005 card only adjusts its spacer by removing its background and fixing it at
            // 10dp tall; the cast requires v_gap to sit inside a LinearLayoutCompat.
            1005 -> {
                //间隔处理
                view.findViewById<View>(R.id.v_gap).background = null
                (view.findViewById<View>(R.id.v_gap).layoutParams as LinearLayoutCompat.LayoutParams).apply {
                    this.height = SizeUtils.dp2px(10f)
                }
            }

            // Endurance card: it is sized and rounded like the other cards, but has no icon and no
            // payload use.
            1007 -> {
                (view.findViewById<RelativeLayout>(R.id.rl_challenge_city_root).layoutParams as RelativeLayout.LayoutParams)
                    .apply {
                        this.height = height
                    }
                view.findViewById<RelativeLayout>(R.id.rl_challenge_city_root).apply {
                    // Clips the root to 8-unit rounded corners through ViewHelper.
                    ViewHelper.applyRoundOutline(8f,this)
                }

                // 设置字体样式
                FontHolder.applyDingTalk(view.findViewById(R.id.tv_challenge_city_title), view.findViewById(R.id.tv_challenge_city_description))
                // 设置样式
                if(!SpHelper.isSimplifiedChinese()){
                    // This card tests isSimplifiedChinese, and any other language gets 22/10
                    // sizes; otherwise the sizes from the XML layout stay.
                    view.findViewById<TextView>(R.id.tv_challenge_city_title).textSize = 22f
                    view.findViewById<TextView>(R.id.tv_challenge_city_description).textSize = 10f
                }

                view.findViewById<LinearLayoutCompat>(R.id.ll_challenge_city_go).apply {
                    // The button's background is built in code from a colour and an 8dp radius, so
                    // the colour for each card type is chosen here and not in the layout.
                    background = ViewHelper.createDiagonalRoundedDrawable(ColorUtils.getColor(R.color.score_color_90), SizeUtils.dp2px(8f))
                }
                // Strings go through StringResUtils.getTranslatedString and not plain getString,
                // and every card's texts follow this pattern.
                view.findViewById<TextView>(R.id.tv_challenge_city_title).text =
                    StringResUtils.getTranslatedString(R.string.challenge_endurance_title)
                view.findViewById<TextView>(R.id.tv_challenge_city_description).text =
                    StringResUtils.getTranslatedString(R.string.challenge_endurance_description)

                view.findViewById<TextView>(R.id.tv_challenge_city_go).text =
                    StringResUtils.getTranslatedString(R.string.global_begin)

            }

            // Golden rabbit card: its icon is the payload's highlight image.
            1008 -> {
                (view.findViewById<RelativeLayout>(R.id.rl_golden_rabbit_root).layoutParams as RelativeLayout.LayoutParams)
                    .apply {
                        this.height = height
                    }
                view.findViewById<RelativeLayout>(R.id.rl_golden_rabbit_root).apply {
                    ViewHelper.applyRoundOutline(8f,this)
                }

                // 设置样式
                view.findViewById<LinearLayoutCompat>(R.id.ll_golden_rabbit_go).apply {
                    background = ViewHelper.createDiagonalRoundedDrawable(ColorUtils.getColor(R.color.coffee), SizeUtils.dp2px(8f))
                }

                // 设置字体样式
                FontHolder.applyDingTalk(view.findViewById(R.id.tv_golden_rabbit_title), view.findViewById(R.id.tv_golden_rabbit_description))

                // This card and the three after it test isChineseLanguage, and any other language
                // gets the smaller 16/12 sizes.
                if(!SpHelper.isChineseLanguage()) {
                    view.findViewById<TextView>(R.id.tv_golden_rabbit_title).textSize = 16f
                    view.findViewById<TextView>(R.id.tv_golden_rabbit_description).textSize = 12f
                }
                view.findViewById<TextView>(R.id.tv_golden_rabbit_title).text =
                    StringResUtils.getTranslatedString(R.string.global_mode_rabbit)

                view.findViewById<TextView>(R.id.tv_golden_rabbit_description).text =
                    StringResUtils.getTranslatedString(R.string.global_game_rabbit_one)

                view.findViewById<TextView>(R.id.tv_golden_rabbit_go).text =
                    StringResUtils.getTranslatedString(R.string.global_begin)

                // When the payload is not a RoomMetal, no load runs and the icon view is not
                // modified in this bind.
                roomMetal?.apply {
                    // 设置图标
                    ImageLoader.loadImage(highlighturl, view.findViewById(R.id.iv_golden_rabbit_icon))

                }

            }

            // Master card: its icon is a local drawable resource, and the payload is not used.
            1009 -> {
                (view.findViewById<RelativeLayout>(R.id.rl_challenge_master_root).layoutParams as RelativeLayout.LayoutParams)
                    .apply {
                        this.height = height
                    }

                view.findViewById<RelativeLayout>(R.id.rl_challenge_master_root).apply {
                    ViewHelper.applyRoundOutline(8f,this)
                }

                view.findViewById<LinearLayoutCompat>(R.id.ll_challenge_master_go).apply {
                    background = ViewHelper.createDiagonalRoundedDrawable(ColorUtils.getColor(R.color.master_skip), SizeUtils.dp2px(8f))
                }

                // 设置字体样式
                FontHolder.applyDingTalk(view.findViewById(R.id.tv_challenge_master_title), view.findViewById(R.id.tv_challenge_master_description))

                view.findViewById<TextView>(R.id.tv_challenge_master_title).text =
                    StringResUtils.getTranslatedString(R.string.global_mode_skip)

                view.findViewById<TextView>(R.id.tv_challenge_master_description).text =
                    StringResUtils.getTranslatedString(R.string.global_game_skip_one)

                view.findViewById<TextView>(R.id.tv_challenge_master_go).text =
                    StringResUtils.getTranslatedString(R.string.global_begin)
                if(!SpHelper.isChineseLanguage()) {
                    view.findViewById<TextView>(R.id.tv_challenge_master_title).textSize = 16f
                    view.findViewById<TextView>(R.id.tv_challenge_master_description).textSize = 12f
                }
                // 设置图标
                medalManager.lastChallenge.apply {
                    // With no last challenge recorded, the default challenge_skip_0 is shown;
                    // otherwise MedalManager maps the challenge id to a resource.
                    view.findViewById<ImageView>(R.id.iv_challenge_master_icon).setImageResource(
                        if (this == null) R.mipmap.challenge_skip_0
                        else medalManager.getResChallengeByID(this.id)
                    )
                }
            }

            // Speed level card: the icon prefers the last speed level reached.
            1010 -> {
                (view.findViewById<RelativeLayout>(R.id.rl_speed_level_root).layoutParams as RelativeLayout.LayoutParams)
                    .apply {
                        this.height = height
                    }
                view.findViewById<RelativeLayout>(R.id.rl_speed_level_root).apply {
                    ViewHelper.applyRoundOutline(8f,this)
                }

                view.findViewById<LinearLayoutCompat>(R.id.ll_speed_level_go).apply {
                    background = ViewHelper.createDiagonalRoundedDrawable(ColorUtils.getColor(R.color.speed_level), SizeUtils.dp2px(8f))
                }
                // 设置字体样式
                FontHolder.applyDingTalk(view.findViewById(R.id.tv_speed_level_title), view.findViewById(R.id.tv_speed_level_description))

                view.findViewById<TextView>(R.id.tv_speed_level_title).text =
                    StringResUtils.getTranslatedString(R.string.global_mode_speed_level)

                view.findViewById<TextView>(R.id.tv_speed_level_description).text =
                    StringResUtils.getTranslatedString(R.string.global_game_speed_level)

                view.findViewById<TextView>(R.id.tv_speed_level_go).text =
                    StringResUtils.getTranslatedString(R.string.global_begin)

                if(!SpHelper.isChineseLanguage()) {
                    view.findViewById<TextView>(R.id.tv_speed_level_title).textSize = 16f
                    view.findViewById<TextView>(R.id.tv_speed_level_description).textSize = 12f
                }
                // Read before the payload check, and it may be null.
                val lastSpeedLevel = medalManager.lastSpeedLevel
                // Uses the last speed level's highlight URL when one exists, or else this
                // payload's normalurl; in both cases a RoomMetal payload is needed for any load to
                // happen.
                roomMetal?.apply {
                    // 设置图标
                    ImageLoader.loadImage(lastSpeedLevel?.highlighturl ?: normalurl, view.findViewById(R.id.iv_speed_level_icon))
                }

            }
            // Speed endurance card on the shared speed layout; the background, the arena image,
            // the button colour and the text and arrow colours are all replaced here.
            1011 -> {
                // Replaces the layout's background image with this type's variant before the root
                // is resized and rounded.
                view.findViewById<RelativeLayout>(R.id.rl_speed_level_root).setBackgroundResource(R.mipmap.challenge_bg_06_2)
                (view.findViewById<RelativeLayout>(R.id.rl_speed_level_root).layoutParams as RelativeLayout.LayoutParams)
                    .apply {
                        this.height = height
                    }
                view.findViewById<RelativeLayout>(R.id.rl_speed_level_root).apply {
                    ViewHelper.applyRoundOutline(8f,this)
                }
                view.findViewById<ImageView>(R.id.iv_speed_level_arena).apply {
                    setImageResource(R.mipmap.challenge_dot_07_2)
                }

                view.findViewById<LinearLayoutCompat>(R.id.ll_speed_level_go).apply {
                    background = ViewHelper.createDiagonalRoundedDrawable(ColorUtils.getColor(R.color.speed_endurance), SizeUtils.dp2px(8f))
                }
                // 设置字体样式
                FontHolder.applyDingTalk(view.findViewById(R.id.tv_speed_level_title), view.findViewById(R.id.tv_speed_level_description))

                view.findViewById<TextView>(R.id.tv_speed_level_title).text =
                    StringResUtils.getTranslatedString(R.string.global_mode_speed_endurance_level)

                view.findViewById<TextView>(R.id.tv_speed_level_description).text =
                    StringResUtils.getTranslatedString(R.string.global_game_speed_endurance_level)

                view.findViewById<TextView>(R.id.tv_speed_level_go).text =
                    StringResUtils.getTranslatedString(R.string.global_begin)

                // 动态染色
                val color = ColorUtils.getColor(R.color.speed_endurance_text)
                // Recolours the go arrow and all three texts with speed_endurance_text, which
                // overrides whatever colours the shared layout defines.
                ViewHelper.tintImageViews(color,view.findViewById(R.id.iv_speed_level_go))
                ViewHelper.setTextColors(color,
                    view.findViewById(R.id.tv_speed_level_title),
                    view.findViewById(R.id.tv_speed_level_description),
                    view.findViewById(R.id.tv_speed_level_go))

                if(!SpHelper.isChineseLanguage()) {
                    view.findViewById<TextView>(R.id.tv_speed_level_title).textSize = 16f
                    view.findViewById<TextView>(R.id.tv_speed_level_description).textSize = 12f
                }

                // Works like the 1010 icon logic but reads the endurance record: its highlight URL
                // if present, or else the payload's normalurl.
                val lastSpeedEnduranceLevel = medalManager.lastSpeedEnduranceLevel
                roomMetal?.apply {
                    // 设置图标
                    ImageLoader.loadImage(lastSpeedEnduranceLevel?.highlighturl ?: normalurl, view.findViewById(R.id.iv_speed_level_icon))
                }
            }
        }

    }


}
