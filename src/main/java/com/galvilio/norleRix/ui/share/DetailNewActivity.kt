/*
 * Shows the detail of one skip session passed in as JSON and offers share and "try again" actions.
 * onCreate reads the record and options from the intent, replaces its hr_data and ext_data with
 * the stored copy found by data_id, then parses ext_data. Only after that does it wire the views
 * and build the list. roomSkip must be set before initViews and setupAdapter, because both read
 * it. The activity is registered with EventBus from onCreate to onDestroy so one event code can
 * open HrHelperActivity.
 */
package com.galvilio.norleRix.ui.share

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.SkipExtData
import com.galvilio.norleRix.entity.fixedtrain.FixedTrain
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingDetailActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSelectActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideActivity
import com.galvilio.norleRix.ui.s2.SkipTrainingS2SelectActivity
import com.galvilio.norleRix.ui.tab.course.CourseDetailActivity
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.course.CourseResourceManager
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.detail.DetailContentUiManager
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.fromJson
import com.galvilio.norleRix.utils.GsonUtil
import com.qmuiteam.qmui.kotlin.onClick

import app.di2.Repository
import app.di2.RemoteDataSource

import app.theme.ThemeManager

import app.codec.HrManager

import java.util.ArrayList

import javax.inject.Inject

import org.greenrobot.eventbus.ThreadMode

/**
 * 新的跳绳详情
 */
class DetailNewActivity : BaseEasyActivity() {

    /**
     * Returned unchanged by getLayoutId.
     */
    private val layoutId: Int = 2131558465
    /**
     * Overwritten in onCreate from the "type" extra, which falls back to -1, so the initial 1
     * never reaches the views.
     */
    private var type = 1
    private var fixedTrain: FixedTrain? = null
    /**
     * Read only on the "try again" path where the sub type is not 1, the mode is 3 and there is no
     * fixedTrain.
     */
    private var trainHuaweiS2 = false

    /**
     * The adapter holds this same list instance, and buildAdapterData clears and refills it in
     * place.
     */
    private val adapterData = ArrayList<DetailAdapterInfo>()
    private var adapter: DetailNewAdapter? = null
    /**
     * Shared singleton: calculate changes its state, and the adapter receives this same instance.
     */
    private val detailContentUiManager = DetailContentUiManager.getInstance()

    /**
     * Set in onCreate before initViews; the click handlers read it later.
     */
    private lateinit var roomSkip: RoomSkip
    private var extData: SkipExtData? = null
    /**
     * Forwarded to both the share screen and the adapter.
     */
    private var durationType = 0

    @Inject
    lateinit var repository: Repository

    override fun initData() {
        super.initData()
        // Tints the "try again" button with the current theme colour; the !! fails if the view is
        // absent from the layout.
        val dataRx = ThemeManager.getThemeColor()
        val btnTryAgain = findCachedView<AppCompatButton>(R.id.bt_try_again)!!
        ViewHelper.setBackgroundTint(dataRx, btnTryAgain)
    }

    /**
     * Keyed by view id, so each id is looked up once per activity instance.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /** 使用缓存后的 findViewById */
    private inline fun <reified T : View> Activity.findCachedView(@IdRes id: Int): T? {
        // as? yields null when the cached view is not a T, instead of throwing.
        return viewCache.getOrPut(id) { findViewById<T>(id) } as? T
    }

