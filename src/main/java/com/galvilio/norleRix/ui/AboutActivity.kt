/*
 * Screen with a back arrow that finishes it and a text view showing
 * BaseApplication.instance.appVersion; start opens it from any Activity.
 */
package com.galvilio.norleRix.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication

/** About (settings item 33): the app's name and version. */
class AboutActivity : AppCompatActivity() {

    companion object {
        /**
         * Needs no extras; callers pass only the Activity to start from.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AboutActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<TextView>(R.id.tv_title).setText(R.string.setting_about_us)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_version).text = BaseApplication.instance.appVersion
    }
}
