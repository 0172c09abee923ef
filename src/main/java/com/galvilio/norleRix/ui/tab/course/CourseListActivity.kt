/*
 * Shows courses in one of two modes, switched from a header: classes with their skip-video
 * courses, or the list filled from getRecentCourses. loadCourseData copies stored data into the
 * two backing lists, and refreshItems flattens the chosen list into adapterItems, which
 * CourseListAdapter draws. A pull-to-refresh posts EventBus code 8606, and the refresh finishes
 * when onMessageEvent receives 8605, which reloads the lists and rebuilds the items. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so events reach it only in
 * between.
 */
package com.galvilio.norleRix.ui.tab.course

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentActivity

import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.course.CourseAdapterInfo
import com.galvilio.norleRix.entity.course.CourseClassInfo
import com.galvilio.norleRix.entity.course.CourseInfo
import com.galvilio.norleRix.ui.WebViewActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeIntent
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel
import com.galvilio.norleRix.ui.mode.free.SkipModeViewState
import com.galvilio.norleRix.ui.widget.SuperSwipeRefreshLayout
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.course.CourseResourceManager
import com.qmuiteam.qmui.kotlin.onClick
import com.uber.autodispose.AutoDispose

import io.reactivex.Observable

import kotlinx.android.synthetic.main.fragment_course_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.theme.ThemeManager

class CourseListActivity : BaseActivity<SkipModeIntent, SkipModeViewState>() {

    private val layoutId = R.layout.fragment_course_list
    lateinit var mViewModel: SkipModeViewModel
    private var loadingProgress: ContentLoadingProgressBar? = null
    var courseAdapter: CourseListAdapter? = null
    /**
     * Source for collected mode, filled from getRecentCourses.
     */
    private val collectedCourses = mutableListOf<CourseInfo>()
    /**
     * Source for class mode, filled from the stored course result.
     */
    private val skipVideoClasses = mutableListOf<CourseClassInfo>()
    /**
     * One flat list reused on every rebuild; the click listener indexes into it by adapter
     * position.
     */
    private val adapterItems = mutableListOf<CourseAdapterInfo>()

    /**
     * Starts true, so the first build shows classes.
     */
    private var isClassMode = true
    private val courseResManager: CourseResourceManager = CourseResourceManager.getInstance()

    private fun initViews() {
        mViewModel.states.`as`(AutoDispose.autoDisposable(v()))
            .subscribe(this::render)

        // Q emits a single InitialIntent.
        mViewModel.processIntents(Q())

        iv_back.onClick { onBackPressed() }
        iv_collect_empty.setImageDrawable(ViewHelper.createTintedRoundBitmapDrawable(R.drawable.ic_empty_data, ThemeManager.getThemeColor()))
        // The FAQ button is shown only when SpHelper reports simplified Chinese.
        iv_right.visibility = if (SpHelper.isSimplifiedChinese()) View.VISIBLE else View.GONE
        iv_right.setImageResource(R.drawable.ic_course_question)
        iv_right.onClick {
            val intent = Intent(this@CourseListActivity, WebViewActivity::class.java)
            intent.putExtra("value", "https://gateway.valrivel.example/tutorials/valrivel")
            intent.putExtra("title", StringResUtils.getTranslatedString(R.string.course_tab_faq))
            intent.putExtra("INTENT_IS_COURSE_FAQ", true)
            WebViewActivity.start(this@CourseListActivity, intent)
        }

        // 111 shows the course classes, 112 the collected courses
        val items = mutableListOf<Int>()
        items.add(111)
        items.add(112)
        v_header.setItems(567, items)
        v_header.setOnChangeHeaderSelectListener {
            // Any header value other than 111 selects collected mode.
            isClassMode = (it == 111)
            refreshItems()
        }
        // Order matters: setupRefresh assigns loadingProgress before any pull can happen, and
        // loadCourseData fills the lists before refreshItems reads them.
        setupRefresh()
        loadCourseData()
        refreshItems()
    }

    private fun createHeaderView(): View {
        val view = LayoutInflater.from(this).inflate(2131558800, null)
        loadingProgress = view.findViewById(R.id.pb_loading)
        return view
    }

    private fun setupRefresh() {
        swp_course.setHeaderView(createHeaderView())
        swp_course.setTargetScrollWithLayout(true)
        swp_course.setOnPullRefreshListener(object : SuperSwipeRefreshLayout.OnPullRefreshListener {
            override fun onPullEnable(enable: Boolean) {
            }

            override fun onPullDistance(distance: Int) {
            }

            override fun onRefresh() {
                // The non-null assertion relies on createHeaderView having already run in
                // setupRefresh.
                loadingProgress!!.visibility = View.VISIBLE
                // This activity's own handler does not act on 8606; the spinner stays until a 8605
                // event arrives.
                EventBus.getDefault().post(MessageEvent(8606, -1))
            }
        })
    }

