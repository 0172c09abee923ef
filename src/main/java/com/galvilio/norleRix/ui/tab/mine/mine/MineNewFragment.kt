package com.galvilio.norleRix.ui.tab.mine.mine

import app.actions.DeviceMgrIntent
import app.actions.DeviceMgrRepository
import app.actions.DeviceMgrViewState
import app.actions.DeviceMgrLocalDataSource
import app.report.ReportBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.device.listener.DeviceEventListener
import app.device.listener.SkipDeviceManager
import app.permission.PermissionRequest
import app.core.DeviceChecks
import app.statistic.StatisticChartManager
import app.theme.ThemeManager
import app.theme.CityThemeManager
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.dalnebex.mvi.base.view.fragment.BaseFragment
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.DeviceLightSettingResult
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.entity.skip_together.SkipTogetherBindInfo
import com.galvilio.norleRix.entity.skip_together.SkipTogetherClassInfo
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.scan.DeviceBindActivity
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.ui.tab.ContainerFragment
import com.galvilio.norleRix.ui.tab.mine.bind_together.BindTogetherClassActivity
import com.galvilio.norleRix.ui.tab.mine.device.DeviceDetailActivity
import com.galvilio.norleRix.ui.tab.mine.device.DeviceManagerAdapter
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrViewModel
import com.galvilio.norleRix.ui.tab.mine.report.ICAReportDateActivity
import com.galvilio.norleRix.ui.tab.mine.setting.MineSettingActivity
import com.galvilio.norleRix.ui.userinfo.ICAUserInfoEditActivity
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.JsonModel
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.ScreenHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.UiUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.device_s2_setting.DeviceS2SettingResult
import com.galvilio.norleRix.utils.statistic.StatisticManager
import com.qmuiteam.qmui.kotlin.onClick
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit
import kotlinx.android.synthetic.main.fragment_device_new.*
import org.greenrobot.eventbus.ThreadMode
import devicedata.BodyData
import devicedata.WeightRecord
import devicemodel.DeviceInfo
import java.util.ArrayList

class MineNewFragment : BaseFragment<DeviceMgrIntent, DeviceMgrViewState>() {

    private val skipClassInfoSubject = PublishSubject.create<DeviceMgrIntent.GetSkipTogetherClassInfoIntent>()
    private val modifyNameSubject = PublishSubject.create<DeviceMgrIntent.ModifyNameIntent>()
    private val settingSubject = PublishSubject.create<DeviceMgrIntent.SettingIntent>()
    private val otaInfoSubject = PublishSubject.create<DeviceMgrIntent.DeviceGetOtaInfoIntent>()
    private val studentListSubject = PublishSubject.create<DeviceMgrIntent.GetSkipTogetherMacStudentListIntent>()

    companion object {}

    override fun e(): Int {
        return R.layout.fragment_device_new
    }

    private var isDeviceActiveSettingInit = false
    private var isDeviceListInit = false
    private var skipDevices: MutableList<RoomBind> = ArrayList()
    private var bleDevices: MutableList<RoomBind> = ArrayList()
    private var isSkipTab = true
    private var suspendHeaderMaxHeight = 0
    private var suspendHeaderStartHeight = 0
    private var lastUpdateTime: Long = 0
    private var lastSkipRefreshTime: Long = 0
    private val statisticManager = StatisticManager.getInstance()

    override fun f() {
        super.f()

        iv_bg_top.let {
            CityThemeManager.getInstance().loadTopBackground(it)
        }

        val tintColor = ThemeManager.getThemeColor()
        ViewHelper.tintImageViews(
            tintColor,
            iv_mine_setting,
            iv_mine_watch_scan,
            iv_mine_suspend_setting,
            iv_mine_suspend_watch_scan,
            iv_mine_go,
            iv_device_skip_icon,
            iv_device_skip_add,
            iv_device_ble_icon,
            iv_device_ble_add
        )

        ViewHelper.setCornerBackground(ThemeManager.getThemeLightColor(), 13, ll_device_skip_add, ll_device_ble_add)

        val textColor = ThemeManager.getThemeColor()
        ViewHelper.setTextColors(
            textColor,
            tv_mine_name,
            tv_mine_account,
            tv_device_skip_add,
            tv_device_ble_add
        )

        v_statistic_total_layout.setShareMode(false)

        refreshSkipList()

        refreshBleList()

        sv_mine.setBackgroundColor(ThemeManager.getThemeBgColor())

        val lpBottom = ll_bottom.layoutParams as RelativeLayout.LayoutParams
        lpBottom.topMargin = (ScreenUtils.getScreenWidth() * CityThemeManager.getInstance().getTopMarginRatio()).toInt()
        ll_bottom.layoutParams = lpBottom

        refreshUserInfo()

        view_report_button_weekly.updateValue()
        view_report_button_monthly.updateValue()
    }

