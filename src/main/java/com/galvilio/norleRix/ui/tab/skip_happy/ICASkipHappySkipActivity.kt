package com.galvilio.norleRix.ui.tab.skip_happy

import happy.HappyDisplayHelper
import android.os.Bundle
import app.device.listener.BleStateListener
import app.device.listener.DeviceConnectListener
import app.device.listener.SkipDeviceManager
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.skip_speed.SkipSpeedManager
import com.galvilio.skiphappy.model.PlayerInfo
import com.galvilio.skiphappy.ui.page.skip.SkipHappySkipActivity
import bluetooth.BluetoothCenter
import devicedata.SkipRecord
import org.greenrobot.eventbus.EventBus

class ICASkipHappySkipActivity : SkipHappySkipActivity() {
    private var roomBind: RoomBind? = null
    private val logTag2 = "ICASkipHappySkipActivity"

    private var speedManager: SkipSpeedManager = SkipSpeedManager.getInstance(true)
    private val skipRecordManager = HappyDisplayHelper.getInstance()

    /**
     * 本轮是否已收到跳绳数据
     */
    private var hasSkipData = false

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // These events are paired with the false events posted in onDestroy.
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, true));
        EventBus.getDefault().post(MessageEvent(2005, true));

        roomBind = SpHelper.getRoomBind()
        // With no bound room the screen closes before any listener is registered.
        if (roomBind == null) {
            this.finish()
            return
        }
        registerListeners()
    }

    /**
     * Re-fetches the shared SkipSpeedManager instance. deviceS2 is true only when the bound type
     * is 19.
     */
    fun initSkipSpeedManager2() {
        LogHelper.logInfo(logTag2, "initSkipSpeedManager()")
        speedManager = SkipSpeedManager.getInstance(true) // 使用 同一个对象
        speedManager.deviceS2 = roomBind != null && roomBind!!.type == 19
    }

    /**
     * The first non-null record of a round marks the round as active, so a disconnect or Bluetooth
     * power-off after this point records an interrupt.
     */
    override fun onSkipDataUpdate(icSkipData: SkipRecord?) {
        super.onSkipDataUpdate(icSkipData)
        if (icSkipData == null) {
            return
        }
        hasSkipData = true
        speedManager.refreshSkipCount(icSkipData.time, icSkipData.skipCount, icSkipData.elapsedTime)
    }

    override fun onFinishResults(listPlayer: List<PlayerInfo>?) {
        // Clears the round flag, so later disconnects are not counted as interrupts until new data
        // arrives.
        super.onFinishResults(listPlayer)
        hasSkipData = false;

        if (listPlayer != null && listPlayer.isNotEmpty()) {
            // Validation and RoomSkip creation work on clone() results, not on the list passed in.
            val clonedPlayers = ArrayList(listPlayer.map { it.clone() })
            val success = skipRecordManager.isValidResult(clonedPlayers)
            if (success) {
                val skip: RoomSkip = skipRecordManager.createRoomSkip(
                    roomBind != null && roomBind!!.type == 19,
                    clonedPlayers,
                    speedManager
                )
                EventBus.getDefault().post(MessageEvent(8889, skip))
                LogHelper.logInfo(logTag2, "onOutReceiveSkipFinish() save skip data:" + skip)
            }
        }
        // Runs whether or not a result was saved, so the next round uses a freshly fetched manager
        // and deviceS2 flag.
        initSkipSpeedManager2()
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarHelper.setLightStatusBar(this, false)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Listeners are removed before devices are stopped and removed, so any callbacks from that
        // teardown are not handled by this screen.
        unregisterListeners()

        getAllMacs().forEach { SkipDeviceManager.getManager().stopSkip(it) }
        SkipDeviceManager.getManager().removeDevices(listDeviceMac)

        release()

        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, false));
        EventBus.getDefault().post(MessageEvent(2005, false));
        // the game's voice ran on the app's SoundManager and destroyed it: the app sets its own up again
        EventBus.getDefault().post(MessageEvent(Constants.EventRefreshVoiceBCSetting, -1))
    }

    /**
     * 作用：
     * 当设备意外断开时中断跳绳
     */
    private val connectListener = object : DeviceConnectListener {

        override fun onConnectStateChanged(device: ICDevice, connectState: ICConstant.ICDeviceConnectState) {
            BluetoothCenter.getInstance().onConnectStateChanged(device, connectState)
            // The state is always forwarded. An interrupt is added only when the bound device
            // disconnects during a round that has data.
            if (device.a == roomBind?.mac && connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected && hasSkipData) {
                speedManager.addInterruptEmpty()
            }
        }//end onConnectStateChanged
    }

    /**
     * 作用：
     * 检测蓝牙状态或开关
     * 当蓝牙关闭时，中断跳绳过程
     */
    private val bleStateListener = object : BleStateListener {

        override fun onBleStateChanged(bleState: ICConstant.ICBleState) {
            BluetoothCenter.getInstance().onBleStateChanged(bleState)
            // The state is always forwarded. An interrupt is added only when Bluetooth powers off
            // during a round that has data.
            if (bleState == ICConstant.ICBleState.ICBleStatePoweredOff && hasSkipData) {
                speedManager.addInterruptEmpty()
            }

        }
    }

    private val deviceListener = DeviceListener()

    private fun registerListeners() {
        SkipDeviceManager.getManager().addConnectStateDelegate(connectListener)
        SkipDeviceManager.getManager().addBleStateDelegate(bleStateListener)
        SkipDeviceManager.getManager().addSkipDataDelegate(deviceListener)
    }

    private fun unregisterListeners() {
        SkipDeviceManager.getManager().removeConnectStateDelegate(connectListener)
        SkipDeviceManager.getManager().removeBleStateDelegate(bleStateListener)
        SkipDeviceManager.getManager().removeSkipDataDelegate(deviceListener)
    }
}
