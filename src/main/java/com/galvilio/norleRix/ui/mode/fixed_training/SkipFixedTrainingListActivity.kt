/*
 * Shows the fixed training list with pull-to-refresh and a two-choice header filter, and opens a
 * mode selection or a training detail screen on tap. During setup, trains is filled first from the
 * stored list or the bundled defaults, then a fetch request is pushed through intentSubject into
 * the view model, whose states come back through render. render rebuilds trains from the response,
 * stores it, drops mode 4 trains for a broadcast rope and refreshes the rows. updateTrainList
 * derives filteredTrains from trains and the header choice, and the click handler reads
 * filteredTrains by the clicked position.
 */
package com.galvilio.norleRix.ui.mode.fixed_training

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeManager
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.fixedtrain.FixedTrain
import com.galvilio.norleRix.ui.mode.free.SkipModeIntent
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSelectActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel
import com.galvilio.norleRix.ui.mode.free.SkipModeViewState
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideActivity
import com.galvilio.norleRix.ui.s2.SkipTrainingS2SelectActivity
import com.galvilio.norleRix.ui.widget.SuperSwipeRefreshLayout
import com.galvilio.norleRix.ui.widget.TrainListHeaderTwoSelectLayout
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.qmuiteam.qmui.kotlin.onClick
import com.uber.autodispose.AutoDispose
import app.training.text.TrainTextProvider
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SkipFixedTrainingListActivity : BaseActivity<SkipModeIntent, SkipModeViewState>() {
    private var progressBar: ContentLoadingProgressBar? = null
    lateinit var mViewModel: SkipModeViewModel
    private var adapter: SkipFixedTrainingAdapter? = null
    /**
     * Holds views already found by id; only non-null lookups are stored, so an id with no view is
     * searched again on every call.
     */
    var viewCache = mutableMapOf<Int, View?>()
    /**
     * Carries every SkipGetSkipTrains request, from the first load and from pull-to-refresh, and
     * is merged into the intent stream by S().
     */
    private val intentSubject: PublishSubject<SkipModeIntent.SkipGetSkipTrains> = PublishSubject.create()
    private val layoutResId: Int = R.layout.skip_activity_fixed_training_list
    /**
     * Full list after the mode 1 title check and, on a broadcast rope, the mode 4 removal;
     * removeMode4Trains may replace this reference, so no other code should keep a copy of it.
     */
    private var trains = ArrayList<FixedTrain>()
    /**
     * Rows currently shown, rebuilt from trains by updateTrainList; taps index into it by
     * position.
     */
    private val filteredTrains = ArrayList<FixedTrain>()
    /**
     * True shows trains with mode below 3, false those with mode 3 or above; the header selection
     * sets it.
     */
    private var isBasicFilter = true

    override fun A(): Int {
        return layoutResId
    }

    /**
     * Calls the parent first, then paints the root layout and the divider line with the theme
     * background color.
     */
    override fun C() {
        super.C()
        (findCachedView(R.id.ll_root) as LinearLayoutCompat).setBackgroundColor(ThemeManager.getThemeBgColor())
        findCachedView(R.id.v_line)!!.setBackgroundColor(ThemeManager.getThemeBgColor())
    }

    fun findCachedView(id: Int): View? {
        var v = viewCache[id];
        if(v == null) {
            v = findViewById<View>(id)
            if (v != null) {
                viewCache[id] = v
            }
        }
        return v
    }

    /**
     * Inflates the refresh header without a parent and keeps its progress bar for onRefresh, so
     * this must run before any pull can fire.
     */
    fun createHeaderView(): View {
        val header =
            LayoutInflater.from(this).inflate(R.layout.layout_head_just_loading, null)
        progressBar = header.findViewById(R.id.progress_bar)
        return header
    }

    /**
     * A broadcast rope opens the broadcast guide, an S2 rope (type 19) its group training selection, any
     * other rope the training selection screen.
     */
    fun startModeSelection() {
        val base = BaseApplication.instance
        // The subtype is checked first, so a broadcast rope opens the guide even when the active
        // device has type 19.
        if (SpHelper.getCommunicationSubType() == 1) {
            val intent = Intent(this, SkipBCGuideActivity::class.java)
            intent.putExtra("mac", base.language)
            intent.putExtra("INTENT_FROM", 6001)
            SkipBCGuideActivity.start(this, intent)
        } else if (SpHelper.getDeviceActive()?.type == 19) {
            SkipTrainingS2SelectActivity.start(this, Intent(this, SkipTrainingS2SelectActivity::class.java).putExtra("mac", base.language))
        } else {
            val intent = Intent(this, SkipModeTrainingSelectActivity::class.java)
            intent.putExtra("mac", base.language)
            SkipModeTrainingSelectActivity.launch(this, intent)
        }
    }

    /**
     * For a broadcast rope only, drops every train with mode 4; other ropes keep trains untouched. A new
     * list is built rather than removing while iterating trains.
     */
    fun removeMode4Trains() {
        val userTrains = ArrayList<FixedTrain>()
        if (SpHelper.getCommunicationSubType() == 1) {
            if (trains.isNotEmpty()) {
                for (train in trains) {
                    if (train.mode != 4) {
                        userTrains.add(train)
                    }
                }
            }
            // Only a broadcast rope gets the new list; for example, modes [0, 2, 4] become [0, 2].
            trains = userTrains
        }
    }

    fun setupRefresh() {
        // Each pull shows the header progress bar and requests a new fetch; render clears the
        // refreshing state on both success and failure.
        val swpHeaderProgress = findCachedView(R.id.swp_fixed_training) as SuperSwipeRefreshLayout
        swpHeaderProgress.setHeaderView(createHeaderView())
        swpHeaderProgress.setTargetScrollWithLayout(true)
        swpHeaderProgress.setOnPullRefreshListener(object : SuperSwipeRefreshLayout.OnPullRefreshListener {
            override fun onRefresh() {
                progressBar!!.visibility = View.VISIBLE
                intentSubject.onNext(SkipModeIntent.SkipGetSkipTrains(0))
            }

            override fun onPullDistance(distance: Int) {}
            override fun onPullEnable(enable: Boolean) {}
        })
    }

    /**
     * startWith puts InitialIntent ahead of any fetch request pushed through intentSubject.
     */
    override fun S(): Observable<SkipModeIntent> {
        return Observable.mergeArray<SkipModeIntent>(intentSubject)
            .startWith(SkipModeIntent.InitialIntent)
    }

    /**
     * Only a success event changes the data; a failure event only stops the refresh spinner.
     */
    override fun render(state: SkipModeViewState) {
        val uiEvent = state.uiEvent
        if (uiEvent is SkipModeViewState.SkipModeUiEvent.SkipGetSkipTrainsSuccess) {
            LogHelper.logInfo("SkipFixedTrainingListActivity","skipGetSkipTrainsSuccess")
            (findCachedView(R.id.swp_fixed_training) as SuperSwipeRefreshLayout).isRefreshing = false
            trains.clear()
            if (uiEvent.resp.skip_trains != null) {
                for (train in uiEvent.resp.skip_trains) {
                    // Mode 1 trains with an empty title_key are skipped; trains of other modes are
                    // kept even with an empty title.
                    if ((train.mode == 1) && TextUtils.isEmpty(train.title_key)) {
                        continue
                    }
                    trains.add(train)
                }
            }
            // The list is stored before the mode 4 removal, and a later load from storage runs the
            // removal again. Example: response modes [0, 1 without title, 2, 3, 4] on a broadcast
            // rope store [0, 2, 3, 4] and keep [0, 2, 3], and the basic filter then shows [0, 2].
            SpHelper.putFixedTrainList(trains)
            removeMode4Trains()
            updateTrainList()
        } else {
            if (uiEvent is SkipModeViewState.SkipModeUiEvent.SkipGetSkipTrainsFail) {
                LogHelper.logInfo("SkipFixedTrainingListActivity","SkipGetSkipTrainsFail")
                (findCachedView(R.id.swp_fixed_training) as SuperSwipeRefreshLayout).isRefreshing = false
            }
        }
        // Errors are shown whatever the event, even alongside a success.
        if (state.errors != null) {
            NetworkErrorHelper.showNetworkError(this, state.errors!!)
        }
    }

    /**
     * Fills trains at once from the stored list, or from the bundled defaults when that list is
     * null or empty, so rows appear before the fetch requested at the end returns.
     */
    fun loadTrainsFromCache() {
        trains.clear()
        val cacheTrains = SpHelper.getFixedTrainList()
        if (cacheTrains.isNullOrEmpty()) {
            val defaultTrains = TrainTextProvider.getInstance().fixedTrains
            trains.addAll(defaultTrains)
        } else {
            trains.addAll(cacheTrains!!)
        }
        this.removeMode4Trains()
        intentSubject.onNext(SkipModeIntent.SkipGetSkipTrains(0))
    }

    /**
     * Example: with modes [0, 2, 3, 5], the basic filter keeps [0, 2] and the other filter keeps
     * [3, 5].
     */
    private fun updateTrainList() {
        filteredTrains.clear()
        for (train in trains) {
            if ((isBasicFilter && train.mode < 3) || (!isBasicFilter && train.mode >= 3)) {
                filteredTrains.add(train)
            }
        }
        // The adapter and its click listener are created only on the first call; later calls hand
        // it the rebuilt list.
        if (adapter == null) {
            adapter = SkipFixedTrainingAdapter(filteredTrains)
            adapter!!.setOnItemChildClickListener { baseQuickAdapter, _, i ->
                if (!BaseApplication.instance.isInitialized) {
                    ToastUtil.showShortToast(StringResUtils.getTranslatedString(R.string.train_init_ongoing))
                    return@setOnItemChildClickListener
                }
                val selectedTrain = filteredTrains[i]
                // Mode 0 opens no detail screen; it leads to the rope-specific mode selection
                // instead.
                if (selectedTrain.mode == 0) {
                    startModeSelection()
                } else {
                    val intent = Intent(this@SkipFixedTrainingListActivity, SkipFixedTrainingDetailActivity::class.java)
                    intent.putExtra("intent_value_fixed_train", selectedTrain)
                    SkipFixedTrainingDetailActivity.start(this@SkipFixedTrainingListActivity, intent)
                }
            }
            findCachedView(R.id.rcy_fixed_training).let {
                (it as RecyclerView).adapter = adapter
            }
        } else {
            adapter!!.setNewData(filteredTrains)
        }
    }

    fun setTitleText() {
        findCachedView(R.id.tv_title).run { (this as AppCompatTextView).text = StringResUtils.getTranslatedString(R.string.skip_home_long_sequence_button) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that the views created afterwards use it.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        //设置状态栏背景
        StatusBarHelper.setStatusBarColor(
            this,
            R.color.white,
            false)
        setTitleText()
        setupViews()
    }

    private fun setupViews() {
        // States are subscribed before processIntents receives S(), so responses to the intents
        // that follow reach render.
        mViewModel.states.`as`(AutoDispose.autoDisposable(v()))
            .subscribe { state: SkipModeViewState -> render(state) }
        mViewModel.processIntents(S())
        (findCachedView(R.id.iv_back) as AppCompatImageView).onClick { onBackPressed() }
        (findCachedView(R.id.iv_right) as AppCompatImageView).visibility = View.GONE
        // The header offers two choices, 111 and 112; the listener turns on the basic filter only
        // for 111.
        val data = ArrayList<Int>()
        data.add(111)
        data.add(112)
        findCachedView(R.id.v_header).run { (this as TrainListHeaderTwoSelectLayout).setDataMode(data) }
        findCachedView(R.id.v_header).run {
            (this as TrainListHeaderTwoSelectLayout).setOnChangeHeaderSelectListener { type ->
                isBasicFilter = type == 111
                updateTrainList()
            }
        }
        // Order matters: setupRefresh creates the progress bar, and loadTrainsFromCache fills
        // trains and pushes the first fetch into a PublishSubject that processIntents already
        // holds, because such a subject delivers only to current subscribers. updateTrainList then
        // shows the cached rows.
        setupRefresh()
        loadTrainsFromCache()
        updateTrainList()
    }

    companion object {
        /**
         * Starts whatever activity the given intent targets.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

}
