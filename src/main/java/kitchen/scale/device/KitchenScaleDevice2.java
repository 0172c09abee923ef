/*
 * Drives a Bluetooth kitchen scale through the kitchen-scale variant of ICBleProtocol. Setup runs
 * as a chain of callbacks: onInit creates the protocol and connects, a connected state starts
 * service discovery, and discovery requests the FFB0 characteristics. The FFB0 notify callback
 * then pushes the saved unit, enables notifications on FFB2 and reports Connected. Incoming FFB0
 * bytes go through the protocol into handlePacket, which uploads unit or weight events, and
 * commands are encoded and written to FFB1 without response. DefaultSettings.kitchenScaleUnit is
 * shared state: setUnit writes it, and weight decoding reads it.
 */
package kitchen.scale.device;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ble.SimpleRecord;
import common.ByteUtils;
import common.Logger;
import core.BaseDevice;
import data.BodyWeightData;
import food.FoodFact;

public class KitchenScaleDevice2 extends BaseDevice {
    /**
     * Holds the last weight reading and is reused across packets, so handlePacket can tell whether
     * anything changed since the previous one.
     */
    public BodyWeightData scaleData;
    public ICBleProtocol protocol;
    /**
     * Sent as device_type in every encoded command.
     */
    public Integer deviceType;
    public boolean initialized;
    public boolean connected;

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void onInit() {
        // Flags are cleared and a new protocol instance is created before connect(), because every
        // later callback and command uses this.protocol.
        this.initialized = false;
        this.connected = false;
        this.deviceType = 4;
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerKitchenScale);
        connect();
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        // Any adapter state change, on or off, resets the device through the base class.
        reset();
    }

    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState state, Exception e) {
        // Only the connected state moves setup forward; every other state is treated as a
        // disconnect, which is reported upward.
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            this.connected = false;
            reset();
            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onNotifyChanged(String uuid, List currentReadList, Exception e) {
        // Runs once the FFB0 characteristics are ready: the unit from DefaultSettings is pushed to
        // the scale, then notifications on FFB2 are enabled, then the app is told the device is
        // connected.
        if (uuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            setUnit(DefaultSettings.kitchenScaleUnit);
            setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public void onServicesDiscovered(List currentServiceList, Exception e) {
        discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public void onSettingPublished(Integer settingIndex, ICSettingPublishEvent.ICSettingPublishCode code, Object object) {
        // The result starts as Failed, so any code not handled below is answered with failure;
        // each handled branch reports success right after queuing its write, without a reply from
        // the scale.
        ICConstant.ICSettingCallBackCode back = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleUnit) {
            setUnit((ICConstant.ICKitchenScaleUnit) object);
            back = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleTareWeight) {
            tare();
            back = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScalePowerOff) {
            powerOff();
            back = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleWeight) {
            setWeight((Integer) object);
            back = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleCMD) {
            // The object must be a Map whose facts entry is a list of FoodFact; each fact's type
            // indexes the enum values and its value is truncated to int, so 12.9 is sent as 12.
            List<FoodFact> list = (List<FoodFact>) ((Map)object).get("facts");
            for (FoodFact foodFact : list) {
                setNutritionFact((int) foodFact.value, ICConstant.ICKitchenScaleNutritionFactType.values()[foodFact.type]);
            }
            back = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        }
        settingCallback(settingIndex, back);
    }

    @Override
    public void onDataReceived(byte[] data, String uuid, SimpleRecord record, Exception e) {
        if (uuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            // Bytes are handed to the protocol, which returns the packet and the status that
            // handlePacket branches on.
            ICBleProtocolPacketData pack = this.protocol.addData(data);
            handlePacket(pack, record.label);
        }
    }

    /**
     * Branches on packet status: error and verify-error packets are logged, imperfect packets
     * produce no event, and only a perfect packet is decoded.
     */
    private void handlePacket(ICBleProtocolPacketData packet, String uuid) {
        if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            Logger.error(AppContext.get(), "packet data error");
        } else if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            List<Map<String, Object>> list = this.protocol.decodeData(packet.data, 0);
            // An empty decode result logs the raw bytes as text; otherwise only the first decoded
            // map is used.
            if (list.size() <= 0) {
                Logger.error(AppContext.get(), "decode failed:%s", ByteUtils.bytesToString(packet.data));
            } else {
                Map<String, Object> map = list.get(0);
                Integer packageType = (Integer) map.get("package_type");
                Logger.info(AppContext.get(), "decode data:%s", ByteUtils.objectToString(list));
                // Type 204 carries a unit, which is uploaded as a bare Integer only when present
                // and no greater than the Oz unit's value.
                if (packageType == 204) {
                    Integer unit =  (Integer) map.get("unit");
                    if (unit != null && unit <= ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitOz.getValue()) {
                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unit);
                    }
                } else if (packageType == 202 || packageType == 206) {
                    // Types 202 and 206 carry weights; each key read here must hold a value of the
                    // cast type, because unboxing a missing value throws.
                    Integer precision = (Integer) map.get("precision");
                    Integer weightType = (Integer) map.get("type");
                    double weight = (Double) map.get("weight");
                    int weight_lb = (int) map.get("weight_lb");
                    double weight_lb_oz = (double) map.get("weight_lb_oz");
                    double weight_ml = (double) map.get("weight_ml");
                    double weight_fl_oz = (double) map.get("weight_fl_oz");
                    Integer unitType = DefaultSettings.kitchenScaleUnit.getValue();
                    // The packet's own unit is recorded only when its type field is 1; otherwise
                    // the unit from DefaultSettings is used.
                    if (weightType == 1) {
                        unitType = (Integer) map.get("unit");
                    }
                    if (this.scaleData == null) {
                        this.scaleData = new BodyWeightData();
                    }
                    boolean isKg = packageType == 202;
                    // Only report when the packet type, the weight or the selected unit changed
                    boolean needNotify = this.scaleData.isKg() != isKg;
                    // Weights are compared with a 0.001 tolerance: 100.0 followed by 100.0005
                    // differs by 0.0005 and does not count as a change.
                    needNotify = Math.abs(weight - this.scaleData.weight) > 0.001f || needNotify;
                    // Compares the unit stored from the previous packet with the current setting,
                    // so after setUnit changes the setting, the next weight packet is reported
                    // even if the weight is unchanged.
                    needNotify = this.scaleData.getUnit() != DefaultSettings.kitchenScaleUnit || needNotify;
                    // All fields are overwritten even when nothing is reported, so the next
                    // comparison is made against this packet.
                    this.scaleData.isKg = isKg;
                    this.scaleData.unit = ICConstant.ICKitchenScaleUnit.value(unitType);
                    this.scaleData.dataType = 2;
                    this.scaleData.weight = weight;
                    this.scaleData.weightLb = weight_lb;
                    this.scaleData.weightLbOz = weight_lb_oz;
                    this.scaleData.weightMl = weight_ml;
                    this.scaleData.weightFlOz = weight_fl_oz;
                    this.scaleData.precision = precision;
                    // Stored in whole seconds, not milliseconds.
                    this.scaleData.time = System.currentTimeMillis() / 1000;
                    if (needNotify) {
                        // A clone is uploaded instead of the shared scaleData instance, which
                        // later packets overwrite.
                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.scaleData.clone());
                    }
                }
            }
        } else if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {

        } else if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            Logger.error(AppContext.get(), "verify data error");
        }
    }

    /**
     * Encodes command 4 with only device_type and writes the first encoded frame to FFB1 without
     * response; tare, setWeight, setUnit and setNutritionFact below follow the same pattern with
     * commands 2, 5, 3 and 1.
     */
    public final void powerOff() {
        Logger.info(AppContext.get(), "power off");
        Map<String, Object> dic = new HashMap<>();
        dic.put("device_type", this.deviceType);
        List<byte[]> dataList = this.protocol.encodeData(dic, 4);
        byte[] data = dataList.get(0);
        writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
    }

    public final void setNutritionFact(Integer value, ICConstant.ICKitchenScaleNutritionFactType type) {
        Logger.info(AppContext.get(), "update command=%s, value=%d", type, value);
        // Sugar has its own code; the other facts are numbered from 0xb1 in enum order
        Integer line = type == ICConstant.ICKitchenScaleNutritionFactType.ICKitchenScaleNutritionFactTypeSugar
                ? 0x00e0 : 0x00b1 + type.ordinal();
        // For a non-sugar type with ordinal 2, line is 0xb1 + 2 = 0xb3, and it is sent under the
        // type key next to value.
        Map<String, Object> dic = new HashMap<>();
        dic.put("device_type", this.deviceType);
        dic.put("value", value);
        dic.put("type", line);
        List<byte[]> dataList = this.protocol.encodeData(dic, 1);
        byte[] data = dataList.get(0);
        writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
    }

    public final void tare() {
        Logger.info(AppContext.get(), "tare");
        Map<String, Object> dic = new HashMap<>();
        dic.put("device_type", this.deviceType);
        List<byte[]> dataList = this.protocol.encodeData(dic, 2);
        byte[] data = dataList.get(0);
        writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
    }

    public final void setWeight(Integer value) {
        Logger.info(AppContext.get(), "update weight=%d", value);
        Map<String, Object> dic = new HashMap<>();
        dic.put("device_type", this.deviceType);
        dic.put("weight", value);
        List<byte[]> dataList = this.protocol.encodeData(dic, 5);
        byte[] data = dataList.get(0);
        writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
    }

    public final void setUnit(ICConstant.ICKitchenScaleUnit unit) {
        // The shared setting is updated before the write is queued, so it changes whatever the
        // scale does with the command; handlePacket reads it both for the default unit and for
        // change detection.
        DefaultSettings.kitchenScaleUnit = unit;
        Logger.info(AppContext.get(), "update unit=%s", unit);
        Map<String, Object> dic = new HashMap<>();
        dic.put("device_type", this.deviceType);
        dic.put("unit", unit.getValue());
        List<byte[]> dataList = this.protocol.encodeData(dic, 3);
        byte[] data = dataList.get(0);
        writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
    }

}
