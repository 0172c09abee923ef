package com.galvilio.norleRix.ui.tab.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.device.listener.DeviceConnectListener
import app.device.listener.SkipDeviceManager
import app.norlerix.sync.MeasureIntent
import app.norlerix.sync.MeasureViewState
import app.norlerix.sync.MeasureViewState.UiEvent
import app.norlerix.sync.SkipRepository
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.base.page.PermissionHelper
import com.galvilio.norleRix.entity.HUAWEIResp
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingListActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideActivity
import com.galvilio.norleRix.ui.samsung.SamsungSDKManager
import com.galvilio.norleRix.ui.tab.course.CourseListActivity
import com.galvilio.norleRix.ui.tab.skip_ai.SkipAiSkipActivity
import com.galvilio.norleRix.ui.widget.ICMMeasureBannerLayout
import com.galvilio.norleRix.ui.widget.skip_mode.ICMSkipModeSelectLayout
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.hasFitnessPermissions
import com.github.dalnebex.mvi.base.view.fragment.BaseFragment
import com.uber.autodispose.autoDisposable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home tab (ContainerFragment's tab 0): today's skip totals from the local records, the upload
 * of the records not yet on the server each time the tab shows, the banner of the app config's
 * advertising list and the skip-mode picker. The tab
 * keeps the rope state that the skip screens read: BaseApplication's isInitialized (the active
 * rope is connected) and language (that rope's mac). Each record the server took (events 53 and
 * 804) goes on to a connected Fitbit and Huawei Health, and the records of each upload (811) to a
 * bound Samsung Health and a connected Google Fit. A Huawei ID authorisation code (801), or the
 * refresh token of an expired sign-in (803), is traded for the token and the open id, which are
 * kept as the Huawei Health sign-in and saved (802).
 */
class MeasureNewFragment : BaseFragment<MeasureIntent, MeasureViewState>(), ICMSkipModeSelectLayout.OnSkipModeSelectListener {

    lateinit var mViewModel: MeasureViewModel

    lateinit var repository: SkipRepository

    private val intentSubject = PublishSubject.create<MeasureIntent>()

    private val connectListener = DeviceConnectListener { _, _ -> activity?.runOnUiThread { showConnectState() } }

    override fun e(): Int = R.layout.fragment_measure_new

    override fun intents(): Observable<MeasureIntent> = intentSubject.startWith(MeasureIntent.LoadSkipIntent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel.states().autoDisposable(b()).subscribe(RenderFunction(this))
        mViewModel.bindIntents(intents())
        view.findViewById<ICMSkipModeSelectLayout>(R.id.v_measure_skip_mode).setOnSkipModeSelectListener(this)
        // The config names no target for an entry, so a tap on one opens nothing.
        view.findViewById<ICMMeasureBannerLayout>(R.id.v_measure_banner).setOnAdvertisingClickListener {}
        showBanner()
        SkipDeviceManager.getManager().addConnectStateDelegate(connectListener)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        SkipDeviceManager.getManager().removeConnectStateDelegate(connectListener)
        view?.findViewById<ICMMeasureBannerLayout>(R.id.v_measure_banner)?.stopAutoScroll()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        showConnectState()
        intentSubject.onNext(MeasureIntent.StartMeasureIntent)
        intentSubject.onNext(MeasureIntent.SyncSkipIntent)
    }

