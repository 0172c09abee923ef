/*
 * Shows a leaderboard chosen by period and stat type, rebuilt from the last ranking response the
 * view model delivered. Requests go out as RankingIntent items on intentSubject, which getIntents
 * hands to MedalViewModel. render then stores each QueryRankingSuccess response and calls
 * refreshViews. That call fills the top-three table, the list rows and the current-user bar from
 * the cached response only. Header and table switches change period or statType and redraw without
 * a new request. Pull-to-refresh and some EventBus codes do send a request, but only when
 * refreshTimer has passed since the last one.
 */
package com.galvilio.norleRix.ui.tab.dynamic

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.ui.tab.madal.MedalIntent
import app.medal.MedalViewState
import app.typeface.FontHolder
import com.github.dalnebex.mvi.base.view.fragment.BaseFragment
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.RankingInfo
import com.galvilio.norleRix.entity.RankingResp
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.tab.madal.MedalViewModel
import com.galvilio.norleRix.ui.widget.SuperSwipeRefreshLayout
import com.galvilio.norleRix.ui.widget.dynamic.DynamicRankingHeaderLayout
import com.galvilio.norleRix.ui.widget.dynamic.DynamicRankingTableLayout
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicRankingFragment : BaseFragment<MedalIntent, MedalViewState>() {

    override fun e(): Int = R.layout.fragment_skip_ranking_layout
    /**
     * Hot subject: intents emitted before bindIntents subscribes are dropped, so the view model
     * must be bound before the first requestRankingIfDue.
     */
    private val intentSubject: PublishSubject<MedalIntent.RankingIntent> =
        PublishSubject.create<MedalIntent.RankingIntent>()
    /**
     * Must be assigned before onViewCreated runs, otherwise the lateinit access throws.
     */
    lateinit var mViewModel: MedalViewModel
    /**
     * Runs delayed refresh work on the main thread; onDestroyView clears it so no callback reaches
     * a destroyed view.
     */
    private val mHandler = Handler(Looper.getMainLooper())


    /**
     * Minimum gap of 2000 ms between ranking requests, and also the delay used for event-triggered
     * requests.
     */
    private val refreshTimer = 2 * 1000L

    /**
     * Starting at 0 makes the first isRefreshDue check pass.
     */
    private var lastRequestTime = 0L

    ///服务区间 0 日 1 周 2月 3总
    private var period: Int = 0

    /** 0 跳绳个数 1 时长  */
    private var statType: Int = 0
    /**
     * Null until the first QueryRankingSuccess; while null, loadRankingData leaves every derived
     * field empty.
     */
    private var rankingResp: RankingResp? = null
    /**
     * These three, myRanking, rankingList and showList are all recomputed from scratch by each
     * loadRankingData call.
     */
    private var firstRanking: RankingInfo? = null
    private var secondRanking: RankingInfo? = null
    private var thirdRanking: RankingInfo? = null
    private var myRanking: RankingInfo? = null
    private val rankingList: MutableList<RankingInfo> = mutableListOf()

    /**
     * 展示的数据*/
    private val showList: MutableList<DetailAdapterInfo> = mutableListOf()
    /**
     * Header of the RecyclerView holding the top-three table; built once per view and reused
     * across redraws.
     */
    private lateinit var vHeaderTable: View
    /**
     * Created lazily by updateAdapter and nulled in onDestroyView, so a recreated view gets a
     * fresh adapter.
     */
    private var adapter: DynamicRankingAdapter? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated can run again for a new view, and registering the same subscriber twice
        // would make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Must exist before initView, because setupTableListener and refreshViews look up the
        // table inside it.
        vHeaderTable =
            LayoutInflater.from(requireContext()).inflate(2131558590, null)

        mViewModel.states.`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe(::render)
        // Bound before initView so the PublishSubject already has a subscriber when
        // requestRankingIfDue emits.
        mViewModel.bindIntents(getIntents())

        initView()
    }

    /**
     * At this point refreshViews draws the empty state, since rankingResp is still null, and then
     * the first request is sent.
     */
    private fun initView() {
        setupRefreshHeader()
        requireView().findViewById<DynamicRankingHeaderLayout>(R.id.v_dynamic_ranking_header_layout)
            .setOnSwitchHeaderListener(::onHeaderSwitch)
        setupTableListener()
        refreshViews()
        requestRankingIfDue()
    }

    private fun setupRefreshHeader() {
        val v = LayoutInflater.from(requireContext()).inflate(2131558800, null)
        val head_progress_bar = v.findViewById<ContentLoadingProgressBar>(R.id.pb_view)
        head_progress_bar.indeterminateDrawable.setColorFilter(
            Color.WHITE,
            PorterDuff.Mode.MULTIPLY
        )

        requireView().findViewById<SuperSwipeRefreshLayout>(R.id.swp_ranking).apply {
            setHeaderViewBackgroundColor(0x00000000)
            setHeaderView(v)
            setTargetScrollWithLayout(true)
            setOnPullRefreshListener(object : SuperSwipeRefreshLayout.OnPullRefreshListener {
                override fun onPullDistance(distance: Int) {}
                override fun onPullStateChanged(flag: Boolean) {}
                // A due refresh keeps the spinner running until render receives a response;
                // otherwise no request is sent and the spinner is closed after 1.5 s.
                override fun onRefresh() {
                    if (isRefreshDue()) {
                        requestRankingIfDue()
                    } else {
                        mHandler.postDelayed({
                            requireView()
                                .findViewById<SuperSwipeRefreshLayout>(R.id.swp_ranking).setRefreshing(false)
                        }, 1500)
                    }
                }
            })
        }
    }

    /**
     * Elapsed milliseconds since the last request, e.g. last at 10000 and now 11500 gives 1500,
     * which is below 2000, so not due.
     */
    private fun isRefreshDue(): Boolean =
        abs(System.currentTimeMillis() - lastRequestTime) >= refreshTimer


    private fun setupTableListener() {
        vHeaderTable.findViewById<DynamicRankingTableLayout>(R.id.v_dynamic_ranking_table_layout)
            .setOnSwitchHeaderListener(::onTableSwitch)
    }

    /**
     * Values outside 0..3 keep the previous period but still trigger a redraw.
     */
    private fun onHeaderSwitch(type: Int) {
        when (type) {
            0 -> {
                /*日榜*/
                period = 0
            }
            1 -> {
                /*周榜*/
                period = 1
            }
            2 -> {
                /*月榜*/
                period = 2
            }
            3 -> {
                /*总榜*/
                period = 3
            }
            else -> {
            }
        }
        refreshViews()
    }

    /**
     * Stored as given; loadRankingData treats 0 as skip count and any other value as elapsed time.
     */
    private fun onTableSwitch(type: Int) {
        statType = type
        refreshViews()
    }

    /**
     * loadRankingData must run first because the next three steps read the fields it sets.
     */
    private fun refreshViews() {
        loadRankingData()
        updateUserRankingView()
        updateAdapter()
        vHeaderTable.findViewById<DynamicRankingTableLayout>(R.id.v_dynamic_ranking_table_layout)
            .bindData(firstRanking, secondRanking, thirdRanking)
    }

    private fun updateAdapter() {
        // First call builds the adapter, adds the table header and attaches it; later calls only
        // update the stat type and data.
        if (adapter == null) {
            adapter = DynamicRankingAdapter(showList)
            adapter?.apply {
                setCurrentSummaryType(statType)
                addHeaderView(vHeaderTable)
                requireView().findViewById<RecyclerView>(R.id.rcy_ranking).setAdapter(this)
            }
        } else {
            adapter?.apply {
                setCurrentSummaryType(statType)
                setNewData(showList)
            }
        }
    }

    /**
     * Resetting before the null check means a missing response or an unknown period shows nothing
     * instead of stale data.
     */
    private fun loadRankingData() {
        showList.clear()
        rankingList.clear()
        firstRanking = null
        secondRanking = null
        thirdRanking = null
        myRanking = null
        if (rankingResp == null) {
            return
        }

        val jsonStr = SpHelper.getUserJson()
        // If the stored profile cannot be parsed, the error is logged and a blank RoomUser is
        // built reflectively, which needs a no-arg constructor.
        val user = try {
            GsonHolder.getGson().fromJson(jsonStr, RoomUser::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomUser::class.java.newInstance()
        }

        val isCount = statType == 0
        var testList: List<RankingInfo>? = null
        // Period and stat type select one of eight lists and the matching user entry, e.g. period
        // 1 with statType 1 gives the weekly elapsed-time list.
        when (period) {
            0 -> {
                testList =
                    if (isCount) rankingResp!!.CACHE_STATICS_SKIP_COUNT_DAILY else rankingResp!!.CACHE_STATICS_ELAPSED_TIME_DAILY
                myRanking =
                    if (isCount) rankingResp!!.USER_SKIP_COUNT_DAILY else rankingResp!!.USER_SKIP_ELAPSED_TIME_DAILY
            }
            1 -> {
                testList =
                    if (isCount) rankingResp!!.CACHE_STATICS_SKIP_COUNT_WEEK else rankingResp!!.CACHE_STATICS_ELAPSED_TIME_WEEK
                myRanking =
                    if (isCount) rankingResp!!.USER_SKIP_COUNT_WEEK else rankingResp!!.USER_SKIP_ELAPSED_TIME_WEEK
            }
            2 -> {
                testList =
                    if (isCount) rankingResp!!.CACHE_STATICS_SKIP_COUNT_MONTH else rankingResp!!.CACHE_STATICS_ELAPSED_TIME_MONTH
                myRanking =
                    if (isCount) rankingResp!!.USER_SKIP_COUNT_MONTH else rankingResp!!.USER_SKIP_ELAPSED_TIME_MONTH
            }
            3 -> {
                testList =
                    if (isCount) rankingResp!!.CACHE_STATICS_SKIP_COUNT_TOTAL else rankingResp!!.CACHE_STATICS_ELAPSED_TIME_TOTAL
                myRanking =
                    if (isCount) rankingResp!!.USER_SKIP_COUNT_TOTAL else rankingResp!!.USER_SKIP_ELAPSED_TIME_TOTAL
            }
            else -> {
                /*no-op*/
            }
        }

        // A null list leaves rankingList empty, so no rows and no footer are added.
        testList?.let { rankingList.addAll(it) }

        // 我的排行榜
        myRanking?.apply {
            // The user's own entry always shows the local profile photo and nickname.
            user?.let {
                this.photo = user.photo
                this.nickname = user.nickname
            }
        }

        // 显示排行榜
        if (rankingList.size > 0) {
            // Rank comes from list position, overwriting any server value. Entries whose suid
            // matches the local user get the local photo and name. For five entries, the first
            // three fill the table and showList gets two rows plus the footer.
            rankingList.forEachIndexed { index, rankingInfo ->
                rankingInfo.rank = index + 1
                user?.let {
                    if (rankingInfo.suid == it.suid) {
                        rankingInfo.photo = user.photo
                        rankingInfo.nickname = user.nickname
                    }
                }

                if (index == 0) {
                    firstRanking = rankingInfo
                } else if (index == 1) {
                    secondRanking = rankingInfo
                } else if (index == 2) {
                    thirdRanking = rankingInfo
                } else {
                    showList.add(DetailAdapterInfo(rankingInfo, 1006))
                }
            }
            // 填加数据之后再填加一个尾部
            showList.add(DetailAdapterInfo(null, 1007))
        }
    }


    private fun updateUserRankingView() {
        // The bar is shown only when the stored flag is "2" (default "1") and a user entry exists.
        val isJoinStr = SpHelper.getString2("is_join", "1")
        if (isJoinStr == "2" && myRanking != null) {
            requireView().findViewById<LinearLayoutCompat>(R.id.ll_ranking_user).setVisibility(View.VISIBLE)
            val textValue = requireView().findViewById<TextView>(R.id.tv_ranking_user_value)
                .also { FontHolder.applyDinBold(it) }

            // A rank counts only with a positive score and rank in 1..100; e.g. rank 150 shows
            // "--" with the not-in-ranking text.
            val hasRank = myRanking!!.score > 0 && myRanking!!.rank > 0
                    && myRanking!!.rank <= 100


            requireView().findViewById<TextView>(R.id.tv_ranking_user_no_list).setVisibility(
                if (hasRank) View.GONE else View.VISIBLE
            );

            requireView().findViewById<TextView>(R.id.tv_ranking_user_no_list).text = StringResUtils.getTranslatedString(R.string.not_in_ranking)
            requireView().findViewById<TextView>(R.id.tv_ranking_user_num).text = if(hasRank){ myRanking!!.rank.toString() }else{"--"}

            requireView().findViewById<TextView>(R.id.tv_ranking_user_user_name).setText(myRanking!!.nickname)
            ImageLoader.loadImage(
                requireContext(),
                myRanking!!.photo,
                requireView().findViewById<QMUIRadiusImageView>(R.id.iv_ranking_user_avatar)
            )

            // Count shows the raw score with the unit hidden; other stat types let ViewHelper
            // format the score as a duration into value and unit.
            when (statType) {
                0 -> {
                    textValue.text = myRanking!!.score.toString()
                    requireView().findViewById<TextView>(R.id.tv_ranking_user_unit).visibility = View.GONE
                }
                else -> {
                    val textDateUnit = requireView().findViewById<TextView>(R.id.tv_ranking_user_unit)
                    textDateUnit.visibility = View.VISIBLE
                    ViewHelper.setDurationValue(myRanking!!.score, textValue, textDateUnit)
                }
            }
        } else {
            requireView().findViewById<LinearLayoutCompat>(R.id.ll_ranking_user).setVisibility(View.GONE)
        }
    }

    /**
     * Only QueryRankingSuccess is handled: the spinner stops, the response is cached and all views
     * are rebuilt.
     */
    override fun render(state: MedalViewState) {
        state.uiEvent?.let { uiEvent ->
            when (uiEvent) {
                is MedalViewState.MedalUiEvent.QueryRankingSuccess -> {
                    requireView().findViewById<SuperSwipeRefreshLayout>(R.id.swp_ranking).setRefreshing(false)
                    rankingResp = uiEvent.response
                    refreshViews()
                }

                else -> {

                }
            }
        }
    }

    private fun requestRankingIfDue() {
        if (isRefreshDue()) {
            // Timestamp is set before emitting, so any further call within 2 s is ignored; the
            // intent carries the current time in seconds.
            lastRequestTime = System.currentTimeMillis()
            intentSubject.onNext(MedalIntent.RankingIntent(System.currentTimeMillis() / 1000))
        }
    }

    override fun getIntents(): Observable<MedalIntent> {
        return intentSubject.run {
            // Subscribers receive InitialIntent first, then every ranking intent from the subject.
            Observable.mergeArray<MedalIntent>(this).startWith(MedalIntent.InitialIntent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {
            // The due check runs when the delayed callback fires, so a request made in the
            // meantime can suppress it.
            22,48  -> {
                // 延时请求
                mHandler.postDelayed({
                    requestRankingIfDue()
                }, refreshTimer)
            }
            52 -> {
                // Redraws from the cached response without a request.
                refreshViews()
            }
            else -> {/*NOP*/
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Delayed callbacks call requireView, which would throw once the view is gone.
        mHandler.removeCallbacksAndMessages(null)
        adapter = null

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
