/*
 * Drives one body-composition scale over Bluetooth LE, either by scanning its broadcasts or by
 * connecting to it, and turns decoded protocol packets into measurement steps and data events sent
 * upward through upload. On a connection, services are discovered first, then the
 * device-information characteristics are read one at a time, then notifications are enabled on the
 * FFB0 service, and only after that are the user list and user info pushed and the connection
 * reported ready. Incoming bytes go through one ICBleProtocol instance for reassembly and
 * decoding. handlePacketData then runs a state machine over weight, balance, impedance and
 * heart-rate packets, held in currentMeasure, pendingMeasure, bodyCompositionData and the flags
 * measuredWeight, measuredBody and measuringHr. Outgoing settings are encoded by the same protocol
 * object and are either sent one packet per write-complete callback through writeQueue or written
 * back to back without response.
 */
package scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import base.BaseDevice;
import ble.DeviceDataModel;
import ble.SimpleRecord;
import device.DeviceMeasureEvent;
import info.ScaleDeviceInfo;
import info.UserInfo;
import model.BodyData;
import model.ExtraData;
import model.LightSetting;
import model.WeightRecord;
import util.BodyCalculator;
import util.ByteUtils;
import util.CountdownTimer;
import util.Logger;

/**
 * Per-device handler on top of BaseDevice. onConnected resets most per-session fields, but
 * currentMeasure, pendingMeasure, bodyCompositionData, timeoutTask, deviceInfoSupported and
 * userSynced are not touched there. Those fields carry over into a new connection unless another
 * path clears them.
 */
public class ScaleNew2Device extends BaseDevice {
    public boolean initialized;
    /**
     * Set true when the first stable weight packet of a step-on is taken. While it is true, later
     * stable weight packets make handlePacketData return at once. A later live (state 0) packet
     * finishes the previous record and clears the flag.
     */
    public boolean measuredWeight;
    /**
     * Marks the current measurement as finished: by a weight-only scale, by impedance without
     * heart rate, by a heart-rate result, by the body-data timeout or by a disconnect during heart
     * rate. Heart-rate packets are ignored while it is true.
     */
    public boolean measuredBody;
    /**
     * True from the HrStart step until a heart-rate result or the next weight packet. If the link
     * drops inside that window, onConnectStateChanged finishes the record with hr 0.
     */
    public boolean measuringHr;
    /**
     * Position of the next packet to send inside the head entry of writeQueue. It is only advanced
     * in write-with-response mode.
     */
    public Integer writeIndex;
    /**
     * Collected from the device-information reads and from the support-function list in mode-2
     * weight packets, and uploaded as a clone.
     */
    public ScaleDeviceInfo deviceInfo;
    public ICBleProtocol protocol;
    /**
     * Holds BaseDevice.PendingWrite entries. The head entry is the one whose packets are currently
     * being written with response.
     */
    public ArrayList writeQueue;
    /**
     * Copied into each record's lastWeight field. In this class it is only set, to 0.0, by
     * onConnected.
     */
    public double lastWeight;
    /**
     * Started after a stable weight on a scale that is not weight-only. It is cancelled by any
     * balance, impedance or heart-rate packet, by release and by disconnect.
     */
    public CountdownTimer timeoutTask;
    /**
     * Starts at -1, so the first calibration mode the scale reports differs from it and gets
     * uploaded.
     */
    public int lastCalibrationMode;
    /**
     * Starts at -1, so the first real battery level is uploaded. After that, only changes are
     * uploaded.
     */
    public int lastBattery;
    /**
     * Balance record filled from 0xd0 packets. It is non-null only while such packets are
     * expected, and it is cleared once a stabilized one arrives.
     */
    public BodyData bodyCompositionData;
    /**
     * Record under construction for the person on the scale. It is null between measurements, and
     * each upload sends a clone so later edits do not reach published data.
     */
    public WeightRecord currentMeasure;
    /**
     * After a stable weight this points at the same object as currentMeasure. Its weight fields
     * are the total that balance packets are split against.
     */
    public WeightRecord pendingMeasure;
    public boolean writing;
    /**
     * Defaults to true on each connection. It becomes false if FFB1 reports the
     * write-without-response property during discovery, which changes how every send method below
     * writes.
     */
    public boolean writeWithResponse;
    public boolean deviceInfoSupported = true;
    public boolean supportPh;
    public boolean supportHr;
    /**
     * Becomes true only at the end of onNotifyEnabled. Until then, onSettingPublish answers every
     * request with Failed.
     */
    public boolean connectionReady;
    /**
     * Counts failed characteristic discoveries within one connection, across both services. The
     * second failure disconnects.
     */
    public int errorCount;
    /**
     * UUIDs of the device-information characteristics, read in list order. deviceInfoIndex is the
     * next one to read.
     */
    public ArrayList deviceInfoUuids;
    public int deviceInfoIndex;
    /**
     * Set by an exact, case-sensitive match on the device name. It enables the algorithm-type
     * remap from 35 to 23 during impedance handling.
     */
    public boolean isProModel;
    /**
     * Guards the one-time device-info upload in the weight branch. onConnected does not reset it,
     * so that upload happens once per object.
     */
    public boolean userSynced = false;

    /**
     * These static accessors let the anonymous timer callback in handlePacketData read and clear
     * timeoutTask and publish steps on the enclosing device.
     */
    public static CountdownTimer getTimeoutTask(ScaleNew2Device device) {
        return device.timeoutTask;
    }

    public static CountdownTimer setTimeoutTask(ScaleNew2Device device, CountdownTimer timer) {
        device.timeoutTask = timer;
        return timer;
    }

    public static void notifyMeasureStep(ScaleNew2Device device, ICConstant.ICMeasureStep step, Object data) {
        device.uploadMeasureStep(step, data);
    }

    /**
     * Any Bluetooth adapter state change releases the session through cleanUp, whatever the new
     * state is.
     */
    @Override
    public void onBleStateChange(ICConstant.ICBleState state) {
        cleanUp();
    }

