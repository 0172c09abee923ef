/*
 * Shows the challenge cities in two lists, one for not-unlocked and one for unlocked cities, both
 * filled from MedalManager, under a header title that highlights the count of cities gained.
 * onCreate registers with EventBus and calls initViews, which styles the screen chrome and then
 * calls applyTexts and refreshTitle. refreshTitle rebuilds the title and both lists, and it runs
 * again whenever a MessageEvent with code 5113 arrives. A tap on a list item goes through the
 * matching item-click handler to openCityDetail. onResume and onDestroy post EventSkipModelRunning
 * as true and false, so that flag stays true while this screen is alive.
 */
package com.galvilio.norleRix.ui.tab.dynamic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.typeface.FontHolder
import android.text.style.TypefaceSpan

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.madel.MedalManager
import com.galvilio.norleRix.utils.theme.ICAThemeCityUiInfo

import org.greenrobot.eventbus.ThreadMode

class DynamicChallengeCityListActivity : BaseEasyActivity() {

    /**
     * Cleared and refilled in place by updateUnlockedList, which then hands this same list
     * instance to adapterUnlocked.
     */
    private val unlockedList = mutableListOf<DetailAdapterInfo>()

    private val notUnlockedList = mutableListOf<DetailAdapterInfo>()

    /**
     * Assigned only the first time updateUnlockedList finds rcy_unlocked without an adapter. The
     * else branch of that method and onUnlockedItemClick rely on that call having already run,
     * which refreshTitle in initViews does.
     */
    private lateinit var adapterUnlocked: DynamicChallengeCityAdapter

    private lateinit var adapterNotUnlocked: DynamicChallengeCityAdapter

    private val medalManager = MedalManager.getInstance()

    companion object Launcher {

        // Starts the list screen with no extras, because the content comes from MedalManager and
        // not from the intent.
        fun start(activity: FragmentActivity) {
            val intent = Intent(activity, DynamicChallengeCityListActivity::class.java)
            activity.startActivity(intent)
        }

    }

