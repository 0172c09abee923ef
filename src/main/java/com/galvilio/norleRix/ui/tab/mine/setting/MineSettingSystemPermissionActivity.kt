/*
 * Lists the app's system permissions from the shared PermissionManager in a RecyclerView. Tapping
 * any row opens the system app-details settings page for this package. When the user comes back,
 * onRestart calls setupAdapter again. That call hands the manager's current permissionItems to the
 * existing adapter instead of building a new one, so the shown statuses follow whatever changed in
 * settings. Before the views are built, onCreate applies the theme, then adjusts screen-density
 * scaling.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.ScreenAdapterHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.activity_mine_setting_system_permission.*
import app.manager.PermissionManager
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig
import app.theme.ThemeManager

class MineSettingSystemPermissionActivity : BaseEasyActivity() {

    companion object {
        fun start(activity: FragmentActivity) {
            val intent = Intent(activity, MineSettingSystemPermissionActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId() = 2131558508

    private  val systemPermissionUIPartner = PermissionManager.getInstance()

    private  var adapter:MineSettingSystemPermissionAdapter? = null

    private fun setupViews() {
        tv_title.setText(StringResUtils.getTranslatedString(2131952780))
        iv_right.visibility = View.GONE
        iv_back.onClick { onBackPressed() }
        setupAdapter()
    }

    // 设置适配器
    private fun setupAdapter() {
        // Copied into a local so the null check can smart-cast the mutable property.
        val tempAdapter = adapter
        if (tempAdapter != null) {
            // Reuse path taken on restart: only the data is replaced, and the click listener and
            // RecyclerView binding set up on first creation stay in place.
            tempAdapter.setNewData( systemPermissionUIPartner.permissionItems)
        } else {
            adapter = MineSettingSystemPermissionAdapter(systemPermissionUIPartner.permissionItems)
            adapter?.let {
                // Position is ignored, so every row opens the same settings page.
                it.setOnItemClickListener { _, _, _ ->
                    openAppSettings()
                }
            }
            val mineSettingSystemPermissionKRV = findViewById<RecyclerView>(R.id.rcy_system_permission)
            mineSettingSystemPermissionKRV.adapter = adapter
        }
    }

    override fun initData() {
        super.initData()
        ll_root.setBackgroundColor(ThemeManager.getThemeBgColor())
    }

    // 打开设置
    fun  openAppSettings() {
        val intent = Intent()
        // This action string is the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS; the
        // package URI below selects this app's own details page.
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.data = Uri.parse("package:$packageName")
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        // Set StatusBar
        StatusBarHelper.setStatusBarColor(this, bgColorResId = 2131100564, isAnimate = false)
        // Feeds the current screen width to AutoSize and reconverts global density from this
        // activity's resources before any view is set up.
        AutoSizeConfig.getInstance().setScreenWidth(ScreenUtils.getScreenWidth())
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        ScreenAdapterHelper.adapt()
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart fires when the activity returns from the stopped state, such as coming back
        // from the settings page, so permission statuses are reloaded then.
        setupAdapter()
    }
}
