/*
 * Runs a device scan screen that lists nearby devices the user can bind or add. Scanning goes
 * through SkipDeviceManager: initSdkAndStartScan either starts a scan or initialises the SDK, and
 * the init and Bluetooth-state listeners then start or stop scanning. Each scan result is
 * filtered, de-duplicated by MAC in foundMacs and kept in devices, sorted by signal strength,
 * which the adapter shows. A tap either sends a BindDevice intent to the view model or saves the
 * device locally and closes. render handles the bind result, and a 30 second timer ends each scan.
 */
package com.galvilio.norleRix.ui.scan

import devicebind.DeviceScanIntent
import app.devicebind.DeviceScanViewState
import core.SkipDeviceChecker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.device.listener.BleStateListener
import app.device.listener.BooleanFlagListener
import app.device.listener.RoomDeviceListener
import app.device.listener.SkipDeviceManager
import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.galvilio.icdevicemanager.model.other.ICConstant
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.SizeUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.ui.feedback.FeedbackNewActivity
import com.galvilio.norleRix.ui.tab.mine.device.DeviceDetailActivity
import com.galvilio.norleRix.utils.BluetoothUtil
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.toJson3
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.uber.autodispose.AutoDispose
import app.theme.ThemeManager
import popup.PopupHelper
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlin.math.abs
import org.greenrobot.eventbus.ThreadMode

/**
 * 设备绑定页面
 * - 扫描并列表可绑定设备
 * - 点击设备进行绑定
 */
class DeviceBindActivity : BaseActivity<DeviceScanIntent, DeviceScanViewState>() {
    // UI事件流
    private val intentSubject: PublishSubject<DeviceScanIntent.BindDevice> = PublishSubject.create()

    private val layoutId: Int = R.layout.act_device_bind

    /**
     * The two scan states are markers that the code only compares with each other and with
     * scanState.
     */
    private val stateScanning: Int = 101

    private val stateIdle: Int = 102

    private val scanTimeoutMillis: Long = 30_000L

    /**
     * Starts as scanning, so the first updateScanUi call in initViews shows the searching layout
     * before any scan has begun.
     */
    private var scanState: Int = stateScanning

    /**
     * The adapter gets this same list, both when it is built and through setNewData. Scan results
     * add to it or replace entries, and it is re-sorted by descending rssi after each change.
     */
    private val devices = ArrayList<RoomDevice>()

    private var adapter: DeviceBindAdapter? = null

    private var countDownTimer: CountDownTimer? = null

    private var rotateAnimator: ObjectAnimator? = null

    private var dialog: MaterialDialog? = null

    private var helpPopup: PopupHelper? = null

    private var selectedDevice: RoomDevice? = null

    /**
     * Holds MACs that are already handled: the list from InitialSuccess plus every MAC added from
     * a scan. A MAC found here sends a scan result down the update path instead of adding a new
     * row.
     */
    private val foundMacs: ArrayList<String> = ArrayList()

    /**
     * Stays true only until the first accepted scan result, so only that first result refreshes
     * the scan UI from the listener.
     */
    private var shouldRefreshList: Boolean = true

    /**
     * This flag and the two below are read from intent extras in onCreate. The defaults are true,
     * false and false.
     */
    private var autoBindMode: Boolean = true

    private var skipBaseState: Boolean = false

    private var noGoDeviceDetail: Boolean = false

    lateinit var mViewModel: DeviceScanViewModel

    override fun A() = layoutId

