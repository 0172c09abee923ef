/*
 * Shows two device lists on one screen: Skip devices that arrive from the view model and BLE
 * devices read from SpHelper. User actions are pushed into four PublishSubjects, which intents()
 * merges and hands to mViewModel. The view model's states come back through render(). EventBus
 * events, many posted by this fragment to itself, drive list reloads, settings uploads and device
 * selection. selectCurrentDevice only acts once both the Skip-list flag and the BLE-ready flag are
 * set. The EventBus registration and the SkipDeviceManager listener are added in onViewCreated and
 * removed in onDestroyView.
 */
package com.galvilio.norleRix.ui.tab.mine.device

import app.actions.DeviceMgrIntent
import app.actions.DeviceMgrViewState
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.dalnebex.mvi.base.view.fragment.BaseFragment
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.DeviceLightSettingResult
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.scan.DeviceBindActivity
import com.galvilio.norleRix.utils.JsonUtil
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.UiUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.device_s2_setting.DeviceS2SettingResult
import com.uber.autodispose.AutoDispose
import app.core.DeviceChecks
import app.device.listener.DeviceEventListener
import app.device.listener.SkipDeviceManager
import devicemodel.DeviceInfo
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import devicedata.BodyData
import devicedata.WeightRecord
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.permission.PermissionRequest

/**
 * 我的设备列表页（Skip + BLE）。
 */
class DeviceManagerFragment : BaseFragment<DeviceMgrIntent, DeviceMgrViewState>() {

    companion object {
        const val TAG = "DeviceManagerFragment"
    }

    /**
     * BaseFragment inflates this layout, so it must contain every id looked up below, from
     * rcy_device_skip through pb_device_mgr and iv_device_ble_add.
     */
    override fun e(): Int = R.layout.fragment_device_mgr

    /**
     * This is lateinit and is never assigned in this class, so it must be set before onViewCreated
     * reads states and bindIntents, or an UninitializedPropertyAccessException is thrown.
     */
    lateinit var mViewModel: DeviceMgrViewModel

    /**
     * These are hot subjects: an intent pushed before the view model subscribes through intents()
     * is dropped, not buffered.
     */
    private val modifyNameSubject: PublishSubject<DeviceMgrIntent.ModifyNameIntent> = PublishSubject.create()
    private val settingSubject: PublishSubject<DeviceMgrIntent.SettingIntent> = PublishSubject.create()
    private val otaInfoSubject: PublishSubject<DeviceMgrIntent.DeviceGetOtaInfoIntent> = PublishSubject.create()
    private val initialSubject: PublishSubject<DeviceMgrIntent.InitialIntent> = PublishSubject.create()

    /**
     * Each getter calls findViewById on every access. They throw IllegalStateException whenever
     * requireView() has no view, such as before onViewCreated or after onDestroyView.
     */
    private val rcySkip: RecyclerView get() = requireView().findViewById(R.id.rcy_device_skip)
    private val rcyBle: RecyclerView get() = requireView().findViewById(R.id.rcy_device_ble)
    private val tvSkipNothing: TextView get() = requireView().findViewById(R.id.tv_device_skip_nothing)
    private val tvBleNothing: TextView get() = requireView().findViewById(R.id.tv_device_ble_nothing)

    /**
     * Both adapters are created on the first refreshSkipList or refreshBleList call, when the
     * RecyclerView has no adapter yet. Reading them earlier throws.
     */
    private lateinit var adapterSkip: DeviceManagerAdapter
    private lateinit var adapterBle: DeviceManagerAdapter