    private fun initView() {
        applyTexts()
        rcy_device_skip.isNestedScrollingEnabled = false
        rcy_device_ble.isNestedScrollingEnabled = false
        rl_device_skip.setOnClickListener(this::onSkipDeviceTabClick)
        tv_device_skip_nothing.setOnClickListener(this::onSkipDeviceTabClick)
        rl_device_ble.setOnClickListener(this::onBleDeviceTabClick)
        tv_device_ble_nothing.setOnClickListener(this::onBleDeviceTabClick)

        ViewHelper.setCornerBackground(Color.WHITE, 8, ll_device_skip, ll_device_ble)

        initStatusBar()

        v_statistic_total_layout.setOnClickShareListener(this::onShareClick)
        v_statistic_total_layout.setData(statisticManager.totalStatistic)

        view_report_button_weekly.onClick {
            if (StatisticChartManager.getInstance().isCalculated) {
                val intent = Intent(mainActivity, ICAReportDateActivity::class.java)
                intent.putExtra(
                    "value",
                    ReportBuilder.getInstance().lastWeekReport
                )
                ICAReportDateActivity.launch(mainActivity, intent)
            }
        }
        view_report_button_monthly.onClick {
            if (StatisticChartManager.getInstance().isCalculated) {
                val intent = Intent(mainActivity, ICAReportDateActivity::class.java)
                intent.putExtra(
                    "value",
                    ReportBuilder.getInstance().lastMonthReport
                )
                ICAReportDateActivity.launch(mainActivity, intent)
            }
        }

    }

    lateinit var mViewModel: DeviceMgrViewModel

    lateinit var repository: DeviceMgrRepository

    private fun onSkipDeviceTabClick(view: View) {
        isSkipTab = true
        startDeviceBindWithCheck()
    }

    private fun onBleDeviceTabClick(view: View) {
        if (bleDevices.size > 0) {
            return
        }
        isSkipTab = false
        startDeviceBindWithCheck()
    }

    private fun onShareClick(view: View) {
        val mainIntent = Intent(mainActivity, ICAShareTemplateActivity::class.java)
        mainIntent.putExtra(
            "INTENT_SHARE_TYPE",
            6002
        )
        ICAShareTemplateActivity.start(mainActivity, mainIntent)
    }

    private fun startDeviceBindWithCheck() {
        if (mainActivity.getPermissionStatus() == 200) {
            openDeviceBind()
        } else {
            PermissionRequest.getInstance().requestConnectCondition2(mainActivity, this::onPermissionResult)
        }
    }

    private fun onPermissionResult(
        permissionName: String,
        isAllow: Boolean
    ) {
        if ("FUNCTION_CONNECT" == permissionName) {
            if (isAllow) {
                openDeviceBind()
            }
        }
    }

    private fun findSkipDeviceIndex(): Int {
        val macFromLocal = SpHelper.getDeviceActiveMac()
        if (!TextUtils.isEmpty(macFromLocal)) {
            if (skipDevices.isNotEmpty()) {
                for (i in skipDevices.indices) {
                    if (skipDevices[i].mac == macFromLocal) {
                        return i
                    }
                }
            }
        }
        return -1
    }

    private fun openDeviceBind() {
        val intent = Intent(requireActivity(), DeviceBindActivity::class.java)
        intent.putExtra("INTENT_IS_SKIP", isSkipTab)
        DeviceBindActivity.start(requireActivity(), intent)
    }

