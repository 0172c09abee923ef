/*
 * Reads the chosen theme city from the "value" extra and closes at once when it is missing. The
 * preview image and the name are set only for nonzero resource ids, since 0 is never a valid
 * Android resource, so otherwise the layout's defaults stay. The use button acts once and then
 * finishes the screen, and back simply leaves.
 */
package com.galvilio.norleRix.ui.tab.mine.theme_skin

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.theme.ThemeManager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.theme.ICAThemeCityUiInfo
import org.greenrobot.eventbus.EventBus

/**
 * Shows the theme city given as "value" (an ICAThemeCityUiInfo); "use" makes it the app's skin
 * (ThemeManager.saveTheme posts 8888, on which screens re-read it), posts 5553 so the setting is
 * uploaded, and closes.
 */
class ICAThemeSkinPreviewActivity : BaseEasyActivity() {
    companion object {
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }

        /**
         * go is another name for start; both only start the given intent, which must carry the
         * city under "value".
         */
        fun go(activity: FragmentActivity, intent: Intent) = start(activity, intent)
    }

    override fun getLayoutId(): Int = R.layout.activity_theme_skin_preview

    override fun initData() {
        val city = intent.getParcelableExtra<ICAThemeCityUiInfo>("value")
        if (city == null) {
            finish()
            return
        }
        v<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        if (city.imageRes != 0) v<ImageView>(R.id.iv_skin_preview).setImageResource(city.imageRes)
        if (city.nameRes != 0) tv(R.id.tv_skin_name).text = StringResUtils.getTranslatedString(city.nameRes)
        v<TextView>(R.id.bt_skin_use).setOnClickListener {
            ThemeManager.saveTheme(city.cityCode, city.colorCode)
            // The event carries no data, only the code 5553.
            EventBus.getDefault().post(MessageEvent(5553, null))
            finish()
        }
    }
}