    private fun initViews() {
        findCachedView<RecyclerView>(R.id.rcy_detail)?.isNestedScrollingEnabled = false
        findCachedView<AppCompatTextView>(R.id.tv_title)?.text = StringResUtils.getTranslatedString(2131952267)
        findCachedView<AppCompatButton>(R.id.bt_try_again)?.text = StringResUtils.getTranslatedString(2131952869)

        findCachedView<AppCompatImageView>(R.id.iv_back)?.onClick {
            onBackPressed()
        }
        findCachedView<AppCompatImageView>(R.id.iv_right)?.onClick {
            // Sends a copy made by SkipUtils.copyWithoutData, not the record itself, and asks for
            // a result with code 902.
            val intent = Intent(this, DetailShareNewActivity::class.java)
            intent.putExtra("value", SkipUtils.copyWithoutData(roomSkip))
            intent.putExtra("type", type)
            intent.putExtra("intent_duration_type", durationType)
            startActivityForResult(intent, 902)
        }
        // The do/while(false) exists only so break can skip the hiding step below: with mode 4 and
        // Simplified Chinese or English, the button is relabelled and stays visible even for type
        // 6 or 10.
        do {
            if (roomSkip.mode == 4) {
                if (SpHelper.isSimplifiedChinese() || SpHelper.isEnglish()) {
                    findCachedView<AppCompatButton>(R.id.bt_try_again)?.text = StringResUtils.getTranslatedString(2131952231)
                    break
                }
            }
            if (type == 6 || type == 10) {
                findCachedView<AppCompatButton>(R.id.bt_try_again)?.visibility = View.GONE
            }
        } while (false)
        findCachedView<AppCompatButton>(R.id.bt_try_again)?.onClick {
            // Mode 4 only ever opens the course detail, and only when ext_data carried
            // course_data. finish still runs if openCourseDetail returns without finding the
            // course. Otherwise the click does nothing.
            if (roomSkip.mode == 4) {
                if (extData != null && extData!!.course_data != null) {
                    openCourseDetail()
                    finish()
                }
                return@onClick
            }

            // When not initialized, a toast is shown and the screen stays open; every branch below
            // ends with finish.
            if (BaseApplication.getInstance().isInitialized) {
                // Sub type 1 never uses the S2 selector, and for modes other than 3 it goes to the
                // BC guide instead of openModeWan.
                if (SpHelper.getCommunicationSubType() != 1) {
                    if (roomSkip.mode == 3) {
                        if (fixedTrain == null) {
                            if (trainHuaweiS2) {
                                openTrainingS2Select()
                            } else {
                                openModeTrainingSelect()
                            }
                        } else {
                            openFixedTrainDetail()
                        }
                    } else {
                        openModeWan()
                    }
                } else {
                    if (roomSkip.mode == 3) {
                        if (fixedTrain == null) {
                            openModeTrainingSelect()
                        } else {
                            openFixedTrainDetail()
                        }
                    } else {
                        openBcGuide()
                    }
                }
                finish()
            } else {
                ToastUtil.showShortToast(
                    StringResUtils.getStringWithFallback(
                        "no_connect",
                        this,
                        2131952847
                    )
                )
            }
        }
    }

