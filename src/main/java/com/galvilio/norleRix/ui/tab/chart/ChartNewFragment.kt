/*
 * Shows chart statistics for skip records: a header view holding a mode selector, a total view, a
 * bar chart and a best-record view sits above a list of RoomSkip rows. On an InitialSuccessEvent,
 * render hands the items to StatisticChartManager.calculate2, and its callback refreshes the
 * header and the bar chart. A delete click in the list goes out through intentSubject as a
 * SkipDataDelIntent and comes back as a SkipDeletedEvent, which removes the row at
 * selectedPosition. The bar chart selection, the type selector and summary mode set
 * statisticChartInfo; the header views, the list, sharing and the detail actions read it.
 * onViewCreated must inflate viewHeader before bindViews, because setupSkipList adds it as the
 * adapter header and the setup methods do nothing while it is null.
 */
package com.galvilio.norleRix.ui.tab.chart

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.ContentLoadingProgressBar
import com.galvilio.norleRix.ui.tab.chart.ChartViewState.UiEvent.InitialSuccessEvent
import com.galvilio.norleRix.ui.tab.chart.ChartViewState.UiEvent.SkipDeletedEvent
import app.chart.SkipChartIntent
import app.chart.SkipChartRepository
import app.chart.SkipLocalRepository
import app.statistic.StatisticChartManager
import app.storage.SkipAiManager
import app.theme.ThemeManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.dalnebex.mvi.base.view.fragment.BaseFragment
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.share.checkin.ICACheckInDataActivity
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.ui.widget.chart.ICAChartModeSelectView
import com.galvilio.norleRix.ui.widget.chart.ICAChartTotalView
import com.galvilio.norleRix.utils.CommonDividerItemDecoration
import com.galvilio.norleRix.utils.JsonModel
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.UiUtils
import com.galvilio.norleRix.utils.statistic.StatisticInfo
import com.galvilio.norleRix.utils.statistic.StatisticManager
import com.galvilio.norleRix.utils.statistic.chart.StatisticChartInfo
import com.qmuiteam.qmui.kotlin.onClick
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.layout_chart_header_new.view.*
import kotlinx.android.synthetic.main.tab_chart_fragment_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChartNewFragment : BaseFragment<SkipChartIntent, ChartViewState>() {

    /**
     * Shared singleton. The selectors write its timeLimit and statisticType, and updateChartBar
     * reads them back to fill the bar chart.
     */
    private val chartManager = StatisticChartManager.getInstance()
    private var adapter: ChartNewAdapter? = null
    /**
     * Adapter index of the row whose delete was last requested. render reads it when
     * SkipDeletedEvent arrives to find and remove the same row. It stays -1 until the first delete
     * click.
     */
    var selectedPosition = -1
    private val statisticManager = StatisticManager.getInstance()
    lateinit var mViewModel: ChartViewModel

    /**
     * Chart bucket now on screen. It is null until a bar selection or summary mode sets it; while
     * null, shareStatistic and openDetailVideo return at once and the list is emptied.
     */
    var statisticChartInfo: StatisticChartInfo? = null

    /**
     * Views found by id through findViewCached. onDestroyView clears it so views from a destroyed
     * layout are not handed out again.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun e(): Int {
        return R.layout.tab_chart_fragment_new
    }

    lateinit var repository: SkipChartRepository

    /**
     * Carries delete intents into the stream built by createIntents. Being a PublishSubject it
     * does not replay, so only values sent after bindIntents in bindViews reach the view model.
     */
    val intentSubject: PublishSubject<SkipChartIntent.SkipDataDelIntent> = PublishSubject.create()

    // 列表头
    var viewHeader: View? = null

    // 父容器
    lateinit var mainActivity: MainActivity

    /**
     * Opens the newest day chart: the last element of getDayCharts() is converted with toRoomSkip
     * and passed as JSON. The early return on an empty list keeps the index size - 1 from becoming
     * -1.
     */
    private fun openLastSkipDetail() {
        if (chartManager.getDayCharts().size <= 0) return
        val skip =
            StatisticChartManager.toRoomSkip(chartManager.getDayCharts()[chartManager.getDayCharts().size - 1])
        val intent = Intent(mainActivity, DetailVideoActivity::class.java)
        intent.putExtra(
            "intent_value_skip_data", JsonModel.toJson3(
                skip
            )
        )
        intent.putExtra("type", 10)
        intent.putExtra("intent_duration_type", 6163)
        DetailVideoActivity.launcher.start(mainActivity, intent)
    }

    private fun setupSkipList() {
        adapter = ChartNewAdapter(ArrayList())
        adapter?.addHeaderView(viewHeader)
        adapter?.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
                if (adapter == null) return@OnItemChildClickListener
                when (view?.id) {
                    R.id.deleteAction -> {
                        // Deletes are ignored while the statistic manager is still loading from
                        // the database.
                        if (StatisticManager.getInstance().isLoadingFromDb) return@OnItemChildClickListener
                        selectedPosition = position

                        val roomSkip = adapter!!.getItem(position) as RoomSkip?
                        val roomSkips = ArrayList<RoomSkip>()
                        roomSkips.add(roomSkip!!)
                        // The view model takes a list, so the single clicked skip is wrapped in a
                        // one-element ArrayList.
                        intentSubject.onNext(SkipChartIntent.SkipDataDelIntent(roomSkips))
                    }
                    R.id.mMoreAction -> {
                        // Opens the detail page for the tapped row with type 6, passing a copy
                        // made by SkipUtils.copyWithoutData rather than the row itself.
                        val roomSkip = adapter!!.getItem(position) as RoomSkip?
                        if (roomSkip != null) {
                            val intent = Intent(mainActivity, DetailVideoActivity::class.java)
                            intent.putExtra(
                                "intent_value_skip_data",
                                JsonModel.toJson3(
                                    SkipUtils.copyWithoutData(
                                        roomSkip
                                    )
                                )
                            )
                            intent.putExtra("type", 6)
                            DetailVideoActivity.launcher.start(mainActivity, intent)
                        }
                    }
                }
            }
        rcy_chart.adapter = adapter
        val divider = CommonDividerItemDecoration(context, R.color.bg_divider, 0f)
        rcy_chart.addItemDecoration(divider)
    }

    private fun setupBarChart() {
        if (viewHeader == null) return
        viewHeader!!.view_chart_bar.setData(ArrayList<StatisticChartInfo>())
        // A bar tap stores the chart at that index in statisticChartInfo, then redraws the header
        // views and the list from it.
        viewHeader!!.view_chart_bar.setOnValueSelectedListener {
            statisticChartInfo = chartManager.getChartAt(it)
            refreshHeaderViews()
        }
    }

    private fun setupModeAndBestViews() {
        if (viewHeader == null) return
        // Changing the time limit redraws the bar with false, so the chart is not moved to its
        // last entry.
        viewHeader!!.view_chart_mode_select.setOnChartModeSelectListener {
            chartManager.timeLimit = it
            viewHeader!!.view_chart_mode_select.updateSelection()
            viewHeader!!.view_chart_total.setData(statisticChartInfo)
            updateChartBar(false)
        }
        viewHeader!!.view_chart_best.setOnBestItemClick {
            // The cast requires repository.localDataSource to be a SkipLocalRepository, or a
            // ClassCastException is thrown. When no skip matches the data id, nothing opens.
            val skip = (repository.localDataSource as SkipLocalRepository).database.skipDao()
                .queryByDataId(it)
            if (skip != null) {
                val intent = Intent(mainActivity, DetailVideoActivity::class.java)
                intent.putExtra(
                    "intent_value_skip_data", JsonModel.toJson3(
                        SkipUtils.copyWithoutData(
                            skip
                        )
                    )
                )
                intent.putExtra(
                    "type",
                    6
                )
                DetailVideoActivity.launcher.start(mainActivity, intent)
            }
        }
    }

    private fun setupTypeSelect() {
        // Stores the chosen statistic type, restyles the selector, then reloads the header and bar
        // chart for that type.
        v_chart_type_select.setOnChangeHeaderSelectListener {
            chartManager.statisticType = it
            v_chart_type_select.updateItemStyles()
            refreshAfterTypeChange()
        }
    }

    private fun refreshSkipList() {
        if (adapter == null) return
        val list = ArrayList<RoomSkip>()
        if (statisticChartInfo != null) {
            list.addAll(statisticChartInfo!!.listSkip)
        }
        // Reversed so the last entry of listSkip shows first: [a, b, c] is shown as c, b, a. A
        // null statisticChartInfo gives an empty list, which clears the rows.
        list.reverse()
        adapter!!.setNewData(list)
    }

    private fun refreshAfterTypeChange() {
        if (viewHeader == null) return
        // For type 6168 the summary replaces statisticChartInfo. Every type then updates the bar
        // chart with true; for 6168 that only hides it.
        if (chartManager.statisticType == 6168) {
            statisticChartInfo = chartManager.getSummary()
            refreshHeaderViews()
        }
        updateChartBar(true)
    }

    private fun updateTitle() {
        val tv = findViewCached(R.id.tv_title) as? AppCompatTextView
        if (tv == null) return
        // The text is looked up by the key "data", with R.string.data used when no other value is
        // found.
        tv.text = StringResUtils.getStringWithFallback("data", requireContext(), R.string.data)
    }

    /**
     * 绑定View
     */
    private fun bindViews() {
        LogHelper.logInfo(d(), "binds()")
        // The status-bar gap view is sized to the real status bar height so the content starts
        // below it.
        val statusHeight: Int = StatusBarHelper.getStatusBarHeight(requireContext())
        val statusGap = findViewCached(R.id.v_status_gap)
        val lp = statusGap!!.layoutParams as LinearLayoutCompat.LayoutParams
        lp.height = statusHeight
        statusGap!!.visibility = View.VISIBLE
        val tvBack = findViewCached(R.id.iv_back) as AppCompatImageView
        // The back button shows only when SpHelper reports simplified Chinese; it opens the
        // check-in data screen.
        if (SpHelper.isSimplifiedChinese()){
            tvBack.visibility =  View.VISIBLE
        }else{
            tvBack.visibility =  View.GONE
        }
        tvBack.setImageResource(R.drawable.ic_back)
        tvBack.onClick { ICACheckInDataActivity.launch(requireActivity()) }
        val tvRight = findViewCached(R.id.iv_right) as AppCompatImageView
        tvRight.onClick { shareStatistic() }
        // Taps on the mode selector and on the total view both open the detail page for the
        // current statisticChartInfo.
        if (viewHeader != null) {
            val viewChartModeSelect =
                viewHeader!!.findViewById<ICAChartModeSelectView>(R.id.view_chart_mode_select)
            viewChartModeSelect.onClick { openDetailVideo() }
            val totalView = viewHeader!!.findViewById<ICAChartTotalView>(R.id.view_chart_total)
            totalView.setOnViewClickListener { openDetailVideo() }
        }
        updateTitle()
        setupTypeSelect()
        setupModeAndBestViews()
        setupSkipList()
        setupBarChart()

        // The subscription is made before the intents are bound, so states caused by the initial
        // EmptyIntent reach render.
        mViewModel.states.`as`(AutoDispose.autoDisposable(b())).subscribe { render(it) }
        //注册意图
        mViewModel.bindIntents(createIntents())
    }

    /**
     * Types other than 6168 get the current charts with the active time limit and type.
     * isNeedMoveLast is passed on to setItems, and 6168 hides the bar instead.
     */
    fun updateChartBar(isNeedMoveLast: Boolean) {
        if (viewHeader == null) return
        if (chartManager.statisticType != 6168) {
            viewHeader!!.view_chart_bar.setItems(
                chartManager.getCurrentCharts(),
                chartManager.timeLimit,
                chartManager.statisticType,isNeedMoveLast
            )
            viewHeader!!.view_chart_bar.setVisibility(View.VISIBLE)
        } else viewHeader!!.view_chart_bar.setVisibility(View.GONE)
    }

    /**
     * Shares only when statisticChartInfo is set, its duration type is not 6168, and
     * statisticManager has a StatisticInfo for that duration type and key. In any other case
     * nothing happens.
     */
    fun shareStatistic() {
        if (statisticChartInfo == null) return
        if (statisticChartInfo!!.statistic_duration_type != 6168) {
            val statisticInfo: StatisticInfo? = statisticManager.getStatisticInfo(
                statisticChartInfo!!.statistic_duration_type,
                statisticChartInfo!!.key
            )
            if (statisticInfo != null) {
                val intent = Intent(mainActivity, ICAShareTemplateActivity::class.java)
                intent.putExtra("INTENT_SHARE_TYPE", 6003)
                intent.putExtra(
                    "value",
                    StatisticChartManager.toRoomSkip(statisticChartInfo)
                )
                intent.putExtra(
                    "type",
                    13
                )
                intent.putExtra(
                    "intent_duration_type",
                    statisticChartInfo!!.statistic_duration_type
                )
                intent.putExtra("intent_value_statistic", statisticInfo)
                ICAShareTemplateActivity.start(mainActivity, intent)
            }
        }
    }

    /**
     * Opens the detail page with type 10 for the current bucket converted to a RoomSkip, passing
     * its duration type as well; type 6168 and a null bucket are skipped.
     */
    fun openDetailVideo() {
        if (statisticChartInfo == null) return
        if (statisticChartInfo!!.statistic_duration_type != 6168) {
            val intent = Intent(mainActivity, DetailVideoActivity::class.java)
            intent.putExtra(
                "intent_value_skip_data", JsonModel.toJson3(
                    StatisticChartManager.toRoomSkip(
                        statisticChartInfo
                    )
                )
            )
            intent.putExtra(
                "type",
                10
            )
            intent.putExtra("intent_duration_type", statisticChartInfo!!.statistic_duration_type)
            DetailVideoActivity.launcher.start(mainActivity, intent)
        }
    }


    /**
     * Uses viewHeader without a null check; its callers, the bar listener and
     * refreshAfterTypeChange, have already returned when the header is null.
     */
    private fun refreshHeaderViews() {
        viewHeader!!.view_chart_mode_select.setData(statisticChartInfo)
        viewHeader!!.view_chart_total.setData(statisticChartInfo)
        updateBestTotal()
        refreshSkipList()
    }

    private fun updateBestTotal() {
        if (viewHeader == null) return
        var statisticInfo: StatisticInfo? = null
        if (statisticChartInfo != null) {
            // Type 6168 shows the overall totalStatistic. Other types look up the entry for their
            // duration type and key, and a null bucket passes null to the best view.
            statisticInfo = if (statisticChartInfo!!.statistic_duration_type == 6168) {
                statisticManager.totalStatistic
            } else {
                statisticManager.getStatisticInfo(
                    statisticChartInfo!!.statistic_duration_type, statisticChartInfo!!.key
                )
            }
        }
        viewHeader!!.view_chart_best.setData(statisticInfo)
    }


    private fun createIntents(): Observable<SkipChartIntent> {
        // startWith makes the view model receive one EmptyIntent as soon as the intents are bound,
        // before any delete.
        return Observable.mergeArray<SkipChartIntent>(intentSubject).startWith(SkipChartIntent.EmptyIntent)
    }

    /**
     * Render UI
     */
    override fun render(viewState: ChartViewState) {
        val event = viewState.uiEvent
        if (event is InitialSuccessEvent) {
            LogHelper.logInfo(d(), "render InitialSuccess list skip size" + event.items.size)
            // The callback posts EventUploadSuccess with -1 and then rebuilds the header and the
            // bar chart from the new charts.
            chartManager.calculate2(event.items) {
                LogHelper.logInfo(d(), "render InitialSuccess statisticChartManager finish")
                EventBus.getDefault()
                    .post(MessageEvent(Constants.EventUploadSuccess, -1))
                refreshAfterTypeChange()
            }
            // The chart list is rebuilt only when the statistic manager reports that it needs a
            // refresh.
            if (statisticManager.needsRefresh()) {
                statisticManager.updateChartList(event.items)
            }
        } else if (event is SkipDeletedEvent) {
            LogHelper.logInfo(d(), "render SkipDelSuccess")
            // Returning here also skips the progress-bar update below.
            if (adapter == null) return
            val roomSkip = adapter!!.getItem(selectedPosition)
            // The item is read before adapter.remove, because the removal shifts which row sits at
            // selectedPosition.
            SkipAiManager.deleteVideo(roomSkip)
            //删除列表item
            adapter!!.remove(selectedPosition)
            // Marks the charts dirty so a later needsRefresh check rebuilds them after the
            // deletion.
            statisticManager.markChartDirty()
        }
        val pb = findViewCached(R.id.ChartPb) as ContentLoadingProgressBar
        pb.setVisibility(
            if (viewState.isLoading) {
                // While loading, the window is made not touchable, which blocks input until a
                // non-loading state clears it.
                UiUtils.setNotTouchable(mainActivity.window)
                View.VISIBLE
            } else {
                UiUtils.clearNotTouchable(mainActivity.window)
                View.GONE
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters from EventBus and empties the view cache, so no messages or cached views
        // outlive the destroyed view.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        LogHelper.logInfo(d(), "onDestroyView")
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The header is inflated before super.onViewCreated and before bindViews, because every
        // setup step depends on it.
        viewHeader = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_chart_header_new, null)
        super.onViewCreated(view, savedInstanceState)
        // Guarded by isRegistered because EventBus throws when the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // The cast requires the host activity to be MainActivity; every launched screen uses it as
        // its context.
        mainActivity = activity as MainActivity
        bindViews()
    }

    /**
     * Delivered on the main thread, so the handlers can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {
            Constants.DisposableFromGpsHelp -> {
                openLastSkipDetail()
            }
            // Only logs, and only while the fragment is visible to the user.
            Constants.EventRefreshHomeAndChartPage -> if (userVisibleHint) {
                LogHelper.logInfo(d(), "refresh chart view")
            }
            // Code 3333 reloads only the best-record view, and code 8888 runs the full refresh in
            // f().
            3333 -> {
                updateBestTotal()
            }
            8888 -> {
                f()
            }
            Constants.EventDownLoadTranslateSuccess -> {
                updateTitle()
            }
        }
    }

    protected fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Reapplies the theme: it refreshes the type selection and the root background, header text
     * colors and total colors, switches the best view with false, and refills the list. The bar
     * chart is stopped first and then refilled without moving to its last entry.
     */
    override fun f() {
        super.f()
        v_chart_type_select.refreshSelection()
        this.cl_root.setBackgroundColor(ThemeManager.getThemeBgColor())
        if (viewHeader != null) {
            this.viewHeader!!.view_chart_mode_select.applyTextColors()
            this.viewHeader!!.view_chart_bar.stopChart()
            updateChartBar(false)
            this.viewHeader!!.view_chart_total.refreshColors()
            viewHeader!!.view_chart_best.switchMode(false)
        }
        this.refreshSkipList()
    }
    /**
     * Returns the cached view first; otherwise it searches the fragment's view if one exists. A
     * null result is not cached, so a later call tries again, and before the view is created it
     * returns null.
     */
    fun findViewCached(viewId: Int): View? {
        var v = viewCache[viewId]
        if (v == null) {
            v = if (view != null) requireView().findViewById(viewId) else null
            if (v != null) viewCache[viewId] = v
        }
        return v
    }
}
