/*
 * Shows a leaderboard screen fed by RankingResp objects that arrive through MedalViewModel states.
 * onCreate registers with EventBus, inflates the table header view, subscribes render to the view
 * model and binds createIntents, then initViews wires the listeners, shows any cached response and
 * sends a request. Pull to refresh pushes a RankingIntent through intentSubject, throttled by
 * isRefreshDue; the period and table headers only change curPeriod or curRankType and call
 * refreshUi. refreshUi rebuilds everything from rankDataDTO: updateRankingData picks one list and
 * one user entry and fills the top-three fields and adapterItems, and the user row, adapter and
 * header table then read those fields. A successful query is cached in ErrorReporter, which
 * initViews reads on the next launch.
 */
package com.galvilio.norleRix.ui.tab.dynamic

import com.galvilio.norleRix.ui.tab.madal.MedalIntent
import app.medal.MedalViewState
import app.typeface.FontHolder
import cache.ErrorReporter

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentActivity

import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.RankingInfo
import com.galvilio.norleRix.entity.RankingResp
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.tab.madal.MedalViewModel
import com.galvilio.norleRix.ui.widget.SuperSwipeRefreshLayout
import com.galvilio.norleRix.ui.widget.dynamic.DynamicRankingTableLayout
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.uber.autodispose.AutoDispose

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.activity_dynamic_ranking.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.abs

class DynamicRankingActivity : BaseActivity<MedalIntent, MedalViewState>() {

    override fun A(): Int = 2131558478
    lateinit var mViewModel: MedalViewModel

    /**
     * requestRanking pushes ranking intents here, and createIntents merges this subject into the
     * stream the view model consumes.
     */
    private val intentSubject: PublishSubject<MedalIntent.RankingIntent> = PublishSubject.create()

    /**
     * Main-looper handler, used only to stop the refresh spinner after a delay when a pull is
     * throttled.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Starts at 0, so the first isRefreshDue check passes; intervalTime is the minimum gap in
     * milliseconds between two requests.
     */
    private var lastRequestTime = 0L
    private val intervalTime = 2000L

    // 当前周期
    private var curPeriod = 0
    // 当前排行类型
    private var curRankType = 0

    /**
     * Holds the latest received or cached response; while it is null the lists stay empty and the
     * user row hidden.
     */
    private var rankDataDTO: RankingResp? = null

    /**
     * The first three entries of the chosen list go to the header table instead of the list rows;
     * updateRankingData nulls them before each rebuild.
     */
    private var firstRankInfo: RankingInfo? = null
    private var secondRankInfo: RankingInfo? = null
    private var threeRankInfo: RankingInfo? = null
    /**
     * The current user's entry for the chosen period and type; its photo and nickname are
     * overwritten from the locally stored user.
     */
    private var curUserRankInfo: RankingInfo? = null

    private var dynamicRankingAdapter: DynamicRankingAdapter? = null
    lateinit var vHeaderTable: View

    // 原始数据
    private val originItems: MutableList<RankingInfo> = mutableListOf()
    // 适配器数据
    private val adapterItems: MutableList<DetailAdapterInfo> = mutableListOf()

    /**
     * Depends on vHeaderTable having been inflated in onCreate, because setupTableListener and
     * refreshUi read it.
     */
    private fun initViews() {
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(this)
        (v_status_gap.layoutParams as LinearLayoutCompat.LayoutParams).height = statusBarHeight

        v_status_gap.visibility = View.VISIBLE

        v_top.setBackgroundColor(0)

        iv_right.visibility = View.GONE

        ViewHelper.tintImageViews(Color.WHITE, iv_back, iv_right)

        tv_title.setTextColor(Color.WHITE)
        tv_title.text = StringResUtils.getTranslatedString(2131952669)
        iv_back.setOnClickListener {
            onBackPressed()
        }

        // 按比例设置头部背景尺寸
        ViewHelper.setHeightByScreenRatio(iv_bg_header, 390, 176)

        setupRefresh()

        // 切换周期
        v_dynamic_ranking_header_layout.setOnSwitchHeaderListener {
            // Maps header index 0 to 3 onto curPeriod; any other index keeps the previous period,
            // though refreshUi still runs.
            when (it) {
                0 -> curPeriod = 0
                1 -> curPeriod = 1
                2 -> curPeriod = 2
                3 -> curPeriod = 3
            }
            refreshUi()
        }

        // 表头切换监听
        setupTableListener()

        // If no data has arrived yet this renders an empty list and a hidden user row; either way
        // the first call creates the adapter and attaches vHeaderTable as its header.
        refreshUi()

        // 使用缓存的排行数据
        if (ErrorReporter.getInstance().rankingResp != null) {
            rankDataDTO = ErrorReporter.getInstance().rankingResp
            refreshUi()
        }

        // On the first open lastRequestTime is 0, so this request is always sent.
        requestRanking()
    }