    /**
     * In broadcast mode there is no link to tear down, so the handler stops scanning and cleans up
     * without calling super.onStop. When connected, it turns off FFB2 notifications before the
     * base class stops.
     */
    @Override
    public void onStop() {
        if (this.DeviceInfo.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.broadcasting = true;
            stopScan();
            cleanUp();
        } else if (this.connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            // Notifications are disabled on the same service/characteristic pair that
            // onCharacteristicsFound enabled.
            setNotify(false, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
            super.onStop();
        } else {
            super.onStop();
        }
    }

    /**
     * Resets the session state for a new connection attempt, then either starts scanning
     * (broadcast) or connects. The rest of the connect sequence continues in onConnectStateChanged
     * and the discovery callbacks.
     */
    @Override
    public void onConnected() {
        this.lastCalibrationMode = -1;
        this.lastBattery = -1;
        this.connectionReady = false;
        this.errorCount = 0;
        this.deviceInfoUuids = new ArrayList();
        this.isProModel = "Wellue pro".equals(this.AppContext.DeviceInfo.name);
        this.deviceInfoIndex = 0;
        this.deviceInfo = new ScaleDeviceInfo();
        // The MAC address is taken from the current device now, because the device-information
        // characteristic read later only copies it again.
        this.deviceInfo.macAddr = this.currentDevice.macAddr;
        this.initialized = false;
        this.measuredWeight = false;
        this.measuredBody = false;
        this.lastWeight = 0.0;
        this.supportPh = false;
        this.supportHr = false;
        this.writeWithResponse = true;
        this.measuringHr = false;
        this.writing = false;
        this.writeQueue = new ArrayList();
        this.writeIndex = 0;
        // A new parser is created for each connection, so bytes buffered by the previous parser
        // are not mixed into this session.
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleNew2);
        // Broadcast scales are reported as connected right away, because there is no
        // notify/handshake step to wait for. Data then arrives through onDataReceived.
        if (this.AppContext.DeviceInfo.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            upload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, (Object) null);
            startScan();
            return;
        }
        connect();
    }

    /**
     * Cancelling the body-data timer here stops its callback from publishing steps after the
     * device is released.
     */
    @Override
    public void onRelease() {
        if (this.timeoutTask != null) {
            this.timeoutTask.cancel();
            this.timeoutTask = null;
        }
        super.onRelease();
    }

    /**
     * Only broadcast sessions use this path: raw advertisement bytes are fed to the parser.
     * Connected sessions receive data through onCharacteristicChanged.
     */
    @Override
    public void onDataReceived(DeviceDataModel data) {
        byte[] bytes = data.rawData;
        if (bytes != null && this.AppContext.DeviceInfo.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            handlePacketData(this.protocol.addData(bytes), "A");
        }
    }

    /**
     * Dispatches one parser result. Error and VerifyError are logged. Imperfect is not acted on
     * here. Perfect is decoded into a list of items, and each item is routed by its package_type.
     * A return inside the loop ends processing of the whole packet, including any remaining items.
     */
    private void handlePacketData(ICBleProtocolPacketData packetData, String source) {
        ICBleProtocolPacketData.ICBlePacketStatus status = packetData.status;
        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            Logger.error(this.currentDevice.getMacAddr(), "packet data error");
            return;
        }
        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // A single complete packet can decode into several item maps. Each item is handled in
            // order, against the same shared measurement state.
            List<Map<String, Object>> decodeData = this.protocol.decodeData(packetData.data, 0);
            for (Map<String, Object> item : decodeData) {
                Integer packageType = (Integer) item.get("package_type");
                // The whole decoded list is logged for each item, so a multi-item packet repeats
                // the same log line.
                Logger.info(this.currentDevice.getMacAddr(), "decode data:%s", ByteUtils.toJsonString(decodeData));
                // Weight packet. Every such packet first updates the support flags and the
                // mode-specific status. It is then handled as live weight (state 0) or as stable
                // weight.
                if (packageType.intValue() == 0xd5) {
                    int stateValue = (Integer) item.get("state");
                    int impedance = (Integer) item.get("dianji");
                    int supportZx = (Integer) item.get("supportZx");
                    int supportPhValue = (Integer) item.get("supportPh");
                    int supportHrValue = (Integer) item.get("supportHr");
                    Integer unit = (Integer) item.get("unit");
                    int unitLb = (Integer) item.get("precision_lb");
                    int unitKg = (Integer) item.get("precision_kg");
                    double weightStLb = (Double) item.get("weight_st_lb");
                    int weightSt = (Integer) item.get("weight_st");
                    double weightLb = (Double) item.get("weight_lb");
                    int weightG = (Integer) item.get("weight_g");
                    double weightKg = (Double) item.get("weight_kg");
                    int kgDiv = (Integer) item.get("kg_scale_division");
                    int lbDiv = (Integer) item.get("lb_scale_division");
                    int supportHasTemperature = (Integer) item.get("has_temperature");
                    this.supportHr = supportHrValue == 1;
                    // A missing mode key counts as 0, which skips both the status (1) and the
                    // capability (2) handling.
                    int mode = item.containsKey("mode") ? ((Integer) item.get("mode")).intValue() : 0;
                    // In mode 1 the packet carries status values. Calibration mode and battery are
                    // uploaded only when they change, while overweight is uploaded on every packet
                    // that reports it.
                    if (mode == 1) {
                        int calibrationMode = item.containsKey("calibrationMode") ? ((Integer) item.get("calibrationMode"))
                                .intValue() : 0;
                        int battery = item.containsKey("battery") ? ((Integer) item.get("battery"))
                                .intValue() : 0xFF;
                        int overweight = item.containsKey("over_weight") ? ((Integer) item.get("over_weight"))
                                .intValue() : 0;
                        // A calibration mode of 0 is not reported. A mode of 3 repeated across
                        // packets is uploaded once, and a change to 4 is uploaded again.
                        if (calibrationMode != 0 && this.lastCalibrationMode != calibrationMode) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("calibrationMode", calibrationMode);
                            map.put("type", 6);
                            upload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
                            this.lastCalibrationMode = calibrationMode;
                        }
                        if (battery != 0xFF && this.lastBattery != battery) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("battery", battery);
                            map.put("type", 7);
                            upload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
                            this.lastBattery = battery;
                        }
                        if (overweight == 1) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("type", 8);
                            upload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
                        }
                    } else if (mode == 2) {
                        ArrayList supportFuns = (ArrayList) item.get("support_funs");
                        List<ICConstant.ICDeviceFunction> functions = new ArrayList<>();
                        for (Object value : supportFuns) {
                            ICConstant.ICDeviceFunction function = ICConstant.ICDeviceFunction.valueOf(((Integer) value).intValue());
                            functions.add(function);
                        }
                        this.deviceInfo.supportFunctions = functions;
                    }
                    // The device info, including any support functions set just above, is sent
                    // upward on the first weight packet this object sees.
                    if (!this.userSynced) {
                        this.userSynced = true;
                        upload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, this.deviceInfo.clone());
                    }
                    // Any weight packet ends a pending heart-rate phase, so a disconnect
                    // afterwards does not publish an hr-0 result.
                    this.measuringHr = false;
                    // State 0 is the live, not yet stable reading. If a stable weight was already
                    // taken, the person has started a new step-on, so the old record is closed
                    // first.
                    if (stateValue == 0) {
                        if (this.measuredWeight) {
                            // Cancelling the timer here stops the old record from being published
                            // a second time by the timeout.
                            if (this.timeoutTask != null) {
                                this.timeoutTask.cancel();
                                this.timeoutTask = null;
                            }
                            WeightRecord weightRecord = this.currentMeasure;
                            if (weightRecord != null) {
                                // The closing record gets its BMI from the current height in
                                // AppSettings before MeasureOver is sent.
                                weightRecord.isStabilized = true;
                                int height = this.AppContext.AppSettings.height;
                                weightRecord.bmi = BodyCalculator.calcBmi((float) weightRecord.weightKg, height);
                                uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, this.currentMeasure.clone());
                                this.currentMeasure = null;
                            }
                        }
                        // All per-measurement state is cleared, so the next stable packet starts a
                        // fresh balance and impedance cycle.
                        this.measuredBody = false;
                        this.measuredWeight = false;
                        this.bodyCompositionData = null;
                        this.pendingMeasure = null;
                        // A record exists here only if it was not just closed. Otherwise a new one
                        // is created with the user's body-fat algorithm type.
                        if (this.currentMeasure == null) {
                            this.currentMeasure = new WeightRecord();
                            this.currentMeasure.bfaType = this.AppSettings.bfaType;
                        }
                        // If the scale's display unit differs from the app's unit, the app setting
                        // is overwritten and the new unit is uploaded. The scale's own unit takes
                        // precedence.
                        ICConstant.ICWeightUnit icUnit = ICConstant.ICWeightUnit.valueOf(unit.intValue());
                        UserInfo userInfo = this.AppContext.AppSettings;
                        if (icUnit != userInfo.weightUnit) {
                            userInfo.weightUnit = icUnit;
                            Map<String, Object> map = new HashMap<>();
                            map.put("unit", unit);
                            map.put("type", 1);
                            upload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
                        }
                        // The threshold is about 0.0001 kg. A fresh record starts at weight 0, so
                        // its first nonzero reading is always published. Repeats of the same live
                        // value, such as 70.10 twice, are not published again.
                        boolean flag = Math.abs(weightKg - this.currentMeasure.weightKg) > 9.999999747378752E-5;
                        WeightRecord weightRecord3 = this.currentMeasure;
                        weightRecord3.isSupportHr = supportHrValue == 1;
                        if (flag) {
                            WeightRecord weightRecord4 = this.currentMeasure;
                            weightRecord4.kgScaleDivision = kgDiv;
                            weightRecord4.lbScaleDivision = lbDiv;
                            // A dianji value of 1 records an 8-electrode scale. Any other value
                            // records 4 electrodes.
                            weightRecord4.electrode = impedance == 1 ? 8 : 4;
                            weightRecord4.precisionKg = unitKg;
                            weightRecord4.precisionLb = unitLb;
                            // The st:lb precision is copied from the lb precision, since the
                            // packet has no separate field for it.
                            weightRecord4.precisionStLb = unitLb;
                            weightRecord4.weightG = weightG;
                            weightRecord4.weightKg = weightKg;
                            weightRecord4.weightLb = weightLb;
                            weightRecord4.weightSt = weightSt;
                            weightRecord4.weightStLb = weightStLb;
                            // Timestamps are Unix seconds.
                            weightRecord4.time = System.currentTimeMillis() / 1000;
                            weightRecord4.isStabilized = false;
                            uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData,
                                    weightRecord4.clone());
                        }
                    } else {
                        ICConstant.ICWeightUnit icUnit = ICConstant.ICWeightUnit.valueOf(unit.intValue());
                        UserInfo userInfo = this.AppContext.AppSettings;
                        if (icUnit != userInfo.weightUnit) {
                            userInfo.weightUnit = icUnit;
                            Map<String, Object> map = new HashMap<>();
                            map.put("unit", unit);
                            map.put("type", 1);
                            upload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
                        }
                        // This returns from the whole handler, so any further items in the same
                        // packet are also skipped.
                        if (this.measuredWeight) {
                            return;
                        }
                        if (this.currentMeasure == null) {
                            this.currentMeasure = new WeightRecord();
                            this.currentMeasure.bfaType = this.AppSettings.bfaType;
                        }
                        // At this point measuredWeight is false, so flag2 starts true and the
                        // record is filled from this packet.
                        boolean flag2 = !this.measuredWeight;
                        this.measuredWeight = true;
                        if (Math.abs(weightKg - this.currentMeasure.weightKg) > 9.999999747378752E-5) {
                            flag2 = true;
                        }
                        WeightRecord weightRecord6 = this.currentMeasure;
                        weightRecord6.isSupportHr = supportHrValue == 1;
                        this.supportPh = supportPhValue == 1;
                        if (flag2) {
                            WeightRecord weightRecord7 = this.currentMeasure;
                            weightRecord7.kgScaleDivision = kgDiv;
                            weightRecord7.lbScaleDivision = lbDiv;
                            weightRecord7.electrode = impedance == 1 ? 8 : 4;
                            weightRecord7.precisionKg = unitKg;
                            weightRecord7.precisionStLb = unitLb;
                            weightRecord7.precisionLb = unitLb;
                            weightRecord7.weightG = weightG;
                            weightRecord7.weightKg = weightKg;
                            weightRecord7.weightLb = weightLb;
                            weightRecord7.weightSt = weightSt;
                            weightRecord7.weightStLb = weightStLb;
                            weightRecord7.time = System.currentTimeMillis() / 1000;
                            // A weight-only scale has no impedance phase. The record is completed
                            // at once with BMI, and measuredBody is set. The loop then moves to
                            // the next item without starting the timer.
                            if (this.AppContext.DeviceInfo.deviceType == ICConstant.ICDeviceType.ICDeviceTypeWeightScale) {
                                WeightRecord weightRecord8 = this.currentMeasure;
                                weightRecord8.isStabilized = true;
                                int height = this.AppContext.AppSettings.height;
                                weightRecord8.bmi = BodyCalculator.calcBmi((float) weightRecord8.weightKg, height);
                                uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver,
                                        this.currentMeasure.clone());
                                this.bodyCompositionData = new BodyData();
                                this.measuredBody = true;
                                this.currentMeasure = null;
                                continue;
                            }
                            // The snapshot is frozen now, with stabilized weight, BMI and
                            // lastWeight. The timeout publishes it if no further body packets
                            // arrive. It is a clone, so later impedance edits to currentMeasure do
                            // not change it.
                            WeightRecord snapshot = this.currentMeasure.clone();
                            snapshot.isStabilized = true;
                            snapshot.time = System.currentTimeMillis() / 1000;
                            snapshot.lastWeight = this.lastWeight;
                            int height = this.AppContext.AppSettings.height;
                            double bmi = BodyCalculator.calcBmi((float) this.currentMeasure.weightKg, height);
                            snapshot.bmi = bmi;
                            this.currentMeasure.bmi = bmi;
                            // Finish the measurement if no body data arrives within 7 seconds
                            this.timeoutTask = CountdownTimer.create(7000, new CountdownTimer.TimerCallback() {
                                @Override
                                public void onTimeout() {
                                    if (getTimeoutTask(ScaleNew2Device.this) != null) {
                                        getTimeoutTask(ScaleNew2Device.this).cancel();
                                        setTimeoutTask(ScaleNew2Device.this, null);
                                    }
                                    ScaleNew2Device.this.measuredBody = true;
                                    ScaleNew2Device.this.pendingMeasure = null;
                                    ScaleNew2Device.this.bodyCompositionData = null;
                                    ScaleNew2Device.this.currentMeasure = null;
                                    // On scales without balance support, an AdcResult step is
                                    // published before MeasureOver, carrying the snapshot without
                                    // impedance values.
                                    if (!ScaleNew2Device.this.supportPh) {
                                        notifyMeasureStep(ScaleNew2Device.this, ICConstant.ICMeasureStep.ICMeasureStepAdcResult,
                                                snapshot);
                                    }
                                    notifyMeasureStep(ScaleNew2Device.this, ICConstant.ICMeasureStep.ICMeasureStepMeasureOver,
                                            snapshot);
                                }
                            });
                            // The timer starts before the weight step is published, so the
                            // 7-second window counts from this stable reading.
                            this.timeoutTask.start();
                            uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData,
                                    this.currentMeasure.clone());
                            // pendingMeasure and currentMeasure now refer to one object. Impedance
                            // changes made through either are visible through the other.
                            this.pendingMeasure = this.currentMeasure;
                            // Balance-capable scales first wait for 0xd0 packets, so the impedance
                            // start step is published later by the balance branch.
                            if (this.supportPh) {
                                this.bodyCompositionData = new BodyData();
                                continue;
                            }
                            // Without balance support, the impedance phase is announced straight
                            // after the stable weight.
                            uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, this.pendingMeasure.clone());
                        }
                    }
                } else if (packageType.intValue() == 0xd0) {
                    // Any balance packet stops the timer, and this branch does not restart it.
                    // After this point the flow waits for impedance or heart rate with no time
                    // limit.
                    CountdownTimer timer = this.timeoutTask;
                    if (timer != null) {
                        timer.cancel();
                        this.timeoutTask = null;
                    }
                    // Balance data without a preceding stable weight cannot be split, so the
                    // handler returns and drops the rest of the packet.
                    if (this.pendingMeasure == null) {
                        return;
                    }
                    int state = ((Integer) item.get("state")).intValue();
                    double weightKgL = ((Double) item.get("weight_kg_l")).doubleValue();
                    int weightGL = ((Integer) item.get("weight_g_l")).intValue();
                    double weightPercentL = ((Double) item.get("weight_percent_l")).doubleValue();
                    double pendingKg = this.pendingMeasure.weightKg;
                    // Right-side grams are total grams minus left grams. For example, 70000 g −
                    // 34000 g = 36000 g.
                    int pendingG = this.pendingMeasure.weightG - weightGL;
                    double weightStL = ByteUtils.round(weightKgL, 2);
                    double pendingWeight = this.pendingMeasure.weightLb;
                    int precision = ((Integer) item.get("precision")).intValue();
                    float weightPercent = (float) weightPercentL;
                    // When the scale sends a near-zero percent but a real left weight, the percent
                    // is recomputed from grams. For example, 35000/70000 × 10000 = 5000, and 5000
                    // / 100 = 50.0 %.
                    if (weightPercent < 0.1 && weightGL > 10) {
                        weightPercent = (float) ((float) (weightGL / (this.pendingMeasure.weightG * 1.0D) * 10000.0D) / 100.0D);
                    }
                    // Right percent is the complement: a left share of 48.5 gives a right share of
                    // 51.5.
                    float weightMinus = 100.0F - weightPercent;
                    int kgDiv = ((Integer) item.get("kg_scale_division")).intValue();
                    int lbDiv = ((Integer) item.get("lb_scale_division")).intValue();
                    boolean validValue = state == 1;
                    if (this.bodyCompositionData != null && this.pendingMeasure != null) {
                        // An unstable reading whose left kilogram value is within 0.001 of the
                        // last one is a repeat, and the handler returns without publishing it.
                        if (!validValue && Math.abs(weightKgL - this.bodyCompositionData.leftWeightKg) < 0.001D) {
                            return;
                        }
                        // The right-side kilogram value is the stable total minus the left
                        // reading, for example 70.0 − 34.2 = 35.8.
                        double zxKg = this.pendingMeasure.weightKg - weightKgL;
                        this.bodyCompositionData.leftWeightG = weightGL;
                        this.bodyCompositionData.rightWeightG = pendingG;
                        this.bodyCompositionData.kgScaleDivision = kgDiv;
                        this.bodyCompositionData.lbScaleDivision = lbDiv;
                        this.bodyCompositionData.isStabilized = state == 1;
                        this.bodyCompositionData.time = (System.currentTimeMillis() / 1000);
                        this.bodyCompositionData.leftPercent = weightPercent;
                        this.bodyCompositionData.rightPercent = weightMinus;
                        this.bodyCompositionData.leftWeightKg = weightKgL;
                        this.bodyCompositionData.rightWeightKg = zxKg;
                        // The left "lb" value is the left kilogram reading rounded to the packet
                        // precision. The right value is the total pounds minus it.
                        double pure = ByteUtils.round(weightKgL, precision);
                        double pureLb = this.pendingMeasure.weightLb - pure;
                        // The cast applies before the division, so the stone count is the
                        // truncated value divided by 14 as an integer. For example, 150.4 → 150 /
                        // 14 = 10 st, and the remainder is 150.4 − 140 = 10.4 lb.
                        int fat1 = (int) pureLb / 14;
                        int fat2 = (int) pure / 14;
                        this.bodyCompositionData.leftWeightLb = pure;
                        this.bodyCompositionData.rightWeightLb = pureLb;
                        this.bodyCompositionData.leftWeightSt = fat2;
                        this.bodyCompositionData.rightWeightSt = fat1;
                        this.bodyCompositionData.leftWeightStLb = pure - fat2 * 14;
                        this.bodyCompositionData.rightWeightStLb = pureLb - fat1 * 14;
                        this.bodyCompositionData.precisionKg = precision;
                        this.bodyCompositionData.precisionLb = precision;
                        this.bodyCompositionData.precisionStLb = precision;
                        // Each balance update is published as a clone, so clearing or editing
                        // bodyCompositionData afterwards does not affect it.
                        uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData, this.bodyCompositionData.clone());
                        // A stabilized balance reading ends the balance phase and announces the
                        // impedance phase, using the shared record.
                        if (this.bodyCompositionData.isStabilized) {
                            this.bodyCompositionData = null;
                            uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, this.currentMeasure.clone());
                        }
                    }
                } else if (packageType.intValue() == 0xd6) {
                    CountdownTimer timer = this.timeoutTask;
                    if (timer != null) {
                        timer.cancel();
                        this.timeoutTask = null;
                    }
                    // If no record exists, a mode-1 packet carries its own weight fields. A record
                    // is rebuilt from them so the impedance can still be processed. Any other mode
                    // leaves it null, and the guard below returns.
                    if (this.currentMeasure == null) {
                        int mode = item.containsKey("mode") ? ((Integer) item.get("mode")).intValue() : 0;
                        if (mode == 1) {
                            this.currentMeasure = new WeightRecord();
                            this.currentMeasure.bfaType = this.AppSettings.bfaType;
                            int stateValue = (Integer) item.get("state");
                            int impedance = (Integer) item.get("dianji");
                            int supportZx = (Integer) item.get("supportZx");
                            int supportPh = (Integer) item.get("supportPh");
                            int supportHr = (Integer) item.get("supportHr");
                            int unit = (Integer) item.get("unit");
                            int unitLb = (Integer) item.get("precision_lb");
                            int unitKg = (Integer) item.get("precision_kg");
                            double weightStLb = (Double) item.get("weight_st_lb");
                            int weightSt = (Integer) item.get("weight_st");
                            double weightLb = (Double) item.get("weight_lb");
                            int weightG = (Integer) item.get("weight_g");
                            double weightKg = (Double) item.get("weight_kg");
                            int kgDiv = (Integer) item.get("kg_scale_division");
                            int lbDiv = (Integer) item.get("lb_scale_division");
                            int hasTemperature = (Integer) item.get("has_temperature");
                            this.currentMeasure.kgScaleDivision = kgDiv;
                            this.currentMeasure.lbScaleDivision = lbDiv;
                            this.currentMeasure.electrode = impedance == 1 ? 8 : 4;
                            this.currentMeasure.precisionKg = unitKg;
                            this.currentMeasure.precisionStLb = unitLb;
                            this.currentMeasure.precisionLb = unitLb;
                            this.currentMeasure.weightG = weightG;
                            this.currentMeasure.weightKg = weightKg;
                            this.currentMeasure.weightLb = weightLb;
                            this.currentMeasure.weightSt = weightSt;
                            this.currentMeasure.weightStLb = weightStLb;
                            this.currentMeasure.isSupportHr = supportHr == 1;
                            this.supportHr = supportHr == 1;
                            this.supportPh = supportPh == 1;
                        }
                    }
                    // A missing or already stabilized record means this measurement already has
                    // its impedance result, so repeated packets are ignored.
                    if (this.currentMeasure == null || this.currentMeasure.isStabilized) {
                        return;
                    }
                    List<Double> adcArray = (List<Double>) item.get("adcs");
                    int deviceType = ((Integer) item.get("device_type")).intValue();
                    int algType = ((Integer) item.get("alg_type")).intValue();
                    ICConstant.ICBFAType bfaType = this.AppContext.AppSettings.bfaType;
                    // A nonzero algorithm type from the scale overrides the user's configured
                    // body-fat algorithm for this record.
                    if (algType != 0) {
                        bfaType = ByteUtils.toBfaType(algType);
                    }
                    if (this.currentMeasure != null) {
                        // With five values, the last one becomes imp and the first four fill
                        // imp2–imp5 in order. No conversion is applied, and impedances is not
                        // rebuilt.
                        if (adcArray.size() == 5) {
                            this.currentMeasure.imp = ((Double) adcArray.get(4)).doubleValue();
                            this.currentMeasure.imp2 = ((Double) adcArray.get(0)).doubleValue();
                            this.currentMeasure.imp3 = ((Double) adcArray.get(1)).doubleValue();
                            this.currentMeasure.imp4 = ((Double) adcArray.get(2)).doubleValue();
                            this.currentMeasure.imp5 = ((Double) adcArray.get(3)).doubleValue();
                        } else if (adcArray.size() == 4) {
                            this.currentMeasure.imp = ((Double) adcArray.get(0)).doubleValue();
                            this.currentMeasure.imp2 = ((Double) adcArray.get(1)).doubleValue();
                            this.currentMeasure.imp3 = ((Double) adcArray.get(2)).doubleValue();
                            this.currentMeasure.imp4 = ((Double) adcArray.get(3)).doubleValue();
                            this.currentMeasure.impedances = adcArray;
                            // Worked example: raw 2000 at 70 kg gives 2000 − 1000 − 280 = 720,
                            // then 720 / 0.6 = 1200, then 1200 / 10 = 120. Raw values below 1500
                            // are kept as they are.
                            if (this.currentMeasure.imp >= 1500.0D)
                                this.currentMeasure.imp = (this.currentMeasure.imp - 1000.0D + this.currentMeasure.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                            if (this.currentMeasure.imp2 >= 1500.0D)
                                this.currentMeasure.imp2 = (this.currentMeasure.imp2 - 1000.0D + this.currentMeasure.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                            if (this.currentMeasure.imp3 >= 1500.0D)
                                this.currentMeasure.imp3 = (this.currentMeasure.imp3 - 1000.0D + this.currentMeasure.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                            if (this.currentMeasure.imp4 >= 1500.0D)
                                this.currentMeasure.imp4 = (this.currentMeasure.imp4 - 1000.0D + this.currentMeasure.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                            ArrayList mtmp_adcs = new ArrayList();
                            mtmp_adcs.add(Double.valueOf(this.currentMeasure.imp));
                            mtmp_adcs.add(Double.valueOf(this.currentMeasure.imp2));
                            mtmp_adcs.add(Double.valueOf(this.currentMeasure.imp3));
                            mtmp_adcs.add(Double.valueOf(this.currentMeasure.imp4));
                            this.currentMeasure.impedances = mtmp_adcs;
                        } else if (adcArray.size() == 3) {
                            this.currentMeasure.imp = ((Double) adcArray.get(0)).doubleValue();
                            this.currentMeasure.imp2 = ((Double) adcArray.get(1)).doubleValue();
                            this.currentMeasure.imp3 = ((Double) adcArray.get(2)).doubleValue();
                            this.currentMeasure.impedances = adcArray;
                            if (this.currentMeasure.imp >= 1500.0D)
                                this.currentMeasure.imp = (this.currentMeasure.imp - 1000.0D + this.currentMeasure.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                            if (this.currentMeasure.imp2 >= 1500.0D)
                                this.currentMeasure.imp2 = (this.currentMeasure.imp2 - 1000.0D + this.currentMeasure.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                            if (this.currentMeasure.imp3 >= 1500.0D)
                                this.currentMeasure.imp3 = (this.currentMeasure.imp3 - 1000.0D + this.currentMeasure.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                            ArrayList mtmp_adcs = new ArrayList();
                            mtmp_adcs.add(Double.valueOf(this.currentMeasure.imp));
                            mtmp_adcs.add(Double.valueOf(this.currentMeasure.imp2));
                            mtmp_adcs.add(Double.valueOf(this.currentMeasure.imp3));
                            this.currentMeasure.impedances = mtmp_adcs;
                        } else if (adcArray.size() == 2) {
                            this.currentMeasure.imp = ((Double) adcArray.get(0)).doubleValue();
                            this.currentMeasure.imp2 = ((Double) adcArray.get(1)).doubleValue();
                            this.currentMeasure.impedances = adcArray;
                            if (this.currentMeasure.imp >= 1500.0D)
                                this.currentMeasure.imp = (this.currentMeasure.imp - 1000.0D + this.currentMeasure.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                            if (this.currentMeasure.imp2 >= 1500.0D)
                                this.currentMeasure.imp2 = (this.currentMeasure.imp2 - 1000.0D + this.currentMeasure.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                            ArrayList mtmp_adcs = new ArrayList();
                            mtmp_adcs.add(Double.valueOf(this.currentMeasure.imp));
                            mtmp_adcs.add(Double.valueOf(this.currentMeasure.imp2));
                            this.currentMeasure.impedances = mtmp_adcs;
                        } else if (adcArray.size() == 1) {
                            this.currentMeasure.imp = ((Double) adcArray.get(0)).doubleValue();
                            if (this.currentMeasure.imp >= 1500.0D) {
                                double converted = (this.currentMeasure.imp - 1000.0D + this.currentMeasure.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                                if (this.isProModel && algType == 35)
                                    bfaType = ByteUtils.toBfaType(23);
                                this.currentMeasure.imp = converted;
                            }
                            ArrayList mtmp_adcs = new ArrayList();
                            mtmp_adcs.add(Double.valueOf(this.currentMeasure.imp));
                            this.currentMeasure.impedances = mtmp_adcs;
                        }
                        // The record is marked stable before the calculation, so any further
                        // impedance packets for this measurement are ignored by the guard above.
                        this.currentMeasure.isStabilized = true;
                        this.currentMeasure.lastWeight = this.lastWeight;
                        this.currentMeasure.time = (System.currentTimeMillis() / 1000);
                        this.currentMeasure.dataCalcType = 0;
                        this.currentMeasure.bfaType = bfaType;
                        // Body composition is computed from the user settings and the record's
                        // weight, impedances and algorithm type, and is then published as
                        // AdcResult.
                        BodyCalculator.calcBodyData(this.AppSettings, this.currentMeasure);
                        uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepAdcResult, this.currentMeasure.clone());
                        // If the scale measures heart rate, the record stays open, HrStart is
                        // published, and the handler moves on to the next item and waits for a
                        // 0xd7 packet.
                        if (this.supportHr) {
                            this.measuringHr = true;
                            uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepHrStart,
                                    this.currentMeasure.clone());
                            continue;
                        }
                        // Without heart rate, the measurement ends here, and the record is
                        // released so the next live weight starts a new one.
                        this.measuredBody = true;
                        uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, this.currentMeasure.clone());
                        this.currentMeasure = null;
                    }
                } else if (packageType.intValue() == 0xd7) {
                    CountdownTimer timer = this.timeoutTask;
                    if (timer != null) {
                        timer.cancel();
                        this.timeoutTask = null;
                    }
                    // A finished measurement or a missing record makes the handler return, so late
                    // heart-rate packets cannot reopen a closed record.
                    if (this.measuredBody || this.currentMeasure == null) {
                        return;
                    }
                    int dataType = ((Integer) item.get("data_type")).intValue();
                    // The heart rate is written into the record, then HrResult and MeasureOver are
                    // published from clones before the record is dropped.
                    if (dataType == 0) {
                        this.measuredBody = true;
                        int hr = ((Integer) item.get("hr")).intValue();
                        this.measuringHr = false;
                        this.currentMeasure.hr = hr;
                        uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepHrResult, this.currentMeasure.clone());
                        uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, this.currentMeasure.clone());
                        this.currentMeasure = null;
                    } else if (dataType == 1) {
                        Integer stateObj = (Integer) item.get("state");
                        int state = stateObj.intValue();
                        Map<String, Object> map = new HashMap<>();
                        map.put("state", stateObj);
                        map.put("type", 10);
                        upload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
                    }
                } else if (packageType.intValue() == 0xd8) {
                    Map<String, Object> weightData = (Map<String, Object>) item.get("weight");
                    Map<String, Object> coordData = (Map<String, Object>) item.get("coord");
                    List<Double> adcArray = (List<Double>) item.get("adcs");
                    int hr = ((Integer) item.get("hr")).intValue();
                    int time = ((Integer) item.get("time")).intValue();
                    // The unit is read under the key "uint", which is the key this decoder output
                    // uses here.
                    int unit = ((Integer) item.get("uint")).intValue();
                    int algType = ((Integer) item.get("alg_type")).intValue();
                    int deviceType = ((Integer) item.get("device_type")).intValue();
                    ExtraData extraData = new ExtraData();
                    extraData.bfaType = this.AppContext.AppSettings.bfaType;
                    Integer impedance = (Integer) weightData.get("dianji");
                    int supportZx = (Integer) weightData.get("supportZx");
                    Integer supportPh = (Integer) weightData.get("supportPh");
                    int supportHr = (Integer) weightData.get("supportHr");
                    Integer unitLb = (Integer) weightData.get("precision_lb");
                    Integer unitKg = (Integer) weightData.get("precision_kg");
                    Double weightStLb = (Double) weightData.get("weight_st_lb");
                    Integer weightSt = (Integer) weightData.get("weight_st");
                    Double weightLb = (Double) weightData.get("weight_lb");
                    Integer weightG = (Integer) weightData.get("weight_g");
                    Double weightKg = (Double) weightData.get("weight_kg");
                    Integer kgDiv = (Integer) weightData.get("kg_scale_division");
                    Integer lbDiv = (Integer) weightData.get("lb_scale_division");
                    int hasTemperature = (Integer) weightData.get("has_temperature");
                    extraData.kgScaleDivision = kgDiv.intValue();
                    extraData.lbScaleDivision = lbDiv.intValue();
                    extraData.electrode = impedance.intValue() == 1 ? 8 : 4;
                    extraData.precisionKg = unitKg.intValue();
                    extraData.precisionLb = unitLb.intValue();
                    extraData.precisionStLb = unitLb.intValue();
                    extraData.weightG = weightG.intValue();
                    extraData.weightKg = weightKg.doubleValue();
                    extraData.weightLb = weightLb.doubleValue();
                    extraData.weightSt = weightSt.intValue();
                    extraData.weightStLb = weightStLb.doubleValue();
                    // The record keeps the timestamp carried in the packet, not the current time.
                    extraData.time = time;
                    ICConstant.ICBFAType bfaType = this.AppContext.AppSettings.bfaType;
                    if (algType != 0)
                        bfaType = ByteUtils.toBfaType(algType);
                    // Here the Pro-model remap from algorithm 35 to 23 applies whatever the number
                    // of impedance values, unlike the impedance branch above.
                    if (this.isProModel && algType == 35)
                        bfaType = ByteUtils.toBfaType(23);
                    // The impedance values are laid out and converted as in the 0xd6 branch, but
                    // they are written into extraData.
                    if (adcArray.size() == 5) {
                        extraData.imp = ((Double) adcArray.get(4)).doubleValue();
                        extraData.imp2 = ((Double) adcArray.get(0)).doubleValue();
                        extraData.imp3 = ((Double) adcArray.get(1)).doubleValue();
                        extraData.imp4 = ((Double) adcArray.get(2)).doubleValue();
                        extraData.imp5 = ((Double) adcArray.get(3)).doubleValue();
                    } else if (adcArray.size() == 4) {
                        extraData.imp = ((Double) adcArray.get(0)).doubleValue();
                        extraData.imp2 = ((Double) adcArray.get(1)).doubleValue();
                        extraData.imp3 = ((Double) adcArray.get(2)).doubleValue();
                        extraData.imp4 = ((Double) adcArray.get(3)).doubleValue();
                        extraData.impedances = adcArray;
                        if (extraData.imp >= 1500.0D)
                            extraData.imp = (extraData.imp - 1000.0D + extraData.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                        if (extraData.imp2 >= 1500.0D)
                            extraData.imp2 = (extraData.imp2 - 1000.0D + extraData.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                        if (extraData.imp3 >= 1500.0D)
                            extraData.imp3 = (extraData.imp3 - 1000.0D + extraData.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                        if (extraData.imp4 >= 1500.0D)
                            extraData.imp4 = (extraData.imp4 - 1000.0D + extraData.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                        ArrayList mtmp_adcs = new ArrayList();
                        mtmp_adcs.add(Double.valueOf(extraData.imp));
                        mtmp_adcs.add(Double.valueOf(extraData.imp2));
                        mtmp_adcs.add(Double.valueOf(extraData.imp3));
                        mtmp_adcs.add(Double.valueOf(extraData.imp4));
                        extraData.impedances = mtmp_adcs;
                    } else if (adcArray.size() == 3) {
                        extraData.imp = ((Double) adcArray.get(0)).doubleValue();
                        extraData.imp2 = ((Double) adcArray.get(1)).doubleValue();
                        extraData.imp3 = ((Double) adcArray.get(2)).doubleValue();
                        extraData.impedances = adcArray;
                        if (extraData.imp >= 1500.0D)
                            extraData.imp = (extraData.imp - 1000.0D + extraData.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                        if (extraData.imp2 >= 1500.0D)
                            extraData.imp2 = (extraData.imp2 - 1000.0D + extraData.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                        if (extraData.imp3 >= 1500.0D)
                            extraData.imp3 = (extraData.imp3 - 1000.0D + extraData.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                        ArrayList mtmp_adcs = new ArrayList();
                        mtmp_adcs.add(Double.valueOf(extraData.imp));
                        mtmp_adcs.add(Double.valueOf(extraData.imp2));
                        mtmp_adcs.add(Double.valueOf(extraData.imp3));
                        extraData.impedances = mtmp_adcs;
                    } else if (adcArray.size() == 2) {
                        extraData.imp = ((Double) adcArray.get(0)).doubleValue();
                        extraData.imp2 = ((Double) adcArray.get(1)).doubleValue();
                        extraData.impedances = adcArray;
                        if (extraData.imp >= 1500.0D)
                            extraData.imp = (extraData.imp - 1000.0D + extraData.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                        if (extraData.imp2 >= 1500.0D)
                            extraData.imp2 = (extraData.imp2 - 1000.0D + extraData.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                        ArrayList mtmp_adcs = new ArrayList();
                        mtmp_adcs.add(Double.valueOf(extraData.imp));
                        mtmp_adcs.add(Double.valueOf(extraData.imp2));
                        extraData.impedances = mtmp_adcs;
                    } else if (adcArray.size() == 1) {
                        // The raw value is truncated to an int before subtracting 1000. For
                        // example, raw 2000.7 at 70 kg gives (1000 − 280) / 6 = 120.
                        double impedanceValue = ((Double) adcArray.get(0)).doubleValue();
                        extraData.imp = impedanceValue;
                        int truncatedValue = (int) impedanceValue;
                        if (impedanceValue >= 1500.0D) {
                            truncatedValue -= 1000;
                            extraData.imp = (truncatedValue + extraData.weightKg * 10.0D * -0.4D) / 0.6D / 10.0D;
                        }
                        ArrayList mtmp_adcs = new ArrayList();
                        mtmp_adcs.add(Double.valueOf(extraData.imp));
                        extraData.impedances = mtmp_adcs;
                    }
                    extraData.hr = hr;
                    // Balance data is attached only when the weight map reports balance support.
                    // Unlike the 0xd0 branch, the percent here is computed from grams every time.
                    if (supportPh.intValue() == 1) {
                        extraData.centerData = new BodyData();
                        double weightKgL = ((Double) coordData.get("weight_kg_l")).doubleValue();
                        int weightGL = ((Integer) coordData.get("weight_g_l")).intValue();
                        int pendingG = extraData.weightG - weightGL;
                        // The left pound value is the left kilogram reading rounded to two places,
                        // and the right value is total pounds minus it. Stones use integer
                        // division by 14 as in the balance branch.
                        double weightStL = ByteUtils.round(weightKgL, 2);
                        double pendingWeight = extraData.weightLb - weightStL;
                        int fat1 = (int) weightStL / 14;
                        int fat2 = (int) pendingWeight / 14;
                        int precision = ((Integer) coordData.get("precision")).intValue();
                        float weightPercent = (float) ((float) (weightGL / (extraData.weightG * 1.0D) * 10000.0D) / 100.0D);
                        int coordKgDiv = ((Integer) coordData.get("kg_scale_division")).intValue();
                        int coordLbDiv = ((Integer) coordData.get("lb_scale_division")).intValue();
                        double zxKg = extraData.weightKg - weightKgL;
                        extraData.centerData.leftWeightG = weightGL;
                        extraData.centerData.rightWeightG = pendingG;
                        extraData.centerData.kgScaleDivision = coordKgDiv;
                        extraData.centerData.lbScaleDivision = coordLbDiv;
                        // The record is complete, so its balance data is marked stable and gets
                        // the packet time.
                        extraData.centerData.isStabilized = true;
                        extraData.centerData.time = time;
                        extraData.centerData.leftPercent = weightPercent;
                        extraData.centerData.rightPercent = 100.0F - weightPercent;
                        extraData.centerData.leftWeightKg = weightKgL;
                        extraData.centerData.rightWeightKg = zxKg;
                        extraData.centerData.leftWeightLb = weightStL;
                        extraData.centerData.rightWeightLb = pendingWeight;
                        extraData.centerData.leftWeightSt = fat1;
                        extraData.centerData.rightWeightSt = fat2;
                        extraData.centerData.leftWeightStLb = weightStL - fat1 * 14;
                        extraData.centerData.rightWeightStLb = pendingWeight - fat2 * 14;
                        extraData.centerData.precisionKg = precision;
                        extraData.centerData.precisionLb = precision;
                        extraData.centerData.precisionStLb = precision;
                    }
                    extraData.dataCalcType = 0;
                    extraData.bfaType = bfaType;
                    // The record is uploaded as plain data and not as a measurement step, so it
                    // does not pass through the step sequence.
                    upload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, extraData);
                } else if (packageType.intValue() == 0xdd) {
                    String sid = (String) item.get("sid");
                    Map<String, Object> map = new HashMap<>();
                    map.put("data", sid);
                    map.put("type", 1048576);
                    upload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
                } else if (packageType.intValue() == 0xdf) {
                    LightSetting lightSetting = new LightSetting();
                    lightSetting.operateType = ((Integer) item.get("operate_type")).intValue();
                    lightSetting.num = ((Integer) item.get("num")).intValue();
                    lightSetting.lightSwitch = ((Integer) item.get("light_switch")).intValue();
                    lightSetting.brightness = ((Integer) item.get("brightness")).intValue();
                    lightSetting.r = ((Integer) item.get("r")).intValue();
                    lightSetting.g = ((Integer) item.get("g")).intValue();
                    lightSetting.b = ((Integer) item.get("b")).intValue();
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", 0xdf);
                    map.put("lightSettingData", lightSetting);
                    upload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
                }
            }
            // This check runs after the loop, so it only logs when the packet decoded into no
            // items at all, and it shows the packet bytes in hex.
            if (decodeData.size() == 0) {
                Logger.error(this.currentDevice.getMacAddr(), "decode failed:%s", ByteUtils.bytesToHex(packetData.data));
                return;
            }
        } else if (status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect &&
                status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            Logger.error(this.currentDevice.getMacAddr(), "verify data error");
        }
    }

    /**
     * A failed or empty service listing ends the connection. Otherwise, characteristic discovery
     * starts either on the device-information service or directly on FFB0, depending on whether
     * that service is listed.
     */
    @Override
    public void onServiceListFound(List serviceList, Exception error) {
        if (error == null && serviceList != null) {
            // The list is checked both as given and lowercased, so the membership test matches
            // either spelling that the service list may use.
            if (!serviceList.contains("0000180a-0000-1000-8000-00805f9b34fb") && !serviceList.contains("0000180a-0000-1000-8000-00805f9b34fb".toLowerCase())) {
                discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
            } else {
                this.deviceInfoSupported = false;
                discoverCharacteristics("0000180a-0000-1000-8000-00805f9b34fb");
            }
        } else {
            disconnect();
        }
    }

    /**
     * On an error, discovery of the same service is retried once. A second error in this
     * connection disconnects.
     */
    @Override
    public void onCharacteristicsFound(String serviceUUID, List characteristics, Exception error) {
        if (error != null) {
            this.errorCount++;
            if (this.errorCount >= 2) {
                disconnect();
                return;
            }
            if (serviceUUID.equals("0000180a-0000-1000-8000-00805f9b34fb") || serviceUUID.equals("0000180a-0000-1000-8000-00805f9b34fb".toLowerCase()))
                this.deviceInfoSupported = false;
            discoverCharacteristics(serviceUUID);
            return;
        }
        // The device-information characteristics are collected in order, and the first read is
        // issued. Each read result in onCharacteristicChanged triggers the next read until the
        // list is exhausted.
        if (serviceUUID.equalsIgnoreCase("0000180a-0000-1000-8000-00805f9b34fb")) {
            for (Object obj : characteristics) {
                SimpleRecord simpleRecord = (SimpleRecord) obj;
                this.deviceInfoUuids.add(simpleRecord.label);
            }
            readCharacteristic("0000180a-0000-1000-8000-00805f9b34fb", (String) this.deviceInfoUuids.get(this.deviceInfoIndex));
            this.deviceInfoIndex++;
        } else if (serviceUUID.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            for (Object obj : characteristics) {
                SimpleRecord simpleRecord = (SimpleRecord) obj;
                if (simpleRecord.label.equalsIgnoreCase("0000FFB1-0000-1000-8000-00805F9B34FB") && (
                        simpleRecord.code.intValue() &
                                ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                    this.writeWithResponse = false;
                    break;
                }
            }
            // Enabling notifications on FFB2 leads to onNotifyEnabled, which pushes the user data
            // and marks the connection ready.
            setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
        }
    }

    /**
     * For the device-information service, each read result fills one deviceInfo field and then
     * chains the next read. For FFB0, the bytes go to the parser like broadcast data.
     */
    @Override
    public void onCharacteristicChanged(byte[] data, String serviceUUID, SimpleRecord characteristic, Exception error) {
        if (serviceUUID.equalsIgnoreCase("0000180a-0000-1000-8000-00805f9b34fb")) {
            if (characteristic.label.equalsIgnoreCase("00002a23-0000-1000-8000-00805f9b34fb")) {
                this.deviceInfo.macAddr = this.currentDevice.macAddr;
            } else if (characteristic.label.equalsIgnoreCase("00002a24-0000-1000-8000-00805f9b34fb")) {
                // Empty data, or data whose first byte is zero, stores an empty string instead of
                // decoding. The label text some devices prepend is removed from the decoded value.
                if (data != null && data.length != 0 && data[0] != 0) {
                    this.deviceInfo.model = ByteUtils.bytesToString(data);
                    if (this.deviceInfo.model != null)
                        this.deviceInfo.model = this.deviceInfo.model.replace("Model Number", "");
                } else {
                    this.deviceInfo.model = "";
                }
            } else if (characteristic.label.equalsIgnoreCase("00002a25-0000-1000-8000-00805f9b34fb")) {
                if (data != null && data.length != 0 && data[0] != 0) {
                    this.deviceInfo.serialNumber = ByteUtils.bytesToString(data);
                } else {
                    this.deviceInfo.serialNumber = "";
                }
            } else if (characteristic.label.equalsIgnoreCase("00002a26-0000-1000-8000-00805f9b34fb")) {
                if (data != null && data.length != 0 && data[0] != 0) {
                    this.deviceInfo.firmwareVersion = ByteUtils.bytesToString(data);
                    if (this.deviceInfo.firmwareVersion != null)
                        this.deviceInfo.firmwareVersion = this.deviceInfo.firmwareVersion.replace("Serial Number", "");
                } else {
                    this.deviceInfo.firmwareVersion = "";
                }
            } else if (characteristic.label.equalsIgnoreCase("00002a28-0000-1000-8000-00805f9b34fb")) {
                if (data != null && data.length != 0 && data[0] != 0) {
                    this.deviceInfo.softwareVersion = ByteUtils.bytesToString(data);
                    if (this.deviceInfo.softwareVersion != null)
                        this.deviceInfo.softwareVersion = this.deviceInfo.softwareVersion.replace("Software Revision", "");
                } else {
                    this.deviceInfo.softwareVersion = "";
                }
            } else if (characteristic.label.equalsIgnoreCase("00002a27-0000-1000-8000-00805f9b34fb")) {
                if (data != null && data.length != 0 && data[0] != 0) {
                    this.deviceInfo.hardwareVersion = ByteUtils.bytesToString(data);
                    if (this.deviceInfo.hardwareVersion != null)
                        this.deviceInfo.hardwareVersion = this.deviceInfo.hardwareVersion.replace("Hardware Revision", "");
                } else {
                    this.deviceInfo.hardwareVersion = "";
                }
            } else if (characteristic.label.equalsIgnoreCase("00002a29-0000-1000-8000-00805f9b34fb")) {
                if (data != null && data.length != 0 && data[0] != 0) {
                    this.deviceInfo.manufacturer = ByteUtils.bytesToString(data);
                    if (this.deviceInfo.manufacturer != null)
                        this.deviceInfo.manufacturer = this.deviceInfo.manufacturer.replace("Manufacturer Name", "");
                } else {
                    this.deviceInfo.manufacturer = "";
                }
            }
            // The index was advanced when the read was issued. For example, with three UUIDs the
            // reads go 0→1, 1→2, 2→3, and at 3 == size discovery moves on to FFB0.
            if (this.deviceInfoIndex == this.deviceInfoUuids.size()) {
                discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
            } else {
                readCharacteristic("0000180a-0000-1000-8000-00805f9b34fb", (String) this.deviceInfoUuids.get(this.deviceInfoIndex));
                this.deviceInfoIndex++;
            }
        } else if (serviceUUID.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            // The characteristic label is passed as the source. Reassembly state lives in the
            // shared protocol object, so fragments of a packet can span several notifications.
            handlePacketData(this.protocol.addData(data), characteristic.label);
        }
    }

    /**
     * Each completed write, with or without an error, advances the write-with-response queue by
     * one packet.
     */
    @Override
    public void onWriteComplete(String serviceUUID, SimpleRecord characteristic, Exception error) {
        writeNextPacket();
    }

    /**
     * Any change to the user list is pushed to the scale again.
     */
    @Override
    public void onUserListChanged(List users) {
        sendUserList();
    }

    /**
     * The base class updates its own user state first, then the current user's settings and the
     * clock are pushed.
     */
    @Override
    public void onUserChanged(UserInfo newUser, UserInfo oldUser) {
        super.onUserChanged(newUser, oldUser);
        sendUserInfo();
    }

    /**
     * The user list and user info are each sent twice, alternating, with 50 ms sleeps between them
     * on the callback thread. The connection is marked ready and reported only after all four
     * sends are queued or written.
     */
    @Override
    public void onNotifyEnabled(String serviceUUID, SimpleRecord characteristic, Exception error) {
        super.onNotifyEnabled(serviceUUID, characteristic, error);
        try {
            Thread.sleep(50L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        sendUserList();
        try {
            Thread.sleep(50L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        sendUserInfo();
        try {
            Thread.sleep(50L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        sendUserList();
        try {
            Thread.sleep(50L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        sendUserInfo();
        this.connectionReady = true;
        upload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, (Object) null);
    }

    /**
     * A connect starts service discovery. Any other state ends the session: the timer is
     * cancelled, the weight flag is reset, an open heart-rate phase is closed, and a disconnect is
     * reported after cleanUp.
     */
    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState connectState, Exception error) {
        if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            if (this.timeoutTask != null) {
                this.timeoutTask.cancel();
                this.timeoutTask = null;
            }
            this.measuredWeight = false;
            // If the link drops while waiting for heart rate, the record is finished with hr 0, so
            // the app still receives HrResult and MeasureOver for it.
            if (this.measuringHr && !this.measuredBody) {
                this.measuredBody = true;
                this.currentMeasure.hr = 0;
                uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepHrResult, this.currentMeasure.clone());
                uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, this.currentMeasure.clone());
                this.currentMeasure = null;
            }
            cleanUp();
            upload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, (Object) null);
        }
    }

    /**
     * Applies a setting request and reports through settingCallback. Broadcast scales cannot
     * receive writes, so they get FunctionIsNotSupport. Connections that have not finished the
     * handshake get Failed. Wi-Fi, server URL and other-parameter requests are accepted only for
     * subType 10.
     */
    @Override
    public void onSettingPublish(final Integer taskId, final ICSettingPublishEvent.ICSettingPublishCode code, final Object data) {
        if (this.AppContext.DeviceInfo.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.AppContext.settingCallback(taskId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        } else if (!this.connectionReady) {
            this.AppContext.settingCallback(taskId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            // The unit is stored in the app settings and then sent as part of the full user-info
            // packet, because no separate unit command is built here.
            this.AppContext.AppSettings.weightUnit = (ICConstant.ICWeightUnit) data;
            sendUserInfo();
            this.AppContext.settingCallback(taskId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleConfigWifi) {
            if (this.AppContext.DeviceInfo.subType != 10) {
                this.AppContext.settingCallback(taskId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            // The data map must contain "ssid" and "password". toString is called on both, so a
            // missing key throws before any write.
            HashMap map = (HashMap) data;
            sendWifiConfig(map.get("ssid").toString(), map.get("password").toString());
            this.AppContext.settingCallback(taskId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleServerUrl) {
            if (this.AppContext.DeviceInfo.subType != 10) {
                this.AppContext.settingCallback(taskId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            HashMap map = (HashMap) data;
            sendServerUrl(map.get("server").toString());
            this.AppContext.settingCallback(taskId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeCommand) {
            // Generic commands carry an integer "cmd". Command 7 sends the "param" string as the
            // server URL on subType 10. Command 160 sends the operate command.
            Map map = (Map) data;
            int cmd = ((Integer) map.get("cmd")).intValue();
            if (cmd == 7) {
                if (this.AppContext.DeviceInfo.subType != 10) {
                    this.AppContext.settingCallback(taskId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                    return;
                }
                sendServerUrl((String) map.get("param"));
            } else if (cmd == 160) {
                sendOperateCommand();
                this.AppContext.settingCallback(taskId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else {
                settingCallback(taskId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            }
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleOtherParam) {
            if (this.AppContext.DeviceInfo.subType != 10) {
                this.AppContext.settingCallback(taskId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            // Only parameter type 0 is handled, and it sends "param" as a sid with the given
            // subType. Other types are reported as unsupported.
            HashMap map = (HashMap) data;
            int type = ((Integer) map.get("type")).intValue();
            int subType = ((Integer) map.get("subType")).intValue();
            if (type == 0) {
                sendSidSetting(subType, (String) map.get("param"));
                this.AppContext.settingCallback(taskId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                return;
            }
            this.AppContext.settingCallback(taskId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleLightSetting) {
            sendLightSetting((LightSetting) data);
            this.AppContext.settingCallback(taskId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else {
            this.AppContext.settingCallback(taskId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    /**
     * Queues one multi-packet write. In with-response mode, the first packet is sent only when the
     * queue was empty and idle, and onWriteComplete sends the rest. In no-response mode, the entry
     * is taken straight back out and all its packets are written at once.
     */
    private void enqueueWrite(BaseDevice.PendingWrite write) {
        if (write == null || write.packets.size() == 0) {
            Logger.error(this.currentDevice.macAddr, "write data is empty");
            return;
        }
        int index = this.writeQueue.size();
        this.writeQueue.add(write);
        // index == 0 means the queue was empty before this add. A non-empty queue is already being
        // drained by writeNextPacket, so the new entry waits its turn.
        if (this.writeWithResponse && !this.writing && index == 0) {
            this.writeIndex = 0;
            List packets = ((BaseDevice.PendingWrite) this.writeQueue.get(0)).packets;
            this.writing = true;
            writeBytes((byte[]) packets.get(this.writeIndex.intValue()), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        } else if (!this.writeWithResponse) {
            this.writeQueue.remove(write);
            for (Object bytes : write.packets) {
                writeBytes((byte[]) bytes, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
    }

    /**
     * Wraps a list of encoded packets as a type-0 PendingWrite and queues it.
     */
    private void enqueueWriteList(List packets) {
        BaseDevice.PendingWrite pendingWrite = new BaseDevice.PendingWrite();
        pendingWrite.type = 0;
        pendingWrite.packets = packets;
        enqueueWrite(pendingWrite);
    }

    /**
     * Advances the with-response queue after a write completes. Example: entry A has 2 packets. A0
     * is written, then on completion writeIndex becomes 1 and A1 is written. On the next
     * completion writeIndex becomes 2 ≥ 2, so A is removed, and the first packet of the next entry
     * is written, or writing stops if none is left.
     */
    private void writeNextPacket() {
        if (this.writeQueue.size() == 0) {
            this.writeIndex = 0;
            this.writing = false;
            return;
        }
        this.writeIndex = this.writeIndex + 1;
        this.writing = false;
        List packets = ((BaseDevice.PendingWrite) this.writeQueue.get(0)).packets;
        if (this.writeIndex.intValue() >= packets.size()) {
            this.writeIndex = 0;
            this.writeQueue.remove(0);
            if (this.writeQueue.size() != 0) {
                packets = ((BaseDevice.PendingWrite) this.writeQueue.get(0)).packets;
            } else {
                packets = null;
            }
        }
        if (packets != null) {
            this.writing = true;
            byte[] bytes = (byte[]) packets.get(this.writeIndex.intValue());
            writeBytes(bytes, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    /**
     * Encodes every known user as a map of index, body data, sex and people-type ordinals and
     * targets, and sends the list in one encoded message.
     */
    public void sendUserList() {
        List users = this.userList;
        ArrayList userList = new ArrayList();
        for (Object obj : users) {
            UserInfo userInfo = (UserInfo) obj;
            HashMap dic = new HashMap();
            dic.put("user_index", userInfo.userIndex);
            dic.put("height", userInfo.height);
            dic.put("weight", userInfo.weight);
            // Sex and people type are sent as enum ordinals, so reordering those enums changes the
            // values the scale receives.
            dic.put("sex", userInfo.sex.ordinal());
            dic.put("age", userInfo.age);
            dic.put("target_weight", userInfo.targetWeight);
            dic.put("weight_type", userInfo.weightType);
            dic.put("peopleType", userInfo.peopleType.ordinal());
            userList.add(dic);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", getDeviceTypeFlags());
        params.put("users", userList);
        params.put("ver", this.AppContext.DeviceInfo.version);
        int version;
        // SubTypes 9 and 10 use encoder version 4 for the user list, and all other subtypes use
        // version 2.
        if (this.AppContext.DeviceInfo.subType == 9 || this.AppContext.DeviceInfo.subType == 10) {
            version = 4;
        } else {
            version = 2;
        }
        List encodedData = this.protocol.encodeData(params, version);
        if (encodedData != null && encodedData.size() > 0) {
            if (this.writeWithResponse) {
                enqueueWriteList(encodedData);
            } else {
                for (Object packet : encodedData) {
                    writeBytes((byte[]) packet, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                }
            }
        }
    }

    /**
     * Sends the current user's profile together with the phone clock, timezone offset, unit and
     * function switches in one encoded message.
     */
    public final void sendUserInfo() {
        int timestamp = (int) (System.currentTimeMillis() / 1000L);
        // getRawOffset excludes daylight saving, so the scale receives the standard offset in
        // seconds. For example, UTC+8 gives 28800.
        int timezoneOffset = TimeZone.getDefault().getRawOffset() / 1000;
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", getDeviceTypeFlags());
        params.put("time", timestamp);
        params.put("utc_offset", timezoneOffset);
        params.put("unit", this.AppContext.AppSettings.weightUnit.getValue());
        params.put("user_index", this.AppContext.AppSettings.userIndex);
        params.put("height", this.AppContext.AppSettings.height);
        params.put("weight", this.AppContext.AppSettings.weight);
        params.put("ver", this.AppContext.DeviceInfo.version);
        params.put("peopleType", this.AppContext.AppSettings.peopleType.ordinal());
        params.put("target_weight", this.AppContext.AppSettings.targetWeight);
        params.put("weight_type", this.AppContext.AppSettings.weightType);
        // An ordinal of 1 is sent as 1, and every other ordinal is sent as 2.
        params.put("sex", this.AppContext.AppSettings.sex.ordinal() ==
                1 ? 1 : 2);
        params.put("age", this.AppContext.AppSettings.age);
        params.put("fun_open_imp", this.AppContext.AppSettings.enableMeasureImpedance ? 1 : 0);
        params.put("fun_open_littleweight", this.AppContext.AppSettings.enableMeasureLittleWeight ? 1 : 0);
        params.put("fun_open_banlance", this.AppContext.AppSettings.enableMeasureBalance ? 1 : 0);
        params.put("fun_open_hr", this.AppContext.AppSettings.enableMeasureHr ? 1 : 0);
        params.put("fun_open_gravity", this.AppContext.AppSettings.enableMeasureGravity ? 1 : 0);
        // SubTypes 9 and 10 use encoder version 3 for user info, and all other subtypes use
        // version 1.
        int deviceVersion = this.AppContext.DeviceInfo.subType == 9 || this.AppContext.DeviceInfo.subType == 10 ? 3 : 1;
        List encodedData = this.protocol.encodeData(params, deviceVersion);
        if (encodedData != null && encodedData.size() > 0) {
            if (this.writeWithResponse) {
                enqueueWriteList(encodedData);
            } else {
                writeBytes((byte[]) encodedData.get(0), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
    }

    /**
     * Sends a light configuration. Encoder version 223 is 0xdf, the same package type the scale
     * uses to report light settings back.
     */
    public final void sendLightSetting(LightSetting lightSetting) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", getDeviceTypeFlags());
        params.put("operate_type", lightSetting.operateType);
        params.put("num", lightSetting.num);
        params.put("light_switch", lightSetting.lightSwitch);
        params.put("brightness", lightSetting.brightness);
        params.put("r", lightSetting.r);
        params.put("g", lightSetting.g);
        params.put("b", lightSetting.b);
        List encodedData = this.protocol.encodeData(params, 223);
        if (encodedData != null && encodedData.size() > 0) {
            if (this.writeWithResponse) {
                enqueueWriteList(encodedData);
            } else {
                for (Object packet : encodedData) {
                    writeBytes((byte[]) packet, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                }
            }
        }
    }

    /**
     * Sends a server URL encoded with version 220 (0xdc).
     */
    private void sendServerUrl(String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", getDeviceTypeFlags());
        params.put("url", url);
        List encodedData = this.protocol.encodeData(params, 220);
        if (encodedData != null && encodedData.size() > 0) {
            if (this.writeWithResponse) {
                enqueueWriteList(encodedData);
            } else {
                for (Object packet : encodedData) {
                    writeBytes((byte[]) packet, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                }
            }
        }
    }

    /**
     * Sends Wi-Fi credentials encoded with version 219 (0xdb). It is reached only for subType 10
     * through onSettingPublish.
     */
    public final void sendWifiConfig(String ssid, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", getDeviceTypeFlags());
        params.put("ssid", ssid);
        params.put("password", password);
        List encodedData = this.protocol.encodeData(params, 219);
        if (encodedData != null && encodedData.size() > 0) {
            if (this.writeWithResponse) {
                enqueueWriteList(encodedData);
            } else {
                for (Object packet : encodedData) {
                    writeBytes((byte[]) packet, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                }
            }
        }
    }

    /**
     * Sends a sid value with its type, encoded with version 221. That is 0xdd, the same number as
     * the incoming sid package.
     */
    public final void sendSidSetting(int type, String sid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", getDeviceTypeFlags());
        params.put("type", type);
        params.put("sid", sid);
        List encodedData = this.protocol.encodeData(params, 221);
        if (encodedData != null && encodedData.size() > 0) {
            if (this.writeWithResponse) {
                enqueueWriteList(encodedData);
            } else {
                for (Object packet : encodedData) {
                    writeBytes((byte[]) packet, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                }
            }
        }
    }

    /**
     * Sends operate type 3 through the same encoder version as the light setting, with no other
     * light fields set.
     */
    public final void sendOperateCommand() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", getDeviceTypeFlags());
        params.put("operate_type", 3);
        List encodedData = this.protocol.encodeData(params, 223);
        if (encodedData != null && encodedData.size() > 0) {
            if (this.writeWithResponse) {
                enqueueWriteList(encodedData);
            } else {
                for (Object packet : encodedData) {
                    writeBytes((byte[]) packet, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                }
            }
        }
    }

    /**
     * The device-type byte combines a mode flag with the subtype. A connected subType 10 gives
     * 0x20 | 0x0A = 0x2A, and a broadcast subType 9 gives 0xA0 | 0x09 = 0xA9.
     */
    public final int getDeviceTypeFlags() {
        int flag = 0xA0;
        if (this.AppContext.DeviceInfo.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            flag = 0x20;
        }
        return flag | this.AppContext.DeviceInfo.subType;
    }

    /**
     * Wraps a measurement step and its data in a DeviceMeasureEvent and sends it through the
     * extended upload event, which every measurement step in this class goes through.
     */
    public final void uploadMeasureStep(ICConstant.ICMeasureStep step, Object data) {
        DeviceMeasureEvent event = new DeviceMeasureEvent();
        event.step = step;
        event.data = data;
        upload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDataEx, event);
    }
}
