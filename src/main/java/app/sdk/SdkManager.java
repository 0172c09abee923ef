package app.sdk;

import android.text.TextUtils;

import app.bluetooth.protocol.BluetoothRequestNames;
import app.callback.ResultCallback;
import app.ui.util.DebugLog;
import cn.galvilio.icdevicemanager.ICDeviceManagerSettingManager;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICAddDeviceCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICConfigWifiMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceSubType;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICKitchenScaleUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICMeasureStep;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICRemoveDeviceCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICRulerMeasureMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICRulerUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICSkipMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICUpgradeStatus;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICWeightUnit;

import com.galvilio.skiphappy.base.ICAFJson;

import data.BodyData;
import data.BodyWeightData;
import data.CoordinateRecord;
import data.ExtraData;
import data.RulerData;
import data.SkipRecord;
import data.SoundSettings;
import data.WeightRecord;

import device.manager.DeviceListener;
import device.manager.DeviceManager;

import java.util.ArrayList;
import java.util.List;

import logging.LogUtil;

import model.DeviceInfo;
import model.ScanResult2;
import model.UserInfo;

import sdkconfig.DeviceAddCallback;
import sdkconfig.DeviceConfig;
import sdkconfig.DeviceRemoveCallback;

/**
 * SDK 管理器单例
 * 封装设备管理器，提供统一的 SDK 调用接口和监听器管理
 */
