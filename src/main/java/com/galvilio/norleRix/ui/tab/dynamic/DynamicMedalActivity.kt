/*
 * Hosts a single DynamicMedalFragment in fl_dynamic_medal behind a back button; start needs only
 * the calling activity.
 */
package com.galvilio.norleRix.ui.tab.dynamic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity

/** The medal wall (DynamicMedalFragment), opened from the achievements tab's medal card. */
class DynamicMedalActivity : BaseEasyActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, DynamicMedalActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_dynamic_medal

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        v<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        // After a recreation the fragment manager restores the fragment itself, so adding it only
        // when there is no saved state keeps one copy. commitNow attaches it before onCreate
        // returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_dynamic_medal, DynamicMedalFragment()).commitNow()
        }
    }
}
