/*
 * Shows a storage settings screen with two rows, one for general cache and one for logs, each
 * labelled with a size text read from the shared CacheManager instance. Tapping a row first checks
 * the matching size. If it is zero or less, a toast is shown and nothing else happens. Otherwise a
 * confirm dialog opens; for the log row this comes after a three-option dialog that picks all logs
 * or expired logs only. The confirm callback clears the chosen data and refreshes both size
 * labels. onCreate applies the theme and attaches the dialog helper to this activity before the
 * views and listeners are wired.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.DialogHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.activity_mine_setting_app_storage.*
import app.manager.CacheManager
import app.theme.ThemeManager

class MineSettingAppStorageActivity : BaseEasyActivity() {

    companion object {
        fun start(activity: FragmentActivity) {
            val intent = Intent(activity, MineSettingAppStorageActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId() = 2131558505

    /**
     * Shared manager instance; sizes are queried from it at every tap, so the guards below see the
     * current state rather than a value cached at startup.
     */
    private  val appStoragePartner = CacheManager.getInstance()

    // Dialogs Helper
    private val dialogHelper = DialogHelper.createInstance()
    private var cacheDialog: MaterialDialog? = null
    private var aiCacheDialog: MaterialDialog? = null
    private var confirmDialog: MaterialDialog? = null


    private fun setupViews() {
        // Title configuration
        tv_title.setText(StringResUtils.getTranslatedString(2131952771))
        iv_right.visibility = View.GONE
        iv_back.onClick { onBackPressed() }

        // Setup cache items
        tv_app_storage_name_ai_cache.text = StringResUtils.getTranslatedString(2131952772)
        tv_app_storage_name_cache.text = StringResUtils.getTranslatedString(2131952775)

        // Cache click listener
        rl_app_storage_cache.onClick {
            // A size of zero or below means there is nothing to clear, so the dialog is skipped in
            // favour of a toast and the handler returns early.
            if (appStoragePartner.getCacheSize() <= 0) {
                ToastUtil.showToast(StringResUtils.getTranslatedString(2131952778))
                return@onClick
            }

            // The current size text is substituted into the message template, so the dialog shows
            // how much will be freed.
            var cacheNumber: String = appStoragePartner.cacheSizeText
            val content = StringResUtils.getStringWithReplacement(2131952776, cacheNumber)

            val rightBtn = StringResUtils.getTranslatedString(2131952022)
            val rightBtnColor = ThemeManager.getThemeColorRes()

            dialogHelper.showColoredDialog(
                cacheDialog,
                content,
                rightBtn,
                rightBtnColor
            ){ _ ->
                // clear cache
                appStoragePartner.clearCache()
                // Refreshing after the clear is what updates the on-screen sizes; without it both
                // labels keep their pre-clear values until the screen is rebuilt.
                updateCacheSizeViews()
            }
        }

        // AI cache click listener
        rl_app_storage_cache_ai.onClick {
            // This row is guarded by the log size, not the cache size, so it can be empty while
            // the cache row is not.
            if (appStoragePartner.getLogSize() <= 0) {
                ToastUtil.showToast(StringResUtils.getTranslatedString(2131952778))
                return@onClick
            }

            // The first callback clears every log and the second clears only expired ones; both
            // route through a second confirmation dialog before anything is deleted.
            dialogHelper.showThreeOptionDialog(
                aiCacheDialog,
                { _ ->
                    // Clear all AI logs
                    dialogHelper.showColoredDialog(
                        confirmDialog,
                        StringResUtils.getTranslatedString(2131952777),
                        StringResUtils.getTranslatedString(2131952282),
                        2131099898
                    ){ _ ->
                        appStoragePartner.clearLogs()
                        updateCacheSizeViews()
                    }
                },
                { _ ->
                    // Clear expired logs only
                    if (appStoragePartner.getExpiredLogSize() <= 0) {
                        // Checked separately because the total log size can be positive while
                        // nothing has expired yet, in which case only the toast appears.
                        ToastUtil.showToast(StringResUtils.getTranslatedString(2131952778))
                    } else {
                        dialogHelper.showColoredDialog(
                            confirmDialog,
                            StringResUtils.getTranslatedString(2131952777),
                            StringResUtils.getTranslatedString(2131952282),
                            2131099898
                        ){ _ ->
                            appStoragePartner.clearExpiredLogs()
                            updateCacheSizeViews()
                        }
                    }
                }
            )
        }

        // Update cache size displays
        updateCacheSizeViews()
    }

    /**
     * Both labels are always rewritten together, once during setup and again after any clear.
     */
    private fun updateCacheSizeViews() {
        tv_app_storage_cache_ai_value.text = appStoragePartner.getLogSizeText()
        tv_app_storage_cache_value.text = appStoragePartner.cacheSizeText
    }

    override fun initData() {
        super.initData()
        ll_root.setBackgroundColor(ThemeManager.getThemeBgColor())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so the views created during creation use the
        // themed style.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        // Set StatusBar
        StatusBarHelper.setStatusBarColor(this, bgColorResId = 2131100564, isAnimate = false)
        dialogHelper.attach(this)
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared manager is reset when this screen is destroyed.
        appStoragePartner.reset()
        cacheDialog?.dismiss()
        aiCacheDialog?.dismiss()
        confirmDialog?.dismiss()
    }
}