    override fun render(state: MeasureViewState) {
        when (val event = state.uiEvent) {
            is UiEvent.GetTodaySkipSuccess -> showToday(event.list.filterIsInstance<RoomSkip>())
            is UiEvent.QueryNotSysSuccess -> intentSubject.onNext(
                MeasureIntent.UploadListIntent(event.list.filterIsInstance<RoomSkip>().toMutableList(), true)
            )
            is UiEvent.UpLoadSkipListSuccess -> intentSubject.onNext(MeasureIntent.StartMeasureIntent)
            is UiEvent.GetHuaweiTokenSuccess -> {
                BaseApplication.instance.huaweiResp = event.resp.copy(access_token_time = System.currentTimeMillis())
                intentSubject.onNext(MeasureIntent.GetHUAWEIOpenIDIntent(event.resp))
            }
            is UiEvent.GetHuaweiOpenIdSuccess -> {
                BaseApplication.instance.huaweiResp.open_id = event.resp.open_id
                EventBus.getDefault().post(MessageEvent(Constants.EventHUAWEIUploadSetting, -1))
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSynced(ev: MessageEvent) {
        // The main screen's first load, the app config with it, is in: its advertising list may be new.
        if (ev.code == Constants.EventRefreshWatchQrCodeEntrance) showBanner()
        if (ev.code == Constants.EventHUAWEIGetToken) intentSubject.onNext(MeasureIntent.GetHUAWEITokenIntent(ev.value as HUAWEIResp))
        val app = BaseApplication.instance
        if (ev.code == Constants.EventHUAWEIRefreshToken && app.isTokenExpired) {
            intentSubject.onNext(MeasureIntent.GetHUAWEITokenIntent(HUAWEIResp(refresh_token = app.huaweiResp.refresh_token)))
        }
        if (ev.code == Constants.EventSamsungHealthUploadData) {
            val list = (ev.value as List<*>).filterIsInstance<RoomSkip>()
            if (SpHelper.isSamsungBind()) SamsungSDKManager.getInstance().uploadSkipDataToSamsung(list)
            if (SpHelper.getBoolean("GoogleFitStatus") && hasFitnessPermissions(app, FitSyncWorker.fitnessOptions)) {
                FitSyncWorker(app).let { worker -> list.forEach(worker::performSync) }
            }
        }
        val skip = ev.value as? RoomSkip ?: return
        when (ev.code) {
            53 -> if (SpHelper.getBoolean("FitBitStatus")) intentSubject.onNext(MeasureIntent.SysToFitbitIntent(skip))
            804 -> if (BaseApplication.instance.isTokenValid) intentSubject.onNext(MeasureIntent.UpLoadHUAWEISkipDataIntent(skip))
            // A finished Skip Happy race: stored, then uploaded, as the records of the other sessions are.
            8889 -> intentSubject.onNext(MeasureIntent.UploadListIntent(mutableListOf(skip), false))
        }
    }

    private fun showBanner() {
        view?.findViewById<ICMMeasureBannerLayout>(R.id.v_measure_banner)?.setData(BaseApplication.instance.getAdvertisingList())
    }

    private fun showConnectState() {
        val app = BaseApplication.instance
        val mac = SpHelper.getDeviceActiveMac()
        app.isInitialized = SkipDeviceManager.getManager().isDeviceConnected(mac)
        if (app.isInitialized) app.language = mac
        view?.findViewById<ICMSkipModeSelectLayout>(R.id.v_measure_skip_mode)?.setConnectStatus(app.isInitialized)
    }

    /**
     * Opens the picked mode as the session detail's "again" does: the course list (4) and AI
     * skipping (5, free, after the camera permission) need no rope; the fixed trainings (3) and the
     * rope sessions (0 free, 1 timed, 2 counted: their targets are picked on the skip screen; 6
     * combination starts directly) need the active rope connected.
     */
    override fun onSkipModeSelected(skipSkipMode: Int) {
        val host = requireActivity()
        val app = BaseApplication.instance
        when {
            skipSkipMode == 4 -> CourseListActivity.start(host, Intent(host, CourseListActivity::class.java))
            skipSkipMode == 5 -> PermissionHelper(host).requestPermissions(SpHelper.getInt("sp_skip_ai_record_video_set") == 1, false) {
                if (PermissionHelper.isCameraPermissionGranted(host)) {
                    SkipAiSkipActivity.start(host, Intent(host, SkipAiSkipActivity::class.java).putExtra("type", 0).putExtra("value", 0))
                }
            }
            !app.isInitialized -> ToastUtil.showShortToast(
                StringResUtils.getStringWithFallback("no_connect", host, R.string.unConnectedMachineTranslatedString)
            )
            skipSkipMode == 3 -> SkipFixedTrainingListActivity.start(host, Intent(host, SkipFixedTrainingListActivity::class.java))
            SpHelper.getCommunicationSubType() == 1 -> SkipBCGuideActivity.start(host, Intent(host, SkipBCGuideActivity::class.java).putExtra("INTENT_SKIP_MODE", skipSkipMode))
            else -> SkipModeNewActivity.start(host, Intent(host, SkipModeNewActivity::class.java).putExtra("mac", app.language)
                .putExtra("type", if (skipSkipMode == 6) 8 else 7).putExtra("INTENT_SKIP_MODE", skipSkipMode)
                .putExtra("SKIP_DATA", RoomSkip().apply { mode = skipSkipMode }))
        }
    }

    private fun showToday(list: List<RoomSkip>) {
        val view = view ?: return
        view.findViewById<TextView>(R.id.tv_measure_today_count).text = list.sumOf { it.skip_count }.toString()
        view.findViewById<TextView>(R.id.tv_measure_today_minute).text = (list.sumOf { it.elapsed_time } / 60).toString()
        view.findViewById<TextView>(R.id.tv_measure_today_calorie).text =
            CalcUtil.roundPoint(list.sumOf { it.calories_burned }, 1).toString()
    }
}
