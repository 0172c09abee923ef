package device.manager;

import java.util.List;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import devicedata.BodyData;
import devicedata.BodyWeightData;
import devicedata.CoordinateRecord;
import devicedata.ExtraData;
import devicedata.RulerData;
import devicedata.SkipRecord;
import devicedata.WeightRecord;
import devicemodel.DeviceInfo;
import devicemodel.UserInfo;

/**
 * Stand-in for the device SDK's callback interface (the SDK is not served): what
 * DeviceManager reports to the app, as app.device.listener.SkipDeviceManager overrides it.
 */
public interface DeviceListener {
    void onInitFinish(boolean isSuccess);

    void onBleState(ICConstant.ICBleState state);

    void onDeviceConnectionChanged(ICDevice device, ICConstant.ICDeviceConnectState state);

    void onReceiveWeightCenterData(ICDevice device, BodyData data);

    void onReceiveWeightData(ICDevice device, WeightRecord data);

    void onReceiveSkipData(ICDevice device, SkipRecord data);

    void onReceiveHistorySkipData(ICDevice device, SkipRecord data);

    void onReceiveDeviceInfo(ICDevice device, DeviceInfo info);

    void onReceiveUpgradePercent(ICDevice device, ICConstant.ICUpgradeStatus status, int percent);

    void onReceiveConfigWifiResult(ICDevice device, ICConstant.ICConfigWifiResultType type, Object obj);

    void onReceiveBodyWeightData(ICDevice device, BodyWeightData data);

    void onReceiveRulerData(ICDevice device, RulerData data);

    void onReceiveRulerHistoryData(ICDevice device, RulerData data);

    void onReceiveRulerUnitChanged(ICDevice device, ICConstant.ICRulerUnit unit);

    void onReceiveDeviceValue(ICDevice device, int value);

    void onReceiveKitchenScaleUnitChanged(ICDevice device, ICConstant.ICKitchenScaleUnit unit);

    void onReceiveWeightUnitChanged(ICDevice device, ICConstant.ICWeightUnit unit);

    void onReceiveItemList(ICDevice device, List<?> list);

    void onReceiveRecordList(ICDevice device, List<?> list);

    void onReceiveOtherData(ICDevice device, Object obj);

    void onReceiveMeasureStepData(ICDevice device, ICConstant.ICMeasureStep step, Object data);

    void onReceiveRulerMeasureModeChanged(ICDevice device, ICConstant.ICRulerMeasureMode mode);

    void onReceiveDeviceEvent(ICDevice device, int code, Object obj);

    void onReceiveDeviceState(ICDevice device, CoordinateRecord state);

    void onReceiveExtraData(ICDevice device, ExtraData extra);

    void onReceiveDeviceDetail(ICDevice device, Integer rssi, String name, String version, Integer deviceFlag);

    void onDeviceStateChanged(ICDevice device, int deviceState, ICConstant.ICDeviceConnectState state);

    void onReceiveHeartRate(ICDevice device, int hr);

    void onReceiveDeviceData(ICDevice device, int type, Object data);

    void onReceiveDeviceList(ICDevice device, List<?> list);

    void onReceiveRssi(ICDevice device, Integer rssi);

    void onReceiveBattery(ICDevice device, Integer battery);

    void onReceiveUserData(ICDevice device, UserInfo info);

    void onReceiveDeviceVersion(ICDevice device, String version, Integer major, Integer minor);
}
