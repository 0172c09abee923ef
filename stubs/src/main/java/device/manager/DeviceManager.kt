package device.manager

import android.bluetooth.BluetoothAdapter
import android.os.Handler
import android.os.Looper
import cn.galvilio.icdevicemanager.ICDeviceManagerSettingManager
import cn.galvilio.icdevicemanager.ICDeviceManagerSettingManager.ICSettingCallback
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICAddDeviceCallBackCode
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBPMType
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceSubType
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceType
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICOTAMode
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRemoveDeviceCallBackCode
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipMode
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipStatus
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus
import devicedata.ICInterruptRecord
import devicedata.SkipLightSetting
import devicedata.SkipRecord
import devicedata.SoundSettings
import devicemodel.DeviceInfo4
import devicemodel.ScanResult2
import devicemodel.SkipExt
import devicemodel.UserInfo
import java.io.File

/**
 * Stand-in for the device SDK's manager (the rope SDK is not served and no rope is at hand): it
 * drives simulated devices instead of Bluetooth ones. They come from the setting
 * [DEVICES_PROPERTY] (a system property that the start and the tests give), read again when it changes:
 * entries split by ';', each "mac,name,type,subType,pace", type and subType being ICDeviceType and
 * ICDeviceSubType names less their prefix (Skip, HR; Default, RopeS2, ...), pace the skips (for a
 * heart-rate device, the beats) a minute, 120 when left out. Every event comes on the main looper;
 * a skipping rope sends one reading a second until its mode's target or a stop, then a stabilized
 * one. A session cut off by a removal is kept on the rope and sent as history when it next connects.
 */
class DeviceManager private constructor() : ICDeviceManagerSettingManager {

    /** The folder the SDK writes its log to; the simulated SDK keeps no log. */
    val logPath: String? get() = null

    companion object {
        const val DEVICES_PROPERTY = "norlerix.devices"
        private val INSTANCE = DeviceManager()

        @JvmStatic
        fun getInstance(): DeviceManager = INSTANCE
    }

    private class SimDevice(
        val mac: String,
        val name: String,
        val type: ICDeviceType,
        val subType: ICDeviceSubType,
        val pace: Int
    ) {
        /** the rope's clock: a session cannot start before the last one ended */
        var sessionEnd = 0
    }