    // Layout resource id
    override fun getLayoutId(): Int = 2131558476

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard skips a second register call, which EventBus would reject for a subscriber
        // that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        StatusBarHelper.setLightStatusBar(this, false)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Sent after unregistering, so this activity does not receive its own event. It matches
        // the true value posted in onResume.
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, false))
    }

    override fun onResume() {
        super.onResume()
        // Posted on every resume, including the first one after onCreate, so listeners are told
        // again each time the screen returns to the foreground.
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipBCChallengeMedal, null))
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, true))
    }

    /**
     * MAIN thread mode means refreshTitle runs on the UI thread and can change views directly. Any
     * code other than 5113 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {
            5113 -> refreshTitle()
        }
    }

    private fun initViews() {
        // The gap view is given the status bar height so the header content starts below the bar.
        // The cast requires the gap's parent to be a LinearLayoutCompat.
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(this)
        (findViewById<View>(R.id.v_status_gap).layoutParams as LinearLayoutCompat.LayoutParams)
            .height = statusBarHeight
        findViewById<View>(R.id.v_status_gap).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.iv_right).visibility = View.GONE
        findViewById<View>(R.id.v_top).setBackgroundColor(Color.TRANSPARENT)

        val strokeColor = Color.WHITE
        val backImageView = findViewById<AppCompatImageView>(R.id.iv_back)
        val shareImageView = findViewById<AppCompatImageView>(R.id.iv_right)
        ViewHelper.tintImageViews(strokeColor, backImageView, shareImageView)
        findViewById<AppCompatTextView>(R.id.tv_title).setTextColor(Color.WHITE)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            onBackClicked(it)
        }

        val screenWidth = ScreenUtils.getAppScreenWidth()
        // Keeps a 375:176 aspect ratio using integer math. For example, a width of 1080 gives
        // 1080*176/375 = 506 after truncation.
        val headerHeight = screenWidth * 176 / 375
        findViewById<ImageView>(R.id.iv_bg_header).layoutParams.height = headerHeight

        val tvTitle = findViewById<TextView>(R.id.tv_challenge_city_list_title)
        FontHolder.applyDingTalk(tvTitle)

        findViewById<RecyclerView>(R.id.rcy_not_unlocked)
            .isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rcy_unlocked)
            .isNestedScrollingEnabled = false

        // Each pair of edge overlays fades between fully transparent white and 65% white. The left
        // overlays go from transparent to white and the right ones reverse that.
        val transparentColor = ViewHelper.withAlpha(0F, Color.WHITE)
        val overlayGradientColor = ViewHelper.withAlpha(0.65F, Color.WHITE)
        findViewById<View>(R.id.v_not_unlocked_decorate_left).background =
            ViewHelper.createHorizontalGradient(transparentColor, overlayGradientColor)
        findViewById<View>(R.id.v_unlocked_decorate_left).background =
            ViewHelper.createHorizontalGradient(transparentColor, overlayGradientColor)
        findViewById<View>(R.id.v_not_unlocked_decorate_right).background =
            ViewHelper.createHorizontalGradient(overlayGradientColor, transparentColor)
        findViewById<View>(R.id.v_unlocked_decorate_right).background =
            ViewHelper.createHorizontalGradient(overlayGradientColor, transparentColor)

        // The static labels are set first. refreshTitle then builds the styled title and fills
        // both lists.
        applyTexts()
        refreshTitle()
    }

    fun onBackClicked(v: View) {
        onBackPressed()
    }

    /**
     * The adapter passed in is ignored, and the position is looked up on adapterNotUnlocked.
     */
    fun onNotUnlockedItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        openCityDetail(adapterNotUnlocked, position)
    }

    fun onUnlockedItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        openCityDetail(adapterUnlocked, position)
    }

    /**
     * Puts the count text into the title template and styles the first occurrence of that text
     * with a color, a bold DIN typeface and a size of 44 dp, where true means dip units. If
     * indexOf returns -1, the title is shown without any spans. The method also reloads both
     * lists, so one event refreshes the whole screen.
     */
    private fun refreshTitle() {
        val cityCountStr = medalManager.textChallengeCityGot
        val titleStr =
            StringResUtils.getStringWithReplacement(2131951884, cityCountStr)
        val index = titleStr.indexOf(cityCountStr)
        val ssb = SpannableStringBuilder(titleStr)
        if (index >= 0) {
            ssb.setSpan(
                ForegroundColorSpan(ColorUtils.getColor(2131099882)),
                index,
                index + cityCountStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb.setSpan(
                TypefaceSpan(FontHolder.getDinExpBold()),
                index,
                index + cityCountStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb.setSpan(
                AbsoluteSizeSpan(44, true),
                index,
                index + cityCountStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        findViewById<TextView>(R.id.tv_challenge_city_list_title).text = ssb

        updateNotUnlockedList()
        updateUnlockedList()
    }

    /**
     * Label text comes from StringResUtils.getTranslatedString rather than from the layout.
     */
    private fun applyTexts() {
        findViewById<AppCompatTextView>(R.id.tv_title).text =
            StringResUtils.getTranslatedString(2131951859)
        findViewById<TextView>(R.id.tv_not_unlocked).text =
            StringResUtils.getTranslatedString(2131951873)
        findViewById<TextView>(R.id.tv_unlocked).text =
            StringResUtils.getTranslatedString(2131951883)
    }

    fun openCityDetail(adapter: DynamicChallengeCityAdapter?, position: Int) {
        // Each check must pass before anything is read: adapter, item and item data must all be
        // non-null. Otherwise the tap does nothing.
        if (adapter != null && adapter.getItem(position) != null && (adapter.getItem(position) as DetailAdapterInfo).data != null) {
            val data = (adapter.getItem(position) as DetailAdapterInfo).data
            // Only ICAThemeCityUiInfo data that has city info opens the detail screen, and the
            // whole object is passed under the "value" extra.
            if (data is ICAThemeCityUiInfo) {
                if (data.getCityInfo() != null) {
                    val intent = Intent(this, DynamicChallengeCityDetailActivity::class.java)
                    intent.putExtra("value", data)
                    DynamicChallengeCityDetailActivity.start(this, intent)
                }
            }
        }
    }

    /**
     * Passing true to getListAdapterChallengeCity fills this not-unlocked list. The section is
     * hidden when the list comes back empty.
     */
    fun updateNotUnlockedList() {
        notUnlockedList.clear()
        notUnlockedList.addAll(medalManager.getListAdapterChallengeCity(true))
        findViewById<View>(R.id.ll_not_unlocked).visibility =
            if (notUnlockedList.size > 0) View.VISIBLE else View.GONE

        val rv = findViewById<RecyclerView>(R.id.rcy_not_unlocked)
        // The RecyclerView having no adapter is what marks the first call. Only that call creates
        // the adapter and attaches the click listener, so listeners are never stacked. Later calls
        // pass the refilled list to setNewData.
        if (rv.adapter == null) {
            adapterNotUnlocked = DynamicChallengeCityAdapter(notUnlockedList)

            adapterNotUnlocked.setOnItemClickListener { adapter, view, position ->
                onNotUnlockedItemClick(adapter, view, position)
            }

            rv.adapter = adapterNotUnlocked
        } else {
            adapterNotUnlocked.setNewData(notUnlockedList)
        }
    }

    /**
     * Mirrors updateNotUnlockedList, but passes false and works with the unlocked section, list
     * and adapter.
     */
    fun updateUnlockedList() {
        unlockedList.clear()
        unlockedList.addAll(medalManager.getListAdapterChallengeCity(false))
        findViewById<View>(R.id.ll_unlocked).visibility =
            if (unlockedList.size > 0) View.VISIBLE else View.GONE

        val rv = findViewById<RecyclerView>(R.id.rcy_unlocked)
        if (rv.adapter == null) {
            adapterUnlocked = DynamicChallengeCityAdapter(unlockedList)

            adapterUnlocked.setOnItemClickListener { adapter, view, position ->
                onUnlockedItemClick(adapter, view, position)
            }

            rv.adapter = adapterUnlocked
        } else {
            adapterUnlocked.setNewData(unlockedList)
        }
    }

}
