/*
 * Fixed help screen for device binding: it colours the status bar and toolbar with the current
 * theme and fills the title and the instruction texts with translated strings. Back goes through
 * onBackPressed.
 */
package com.galvilio.norleRix.ui.scan

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.theme.ThemeManager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import kotlinx.android.synthetic.main.activity_device_bind_help.*

class DeviceBindHelpActivity : BaseEasyActivity() {
    
    override fun getLayoutId(): Int = R.layout.activity_device_bind_help

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    override fun initData() {
        super.initData()

        setTheme(ThemeManager.getThemeStyleRes())
        // The status bar uses the theme colour resource and the toolbar uses the resolved colour,
        // so both follow the active theme.
        StatusBarHelper.setStatusBarColor(this, ThemeManager.getThemeColorRes(), false)

        toolbar.setBackgroundColor(ThemeManager.getThemeColor())
    }

    private fun initViews() {
        back.setOnClickListener(::onBackClick)


        bindTexts()
    }
    
    fun onBackClick(view: View) {
        // Goes through the normal back handling rather than calling finish directly.
        onBackPressed()
    }
    
    private fun bindTexts() {

        toolbar_title.text = StringResUtils.getTranslatedString(R.string.bt_scan_title)

        tv_bind_notice_title.text = StringResUtils.getTranslatedString(R.string.bt_connection_instructions)
        tv_bind_notice_content.text = StringResUtils.getTranslatedString(R.string.bt_connection_instructions_content)
    }

    companion object {
        /**
         * Only the caller's activity is needed; no extras are passed.
         */
        fun start(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, DeviceBindHelpActivity::class.java))
        }
    }
}