    /**
     * 设置表头切换监听:切换跳绳个数/累计时长
     */
    fun setupTableListener() {
        vHeaderTable.findViewById<DynamicRankingTableLayout>(R.id.v_dynamic_ranking_table_layout)
            .setOnSwitchHeaderListener {
                // Per the existing comments, type 0 ranks by skip count and other values by
                // accumulated duration.
                curRankType = it
                refreshUi()
            }
    }

    /**
     * 设置刷新监听
     */
    fun setupRefresh() {
        val loadingView = LayoutInflater.from(this).inflate(2131558800, null)
        loadingView.findViewById<ContentLoadingProgressBar>(R.id.pb_view)
            .indeterminateDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        // Transparent header background so only the tinted progress view shows during a pull.
        swp_ranking.setHeaderViewBackgroundColor(0x0000000)
        swp_ranking.setHeaderView(loadingView)
        swp_ranking.setTargetScrollWithLayout(true)
        swp_ranking.setOnPullRefreshListener(object : SuperSwipeRefreshLayout.OnPullRefreshListener {
            override fun onPullDistance(distance: Int) {

            }

            override fun onPullEnable(enable: Boolean) {

            }

            override fun onRefresh() {
                // If a request went out less than 2000 ms ago, none is sent and the spinner is
                // cleared after 1500 ms so the pull does not hang; otherwise the spinner stays
                // until render receives QueryRankingSuccess.
                if (isRefreshDue())
                    requestRanking()
                else
                    handler.postDelayed({ swp_ranking.isRefreshing = false }, 1500)
            }
        })
    }

    /**
     * 请求排行榜数据
     */
    private fun requestRanking() {
        // Repeats the throttle check so that every caller, including initViews, is limited to one
        // request per interval.
        if (!isRefreshDue()) return

        lastRequestTime = System.currentTimeMillis()

        // The intent carries the current time in whole seconds, e.g. 12,345,678 ms becomes 12,345.
        intentSubject.onNext(MedalIntent.RankingIntent(System.currentTimeMillis() / 1000))
    }

    fun createIntents(): Observable<MedalIntent> {
        // startWith emits InitialIntent ahead of any ranking intent from the subject.
        return Observable.mergeArray<MedalIntent>(intentSubject).startWith(MedalIntent.InitialIntent)
    }

    /**
     * 事件总线消息回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        // Only code 52 is handled; it rebuilds the UI from the current rankDataDTO without sending
        // a request.
        when (ev.code) {
            52 -> refreshUi()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarHelper.setLightStatusBar(this, false)

        // Guarded so that a second registration of the same subscriber is avoided.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        // Inflated without a parent; the adapter later adds it as its header view.
        vHeaderTable = LayoutInflater.from(this).inflate(2131558590, null)

        // render receives every emitted state but acts only on QueryRankingSuccess.
        mViewModel.states.`as`(AutoDispose.autoDisposable(v()))
            .subscribe { this.render(it) }

        // The InitialIntent reaches the view model here, before initViews sends the first
        // RankingIntent.
        mViewModel.bindIntents(createIntents())

        initViews()
    }

    override fun render(state: MedalViewState) {
        when (state.uiEvent) {
            is MedalViewState.MedalUiEvent.QueryRankingSuccess -> {
                // Stops the spinner started by a pull that was allowed to request.
                swp_ranking.isRefreshing = false
                rankDataDTO = state.uiEvent.response

                refreshUi()

                // 缓存排行数据并广播更新事件
                ErrorReporter.getInstance().saveRankingResp(state.uiEvent.response)

                EventBus.getDefault().post(
                    MessageEvent(
                        9001,
                        -1
                    )
                )
            }
            else -> {}
        }
    }

    /**
     * 当前是否因该刷新数据
     * 防止多次操作
     */
    private fun isRefreshDue(): Boolean {
        // Example: last request at 10,000 ms, now 11,500 gives 1,500, so false; at 12,000 it is
        // true. Because of abs, a clock moved back by 2000 ms or more also counts as due.
        return abs(System.currentTimeMillis() - lastRequestTime) >= intervalTime
    }