    /**
     * Tints the search icons and texts with the theme colour. It gives the search-again button a
     * stroked background built from the theme colour and 18 dp and 1 dp sizes converted to pixels.
     */
    override fun applyTheme() {
        super.applyTheme()

        val themeColor = ThemeManager.getThemeColor()

        val searchIcon = findViewById<ImageView>(R.id.iv_bind_search)
        val searchAgainIcon = findViewById<ImageView>(R.id.iv_bind_search_again)
        ViewHelper.tintImageViews(themeColor, searchIcon, searchAgainIcon)

        val searchingText = findViewById<TextView>(R.id.tv_bind_searching)
        val searchAgainText = findViewById<TextView>(R.id.tv_bind_search_again)
        ViewHelper.setTextColors(ThemeManager.getThemeColor(), searchingText, searchAgainText)

        val searchAgainLayout = findViewById<LinearLayoutCompat>(R.id.ll_bind_search_again)
        searchAgainLayout.background =
            ViewHelper.createStrokedDrawable(
                ThemeManager.getThemeColor(),
                0,
                SizeUtils.dp2px(18f).toFloat(),
                SizeUtils.dp2px(1f),
            )
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }

        // The help menu button is shown only in auto-bind mode. In the other mode it keeps its
        // layout state and gets no click handler.
        if (autoBindMode) {
            findViewById<QMUIRadiusImageView>(R.id.tool_bar_img2).visibility = View.VISIBLE
            findViewById<QMUIRadiusImageView>(R.id.tool_bar_img2).setImageResource(R.drawable.svg_question)
            findViewById<QMUIRadiusImageView>(R.id.tool_bar_img2).setOnClickListener { showHelpPopup() }
        }

        applyTexts()

