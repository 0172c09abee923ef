package app.sdk;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICUpgradeStatus;

import model.DeviceInfo;

/**
 * BLE 设备状态监听接口（连接、蓝牙状态、升级、设备信息）
 */
public interface BleDeviceListener {
    /**
     * 设备连接状态变化回调
     * @param iDevice 设备实例
     * @param connectState 连接状态
     */
    void onConnectStateChanged(ICDevice iDevice, ICConstant$ICDeviceConnectState connectState);


    /**
     * 手机蓝牙状态回调
     *
     * @param bleState 蓝牙状态
     */
    void onBleStateChanged(ICConstant$ICBleState bleState);


    /**
     * 升级过程状态回调
     * @param upgradeStatus 升级状态
     * @param upgradePercent 升级百分比
     */
    void onUpgradeStatus(ICDevice iDevice, ICConstant$ICUpgradeStatus upgradeStatus, int upgradePercent);



    /**
     * 设备信息回调
     */
    void onDeviceDataInfo(ICDevice device, DeviceInfo info);

}
