package app.device.listener

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.text.TextUtils

import cn.galvilio.icdevicemanager.ICDeviceManagerSettingManager
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant

import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.ota.OtaInfo
import com.galvilio.norleRix.entity.room.DeviceLightSettingResult
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.JsonUtil
import com.galvilio.norleRix.utils.LogFileManager
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.device_s2_setting.DeviceS2SettingResult

import device.manager.DeviceListener
import device.manager.DeviceManager

import applog.AppLogger

import sdkconfig.DeviceConfig

import devicedata.BodyData
import devicedata.BodyWeightData
import devicedata.CoordinateRecord
import devicedata.ExtraData
import devicedata.RulerData
import devicedata.SkipLightItem
import devicedata.SkipLightSetting
import devicedata.SkipRecord
import devicedata.SoundSettings
import devicedata.WeightRecord

import devicemodel.DeviceInfo
import devicemodel.DeviceInfo4
import devicemodel.ScanResult2
import devicemodel.SkipExt
import devicemodel.UserInfo

/**
 * 跳绳管理类
 */
class SkipDeviceManager : DeviceListener,
    ICDeviceManagerSettingManager.ICSettingCallback {

    var icManager: DeviceManager? = null
    var nameMap: HashMap<String, String>? = null
    var sdkInited: Boolean = false

    companion object {
        private var scanDelegate: RoomDeviceListener? = null

        /***
         * 蓝牙关闭时间
         */
        private var bluetoothPowerOffTime = 0L

        /**
         * All listener lists and device state live in the companion object, so every instance
         * shares them. getInstance always returns this one object.
         */
        private val INSTANCE = SkipDeviceManager()
        private val TAG: String = SkipDeviceManager::class.java.simpleName

        /**
         * 初始化成功或者失败的接口
         */
        private var initDelegates: MutableList<BooleanFlagListener> = mutableListOf()

        /**
         * 蓝牙状态回调监听接口
         */
        private var bleStateDelegates = mutableSetOf<BleStateListener>()

        /**
         * 连接设备的状态回调监听接口列表
         */
        private var connectStateDelegates = mutableSetOf<DeviceConnectListener>()

        /**
         * 连接设备数据回调监听接口列表
         */
        private var skipDataDelegates = mutableSetOf<DeviceDataListener>()

        private var bindMacs: MutableList<String> = mutableListOf()
        private var activeMacs: MutableList<String> = mutableListOf()

        /**
         * The value stored per key is the record's elapsedTime, and the duplicate guard compares
         * it with 2.
         */
        private var skipTimeCounts: HashMap<String, Int> = hashMapOf()

        /**
         * 尺子数据监听接口
         */
        private var rulerDelegates = mutableSetOf<Any>()

        /**
         * 已连接的设备
         */
        private val connectedDevices = mutableListOf<String>()

        /**
         * 设备测量数据回调监听接口
         */
        private var dataDelegates = mutableSetOf<DeviceEventListener>()

        private var bleHrDelegates: MutableList<DeviceIntListener> = mutableListOf()

        /**
         * Only these models keep their serial number in the saved OTA info.
         */
        private val skipSoundTypeModels = mutableListOf<String>(
            "RS2160ULB",
            "RS2159ULB",
            "icomonropes2"
        )

        /**
         * 单例
         */
        fun getInstance(): SkipDeviceManager {
            return INSTANCE
        }

        fun getManager() = INSTANCE

        @get:JvmName("instance")
        val instance get() = INSTANCE

        @get:JvmName("manager")
        val manager get() = INSTANCE

        fun getTag() = TAG

        /**
         * 解析跳绳数据
         */
        fun formatSkipData(skip: SkipRecord): String {
            // Returns an empty string when the clone is null. Null or empty freqs and interrupts
            // are printed as "null".
            val itemData = skip.clone()
                ?: return ""
            val sb = StringBuilder()
            sb.append("ICSkipData: ")
            sb.append(" isStabilized:" + itemData.isStabilized)
            sb.append(" time:" + itemData.time)
            sb.append(" skip_count:" + itemData.skipCount)
            sb.append(" elapsed_time:" + itemData.elapsedTime)
            sb.append(" cur_speed:" + itemData.curSpeed)
            sb.append(" actual_time:" + itemData.actualTime)
            sb.append(" mode:" + itemData.mode)
            sb.append(" avg_freq:" + itemData.avgFreq)
            sb.append(" fastest_freq:" + itemData.fastestFreq)
            sb.append(" freq_count:" + itemData.freqCount)
            sb.append(" most_jump:" + itemData.mostJump)
            sb.append(" calories_burned:" + itemData.caloriesBurned)
            sb.append(" fat_burn_efficiency:" + itemData.fatBurnEfficiency)
            sb.append(" freqs:")
            if (itemData.freqs != null && itemData.freqs.size > 0) {
                sb.append(JsonUtil.toJson3(itemData.freqs))
            } else {
                sb.append("null")
            }
            sb.append(" setting:" + itemData.setting)
            sb.append(" setting_rest_time:" + itemData.settingRestTime)
            sb.append(" setting_group:" + itemData.settingGroup)
            sb.append(" status:" + itemData.status)
            sb.append(" interrupts:")
            if (itemData.interrupts != null && itemData.interrupts.size > 0) {
                sb.append(JsonUtil.toJson3(itemData.interrupts))
            } else {
                sb.append("null")
            }
            return sb.toString()
        }
    }

    fun addInitDelegate(delegate: BooleanFlagListener) {
        // Duplicates are rejected by equality, so adding the same listener twice registers it only
        // once. The other listener collections are sets and deduplicate in the same way.
        for (listener in initDelegates) {
            if (listener == delegate) {
                return
            }
        }
        LogHelper.logInfo(
            TAG,
            "addInitDelegate size:" + initDelegates.size
        )
        initDelegates.add(delegate)
    }

    fun removeInitDelegate(delegate: BooleanFlagListener) {
        for (listener in initDelegates) {
            if (listener == delegate) {
                LogHelper.logInfo(
                    TAG,
                    "removeInitDelegate size:" + initDelegates.size
                )
                initDelegates.remove(delegate)
                return
            }
        }
    }

    fun addBleStateDelegate(delegate: BleStateListener) {
        bleStateDelegates.add(delegate)
        LogHelper.logInfo(
            TAG,
            "addBleStateDelegate size:" + bleStateDelegates.size
        )
    }

    fun removeBleStateDelegate(delegate: BleStateListener) {
        bleStateDelegates.remove(delegate)
        LogHelper.logInfo(
            TAG,
            "removeBleStateDelegate size:" + bleStateDelegates.size
        )
    }

    fun addConnectStateDelegate(delegate: DeviceConnectListener) {
        connectStateDelegates.add(delegate)
        LogHelper.logInfo(
            TAG,
            "addConnectStateDelegate size:" + connectStateDelegates.size
        )
    }

    fun removeConnectStateDelegate(delegate: DeviceConnectListener) {
        connectStateDelegates.remove(delegate)
        LogHelper.logInfo(
            TAG,
            "removeConnectStateDelegate size:" + connectStateDelegates.size
        )
    }

    fun addDataDelegate(delegate: DeviceEventListener) {
        dataDelegates.add(delegate)
        LogHelper.logInfo(
            TAG,
            "addDataDelegate size:" + dataDelegates.size
        )
    }

    fun removeDataDelegate(delegate: DeviceEventListener) {
        dataDelegates.remove(delegate)
        LogHelper.logInfo(
            TAG,
            "removeDataDelegate size:" + dataDelegates.size
        )
    }

    fun addSkipDataDelegate(delegate: DeviceDataListener) {
        if (!skipDataDelegates.contains(delegate)) {
            skipDataDelegates.add(delegate)
            LogHelper.logInfo(
                TAG,
                "addSkipDataDelegate size:" + skipDataDelegates.size
            )
        }
    }

    fun removeSkipDataDelegate(delegate: DeviceDataListener) {
        skipDataDelegates.remove(delegate)
        LogHelper.logInfo(
            TAG,
            "removeSkipDataDelegate size:" + skipDataDelegates.size
        )
    }

    /**
     * Returns the live set, not a copy. Changes made by callers alter who receives skip data.
     */
    fun getSkipDataDelegates(): MutableSet<DeviceDataListener> {
        return skipDataDelegates
    }

    /**
     * 设置设备名称映射
     *
     * @param mapJson 名称映射的json
     */
    fun setNameMapJson(mapJson: String) {
        @Suppress("UNCHECKED_CAST")
        nameMap = (try {
            // If parsing throws, the name map becomes an empty map, so scan names are left
            // unmapped.
            GsonHolder.getGson().fromJson(mapJson, HashMap::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            HashMap::class.java.newInstance()
        }) as HashMap<String, String>
    }

    fun setHrToSkip(strMac: String, hr: Int) {
        LogHelper.logInfo(
            TAG,
            "setHrToSkip icDevice mac$strMac hr:$hr"
        )
        // An empty mac sends nothing to the device, but the call is still logged.
        if (strMac.isEmpty()) {
            return
        }
        val icDevice = ICDevice()
        icDevice.a = strMac
        getBluetoothManager().settingManager
            .e(icDevice, hr) { icSettingCallBackCode: ICConstant.ICSettingCallBackCode ->
                LogHelper.logInfo(
                    TAG,
                    "setHrToSkip icDevice mac" + icDevice.a + " hr:" + hr + " callback " + icSettingCallBackCode
                )
            }
    }

    /**
     * 获取蓝牙管理器实例
     */
    fun getBluetoothManager(): DeviceManager {
        // The manager is fetched lazily here and kept. initSDK sets the same field directly.
        if (icManager == null) {
            icManager = DeviceManager.getInstance()
        }
        return icManager!!
    }

    fun addDeviceWatchHeart() {
        // Only the first bound entry is added. Any further bindings are ignored here.
        val bindList = SpHelper.getDeviceListBLE()
        if (bindList.size > 0) {
            val user = bindList[0]
            val mac = user.mac
            LogHelper.logInfo(TAG, "addDeviceWatchHeart $mac")
            addSingleDevice(mac)
        }
    }

    override fun onInitFinish(isSuccess: Boolean) {
        LogHelper.logInfo(
            TAG,
            "onInitFinish SDK Version：" + getBluetoothManager().sdkVersion + "is init：" + "+" + isSuccess
        )
        // This is true only on success with no bound macs. With bound macs it stays false even on
        // success, because activation is still under way.
        var initCompleted = false
        if (isSuccess) {
            LogFileManager.applySdkLogPath()
            // sdkInited is set only here and is never reset in this class, so initSDK runs the SDK
            // init at most once after a success.
            sdkInited = isSuccess
            //激活设备
            refreshBindMacs()
            if (bindMacs.size <= 0) {
                LogHelper.logInfo(
                    TAG,
                    "onInitFinish no bind devices need to scan："
                )
                initCompleted = true
            } else {
                addActiveDevices(bindMacs)
            }
        }

        // Listeners are notified on failure too, with initCompleted false.
        for (listener in initDelegates) {
            listener?.onFlagsChanged(isSuccess, initCompleted)
        }
    }

    override fun onBleState(state: ICConstant.ICBleState) {
        LogHelper.logInfo(TAG, "onBleState：$state")
        // Records when power went off for the heart-rate filter. It also empties the connected
        // list, so isDeviceConnected reports false for every device from then on.
        if (state === ICConstant.ICBleState.ICBleStatePoweredOff) {
            bluetoothPowerOffTime = System.currentTimeMillis()
            connectedDevices.clear()
        }
        for (listener in bleStateDelegates) {
            listener.onBleStateChanged(state)
        }
    }

    override fun onDeviceConnectionChanged(
        device: ICDevice,
        state: ICConstant.ICDeviceConnectState
    ) {
        LogHelper.logInfo(
            TAG,
            "onDeviceConnectionChanged()：" + " mac: " + device.a + state
        )
        if (state === ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            addConnectedDevice(device.a())
        } else {
            if (connectedDevices.contains(device.a())) {
                connectedDevices.remove(device.a())
            }
        }
        LogHelper.logInfo(
            TAG,
            "onDeviceConnectionChanged()：" + " connectedDevices size: " +
                    connectedDevices.size + state
        )
        for (listener in connectStateDelegates) {
            listener.onConnectStateChanged(device, state)
        }
    }

    override fun onReceiveWeightCenterData(device: ICDevice, data: BodyData) {
        LogHelper.logInfo(
            TAG, "onReceiveWeightCenterData" + data.value +
                    " mac:" + device.a
        )
        for (listener in dataDelegates) {
            listener.onInfoReceived(device, data)
        }
    }

    override fun onReceiveWeightData(device: ICDevice, weightData: WeightRecord) {
        LogHelper.logInfo(
            TAG,
            "onReceiveWeightData：" + device.a + "  是否稳定 + " +
                    weightData.stable + "  +阻抗: + " +
                    weightData.resistance
        )
        for (listener in dataDelegates) {
            listener.onDataReceived(device, weightData)
        }
    }

    override fun onReceiveSkipData(device: ICDevice, data: SkipRecord) {
        if (TextUtils.isEmpty(device.a())) return
        // Only stabilized live records go through the time-window and duplicate checks. Records
        // that are not stabilized are always forwarded.
        if (data.isStabilized) {
            if (isMeasureInRange(data.time)) {
                LogHelper.logInfo(
                    TAG,
                    "onReceiveSkipData : out of isMeasureInRange mac: ${device.a} ${formatSkipData(data)}"
                )
                return
            }
            // Duplicate guard. The key is "<mac>_<time>", and the map keeps the elapsedTime of the
            // last accepted record for that key. A repeat is dropped only when that stored value
            // is greater than 2. For example, if the first copy had elapsedTime 30, the second
            // copy is dropped. If it had 0, 1 or 2, the next copy is passed on.
            val buildSkipKey =
                buildSkipKey(device.a(), data.time)
            if (skipTimeCounts.containsKey(buildSkipKey)) {
                val skipCount = skipTimeCounts[buildSkipKey]
                if (skipCount != null && skipCount >
                    2
                ) {
                    LogHelper.logInfo(
                        TAG, "onReceiveSkipData : contains time mac: ${device.a}${formatSkipData(data)}"
                    )
                    return
                }
                LogHelper.logInfo(
                    TAG,
                    "onReceiveSkipData : come same time data : ${device.a}${formatSkipData(data)}"
                )
            }
            // This overwrites the stored value, so a later copy can make the next repeat pass or
            // fail.
            skipTimeCounts[buildSkipKey] = (data.elapsedTime)
        }
        addConnectedDevice(device.a())
        LogHelper.logInfo(
            TAG,
            "onReceiveSkipData：normal mac: ${device.a}${formatSkipData(data)}"
        )
        for (listener in skipDataDelegates) {
            listener.onMeasureData(device, data)
        }
    }

    override fun onReceiveHistorySkipData(device: ICDevice, data: SkipRecord) {

        if (TextUtils.isEmpty(device.a())) return
        if (isMeasureInRange(data.time)) {
            LogHelper.logInfo(
                TAG,
                "onReceiveHistorySkipData : out of isMeasureInRange mac: ${device.a}${formatSkipData(data)}"
            )
            return
        }
        // Uses the same key space as live data, so a history record and a live record with the
        // same mac and time count as repeats of each other.
        val buildSkipKey =
            buildSkipKey(device.a(), data.time)
        if (skipTimeCounts.containsKey(buildSkipKey)) {
            val skipCount = skipTimeCounts[buildSkipKey]
            if (skipCount != null && skipCount > 2) {
                LogHelper.logInfo(
                    TAG, "onReceiveHistorySkipData : contains time mac: ${device.a}${formatSkipData(data)}"
                )
                return
            }
            LogHelper.logInfo(
                TAG,
                "onReceiveHistorySkipData : come same time data : ${device.a}${formatSkipData(data)}"
            )
        }
        skipTimeCounts[buildSkipKey] = (data.elapsedTime)
        LogHelper.logInfo(
            TAG,
            "onReceiveHistorySkipData：" + " mac: ${device.a}${formatSkipData(data)}"
        )

        // The device is marked connected even when the count is zero and nothing is delivered.
        addConnectedDevice(device.a())
        for (listener in skipDataDelegates) {
            // Records with a skip count of 0 or below are keyed and logged but never reach
            // listeners.
            if (data.skipCount > 0) {
                listener.onHistoryData(device, data)
            }
        }
    }

    override fun onReceiveDeviceInfo(
        device: ICDevice,
        deviceInfo: DeviceInfo
    ) {

        LogHelper.logInfo(TAG, "onReceiveDeviceInfo()")
        // This runs before the empty-mac check. addConnectedDevice ignores empty macs itself, so
        // the order does no harm.
        addConnectedDevice(device.a())
        LogHelper.logInfo(
            TAG,
            "onReceiveDeviceInfo()" + " " + " mac: " + device.a() + " firmwareVer:" +
                    deviceInfo.firmwareVer + " hardwareVer:" + deviceInfo.hardwareVer + " model:" +
                    deviceInfo.model
        )

        if (TextUtils.isEmpty(device.a())) return

        val firmwareVer = deviceInfo.getFirmwareVer()
        // A firmware string that starts with a zero byte is rejected. OTA info, the max skip count
        // and the listeners are all skipped for that device info.
        if (firmwareVer.isNotEmpty() && firmwareVer.toByteArray()[0].toInt() == 0) {
            LogHelper.logInfo(
                TAG,
                "onReceiveDeviceInfo()" + " bad!!!!!! FirmwareVer" +
                        deviceInfo.getFirmwareVer()
            )
            return
        }
        var sn = ""
        // The serial is kept only for models in skipSoundTypeModels. All other models store an
        // empty serial.
        if (skipSoundTypeModels.contains(deviceInfo.model)) {
            sn = deviceInfo.sn
        }
        // OTA info is written only when firmware, hardware and model are all non-empty. An
        // existing entry is updated in place, so its other fields are kept.
        if (!TextUtils.isEmpty(deviceInfo.getFirmwareVer()) && !TextUtils.isEmpty(
                deviceInfo.getHardwareVer()
            ) && !TextUtils.isEmpty(
                deviceInfo.getModel()
            )
        ) {
            var otaInfo = SpHelper.getOtaInfo(device.a())
            if (otaInfo == null) {
                otaInfo = OtaInfo(
                    device.a(),
                    deviceInfo.getFirmwareVer(),
                    deviceInfo.getHardwareVer(),
                    deviceInfo.getModel(),
                    sn
                )
            } else {
                otaInfo.strFirmwareVer = deviceInfo.getFirmwareVer()
                otaInfo.strHardwareVer = deviceInfo.getHardwareVer()
                otaInfo.strModel = deviceInfo.getModel()
                otaInfo.strSN = sn
            }
            otaInfo.isShow = true
            SpHelper.putOtaInfo(device.a(), otaInfo)
        }

        if (deviceInfo is DeviceInfo4) {
            LogHelper.logInfo(
                TAG,
                "onReceiveDeviceInfo()" + " device max skip count: " +
                        deviceInfo.maxSkipCount
            )
            // Zero or a negative max count leaves the stored value unchanged.
            if (deviceInfo.maxSkipCount > 0) {
                SpHelper.saveDeviceMaxSkipCount(device.a(), deviceInfo.maxSkipCount)
            }
        }
        for (listener in dataDelegates) {
            listener.onMeasureResult(device, deviceInfo)
        }
    }

    override fun onReceiveUpgradePercent(
        device: ICDevice?,
        upgradeStatus: ICConstant.ICUpgradeStatus?,
        percent: Int
    ) {
        if (device == null || upgradeStatus == null) {
            return
        }
        LogHelper.logInfo(
            TAG,
            "onReceiveUpgradePercent() mac:" + device.a() + " ICUpgradeStatus:" +
                    upgradeStatus.name + "  progress:" + percent
        )
        for (listener in dataDelegates) {
            listener.onUpgradeStatus(device, upgradeStatus, percent)
        }
    }

    override fun onReceiveConfigWifiResult(
        device: ICDevice?,
        configWifiResultType: ICConstant.ICConfigWifiResultType?,
        Object: Any?
    ) {

    }

    override fun onReceiveBodyWeightData(device: ICDevice?, bodyWeightData: BodyWeightData?) {

    }

    override fun onReceiveRulerData(device: ICDevice, rulerData: RulerData) {
        if (rulerData.isStable)
            LogHelper.logInfo(
                TAG,
                "onReceiveRulerData：" + device.a + "  是否稳定 + " +
                        rulerData.isStable + "  distance_cm:" + rulerData.distanceCm
            )
        // 存在尺子监听时抛出异常
        val iterator = rulerDelegates.iterator()
        if (iterator.hasNext()) {
            com.bumptech.glide.c_2.a(iterator.next())
            throw NullPointerException()
        }
    }

    override fun onReceiveRulerHistoryData(device: ICDevice?, rulerData: RulerData?) {

    }

    override fun onReceiveRulerUnitChanged(
        device: ICDevice,
        rulerWeightUnit: ICConstant.ICRulerUnit
    ) {
        LogHelper.logInfo(TAG, "onReceiveRulerUnitChanged$rulerWeightUnit")
        // 存在尺子监听时抛出异常
        val iterator = rulerDelegates.iterator()
        if (iterator.hasNext()) {
            com.bumptech.glide.c_2.a(iterator.next())
            throw NullPointerException()
        }
    }

    override fun onReceiveDeviceValue(device: ICDevice?, value: Int) {

    }

    override fun onReceiveKitchenScaleUnitChanged(
        device: ICDevice?,
        unit: ICConstant.ICKitchenScaleUnit?
    ) {

    }

    override fun onReceiveWeightUnitChanged(device: ICDevice, unit: ICConstant.ICWeightUnit) {
        LogHelper.logInfo(TAG, "onReceiveWeightUnitChanged$unit")
        for (listener in dataDelegates) {
            listener.onWeightUnitChanged(device, unit)
        }
    }

    override fun onReceiveItemList(device: ICDevice?, list: MutableList<*>?) {

    }

    override fun onReceiveRecordList(device: ICDevice?, list: MutableList<*>?) {

    }

    override fun onReceiveOtherData(device: ICDevice?, Object: Any?) {

    }

    override fun onReceiveMeasureStepData(
        device: ICDevice,
        step: ICConstant.ICMeasureStep,
        data: Any
    ) {
        LogHelper.logInfo(
            TAG, "onReceiveMeasureStepData" + step.name
        )
        for (listener in dataDelegates) {
            listener.onMeasureStep(device, step, data)
        }
    }

    override fun onReceiveRulerMeasureModeChanged(
        device: ICDevice,
        model: ICConstant.ICRulerMeasureMode
    ) {
        LogHelper.logInfo(TAG, "onReceiveRulerMeasureModeChanged：$device")
        // 存在尺子监听时抛出异常
        val iterator = rulerDelegates.iterator()
        if (iterator.hasNext()) {
            com.bumptech.glide.c_2.a(iterator.next())
            throw NullPointerException()
        }
    }

    override fun onReceiveDeviceEvent(
        device: ICDevice?,
        code: Int,
        Object: Any?
    ) {

    }

    fun isDeviceConnected(strMac: String): Boolean {
        if (TextUtils.isEmpty(strMac)) {
            return false
        }
        return connectedDevices.contains(strMac)
    }

    /**
     * Null, empty and already-listed macs are ignored, so the list holds each mac at most once.
     */
    fun addConnectedDevice(strMac: String?) {
        if (!TextUtils.isEmpty(strMac) && !connectedDevices.contains(
                strMac
            )
        ) {
            connectedDevices.add(strMac!!)
        }
    }

    val connectedDevice
        get() = connectedDevices

    fun isSdkInited() = sdkInited

    /**
     * 重置管理类的一些状态
     */
    fun releaseResources() {

    }

    /**
     * 初始化SDK
     */
    fun initSDK(context: Context) {
        LogHelper.logInfo(TAG, "initSDK  $sdkInited")
        if (!sdkInited) {
            LogHelper.logInfo(TAG, "initSDK --start")
            icManager = DeviceManager.getInstance()
            val config = DeviceConfig()
            config.context = context
            if (icManager != null) {
                icManager!!.setCallback(this)
                icManager!!.initAsync(config)
            }
        }
    }

    /**
     * 同步用户信息
     */
    fun syncUserInfo(user: RoomUser) {
        LogHelper.logInfo(TAG, "sysUserInfo $user")
        val userInfo = UserInfo()
        userInfo.height = user.height
        userInfo.weight = user.weight
        userInfo.sex = ICConstant.ICSexType.ICSexTypeMale
        if (user.sex == 1) {
            userInfo.sex = ICConstant.ICSexType.ICSexTypeFemal
        }
        userInfo.birthday = TimeConverter.calculateAge(user.birthday)
        getBluetoothManager().updateUserInfo(userInfo)
    }

    /**
     * 添加激活设备
     *
     * @param listMac 激活设备
     */
    fun addActiveDevices(listMac: List<String>) {
        LogHelper.logInfo(
            TAG,
            "addActiveDvs list isNotEmpty " + listMac.isNotEmpty()
        )
        // The checks run in this order: no uid, then already active, then SDK not ready. Each
        // returns before any device is removed from the SDK.
        val uid2 = SpHelper.getUid()
        if (uid2 == null || uid2.isEmpty()) {
            return
        }
        val listDevice = arrayListOf<ICDevice>()
        val strActiveMac = SpHelper.getDeviceActiveMac()
        // Shortcut only when exactly one mac is active and it is the saved bind mac. Any other
        // state leads to a full re-activation.
        if (!TextUtils.isEmpty(strActiveMac) && !activeMacs.isEmpty() && activeMacs.size == 1) {
            if (activeMacs.contains(strActiveMac)) {
                LogHelper.logInfo(
                    TAG,
                    "addActiveDvs already add active device :" + strActiveMac
                )
                return
            }
        }
        if (!sdkInited) {
            LogHelper.logInfo(TAG, "addActiveDvs SDK is no init")
            return
        }
        // Previously active devices are removed from the SDK before the new set is added.
        // removeDevices also strips them from activeMacs.
        if (activeMacs.isNotEmpty()) {
            removeDevices(activeMacs)
        }
        activeMacs.clear()
        // If the saved bind mac is in the list, only that device is activated and tracked.
        // Otherwise every mac is added to the SDK, but activeMacs stays empty.
        if (!TextUtils.isEmpty(strActiveMac) && listMac.contains(strActiveMac)) {
            val activicDevice = ICDevice()
            activicDevice.a = strActiveMac
            listDevice.add(activicDevice)
            activeMacs.add(strActiveMac)
            LogHelper.logInfo(
                TAG,
                "addActiveDvs strActiveMac$strActiveMac"
            )
        } else {
            for (mac in listMac) {
                val icDevice = ICDevice()
                icDevice.a = mac
                LogHelper.logInfo(TAG, "addActiveDvs mac$mac")
                listDevice.add(icDevice)
            }
        }
        if (listDevice.isEmpty()) {
            return
        }
        getBluetoothManager().addDevices(
            listDevice
        ) { icDevice: ICDevice?, code: ICConstant.ICAddDeviceCallBackCode? ->
            if (icDevice?.a() != null) {
                LogHelper.logInfo(
                    TAG,
                    "addActiveDvs callback mac:" + icDevice.a() + " code=" + code
                )
                // "Failed and exist": the mac is already added, so it stays tracked and the next
                // change of active rope removes it.
            }
        }
    }

    /**
     * 扫描设备
     */
    fun startScan2() {
        LogHelper.logInfo(TAG, "startScan")
        if (!isBluetoothAvailable) {
            LogHelper.logInfo(TAG, "startScan isBluetoothAvailable false")
            return
        }
        refreshBindMacs()
        LogHelper.logInfo(TAG, "startScan isBluetoothAvailable true and scan")
        getBluetoothManager().startScan({ info: ScanResult2 ->
            LogHelper.logInfo(
                TAG,
                "startScan scan ed device" + info.macAddr + "device name:" + info.name + " it.type " + info.type + "it.subType" + info.subType + " nodeid:" + info.getNodeId()
            )
            if (!TextUtils.isEmpty(info.name)) {
                // Names are compared in lower case, so "NBUGS" and "nbugs" are both filtered out.
                val name = info.name.toLowerCase()
                if (name.equals("nbugs")) {
                    LogHelper.logInfo(
                        TAG,
                        "startScan  过滤 nbugs设备"
                    )
                    return@startScan
                }
            }
            // This combination is skipped by node id and subtype together. A BaseSt device with
            // another node id still gets through.
            if (info.getNodeId() == 0xffff && info.getDeviceSubType() == ICConstant.ICDeviceSubType.ICDeviceSubTypeBaseSt) {
                LogHelper.logInfo(
                    TAG,
                    "startScan() is Base Skip:" + info.macAddr + "  device name:" + info.name
                )
                return@startScan
            }
            // Only skip-rope and heart-rate types are reported, and only when they are not already
            // bound. bindMacs is refreshed just before scanning starts.
            if (info.type == ICConstant.ICDeviceType.ICDeviceTypeSkip || info.type == ICConstant.ICDeviceType.ICDeviceTypeHR) {
                if (bindMacs.contains(info.macAddr)) {
                    LogHelper.logInfo(
                        TAG,
                        "startScan (no ICDeviceType.ICDeviceTypeSkip and ICConstant.ICDeviceType.ICDeviceTypeHR) or listDeviceMac is contain  ----- return" +
                                info.macAddr + "  device name:" + info.name
                    )
                    return@startScan
                }
            } else {
                LogHelper.logInfo(
                    TAG,
                    "startScan (no ICDeviceType.ICDeviceTypeSkip and ICConstant.ICDeviceType.ICDeviceTypeHR) or listDeviceMac is contain  ----- return" +
                            info.macAddr + "  device name:" + info.name
                )
                return@startScan
            }
            val strScanMac = info.macAddr
            val strScanDeviceName = info.name
            val communicationType = info.communicationType
            val icDeviceType = info.type
            val icDeviceSubType = info.subType
            val deviceFlag = info.deviceFlag
            LogHelper.logInfo(
                TAG,
                "startScan skip device mac:" + strScanMac + "device name:" +
                        strScanDeviceName + " communicationType:" + communicationType + " type:" + icDeviceType + " subType:" + icDeviceSubType + " deviceFlag:" + deviceFlag
            )
            val device = RoomDevice()
            // Falls back to "galvilio" when the scan has no name. The name map is keyed on the raw
            // scan name, so a mapped name replaces the fallback or the scanned name.
            if (info.name.isNullOrEmpty()) {
                device.setName("galvilio")
            } else {
                device.setName(info.name)
            }
            if (nameMap != null) {
                if (nameMap!!.keys.contains(info.name)) {
                    val s = nameMap!![info.name]
                    device.setName(s!!)
                }
            }
            device.setMac(info.macAddr)
            device.setRssi(info.rssi.toInt())
            device.setDevice_tag(info.deviceFlag.toInt())
            // Connect maps to 0 and Broadcast maps to 1. Any other type also ends up as 0.
            var comType = 0
            when (communicationType) {
                ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect -> comType = 0
                ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast -> comType = 1
                else -> {}
            }
            device.setCommunication_sub_type(comType)
            device.setCommunication_type(2)

            // A skip rope gets 10 first, and a known subtype then overrides it. Other device types
            // keep the RoomDevice default.
            if (icDeviceType === ICConstant.ICDeviceType.ICDeviceTypeSkip) {
                device.setDevice_type(10)
                when (icDeviceSubType) {
                    ICConstant.ICDeviceSubType.ICDeviceSubTypeLightEffect -> device.setDevice_type(13)
                    ICConstant.ICDeviceSubType.ICDeviceSubTypeSound -> device.setDevice_type(17)
                    ICConstant.ICDeviceSubType.ICDeviceSubTypeLightAndSound -> device.setDevice_type(18)
                    ICConstant.ICDeviceSubType.ICDeviceSubTypeRopeS2 -> device.setDevice_type(19)
                    ICConstant.ICDeviceSubType.ICDeviceSubTypeBaseSt -> device.setDevice_type(20)
                    else -> {}
                }
            } else if (icDeviceType === ICConstant.ICDeviceType.ICDeviceTypeHR) {
                device.setDevice_type(300)
            }

            // Results are discarded while no scan delegate is set.
            if (scanDelegate != null) {
                scanDelegate!!.onRoomDeviceUpdated(device)
            }
        })
    }

    /**
     * 停止扫描
     */
    fun stopScan2() {
        // The delegate is cleared even when Bluetooth is off and the SDK scan is not stopped.
        // Later results are then ignored.
        scanDelegate = null
        if (isBluetoothAvailable) {
            LogHelper.logInfo(TAG, "stopScan()")
            getBluetoothManager().stopScan()
        }
    }

    /**
     * 根据MAC删除绑定设备
     *
     * @param strMac 设备MAC
     */
    fun removeDevice(strMac: String) {
        LogHelper.logInfo(TAG, "removeDev $strMac")
        if (strMac.isEmpty()) {
            return
        }
        removeDevices(mutableListOf(strMac))
    }

    /**
     * 删除已绑定设备
     */
    fun removeDevices(listMac: MutableList<String>) {
        LogHelper.logInfo(TAG, "removeDevices")
        val listDevice = arrayListOf<ICDevice>()
        val tempMacs = arrayListOf<String>()
        for (mac in listMac) {
            LogHelper.logInfo(TAG, "removeDevices mac:$mac")
            // Macs that are currently active are removed from the caller's list, which is modified
            // in place. ICDevices are still built for every mac, so the SDK is asked to remove all
            // of them.
            if (activeMacs != null && !TextUtils.isEmpty(mac) && activeMacs.contains(
                    mac
                )
            ) {
                tempMacs.add(mac)
            }
            val device = ICDevice()
            device.a = mac
            listDevice.add(device)
        }
        if (tempMacs.size > 0) {
            for (tempmac in tempMacs) {
                if (listMac.contains(tempmac)) {
                    listMac.remove(tempmac)
                }
            }
        }

        getBluetoothManager().removeDevices(
            listDevice
        ) { icDevice: ICDevice?, code: ICConstant.ICRemoveDeviceCallBackCode? ->
            if (!TextUtils.isEmpty(icDevice?.a())) {
                LogHelper.logInfo(
                    TAG,
                    "removeDevices callback" + icDevice!!.a() + " code=" + code
                )
                // The connected list is pruned per device as each SDK callback arrives, not when
                // this call is made.
                if (connectedDevices.contains(icDevice.a())) {
                    connectedDevices.remove(icDevice.a())
                }
            }
        }
    }

    fun setScanDelegate(delegate: RoomDeviceListener) {
        LogHelper.logInfo(TAG, "setScanDelegate")
        scanDelegate = delegate
    }

    /** Whether the scan's results still go to [delegate] (stopScan2 and another screen's setScanDelegate end its scan). */
    fun isScanDelegate(delegate: RoomDeviceListener) = scanDelegate === delegate

    fun refreshBindMacs() {
        // Rebuilt from stored macs on every call, so stale entries never survive a refresh.
        bindMacs.clear()
        val macList = SpHelper.getMacList()
        if (!macList.isEmpty()) {
            bindMacs.addAll(macList)
        }
    }

    /**
     * 添加设备
     */
    fun addDevices(macList: MutableList<String>) {
        LogHelper.logInfo(TAG, "addDvs")
        // Without a uid nothing is added, not even a single device from addSingleDevice.
        if (SpHelper.getUid().isNullOrEmpty()) {
            return
        }
        val devices: MutableList<ICDevice> = mutableListOf()
        for (mac in macList) {
            val icDevice = ICDevice()
            icDevice.a = mac
            LogHelper.logInfo(
                TAG,
                "addDvs mac$mac"
            )
            devices.add(icDevice)
        }
        if (devices.isEmpty()) {
            return
        }
        getBluetoothManager().addDevices(
            devices
        ) { mDevice: ICDevice?, code: ICConstant.ICAddDeviceCallBackCode? ->
            if (mDevice?.a() != null) {
                LogHelper.logInfo(
                    TAG,
                    "addDvs callback mac:" + mDevice.a() + " code=" + code
                )
            }
        }
    }

    /**
     * 添加单个设备
     *
     * @param mac 设备mac地址
     */
    fun addSingleDevice(mac: String) {
        AppLogger.log(TAG + "addSingleDev: " + mac)
        addDevices(mutableListOf(mac))
    }

    /**
     * 开始跳绳
     *
     * @param strMac 设备mac地址
     */
    fun startSkip(strMac: String, mode: Int, count: Int) {
        LogHelper.logInfo(
            TAG,
            "startSkip $strMac 跳绳 mode:$mode param:$count"
        )
        val icDevice = ICDevice()
        icDevice.a = strMac
        var icMode = ICConstant.ICSkipMode.ICSkipModeFreedom
        // Unknown mode values fall back to the free mode. The count is sent unchanged whatever the
        // mode.
        when (mode) {
            0 -> icMode = ICConstant.ICSkipMode.ICSkipModeFreedom
            1 -> icMode = ICConstant.ICSkipMode.ICSkipModeTiming
            2 -> icMode = ICConstant.ICSkipMode.ICSkipModeCount
            else -> {}
        }
        getBluetoothManager().settingManager.i(
            icDevice,
            icMode,
            count
        ) { callBackCode ->
            LogHelper.logInfo(
                TAG,
                "startSkip callback $callBackCode"
            )
        }
    }

    /**
     * 开始跳绳
     *
     * @param strMac 设备mac地址
     */
    fun startSkipWithRoomSkip(strMac: String, skip: RoomSkip) {
        LogHelper.logInfo(
            TAG,
            "startSkip $strMac 跳绳： $skip"
        )
        val icDevice = ICDevice()
        icDevice.a = strMac
        var icMode = ICConstant.ICSkipMode.ICSkipModeFreedom
        // Uses the same mode mapping as startSkip. The RoomSkip setting is passed as the mode
        // parameter.
        when (skip.mode) {
            0 -> icMode = ICConstant.ICSkipMode.ICSkipModeFreedom
            1 -> icMode = ICConstant.ICSkipMode.ICSkipModeTiming
            2 -> icMode = ICConstant.ICSkipMode.ICSkipModeCount
            else -> {}
        }
        LogHelper.logInfo(
            TAG, "startSkip IC DATA " + " icMac" +
                    icDevice.a + " icMode" + icMode + " setting" + skip.setting
        )
        getBluetoothManager().settingManager.i(
            icDevice,
            icMode,
            skip.setting
        ) { callBackCode ->
            LogHelper.logInfo(
                TAG,
                "startSkip callback $callBackCode"
            )
        }
    }

    fun startSkipExt(strMac: String, type: Int, param1: Int, param2: Int, param3: Int) {
        if (TextUtils.isEmpty(strMac)) {
            return
        }
        val mDevice = ICDevice()
        mDevice.b(strMac)
        val skipExt = SkipExt()
        // 951 selects interrupt-by-time. Any other type, including unknown ones, selects
        // interrupt-by-count.
        skipExt.mode =
            if (type == 951) ICConstant.ICSkipMode.ICSkipModeInterruptTime else ICConstant.ICSkipMode.ICSkipModeInterruptCount
        skipExt.param1 = param1
        skipExt.param2 = param2
        skipExt.param3 = param3
        LogHelper.logInfo(
            TAG,
            "startSkipExt mac:$strMac" + "icSkipParam:" + JsonUtil.toJson3(skipExt)
        )
        getBluetoothManager().settingManager.l(mDevice, skipExt) {
            LogHelper.logInfo(
                TAG,
                "startSkipExt callback $it"
            )
        }
    }

    /**
     * 结束跳绳
     *
     * @param strMac 设备mac地址
     */
    fun stopSkip(strMac: String?) {
        LogHelper.logInfo(TAG, "stopSkip $strMac")
        // No stop command is sent while the language is being changed.
        if (strMac == null || SpHelper.getChangeLanguage()) {
            return
        }
        val icDevice = ICDevice()
        icDevice.b(strMac)
        getBluetoothManager().settingManager.a(
            icDevice
        ) { callbackCode ->
            LogHelper.logInfo(
                TAG,
                "stopSkip callback $callbackCode"
            )
        }
    }

    /**
     * 设置跳绳语音参数
     *
     * @param strMac 设备mac地址
     */
    fun setSkipVoiceSetting2(strMac: String, answer: (ICConstant.ICSettingCallBackCode) -> Unit = {}) {
        if (TextUtils.isEmpty(strMac)) {
            LogHelper.logInfo(TAG, "setSkipVoiceSetting() mac is null")
            return
        }
        val icDevice = ICDevice()
        icDevice.a = strMac
        val params = BaseApplication.getInstance()
            .getVoiceParams()
        val icSoundSettings = SoundSettings()
        icSoundSettings.soundOn = params.isOpenTotal
        icSoundSettings.soundType = if (params.voiceType == 0)
            ICConstant.ICSkipSoundType.ICSkipSoundTypeMale else
            ICConstant.ICSkipSoundType.ICSkipSoundTypeFemale
        // Volume is fixed at 20, and auto stop is always on, whatever the user's voice parameters
        // say.
        icSoundSettings.soundVolume = 20
        icSoundSettings.fullScoreOn = params.isFullMarksOpen
        icSoundSettings.fullScoreBpm = params.fullMarkRpm
        icSoundSettings.isAutoStop = true
        if (params.isMiddleOpen) {
            // The count interval takes precedence over the duration interval. If middle prompts
            // are on but neither interval is enabled, soundMode and modeParam keep the
            // SoundSettings defaults.
            if (params.isTimesGapOpen) {
                icSoundSettings.soundMode = ICConstant.ICSkipSoundMode.ICSkipSoundModeCount
                icSoundSettings.modeParam = params.timesGapTimes
                // The count interval is raised to at least 50. For example, a setting of 30 is
                // sent as 50, and 80 is sent as 80.
                if (icSoundSettings.modeParam < 50) {
                    icSoundSettings.modeParam = 50
                }
            } else if (params.isDurationGapOpen) {
                icSoundSettings.soundMode = ICConstant.ICSkipSoundMode.ICSkipSoundModeTime
                icSoundSettings.modeParam = params.durationGapSecond
            }
        } else {
            icSoundSettings.soundMode = ICConstant.ICSkipSoundMode.ICSkipSoundModeNone
        }
        LogHelper.logInfo(
            TAG, "setSkipVoiceSetting() " +
                    params.toString()
        )
        LogHelper.logInfo(
            TAG, "setSkipVoiceSetting() mac " + strMac + " soundOn:" +
                    icSoundSettings.soundOn + "  soundType:" + icSoundSettings.soundType.name +
                    "  soundVolume:" + icSoundSettings.soundVolume + "  fullScoreOn:" + icSoundSettings.fullScoreOn + "  fullSoreBPM:" +
                    icSoundSettings.fullScoreBpm + "  soundMode:" + icSoundSettings.soundMode.name + "  modeParam:" +
                    icSoundSettings.modeParam + "  isAutoStop:" + icSoundSettings.isAutoStop
        )
        getBluetoothManager().settingManager.j(
            icDevice,
            icSoundSettings
        ) { icSettingCallBackCode: ICConstant.ICSettingCallBackCode ->
            LogHelper.logInfo(
                TAG,
                "setSkipVoiceSetting()  icDevice mac" + icDevice.a + " callback " + icSettingCallBackCode
            )
            answer(icSettingCallBackCode)
        }
    }

    /**
     * 添加激活设备
     *
     * @param roomBinds 绑定跳绳
     */
    fun addActiveDevicesRoomBind(roomBinds: List<RoomBind>) {
        if (roomBinds.isEmpty()) {
            LogHelper.logInfo(
                TAG,
                "addActiveDvsRoomBind list isEmpty"
            )
            return
        }
        val listMac: MutableList<String> = mutableListOf()
        for (roomBind in roomBinds) {
            if (!TextUtils.isEmpty(roomBind.getMac())) {
                listMac.add(roomBind.getMac())
            }
        }
        // Empty macs are dropped first. An empty result still reaches addActiveDevices, which can
        // still remove the active devices before it returns.
        addActiveDevices(listMac)
    }

    /** [answer] gets the rope's answer to each of the volume, rhythm and hr_limit writes, by that field's name. */
    fun setS2Setting(
        strMac: String,
        deviceS2SettingResult: DeviceS2SettingResult,
        answer: (String, ICConstant.ICSettingCallBackCode) -> Unit = { _, _ -> }
    ) {
        if (TextUtils.isEmpty(strMac)) {
            return
        }
        LogHelper.logInfo(
            TAG,
            "setS2Setting Data sent to the device mac:$strMac  +$deviceS2SettingResult"
        )
        val icDevice = ICDevice()
        icDevice.a = strMac
        val icSoundSettings = SoundSettings()
        // Sound is always switched on here. Each flag is true only when its field equals exactly
        // 1.
        icSoundSettings.soundOn = true
        icSoundSettings.bcAssistantOpen =
            deviceS2SettingResult.bc_assistant_open == 1
        icSoundSettings.metronomeOpen = deviceS2SettingResult.metronome_open == 1
        icSoundSettings.vibrateOpen = deviceS2SettingResult.vibrate_open == 1
        icSoundSettings.hrOpen = deviceS2SettingResult.hr_open == 1

        // 语音提示
        getBluetoothManager().settingManager.j(
            icDevice,
            icSoundSettings
        ) { icSettingCallBackCode: ICConstant.ICSettingCallBackCode ->
            LogHelper.logInfo(
                TAG,
                "setS2Setting setSkipVoiceSetting()  icDevice mac" + icDevice.a + " callback " + icSettingCallBackCode
            )
        }

        // 氛围音量大小
        getBluetoothManager().settingManager.h(
            icDevice,
            deviceS2SettingResult.volume
        ) { icSettingCallBackCode: ICConstant.ICSettingCallBackCode ->
            LogHelper.logInfo(
                TAG,
                "setS2Setting setVolume()  icDevice mac" + icDevice.a + " callback " + icSettingCallBackCode
            )
            answer("volume", icSettingCallBackCode)
        }

        // 播放音频编号：bc_frequency
        getBluetoothManager().settingManager.m(
            icDevice,
            deviceS2SettingResult.bc_frequency
        ) { icSettingCallBackCode: ICConstant.ICSettingCallBackCode ->
            LogHelper.logInfo(
                TAG,
                "setS2Setting setSkipPlayFreq()  icDevice mac" + icDevice.a + " callback " + icSettingCallBackCode
            )
        }

        // bpm设置
        getBluetoothManager().settingManager.f(
            icDevice,
            ICConstant.ICBPMType.ICBPMTypeDefault,
            deviceS2SettingResult.rhythm
        ) { icSettingCallBackCode: ICConstant.ICSettingCallBackCode ->
            LogHelper.logInfo(
                TAG,
                "setS2Setting setBPM()  icDevice mac" + icDevice.a + " callback " + icSettingCallBackCode
            )
            answer("rhythm", icSettingCallBackCode)
        }

        // 心率最大值：hr_limit
        getBluetoothManager().settingManager.c(
            icDevice,
            deviceS2SettingResult.hr_limit
        ) { icSettingCallBackCode: ICConstant.ICSettingCallBackCode ->
            LogHelper.logInfo(
                TAG,
                "setS2Setting setHRMax()  icDevice mac" + icDevice.a + " callback " + icSettingCallBackCode
            )
            answer("hr_limit", icSettingCallBackCode)
        }

    }

    /**
     * 设置跳绳灯光
     *
     * @param strMac 设备mac地址
     * @param deviceLightSettingResult 灯光信息
     */
    fun setSkipLightSetting(
        strMac: String,
        deviceLightSettingResult: DeviceLightSettingResult,
        answer: (ICConstant.ICSettingCallBackCode) -> Unit = {}
    ) {
        LogHelper.logInfo(
            TAG,
            "setSkipLightSetting Data sent to the device mac:$strMac  +$deviceLightSettingResult"
        )
        val icDevice = ICDevice()
        icDevice.a = strMac
        val skipLightItemList = ArrayList<SkipLightItem>()
        // Null or empty data skips the loop entirely. The size check below then supplies the
        // single all-zero item.
        if (deviceLightSettingResult.datas != null && deviceLightSettingResult.datas.size > 0) {
            if (deviceLightSettingResult.isOpen == 1) {
                for (ledRpmParam in deviceLightSettingResult.datas) {
                    // Colour 0 entries are left out, not sent as black. Codes other than 1 to 3
                    // produce an item with r, g and b all 0 but keep their rpm. For example,
                    // [colour 2 at 120 rpm, colour 0 at 80 rpm] becomes one item: (0, 255, 0,
                    // 120).
                    if (ledRpmParam.color == 0) {
                        continue
                    }
                    var r = 0
                    var g = 0
                    var b = 0
                    when (ledRpmParam.color) {
                        0 -> {
                            r = 0
                            g = 0
                            b = 0
                        }
                        1 -> {
                            r = 255
                            g = 0
                            b = 0
                        } //红色
                        2 -> {
                            r = 0
                            g = 255
                            b = 0
                        } //绿色
                        3 -> {
                            r = 0
                            g = 0
                            b = 255
                        } //蓝色
                        else -> {}
                    }
                    skipLightItemList.add(
                        SkipLightItem(
                            r,
                            g,
                            b,
                            ledRpmParam.rpm
                        )
                    )
                }
            } else {
                skipLightItemList.add(SkipLightItem(0, 0, 0, 0))
            }
        }
        // The device always gets at least one item. When every entry was skipped, a single
        // all-zero item is sent.
        if (skipLightItemList.size <= 0) {
            skipLightItemList.add(SkipLightItem(0, 0, 0, 0))
        }
        val skipLightSetting = SkipLightSetting(
            skipLightItemList,
            ICConstant.ICSkipLightMode.ICSkipLightModeRPM
        )
        // 灯光闪烁模式：rpm
        getBluetoothManager().settingManager.b(
            icDevice,
            skipLightSetting
        ) { icSettingCallBackCode: ICConstant.ICSettingCallBackCode ->
            LogHelper.logInfo(
                TAG,
                "setSkipLightSetting callback$icSettingCallBackCode"
            )
            answer(icSettingCallBackCode)
        }
    }

    /**
     * 是否 蓝牙可用
     */
    val isBluetoothAvailable: Boolean
        get() {
            val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            // All three must hold: an adapter exists, it is enabled, and its state is STATE_ON.
            // Devices with no Bluetooth adapter report false.
            return (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled && mBluetoothAdapter.state == BluetoothAdapter.STATE_ON)
        }

    override fun I(code: ICConstant.ICSettingCallBackCode?) {
        LogHelper.logInfo(
            TAG,
            "ICDeviceManagerSettingManager.ICSettingCallback：$code"
        )
    }

    fun addBleHrDelegate(delegate: DeviceIntListener) {
        if (!bleHrDelegates.contains(delegate)) {
            bleHrDelegates.add(delegate)
            LogHelper.logInfo(
                TAG,
                "addBLEHrDelegate size:" + bleHrDelegates.size
            )
        }
    }

    fun removeBleHrDelegate(delegate: DeviceIntListener) {
        bleHrDelegates.remove(delegate)
        LogHelper.logInfo(
            TAG, "removeBLEHrDelegate size:" +
                    bleHrDelegates.size
        )
    }

    override fun onReceiveDeviceState(
        device: ICDevice?,
        state: CoordinateRecord?
    ) {

    }

    override fun onReceiveExtraData(
        device: ICDevice?,
        extra: ExtraData?
    ) {

    }

    override fun onReceiveDeviceDetail(
        device: ICDevice?,
        rssi: Int?,
        name: String?,
        version: String?,
        deviceFlag: Int?
    ) {

    }

    override fun onDeviceStateChanged(
        device: ICDevice?,
        icDeviceState: Int,
        icState: ICConstant.ICDeviceConnectState?
    ) {

    }

    /**
     * 心率回调方法
     *
     * @param device `ICDevice`
     * @param hr     `int`
     */
    override fun onReceiveHeartRate(device: ICDevice, hr: Int) {
        LogHelper.logInfo(
            TAG,
            "onReceiveHR mac:" + device.a + " hr: " + hr
        )
        // Heart-rate values that arrive within 1500 ms of Bluetooth power-off are dropped. abs()
        // also drops them when the clock reads up to 1500 ms before the recorded power-off time.
        if (Math.abs(System.currentTimeMillis() - bluetoothPowerOffTime) < 1500) {
            LogHelper.logInfo(
                TAG,
                "onReceiveHR lBluetoothPowerOffTime difference less 1500"
            )
            return
        }
        // Negative values are dropped, but 0 is passed on.
        if (hr < 0) {
            LogHelper.logInfo(TAG, "onReceiveHR hr less ZERO")
            return
        }
        for (listener in bleHrDelegates) {
            listener.onDeviceIntValue(device, hr)
        }
    }

    override fun onReceiveDeviceData(p0: ICDevice?, p1: Int, p2: Any?) {

    }

    override fun onReceiveDeviceList(
        p0: ICDevice?,
        p1: MutableList<*>?
    ) {

    }

    override fun onReceiveRssi(p0: ICDevice?, p1: Int?) {

    }

    override fun onReceiveBattery(p0: ICDevice?, p1: Int?) {

    }

    override fun onReceiveUserData(p0: ICDevice?, p1: UserInfo?) {

    }

    override fun onReceiveDeviceVersion(p0: ICDevice?, p1: String?, p2: Int?, p3: Int?) {

    }

    fun buildSkipKey(mac: String, time: Int): String {
        // For example, mac "AA" and time 7 give "AA_7".
        return "${mac}_$time"
    }

    /**
     * Returns true when the time is outside the accepted window, and the skip callbacks drop such
     * records. The window runs from 1483200001 to one hour past the phone's clock, in seconds. For
     * example, a time of 0 is rejected, and so is a time 3601 seconds ahead of the phone.
     */
    fun isMeasureInRange(measurementTime: Int): Boolean {
        val currentTimeMillis = (System.currentTimeMillis() / 1000).toInt()
        LogHelper.logInfo(
            TAG,
            "isMeasureInRange currentTimeMillis:$currentTimeMillis"
        )
        // Both ends are inclusive. The upper bound moves with the phone clock, so the same record
        // can pass now and fail later.
        return if (measurementTime in 1483200001..(currentTimeMillis + 3600))
            false else true

    }
}
