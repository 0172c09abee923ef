package com.galvilio.norleRix.ui.tab.dynamic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.theme.ICAThemeCityUiInfo

/**
 * One challenge city (extra "value", an ICAThemeCityUiInfo): the city's image and name, and its
 * city medal, lit with the date it was got, or greyed as not got yet, and the start of its challenge
 * on the connected rope. Without a city it closes.
 */
class DynamicChallengeCityDetailActivity : BaseEasyActivity() {

    companion object {
        fun start(activity: Activity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_dynamic_challenge_city_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val city = intent.getParcelableExtra<ICAThemeCityUiInfo>("value")
        val medal = city?.getCityInfo()
        if (city == null || medal == null) {
            finish()
            return
        }
        v<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        // the city challenge is skipped on the connected rope, as the other challenges are
        tv(R.id.tv_city_start).setOnClickListener {
            if (!BaseApplication.instance.isInitialized) {
                ToastUtil.showToast(StringResUtils.getStringWithFallback("no_connect", this, R.string.no_connect))
                return@setOnClickListener
            }
            val skip = Intent(this, SkipModeNewActivity::class.java)
            skip.putExtra("mac", BaseApplication.instance.language)
            skip.putExtra("type", 9)
            skip.putExtra("Metal", medal)
            SkipModeNewActivity.start(this, skip)
        }
        if (city.imageRes != 0) v<ImageView>(R.id.iv_city).setImageResource(city.imageRes)
        tv(R.id.tv_city_name).text =
            if (city.nameRes != 0) StringResUtils.getTranslatedString(city.nameRes) else city.cityCode
        val info = medal.medalDetailInfo
        ImageLoader.loadImage(if (info != null) medal.highlighturl else medal.normalurl, v(R.id.iv_medal))
        tv(R.id.tv_medal_title).text = StringResUtils.getStringByKey(medal.code_key)
        tv(R.id.tv_medal_description).text = StringBuilder().apply {
            if (info != null && info.time_got_medal > 0) {
                append(TimeConverter.formatLocalizedDate(info.time_got_medal)).append(" ")
            }
            append(StringResUtils.getTranslatedString(if (info != null) R.string.medal_got else R.string.medal_not_got))
        }
    }
}