    /** one session on a rope: plain modes run to their setting, interrupt modes group by group */
    private inner class Session(val sim: SimDevice, val mode: ICSkipMode, val setting: Int, val ext: SkipExt?) {
        val device = ICDevice().also { it.a = sim.mac }
        val start = maxOf((System.currentTimeMillis() / 1000).toInt(), sim.sessionEnd)
        var elapsed = 0
        var jumping = 0
        var count = 0
        var restLeft = 0
        var lastFreqCount = 0
        val freqs = mutableListOf<SkipRecord.Freq>()
        val groups = mutableListOf<ICInterruptRecord>()

        init {
            if (ext != null) newGroup()
        }

        private fun newGroup() {
            groups.add(ICInterruptRecord().also { it.restTime = ext!!.param2; it.targetTime = ext.param1 })
        }

        /** one second of skipping; true when the session is over */
        fun tick(): Boolean {
            elapsed++
            sim.sessionEnd = start + elapsed
            if (restLeft > 0) {
                if (--restLeft == 0) newGroup()
                return false
            }
            jumping++
            val step = jumping * sim.pace / 60 - (jumping - 1) * sim.pace / 60
            var add = step
            if (mode == ICSkipMode.ICSkipModeCount) add = minOf(step, setting - count)
            val group = groups.lastOrNull()
            if (mode == ICSkipMode.ICSkipModeInterruptCount) add = minOf(step, ext!!.param1 - group!!.count)
            count += add
            if (jumping % 10 == 0) {
                freqs.add(SkipRecord.Freq(10, count - lastFreqCount))
                lastFreqCount = count
            }
            return when (mode) {
                ICSkipMode.ICSkipModeTiming -> jumping >= setting
                ICSkipMode.ICSkipModeCount -> count >= setting
                ICSkipMode.ICSkipModeFreedom -> false
                else -> {
                    group!!.time++
                    group.count += add
                    val done = if (mode == ICSkipMode.ICSkipModeInterruptTime) group.time >= ext!!.param1
                    else group.count >= ext!!.param1
                    if (!done || groups.size >= ext.param3) return done
                    restLeft = ext.param2
                    if (restLeft == 0) newGroup()
                    false
                }
            }
        }

        fun record(stabilized: Boolean): SkipRecord = SkipRecord().also {
            it.isStabilized = stabilized
            it.time = start
            it.mode = mode
            it.setting = setting
            it.settingRestTime = ext?.param2 ?: 0
            it.settingGroup = ext?.param3 ?: 0
            it.skipCount = count
            it.elapsedTime = elapsed
            it.actualTime = jumping
            it.curSpeed = if (restLeft > 0 || stabilized) 0 else sim.pace
            it.currentSpeed = it.curSpeed
            it.currentGroup = groups.size
            it.avgFreq = if (jumping > 0) count * 60 / jumping else 0
            it.fastestFreq = if (count > 0) sim.pace else 0
            it.mostJump = count
            it.freqs = ArrayList(freqs)
            it.freqCount = freqs.size
            val weight = userInfo?.weight?.takeIf { w -> w > 0 } ?: 60f
            it.caloriesBurned = count * weight / 600.0
            it.fatBurnEfficiency = it.caloriesBurned / 9.0
            it.status = when {
                stabilized -> ICSkipStatus.ICSkipStatusJumpOver
                restLeft > 0 -> ICSkipStatus.ICSkipStatusRest
                else -> ICSkipStatus.ICSkipStatusJumping
            }
            it.interrupts = groups.map { g ->
                ICInterruptRecord().also { c ->
                    c.time = g.time; c.count = g.count; c.restTime = g.restTime; c.targetTime = g.targetTime
                }
            }
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private var callback: DeviceListener? = null
    private var inited = false
    private var devicesSetting: String? = null
    private var simDevices = mapOf<String, SimDevice>()
    private val devices: Map<String, SimDevice>
        get() {
            val setting = System.getProperty(DEVICES_PROPERTY).orEmpty()
            if (setting != devicesSetting) {
                devicesSetting = setting
                simDevices = parseDevices(setting)
            }
            return simDevices
        }
    private val added = LinkedHashSet<String>()
    private val connected = LinkedHashSet<String>()
    private val sessions = LinkedHashMap<String, Session>()
    private val history = HashMap<String, MutableList<SkipRecord>>()
    private var scanCallback: ((ScanResult2) -> Unit)? = null
    var userInfo: UserInfo? = null
        private set

    val sdkVersion: String
        get() = "simulated"

    val settingManager: ICDeviceManagerSettingManager
        get() = this

    fun setCallback(listener: DeviceListener?) {
        callback = listener
    }

    /** config: the app's sdkconfig.DeviceConfig; the simulated devices need nothing of it */
    fun initAsync(config: Any?) {
        handler.post {
            inited = true
            callback?.onInitFinish(true)
            val adapter = BluetoothAdapter.getDefaultAdapter()
            callback?.onBleState(
                if (adapter != null && adapter.isEnabled) ICBleState.ICBleStatePoweredOn else ICBleState.ICBleStatePoweredOff
            )
        }
    }

    private fun parseDevices(setting: String): Map<String, SimDevice> =
        setting.split(';').map { it.split(',').map(String::trim) }.filter { it.size >= 4 }.associate {
            it[0] to SimDevice(
                it[0], it[1], ICDeviceType.valueOf("ICDeviceType" + it[2]),
                ICDeviceSubType.valueOf("ICDeviceSubType" + it[3]), it.getOrNull(4)?.toIntOrNull() ?: 120
            )
        }

    fun updateUserInfo(info: UserInfo?) {
        userInfo = info
    }

    fun startScan(listener: (ScanResult2) -> Unit) {
        scanCallback = listener
        handler.post { reportScan() }
        schedule()
    }

    fun stopScan() {
        scanCallback = null
    }

    private fun reportScan() {
        val listener = scanCallback ?: return
        for (sim in devices.values) {
            if (sim.mac in connected) continue
            listener(ScanResult2().also {
                it.macAddr = sim.mac
                it.name = sim.name
                it.type = sim.type
                it.subType = sim.subType
                it.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect
                it.rssi = -60
            })
        }
    }

    fun addDevices(list: List<ICDevice>, listener: (ICDevice?, ICAddDeviceCallBackCode?) -> Unit) {
        for (device in list) {
            val mac = device.a
            val code = when {
                !inited -> ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndSDKNotInit
                mac.isNullOrEmpty() -> ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndDeviceParamError
                !added.add(mac) -> ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndExist
                else -> ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess
            }
            handler.post { listener(device, code) }
            val sim = devices[mac]
            if (code == ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess && sim != null) {
                handler.postDelayed({ connect(sim) }, 500)
            }
        }
    }

    private fun connect(sim: SimDevice) {
        if (sim.mac !in added || !connected.add(sim.mac)) return
        val device = ICDevice().also { it.a = sim.mac }
        callback?.onDeviceConnectionChanged(device, ICDeviceConnectState.ICDeviceConnectStateConnected)
        callback?.onReceiveDeviceInfo(device, DeviceInfo4().also {
            it.maxSkipCount = 9999
            it.firmwareVer = "1.0.0"
            it.hardwareVer = "1.0"
            it.model = sim.name
            it.sn = sim.mac
        })
        callback?.onReceiveBattery(device, 100)
        history.remove(sim.mac)?.forEach { callback?.onReceiveHistorySkipData(device, it) }
        schedule()
    }

    fun removeDevices(list: List<ICDevice>, listener: (ICDevice?, ICRemoveDeviceCallBackCode?) -> Unit) {
        for (device in list) {
            val mac = device.a
            val code = when {
                !inited -> ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndSDKNotInit
                mac.isNullOrEmpty() -> ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndDeviceParamError
                !added.remove(mac) -> ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndNotExist
                else -> ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess
            }
            handler.post { listener(device, code) }
            if (code == ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess && connected.remove(mac)) {
                sessions.remove(mac)?.takeIf { it.count > 0 }?.let {
                    history.getOrPut(mac!!) { mutableListOf() }.add(it.record(true))
                }
                handler.post {
                    callback?.onDeviceConnectionChanged(device, ICDeviceConnectState.ICDeviceConnectStateDisconnected)
                }
            }
        }
    }

    /** the rope [mac] is switched off: it disconnects, and its session ends with no final reading */
    fun switchOff(mac: String) {
        if (!connected.remove(mac)) return
        sessions.remove(mac)
        handler.post { callback?.onDeviceConnectionChanged(ICDevice().also { it.a = mac }, ICDeviceConnectState.ICDeviceConnectStateDisconnected) }
    }

    /** firmware upgrade: progress in steps of 20 a second, then success */
    fun upgradeDevice(device: ICDevice, path: String?, mode: ICOTAMode?) {
        val fail = when {
            device.a !in connected -> ICUpgradeStatus.ICUpgradeStatusFail
            path == null || !File(path).isFile -> ICUpgradeStatus.ICUpgradeStatusFailFileInvalid
            else -> null
        }
        if (fail != null) {
            handler.post { callback?.onReceiveUpgradePercent(device, fail, 0) }
            return
        }
        for (step in 0..5) {
            handler.postDelayed({
                callback?.onReceiveUpgradePercent(device, ICUpgradeStatus.ICUpgradeStatusUpgrading, step * 20)
                if (step == 5) callback?.onReceiveUpgradePercent(device, ICUpgradeStatus.ICUpgradeStatusSuccess, 100)
            }, step * 1000L)
        }
    }

    private val ticker = Runnable {
        reportScan()
        for ((mac, session) in sessions.entries.toList()) {
            val over = session.tick()
            if (over) sessions.remove(mac)
            callback?.onReceiveSkipData(session.device, session.record(over))
        }
        for (mac in connected) {
            val sim = devices[mac] ?: continue
            if (sim.type == ICDeviceType.ICDeviceTypeHR) {
                callback?.onReceiveHeartRate(ICDevice().also { it.a = mac }, sim.pace)
            }
        }
        schedule()
    }

    private fun schedule() {
        val busy = scanCallback != null || sessions.isNotEmpty() ||
                connected.any { devices[it]?.type == ICDeviceType.ICDeviceTypeHR }
        if (busy && !handler.hasCallbacks(ticker)) {
            handler.postDelayed(ticker, 1000)
        }
    }

    /** answers a setting write: the rope must be connected, and some settings are the S2's alone */
    private fun answer(device: ICDevice, callback: ICSettingCallback?, s2Only: Boolean, write: (SimDevice) -> Boolean) {
        val sim = devices[device.a]
        val code = when {
            sim == null || sim.mac !in connected -> ICSettingCallBackCode.ICSettingCallBackCodeDeviceNotFound
            s2Only && sim.subType != ICDeviceSubType.ICDeviceSubTypeRopeS2 ->
                ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport
            !write(sim) -> ICSettingCallBackCode.ICSettingCallBackCodeInvalidParameter
            else -> ICSettingCallBackCode.ICSettingCallBackCodeSuccess
        }
        handler.post { callback?.I(code) }
    }

    override fun i(device: ICDevice, mode: ICSkipMode, param: Int, callback: ICSettingCallback?) =
        answer(device, callback, false) { sim ->
            val valid = mode == ICSkipMode.ICSkipModeFreedom ||
                    (param > 0 && (mode == ICSkipMode.ICSkipModeTiming || mode == ICSkipMode.ICSkipModeCount))
            if (valid) {
                sessions[sim.mac] = Session(sim, mode, param, null)
                schedule()
            }
            valid
        }

    override fun l(device: ICDevice, ext: SkipExt, callback: ICSettingCallback?) =
        answer(device, callback, true) { sim ->
            val valid = ext.param1 > 0 && ext.param3 > 0 && ext.param2 >= 0 &&
                    (ext.mode == ICSkipMode.ICSkipModeInterruptTime || ext.mode == ICSkipMode.ICSkipModeInterruptCount)
            if (valid) {
                sessions[sim.mac] = Session(sim, ext.mode, ext.param1, ext)
                schedule()
            }
            valid
        }

    /** a stop ends the session with its stabilized record */
    override fun a(device: ICDevice, callback: ICSettingCallback?) =
        answer(device, callback, false) { sim ->
            sessions.remove(sim.mac)?.let { s -> handler.post { this.callback?.onReceiveSkipData(s.device, s.record(true)) } }
            true
        }

    override fun b(device: ICDevice, setting: SkipLightSetting, callback: ICSettingCallback?) =
        answer(device, callback, false) { setting.items.isNotEmpty() }

    override fun j(device: ICDevice, settings: SoundSettings, callback: ICSettingCallback?) =
        answer(device, callback, false) { true }

    override fun e(device: ICDevice, hr: Int, callback: ICSettingCallback?) =
        answer(device, callback, false) { hr >= 0 }

    override fun c(device: ICDevice, hrMax: Int, callback: ICSettingCallback?) =
        answer(device, callback, true) { hrMax > 0 }

    override fun f(device: ICDevice, type: ICBPMType, bpm: Int, callback: ICSettingCallback?) =
        answer(device, callback, true) { bpm >= 0 }

    override fun h(device: ICDevice, volume: Int, callback: ICSettingCallback?) =
        answer(device, callback, true) { volume >= 0 }

    override fun m(device: ICDevice, freq: Int, callback: ICSettingCallback?) =
        answer(device, callback, true) { freq >= 0 }
}