        findViewById<LinearLayoutCompat>(R.id.ll_bind_search_again).setOnClickListener {
            // If Bluetooth is on, it rescans at once. If not, it asks the system to turn Bluetooth
            // on. That request can only be made below Android 12 or once BLUETOOTH_CONNECT is
            // granted; otherwise it asks for that permission first.
            if (BluetoothUtil.isBluetoothEnabled(this)) {
                initSdkAndStartScan()
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.BLUETOOTH_CONNECT,
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    startActivityForResult(enableBtIntent, 997)
                } else {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.BLUETOOTH_CONNECT), 997)
                }
            }
        }

        updateScanUi()
        setupRecyclerView()
    }

    /**
     * The first call sets the layout manager and builds the adapter over devices. Later calls,
     * made for each accepted scan result, only hand the same list to setNewData to redraw it.
     */
    private fun setupRecyclerView() {
        if (findViewById<RecyclerView>(R.id.rcy_bind_device).adapter == null) {
            findViewById<RecyclerView>(R.id.rcy_bind_device).layoutManager = LinearLayoutManager(this)
            adapter =
                DeviceBindAdapter(devices).apply {
                    setOnItemClickListener { adapter, _, position ->
                        selectedDevice = (adapter.getItem(position) as RoomDevice).clone()
                        // Auto-bind mode sends the device to the view model, and the answer comes
                        // back through render as DevBindSuccess. In the other mode the device is
                        // saved to local storage, a list-refresh event is posted and the screen
                        // closes without a server bind.
                        if (autoBindMode) {
                            intentSubject.onNext(DeviceScanIntent.BindDevice(selectedDevice!!))
                        } else {
                            LogHelper.logInfo(logTag, "bind watch:${selectedDevice!!.toJson3()}")

                            SpHelper.addDeviceBLEToListByDevice(selectedDevice!!)
                            EventBus.getDefault().post(MessageEvent(Constants.EventRefreshBLEList, -1))
                            finish()
                        }
                    }
                }
            findViewById<RecyclerView>(R.id.rcy_bind_device).adapter = adapter
        } else {
            adapter!!.setNewData(devices)
        }
    }

    /**
     * The title, the connect notice and the notice body switch between the general device strings
     * and the scale strings, based on autoBindMode.
     */
    private fun applyTexts() {
        findViewById<QMUIAlphaTextView>(R.id.toolbar_title).text = StringResUtils.getTranslatedString(if (autoBindMode) R.string.find_devices else R.string.device_title_bind_connect)

        findViewById<TextView>(R.id.tv_bind_searching).text = StringResUtils.getTranslatedString(R.string.device_searching)
        findViewById<TextView>(R.id.tv_bind_search_again).text = StringResUtils.getTranslatedString(R.string.device_search_again)
        findViewById<TextView>(R.id.tv_bind_connect_notice).text = StringResUtils.getTranslatedString(if (autoBindMode) R.string.device_to_box_result else R.string.scale_device_to_box_result)
        findViewById<TextView>(R.id.tv_bind_notice_title).text = StringResUtils.getTranslatedString(R.string.device_not_found)

        findViewById<TextView>(R.id.tv_bind_notice_content).text = StringResUtils.getTranslatedString(if (autoBindMode) R.string.device_to_box else R.string.scale_device_to_box)
        // Lets a long notice body scroll inside its TextView.
        findViewById<TextView>(R.id.tv_bind_notice_content).movementMethod = ScrollingMovementMethod.getInstance()
    }

    /**
     * Shows one of three layouts. While scanning, the searching text, spinning icon and notice
     * body are visible. When idle with results, the connect notice and search-again button show
     * and the spin stops. When idle with nothing found, the completed text, the not-found title
     * and body, and the finished icon appear.
     */
    private fun updateScanUi() {
        val isScanning = scanState == stateScanning
        val hasFound = devices.size > 0
        findViewById<TextView>(R.id.tv_bind_searching).setVisibility(if (!isScanning && hasFound) View.GONE else View.VISIBLE)
        findViewById<TextView>(R.id.tv_bind_connect_notice).setVisibility(if (hasFound) View.VISIBLE else View.GONE)
        findViewById<TextView>(R.id.tv_bind_notice_title).setVisibility(if (!isScanning && !hasFound) View.VISIBLE else View.GONE)
        findViewById<TextView>(R.id.tv_bind_notice_content).setVisibility(if (hasFound) View.GONE else View.VISIBLE)
        findViewById<LinearLayoutCompat>(R.id.ll_bind_search_again).setVisibility(if (isScanning) View.GONE else View.VISIBLE)
        findViewById<TextView>(R.id.tv_bind_searching).text =
            StringResUtils.getTranslatedString(if (isScanning || hasFound) R.string.device_searching else R.string.device_search_completed)

        if (isScanning || hasFound) {
            findViewById<ImageView>(R.id.iv_bind_search).setImageResource(R.drawable.scanning_default)
            // startRotation builds the animator and starts it. The animator is created once and
            // then reused, started and ended on later calls.
            if (rotateAnimator == null) {
                rotateAnimator = findViewById<ImageView>(R.id.iv_bind_search).startRotation(1500)
            }
            if (isScanning) {
                if (!rotateAnimator!!.isRunning) {
                    rotateAnimator!!.start()
                }
            } else if (rotateAnimator!!.isRunning) {
                rotateAnimator!!.end()
            }
        } else {
            rotateAnimator?.end()
            findViewById<ImageView>(R.id.iv_bind_search).setImageResource(R.drawable.scanning_finish)
        }
    }

    /**
     * Handles the single ui event in the state. The also block then runs for every state,
     * including a null event: it shows or hides the progress bar and reports any network errors.
     */
    override fun render(state: DeviceScanViewState) =
        when (state.uiEvent) {
            is DeviceScanViewState.UiEvent.InitialSuccess -> {
                // Seeded MACs count as already seen. Because devices has no row for them,
                // updateExistingDevice returns false, so scan results with these MACs never appear
                // in the list.
                foundMacs.addAll(state.uiEvent.macList.list)
                // If an auto-bind is already in progress, it shows the connecting dialog instead
                // of scanning. Scanning resumes from onMessageEvent.
                if (SpHelper.getBoolean("IS_AUTO_BIND_DEVICE_ING")) {
                    showConnectingDialog()
                } else {
                    initSdkAndStartScan()
                }
            }

            is DeviceScanViewState.UiEvent.DevBindSuccess -> {
                // Marks the new binding active and posts the related events. It also registers the
                // MAC as active with the manager, remembers customer-bound device names, and opens
                // the device detail page unless told not to before closing.
                val newBind = state.uiEvent.roomBind
                SpHelper.setDeviceActive(newBind)
                EventBus.getDefault().post(MessageEvent(Constants.EventUpLoadDeviceActiveMacSetting, newBind))
                LogHelper.logInfo(logTag, "render() DevBindSuccess ")
                ToastUtil.showShortToast(StringResUtils.getStringWithFallback("bind_succeseful", this, R.string.str_success))
                SkipDeviceManager.manager.addActiveDevices(mutableListOf(newBind.mac))
                EventBus.getDefault().post(MessageEvent(Constants.EventBindSuccess, newBind))
                EventBus.getDefault().post(MessageEvent(5657, -1))
                if (SpHelper.isContainCustomerBindDevice(newBind.name)) {
                    SpHelper.putLastCustomerBindDevice(newBind.name)
                }
                if (!noGoDeviceDetail) openDeviceDetail(newBind)
                finish()
            }

            null -> Unit
        }.also {
            findViewById<ContentLoadingProgressBar>(R.id.pb_scan).visibility = if (state.isLoading) View.VISIBLE else View.GONE
            state.errors?.let { NetworkErrorHelper.showNetworkError(this, it) }
        }

    /**
     * Spins the view from 0 to 360 degrees at a constant rate and repeats without end. The
     * animator starts right away, and a null receiver gives null.
     */
    private fun ImageView?.startRotation(nDuration: Int = 1500): ObjectAnimator? {
        if (this == null) {
            return null
        }
        return ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
            duration = nDuration.toLong()
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            start()
        }
    }

    /**
     * A modal connecting dialog with a spinning icon. Tapping outside does nothing, while
     * cancelling it, for example with back, finishes the activity. Any dialog already showing is
     * dismissed first, and the window is sized to 240 by 111 dp after show().
     */
    private fun showConnectingDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_connecting, null)
        if (dialog != null && dialog!!.isShowing) dialog?.dismiss()
        val tv_result = view.findViewById<TextView>(R.id.tv_connecting_title)
        val ivBindAutoLoading = view.findViewById<ImageView>(R.id.pull_end_iv)
        val themeColor = ThemeManager.getThemeColor()
        ViewHelper.tintImageViews(themeColor, ivBindAutoLoading)
        tv_result.text = StringResUtils.getTranslatedString(R.string.device_auto_bind)

        ivBindAutoLoading.startRotation()
        dialog = MaterialDialog(this).apply {
            setContentView(view)
            setOnCancelListener { finish() }
            cancelOnTouchOutside(false)
            show()
            window!!.attributes =
                window.attributes.apply {
                    width = SizeUtils.dp2px(240f)
                    height = SizeUtils.dp2px(111f)
                }
        }
    }

    /**
     * A 125 dp wide drop-down under the toolbar help icon. It links to the help page and to the
     * feedback page, and each link closes the popup after launching its page.
     */
    private fun showHelpPopup() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_help, null)
        val txt1 = view.findViewById<TextView>(R.id.tv_txt1)
        val txt2 = view.findViewById<TextView>(R.id.tv_txt2)
        txt1.text = StringResUtils.getTranslatedString(R.string.help)
        txt2.text = StringResUtils.getTranslatedString(R.string.feedback)

        txt1.setOnClickListener {
            DeviceBindHelpActivity.start(this)
            helpPopup?.dismiss()
        }
        txt2.setOnClickListener {
            FeedbackNewActivity.start(this)
            helpPopup?.dismiss()
        }

        // Dismisses any earlier popup before building a new one, so repeated taps do not stack
        // popups.
        helpPopup?.dismiss()
        helpPopup =
            PopupHelper.PopupBuilder(this)
                .setContentView(view)
                .setSize(SizeUtils.dp2px(125f), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(false)
                .setTouchable(true)
                .build()
                .showAsDropDown(findViewById<QMUIRadiusImageView>(R.id.tool_bar_img2), 0, 0)
    }

    /**
     * Cancels any running timer first, so each scan gets a fresh 30 seconds. Ticks every 10
     * seconds only log. When it finishes, it stops the scan and switches the UI to idle.
     */
    private fun startCountDownTimer() {
        countDownTimer?.cancel()
        countDownTimer =
            object : CountDownTimer(scanTimeoutMillis, 10_000) {
                override fun onTick(millisUntilFinished: Long) = LogHelper.logInfo(logTag, "startCountDownTimer onTick:$millisUntilFinished")

                override fun onFinish() {
                    LogHelper.logInfo(logTag, "startCountDownTimer onFinish")
                    SkipDeviceManager.manager.stopScan2()
                    scanState = stateIdle
                    updateScanUi()
                }
            }
        countDownTimer!!.start()
    }

    /**
     * Passes the binding to the detail page under the "room_bind" extra.
     */
    private fun openDeviceDetail(roomBind: RoomBind) {
        val it = Intent(this, DeviceDetailActivity::class.java)
        it.putExtra("room_bind", roomBind)
        DeviceDetailActivity.start(this, it)
    }

    /**
     * When the SDK is not ready, this only starts initialisation. The scan then starts from
     * bindStateListener when the init callback reports true, which is why registerListeners must
     * run before this is first called.
     */
    private fun initSdkAndStartScan() {
        if (SkipDeviceManager.manager.isSdkInited()) {
            LogHelper.logInfo(logTag, "initSDKAndStartScan is true")
            startScan()
        } else {
            LogHelper.logInfo(logTag, "initSDKAndStartScan is false")
            SkipDeviceManager.manager.initSDK(this)
        }
    }

    /**
     * The result delegate is set and the timeout started before the scan begins, so no early
     * result or timeout is missed.
     */
    private fun startScan() {
        LogHelper.logInfo(logTag, "startScan")
        SkipDeviceManager.manager.setScanDelegate(scanResultListener)
        startCountDownTimer()
        scanState = stateScanning
        updateScanUi()
        SkipDeviceManager.manager.startScan2()
    }

    private val scanResultListener =
        object : RoomDeviceListener {
            override fun onRoomDeviceUpdated(scanResult: RoomDevice) {
                LogHelper.logInfo(logTag, "scanResult:${scanResult.mac}")
                // Auto-bind mode needs SkipDeviceChecker.isSkipDevice to accept the type. The
                // other mode needs device_type equal to 300. When skipBaseState is set,
                // isSkipBaseDevice must also accept the result in either mode.
                if ((!autoBindMode || SkipDeviceChecker.isSkipDevice(scanResult.device_type)) && (!skipBaseState || SkipDeviceChecker.isSkipBaseDevice(scanResult)) && (autoBindMode || scanResult.device_type == 300)) {
                    // A known MAC that is not replaced returns early, which skips the sort and the
                    // list refresh.
                    if (foundMacs.contains(scanResult.mac)) {
                        if (!updateExistingDevice(scanResult)) return
                    } else {
                        foundMacs.add(scanResult.mac)
                        devices.add(scanResult)
                    }
                    devices.sortByDescending { it.rssi }
                    setupRecyclerView()

                    if (shouldRefreshList) {
                        updateScanUi()
                        shouldRefreshList = false
                    }
                }
            }
        }

    // Replaces a known device only when its signal strength changed by more than 20
    private fun updateExistingDevice(scanResult: RoomDevice?): Boolean {
        // Returns true only when the MAC is non-empty, already in devices and the rssi moved by
        // more than 20. For example, a stored -70 followed by a new -45 differs by 25, so the row
        // is replaced. A new -60 differs by 10 and is ignored.
        scanResult ?: return false
        val scannedMac = scanResult.mac
        if (TextUtils.isEmpty(scannedMac)) {
            return false
        }
        val foundIndex = devices.indexOfFirst { scannedMac == it.mac }

        if (foundIndex != -1 && abs(scanResult.rssi - devices[foundIndex].rssi) > 20) {
            devices[foundIndex] = scanResult
            return true
        }

        return false
    }

    /**
     * Registered as the SDK init delegate. A true flag starts the scan; the error flag is not
     * used.
     */
    private val bindStateListener =
        object : BooleanFlagListener {
            override fun onFlagsChanged(
                flag: Boolean,
                error: Boolean,
            ) {
                if (flag) startScan()
            }
        }

    /**
     * Bluetooth turning on restarts the init-or-scan path. Turning off stops the scan and shows
     * the idle layout right away, without waiting for the timer.
     */
    private val bleStateListener =
        object : BleStateListener {
            override fun onBleStateChanged(bleState: ICConstant.ICBleState) {
                if (bleState == ICConstant.ICBleState.ICBleStatePoweredOn) {
                    initSdkAndStartScan()
                } else if (bleState == ICConstant.ICBleState.ICBleStatePoweredOff) {
                    SkipDeviceManager.manager.stopScan2()
                    scanState = stateIdle
                    updateScanUi()
                }
            }
        }

    private fun registerListeners() {
        SkipDeviceManager.manager
            .addInitDelegate(bindStateListener)
        SkipDeviceManager.manager
            .addBleStateDelegate(bleStateListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The theme is set before super.onCreate so the views are inflated with it.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        autoBindMode = intent.getBooleanExtra("INTENT_IS_SKIP", true)
        skipBaseState = intent.getBooleanExtra("INTENT_IS_SKIP_BASE_ST", false)
        noGoDeviceDetail = intent.getBooleanExtra("INTENT_IS_NO_GO_DEVICE_DETAIL", false)
        // Listeners are registered before the view model subscription below, so the init callback
        // is in place before render can trigger initSDK.
        registerListeners()

        initViews()
        // State updates are disposed through AutoDispose with the activity's provider. Intents are
        // wired after that, so the state subscription exists before the first intent is processed.
        mViewModel.state
            .`as`(AutoDispose.autoDisposable(provider))
            .subscribe { state -> render(state) }
        mViewModel.subscribeIntents(intentStream())
    }

    /**
     * Emits BindIdle first, then every BindDevice sent by item taps.
     */
    override fun intentStream(): Observable<DeviceScanIntent> =
        Observable.mergeArray<DeviceScanIntent>(intentSubject)
            .startWith(DeviceScanIntent.BindIdle)

    /**
     * Clears the auto-bind-in-progress flag, stops scanning, removes both delegates and releases
     * the timer and popup. This undoes the registrations made in onCreate and by startScan.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Resets the flag so a later visit scans instead of showing the connecting dialog.
        SpHelper.putBoolean("IS_AUTO_BIND_DEVICE_ING", false)
        SkipDeviceManager.manager.stopScan2()
        SkipDeviceManager.manager
            .removeInitDelegate(bindStateListener)
        SkipDeviceManager.manager
            .removeBleStateDelegate(bleStateListener)
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        if (helpPopup != null) {
            helpPopup!!.dismiss()
            helpPopup = null
        }
    }

    /**
     * Runs on the main thread. For the matching event code it closes the connecting dialog, opens
     * the detail page when the event carries a RoomBind, and then resumes scanning.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        if (messageEvent.code == 1111) {
            if (dialog != null) {
                dialog!!.dismiss()
            }
            if (messageEvent.value != null && messageEvent.value is RoomBind) {
                openDeviceDetail(messageEvent.value as RoomBind)
            }
            LogHelper.logInfo(logTag, "EventAutoBindDeviceChange " + (messageEvent.value != null))
            initSdkAndStartScan()
        }
    }

    /**
     * Starts the intent exactly as given; the caller must set the class and any mode extras.
     */
    companion object Launcher {
        fun start(
            activity: FragmentActivity,
            intent: Intent,
        ) {
            activity.startActivity(intent)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Rescans only when the result matches Constants.BlueToothReqCodeByScan and the user
        // agreed.
        if (requestCode == Constants.BlueToothReqCodeByScan &&
            resultCode == Activity.RESULT_OK
        ) {
            initSdkAndStartScan()
        }
    }
}
