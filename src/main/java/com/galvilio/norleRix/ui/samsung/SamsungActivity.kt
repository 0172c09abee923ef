/*
 * Screen that turns the Samsung Health link on or off. The stored flag read through SpHelper
 * decides what the switch shows: it is applied at creation, on resume and in every permission
 * callback. When the user turns the switch on, SamsungSDKManager asks for permission, and its
 * callback sets both the switch and the flag. When the user turns it off, the flag is cleared at
 * once. The SDK manager is torn down when the screen is destroyed.
 */
package com.galvilio.norleRix.ui.samsung

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.FragmentActivity
import app.theme.ThemeManager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import app.di2.Repository
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_samsung.*

class SamsungActivity : BaseEasyActivity() {
    
    override fun getLayoutId(): Int = R.layout.activity_samsung

    @Inject
    lateinit var repository: Repository

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, the usual point at which Android applies a theme to the
        // window and views.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        initViews()
    }
    override fun initData() {
        super.initData()

        cl_root.setBackgroundColor(ThemeManager.getThemeBgColor())
    }
    private fun initViews() {


        toolbar_title.text = StringResUtils.getStringWithFallback("samsung_health", this, R.string.samsung_health)
        tv_name_samsung.text = StringResUtils.getStringWithFallback("samsung_health", this, R.string.samsung_health)
        tv_tips.text = StringResUtils.getStringWithFallback("samsung_connect_tips", this, R.string.samsung_connect_tips)
        back.setOnClickListener(::onBackClick)
        // The switch starts from the stored flag, not from any live SDK state.
        switch_btn.isChecked = SpHelper.isSamsungBind()
        // Keeps the switch and the stored flag in agreement with the outcome of the permission
        // request.
        val callback = object : SamsungSDKManager.OnRequestSamsungPermission {
            override fun onSuccess() {
                switch_btn.isChecked = true
                SpHelper.setSamsungBind(true)
            }

            override fun onFail() {
                switch_btn.isChecked = false
                SpHelper.setSamsungBind(false)
            }

            // Restores the switch to whatever is stored, without changing the flag.
            override fun onRefresh() {
                switch_btn.isChecked = SpHelper.isSamsungBind()
            }
        }
        switch_btn.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                // Skips changes made in code, such as the callbacks and onResume setting
                // isChecked. Without this check, setting isChecked = true in onSuccess would start
                // another permission request.
                if (!button.isPressed) return
                // Turning the switch on does not save the flag here; it is saved only when
                // onSuccess is called.
                if (isChecked) {
                    SamsungSDKManager.getInstance().requestSamsungPermission(this@SamsungActivity,callback)
                } else
                    SpHelper.setSamsungBind(false)
            }
        })


    }
    
    fun onBackClick(view: View) {
        finish()
    }
    
    companion object {
        fun start(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, SamsungActivity::class.java))
        }
    }

    override fun onDestroy() {
        SamsungSDKManager.getInstance().destroy()
        super.onDestroy()
    }
    override fun onResume() {
        super.onResume()
        // Resyncs with the stored flag in case it changed while the screen was in the background.
        if(switch_btn!=null)
            switch_btn.isChecked = SpHelper.isSamsungBind()
    }
}
