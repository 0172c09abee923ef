package com.galvilio.norleRix.ui.tab.dynamic

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.madel.MedalManager
import com.galvilio.norleRix.utils.theme.ICAThemeCityUiInfo

/**
 * The city cards of the challenge-city list: each item carries an ICAThemeCityUiInfo. A city whose
 * medal is got shows its challenge image, the others its grey one; the name is the city's own.
 */
class DynamicChallengeCityAdapter(data: MutableList<DetailAdapterInfo>) :
    BaseQuickAdapter<DetailAdapterInfo, BaseViewHolder>(R.layout.item_dynamic_challenge_city, data) {

    private val medalManager = MedalManager.getInstance()

    override fun convert(helper: BaseViewHolder, item: DetailAdapterInfo) {
        val city = item.data as? ICAThemeCityUiInfo ?: return
        val medal = city.getCityInfo()
        val id = medal?.id
        helper.itemView.findViewById<ImageView>(R.id.iv_city).setImageResource(
            if (medal?.medalDetailInfo != null) medalManager.getResChallengeByID(id)
            else medalManager.getResChallengeGrayByID(id)
        )
        helper.itemView.findViewById<TextView>(R.id.tv_city_name).text =
            if (city.nameRes != 0) StringResUtils.getTranslatedString(city.nameRes) else city.cityCode
    }
}
