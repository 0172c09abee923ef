/*
 * Lists Hr zone entries from HrManager on a themed screen with a back button. The theme is applied
 * before super.onCreate, the toolbar title comes from a translated string, and the manager's
 * zoneInfos list goes unchanged into HrHelperAdapter.
 */
package com.galvilio.norleRix.ui.share

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.StringResUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

import app.codec.HrManager
import app.theme.ThemeManager

class HrHelperActivity : BaseEasyActivity() {

    override fun getLayoutId(): Int {
        return 2131558493
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate so the theme is in force when the layout is inflated.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        findViewById<QMUIAlphaTextView>(R.id.toolbar_title).text = StringResUtils.getTranslatedString(2131952591)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        @Suppress("UNCHECKED_CAST")
        val list = HrManager.getInstance().zoneInfos as MutableList<MultiItemEntity>
        val adapter = HrHelperAdapter(list)
        findViewById<RecyclerView>(R.id.rcy_hr_helper).adapter = adapter

    }

    companion object {
        /**
         * The only entry point shown; it passes no extras.
         */
        fun start(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, HrHelperActivity::class.java))
        }
    }
}
