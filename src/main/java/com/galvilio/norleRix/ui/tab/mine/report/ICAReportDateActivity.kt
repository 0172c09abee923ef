/*
 * Shows a report passed in the "value" extra and offers header actions on it. If the extra is
 * missing or is not an ICAReportResult, the activity finishes before any view is set up. The share
 * button opens ICAShareTemplateActivity with share type 6012 and the same report. A second button,
 * visible only when the report's isLast is true, opens the history selection screen with the
 * report. The title is the skip label ReportBuilder returns for the report's date type.
 */
package com.galvilio.norleRix.ui.tab.mine.report

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ScreenUtils
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.report.ICAReportResult
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.module_activity_history_report.*
import app.report.ReportBuilder
import app.theme.ThemeManager

class ICAReportDateActivity : BaseEasyActivity() {
    override fun getLayoutId(): Int {
        return 2131558524
    }

    companion object {
        fun launch(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar colour and theme are applied before super.onCreate, because a theme must
        // be set before the views are created.
        StatusBarHelper.setStatusBarColor(
            this,
            2131100564,
            false
        )
        setTheme(ThemeManager.getDefaultStyleRes())
        super.onCreate(savedInstanceState)
        // The return inside let leaves onCreate, so setupButtons never reads the lateinit
        // reportResult when it is unset.
        reportResult = intent.getSerializableExtra("value") as? ICAReportResult?:
        let {
            finish()
            return
        }
        LogHelper.logInfo(logTag, "reportResult:${reportResult}")
        if (reportResult.reportCourseResult != null) {
            LogHelper.logInfo(logTag, "reportCourseResult:${GsonUtil.beanToJson(reportResult.reportCourseResult)}")
        }

        setupButtons()

    }

    private fun setupButtons() {

        iv_back.onClick {
            onBackPressed()
        }
        iv_right.onClick {
            Intent(this, ICAShareTemplateActivity::class.java).apply {
                this.putExtra("INTENT_SHARE_TYPE", 6012)
                this.putExtra("value", reportResult)
                ICAShareTemplateActivity.start(this@ICAReportDateActivity, this)
            }
        }
        // The history button stays hidden unless the report is marked as the last one, but its
        // click handler is attached either way.
        iv_right_second.visibility = if (reportResult.isLast) View.VISIBLE else View.GONE
        iv_right_second.onClick {
            Intent(this, ICAReportHistorySelectActivity::class.java).apply {
                this.putExtra("value", reportResult)
                ICAReportHistorySelectActivity.start(this@ICAReportDateActivity, this)
            }
        }
        tv_title.text = ReportBuilder.getInstance().getSkipLabel(reportResult.getDateType())
        // The bottom background is scaled like the share screens; a 1080 px wide screen gives
        // 1080*222/390 = 614 px.
        iv_share_bg_bottom.layoutParams.height = ScreenUtils.getAppScreenWidth() * 222 / 390
        view_report_layout.setData(reportResult)

    }


    /**
     * This field is assigned only in onCreate, once the extra has been checked; reading it earlier
     * throws.
     */
    lateinit var reportResult: ICAReportResult

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initData() {
        super.initData()
    }
}
