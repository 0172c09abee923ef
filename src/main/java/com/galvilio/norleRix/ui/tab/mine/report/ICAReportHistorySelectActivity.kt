/*
 * Shows a list of past report periods for one date type and opens the report for a chosen period.
 * onCreate reads an ICAReportResult from the "value" extra and takes its dateType. initViews then
 * fills the titles and reportList from ReportBuilder's buildDetailList. updateEmptyState switches
 * between the no-data layout and the RecyclerView, then calls updateAdapter, which builds
 * ICAReportHistorySelectAdapter once and afterwards only swaps in new data. Tapping a row's select
 * text fetches that period's report and passes it to ICAReportDateActivity under the same "value"
 * key.
 */
package com.galvilio.norleRix.ui.tab.mine.report

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.report.ReportBuilder
import app.theme.ThemeManager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.report.ICAReportResult
import com.galvilio.norleRix.utils.statistic.chart.StatisticChartInfo
import com.qmuiteam.qmui.kotlin.onClick

class ICAReportHistorySelectActivity : BaseEasyActivity() {


    companion object {
        /**
         * Starts whatever the given intent targets. When the target is this screen, the caller
         * must put an ICAReportResult under "value", or onCreate finishes at once.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return 2131558525
    }

    /**
     * Holds this value only until onCreate copies the type from the received report. The adapter
     * picks its label formats by comparing against 33333 and 66666.
     */
    var dateType: Int = 33333

    lateinit var reportResult: ICAReportResult

    private val reportRepository = ReportBuilder.getInstance()

    var adapter: ICAReportHistorySelectAdapter? = null


    /**
     * This same list instance goes to the adapter's constructor and to setNewData. It is therefore
     * cleared and refilled in place, never replaced.
     */
    var reportList: MutableList<DetailAdapterInfo> = arrayListOf()


    private fun initViews() {
        val backButton = findViewById<AppCompatImageView>(R.id.iv_back)
        backButton.onClick { onBackPressed() }
        findViewById<AppCompatImageView>(R.id.iv_right).visibility = View.GONE

        findViewById<AppCompatTextView>(R.id.tv_title).text =
            reportRepository.getAverageTitle(dateType)

        findViewById<TextView>(R.id.tv_report_history_no_data).text =
            reportRepository.getTotalTitle(dateType)

        // Clearing first keeps repeated calls from duplicating entries. A null detail list leaves
        // the list empty, so the no-data layout shows.
        reportList.clear()
        val temp = reportRepository.buildDetailList(dateType)
        temp?.let {
            reportList.addAll(it)
        }
        updateEmptyState()
    }

    private fun updateAdapter() {

        if (adapter == null) {
            adapter = ICAReportHistorySelectAdapter(dateType, reportList)
            // position indexes reportList directly, which lines up with the adapter's rows because
            // both hold the same list, header rows included. Only rows whose data is a
            // StatisticChartInfo open a report.
            adapter?.setOnItemChildClickListener { adapter, view, position ->
                if (view?.id == R.id.tv_report_select_item) {
                    val adatpterInfo = reportList[position]
                    if (adatpterInfo.data is StatisticChartInfo) {
                        val time = (adatpterInfo.data as StatisticChartInfo).time
                        val intent =
                            Intent(
                                this@ICAReportHistorySelectActivity,
                                ICAReportDateActivity::class.java
                            )
                        // Looks up the report for the tapped period's time with this screen's
                        // dateType, so the detail screen uses the same granularity as the list.
                        val reportResult = ReportBuilder.getInstance().getReport(time, dateType)
                        intent.putExtra("value", reportResult)
                        ICAReportDateActivity.launch(this@ICAReportHistorySelectActivity, intent)
                    }
                }
            }
            val rcy = findViewById<RecyclerView>(R.id.rcy_report_history)
            rcy.setAdapter(adapter)
        } else {
            adapter?.setNewData(reportList)
        }
    }

    private fun updateEmptyState() {
        val count = reportList.size
        // True when there is at least one entry. For example, 0 entries shows the no-data layout
        // and hides the list, while 3 entries does the reverse.
        val isGone = count > 0

        findViewById<LinearLayoutCompat>(R.id.ll_report_history_no_data).visibility =
            if (isGone) View.GONE else View.VISIBLE
        findViewById<RecyclerView>(R.id.rcy_report_history).visibility =
            if (isGone) View.VISIBLE else View.GONE
        // The adapter is created or refreshed only from here, right after each visibility change.
        updateAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(
            this,
            2131100564,
            false
        )

        // The theme is set before super.onCreate so it is in effect when the activity's views are
        // created.
        setTheme(ThemeManager.getDefaultStyleRes())
        super.onCreate(savedInstanceState)
        val obj = intent.getSerializableExtra("value")

        // Without a valid report there is no dateType to build the list from, so the screen closes
        // before any view is touched.
        if (obj == null || obj !is ICAReportResult) {
            finish()
            return
        }
        reportResult = obj
        LogHelper.logInfo(x(), "reportResult:$reportResult")
        dateType = reportResult.dateType
        initViews()
    }
}