public class SdkManager implements
        DeviceListener,
        ICDeviceManagerSettingManager.ICSettingCallback,
        DeviceAddCallback,
        DeviceRemoveCallback,
        ResultCallback {

    public final String TAG = "ICAFSDKManager";
    public static volatile SdkManager instance;
    public DeviceManager deviceManager;
    public static boolean autoRegister = true;

    public final List<BleDeviceListener> deviceStateListeners = new ArrayList<>();
    public final List<RulerListener> rulerListeners = new ArrayList<>();
    public final List<WeightListener> scaleListeners = new ArrayList<>();
    public final List<MeasureResultListener> measureListeners = new ArrayList<>();
    public final List<OperationCallback> settingCallbacks = new ArrayList<>();
    public final List<KitchenScaleListener> kitchenListeners = new ArrayList<>();
    public final List<ScanListener> scanListeners = new ArrayList<>();
    public final List<InitFinishListener> initListeners = new ArrayList<>();


    public final List<String> scannedMacs = new ArrayList<>();

    public SdkManager() {
        deviceManager = DeviceManager.getInstance();
        // 自动注册一次
        if (autoRegister) {
            deviceManager.setCallback(this);
        }
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置是否在初始化时自动注册回调
     * @param autoRegister true=自动注册，false=需手动调用 setCallback
     */
    public static void setAutoRegister(boolean autoRegister) {
        SdkManager.autoRegister = autoRegister;
    }


    public void bindDevices(List scanDeviceInfoList) {
        getDeviceManager().removeDevices(scanDeviceInfoList, this);
    }

    public void connectDevices(List scanDeviceInfoList) {
        getDeviceManager().addDevices(scanDeviceInfoList, this);
    }


    public void startScan() {
        scannedMacs.clear();
        DebugLog.debug(TAG, "开始扫描");
        getDeviceManager().startScan(this);
    }

    public void stopScan() {
        scannedMacs.clear();
        DebugLog.debug(TAG, "停止扫描");
        getDeviceManager().stopScan();
    }


    public DeviceManager getDeviceManager() {
        if (deviceManager == null) {
            deviceManager = DeviceManager.getInstance();
            if (autoRegister) {
                deviceManager.setCallback(this);
            }
        }
        return deviceManager;
    }

    /**
     * 根据 MAC 地址创建 ICDevice 实例
     */
    public ICDevice createDevice(String mac) {
        ICDevice device = new ICDevice();
        device.b(mac);
        return device;
    }

    /**
     * 初始化 SDK
     * @param deviceConfig 设备配置
     */
    public void initSdk(DeviceConfig deviceConfig) {
        DebugLog.debug(TAG, "initSdk");
        getDeviceManager().initAsync(deviceConfig);
    }

    /**
     * 设置用户信息
     * @param userInfo 用户信息
     */
    public void setUserInfo(UserInfo userInfo) {
        getDeviceManager().updateUserInfo(userInfo);
    }

    /**
     * 向指定 MAC 的设备写入声音设置参数
     * @param mac 设备 MAC 地址
     * @param soundSettings 声音设置参数
     */
    public void connectDevice(String mac, SoundSettings soundSettings) {
        if (!TextUtils.isEmpty(mac) && soundSettings != null) {
            getDeviceManager().getSettingManager().j(createDevice(mac), soundSettings, code ->
                    notifySettingCallbacks(BluetoothRequestNames.skipSetSoundParamsName, code));
        }
    }

    /**
     * @param mac 设备 MAC 地址
     */
    public void disconnectDevice(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        getDeviceManager().getSettingManager().a(createDevice(mac), code ->
                notifySettingCallbacks(BluetoothRequestNames.skipStopName, code));
    }

    /**
     * 设置跳绳模式和参数
     * @param mac 设备 MAC 地址
     * @param way 模式：0=自由跳, 1=计时跳, 2=计数跳
     * @param value 目标值（计时/计数模式的目标）
     */
    public void setSkipMode(String mac, int way, int value) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }

        ICConstant$ICSkipMode skipMode = ICConstant$ICSkipMode.ICSkipModeFreedom;
        switch (way) {
            case 0:
                skipMode = ICConstant$ICSkipMode.ICSkipModeFreedom;
                break;
            case 1:
                skipMode = ICConstant$ICSkipMode.ICSkipModeTiming;
                break;
            case 2:
                skipMode = ICConstant$ICSkipMode.ICSkipModeCount;
                break;
        }
        getDeviceManager().getSettingManager().i(createDevice(mac), skipMode, value, code ->
                notifySettingCallbacks(BluetoothRequestNames.skipStartName, code));
    }

    /**
     * 配置设备 WiFi 网络
     * @param iDevice 设备实例
     * @param ssid WiFi 名称
     * @param password WiFi 密码
     */
    public void configWifi(ICDevice iDevice, String ssid, String password) {
        getDeviceManager().getSettingManager().configWifi(iDevice, ICConstant$ICConfigWifiMode.ICConfigWifiModeDefault, ssid, password, new ICDeviceManagerSettingManager.ICSettingCallback() {
            @Override
            public void I(ICConstant$ICSettingCallBackCode icSettingCallBackCode) {
                if (getSettingCallbacks(SdkManager.this) != null) {
                    for (OperationCallback callback : getSettingCallbacks(SdkManager.this)) {
                        callback.onSettingResult(icSettingCallBackCode, BluetoothRequestNames.configWifiName);
                    }
                }
            }
        });
    }

    /**
     * 设置体重秤单位
     * @param iDevice 设备实例
     * @param icScaleUnit 重量单位
     */
    public void setWeightUnit(ICDevice iDevice, ICConstant$ICWeightUnit icScaleUnit) {
        getDeviceManager().getSettingManager().k(iDevice, icScaleUnit, new ICDeviceManagerSettingManager.ICSettingCallback() {
            @Override
            public void I(ICConstant$ICSettingCallBackCode icSettingCallBackCode) {
                if (getSettingCallbacks(SdkManager.this) != null) {
                    for (OperationCallback callback : getSettingCallbacks(SdkManager.this)) {
                        callback.onSettingResult(icSettingCallBackCode, BluetoothRequestNames.scaleUnitName);
                    }
                }
            }
        });
    }

    /**
     * 设置厨房秤单位
     * @param iDevice 设备实例
     * @param kitchenUnit 厨房秤单位
     */
    public void setKitchenUnit(ICDevice iDevice, ICConstant$ICKitchenScaleUnit kitchenUnit) {
        getDeviceManager().getSettingManager().g(iDevice, kitchenUnit, new ICDeviceManagerSettingManager.ICSettingCallback() {
            @Override
            public void I(ICConstant$ICSettingCallBackCode icSettingCallBackCode) {
                if (getSettingCallbacks(SdkManager.this) != null) {
                    for (OperationCallback callback : getSettingCallbacks(SdkManager.this)) {
                        callback.onSettingResult(icSettingCallBackCode, BluetoothRequestNames.kitchenUnitName);
                    }
                }
            }
        });
    }

    // region Listener Registration

    public void addDeviceStateListener(BleDeviceListener listener) {
        for (BleDeviceListener existingListener : deviceStateListeners) {
            if (existingListener.equals(listener)) {
                return;
            }
        }
        deviceStateListeners.add(listener);
    }

    public void addRulerListener(RulerListener listener) {
        for (RulerListener existingListener : rulerListeners) {
            if (existingListener.equals(listener)) {
                return;
            }
        }
        rulerListeners.add(listener);
    }

    public void addWeightListener(WeightListener listener) {
        for (WeightListener existingListener : scaleListeners) {
            if (existingListener.equals(listener)) {
                return;
            }
        }
        scaleListeners.add(listener);
    }

    public void addMeasureListener(MeasureResultListener listener) {
        for (MeasureResultListener existingListener : measureListeners) {
            if (existingListener.equals(listener)) {
                return;
            }
        }
        measureListeners.add(listener);
    }

    public void addSettingCallback(OperationCallback listener) {
        for (OperationCallback existingListener : settingCallbacks) {
            if (existingListener.equals(listener)) {
                return;
            }
        }
        settingCallbacks.add(listener);
    }

    public void addKitchenListener(KitchenScaleListener listener) {
        for (KitchenScaleListener existingListener : kitchenListeners) {
            if (existingListener.equals(listener)) {
                return;
            }
        }
        kitchenListeners.add(listener);
    }

    public void addScanListener(ScanListener listener) {
        for (ScanListener existingListener : scanListeners) {
            if (existingListener.equals(listener)) {
                return;
            }
        }
        scanListeners.add(listener);
    }

    public void addInitListener(InitFinishListener listener) {
        for (InitFinishListener existingListener : initListeners) {
            if (existingListener.equals(listener)) {
                return;
            }
        }
        initListeners.add(listener);
    }

    // endregion

    // region DeviceListener Implementation

    @Override
    public void onScanResult(ScanResult2 scanResult) {
        if (!scannedMacs.contains(scanResult.getMacAddr())) {
            if (scanResult.getTypeCode() == 0xffff && scanResult.getSubType() == ICConstant$ICDeviceSubType.ICDeviceSubTypeBaseSt) {
                // 基础 ST 跳绳设备的广播，这里不处理
                LogUtil.e("GALVILIO_SDK", TAG, "onScanResult is Base Skip:" + scanResult.getMacAddr());
                return;
            }
            DebugLog.debug(TAG, "onScanResult " + ICAFJson.beanToJson(scanResult));
            scannedMacs.add(scanResult.getMacAddr());
            if (scanListeners != null) {
                for (ScanListener listener : scanListeners) {
                    listener.onScanResult(scanResult);
                }
            }
        }
    }

    @Override
    public void onDeviceConnectState(ICDevice device, int deviceCapacity, ICConstant$ICDeviceConnectState connectState) {


    }

    @Override
    public void onDeviceProgress(ICDevice iDevice, int progress) {

    }

    @Override
    public void onDeviceStep(ICDevice iDevice, int deviceCapacity, Object step) {

    }

    @Override
    public void onDeviceDataInfo(ICDevice device, DeviceInfo info) {
        if (deviceStateListeners != null) {
            for (BleDeviceListener listener : deviceStateListeners) {
                listener.onDeviceDataInfo(device, info);
            }
        }
    }

    @Override
    public void onBleState(ICConstant$ICBleState bleState) {
        if (deviceStateListeners != null) {
            for (BleDeviceListener listener : deviceStateListeners) {
                listener.onBleStateChanged(bleState);
            }
        }
    }

    @Override
    public void onCoordinateData(ICDevice iDevice, CoordinateRecord coordinateRecord) {

    }

    @Override
    public void onReceiveUserInfo(ICDevice iDevice, UserInfo userInfo) {

    }

    @Override
    public void onBodyParamData(ICDevice device, BodyData data) {
        if (measureListeners != null) {
            for (MeasureResultListener listener : measureListeners) {
                listener.onBodyParamData(device, data);
            }
        }
    }

    @Override
    public void onMeasureStep(ICDevice iDevice, ICConstant$ICMeasureStep step, Object data) {
        if (measureListeners != null) {
            for (MeasureResultListener listener : measureListeners) {
                listener.onMeasureStep(iDevice, step, data);
            }
        }
    }

    @Override
    public void onMeasureData(ICDevice device, WeightRecord weightRecord) {
        if (measureListeners != null) {
            for (MeasureResultListener listener : measureListeners) {
                listener.onMeasureData(device, weightRecord);
            }
        }
    }

    @Override
    public void onUpgradePercent(ICDevice device, ICConstant$ICUpgradeStatus status, int percent) {
        if (deviceStateListeners != null) {
            for (BleDeviceListener listener : deviceStateListeners) {
                listener.onUpgradeStatus(device, status, percent);
            }
        }
    }

    @Override
    public void onRecordData(ICDevice device, SkipRecord skipRecord) {
        if (scaleListeners != null) {
            for (WeightListener listener : scaleListeners) {
                listener.onWeightMeasured(device, skipRecord);
            }
        }
    }

    @Override
    public void onRecordStableData(ICDevice device, SkipRecord skipRecord) {
        if (scaleListeners != null) {
            for (WeightListener listener : scaleListeners) {
                listener.onWeightStable(device, skipRecord);
            }
        }
    }

    @Override
    public void onRecordProgress(ICDevice iDevice, int i, Object output) {
        if (scaleListeners != null) {
            for (WeightListener listener : scaleListeners) {
                listener.onScaleProgress(iDevice, i);
            }
        }
    }

    @Override
    public void onKitchenWeightData(ICDevice device, BodyWeightData bodyWeightData) {
        if (kitchenListeners != null) {
            for (KitchenScaleListener listener : kitchenListeners) {
                listener.onWeightData(device, bodyWeightData);
            }
        }
    }

    @Override
    public void onInitFinish(boolean success) {
        DebugLog.debug(TAG, "onInitFinish " + success);
        if (initListeners != null) {
            for (InitFinishListener listener : initListeners) {
                listener.onInitFinish(success);
            }
        }
    }

    /**
     * 身高尺实时测量数据回调
     */
    @Override
    public void onRulerData(ICDevice iDevice, RulerData rulerData) {
        if (rulerListeners != null) {
            for (RulerListener listener : rulerListeners) {
                listener.onRulerDataReceived(iDevice, rulerData);
            }
        }

    }

    /**
     * 身高尺稳定测量数据回调
     */
    @Override
    public void onRulerStableData(ICDevice iDevice, RulerData rulerData) {
        if (rulerListeners != null) {
            for (RulerListener listener : rulerListeners) {
                listener.onRulerStableData(iDevice, rulerData);
            }
        }
    }

    /**
     * 身高尺单位回调
     *
     * @param rulerUnit      身高尺单位
     */
    @Override
    public void onRulerUnit(ICDevice iDevice, ICConstant$ICRulerUnit rulerUnit) {
        if (rulerListeners != null) {
            for (RulerListener listener : rulerListeners) {
                listener.onRulerUnitChanged(iDevice, rulerUnit);
            }
        }
    }

    @Override
    public void onDeviceState(ICDevice iDevice, int i) {

    }

    /**
     * 身高尺测量模式回调
     *
     * @param rulerMeasureMode 测量模式
     */
    @Override
    public void onRulerMeasureMode(ICDevice device, ICConstant$ICRulerMeasureMode rulerMeasureMode) {
        if (rulerListeners != null) {
            for (RulerListener listener : rulerListeners) {
                listener.onRulerModeChanged(device, rulerMeasureMode);
            }
        }
    }

    @Override
    public void onExtraData(ICDevice device, ExtraData extraData) {
        if (measureListeners != null) {
            for (MeasureResultListener listener : measureListeners) {
                listener.onExtraData(device, extraData);
            }
        }
    }

    @Override
    public void onKitchenUnit(ICDevice device, ICConstant$ICKitchenScaleUnit unit) {
        if (kitchenListeners != null) {
            for (KitchenScaleListener listener : kitchenListeners) {
                listener.onKitchenUnitChanged(device, unit);
            }
        }
    }

    @Override
    public void onWeightUnit(ICDevice device, ICConstant$ICWeightUnit weightUnit) {
        if (measureListeners != null) {
            for (MeasureResultListener listener : measureListeners) {
                listener.onWeightUnitChanged(device, weightUnit);
            }
        }
    }

    @Override
    public void onConnectStateChanged(ICDevice device, ICConstant$ICDeviceConnectState connectState) {
        if (deviceStateListeners != null) {
            for (BleDeviceListener listener : deviceStateListeners) {
                listener.onConnectStateChanged(device, connectState);
            }
        }
    }

    @Override
    public void I(ICConstant$ICSettingCallBackCode code) {

    }

    public final void notifySettingCallbacks(String tag, ICConstant$ICSettingCallBackCode code) {
        List<OperationCallback> callbacks = settingCallbacks;
        if (callbacks != null) {
            for (OperationCallback callback : callbacks) {
                callback.onSettingResult(code, tag);
            }
        }
    }

    public static List<OperationCallback> getSettingCallbacks(SdkManager manager) {
        return manager.settingCallbacks;
    }

    @Override
    public void onAddDevice(ICDevice device, ICConstant$ICAddDeviceCallBackCode code) {

    }

    @Override
    public void onRemoveDevice(ICDevice device, ICConstant$ICRemoveDeviceCallBackCode code) {

    }
    // endregion
}
