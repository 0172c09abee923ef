/*
 * Renders theme-skin cards for DetailAdapterInfo items, with 1007 as the only registered view
 * type. Each card's top area is sized from the screen width. The card's state comes from two
 * flags: owned, meaning the default city or one with medal detail info, and in use, meaning it
 * matches the theme city stored in SpHelper. Owned cards show a use badge, while unowned cards are
 * covered by a dimmed get-award overlay.
 */
package com.galvilio.norleRix.ui.tab.mine.theme_skin

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.madel.MedalDetailInfo
import com.galvilio.norleRix.utils.madel.MedalManager
import com.galvilio.norleRix.utils.theme.ICAThemeCityUiInfo
import app.theme.ThemeManager

class ICAThemeSkinAdapter(data: List<DetailAdapterInfo>) :
    BaseMultiItemQuickAdapter<DetailAdapterInfo, BaseViewHolder>(data) {

    private val medalManager: MedalManager = MedalManager.getInstance()

    /**
     * Top-area height in pixels, computed once per adapter in init.
     */
    var cardHeight = 0;

    init {
        addItemType(1007, R.layout.item_rcy_skin)
        // Card width is the screen width minus three 16dp gaps, halved, then scaled by 100/164 for
        // the height. For example, a 1080px screen at 3x density gives 1080 - 144 = 936, then 936
        // / 2 = 468 by integer division, then 468 * 100 / 164 ≈ 285.4, which truncates to 285.
        cardHeight =
            ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(16f) * 3) / 2 * 100f / 164f).toInt()
    }

    override fun convert(helper: BaseViewHolder, item: DetailAdapterInfo) {
        val itemView = helper.itemView
        var ICAThemeCityUiInfo: ICAThemeCityUiInfo? = null
        if (item.getData() != null && item.getData() is ICAThemeCityUiInfo) {
            ICAThemeCityUiInfo = item.getData() as ICAThemeCityUiInfo
        }
        // Items whose data is not an ICAThemeCityUiInfo return here with nothing bound.
        ICAThemeCityUiInfo ?: return

        val medalDetailInfo: MedalDetailInfo? = ICAThemeCityUiInfo.roomMetal?.getMedalDetailInfo()
        // The default city counts as owned without a medal, while any other city needs medal
        // detail info on its roomMetal.
        var bOwn = ICAThemeCityUiInfo.themeCity == "APP_CITY_DEFAULT" || medalDetailInfo != null
        // Only the card whose themeCity equals the stored theme city is marked as in use.
        val isUse = SpHelper.getThemeCity() == ICAThemeCityUiInfo.themeCity

        if (helper.itemViewType == 1007) {
            (itemView.findViewById<RelativeLayout>(R.id.rl_top).layoutParams as LinearLayoutCompat.LayoutParams).height = cardHeight
            val ll_root = itemView.findViewById<LinearLayoutCompat>(R.id.ll_root)
            //圆角
            ViewHelper.applyRoundOutline(8f, ll_root)
            itemView.findViewById<ImageView>(R.id.iv_skin_city)
                .setImageResource(ICAThemeCityUiInfo.imageRes)

            val ll_skin_use = itemView.findViewById<LinearLayoutCompat>(R.id.ll_skin_use)
            // The use badge takes the help colour when the skin is in use and the main theme
            // colour otherwise.
            ll_skin_use.background = ViewHelper.createAntiDiagonalRoundedDrawable(
                if (isUse) ThemeManager.getThemeHelpColor() else ThemeManager.getThemeColor(),
                SizeUtils.dp2px(8f)
            )
            itemView.findViewById<ImageView>(R.id.iv_skin_clothes)
                .setVisibility(if (isUse) View.VISIBLE else View.GONE)

            itemView.findViewById<TextView>(R.id.tv_skin_use)
                .setText(if (isUse) StringResUtils.getTranslatedString(R.string.in_use) else StringResUtils.getTranslatedString(
                    R.string.use
                ))
            itemView.findViewById<RelativeLayout>(R.id.rl_skin_to_award)
                .setBackgroundColor(ViewHelper.withAlpha(0.4f, Color.BLACK))
            itemView.findViewById<TextView>(R.id.tv_skin_to_award).setBackground(
                ViewHelper.createStrokedDrawable(
                    Color.WHITE,
                    0,
                    SizeUtils.dp2px(8f).toFloat(),
                    SizeUtils.dp2px(1f)
                )
            )
            itemView.findViewById<TextView>(R.id.tv_skin_to_award)
                .setText(StringResUtils.getTranslatedString(R.string.get_award))

            //是否有奖牌  没有文奖牌不能使用
            itemView.findViewById<RelativeLayout>(R.id.rl_skin_to_award)
                .setVisibility(if (!bOwn) View.VISIBLE else View.GONE)
            // Exactly one of the overlay and the use badge shows, and bOwn decides which.
            itemView.findViewById<LinearLayoutCompat>(R.id.ll_skin_use)
                .setVisibility(if (bOwn) View.VISIBLE else View.GONE)

            itemView.findViewById<TextView>(R.id.tv_skin_city)
                .setText(StringResUtils.getTranslatedString(ICAThemeCityUiInfo.nameRes))

            // A bold city name marks the card that is in use.
            ViewHelper.setBoldText(isUse, itemView.findViewById<TextView>(R.id.tv_skin_city))

        }
    }
}
