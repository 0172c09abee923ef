/*
 * Renders the report from the "value" extra into a share layout and shares a picture of it. It
 * finishes at once if the extra is missing or of the wrong type. Once rl_report_share has a
 * non-zero size, it waits one second, captures the view as a bitmap, and passes it to ImageShare
 * to save and share. A result for request code 9983 closes the activity.
 */
package com.galvilio.norleRix.ui.tab.mine.report

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver
import com.blankj.utilcode.util.ScreenUtils
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.report.ICAReportResult
import com.qmuiteam.qmui.util.QMUIDrawableHelper
import kotlinx.android.synthetic.main.module_activity_report_share.*
import app.media.ImageShare
import app.theme.ThemeManager

class ICAReportDateShareActivity : BaseEasyActivity() {
    override fun getLayoutId(): Int {
        return 2131558526
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeManager.getDefaultStyleRes())
        super.onCreate(savedInstanceState)
        // Returning from onCreate here skips setupShareLayout, so the lateinit reportResult is
        // never read when it is unset.
        reportResult = intent.getSerializableExtra("value") as? ICAReportResult?:
        let {
            finish()
            return
        }
        LogHelper.logInfo(logTag, "reportResult:${reportResult}")
        setupShareLayout()
    }

    private fun setupShareLayout() {
        iv_share_bg_bottom.layoutParams.height = ScreenUtils.getAppScreenWidth() * 222 / 390
        // The report data is set before the listener is added, so the captured image includes it.
        view_report_layout.setData(reportResult)
        // 布局有尺寸后截屏分享
        rl_report_share.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener stays registered through zero-size layout passes and removes
                    // itself only at the first pass with a real size. A single capture is
                    // scheduled from that pass.
                    if (rl_report_share.width > 0 && rl_report_share.height > 0) {

                        rl_report_share.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        //延迟 1 秒后截屏
                        Handler(Looper.getMainLooper()).postDelayed({
                            // The size is checked again after the delay, because the view can
                            // change in that second. A zero size or null bitmap ends the flow
                            // without sharing, and the activity stays open.
                            if (rl_report_share.width > 0 && rl_report_share.height > 0) {

                                val bitmap = QMUIDrawableHelper.createBitmapFromView(rl_report_share)
                                if (bitmap != null) {
                                    LogHelper.logInfo(localClassName, "开始截屏")
                                    val url = ImageShare.saveAndGetUri(this@ICAReportDateShareActivity, bitmap)
                                    ImageShare.shareImage(this@ICAReportDateShareActivity, url)
                                }

                            }
                        }, 1000)
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result with code 9983 finishes the activity, so it closes after sharing whether or
        // not the share succeeded.
        if (requestCode == 9983) {
            if (resultCode != Activity.RESULT_OK) {
                LogHelper.logInfo("share", "$resultCode resultCode")
            }
            finish()
        }
    }

    /**
     * Assigned only in onCreate after the extra check, before setupShareLayout reads it.
     */
    lateinit var reportResult: ICAReportResult

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initData() {
        super.initData()
    }
}