    /**
     * Only onMeasureResult has a body. Every other callback is deliberately a no-op.
     */
    private val deviceListener: DeviceEventListener = object : DeviceEventListener {
        override fun onDataReceived(device: ICDevice, data: WeightRecord) {}
        override fun onWeightUnitChanged(icDevice: ICDevice, icWeightUnit: ICConstant.ICWeightUnit) {}
        override fun onInfoReceived(device: ICDevice, data: BodyData) {}
        override fun onUpgradeStatus(icDevice: ICDevice?, icUpgradeStatus: ICConstant.ICUpgradeStatus?, i: Int) {}
        override fun onMeasureStep(icDevice: ICDevice, icMeasureStep: ICConstant.ICMeasureStep, o: Any) {}

        /** 设备信息返回后，拉取该设备的 OTA 信息 */
        override fun onMeasureResult(icDevice: ICDevice?, deviceInfo: DeviceInfo?) {
            icDevice?.let { icDeviceModel ->
                deviceInfo?.let {
                    LogHelper.logInfo(
                        TAG,
                        "onReceiveDeviceInfo()  mac: ${icDeviceModel.macAddr} firmwareVer:${it.firmwareVer} hardwareVer:${it.hardwareVer} model:${it.model}"
                    )
                    // This acts only when a cached OTA record exists for the mac and its model,
                    // firmware and hardware versions are all non-empty. The deviceInfo versions
                    // are only logged here and are not written into the cache.
                    SpHelper.getOtaInfo(icDeviceModel.getMacAddr())?.let { otaInfo ->
                        if (!TextUtils.isEmpty(otaInfo.strModel)
                            && !TextUtils.isEmpty(otaInfo.strFirmwareVer)
                            && !TextUtils.isEmpty(otaInfo.strHardwareVer)
                        ) {
                            // The refresh is posted before the remote request completes, so
                            // listeners first redraw from cached data. render posts the same event
                            // again after it saves the remote versions.
                            EventBus.getDefault().post(MessageEvent(Constants.EventRefreshOtaInfo, -1))
                            // The reply returns as DeviceGetOtaInfoSuccess in render, keyed by the
                            // response's mac.
                            otaInfoSubject.onNext(DeviceMgrIntent.DeviceGetOtaInfoIntent(otaInfo))
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onViewCreated safe.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The cast throws ClassCastException if the fragment is hosted by another activity.
        // mainActivity is needed by checkPermissionAndBind.
        mainActivity = activity as MainActivity
        SkipDeviceManager.getInstance().addDataDelegate(deviceListener)
        setupViews()

        // autoDisposable ends the subscription with scopeProvider. States are subscribed before
        // intents are bound, and intents() starts with InitialIntent, so binding sends the initial
        // intent at once.
        mViewModel.states.`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { viewState -> render(viewState) }
        mViewModel.bindIntents(intents())
    }

    private fun setupViews() {
        applyTexts()
        // Nested scrolling is turned off on both lists so they do not scroll on their own inside
        // the parent layout.
        rcySkip.isNestedScrollingEnabled = false
        rcyBle.isNestedScrollingEnabled = false

        val bgColor = ColorUtils.getColor(R.color.color_f2f2f2)

        // 空列表提示的圆角背景
        ViewHelper.setCornerBackground(bgColor, 8, tvSkipNothing, tvBleNothing)
        // The Skip header and the Skip empty-state text share this listener, and both open the
        // bind page in Skip mode.
        val enterDeviceManagementFunction = View.OnClickListener {
            isSkipMode = true
            checkPermissionAndBind()
        }
        requireView().findViewById<View>(R.id.rl_device_skip).setOnClickListener(enterDeviceManagementFunction)
        tvSkipNothing.setOnClickListener(enterDeviceManagementFunction)

        // This returns with no action while any BLE device is bound, so BLE binding starts only
        // from an empty BLE list. This matches iv_device_ble_add being shown only when the list is
        // empty.
        val enterDeviceManagement = View.OnClickListener {
            if (bleGroup.size > 0) return@OnClickListener
            isSkipMode = false
            checkPermissionAndBind()
        }
        requireView().findViewById<View>(R.id.rl_device_ble).setOnClickListener(enterDeviceManagement)
        tvBleNothing.setOnClickListener(enterDeviceManagement)
    }

    /** 设置标题与空列表文案 */
    private fun applyTexts() {
        requireView().findViewById<TextView>(R.id.tv_device_skip).text =
            StringResUtils.getTranslatedString(R.string.device_my_skip)
        requireView().findViewById<TextView>(R.id.tv_device_ble).text =
            StringResUtils.getTranslatedString(R.string.device_my_ble)
        tvSkipNothing.text = StringResUtils.getTranslatedString(R.string.device_nothing)
        tvBleNothing.text = StringResUtils.getTranslatedString(R.string.device_nothing)
    }

    /** 已有连接权限时直接进入绑定页，否则先申请权限 */
    private fun checkPermissionAndBind() {
        // A status of 200 opens the page directly. Any other status goes through
        // PermissionRequest, which opens the page only for a granted FUNCTION_CONNECT callback. A
        // denial does nothing.
        if (mainActivity.getPermissionStatus() == 200) {
            openBindPage()
            return
        }
        PermissionRequest.getInstance().request(mainActivity) { function, granted ->
            if ("FUNCTION_CONNECT" == function && granted) {
                openBindPage()
            }
        }
    }

    /** 拼装 View 意图流 */
    override fun intents(): Observable<DeviceMgrIntent> {
        // mergeArray interleaves all four subjects. startWith emits InitialIntent first on every
        // subscription.
        return Observable.mergeArray<DeviceMgrIntent>(
            modifyNameSubject, settingSubject, otaInfoSubject, initialSubject
        ).startWith(DeviceMgrIntent.InitialIntent)
    }

    /** 渲染 state */
    override fun render(state: DeviceMgrViewState) {
        // Only three UiEvent kinds are handled. The loading and error handling below runs for
        // every state.
        when (val uiEvent = state.uiEvent) {
            is DeviceMgrViewState.UiEvent.DeviceGetOtaInfoSuccess -> {
                // An early return here, from a null response or a missing cache entry, also skips
                // the progress-bar and error handling for this state.
                val otaResp = uiEvent.response ?: return
                val otaInfo = SpHelper.getOtaInfo(otaResp.mac) ?: return
                LogHelper.logInfo(TAG, "render() DeviceGetOtaInfoSuccess:otaResp$otaResp")
                otaInfo.strRemoteFirmwareVer = otaResp.firmware_ver
                otaInfo.strRemoteHardwareVer = otaResp.hardware_ver
                otaInfo.strOtaPath = otaResp.ota_path
                otaInfo.file_md5 = otaResp.file_md5
                // The remote firmware, hardware, path and md5 values are merged into the existing
                // record, which is saved back under the same mac.
                SpHelper.saveOtaInfo(otaResp.mac, otaInfo)
                EventBus.getDefault().post(MessageEvent(Constants.EventRefreshOtaInfo, -1))
            }
            is DeviceMgrViewState.UiEvent.InitialSuccess -> {
                // This flag is set before selectCurrentDevice, so selection can proceed if the BLE
                // flag is already set.
                isSkipListLoaded = true
                skipGroup.clear()
                // An empty list makes takeIf return null, so nothing is added. Unsupported types
                // are dropped: three items with one unsupported type leave skipGroup with two.
                uiEvent.items.takeIf { it.isNotEmpty() }?.forEach { roomBind ->
                    if (DeviceChecks.isSupportedType(roomBind.type)) {
                        skipGroup.add(roomBind)
                    }
                }
                selectCurrentDevice()
                refreshSkipList()
                // This fragment subscribes to this event, so onMessageEvent reloads and redraws
                // the BLE list on the main thread.
                EventBus.getDefault().post(MessageEvent(Constants.EventRefreshBLEList, -1))
                LogHelper.logInfo(TAG, "render InitialSuccess")
            }
            is DeviceMgrViewState.UiEvent.SettingSuccess -> {
                EventBus.getDefault().post(MessageEvent(Constants.EventDeviceLightSettingSend, -1))
                EventBus.getDefault().post(MessageEvent(199, -1))
            }
            else -> {}
        }
        // While loading, touches on the whole window are blocked and the spinner shows. A false
        // value re-enables touch and hides the spinner.
        requireView().findViewById<ContentLoadingProgressBar>(R.id.pb_device_mgr).visibility = when (state.isLoading) {
            true -> {
                UiUtils.setNotTouchable(requireActivity().window)
                View.VISIBLE
            }
            false -> {
                UiUtils.clearNotTouchable(requireActivity().window)
                View.GONE
            }
        }
        // A network error is shown for every state whose errors field is non-null.
        state.errors?.let {
            NetworkErrorHelper.showNetworkError(requireActivity(), it)
        }
    }

    private lateinit var mainActivity: MainActivity
    /**
     * skipGroup and bleGroup are the lists given to the adapters' constructors and to setNewData,
     * and they are cleared and refilled in place.
     */
    private val skipGroup: MutableList<RoomBind> = ArrayList()
    private val bleGroup: MutableList<RoomBind> = ArrayList()

    /** 绑定入口是否为 Skip 设备（否则为 BLE 设备） */
    private var isSkipMode = true

    /** Skip 设备列表是否已加载 */
    private var isSkipListLoaded = false

    /** 收到 7002 事件后置位，与 [isSkipListLoaded] 同时为真时才选中当前设备 */
    private var isBleListReady = false

    /** 从本地重新加载 BLE 设备列表 */
    fun loadBleDevices() {
        // The list is cleared and refilled rather than replaced, so it stays the same object that
        // was given to adapterBle.
        bleGroup.clear()
        bleGroup.addAll(SpHelper.getBindList())
    }

    /** 处理设备相关事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {
            // Code 127 triggers the S2 upload. Each upload reports back through settingSubject and
            // SettingSuccess.
            Constants.EventDeviceLightUploadSetting -> syncLightSettings()
            127 -> syncS2Settings()
            Constants.EventUpLoadDeviceActiveMacSetting -> {
                // The manager's active list is resynced before selection runs, because
                // saveRoomBind posts this event after each selection change.
                SkipDeviceManager.getInstance().addActiveDevicesRoomBind(skipGroup)
                selectCurrentDevice()
            }
            Constants.EventInitDeviceActiveMacSetting -> {
                isBleListReady = true
                selectCurrentDevice()
            }
            Constants.EventRefreshBLEList -> {
                // The heartbeat is re-armed, then the BLE list is reloaded from SpHelper and
                // redrawn, in that order.
                SkipDeviceManager.getInstance().addDeviceWatchHeart()
                loadBleDevices()
                refreshBleList()
            }
            // Code 7007 clears the Skip flag, so selectCurrentDevice does nothing until the next
            // InitialSuccess sets it again.
            7007 -> { isSkipListLoaded = false }
            else -> {}
        }
    }

    /** 刷新 Skip 列表及空状态 */
    private fun refreshSkipList() {
        val len = skipGroup.size
        val hasData = len > 0
        rcySkip.visibility = if (hasData) View.VISIBLE else View.GONE
        tvSkipNothing.visibility = if (hasData) View.GONE else View.VISIBLE
        // The first call builds the adapter and its click handling. Later calls only pass the same
        // list to setNewData.
        if (rcySkip.adapter == null) {
            adapterSkip = DeviceManagerAdapter(skipGroup).apply {
                onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                    when (view?.id) {
                        R.id.ll_parent -> openDetailPage(adapterSkip.getItem(position)!!)
                        R.id.ivDeviceManagerSelect -> {
                            val roomBind = adapterSkip.getItem(position)
                            // The confirm dialog appears only when the tapped device is not
                            // already the bound mac. Confirming calls saveRoomBind, and cancelling
                            // changes nothing.
                            if (roomBind != null && !SpHelper.isDeviceMac(roomBind.mac)) {
                                MaterialDialog(this@DeviceManagerFragment.context!!).show {
                                    title(text = StringResUtils.getTranslatedString(R.string.tips))
                                    message(
                                        R.string.device_select_tips,
                                        StringResUtils.getTranslatedString(R.string.device_select_tips)
                                    )
                                    positiveButton(R.string.confirm, StringResUtils.getTranslatedString(R.string.confirm)) {
                                        saveRoomBind(roomBind)
                                    }
                                    negativeButton(text = StringResUtils.getStringWithFallback("cancel", context, R.string.cancel))
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
            rcySkip.adapter = adapterSkip
        } else {
            adapterSkip.setNewData(skipGroup)
        }
    }

    /** 保存选中设备，同步 Skip 列表给 [SkipDeviceManager] 并发出 7001 事件 */
    fun saveRoomBind(roomBind: RoomBind) {
        // The choice is persisted first, then the manager gets the full Skip list, then the event
        // is posted. This fragment receives that event and reruns addActiveDevicesRoomBind and
        // selectCurrentDevice.
        SpHelper.saveRoomBind(roomBind)
        SkipDeviceManager.getInstance().addActiveDevicesRoomBind(skipGroup)
        EventBus.getDefault().post(MessageEvent(Constants.EventUpLoadDeviceActiveMacSetting, roomBind))
    }

    /** 提交本地灯光设置 */
    fun syncLightSettings() {
        val myApp = BaseApplication.getInstance()
        val roomSetting = RoomSetting()
        val lightSettings = mutableListOf<DeviceLightSettingResult>()
        // The map key is written into each stored result's mac field, which mutates the
        // application's objects, before the list is serialized. An empty map uploads an empty JSON
        // list.
        myApp.getLightSettings().forEach { entry ->
            val mac = entry.key
            val settingResult = entry.value
            settingResult.mac = mac
            lightSettings.add(settingResult)
        }
        roomSetting.content = JsonUtil.toJson3(lightSettings)
        roomSetting.uid = SpHelper.getUid2()
        roomSetting.suid = SpHelper.getMainId()
        roomSetting.name = "LIGHT_DEVICE_SETTING"
        // On success, render posts the light-setting-sent event.
        settingSubject.onNext(DeviceMgrIntent.SettingIntent(roomSetting))
    }

    /** 提交本地 S2 设备设置 */
    fun syncS2Settings() {
        val myApp = BaseApplication.getInstance()
        val roomSetting = RoomSetting()
        val deviceS2SettingResults = mutableListOf<DeviceS2SettingResult>()
        myApp.getS2Settings().forEach { entry ->
            val mac = entry.key
            val settingResult = entry.value
            settingResult.mac = mac
            deviceS2SettingResults.add(settingResult)
        }
        // This is serialized the same way as the light settings but tagged DEVICE_S2_SETTING so
        // the two uploads can be told apart.
        roomSetting.content = JsonUtil.toJson3(deviceS2SettingResults)
        roomSetting.uid = SpHelper.getUid2()
        roomSetting.suid = SpHelper.getMainId()
        roomSetting.name = "DEVICE_S2_SETTING"
        settingSubject.onNext(DeviceMgrIntent.SettingIntent(roomSetting))
    }

    /**
     * 两个加载标志都为真时，确保有选中的 Skip 设备：
     * 未找到选中项时默认选第一个，列表为空但本地仍有 mac 时清空选中。
     */
    fun selectCurrentDevice() {
        if (!isSkipListLoaded || !isBleListReady) return

        // With skipGroup [A, B] and a cached mac not found in it, the result is -1, so A is saved
        // and the list is redrawn. With an empty list and a non-empty cached mac, an empty
        // RoomBind is saved. With both empty, nothing changes.
        var selectedIndex = findSelectedIndex()
        if (selectedIndex == -1) {
            if (skipGroup.size > 0) {
                saveRoomBind(skipGroup[0])
                refreshSkipList()
            } else {
                if (!TextUtils.isEmpty(SpHelper.getBindMac())) { // 兜底
                    saveRoomBind(RoomBind())
                }
            }
        } else {
            refreshSkipList()
        }
    }

    /** 在 Skip 列表中找选中项，本地无缓存 mac 或未找到返回 -1 */
    fun findSelectedIndex(): Int {
        // This is a linear scan, and the first matching mac wins if there are duplicates.
        val mac = SpHelper.getBindMac()
        if (!TextUtils.isEmpty(mac) && skipGroup.isNotEmpty()) {
            skipGroup.forEachIndexed { index, bind ->
                if (bind.mac == mac) return index
            }
        }
        return -1
    }

    /** 打开设备绑定页 */
    private fun openBindPage() {
        val intent = Intent(requireActivity(), DeviceBindActivity::class.java)
        // isSkipMode holds the value set by the last entry that was tapped, so the bind page knows
        // which list it is binding for.
        intent.putExtra("INTENT_IS_SKIP", isSkipMode)
        DeviceDetailActivity.start(requireActivity(), intent)
    }

    /** 打开设备详情页（RoomBind 通过 Intent extra 传递） */
    private fun openDetailPage(roomBind: RoomBind) {
        val intent = Intent(requireActivity(), DeviceDetailActivity::class.java)
        // This putExtra overload compiles only because RoomBind is Parcelable or Serializable.
        intent.putExtra("room_bind", roomBind)
        DeviceDetailActivity.start(requireActivity(), intent)
    }

    /** 刷新 BLE 设备列表及空状态 */
    fun refreshBleList() {
        val len = bleGroup.size
        val hasData = len > 0
        rcyBle.visibility = if (hasData) View.VISIBLE else View.GONE
        tvBleNothing.visibility = if (hasData) View.GONE else View.VISIBLE
        // The add icon is visible only when no BLE device is bound.
        requireView().findViewById<View>(R.id.iv_device_ble_add).visibility = if (hasData) View.GONE else View.VISIBLE
        if (rcyBle.adapter == null) {
            adapterBle = DeviceManagerAdapter(bleGroup).apply {
                onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                    if (view?.id == R.id.ll_parent) {
                        MaterialDialog(requireContext()).show {
                            title(text = StringResUtils.getStringWithFallback("tips", context, R.string.tips))
                            message(
                                R.string.device_unbind_tips,
                                StringResUtils.getTranslatedString(R.string.device_unbind_tips)
                            )
                            positiveButton(R.string.confirm, StringResUtils.getStringWithFallback("confirm", context, R.string.confirm)) {
                                // The item is looked up by position at confirm time. A null item
                                // skips the removal.
                                val bindInfo = adapterBle.getItem(position)
                                bindInfo?.let {
                                    // The bind is removed from storage and from the manager. The
                                    // refresh event then makes this fragment reload bleGroup from
                                    // SpHelper.
                                    SpHelper.removeBind(it)
                                    SkipDeviceManager.getInstance().removeDevice(it.mac)
                                    EventBus.getDefault().post(MessageEvent(Constants.EventRefreshBLEList, -1))
                                    EventBus.getDefault().post(MessageEvent(Constants.EventRefreshBLEDeviceRemove, -1))
                                }
                            }
                            negativeButton(text = StringResUtils.getStringWithFallback("cancel", context, R.string.cancel))
                        }
                    }
                }
            }
            rcyBle.adapter = adapterBle
        } else {
            adapterBle.setNewData(bleGroup)
        }
    }

    override fun onDestroyView() {
        LogHelper.logInfo(TAG, "onDestroyView()")
        // The listener is removed and EventBus is unregistered before super.onDestroyView, because
        // the view getters and handlers here throw once the view is gone.
        SkipDeviceManager.getInstance().removeDataDelegate(deviceListener)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }
}
