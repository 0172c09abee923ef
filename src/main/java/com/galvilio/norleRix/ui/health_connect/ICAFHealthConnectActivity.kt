/*
 * Shows a themed screen with one switch for Health Connect sync, and every decision runs through
 * HealthConnectManager.syncWeightWithCallback and the integer state it reports. Turning the switch
 * on either stores a per-user preference flag or launches the Health Connect permission request.
 * The result of that request re-runs the same check in onPermissionResult. The switch's checked
 * state is not kept locally: updateSwitchState asks the manager again after each change and sets
 * the switch from hasSyncedHealthConnect() and the reported state. The permission launcher is
 * registered in onCreate, so it exists before the user can tap the switch.
 */
package com.galvilio.norleRix.ui.health_connect

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.health.connect.client.PermissionController
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.HealthConnectManager
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import dialog.TipDialog
import app.di2.Repository
import app.theme.ThemeManager

class ICAFHealthConnectActivity : BaseEasyActivity() {

    /**
     * Created lazily by showTip and then reused, so repeated tips share one dialog instead of
     * stacking new ones.
     */
    private var tipDialog: TipDialog? = null

    private fun showTip(tip: String) {
        if (tipDialog == null) {
            tipDialog = TipDialog(this)
        }
        tipDialog?.show(tip)
    }

    val themeStyle: Int = ThemeManager.getThemeColor()
    public override fun getLayoutId(): Int = R.layout.activity_health_connect

    lateinit var repository: Repository

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that it is in place before the base class
        // does its onCreate work.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)

        initViews()
        // Every permission result goes back through onPermissionResult, which re-checks the state
        // instead of trusting the granted set it receives.
        permissionLauncher = registerForActivityResult(PermissionController.createRequestPermissionResultContract()) { granted ->
            onPermissionResult(granted)
        }
    }

    private fun initViews() {
        findViewById<QMUIAlphaTextView>(R.id.toolbar_title).text = StringResUtils.getTranslatedString(R.string.text_health_connect)
        findViewById<AppCompatTextView>(R.id.tv_control_name).text = StringResUtils.getTranslatedString(R.string.text_health_connect)
        findViewById<TextView>(R.id.tv_authorize_tips).text = StringResUtils.getTranslatedString(R.string.des_authorize_tips)
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackClick(it) }
        findViewById<ConstraintLayout>(R.id.cl_root).setBackgroundColor(ThemeManager.getThemeBgColor())
        findViewById<SwitchCompat>(R.id.switch_btn).setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // updateSwitchState sets isChecked in code, which also fires this listener, so
                // only changes made while the user is pressing the switch are handled here.
                if (!buttonView!!.isPressed) return
                if (buttonView.isPressed) {
                    if (isChecked) {
                        HealthConnectManager.getInstance().syncWeightWithCallback(object : HealthConnectManager.SyncCallback {
                            override fun onSynced(syncState: Int) {
                                // State 3 shows the open tip and resyncs the switch without
                                // storing the flag or asking for permissions.
                                if (syncState == 3) {
                                    val openTip = StringResUtils.getTranslatedString(R.string.sync_health_connect_open_tips)
                                    showTip(openTip)
                                    updateSwitchState() // 获取最新的同步状态并更新开关状态
                                    return
                                }

                                val isReadyToConnect = syncState == 1
                                // If the flag is already set and state is 1, the switch already
                                // shows checked and nothing needs to change.
                                if (HealthConnectManager.hasSyncedHealthConnect() && isReadyToConnect) return // 同步健康连接的开关已开启，并且已经获取到权限

                                if (isReadyToConnect) {
                                    // State 1 saves the flag under a key suffixed with the uid, so
                                    // each user keeps a separate setting; every other state
                                    // requests permissions instead.
                                    SpHelper.putBoolean("SP_SYNC_HEALTH_CONNECT_PREFIX" + SpHelper.getUid2(), true)
                                } else {
                                    // The launch time is recorded so that onPermissionResult can
                                    // tell how quickly the result came back.
                                    lastRequestTime = System.currentTimeMillis()
                                    permissionLauncher!!.launch(HealthConnectManager.getInstance().getRequiredPermissions())
                                }
                                updateSwitchState() // 获取最新的同步状态并更新开关状态
                            }
                        }) // 同步开关开启
                    } else {
                        // Turning the switch off only clears this user's flag and does not touch
                        // the granted permissions.
                        SpHelper.putBoolean("SP_SYNC_HEALTH_CONNECT_PREFIX" + SpHelper.getUid2(), false)
                        updateSwitchState() // 获取最新的同步状态并更新开关状态
                    }
                }
            }
        })

        updateSwitchState() // 获取最新的同步状态并更新开关状态
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    var permissionLauncher: ActivityResultLauncher<Set<String>>? = null
    private var lastRequestTime = 0L
    private fun onPermissionResult(granted: @JvmSuppressWildcards Set<String>) {
        HealthConnectManager.getInstance().syncWeightWithCallback(object : HealthConnectManager.SyncCallback {
            override fun onSynced(syncState: Int) {
                when(syncState) {
                    1 -> {
                        LogHelper.logInfo(activityTag(), "health connect request grant")
                        SpHelper.putBoolean("SP_SYNC_HEALTH_CONNECT_PREFIX" + SpHelper.getUid2(), true)
                        updateSwitchState() // 获取最新的同步状态并更新开关状态
                    }
                    2 -> {
                        LogHelper.logInfo(activityTag(), "health connect request reject")
                        // A rejection that arrives less than 300 ms after the launch also shows
                        // the reject tip. For example, a launch at 1000 with the result at 1200
                        // gives 200, so the tip is shown.
                        if (System.currentTimeMillis() - lastRequestTime < 300) {
                            val rejectTip = StringResUtils.getTranslatedString(R.string.sync_health_connect_reject_times)
                            showTip(rejectTip)
                        }
                        updateSwitchState()
                    }
                    // State 3 here matches the state 3 handling in the switch listener: it shows
                    // the open tip and refreshes the switch.
                    3 -> {
                        val openTip = StringResUtils.getTranslatedString(R.string.sync_health_connect_open_tips)
                        showTip(openTip)
                        updateSwitchState()
                    }
                }
            }
        }) // 权限结果返回
    }

    private fun updateSwitchState() {
        HealthConnectManager.getInstance().syncWeightWithCallback(object : HealthConnectManager.SyncCallback {
            override fun onSynced(syncState: Int) {
                val state = syncState == 1
                // The switch shows checked only when both conditions hold. A stored flag with
                // state 2 therefore shows unchecked.
                findViewById<SwitchCompat>(R.id.switch_btn).isChecked = HealthConnectManager.hasSyncedHealthConnect() && state // 同步健康连接的开关已开启，并且已经获取到权限
            }
        })
    }

    companion object {
        /**
         * Starts this screen from any FragmentActivity with a plain explicit intent.
         */
        fun start(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, ICAFHealthConnectActivity::class.java))
        }
    }
}
