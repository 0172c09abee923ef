/*
 * Binds each platform entry to an icon and a name, both resolved from its id through the
 * PromotionManager instance held in shopInfoProvider.
 */
package com.galvilio.norleRix.ui.tab.promotion

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.utils.partner.promotion.ICAPromotionPlatformInfo

import app.promotion.PromotionManager
import app.theme.ThemeManager

class PromotionPlatformShopSelectAdapter(colorTheme: Int, data: MutableList<ICAPromotionPlatformInfo>) : BaseQuickAdapter<ICAPromotionPlatformInfo, BaseViewHolder>(2131558595,data) {
    @JvmField
    var themeColor: Int = ThemeManager.getThemeColor()
    val shopInfoProvider = PromotionManager.getInstance();

    init {
        themeColor = colorTheme
    }

    override fun convert(helper: BaseViewHolder, item: ICAPromotionPlatformInfo) {
        // The value from getNameRes is used as a drawable resource id, and getNameByIdRes as a
        // string resource id.
        helper.itemView.findViewById<ImageView>(R.id.iv_shop_icon).setImageResource(shopInfoProvider.getNameRes(item.id))
        helper.itemView.findViewById<TextView>(R.id.tv_shop_name).setText(shopInfoProvider.getNameByIdRes(item.id))
    }
}
