/*
 * Turns BLE advertisement data from a body scale into weight and body-composition upload events,
 * and keeps the scale's weight unit in step with the app setting. Each frame goes from
 * onDataReceived through scaleProtocol.addData into handlePacket, which decodes it and branches on
 * the integer package_type. The branches share one measurement session held in currentData,
 * pendingData and pendingMeasure and in the measuring and measureFinished flags. A weight reading
 * opens a session; a result packet, finishMeasure or the 5-second measure timer closes it;
 * left/right split packets then report through pendingMeasure. A 10-second disconnect timer
 * restarts on each frame, and when appBroadcast is on, unit changes are written back to the scale
 * through appProtocol within a 2-second throttle window.
 */
package app.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBFAType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.BaseDevice;
import app.core.AppContext;
import app.core.LogTag;
import app.data.BodyData;
import app.data.WeightRecord;
import app.user.UserInfo;
import app.util.BodyCalculator;
import app.util.ByteUtils;
import app.util.CountdownTimer;
import app.util.Logger;
import ble.DeviceDataModel;
import app.core.DeviceInfo;

/**
 * Device handler whose fields form a small state machine; handlePacket, the timer callbacks and
 * finishMeasure all read and reset the same fields, so a change to one path has to be checked
 * against the others.
 */
public class ScaleDevice extends BaseDevice {
    /**
     * True from the first weight reading of a session until the next session reset; while it is
     * true, repeated weight packets only restart the measure timeout instead of uploading.
     */
    public boolean measuring;
    /**
     * Last temperature decoded from a packet; copied into each record that closes a session and
     * into the measure-timeout snapshot.
     */
    public double temperature;
    /**
     * The pending 5-second timer set by scheduleMeasureTimeout, or null when none is running.
     */
    public CountdownTimer measureTimer;
    /**
     * Guards the Connected event so that it is posted on the first frame after initialize, which
     * clears the flag.
     */
    public boolean connectedNotified;
    public ICBleProtocol scaleProtocol;
    /**
     * Set once a session's final record has been posted; while set it blocks the other finishing
     * paths and the 203/171, 166 and 169 updates, until a new weight reading resets it.
     */
    public boolean measureFinished;
    /**
     * Set in initialize when communicationType is 2; turns on unit write-back and the second
     * protocol.
     */
    public boolean appBroadcast;
    /**
     * Points at the same WeightRecord object as currentData when a session starts, not at a copy.
     * It therefore still holds the total weight after currentData is set to null, and the split
     * packets 160 and 164 read its weightKg.
     */
    public WeightRecord pendingData;
    /**
     * The record being built for the current session; null after a session closes, and recreated
     * with the app's bfaType when the next weight packet arrives.
     */
    public WeightRecord currentData;
    /**
     * Encoder for unit-change packets; created only when appBroadcast is true.
     */
    public ICBleProtocol appProtocol;
    /**
     * 10-second inactivity timer restarted by every received frame.
     */
    public CountdownTimer disconnectTimer;
    /**
     * Passed as the "key" option to scaleProtocol.addData for every frame; the scale-key setting
     * replaces it, and a null key becomes the empty string.
     */
    public String scaleKey;
    /**
     * Holds the left/right split result. It is created when a session closes and cleared on a
     * session reset or after packet 164, and split packets are ignored while it is null.
     */
    public BodyData pendingMeasure;
    /**
     * Seconds since the epoch, truncated to int, of the last unit write; syncWeightUnit measures
     * its 2-second window from this value.
     */
    public int lastUnitWriteTime;
    /**
     * Set when syncWeightUnit sends a unit, so a stream of mismatched packets does not resend it
     * until more than 2 seconds have passed since the last write.
     */
    public boolean unitSyncPending;

