/*
 * Shows a leaderboard screen: a list of ranked entries, plus a header row with the current user's
 * own rank and score. Intents from C() go to the view model, and render() picks up ranking
 * responses. getRankingList() then chooses one of eight lists by period (rankPeriod) and sort mode
 * (sortMode) and stores the user's matching entry in userStat, which updateMyRank() reads to fill
 * the header. updateRankingList() filters and caps that list before handing it to RankingAdapter.
 * Refresh requests come from view creation, pull-to-refresh and EventBus messages, all throttled
 * by isRefreshAllowed(), and delayed work runs on mainHandler, which onDestroyView() clears.
 */
package com.galvilio.norleRix.ui.tab.madal.rank

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.dalnebex.mvi.base.view.fragment.BaseFragment
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.RankingInfo
import com.galvilio.norleRix.entity.RankingResp
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.tab.madal.MedalIntent
import com.galvilio.norleRix.ui.tab.madal.MedalViewModel
import app.medal.MedalViewState
import com.galvilio.norleRix.ui.widget.SuperSwipeRefreshLayout
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.uber.autodispose.AutoDispose
import com.yanyusong.y_divideritemdecoration.Y_Divider
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as its own item-click listener for the adapter; clicks are only logged.
 */
class RankingFragment : BaseFragment<MedalIntent, MedalViewState>(),
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Assigned by the first updateRankingList() call; updateMyRank() and setSortMode() use it, so
     * neither may run before that call.
     */
    private lateinit var rankingAdapter: RankingAdapter
    override fun e(): Int  = layoutId
    /**
     * Must be assigned before onViewCreated, because initViews() subscribes to its states and
     * binds intents to it.
     */
    lateinit var mViewModel : MedalViewModel
    // 0 = day, 1 = week, 2 = month, 3 = total
    private var rankPeriod = 0
    // 0 = by count, 1 = by time
    private var sortMode = 0
    /**
     * Latest ranking response; it stays null until the first QueryRankingSuccess, and while it is
     * null getRankingList() yields an empty list.
     */
    private var rankingResp : RankingResp? = null
    /**
     * The user's own entry for the current period and sort mode; it is written only as a side
     * effect of getRankingList() and read by updateMyRank().
     */
    private var userStat : RankingInfo? = null
    /**
     * These header views are assigned by createLoadingHeader() and createMyRankView() and later
     * dereferenced with !!, so those builders must run first.
     */
    private var headLoadingBar : ContentLoadingProgressBar? = null
    private var userAvatar : CircleImageView? = null
    private var userNameText : AppCompatTextView? = null
    private var userRankText : AppCompatTextView? = null
    private var userScoreText : AppCompatTextView? = null
    private var myRankView: View? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogHelper.logInfo(d(), "onViewCreated")
        // The guard keeps a recreated view from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        LogHelper.logInfo("----","onViewCreated")
        initViews()
        // Sent after initViews() has bound intents, because a PublishSubject drops items emitted
        // before anything subscribes.
        if (isRefreshAllowed()) {
            rankingIntents.onNext(MedalIntent.RankingIntent(System.currentTimeMillis() / 1000))
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Refreshes the header each time the page becomes visible; this assumes the view and
        // rankingAdapter already exist.
        if (isVisibleToUser) {
            updateMyRank()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending delayed refreshes, so none of them runs requireView() after the view is
        // gone, where it would throw.
        mainHandler.removeCallbacksAndMessages(null)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        LogHelper.logInfo(d(), "onDestroyView")

    }

    /**
     * Merges both intent subjects into one stream; startWith makes InitialIntent the first item
     * the view model sees.
     */
    override fun C() : Observable<MedalIntent> = Observable.mergeArray<MedalIntent>(
        uploadIntents,
        rankingIntents
    ).startWith(MedalIntent.InitialIntent)

    override fun render(state: MedalViewState) {
        when (state.uiEvent) {
            is MedalViewState.MedalUiEvent.InitialSuccess -> {

            }
            is MedalViewState.MedalUiEvent.QueryRankingSuccess -> {
                LogHelper.logInfo(d(), "获取排行榜 code")
                // The response is stored first, because getRankingList() reads it and sets
                // userStat as a side effect.
                rankingResp = (state.uiEvent as MedalViewState.MedalUiEvent.QueryRankingSuccess).response
                val rankingList = getRankingList()
                if (rankingList == null) {
                    updateRankingList(ArrayList())
                }
                else {
                    updateRankingList(rankingList)
                }
                // Runs after getRankingList(), so the header shows the userStat that matches the
                // freshly chosen list.
                updateMyRank()
            }
            is MedalViewState.MedalUiEvent.UploadSuccess -> {

            }
            else -> {}
        }
    }

    /**
     * Keeps only entries with score above 0, may drop the current user's row, and caps the result
     * at 100. For example, 150 positive entries become the first 100.
     */
    private fun updateRankingList (temp : List<RankingInfo>) {
        var list = mutableListOf<RankingInfo>()
        for (item in temp) {
            if (item.score > 0) {
                list.add(item)
            }
        }
        // The user's row is removed only when the stored flag equals "1"; a missing flag defaults
        // to "2", which keeps every row.
        val isJoin = SpHelper.getString2("is_join", "2")
        if (isJoin == "1") {
            val userJson = SpHelper.getUserJson()
            val user = try {
                GsonHolder.getGson().fromJson(userJson, RoomUser::class.java)
            } catch (e: java.lang.Exception) {
                GsonUtil.logJsonError("String.fromJson()", e)
                // If the JSON cannot be parsed, a blank user is built through its no-argument
                // constructor, so the suid match below is then unlikely to remove anything.
                RoomUser::class.java.newInstance()
            }
            if (user != null) {
                // the current user is shown in the header, not in the list
                val other = list.firstOrNull { it.suid == user.suid }
                if (other != null) {
                    list.remove(other)
                }
            }

        }



        // On the first call no adapter is attached yet, so the adapter, the divider and the click
        // listener are set up exactly once; later calls only replace the data.
        if (requireView().findViewById<RecyclerView>(R.id.rcy_ranking).adapter == null) {
            // subList keeps indices 0 through 99, matching the header's rule that a rank above 100
            // counts as not listed.
            if (list.size > 100) {
                list = list.subList(0, 100)
            }
            rankingAdapter = RankingAdapter(list)
            requireView().findViewById<RecyclerView>(R.id.rcy_ranking).adapter = rankingAdapter
            requireView().findViewById<RecyclerView>(R.id.rcy_ranking).addItemDecoration(
                DividerItemDecoration(requireContext(),rankingAdapter)
            )
            rankingAdapter.setOnItemClickListener(this)
        }



        else {
            if (list.size > 100) {
                list = list.subList(0, 100)
            }
            rankingAdapter.setNewData(list)

        }
    }

     /**
      * Fills the header row from the stored user JSON and userStat. The displayed score depends on
      * sortMode: a plain count, or a duration in minutes or seconds with the number colored.
      */
     fun updateMyRank () {
        val isJoin = SpHelper.getString2("is_join", "1")
        // When the flag is anything other than "2" (a missing flag defaults to "1"), the header is
        // removed and nothing else is updated.
        if (isJoin != "2") {
            rankingAdapter.removeHeaderView(myRankView)
            return
        }
        if (requireView().findViewById<RecyclerView>(R.id.rcy_ranking).adapter != null) {
            // The header is added only while the adapter has none, so repeated calls do not stack
            // copies.
            if (rankingAdapter.headerLayoutCount <= 0) {
                rankingAdapter.addHeaderView(myRankView)
            }
        }
        val userJson = SpHelper.getUserJson()
        val user = try {
            GsonHolder.getGson().fromJson(userJson, RoomUser::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomUser::class.java.newInstance()
        }
        if (user != null) {
            ImageLoader.loadAvatar(context!!, user.photo, userAvatar!!,user.sex)
            userNameText!!.text = user.nickname
        }
        // A missing entry, a rank of 0 or less, or a score of 0 or less all show the not-listed
        // text with an empty score.
        if (userStat == null || userStat!!.rank <= 0 || userStat!!.score <= 0) {
            userRankText!!.text = StringResUtils.getStringWithFallback(
                "key_notlist",
                context!!,
                R.string.key_notlist
            )
            userScoreText!!.text = ""
        }
        else {
            var str_first = StringResUtils.getStringWithFallback(
                "key_first",
                context!!,
                R.string.key_first
            )
            var str_name = StringResUtils.getStringWithFallback(
                "key_name",
                context!!,
                R.string.key_name
            )
            // Ranks above 100 also show as not listed, because the list itself stops at 100
            // entries.
            if (userStat!!.rank > 100) {
                userRankText!!.text = StringResUtils.getStringWithFallback(
                    "key_notlist",
                    context!!,
                    R.string.key_notlist
                )
            }
            else {
                userRankText!!.text = str_first + userStat!!.rank + str_name
            }
            // Sort mode 0 shows the raw count; otherwise the score is treated as seconds.
            if (sortMode == 0) {
                userScoreText!!.text = "${userStat!!.score}"
            }
            else {
                var str_second = StringResUtils.getStringWithFallback(
                    "second",
                    requireContext(),
                    R.string.second
                )
                var str_minute = StringResUtils.getStringWithFallback(
                    "minute",
                    requireContext(),
                    R.string.minute
                )
                var color = ContextCompat.getColor(requireContext(),R.color.blue_2f98e2)
                // For example, a score of 125 gives 125/60 = 2, so the text is "2" plus the minute
                // string, and only the single character "2" is colored; the remaining 5 seconds
                // are dropped.
                if (userStat!!.score >= 60) {
                        var str = "${userStat!!.score/60}${str_minute}"
                        userScoreText!!.text = str
                        var spannableString =  SpannableString(str);
                        var foregroundColorSpan =   ForegroundColorSpan(color);
                        spannableString.setSpan(foregroundColorSpan, 0, "${userStat!!.score/60}".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        userScoreText!!.text = spannableString;
                }
                else {
                    // For example, a score of 45 gives "45" plus the second string, and the first
                    // two characters are colored.
                    userScoreText!!.text = "${userStat!!.score}$str_second"
                    var spannableString =  SpannableString(userScoreText!!.text);
                    var foregroundColorSpan =   ForegroundColorSpan(color);
                    spannableString.setSpan(foregroundColorSpan, 0, "${userStat!!.score}".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    userScoreText!!.text = spannableString;
                }
            }
        }

    }

    /**
     * Re-selects the cached list for the new period without a network request, then refreshes the
     * header with the new userStat.
     */
    fun setRankPeriod(type: Int) {
        rankPeriod = type
        val rankingList = getRankingList()
        if (rankingList == null) {
            updateRankingList(ArrayList())
        }
        else {
            updateRankingList(rankingList)
        }
        updateMyRank()
    }

    override fun onItemClick( adapter: BaseQuickAdapter<*, *>?,  view: View?, position: Int) {
        LogHelper.logInfo(d(), "onItemClick  $position")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        // Event codes other than these three are ignored.
        when(ev.code) {
            22 -> {
                if (isRefreshAllowed()) {
                    // For this code the throttle is checked immediately and the request is posted
                    // one second later.
                    mainHandler.postDelayed(object : Runnable {
                        override fun run() {
                            rankingIntents.onNext(
                                MedalIntent.RankingIntent(
                                    System.currentTimeMillis() / 1000
                                )
                            )
                        }
                    }, 1000)
                }
            }
            48 -> {
                // For this code the current lists are redrawn at once. The throttle is only
                // checked when the delayed runnable runs three seconds later, so that call can
                // still be rejected.
                setRankPeriod(rankPeriod)
                mainHandler.postDelayed(object : Runnable {
                    override fun run() {
                        if (isRefreshAllowed()) {
                            rankingIntents.onNext(MedalIntent.RankingIntent(System.currentTimeMillis() / 1000))
                        }
                    }
                }, 3000)

            }
            52 -> {
                // This code only redraws from the cached response; no request is sent.
                setRankPeriod(rankPeriod)
            }
        }
    }

    /**
     * The order matters here: myRankView must exist before updateMyRank(), updateRankingList()
     * must create rankingAdapter before updateMyRank() uses it, and listeners are registered
     * before the day tab is checked.
     */
    private fun initViews() {
        requireView().findViewById<AppCompatRadioButton>(R.id.rbt_recently).text =
            StringResUtils.getStringWithFallback(
                "key_dayboard",
                context!!,
                R.string.key_dayboard
            )
        requireView().findViewById<AppCompatRadioButton>(R.id.rbt_week).text =
            StringResUtils.getStringWithFallback(
                "key_weekboard",
                context!!,
                R.string.key_weekboard
            )
        requireView().findViewById<AppCompatRadioButton>(R.id.rbt_month).text =
            StringResUtils.getStringWithFallback(
                "key_monthboard",
                context!!,
                R.string.key_monthboard
            )
        requireView().findViewById<AppCompatRadioButton>(R.id.rbt_year).text =
            StringResUtils.getStringWithFallback(
                "key_totalboard",
                context!!,
                R.string.key_totalboard
            )
        // Fills userAvatar, userNameText, userRankText and userScoreText, which updateMyRank()
        // dereferences with !!.
        myRankView = createMyRankView()


        requireView().findViewById<SuperSwipeRefreshLayout>(R.id.rank_swp).setHeaderViewBackgroundColor(ContextCompat.getColor(requireContext(),R.color.transparent));
        requireView().findViewById<SuperSwipeRefreshLayout>(R.id.rank_swp).setHeaderView(createLoadingHeader());
        requireView().findViewById<SuperSwipeRefreshLayout>(R.id.rank_swp).setTargetScrollWithLayout(true);
        requireView().findViewById<SuperSwipeRefreshLayout>(R.id.rank_swp).setOnPullRefreshListener(object : SuperSwipeRefreshLayout.OnPullRefreshListener {
            override fun onRefresh() {
                // The loading bar is shown and the spinner is always stopped after 1.5 seconds,
                // whether or not a response arrives; the request itself may still be suppressed by
                // the throttle.
                headLoadingBar!!.visibility = View.VISIBLE
                mainHandler.postDelayed(Runnable {
                    requireView().findViewById<SuperSwipeRefreshLayout>(R.id.rank_swp).isRefreshing = false
                },1500)

                if (isRefreshAllowed()) {
                    rankingIntents.onNext(MedalIntent.RankingIntent(System.currentTimeMillis() / 1000))
                }
            }

            override fun onPullDistance(distance: Int) {
            }

            override fun onPullEnable(enable: Boolean) {
            }

        });


        requireView().findViewById<AppCompatTextView>(R.id.ranking_by_count).text =
            StringResUtils.getStringWithFallback(
                "key_totalcount",
                context!!,
                R.string.key_totalcount
            )
        requireView().findViewById<AppCompatTextView>(R.id.ranking_by_time).text =
            StringResUtils.getStringWithFallback(
                "key_totaltime",
                context!!,
                R.string.key_totaltime
            )
        requireView().findViewById<AppCompatTextView>(R.id.ranking_by_count).isSelected = true
        requireView().findViewById<AppCompatTextView>(R.id.ranking_by_time).isSelected = false
        // Attaches an empty adapter so the header and the later data updates have something to
        // work on.
        updateRankingList(ArrayList())
        updateMyRank()
        requireView().findViewById<AppCompatTextView>(R.id.ranking_by_count).setOnClickListener {
            // A tap on the option that is already selected does nothing.
            if (requireView().findViewById<AppCompatTextView>(R.id.ranking_by_count).isSelected) {
                return@setOnClickListener
            }
            requireView().findViewById<AppCompatTextView>(R.id.ranking_by_count).isSelected = true
            requireView().findViewById<AppCompatTextView>(R.id.ranking_by_time).isSelected = false
            setSortMode(0)
            val rankingList = getRankingList()
            if (rankingList == null) {
                updateRankingList(ArrayList())
            }
            else {
                updateRankingList(rankingList)
            }
            updateMyRank()

        }
        requireView().findViewById<AppCompatTextView>(R.id.ranking_by_time).setOnClickListener {
            if (requireView().findViewById<AppCompatTextView>(R.id.ranking_by_time).isSelected) {
                return@setOnClickListener
            }
            // Selecting by time sets the mode before picking the list, because getRankingList()
            // chooses the list and userStat from sortMode.
            setSortMode(1)
            val rankingList = getRankingList()
            if (rankingList == null) {
                updateRankingList(ArrayList())
            }
            else {
                updateRankingList(rankingList)
            }
            requireView().findViewById<AppCompatTextView>(R.id.ranking_by_time).isSelected = true
            requireView().findViewById<AppCompatTextView>(R.id.ranking_by_count).isSelected = false
            updateMyRank()


        }
        // Maps each tab to rankPeriod: day 0, week 1, month 2, total 3.
        requireView().findViewById<RadioGroup>(R.id.tab_chart)
            .setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.rbt_recently -> {
                        setRankPeriod(0)
                    }
                    R.id.rbt_week -> {
                        setRankPeriod(1)
                    }
                    R.id.rbt_month -> {
                        setRankPeriod(2)
                    }
                    R.id.rbt_year -> {
                        setRankPeriod(3)
                    }
                }
            }
        // Checking the day tab fires the listener above, and so setRankPeriod(0), if the button
        // was not already checked.
        requireView().findViewById<AppCompatRadioButton>(R.id.rbt_recently).isChecked = true
        // Rendering is subscribed before intents are bound, so states produced by the first
        // intents are not missed.
        mViewModel.states.`as`(AutoDispose.autoDisposable(b())).subscribe { state : MedalViewState -> render(state) }
        mViewModel.bindIntents (C())
    }

    /**
     * Updates the adapter's display mode and the header, but keeps the current list; callers
     * reselect the list afterwards.
     */
    fun setSortMode(type: Int) {
        sortMode = type
        rankingAdapter.setScoreMode(sortMode)
        updateMyRank()
    }

    /**
     * Draws the same thin bottom divider under every item; the position argument does not change
     * the result.
     */
    class DividerItemDecoration(val context : Context, rankingAdapter: RankingAdapter) :
        Y_DividerItemDecoration(context) {
            val adapter : RankingAdapter = rankingAdapter
        override fun getDivider(itemPosition: Int): Y_Divider {
            return Y_DividerBuilder()
                .setBottomSideLine(true, ContextCompat.getColor(context,R.color.gray_dde4ef), 0.5F, 0F, 0F)
                .create()
        }
    }



    /**
     * Emissions from these subjects reach the view model only after bindIntents(C()) has
     * subscribed.
     */
    private val uploadIntents : PublishSubject<MedalIntent.UploadMetalsIntent> = PublishSubject.create<MedalIntent.UploadMetalsIntent>()
    private val rankingIntents : PublishSubject<MedalIntent.RankingIntent> = PublishSubject.create<MedalIntent.RankingIntent>()
    private val layoutId = R.layout.fragment_ranking
    private var lastRefreshTime : Long = 0

    private var dayTimestamp : Long = -1L
    private var weekTimestamp : Long = -1L
    private var monthTimestamp : Long = -1L
    private var totalTimestamp : Long = -1L

    // Allows at most one refresh request every 3 seconds
    private fun isRefreshAllowed(): Boolean {
        val currentTime = System.currentTimeMillis()
        // lastRefreshTime starts at 0, so the first call passes. After an accepted call at time t,
        // a call at t+1000 is rejected and one at t+3000 passes. Rejected calls do not move the
        // window.
        if (Math.abs(currentTime - lastRefreshTime) >= 3000) {
            lastRefreshTime = currentTime
            return true
        }
        return false
    }
    private fun createLoadingHeader(): View? {
        // Inflated without a parent; the loading bar inside it is kept in headLoadingBar for the
        // pull-refresh callback.
        val headerView: View = LayoutInflater.from(requireContext()).inflate(2131558800,null)
        headLoadingBar = headerView.findViewById(R.id.loading_bar)
        return headerView
    }

    fun createMyRankView(): View? {
        // Inflated without a parent and later attached to the adapter as its header.
        val view: View = LayoutInflater.from(requireContext()).inflate(2131558762,null)
        userAvatar = view.findViewById(R.id.user_avatar)
        userNameText = view.findViewById(R.id.user_name)
        userRankText = view.findViewById(R.id.user_rank)
        userScoreText = view.findViewById(R.id.user_score)
        return view
    }

    // Picks the list for the selected period and sort mode and stores the user's own entry
    fun getRankingList () : List<RankingInfo>? {
        // Before any response arrives this returns an empty list and leaves userStat unchanged.
        if (rankingResp == null) {
            return ArrayList()
        }
        // Any period value outside 0 through 3 falls back to the daily lists. Callers treat a null
        // list as empty.
        when (rankPeriod) {
            1 -> {
                if (sortMode == 0) {
                    userStat = rankingResp!!.USER_SKIP_COUNT_WEEK
                    return rankingResp!!.CACHE_STATICS_SKIP_COUNT_WEEK
                }
                else {
                    userStat = rankingResp!!.USER_SKIP_ELAPSED_TIME_WEEK
                    return rankingResp!!.CACHE_STATICS_ELAPSED_TIME_WEEK
                }

            }
            2 -> {
                if (sortMode == 0) {
                    userStat = rankingResp!!.USER_SKIP_COUNT_MONTH
                    return rankingResp!!.CACHE_STATICS_SKIP_COUNT_MONTH
                }
                else {
                    userStat = rankingResp!!.USER_SKIP_ELAPSED_TIME_MONTH
                    return rankingResp!!.CACHE_STATICS_ELAPSED_TIME_MONTH
                }
            }
            0 -> {
                if (sortMode == 0) {
                    userStat = rankingResp!!.USER_SKIP_COUNT_DAILY
                    return rankingResp!!.CACHE_STATICS_SKIP_COUNT_DAILY
                }
                else {
                    userStat = rankingResp!!.USER_SKIP_ELAPSED_TIME_DAILY
                    return rankingResp!!.CACHE_STATICS_ELAPSED_TIME_DAILY
                }
            }
            3 -> {
                if (sortMode == 0) {
                    userStat = rankingResp!!.USER_SKIP_COUNT_TOTAL
                    return rankingResp!!.CACHE_STATICS_SKIP_COUNT_TOTAL
                }
                else {
                    userStat = rankingResp!!.USER_SKIP_ELAPSED_TIME_TOTAL
                    return rankingResp!!.CACHE_STATICS_ELAPSED_TIME_TOTAL
                }
            }

            else -> {
                if (sortMode == 0) {
                    userStat = rankingResp!!.USER_SKIP_COUNT_DAILY
                    return rankingResp!!.CACHE_STATICS_SKIP_COUNT_DAILY
                }
                else {
                    userStat = rankingResp!!.USER_SKIP_ELAPSED_TIME_DAILY
                    return rankingResp!!.CACHE_STATICS_ELAPSED_TIME_DAILY
                }
            }


        }




    }

    companion object


}
