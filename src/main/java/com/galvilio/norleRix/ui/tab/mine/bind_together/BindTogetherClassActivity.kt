/*
 * Shows the scanned class and passes it on to the rope step. onCreate casts the "value" extra and
 * loads it into the shared SkipTogetherSelection before setting any view, so the following screens
 * can read the class from that singleton. It then fills the title, school and class texts. The
 * bind button starts BindTogetherDeviceActivity with the same class under "value".
 */
package com.galvilio.norleRix.ui.tab.mine.bind_together

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.actions.DeviceMgrIntent
import app.actions.DeviceMgrViewState
import app.manager.SkipTogetherSelection
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.skip_together.SkipTogetherClassInfo
import com.galvilio.norleRix.utils.StringResUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity

/**
 * The class a scanned skip-together code names ("value"): its school and class; its students become
 * the ones to choose from, and the next step picks the rope to bind.
 */
class BindTogetherClassActivity : BaseActivity<DeviceMgrIntent, DeviceMgrViewState>() {
    companion object {
        /**
         * start only launches the given intent; the caller must put a SkipTogetherClassInfo under
         * "value".
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    private lateinit var classInfo: SkipTogetherClassInfo

    override fun A(): Int = R.layout.device_bind_together_class_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra is null, and casting null to this non-null type throws, so the screen
        // cannot open without a class.
        classInfo = intent.getSerializableExtra("value") as SkipTogetherClassInfo
        // Runs on every onCreate, including recreation, so the singleton holds the class most
        // recently opened.
        SkipTogetherSelection.getInstance().loadClass(classInfo)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_title).text = StringResUtils.getTranslatedString(R.string.skip_together)
        findViewById<TextView>(R.id.tv_bind_together_school_value).text = classInfo.school_name
        findViewById<TextView>(R.id.tv_bind_together_class_value).text = classInfo.class_name
        findViewById<Button>(R.id.bt_go_bind).text = StringResUtils.getTranslatedString(R.string.bind_together)
        findViewById<Button>(R.id.bt_go_bind).setOnClickListener {
            // Launches with startActivity rather than a start helper, and passes the class under
            // the same "value" key that BindTogetherDeviceActivity casts to SkipTogetherClassInfo.
            startActivity(Intent(this, BindTogetherDeviceActivity::class.java).putExtra("value", classInfo))
        }
    }
}