    private fun openDeviceDetail(roomBind: RoomBind) {
        val intent = Intent(requireActivity(), DeviceDetailActivity::class.java)
        intent.putExtra("room_bind", roomBind)
        DeviceDetailActivity.start(requireActivity(), intent)
    }

    private fun handleDeviceActive2() {
        if (!isDeviceListInit || !isDeviceActiveSettingInit) {
            LogHelper.logInfo(d(), "handleDeviceActive() !isInitDeviceList || !isInitDeviceActiveSetting")
            return
        }
        if (findSkipDeviceIndex() == -1) {
            if (skipDevices.size > 0) {
                val roomBind = skipDevices[0]
                saveActiveDevice(roomBind)
                refreshSkipList()
            } else if (!TextUtils.isEmpty(SpHelper.getDeviceActiveMac())) {
                saveActiveDevice(RoomBind())
            }
        } else {
            SkipDeviceManager.getInstance().addActiveDevicesRoomBind(skipDevices)
            refreshSkipList()
        }
    }

    private fun refreshBleDeviceList() {
        bleDevices.clear()
        bleDevices.addAll(SpHelper.getDeviceListBLE())
    }

    private fun onWatchScanClick(view: View) {
        EventBus.getDefault().post(MessageEvent(Constants.EventWatchStartScanQrCode, -1))
    }

    private fun onScrollChanged(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        updateSuspendHeaderAlpha(scrollY)
    }

    private lateinit var adapterBle: DeviceManagerAdapter
    private lateinit var adapterSkip: DeviceManagerAdapter

    private fun refreshBleList() {
        val isShowList = bleDevices.size > 0
        rcy_device_ble.visibility = if (isShowList) View.VISIBLE else View.GONE
        tv_device_ble_nothing.visibility = if (isShowList) View.GONE else View.VISIBLE
        ll_device_ble_add.visibility = if (isShowList) View.GONE else View.VISIBLE
        if (rcy_device_ble.adapter == null) {
            adapterBle = DeviceManagerAdapter(bleDevices)
            adapterBle.setOnItemChildClickListener(this::onBleItemChildClick)
            rcy_device_ble.adapter = adapterBle
        } else {
            adapterBle.setNewData(bleDevices)
        }
    }