    private fun setupAdapter() {
        // The rows are rebuilt before the adapter exists, because the constructor takes the filled
        // list.
        buildAdapterData()
        if (adapter == null) {
            adapter = DetailNewAdapter(
                adapterData,
                roomSkip,
                SpHelper.getUserJson().fromJson<RoomUser>(),
                detailContentUiManager,
                type,
                durationType
            )
            findCachedView<RecyclerView>(R.id.rcy_detail)?.adapter = adapter
        } else {
            // Later calls reuse the adapter and hand it the refreshed list.
            adapter?.setNewData(adapterData)
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate so the theme is in place when the base class creates the
        // views.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarColor(this, 2131100564, false)
        // The guard avoids EventBus throwing on a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val skipDataString = intent.getStringExtra("intent_value_skip_data")
        // The !! makes the intent_value_skip_data extra mandatory; without it the activity crashes
        // here.
        roomSkip = skipDataString!!.fromJson()
        type = intent.getIntExtra("type", -1)
        durationType = intent.getIntExtra("intent_duration_type", 0)
        trainHuaweiS2 = intent.getBooleanExtra("intent_value_train_huawei_s2", false)
        if (intent.extras != null) {
            // fixedTrain stays null unless the key is present, which later routes mode 3 to a
            // selector screen.
            if (intent.extras!!.containsKey("intent_value_fixed_train")) {
                fixedTrain = intent.extras!!.getSerializable("intent_value_fixed_train") as FixedTrain
            }
        }
        if (!TextUtils.isEmpty(roomSkip.data_id)) {
            // The stored record wins for hr_data and ext_data; if no row matches data_id, the
            // intent's values are kept.
            val skip = (repository.remoteDataSource as RemoteDataSource).getDataBase.skipDao()
                .queryByDataId(roomSkip.data_id)
            if (skip != null) {
                roomSkip.hr_data = skip.hr_data
                roomSkip.ext_data = skip.ext_data
                LogHelper.logInfo("ext_data_error", skip.ext_data)
            }
        }
        // Parsed after the merge, so it reflects the stored ext_data.
        extData = GsonUtil.jsonToSkipExtData(roomSkip.ext_data)

        initViews()
        // HrManager receives the merged record before the adapter is built.
        HrManager.getInstance().applySkip(roomSkip)
        setupAdapter()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * MAIN thread mode delivers the event on the main thread, so starting an activity here is
     * allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        if (ev.code == Constants.EventLunchHrActivity) {
            HrHelperActivity.start(this)
        }
    }

    private fun openBcGuide() {
        val intent = Intent(this, SkipBCGuideActivity::class.java)
        intent.putExtra("INTENT_SKIP_MODE", roomSkip.mode)
        SkipBCGuideActivity.start(this, intent)
    }

    private fun openModeWan() {
        val intent = Intent(this, SkipModeNewActivity::class.java)
        // The application language is passed under the "mac" key, as in the two selector launches
        // below.
        intent.putExtra("mac", BaseApplication.getInstance().language)
        intent.putExtra("type", 8)
        // A fresh RoomSkip carrying only mode and setting, so none of this session's results
        // travel to the next run.
        val skip = RoomSkip()
        skip.mode = roomSkip.mode
        skip.setting = roomSkip.setting
        intent.putExtra("SKIP_DATA", skip)
        SkipModeNewActivity.start(this, intent)
    }

    private fun openModeTrainingSelect() {
        val intent = Intent(this, SkipModeTrainingSelectActivity::class.java)
        intent.putExtra("mac", BaseApplication.getInstance().language)
        SkipModeTrainingSelectActivity.launch(this, intent)
    }

    private fun openTrainingS2Select() {
        val intent = Intent(this, SkipTrainingS2SelectActivity::class.java)
        intent.putExtra("mac", BaseApplication.getInstance().language)
        SkipTrainingS2SelectActivity.start(this, intent)
    }

    /**
     * 课程详情
     */
    private fun openCourseDetail() {
        val skipCourse = CourseResourceManager.getInstance()
            .getSkipCourse(extData!!.course_data.id) ?: return
        val intent = Intent(this, CourseDetailActivity::class.java)
        intent.putExtra("INTENT_VALUE_COURSE", skipCourse)
        CourseDetailActivity.start(this, intent)
    }

    /**
     * 固定训练详情
     */
    private fun openFixedTrainDetail() {
        val intent = Intent(this, SkipFixedTrainingDetailActivity::class.java)
        // Called only when fixedTrain is non-null.
        intent.putExtra("intent_value_fixed_train", fixedTrain)
        SkipFixedTrainingDetailActivity.start(this, intent)
    }

    private fun buildAdapterData() {
        // Cleared first so repeated calls do not duplicate rows.
        adapterData.clear()
        adapterData.add(DetailAdapterInfo(null, 901))
        adapterData.add(DetailAdapterInfo(null, 903))
        adapterData.add(DetailAdapterInfo(null, 904))
        // Type 10 lists one row per freqs entry, numbered from 1. With three entries the list is
        // 901, 903, 904, 907, 906(1), 906(2), 906(3), 902, which makes eight rows.
        if (type == 10) {
            adapterData.add(DetailAdapterInfo(null, 907))
            if (roomSkip.freqs != null) {
                for ((idx, freq) in roomSkip.freqs.withIndex()) {
                    adapterData.add(DetailAdapterInfo(freq, 906, idx + 1))
                }
            }
        } else {
            // Other types run calculate on the shared manager and add row 8 only if that produced
            // content.
            detailContentUiManager.calculate(roomSkip, false)
            if (!detailContentUiManager.isEmpty()) {
                adapterData.add(DetailAdapterInfo(null, 8))
            }
        }
        detailContentUiManager.isShare = false
        // Row 902 is always appended last.
        adapterData.add(DetailAdapterInfo(null, 902))
    }
}