    /**
     * Resets all session and unit-sync state, creates the broadcast-scale protocol and, when
     * communicationType is 2, the app-broadcast protocol as well, and only then starts scanning,
     * so every later frame sees appBroadcast already decided.
     */
    @Override
    public void initialize() {
        scaleKey = "";
        measureFinished = false;
        measuring = false;
        appBroadcast = false;
        unitSyncPending = false;
        temperature = 0.0;
        lastUnitWriteTime = 0;
        scaleProtocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScale);
        connectedNotified = false;
        if (AppContext.deviceInfo.communicationType == 2) {
            appBroadcast = true;
            appProtocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerAppBoradcast);
        }
        startScanning();
    }

    /**
     * Any Bluetooth state change only refreshes the device state; the state value passed in is not
     * used here.
     */
    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        refreshState();
    }

    @Override
    public void onDataReceived(DeviceDataModel model) {
        if (!connectedNotified) {
            connectedNotified = true;
            postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
        // Restarted before the null check, so even frames without raw data keep the connection
        // alive; ten seconds with no frame posts DisConnected and calls onStop.
        startDisconnectTimer();
        if (model.rawData == null) {
            return;
        }
        // A fresh options map for each frame carries the current scaleKey, so a key change takes
        // effect on the next frame.
        HashMap<String, Object> packetOptions = new HashMap<>();
        packetOptions.put("key", scaleKey);
        handlePacket(scaleProtocol.addData(model.rawData, packetOptions), "A");
    }

    /**
     * Handles two settings: the scale unit, only when appBroadcast is on, and the scale key. Any
     * other code, including a unit request while appBroadcast is off, is answered with
     * FunctionIsNotSupport.
     */
    @Override
    public void onSettingPublish(Integer callbackId, ICSettingPublishCode settingCode, Object data) {
        if (appBroadcast && settingCode == ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            ICWeightUnit requestedUnit = (ICWeightUnit) data;
            UserInfo userInfo = AppContext.appSettings;
            // When the requested unit already matches, the reply is success and nothing is written
            // to the scale.
            if (userInfo.weightUnit == requestedUnit) {
                replySetting(callbackId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                return;
            }
            // The app setting is updated before the write, so syncWeightUnit compares later
            // packets against the new unit.
            userInfo.weightUnit = requestedUnit;
            sendWeightUnit(requestedUnit);
            replySetting(callbackId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }
        // The key is stored whether or not appBroadcast is on; mapping null to the empty string
        // keeps the "key" option non-null.
        if (settingCode == ICSettingPublishCode.ICSettingPublishCodeSetScaleKey) {
            String requestedKey = (String) data;
            if (requestedKey == null) {
                scaleKey = "";
            } else {
                scaleKey = requestedKey;
            }
            replySetting(callbackId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }
        AppContext.replySetting(callbackId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    /**
     * Decodes one assembled packet and dispatches on package_type. Only a Perfect status is
     * decoded: Error and VerifyError are logged, and any other status, such as Imperfect, returns
     * silently. Only the first decoded item is used. The weight types 206/174, 202/170, 173 and
     * 169 open or update a session, the result types 203/171, 166 and 175 close it with an adc
     * value, and the split types 160 and 164 report after it has closed.
     */
    private void handlePacket(ICBleProtocolPacketData packet, String source) {
        ICBleProtocolPacketData.ICBlePacketStatus packetStatus = packet.status;
        if (packetStatus == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            Logger.e(LogTag.get(), "packet data error");
            return;
        }
        if (packetStatus == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
            return;
        }
        if (packetStatus != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            if (packetStatus == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
                Logger.e(LogTag.get(), "verify data error");
                return;
            }
            return;
        }
        List<Map<String, Object>> decodedItems = scaleProtocol.decodeData(packet.data, 0);
        // An empty decode result is logged with the raw bytes in hex, and the packet is dropped.
        if (decodedItems.size() <= 0) {
            Logger.e(LogTag.get(), "decode failed:%s", ByteUtils.toHex(packet.data));
            return;
        }
        Map<String, Object> decodedData = decodedItems.get(0);
        // Every comparison below unboxes this Integer against an int literal.
        Integer packageType = (Integer) decodedData.get("package_type");
        Logger.d(LogTag.get(), "decode data:%s", ByteUtils.toJson(decodedItems));
        // These types always end with measuring and measureFinished cleared: any open, unfinished
        // session is posted as finished first, and the reading then starts over.
        if (packageType == 206 || packageType == 174) {
            boolean forceUpload;
            double temperature;
            boolean hasTemperature;
            // An open, unfinished session has its last record posted as finished with the stored
            // temperature before the reset.
            if (measuring) {
                cancelMeasureTimer();
                if (!measureFinished) {
                    currentData.finished = true;
                    currentData.temperature = this.temperature;
                    currentData.timestamp = System.currentTimeMillis() / 1000L;
                    postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentData.clone());
                }
            }
            measuring = false;
            measureFinished = false;
            // currentData stays non-null across readings until a session closes, so the change
            // test below compares against the last uploaded weight.
            if (currentData == null) {
                currentData = new WeightRecord();
                currentData.bfaType = AppContext.appSettings.bfaType;
            }
            // Clearing both drops any split result still waiting from the previous session.
            pendingData = null;
            pendingMeasure = null;
            // Each key is cast and unboxed directly, so the decoder has to supply all of them for
            // these package types.
            double weightKg = (Double) decodedData.get("weight_kg");
            double weightLb = (Double) decodedData.get("weight_lb");
            int weightSt = (Integer) decodedData.get("weight_st");
            double weightStLb = (Double) decodedData.get("weight_st_lb");
            int weightG = (Integer) decodedData.get("weight_g");
            int kgScaleDivision = (Integer) decodedData.get("kg_scale_division");
            int lbScaleDivision = (Integer) decodedData.get("lb_scale_division");
            int precision = (Integer) decodedData.get("precision");
            int hasTemperatureInt = (Integer) decodedData.get("has_temperature");
            Integer unitValue = (Integer) decodedData.get("unit");
            ICWeightUnit unit = ICWeightUnit.valueOf(unitValue);
            // Under appBroadcast, a unit that differs from the app setting triggers a write-back
            // to the scale; otherwise the scale's unit is adopted just below.
            syncWeightUnit(unit);
            // Without appBroadcast the scale sets the unit: the app setting follows it, and a map
            // holding the unit value and type 1 is posted instead of a weight record. The same
            // block repeats in each branch that reads a unit.
            if (!appBroadcast && unit != AppContext.appSettings.weightUnit) {
                AppContext.appSettings.weightUnit = unit;
                Map<String, Object> unitData = new HashMap<>();
                unitData.put("unit", unitValue);
                unitData.put("type", 1);
                postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitData);
            }
            // Only 206 carries temperature; for 174 only the weight is compared.
            if (packageType == 206) {
                hasTemperature = hasTemperatureInt == 1;
                // The float literal widens to about 0.0001 as a double, so a change of 0.0001 kg
                // or less is not uploaded. For example, 70.00 to 70.05 uploads, while 70.00 to
                // 70.00005 does not.
                forceUpload = Math.abs(weightKg - currentData.weightKg) > 1.0E-4f;
                if (hasTemperature) {
                    temperature = (Double) decodedData.get("temperature");
                    // A temperature change above about 0.001 also forces an upload even when the
                    // weight is unchanged, and it is stored on both the device and the record.
                    if (Math.abs(temperature - currentData.temperature) > 0.001f) {
                        forceUpload = true;
                        this.temperature = temperature;
                        currentData.temperature = temperature;
                    }
                }
            } else {
                forceUpload = Math.abs(weightKg - currentData.weightKg) > 1.0E-4f;
            }
            // The upload is marked not finished, because these types do not close a session
            // themselves.
            if (forceUpload) {
                currentData.kgDivision = kgScaleDivision;
                currentData.lbDivision = lbScaleDivision;
                currentData.weightG = weightG;
                currentData.precisionKg = precision;
                currentData.precisionLb = precision;
                currentData.precisionLbAlt = precision;
                currentData.weightKg = weightKg;
                currentData.weightLb = weightLb;
                currentData.weightSt = weightSt;
                currentData.weightStLb = weightStLb;
                currentData.timestamp = System.currentTimeMillis() / 1000L;
                currentData.finished = false;
                postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentData.clone());
            }
        } else if (packageType == 202 || packageType == 170) {
            // While measuring, later packets of this type only push the measure timeout back;
            // otherwise the packet opens a session.
            Integer unitValue = (Integer) decodedData.get("unit");
            ICWeightUnit unit = ICWeightUnit.valueOf(unitValue);
            syncWeightUnit(unit);
            if (!appBroadcast && unit != AppContext.appSettings.weightUnit) {
                AppContext.appSettings.weightUnit = unit;
                Map<String, Object> unitData = new HashMap<>();
                unitData.put("unit", unitValue);
                unitData.put("type", 1);
                postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitData);
            }
            // Each repeated packet restarts the 5-second timer, so the session closes 5 seconds
            // after the last one unless a result packet arrives first.
            if (measuring) {
                scheduleMeasureTimeout();
            } else {
                if (currentData == null) {
                    currentData = new WeightRecord();
                    currentData.bfaType = AppContext.appSettings.bfaType;
                }
                // This branch runs only when measuring is false, so hasTemperature is always set
                // to true here. That makes forceUpload true, and the first reading of every
                // session is uploaded.
                boolean hasTemperature = false;
                if (!measuring) {
                    hasTemperature = true;
                }
                double weightKg = (Double) decodedData.get("weight_kg");
                double weightLb = (Double) decodedData.get("weight_lb");
                int weightSt = (Integer) decodedData.get("weight_st");
                double weightStLb = (Double) decodedData.get("weight_st_lb");
                int weightG = (Integer) decodedData.get("weight_g");
                int kgScaleDivision = (Integer) decodedData.get("kg_scale_division");
                int lbScaleDivision = (Integer) decodedData.get("lb_scale_division");
                int precision = (Integer) decodedData.get("precision");
                int hasTemperatureInt = (Integer) decodedData.get("has_temperature");
                // Set before the upload so that any further packet of this type in the same
                // session takes the timeout path above.
                measuring = true;
                boolean forceUpload = hasTemperature || Math.abs(weightKg - currentData.weightKg) > 1.0E-4f;
                // Only 202 reports temperature; 170 leaves the stored temperature unchanged.
                if (packageType == 202) {
                    if (hasTemperatureInt == 1) {
                        double temperature = (Double) decodedData.get("temperature");
                        if (Math.abs(temperature - currentData.temperature) > 0.001f) {
                            forceUpload = true;
                            currentData.temperature = temperature;
                            this.temperature = temperature;
                        }
                    }
                }
                if (!forceUpload) {
                    return;
                }
                currentData.weightKg = weightKg;
                currentData.weightG = weightG;
                currentData.weightLb = weightLb;
                currentData.weightSt = weightSt;
                currentData.weightStLb = weightStLb;
                currentData.precisionKg = precision;
                currentData.precisionLb = precision;
                currentData.precisionLbAlt = precision;
                currentData.kgDivision = kgScaleDivision;
                currentData.lbDivision = lbScaleDivision;
                // pendingData aliases currentData rather than a clone, so later edits to
                // currentData also show through pendingData until currentData is replaced.
                pendingData = currentData;
                postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentData.clone());
                // The reading is posted first, and then the timeout is armed with a snapshot of
                // the record just uploaded.
                scheduleMeasureTimeout();
            }
        } else if (packageType == 173) {
            // Type 173 carries a state along with full weight, precision and capability fields.
            // State 0 ends any open session and reports a fresh reading; any other state opens a
            // session.
            int state = (Integer) decodedData.get("state");
            Integer unitValue = (Integer) decodedData.get("unit");
            double weightKg = (Double) decodedData.get("weight_kg");
            double weightLb = (Double) decodedData.get("weight_lb");
            int weightSt = (Integer) decodedData.get("weight_st");
            double weightStLb = (Double) decodedData.get("weight_st_lb");
            int weightG = (Integer) decodedData.get("weight_g");
            int kgScaleDivision = (Integer) decodedData.get("kg_scale_division");
            int lbScaleDivision = (Integer) decodedData.get("lb_scale_division");
            ICWeightUnit unit = ICWeightUnit.valueOf(unitValue);
            int precisionKg = (Integer) decodedData.get("precision_kg");
            int precisionLb = (Integer) decodedData.get("precision_lb");
            // The dianji flag picks the electrode count: 1 gives 8, and any other value gives 4.
            int electrodeFlag = (Integer) decodedData.get("dianji");
            int supportZx = (Integer) decodedData.get("supportZx");
            int supportPh = (Integer) decodedData.get("supportPh");
            int supportHr = (Integer) decodedData.get("supportHr");
            // An unfinished open session is closed with a body-fat value computed from its weight,
            // cast to float, and the app's height.
            if (state == 0) {
                if (measuring) {
                    cancelMeasureTimer();
                    if (!measureFinished) {
                        int height = AppContext.appSettings.height;
                        currentData.bodyFat = BodyCalculator.calculate((float) currentData.weightKg, height);
                        currentData.supportsHeartRate = supportHr == 1;
                        currentData.electrodeCount = electrodeFlag == 1 ? 8 : 4;
                        currentData.finished = true;
                        currentData.temperature = temperature;
                        currentData.timestamp = System.currentTimeMillis() / 1000L;
                        currentData.measureStep = ICConstant.ICMeasureStep.ICMeasureStepMeasureOver.ordinal();
                        postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentData.clone());
                        // Nulling currentData makes the code below build a fresh record, so the
                        // new weight is compared against that record rather than the closed
                        // session.
                        currentData = null;
                    }
                }
                measureFinished = false;
                measuring = false;
                pendingMeasure = null;
                pendingData = null;
                if (currentData == null) {
                    currentData = new WeightRecord();
                    currentData.bfaType = AppContext.appSettings.bfaType;
                }
                syncWeightUnit(unit);
                if (!appBroadcast && unit != AppContext.appSettings.weightUnit) {
                    AppContext.appSettings.weightUnit = unit;
                    Map<String, Object> unitData = new HashMap<>();
                    unitData.put("unit", unitValue);
                    unitData.put("type", 1);
                    postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitData);
                }
                // supportsHeartRate is refreshed on every state-0 packet, while the other fields
                // change only when the weight moved by more than about 0.0001 kg.
                boolean weightChanged = Math.abs(weightKg - currentData.weightKg) > 1.0E-4f;
                currentData.supportsHeartRate = supportHr == 1;
                if (weightChanged) {
                    currentData.lbDivision = lbScaleDivision;
                    currentData.kgDivision = kgScaleDivision;
                    currentData.electrodeCount = electrodeFlag == 1 ? 8 : 4;
                    currentData.precisionKg = precisionKg;
                    currentData.precisionLb = precisionLb;
                    currentData.precisionLbAlt = precisionLb;
                    currentData.weightG = weightG;
                    currentData.weightKg = weightKg;
                    currentData.weightLb = weightLb;
                    currentData.weightSt = weightSt;
                    currentData.weightStLb = weightStLb;
                    currentData.timestamp = System.currentTimeMillis() / 1000L;
                    currentData.finished = false;
                    currentData.measureStep = ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData.ordinal();
                    postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentData.clone());
                }
            } else {
                // For a non-zero state, the unit is synced first, and an open session then only
                // has its timeout pushed back.
                syncWeightUnit(unit);
                if (!appBroadcast && unit != AppContext.appSettings.weightUnit) {
                    AppContext.appSettings.weightUnit = unit;
                    Map<String, Object> unitData = new HashMap<>();
                    unitData.put("unit", unitValue);
                    unitData.put("type", 1);
                    postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitData);
                }
                if (measuring) {
                    scheduleMeasureTimeout();
                    return;
                }
                if (currentData == null) {
                    currentData = new WeightRecord();
                    currentData.bfaType = AppContext.appSettings.bfaType;
                }
                // Always true here, because the measuring case returned above, so the first
                // reading of a session is uploaded whatever the weight change.
                boolean firstReading = !measuring;
                measuring = true;
                if (Math.abs(weightKg - currentData.weightKg) > 1.0E-4f || firstReading) {
                    currentData.kgDivision = kgScaleDivision;
                    currentData.lbDivision = lbScaleDivision;
                    currentData.electrodeCount = electrodeFlag == 1 ? 8 : 4;
                    currentData.precisionKg = precisionKg;
                    currentData.precisionLb = precisionLb;
                    currentData.precisionLbAlt = precisionLb;
                    currentData.weightKg = weightKg;
                    currentData.weightG = weightG;
                    currentData.weightLb = weightLb;
                    currentData.weightSt = weightSt;
                    currentData.weightStLb = weightStLb;
                    pendingData = currentData;
                    // For the plain weight-scale device type the session closes at once: body fat
                    // is computed, the record is posted as MeasureOver, and measureFinished blocks
                    // the later result branches.
                    if (AppContext.deviceInfo.deviceType == ICConstant.ICDeviceType.ICDeviceTypeWeightScale) {
                        // Weight-only scales finish right after the weight reading.
                        currentData.finished = true;
                        int height = AppContext.appSettings.height;
                        currentData.bodyFat = BodyCalculator.calculate((float) currentData.weightKg, height);
                        currentData.measureStep = ICConstant.ICMeasureStep.ICMeasureStepMeasureOver.ordinal();
                        postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentData.clone());
                        // A new BodyData lets the split packets 160 and 164 report for this
                        // session, and pendingData still holds the record after currentData is
                        // nulled.
                        pendingMeasure = new BodyData();
                        measureFinished = true;
                        currentData = null;
                        return;
                    }
                    // Otherwise two events go out from the same record, first the weight-data step
                    // and then the adc-start step, each as its own clone so the receiver sees both
                    // steps.
                    currentData.measureStep = ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData.ordinal();
                    postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentData.clone());
                    currentData.measureStep = ICConstant.ICMeasureStep.ICMeasureStepAdcStart.ordinal();
                    postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentData.clone());
                    // The session now waits for a result packet or the 5-second timeout.
                    scheduleMeasureTimeout();
                }
            }
        } else if (packageType == 203 || packageType == 171) {
            // Once a session is finished, further result packets are ignored until a new weight
            // reading resets the flag.
            if (measureFinished) {
                return;
            }
            // Types 203 and 171 nest their fields in a "data" map instead of at the top level.
            Map<String, Object> data = (Map<String, Object>) decodedData.get("data");
            Integer unitValue = (Integer) data.get("unit");
            ICWeightUnit unit = ICWeightUnit.valueOf(unitValue);
            syncWeightUnit(unit);
            if (!appBroadcast && unit != AppContext.appSettings.weightUnit) {
                AppContext.appSettings.weightUnit = unit;
                Map<String, Object> unitData = new HashMap<>();
                unitData.put("unit", unitValue);
                unitData.put("type", 1);
                postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitData);
            }
            double adc = (Double) data.get("adc");
            // A zero or negative adc is dropped without closing the session, so the timeout or a
            // later packet finishes it.
            if (adc <= 0.0) {
                return;
            }
            // Values above 1500 are scaled down by ten, so 5230 becomes 523.0; values of 1500 or
            // below are kept.
            if (adc > 1500.0) {
                adc /= 10.0;
            }
            // With no open record, for example after a session was closed and currentData nulled,
            // the packet only affects the unit.
            if (currentData != null) {
                cancelMeasureTimer();
                currentData.finished = true;
                currentData.temperature = temperature;
                currentData.bfaType = AppContext.appSettings.bfaType;
                currentData.timestamp = System.currentTimeMillis() / 1000L;
                measureFinished = true;
                currentData.adc = adc;
                // BodyCalculator.fill gets the app's user settings and the record after adc,
                // temperature and bfaType have been stored on it.
                BodyCalculator.fill(AppContext.appSettings, currentData);
                postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentData.clone());
                currentData = null;
                // The record is posted before currentData is nulled; pendingData keeps a reference
                // for the split packets that follow.
                pendingMeasure = new BodyData();
            }
        } else if (packageType == 166) {
            // Type 166 carries adc, a heart rate and an optional bfaType code; like 203/171 it is
            // ignored once the session is finished.
            if (measureFinished) {
                return;
            }
            Integer unitValue = (Integer) decodedData.get("unit");
            ICWeightUnit unit = ICWeightUnit.valueOf(unitValue);
            syncWeightUnit(unit);
            if (!appBroadcast && unit != AppContext.appSettings.weightUnit) {
                AppContext.appSettings.weightUnit = unit;
                Map<String, Object> unitData = new HashMap<>();
                unitData.put("unit", unitValue);
                unitData.put("type", 1);
                postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitData);
            }
            double adc = (Double) decodedData.get("adc");
            int bfaTypeValue = (Integer) decodedData.get("bfaType");
            int heartRate = (Integer) decodedData.get("hr");
            ICBFAType bfaType = AppContext.appSettings.bfaType;
            // A code of 0 keeps the app's bfaType; any other code is mapped through
            // ByteUtils.bfaTypeOf.
            if (bfaTypeValue != 0) {
                bfaType = ByteUtils.bfaTypeOf(bfaTypeValue);
            }
            if (currentData != null) {
                cancelMeasureTimer();
                currentData.adc = adc;
                currentData.heartRate = heartRate;
                // Large raw values are converted using the measured weight.
                if (currentData.adc >= 1500.0) {
                    // Worked example: with adc 2000 and weightKg 70, (2000 - 1000 + 70 * 10 *
                    // -0.4) / 0.6 / 10 = (1000 - 280) / 0.6 / 10 = 120.0.
                    currentData.adc = (currentData.adc - 1000.0 + currentData.weightKg * 10.0 * -0.4) / 0.6 / 10.0;
                }
                // Applies to values still above 1500 after the step before; a value of exactly
                // 1500 goes through that step but not this one.
                if (currentData.adc > 1500.0) {
                    currentData.adc /= 10.0;
                }
                currentData.temperature = temperature;
                currentData.timestamp = System.currentTimeMillis() / 1000L;
                measureFinished = true;
                currentData.bfaType = bfaType;
                BodyCalculator.fill(AppContext.appSettings, currentData);
                // The same record is posted twice, first as the adc-result step with finished
                // false and then as measure-over with finished true.
                currentData.finished = false;
                currentData.measureStep = ICConstant.ICMeasureStep.ICMeasureStepAdcResult.ordinal();
                postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentData.clone());
                currentData.finished = true;
                currentData.measureStep = ICConstant.ICMeasureStep.ICMeasureStepMeasureOver.ordinal();
                postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentData.clone());
                currentData = null;
                pendingMeasure = new BodyData();
            }
        } else if (packageType == 160) {
            // A split packet that arrives while a session is still open closes it at once through
            // finishMeasure, which also creates pendingMeasure.
            if (pendingData != null && !measureFinished && measuring) {
                finishMeasure();
            }
            // Both are needed: pendingMeasure marks a closed session waiting for a split, and
            // pendingData supplies the total weight.
            if (pendingMeasure == null || pendingData == null) {
                return;
            }
            double weightKgL = (Double) decodedData.get("weight_kg_l");
            double weightLbL = (Double) decodedData.get("weight_lb_l");
            int weightStL = (Integer) decodedData.get("weight_st_l");
            double weightStLbL = (Double) decodedData.get("weight_st_lb_l");
            double weightKgR = (Double) decodedData.get("weight_kg_r");
            double weightLbR = (Double) decodedData.get("weight_lb_r");
            int weightStR = (Integer) decodedData.get("weight_st_r");
            double weightStLbR = (Double) decodedData.get("weight_st_lb_r");
            int precision = (Integer) decodedData.get("precision");
            double weightPercentL = (Double) decodedData.get("weight_percent_l");
            double weightPercentR = (Double) decodedData.get("weight_percent_r");
            int weightGL = (Integer) decodedData.get("weight_g_l");
            int weightGR = (Integer) decodedData.get("weight_g_r");
            int kgScaleDivision = (Integer) decodedData.get("kg_scale_division");
            int lbScaleDivision = (Integer) decodedData.get("lb_scale_division");
            // A left weight within 0.001 kg of the last reported one counts as a repeat and is not
            // posted again; pendingMeasure stays set so later changes still report.
            if (Math.abs(weightKgL - pendingMeasure.weightKg) < 0.001) {
                return;
            }
            // weightDiff uses the unrounded left weight, whereas remainderKg below uses the
            // rounded one.
            double weightDiff = pendingData.weightKg - weightKgL;
            pendingMeasure.leftSide = false;
            pendingMeasure.weightGL = weightGL;
            pendingMeasure.weightGR = weightGR;
            pendingMeasure.kgDivision = kgScaleDivision;
            pendingMeasure.lbDivision = lbScaleDivision;
            pendingMeasure.timestamp = System.currentTimeMillis() / 1000L;
            pendingMeasure.weightPercentL = weightPercentL;
            pendingMeasure.weightPercentR = weightPercentR;
            pendingMeasure.weightKg = weightKgL;
            pendingMeasure.weightDiff = weightDiff;
            // Worked example: if pendingData.weightKg is 70.0 and roundWeight returns 30.0,
            // remainderKg is 40.0; splitStones(40.0) gives [2, 12.0] and splitStones(30.0) gives
            // [2, 2.0].
            double weightKg = ByteUtils.roundWeight(weightKgL, precision);
            double remainderKg = pendingData.weightKg - weightKg;
            List<Number> stPart = splitStones(remainderKg);
            double weightLb = stPart.get(1).doubleValue();
            int weightSt = stPart.get(0).intValue();
            List<Number> splitLbList = splitStones(weightKg);
            double splitLb = splitLbList.get(1).doubleValue();
            int splitSt = splitLbList.get(0).intValue();
            pendingMeasure.roundedKg = weightKg;
            pendingMeasure.remainderKg = remainderKg;
            pendingMeasure.splitSt = splitSt;
            pendingMeasure.remainderSt = weightSt;
            pendingMeasure.splitLb = splitLb;
            pendingMeasure.remainderLb = weightLb;
            pendingMeasure.precision = precision;
            pendingMeasure.precisionKg = precision;
            pendingMeasure.precisionLb = precision;
            postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, pendingMeasure.clone());
        } else if (packageType == 164) {
            // Type 164 fills pendingMeasure the same way as 160, but with leftSide true and
            // without the repeat check.
            if (pendingData != null && !measureFinished && measuring) {
                finishMeasure();
            }
            if (pendingMeasure == null || pendingData == null) {
                return;
            }
            double weightKgL = (Double) decodedData.get("weight_kg_l");
            double weightLbL = (Double) decodedData.get("weight_lb_l");
            int weightStL = (Integer) decodedData.get("weight_st_l");
            double weightStLbL = (Double) decodedData.get("weight_st_lb_l");
            double weightKgR = (Double) decodedData.get("weight_kg_r");
            double weightLbR = (Double) decodedData.get("weight_lb_r");
            int weightStR = (Integer) decodedData.get("weight_st_r");
            double weightStLbR = (Double) decodedData.get("weight_st_lb_r");
            int precision = (Integer) decodedData.get("precision");
            double weightPercentL = (Double) decodedData.get("weight_percent_l");
            double weightPercentR = (Double) decodedData.get("weight_percent_r");
            int weightGL = (Integer) decodedData.get("weight_g_l");
            int weightGR = (Integer) decodedData.get("weight_g_r");
            int kgScaleDivision = (Integer) decodedData.get("kg_scale_division");
            int lbScaleDivision = (Integer) decodedData.get("lb_scale_division");
            double weightDiff = pendingData.weightKg - weightKgL;
            pendingMeasure.leftSide = true;
            pendingMeasure.weightGL = weightGL;
            pendingMeasure.weightGR = weightGR;
            pendingMeasure.kgDivision = kgScaleDivision;
            pendingMeasure.lbDivision = lbScaleDivision;
            pendingMeasure.timestamp = System.currentTimeMillis() / 1000L;
            pendingMeasure.weightPercentL = weightPercentL;
            pendingMeasure.weightPercentR = weightPercentR;
            pendingMeasure.weightKg = weightKgL;
            pendingMeasure.weightDiff = weightDiff;
            double weightKg = ByteUtils.roundWeight(weightKgL, precision);
            double remainderKg = pendingData.weightKg - weightKg;
            List<Number> stPart = splitStones(remainderKg);
            double weightLb = stPart.get(1).doubleValue();
            int weightSt = stPart.get(0).intValue();
            List<Number> splitLbList = splitStones(weightKg);
            double splitLb = splitLbList.get(1).doubleValue();
            int splitSt = splitLbList.get(0).intValue();
            pendingMeasure.roundedKg = weightKg;
            pendingMeasure.remainderKg = remainderKg;
            pendingMeasure.splitSt = splitSt;
            pendingMeasure.remainderSt = weightSt;
            pendingMeasure.splitLb = splitLb;
            pendingMeasure.remainderLb = weightLb;
            pendingMeasure.precision = precision;
            pendingMeasure.precisionKg = precision;
            pendingMeasure.precisionLb = precision;
            postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, pendingMeasure.clone());
            // Clearing it means only one 164 result is posted per closed session, and later split
            // packets are ignored until another session closes.
            pendingMeasure = null;
        } else if (packageType == 175) {
            // Type 175 closes the open session in one step with heart rate, body fat from weight
            // and height, and the adc; unlike 203/171 it does not check measureFinished first.
            Integer unitValue = (Integer) decodedData.get("unit");
            double adc = (Double) decodedData.get("adc");
            int heartRate = (Integer) decodedData.get("hr");
            ICWeightUnit unit = ICWeightUnit.valueOf(unitValue);
            syncWeightUnit(unit);
            if (!appBroadcast && unit != AppContext.appSettings.weightUnit) {
                AppContext.appSettings.weightUnit = unit;
                Map<String, Object> unitData = new HashMap<>();
                unitData.put("unit", unitValue);
                unitData.put("type", 1);
                postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitData);
            }
            if (currentData != null) {
                AppContext.appSettings.sex.ordinal();
                int height = AppContext.appSettings.height;
                UserInfo userData = AppContext.appSettings;
                int age = userData.age;
                float weightKg = (float) currentData.weightKg;
                currentData.heartRate = heartRate;
                currentData.bfaType = userData.bfaType;
                currentData.bodyFat = BodyCalculator.calculate(weightKg, height);
                currentData.finished = true;
                currentData.temperature = temperature;
                currentData.timestamp = System.currentTimeMillis() / 1000L;
                measureFinished = true;
                // Same scaling as for 203/171: an adc above 1500 is divided by ten.
                if (adc > 1500.0) {
                    adc /= 10.0;
                }
                currentData.adc = adc;
                // A positive adc runs BodyCalculator.fill before posting; otherwise the record is
                // posted with only the weight-based body fat. Both paths cancel the timer, drop
                // currentData and open pendingMeasure.
                if (adc > 0.0) {
                    cancelMeasureTimer();
                    BodyCalculator.fill(AppContext.appSettings, currentData);
                    postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentData.clone());
                    currentData = null;
                    pendingMeasure = new BodyData();
                } else {
                    cancelMeasureTimer();
                    postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentData.clone());
                    currentData = null;
                    pendingMeasure = new BodyData();
                }
            }
        } else if (packageType == 169) {
            // Type 169 updates the running reading and its temperature; it neither opens nor
            // closes a session and does not touch the measure timer.
            boolean forceUpload;
            Integer unitValue = (Integer) decodedData.get("unit");
            ICWeightUnit unit = ICWeightUnit.valueOf(unitValue);
            syncWeightUnit(unit);
            if (!appBroadcast && unit != AppContext.appSettings.weightUnit) {
                AppContext.appSettings.weightUnit = unit;
                Map<String, Object> unitData = new HashMap<>();
                unitData.put("unit", unitValue);
                unitData.put("type", 1);
                postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitData);
            }
            // Unlike the 203/171 and 166 branches, the unit sync above still runs after a session
            // is finished.
            if (measureFinished) {
                return;
            }
            double temperature = (Double) decodedData.get("temperature");
            double weightKg = (Double) decodedData.get("weight_kg");
            double weightLb = (Double) decodedData.get("weight_lb");
            int weightSt = (Integer) decodedData.get("weight_st");
            double weightStLb = (Double) decodedData.get("weight_st_lb");
            int weightG = (Integer) decodedData.get("weight_g");
            int kgScaleDivision = (Integer) decodedData.get("kg_scale_division");
            int lbScaleDivision = (Integer) decodedData.get("lb_scale_division");
            int precision = (Integer) decodedData.get("precision");
            if (currentData == null) {
                currentData = new WeightRecord();
                currentData.bfaType = AppContext.appSettings.bfaType;
            }
            // The temperature is stored every time, even when the weight did not change and
            // nothing is uploaded.
            this.temperature = temperature;
            currentData.temperature = temperature;
            forceUpload = Math.abs(weightKg - currentData.weightKg) > 1.0E-4f;
            if (!forceUpload) {
                return;
            }
            currentData.kgDivision = kgScaleDivision;
            currentData.lbDivision = lbScaleDivision;
            currentData.weightG = weightG;
            currentData.weightKg = weightKg;
            currentData.weightLb = weightLb;
            currentData.weightSt = weightSt;
            currentData.weightStLb = weightStLb;
            currentData.precisionKg = precision;
            currentData.precisionLb = precision;
            currentData.precisionLbAlt = precision;
            currentData.finished = false;
            currentData.timestamp = System.currentTimeMillis() / 1000L;
            postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentData.clone());
        }
    }

    // Splits the value into whole multiples of 14 (stones) and the remainder.
    private List<Number> splitStones(double totalKg) {
        // The cast truncates toward zero, so 30.0 gives 2 and 2.0, and a negative input such as
        // -5.0 gives 0 and -5.0.
        int stones = (int) (totalKg / 14.0);
        double remainderKg = totalKg - stones * 14;
        List<Number> result = new ArrayList<>();
        result.add(stones);
        result.add(remainderKg);
        return result;
    }

    /**
     * Writes one unit-change packet to the scale through appProtocol and does nothing unless
     * appBroadcast is on. The MAC address goes into the packet with its colons removed, and only
     * the first encoded element is written.
     */
    private void sendWeightUnit(ICWeightUnit unit) {
        if (!appBroadcast) {
            return;
        }
        // Recorded before the write, so syncWeightUnit's 2-second window starts from this call.
        lastUnitWriteTime = (int) (System.currentTimeMillis() / 1000L);
        Logger.d(LogTag.get(), "update weight unit:%s", unit);
        HashMap<String, Object> packetData = new HashMap<>();
        packetData.put("mac", DeviceInfo.macAddress.replace(":", ""));
        packetData.put("type", 1);
        packetData.put("unit", unit.getValue());
        List encoded = appProtocol.encodeData(packetData, 1);
        Logger.d(AppContext.logTag.tag, "update weight unit:" + unit);
        writeBytes((byte[]) encoded.get(0));
    }

    /**
     * Marks the device stopped, releases its resources and refreshes its state; the disconnect
     * timeout also ends here.
     */
    @Override
    public void onStop() {
        stopped = true;
        releaseResources();
        refreshState();
    }

    /**
     * Called with the unit each packet reports. When appBroadcast is on and that unit differs from
     * the app setting, the app's unit is written back to the scale. unitSyncPending is cleared
     * only when more than 2 seconds have passed since the last write: after a write at second 100
     * the flag stays set at 101 and 102, and at 103 it clears so a still-mismatched unit is sent
     * again.
     */
    public final void syncWeightUnit(ICWeightUnit unit) {
        if (!appBroadcast) {
            return;
        }
        int nowSeconds = (int) (System.currentTimeMillis() / 1000L);
        if (nowSeconds - lastUnitWriteTime > 2) {
            unitSyncPending = false;
        }
        ICWeightUnit appUnit = AppContext.appSettings.weightUnit;
        if (appUnit != unit && !unitSyncPending) {
            unitSyncPending = true;
            sendWeightUnit(appUnit);
        }
    }

    /**
     * After the base handling, a changed user weight unit is pushed to the scale; sendWeightUnit
     * ignores it unless appBroadcast is on.
     */
    @Override
    public void onDeviceStateChanged(UserInfo newUser, UserInfo oldUser) {
        super.onDeviceStateChanged(newUser, oldUser);
        ICWeightUnit newUnit = newUser.weightUnit;
        if (newUnit != oldUser.weightUnit) {
            sendWeightUnit(newUnit);
        }
    }

    /**
     * Arms or restarts the 5-second session timeout and returns false only when the session is
     * already finished; currentData has to be non-null. The record to post is a clone taken now,
     * marked finished with the current temperature, body fat and timestamp, so later edits to
     * currentData do not reach it. Each call replaces the previous timer and snapshot.
     */
    public boolean scheduleMeasureTimeout() {
        if (measureFinished) {
            return false;
        }
        cancelMeasureTimer();
        WeightRecord record = currentData.clone();
        record.finished = true;
        record.temperature = temperature;
        int height = AppContext.appSettings.height;
        record.bodyFat = BodyCalculator.calculate((float) currentData.weightKg, height);
        record.timestamp = System.currentTimeMillis() / 1000L;
        // On timeout the callback clears its timer, marks the session finished, posts the snapshot
        // as MeasureOver and opens pendingMeasure. It leaves currentData as it is, so the next
        // reading compares against it.
        measureTimer = CountdownTimer.create(5000, new CountdownTimer.TimerCallback() {
            @Override
            public void onTimeout() {
                if (getMeasureTimer(ScaleDevice.this) != null) {
                    getMeasureTimer(ScaleDevice.this).cancel();
                    setMeasureTimer(ScaleDevice.this, (CountdownTimer) null);
                }
                // Goes through the static setters from inside the callback, which write the same
                // fields that handlePacket checks.
                setMeasureFinished(ScaleDevice.this, true);
                record.measureStep = ICConstant.ICMeasureStep.ICMeasureStepMeasureOver.ordinal();
                ScaleDevice.this.postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, record);
                setPendingMeasure(ScaleDevice.this, new BodyData());
            }
        });
        measureTimer.begin();
        return true;
    }

    /**
     * Static setter used by the timer callback; returns the value it stored.
     */
    public static boolean setMeasureFinished(ScaleDevice scaleDevice, boolean bl) {
        scaleDevice.measureFinished = bl;
        return bl;
    }

    /**
     * Replaces any running disconnect timer with a new 10-second one; on expiry it clears itself,
     * posts DisConnected and calls onStop.
     */
    public void startDisconnectTimer() {
        cancelDisconnectTimer();
        disconnectTimer = CountdownTimer.create(10000, new CountdownTimer.TimerCallback() {
            @Override
            public void onTimeout() {
                ScaleDevice.this.cancelDisconnectTimer();
                ScaleDevice.this.postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
                ScaleDevice.this.onStop();
            }
        });
        disconnectTimer.begin();
    }

    /**
     * Static setter used by the timer callback to open a new pendingMeasure; returns the value it
     * stored.
     */
    public static BodyData setPendingMeasure(ScaleDevice scaleDevice, BodyData bodyData) {
        scaleDevice.pendingMeasure = bodyData;
        return bodyData;
    }

    /**
     * Closes the open session at once, as the timeout would, but also drops currentData. It
     * returns early if the session is already finished and otherwise needs currentData to be
     * non-null. The split packets call it when they arrive before the session has closed.
     */
    public void finishMeasure() {
        if (measureFinished) {
            return;
        }
        cancelMeasureTimer();
        WeightRecord record = currentData.clone();
        record.finished = true;
        record.temperature = temperature;
        int height = AppContext.appSettings.height;
        record.bodyFat = BodyCalculator.calculate((float) currentData.weightKg, height);
        record.timestamp = System.currentTimeMillis() / 1000L;
        record.measureStep = ICConstant.ICMeasureStep.ICMeasureStepMeasureOver.ordinal();
        measureFinished = true;
        postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, record);
        pendingMeasure = new BodyData();
        currentData = null;
    }

    /**
     * Both timers are cancelled before the base teardown, so neither callback fires against a
     * destroyed device.
     */
    @Override
    public void onDestroy() {
        if (measureTimer != null) {
            measureTimer.cancel();
            measureTimer = null;
        }
        cancelDisconnectTimer();
        super.onDestroy();
    }

    /**
     * Static getter used by the measure-timeout callback.
     */
    public static CountdownTimer getMeasureTimer(ScaleDevice scaleDevice) {
        return scaleDevice.measureTimer;
    }

    /**
     * Does nothing when no timer is set; otherwise cancels it and clears the field so that a new
     * one can be created.
     */
    public void cancelMeasureTimer() {
        if (measureTimer != null) {
            measureTimer.cancel();
            measureTimer = null;
        }
    }

    /**
     * Does nothing when no timer is set; otherwise cancels it and clears the field, which
     * startDisconnectTimer relies on before it creates a replacement.
     */
    public void cancelDisconnectTimer() {
        if (disconnectTimer != null) {
            disconnectTimer.cancel();
            disconnectTimer = null;
        }
    }

    /**
     * Static setter used by the timer callback, which passes null to mark that no measure timer is
     * pending.
     */
    public static CountdownTimer setMeasureTimer(ScaleDevice scaleDevice, CountdownTimer countdownTimer) {
        scaleDevice.measureTimer = countdownTimer;
        return countdownTimer;
    }
}