    private fun onBleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        if (view != null && view.id == R.id.ll_parent) {
            MaterialDialog(requireContext()).apply {
                title(text = StringResUtils.getStringWithFallback("tips", context, R.string.tips))
                    .message(R.string.confirm_remove_device, text = StringResUtils.getTranslatedString(R.string.confirm_remove_device))
                positiveButton(res = R.string.ok, text = StringResUtils.getStringWithFallback("confirm", context, R.string.ok), click = {
                    val roomBind = adapterBle.getItem(position) as RoomBind?
                    if (roomBind != null) {
                        SpHelper.removeDeviceBLE(roomBind)
                        SkipDeviceManager.getInstance().removeDevice(roomBind.mac)
                        EventBus.getDefault().post(MessageEvent(Constants.EventRefreshBLEList, -1))
                        EventBus.getDefault().post(MessageEvent(Constants.EventRefreshBLEDeviceRemove, -1))
                    }
                })
                negativeButton(text = StringResUtils.getStringWithFallback("cancel", context, R.string.cancel))
                show()
            }
        }
    }

    private fun refreshSkipList() {
        val isShowList = skipDevices.size > 0
        rcy_device_skip.visibility = if (isShowList) View.VISIBLE else View.GONE
        tv_device_skip_nothing.visibility = if (isShowList) View.GONE else View.VISIBLE
        if (rcy_device_skip.adapter == null) {
            adapterSkip = DeviceManagerAdapter(skipDevices)
            adapterSkip.setOnItemChildClickListener { adapter, view, position ->
                val viewId = view?.id
                if (viewId == R.id.ll_parent) {
                    openDeviceDetail((adapterSkip.getItem(position) as RoomBind?)!!)
                } else if (viewId == R.id.ll_device_active) {
                    val roomBind = adapterSkip.getItem(position) as RoomBind?
                    if (roomBind != null && !SpHelper.isDeviceActive(roomBind.mac)) {
                        MaterialDialog(context!!).apply {
                            title(text = StringResUtils.getTranslatedString(R.string.tips))
                                .message(R.string.skip_main_device, text = StringResUtils.getTranslatedString(R.string.skip_main_device))
                            positiveButton(res = R.string.ok, text = StringResUtils.getTranslatedString(R.string.ok), click = {
                                saveActiveDevice(roomBind)
                            })
                            negativeButton(text = StringResUtils.getStringWithFallback("cancel", context, R.string.cancel))
                            show()
                        }
                    }
                }
            }
            rcy_device_skip.adapter = adapterSkip
        } else {
            adapterSkip.setNewData(skipDevices)
        }
    }

    private fun updateSuspendHeaderAlpha(nMoveHeight: Int) {
        if (suspendHeaderStartHeight <= 0 || nMoveHeight < suspendHeaderStartHeight) {
            ll_mine_suspend_header.visibility = View.GONE
            return
        }
        ll_mine_suspend_header.visibility = View.VISIBLE
        var alpha = (nMoveHeight - suspendHeaderStartHeight).toFloat() / suspendHeaderMaxHeight
        if (alpha < 0) {
            alpha = 0.0f
        } else if (alpha > 1.0f) {
            alpha = 1.0f
        }
        ll_mine_suspend_header.alpha = alpha
    }

    private fun refreshUserInfo() {
        val userJson = SpHelper.getUser()
        if (TextUtils.isEmpty(userJson)) {
            return
        }
        val roomUser: RoomUser? = try {
            GsonHolder.getGson().fromJson(userJson, RoomUser::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomUser::class.java.newInstance()
        }
        if (roomUser != null) {
            ImageLoader.loadAvatar(
                requireContext(),
                roomUser.photo,
                iv_mine_avatar,
                roomUser.sex,
                ThemeManager.getThemeColor()
            )
            tv_mine_name.text = roomUser.nickname
            iv_mine_sex.setImageResource(
                if (roomUser.sex == 1) {
                    R.drawable.icon_female
                } else {
                    R.drawable.icon_male
                }
            )
        }
        val userName: String? = if (SpHelper.isSimplifiedChinese()) {
            if (!SpHelper.getPhone().isNullOrEmpty()) {
                SpHelper.getPhone()
            } else {
                SpHelper.getAccountName()
            }
        } else {
            SpHelper.getAccountName()
        }
        tv_mine_account.text = userName
    }

    private fun refreshWatchScanVisibility() {
        val isVisible = SpHelper.isSimplifiedChinese() && SpHelper.getShowWatchLogin() == 1
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        iv_mine_watch_scan.visibility = visibility
        iv_mine_suspend_watch_scan.visibility = visibility
    }

    private fun saveActiveDevice(roomBind: RoomBind) {
        SpHelper.setDeviceActive(roomBind)
        SkipDeviceManager.getInstance().addActiveDevicesRoomBind(skipDevices)
        EventBus.getDefault().post(MessageEvent(Constants.EventUpLoadDeviceActiveMacSetting, roomBind))
    }

    private fun applyTexts() {
        val stringResUtils = StringResUtils
        tv_device_skip.text = stringResUtils.getTranslatedString(R.string.my_skip)
        tv_device_ble.text = stringResUtils.getTranslatedString(R.string.my_ble)
        tv_device_skip_nothing.text = stringResUtils.getTranslatedString(R.string.no_device)
        tv_device_ble_nothing.text = stringResUtils.getTranslatedString(R.string.no_device)
        tv_device_skip_add.text = stringResUtils.getTranslatedString(R.string.add_device)
        tv_device_ble_add.text = stringResUtils.getTranslatedString(R.string.add_device)
    }

    /**
     * 上传灯光设备最新设置
     */
    private fun uploadLightDeviceSettings() {
        val roomSetting = RoomSetting()
        val dataList = ArrayList<DeviceLightSettingResult>()
        for (entry in BaseApplication.getInstance().getLightSettings()) {
            val data = entry.value
            data.mac = entry.key
            dataList.add(data)
        }
        roomSetting.setContent(JsonModel.toJson3(dataList))
        roomSetting.setUid(SpHelper.getUid2())
        roomSetting.setSuid(SpHelper.getMainId())
        roomSetting.setName("LIGHT_DEVICE_SETTING")
        settingSubject.onNext(DeviceMgrIntent.SettingIntent(roomSetting))
    }

    private fun uploadS2DeviceSettings() {
        val roomSetting = RoomSetting()
        val dataList = ArrayList<DeviceS2SettingResult>()
        for (entry in BaseApplication.getInstance().getS2Settings()) {
            val data = entry.value
            data.setMac(entry.key)
            dataList.add(data)
        }
        roomSetting.setContent(JsonModel.toJson3(dataList))
        roomSetting.setUid(SpHelper.getUid2())
        roomSetting.setSuid(SpHelper.getMainId())
        roomSetting.setName("DEVICE_S2_SETTING")
        settingSubject.onNext(DeviceMgrIntent.SettingIntent(roomSetting))
    }

    fun refreshSkipTogetherMacStudents() {
        val nowTime = System.currentTimeMillis()
        if (nowTime - lastSkipRefreshTime >= 1000) {
            lastSkipRefreshTime = nowTime

            LogHelper.logInfo(d(), "getSkipTogetherMacStudentList() 刷新一起跳绑定关系")

            val localDataSource = repository.localDataSource as DeviceMgrLocalDataSource
            val allRoomBinds = localDataSource.database.bindDao().loadAccountBindDevices2(SpHelper.getUid2())
            if (allRoomBinds != null && allRoomBinds.size > 0) {
                val mList = ArrayList<String>()
                for (roomBind in allRoomBinds) {
                    mList.add(roomBind.mac)
                }
                studentListSubject.onNext(DeviceMgrIntent.GetSkipTogetherMacStudentListIntent(mList))
            }
        }
    }

    private lateinit var mainActivity: MainActivity

    fun initStatusBar() {
        val statusBarHeight = ScreenHelper.getStatusBarHeight(requireContext())
        (v_status_gap.layoutParams as LinearLayoutCompat.LayoutParams).height = statusBarHeight
        ll_mine_suspend_header_inside.setPadding(0, statusBarHeight, 0, 0)

        suspendHeaderMaxHeight = SizeUtils.dp2px(60f) + statusBarHeight
        suspendHeaderStartHeight = SizeUtils.dp2px(30f) + statusBarHeight

        tv_mine_name.maxWidth = ScreenUtils.getAppScreenWidth() / 2

        iv_mine_setting.onClick {
            MineSettingActivity.start(
                requireActivity(),
                Intent(requireActivity(), MineSettingActivity::class.java)
            )
        }

        iv_mine_suspend_setting.onClick {
            MineSettingActivity.start(
                requireActivity(),
                Intent(requireActivity(), MineSettingActivity::class.java)
            )
        }

        refreshWatchScanVisibility()
        iv_mine_watch_scan.setOnClickListener(this::onWatchScanClick)
        iv_mine_suspend_watch_scan.setOnClickListener(this::onWatchScanClick)
        refreshUserInfo()
        ll_mine_user.onClick {
            EventBus.getDefault().post(MessageEvent(907, -1))
            val intent = Intent(requireActivity(), ICAUserInfoEditActivity::class.java)
            intent.putExtra("type", 4)
            val roomUser: RoomUser? = try {
                GsonHolder.getGson().fromJson(SpHelper.getUser(), RoomUser::class.java)
            } catch (e: Exception) {
                GsonUtil.logJsonError("String.fromJson()", e)
                RoomUser::class.java.newInstance()
            }
            intent.putExtra("i_user", roomUser as Parcelable?)
            ICAUserInfoEditActivity.launch(requireActivity(), intent)
        }
        sv_mine.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
        })
    }

    fun createIntentStream(): Observable<DeviceMgrIntent> {
        return Observable.mergeArray<DeviceMgrIntent>(
            modifyNameSubject,
            settingSubject,
            otaInfoSubject,
            skipClassInfoSubject,
            studentListSubject
        ).startWith(DeviceMgrIntent.InitialIntent)
    }

    override fun render(state: DeviceMgrViewState) {

        when (val intent = state.uiEvent) {
            is DeviceMgrViewState.UiEvent.DeviceGetOtaInfoSuccess -> {
                val otaResp = intent.response ?: return

                val firmwareInfo = SpHelper.getOtaInfo(otaResp.mac) ?: return
                LogHelper.logInfo("MineNewFragment", "render() DeviceGetOtaInfoSuccess:otaResp$otaResp")
                firmwareInfo.setStrRemoteFirmwareVer(otaResp.firmware_ver)
                firmwareInfo.setStrRemoteHardwareVer(otaResp.hardware_ver)
                firmwareInfo.setStrOtaPath(otaResp.ota_path)
                firmwareInfo.setFile_md5(otaResp.file_md5)
                SpHelper.putOtaInfo(otaResp.mac, firmwareInfo)
                EventBus.getDefault().post(MessageEvent(Constants.EventRefreshOtaInfo, -1))
            }
            is DeviceMgrViewState.UiEvent.InitialSuccess -> {
                isDeviceListInit = true
                skipDevices.clear()
                if (intent.items.isNotEmpty()) {
                    for (bind in intent.items) {
                        val type = bind.type
                        if (DeviceChecks.isSupportedType(type)) {
                            skipDevices.add(bind)
                        }
                    }
                }
                handleDeviceActive2()
                refreshSkipList()

                EventBus.getDefault().post(MessageEvent(Constants.EventRefreshBLEList, -1))

                LogHelper.logInfo("MineNewFragment", "render InitialSuccess")
                refreshSkipTogetherMacStudents()
            }
            is DeviceMgrViewState.UiEvent.SettingSuccess -> {
                EventBus.getDefault().post(MessageEvent(Constants.EventDeviceLightSettingSend, -1))
                EventBus.getDefault().post(MessageEvent(199, -1))
            }
            is DeviceMgrViewState.UiEvent.GetSkipTogetherClassInfoSuccess -> {
                LogHelper.logInfo("MineNewFragment", "render GetSkipTogetherClassInfoSuccess")
                val response = intent.response
                if (response != null && response is SkipTogetherClassInfo) {
                    val intent = Intent(mainActivity, BindTogetherClassActivity::class.java)
                    intent.putExtra("value", response)
                    BindTogetherClassActivity.start(mainActivity, intent)
                }

            }

            is DeviceMgrViewState.UiEvent.GetSkipTogetherMacStudentListSuccess -> {
                LogHelper.logInfo("MineNewFragment", "render GetSkipTogetherMacStudentListSuccess")
                // Each rope's mac -> the class student it is bound to, as SkipTogetherSelection reads it.
                val macMap = HashMap<String, SkipTogetherBindInfo>()
                intent.response.bind_list?.forEach { info -> info.student?.mac_list?.forEach { macMap[it] = info } }
                SpHelper.putSkipTogetherBindStudentMacMap(macMap)
                EventBus.getDefault().post(MessageEvent(5658, -1))
            }

            else -> {}
        }

        val pbContent = pb_device_mgr

        if (state.isLoading) {
            val window = requireActivity().window
            UiUtils.setNotTouchable(window)
            pbContent.visibility = View.VISIBLE
        } else {
            val window = requireActivity().window
            UiUtils.clearNotTouchable(window)
            pbContent.visibility = View.GONE
        }

        if (state.errors != null) {
            NetworkErrorHelper.showNetworkError(requireActivity(), state.errors)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {
            Constants.EventUptUser -> {
                refreshUserInfo()
            }

            Constants.EventDeviceLightUploadSetting -> {
                this.uploadLightDeviceSettings()
            }

            Constants.EventModifyEmailSuccess -> {
                refreshUserInfo()
            }

            127 -> {
                this.uploadS2DeviceSettings()
            }

            Constants.EventRefreshWatchQrCodeEntrance -> {
                refreshWatchScanVisibility()
            }

            3333 -> {
                v_statistic_total_layout.setData(statisticManager.totalStatistic)
            }

            8888 -> {
                f()
            }

            Constants.EventCombinePhoneSuccess -> {
                refreshUserInfo()
            }

            Constants.EventCombineEmailSuccess -> {
                refreshUserInfo()
            }

            5656 -> {
                if (ev.value != null && ev.value is String) {
                    val urlString = ev.value as String
                    if (!TextUtils.isEmpty(urlString)) {
                        skipClassInfoSubject.onNext(DeviceMgrIntent.GetSkipTogetherClassInfoIntent(urlString))
                    }
                }
            }

            5657 -> {
                refreshSkipTogetherMacStudents()
            }

            Constants.EventUpLoadDeviceActiveMacSetting -> {
                // a rope just bound is active before the database's list brings it here
                (ev.value as? RoomBind)?.takeIf { bind -> !bind.mac.isNullOrEmpty() && DeviceChecks.isSupportedType(bind.type) && skipDevices.none { it.mac == bind.mac } }?.let { skipDevices.add(it) }
                handleDeviceActive2()
            }

            Constants.EventInitDeviceActiveMacSetting -> {
                isDeviceActiveSettingInit = true
                handleDeviceActive2()
            }

            Constants.EventRefreshBLEList -> {
                SkipDeviceManager.getInstance().addDeviceWatchHeart()
                refreshBleDeviceList()
                refreshBleList()
            }

            7007 -> {
                isDeviceListInit = false
            }

        }
    }

    private val deviceListener = object : DeviceEventListener {

        override fun onMeasureResult(device: ICDevice?, info: DeviceInfo?) {
            if (device != null && info != null) {
                LogHelper.logInfo(this@MineNewFragment.d(),
                    "onReceiveDeviceInfo()  mac: ${device.a} firmwareVer:${info.firmwareVer} hardwareVer:${info.hardwareVer} model:${info.model}")

                val firmwareInfo = SpHelper.getOtaInfo(device.a())
                if (firmwareInfo != null
                    && !TextUtils.isEmpty(firmwareInfo.getStrModel())
                    && !TextUtils.isEmpty(firmwareInfo.getStrFirmwareVer())
                    && !TextUtils.isEmpty(firmwareInfo.getStrHardwareVer())) {
                    val nowTime = System.currentTimeMillis()
                    // Throttle OTA info requests to at most one per second
                    if (nowTime - lastUpdateTime > 1000) {
                        EventBus.getDefault().post(MessageEvent(Constants.EventRefreshOtaInfo, -1))
                        otaInfoSubject.onNext(DeviceMgrIntent.DeviceGetOtaInfoIntent(firmwareInfo))
                    }

                    lastUpdateTime = nowTime
                }
            }
        }

        override fun onDataReceived(device: ICDevice, data: WeightRecord) {
        }

        override fun onInfoReceived(device: ICDevice, data: BodyData) {
        }

        override fun onUpgradeStatus(device: ICDevice?, status: ICUpgradeStatus?, progress: Int) {
        }

        override fun onWeightUnitChanged(icDevice: ICDevice, icWeightUnit: ICWeightUnit) {
        }

        override fun onMeasureStep(icDevice: ICDevice, icMeasureStep: ICMeasureStep, o: Any) {
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogHelper.logInfo("MineNewFragment", "life onViewCreated()")
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        isDeviceActiveSettingInit = (parentFragment as? ContainerFragment)?.isDeviceActiveSettingInit == true
        mainActivity = (activity as MainActivity?)!!
        SkipDeviceManager.getInstance().addDataDelegate(deviceListener)
        initView()
        mViewModel.states.`as`(AutoDispose.autoDisposable(b())).subscribe(this::render)
        mViewModel.bindIntents(createIntentStream())
    }

    override fun onDestroyView() {
        LogHelper.logInfo("MineNewFragment", "life onDestroyView()")
        SkipDeviceManager.getInstance().removeDataDelegate(deviceListener)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            EventBus.getDefault().post(MessageEvent(907, -1))
            refreshSkipTogetherMacStudents()
        }
    }
}