    private fun refreshItems() {
        // Cleared and refilled in place, so the adapter, which was built on this list, sees the
        // new rows.
        adapterItems.clear()
        if (isClassMode) {
            for ((index, v) in skipVideoClasses.withIndex()) {
                // A 803 separator goes between classes but not before the first one.
                if (index != 0) {
                    adapterItems.add(CourseAdapterInfo(803))
                }
                adapterItems.add(CourseAdapterInfo(801, v))
                v.skip_video_courses?.let {
                    for ((k, v) in it.withIndex()) {
                        val courseInfo = CourseAdapterInfo(802, v).apply {
                            // Example: two classes with three courses each give 9 rows: 801, 802
                            // (top gap), 802, 802 (bottom gap), 803, then the same four rows for
                            // the second class. A class with one course gets both gaps.
                            isShowTopGap = (k == 0)
                            isShowBottomGap = (k == (it.size - 1))
                        }
                        adapterItems.add(courseInfo)
                    }
                }
            }

            if (SpHelper.isSimplifiedChinese()) {
                // Extra items from the resource manager are appended after all classes, in
                // simplified Chinese only.
                adapterItems.addAll(courseResManager.buildAdapterItems())
            }
        } else {
            for ((index, v) in collectedCourses.withIndex()) {
                val courseInfo = CourseAdapterInfo(802, v).apply {
                    isShowTopGap = (index == 0)
                    isShowBottomGap = (index == (collectedCourses.size - 1))
                }
                adapterItems.add(courseInfo)
            }
        }
        // The empty view appears only in collected mode with no collected courses; an empty class
        // mode shows a blank list instead.
        rl_collect_empty.visibility = if (isClassMode || collectedCourses.size > 0) View.GONE else View.VISIBLE
        // The adapter and its listener are created once; later rebuilds only hand the list back
        // through setNewData.
        if (courseAdapter == null) {
            courseAdapter = CourseListAdapter(adapterItems)
            courseAdapter?.setOnItemChildClickListener { adapter, view, position ->
                val data = adapterItems[position]
                // Child clicks come from 802 rows, which register rl_course_root; isOther rows
                // open a web page for their type.
                if (data.isOther) {
                    val intent = Intent(this, WebViewActivity::class.java)
                    intent.putExtra("value", "https://gateway.valrivel.example/tutorials/valrivel?type=${data.strOtherType}")
                    intent.putExtra("title", courseResManager.getCategoryName(data.strOtherType))
                    intent.putExtra("isFullUrl", true)
                    intent.putExtra("INTENT_IS_COURSE_FAQ", true)
                    WebViewActivity.start(this, intent)
                } else {
                    // Rows whose data is not a CourseInfo do nothing on click.
                    if (data.data is CourseInfo) {
                        val courseInfo = data.data as CourseInfo
                        val intent = Intent(this, CourseDetailActivity::class.java)
                        intent.putExtra("INTENT_VALUE_COURSE", courseInfo)
                        CourseDetailActivity.start(this, intent)
                    }
                }
            }
            rcy_course.adapter = courseAdapter
        } else {
            courseAdapter?.setNewData(adapterItems)
        }
    }

    private fun bindTexts() {
        tv_title.text = StringResUtils.getTranslatedString(R.string.course_title)
        tv_collect_empty.text = StringResUtils.getTranslatedString(R.string.empty_data)
    }

    override fun A(): Int {
        return layoutId
    }

    override fun C() {
        super.C()
        rl_root.setBackgroundColor(ThemeManager.getThemeBgColor())
    }

    fun loadCourseData() {
        // With no stored result it returns before clearing, so the previous lists and rows stay.
        val result = SpHelper.getCourseResult() ?: return
        skipVideoClasses.clear()
        // A null class list leaves skipVideoClasses empty.
        result.skip_video_classes?.let {
            skipVideoClasses.addAll(result.skip_video_classes!!)
        }
        collectedCourses.clear()
        collectedCourses.addAll(courseResManager.getRecentCourses())
    }

    override fun Q(): Observable<SkipModeIntent> {
        return Observable.just(SkipModeIntent.InitialIntent)
    }

    override fun render(state: SkipModeViewState) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {
            // 8608 reloads without touching the refresh UI; 8605 also ends the pull refresh and
            // hides the progress bar.
            8608 -> {
                loadCourseData()
                refreshItems()
            }
            8605 -> {
                swp_course.setRefreshing(false)
                loadingProgress?.visibility = View.GONE
                loadCourseData()
                refreshItems()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies to the views inflated afterwards.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarColor(this, 2131100564, false)
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        bindTexts()
        initViews()
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Starts whatever the caller's intent targets; it does not build the intent itself.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
}
