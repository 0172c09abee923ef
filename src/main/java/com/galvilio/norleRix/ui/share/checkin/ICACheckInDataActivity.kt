/*
 * Shows a check-in data screen: a themed header, then a RecyclerView with three fixed rows (daily
 * target, check-in calendar, monthly statistics) bound by ICACheckInDataAdapter in live mode. The
 * header buttons go back, open the share template for the day the adapter currently holds, or post
 * event 3013 and close. Tapping the daily-target number opens a picker through SkipDialogManager;
 * a chosen target is saved, broadcast and re-bound. The activity is registered on EventBus from
 * onCreate to onDestroy, and event 3333 rebuilds the rows.
 */
package com.galvilio.norleRix.ui.share.checkin

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.SkipDialogManager
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.statistic.StatisticManager
import app.theme.CityThemeManager
import app.theme.ThemeManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ICACheckInDataActivity : BaseEasyActivity() {

    /**
     * Assigned by the first refreshItems call, which initViews makes; the share and target
     * handlers read it, so they depend on initViews having run.
     */
    lateinit var adapter: ICACheckInDataAdapter
    /**
     * Created in onCreate before initViews; onDestroy dismisses any dialogs it still shows.
     */
    lateinit var selectDialogManager: SkipDialogManager
    /**
     * The JvmName keeps this getter's JVM name apart from the getLayoutId override below, which
     * would otherwise have the same signature.
     */
    @get:JvmName("layoutRes")
    private val layoutId: Int
        get() = R.layout.ica_ac_check_in_detail

    /**
     * Takes no extras; the screen reads everything from SpHelper and StatisticManager.
     */
    companion object Launcher {
        /**
         * Starts the screen with no extras.
         */
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, ICACheckInDataActivity::class.java))
        }
    }

    private fun initViews() {
        // The gap view is stretched to the status bar height so the header starts below it; the
        // cast requires the gap's parent to be a LinearLayoutCompat.
        val statusH = StatusBarHelper.getStatusBarHeight(this)
        val vStatusGap = findViewById<View>(R.id.v_status_gap)
        val statusGapLp = vStatusGap.layoutParams as LinearLayoutCompat.LayoutParams
        statusGapLp.height = statusH

        CityThemeManager.getInstance().loadCurrentCityIcon(findViewById<ImageView>(R.id.iv_bg_skip_top))

        val rlRoot = findViewById<RelativeLayout>(R.id.rl_root)
        rlRoot.setBackgroundColor(ThemeManager.getThemeBgColor())

        // the Check In button takes the theme color
        val themeColor = ThemeManager.getThemeColor()
        val tvCheckIn = findViewById<TextView>(R.id.tv_check_in)
        ViewHelper.setBackgroundTint(themeColor, tvCheckIn)

        val tvTitle = findViewById<AppCompatTextView>(R.id.tv_title)
        // Title and button texts are looked up by numeric resource id through StringResUtils.
        tvTitle.setText(StringResUtils.getTranslatedString(2131951920))

        val btnCheckIn = findViewById<TextView>(R.id.tv_check_in)
        btnCheckIn.setText(StringResUtils.getTranslatedString(2131951924))
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener{ onBackClick(it) }
        findViewById<AppCompatImageView>(R.id.iv_right).setOnClickListener{ onShareClick(it) }
        btnCheckIn.setOnClickListener { onCheckInClick(it) }
        // Builds the rows and creates the adapter that the click handlers rely on.
        refreshItems()
    }

    private fun onBackClick(view: View) {
        super.onBackPressed()
    }

    private fun onShareClick(view: View) {
        // Share taps are ignored while StatisticManager is still calculating.
        if (StatisticManager.getInstance().isCalculating) {
            return
        }
        // The adapter's selected day is today until the calendar's month changes; it is turned
        // into a string key and passed as "value" with share type 6011.
        val selectedDay = adapter.selectedDay
        val dayKey = StatisticManager.dayKeyOf(selectedDay)
        val intent = Intent(this, ICAShareTemplateActivity::class.java)
        intent.putExtra("INTENT_SHARE_TYPE", 6011)
        intent.putExtra("value", dayKey)
        ICAShareTemplateActivity.start(this, intent)
    }

    private fun onCheckInClick(view: View) {
        // The event is posted before the screen closes.
        EventBus.getDefault().post(MessageEvent(3013, -1))
        super.onBackPressed()
    }

    /**
     * The adapter keeps this same list; refreshItems clears and refills it in place.
     */
    val checkInItems: MutableList<DetailAdapterInfo> = mutableListOf()

    private fun refreshItems() {
        // Rows always come in the order 2001, 2002, 2003, matching the item types registered in
        // ICACheckInDataAdapter; each row carries null data.
        checkInItems.clear()
        checkInItems.add(DetailAdapterInfo(null, 2001))
        checkInItems.add(DetailAdapterInfo(null, 2002))
        checkInItems.add(DetailAdapterInfo(null, 2003))

        val rcyCheckIn = findViewById<RecyclerView>(R.id.rcy_check_in)
        // The first call creates the adapter and wires child clicks; later calls, from event 3333,
        // reuse it and hand it the refilled list.
        if (rcyCheckIn.adapter == null) {
            adapter = ICACheckInDataAdapter(checkInItems, false)
            adapter.setOnItemChildClickListener(
                BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                    onItemChildClick(adapter, view, position)
                })
            rcyCheckIn.adapter = adapter
        } else {
            adapter.setNewData(checkInItems)
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        if (view == null) return
        // Only the daily-target number is handled; the adapter registers clicks for that id on
        // type 2001 rows.
        if (view.id == R.id.tv_daily_target_number) {
            if (StatisticManager.getInstance().isCalculating) return

            selectDialogManager.showCheckInTargetSelect(
                { target -> onTargetSelected(target) },
                { onTargetCancelled() }
            )
        }
    }

    private fun onTargetSelected(target: Int) {
        // The target is saved before the events go out, so subscribers that read SpHelper see
        // the new value.
        SpHelper.saveDailyTarget(target)
        // Events 7099 and 3331 follow the save, then notifyDataSetChanged rebinds every row so the
        // daily-target view re-reads its value.
        EventBus.getDefault().post(MessageEvent(7099, -1))
        EventBus.getDefault().post(MessageEvent(3331, 1))
        adapter.notifyDataSetChanged()
        ToastUtil.showToast(StringResUtils.getTranslatedString(2131951921))
    }

    private fun onTargetCancelled() {
    }

    override fun getLayoutId(): Int = layoutId

    override fun initData() {
        super.initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        // Any other event code is ignored.
        if (ev.code == 3333) {
            refreshItems()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so views inflated afterwards use it.
        val themeStyle = ThemeManager.getThemeStyleRes()
        setTheme(themeStyle)
        super.onCreate(savedInstanceState)

        StatusBarHelper.setLightStatusBar(this, false)

        // The check stops a second registration from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // init select dialog manager
        selectDialogManager = SkipDialogManager(this)
        initViews()
    }

    override fun onDestroy() {
        // Unregistering first means no event reaches the activity while it is being destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        selectDialogManager.dismissAllDialogs()
        super.onDestroy()
    }
}