    /**
     * 刷新UI
     * 刷新适配器
     * 刷新当前用户的排行榜
     */
    fun refreshUi() {
        // Must run first, because the user row, adapter and header table all read the fields it
        // resets and refills.
        updateRankingData()

        updateUserRow()

        // 更新适配器内容
        updateAdapter()

        // Any of the three may be null when the list has fewer than three entries.
        vHeaderTable.findViewById<DynamicRankingTableLayout>(R.id.v_dynamic_ranking_table_layout)
            .bindData(firstRankInfo, secondRankInfo, threeRankInfo)

    }

    /**
     * 更新用户排行榜数据
     */
    fun updateUserRow() {
        // The row is shown only when the stored "is_join" value is "2" (default "1") and the
        // chosen list has an entry for the user.
        if (SpHelper.getString2("is_join", "1") == "2" && curUserRankInfo != null) {
            ll_ranking_user.visibility = View.VISIBLE

            FontHolder.apply {
                applyDinBold(tv_ranking_user_value)
            }

            // Requires a positive score and a rank from 1 to 100; rank 101, or rank 3 with score
            // 0, shows "--" and the no-list text.
            val isRankInTop100 =
                curUserRankInfo!!.score > 0 && curUserRankInfo!!.rank > 0 && curUserRankInfo!!.rank <= 100

            tv_ranking_user_no_list.text = StringResUtils.getTranslatedString(2131952672)
            tv_ranking_user_no_list.visibility = if (isRankInTop100) View.GONE else View.VISIBLE
            tv_ranking_user_num.text =
                if (isRankInTop100) curUserRankInfo!!.rank.toString() else "--"
            tv_ranking_user_user_name.text = curUserRankInfo!!.nickname


            ImageLoader.load(
                this,
                curUserRankInfo!!.photo,
                iv_ranking_user_avatar
            )
            // Type 0 shows the raw score with no unit; otherwise ViewHelper.setDurationValue
            // formats the score into the value and unit views.
            if (curRankType == 0) { // 跳绳个数
                tv_ranking_user_value.text = curUserRankInfo!!.score.toString()

                tv_ranking_user_unit.visibility = View.GONE
            } else { // 时长
                tv_ranking_user_unit.visibility = View.VISIBLE

                ViewHelper.setDurationValue(
                    curUserRankInfo!!.score,
                    tv_ranking_user_value,
                    tv_ranking_user_unit
                )
            }

        } else
            ll_ranking_user.visibility = View.GONE
    }

