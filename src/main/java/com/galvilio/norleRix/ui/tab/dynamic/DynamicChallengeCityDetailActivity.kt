/*
 * Shows one challenge city with its medal and keeps the medal view current while the screen is
 * open. onCreate reads the city, keeps its medal in the medal field, registers on EventBus and
 * binds the views. onMessageEvent refreshes the detail info on that same RoomMetal and binds it
 * again. onDestroy unregisters. Both the first bind and every refresh go through bindMedal, which
 * is the only place the medal's image and texts are set.
 */
package com.galvilio.norleRix.ui.tab.dynamic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.madel.MedalManager
import com.galvilio.norleRix.utils.theme.ICAThemeCityUiInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One challenge city (extra "value", an ICAThemeCityUiInfo): the city's image and name, and its
 * city medal, lit with the date it was got, or greyed as not got yet, and the start of its challenge
 * on the connected rope. Without a city it closes. A medal got meanwhile (5113) shows as got.
 */
class DynamicChallengeCityDetailActivity : BaseEasyActivity() {

    companion object {
        /**
         * start only launches the intent it is given, so the caller must put the city under
         * "value"; without it, onCreate closes the screen at once.
         */
        fun start(activity: Activity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    /**
     * Set in onCreate only after the city check passes; the event handler returns early while it
     * is still null.
     */
    private var medal: RoomMetal? = null

    override fun getLayoutId(): Int = R.layout.activity_dynamic_challenge_city_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or a city whose getCityInfo gives null, returns before registering on
        // EventBus, so onDestroy checks isRegistered before it unregisters.
        val city = intent.getParcelableExtra<ICAThemeCityUiInfo>("value")
        val medal = city?.getCityInfo()
        if (city == null || medal == null) {
            finish()
            return
        }
        this.medal = medal
        EventBus.getDefault().register(this)
        v<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        // the city challenge is skipped on the connected rope, as the other challenges are
        tv(R.id.tv_city_start).setOnClickListener {
            // BaseApplication's isInitialized is the connection state the home tab writes; while
            // it is false, a toast is shown and nothing opens.
            if (!BaseApplication.instance.isInitialized) {
                ToastUtil.showToast(StringResUtils.getStringWithFallback("no_connect", this, R.string.no_connect))
                return@setOnClickListener
            }
            val skip = Intent(this, SkipModeNewActivity::class.java)
            // "mac" takes BaseApplication's language field, which the home tab sets to the active
            // rope's mac while that rope is connected.
            skip.putExtra("mac", BaseApplication.instance.language)
            skip.putExtra("type", 9)
            skip.putExtra("Metal", medal)
            SkipModeNewActivity.start(this, skip)
        }
        // An imageRes of 0 leaves the layout's own image in place.
        if (city.imageRes != 0) v<ImageView>(R.id.iv_city).setImageResource(city.imageRes)
        // Falls back to cityCode when nameRes is 0, the same rule the city list adapter uses.
        tv(R.id.tv_city_name).text =
            if (city.nameRes != 0) StringResUtils.getTranslatedString(city.nameRes) else city.cityCode
        bindMedal(medal)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        val medal = medal ?: return
        if (ev.code == 5113) {
            // The detail is looked up again by id and written into the kept RoomMetal, and the
            // start button reads that same object when tapped. If the lookup gives null, the medal
            // shows as not got.
            medal.medalDetailInfo = MedalManager.getInstance().getMedalDetailInfoByID(medal.id)
            bindMedal(medal)
        }
    }

    private fun bindMedal(medal: RoomMetal) {
        val info = medal.medalDetailInfo
        // The highlight image is used when detail info exists and the normal image when it does
        // not.
        ImageLoader.loadMedal(if (info != null) medal.highlighturl else medal.normalurl, v(R.id.iv_medal))
        tv(R.id.tv_medal_title).text = StringResUtils.getStringByKey(medal.code_key)
        tv(R.id.tv_medal_description).text = StringBuilder().apply {
            // A time_got_medal of 0 or less adds no date. With a positive time, the description
            // reads as the localized date, a space, then the "got" text.
            if (info != null && info.time_got_medal > 0) {
                append(TimeConverter.formatLocalizedDate(info.time_got_medal)).append(" ")
            }
            append(StringResUtils.getTranslatedString(if (info != null) R.string.medal_got else R.string.medal_not_got))
        }
    }
}