    /**
     * 更新排行榜数据
     */
    private fun updateRankingData() {
        // Clearing both lists and the four fields keeps entries from a previous period or type
        // from surviving when the new choice has no data.
        adapterItems.clear()
        originItems.clear()

        firstRankInfo = null
        secondRankInfo = null
        threeRankInfo = null
        curUserRankInfo = null

        if (rankDataDTO != null) {
            val userStr: String = SpHelper.getUserJson()
            var userModel: RoomUser? = null
            // On a parse failure the error is logged and a blank RoomUser is used, so the ranking
            // still renders; the null checks below cover a null result.
            try {
                userModel = GsonHolder.getGson().fromJson(userStr, RoomUser::class.java)
            } catch (e: Exception) {
                val paramJsonErrorStr = "String.fromJson()"
                GsonUtil.logJsonError(paramJsonErrorStr, e)
                userModel = RoomUser::class.java.newInstance()
            }

            val rankInfoList: List<RankingInfo>?

            when (curPeriod) {
                0 -> {
                    rankInfoList = if (curRankType == 0)
                        rankDataDTO!!.CACHE_STATICS_SKIP_COUNT_DAILY
                    else
                        rankDataDTO!!.CACHE_STATICS_ELAPSED_TIME_DAILY

                    curUserRankInfo = if (curRankType == 0)
                        rankDataDTO!!.USER_SKIP_COUNT_DAILY
                    else
                        rankDataDTO!!.USER_SKIP_ELAPSED_TIME_DAILY
                }
                1 -> {
                    rankInfoList = if (curRankType == 0)
                        rankDataDTO!!.CACHE_STATICS_SKIP_COUNT_WEEK
                    else
                        rankDataDTO!!.CACHE_STATICS_ELAPSED_TIME_WEEK

                    curUserRankInfo = if (curRankType == 0)
                        rankDataDTO!!.USER_SKIP_COUNT_WEEK
                    else
                        rankDataDTO!!.USER_SKIP_ELAPSED_TIME_WEEK
                }
                2 -> {
                    rankInfoList = if (curRankType == 0)
                        rankDataDTO!!.CACHE_STATICS_SKIP_COUNT_MONTH
                    else
                        rankDataDTO!!.CACHE_STATICS_ELAPSED_TIME_MONTH

                    curUserRankInfo = if (curRankType == 0)
                        rankDataDTO!!.USER_SKIP_COUNT_MONTH
                    else
                        rankDataDTO!!.USER_SKIP_ELAPSED_TIME_MONTH
                }
                3 -> {
                    rankInfoList = if (curRankType == 0)
                        rankDataDTO!!.CACHE_STATICS_SKIP_COUNT_TOTAL
                    else
                        rankDataDTO!!.CACHE_STATICS_ELAPSED_TIME_TOTAL

                    curUserRankInfo = if (curRankType == 0)
                        rankDataDTO!!.USER_SKIP_COUNT_TOTAL
                    else
                        rankDataDTO!!.USER_SKIP_ELAPSED_TIME_TOTAL
                }
                else -> {
                    rankInfoList = null
                }
            }

            // A null list leaves originItems empty, so no top three and no rows are produced.
            rankInfoList?.let { originItems.addAll(it) }

            if (userModel != null && curUserRankInfo != null) {
                curUserRankInfo!!.photo = userModel.photo
                curUserRankInfo!!.nickname = userModel.nickname
            }

            // Rank is reassigned from list position, replacing any received value, and entries
            // whose suid matches the stored user take the local photo and nickname. With 5
            // entries, indexes 0 to 2 fill the header fields and 3 and 4 become type-1006 rows,
            // followed by one null-data item of type 1007, so adapterItems holds 3 items.
            if (originItems.size > 0) {
                for (i in originItems.indices) {
                    val rankInfo = originItems[i]
                    rankInfo.rank = i + 1

                    if (userModel != null && rankInfo.suid == userModel.suid)  {
                        rankInfo.photo = userModel.photo
                        rankInfo.nickname = userModel.nickname
                    }

                    when (i) {
                        0 -> {
                            firstRankInfo = rankInfo
                        }
                        1 -> {
                            secondRankInfo = rankInfo
                        }
                        2 -> {
                            threeRankInfo = rankInfo
                        }
                        else -> {
                            adapterItems.add(
                                DetailAdapterInfo(
                                    rankInfo,
                                    1006
                                )
                            )
                        }
                    }
                }
                adapterItems.add(
                    DetailAdapterInfo(null,
                        1007
                    )
                )
            }


        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Mirrors the registration in onCreate so the destroyed activity stops receiving events.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * 更新适配器数据
     */
    private fun updateAdapter() {
        // The first call builds the adapter and attaches vHeaderTable as its header; later calls
        // update the summary type and pass adapterItems again through setNewData.
        if (dynamicRankingAdapter == null) {
            dynamicRankingAdapter = DynamicRankingAdapter(adapterItems)
            dynamicRankingAdapter!!.setCurrentSummaryType(curRankType)
            dynamicRankingAdapter!!.addHeaderView(vHeaderTable)
            rcy_ranking.adapter = dynamicRankingAdapter
        } else {
            dynamicRankingAdapter!!.setCurrentSummaryType(curRankType)
            dynamicRankingAdapter!!.setNewData(adapterItems)
        }
    }

    companion object Launcher {
        /**
         * Launches without extras; the screen gets its data from the view model and the
         * ErrorReporter cache.
         */
        fun start(activity: FragmentActivity) {
            val intent = Intent(activity,
                DynamicRankingActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
