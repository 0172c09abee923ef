/*
 * Runs a body-composition scale over Bluetooth LE, either as a connection or by scanning
 * broadcasts, turning decoded protocol packets into measurement events. A connection goes through
 * connect, service and characteristic discovery on the FFB0 service, and notifications on FFB2,
 * after which user info is written to FFB1 and the link is reported as connected. Incoming bytes
 * from notifications or broadcasts go through the shared protocol object into handlePacket.
 * handlePacket dispatches on package_type and moves currentData through weight, optional
 * center-of-pressure, ADC and heart-rate steps. Writes are queued and sent one chunk at a time
 * when the scale acknowledges them, or all at once when it does not.
 */
package app.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICMeasureStep;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICWeightUnit;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import device.DeviceMeasureEvent;
import ble.DeviceDataModel;
import ble.SimpleRecord;
import util.BodyCalculator;
import util.ByteUtils;
import util.CountdownTimer;
import util.Logger;
import core.BaseDevice;
import model.BodyData;
import model.ExtraData;
import model.WeightRecord;
import user.UserInfo;

public class ScaleHandler extends BaseDevice {
    /**
     * Shared stateful protocol codec: addData takes raw bytes from notifications or broadcasts and
     * returns a packet status, decodeData parses complete packets, and encodeData builds the
     * user-info write.
     */
    public ICBleProtocol protocol;
    /**
     * Set only after notifications on FFB2 are enabled; onSetting answers Failed while it is false
     * in connect mode.
     */
    public boolean notifyReady;
    /**
     * Set from currentData on the first stable weight, so it refers to the same record object, not
     * a copy; the center-packet branches need it non-null to compute differences.
     */
    public WeightRecord lastData;
    /**
     * The record being built across weight, ADC and heart-rate packets; cleared to null once a
     * MeasureOver event has been sent for it.
     */
    public WeightRecord currentData;
    /**
     * Restarted on every unstable weight packet and cancelled on stable packets, disconnect and
     * destroy, so it fires only after unstable readings stop arriving.
     */
    public CountdownTimer weightTimer;
    /**
     * Cancelled when a 0xa0 to 0xa7 packet arrives, on an unstable packet after a stable
     * measurement, on disconnect and on destroy.
     */
    public CountdownTimer pendingTimer;
    public boolean busy;
    public boolean adcStarted;
    /**
     * True once the measurement ended, either without heart rate or with a heart-rate result;
     * later 0xa7 packets are then ignored until an unstable weight packet clears it.
     */
    public boolean measureOver;
    /**
     * Copied into the record when ADC data arrives; onStart resets it to 0.0.
     */
    public double ratio;
    /**
     * Updated from each stable 0xa5 packet; when true the stable weight starts a
     * center-of-pressure phase instead of sending AdcStart.
     */
    public boolean phSupported;
    /**
     * Updated from every 0xa5 packet; decides whether an ADC result leads to a heart-rate step or
     * ends the measurement.
     */
    public boolean hrSupported;
    /**
     * True unless characteristic discovery finds FFB1 with the property bit tested there; it picks
     * the queued or fire-all write path in enqueueWrite.
     */
    public boolean writeWithResponse;
    /**
     * True while a write-with-response chunk is waiting for its completion callback, which keeps
     * enqueueWrite from starting a second write.
     */
    public boolean writing;
    /**
     * Queue of PendingWrite entries; the head entry is the one whose chunks are being sent in
     * acknowledged mode.
     */
    public ArrayList pendingWrites;
    /**
     * Index of the chunk of the head entry that was last written.
     */
    public Integer writeIndex;
    /**
     * Center-of-pressure record that is filled in while the scale reports balance packets;
     * non-null only between a stable weight with phSupported and the final 0xa4/0xc4 packet.
     */
    public BodyData centerMeasure;

    @Override
    public void onStart() {
        // Every session flag is reset here so that a restarted device object does not carry state
        // from an earlier measurement.
        this.notifyReady = false;
        this.weightTimer = null;
        this.busy = false;
        this.adcStarted = false;
        this.measureOver = false;
        this.ratio = 0.0;
        this.phSupported = false;
        this.hrSupported = false;
        // Acknowledged writes are the default until characteristic discovery says otherwise.
        this.writeWithResponse = true;
        this.writing = false;
        this.pendingWrites = new ArrayList();
        this.writeIndex = 0;
        // The protocol object must exist before any data callback, because onDataReceived and
        // onBroadcastData both feed it.
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleA4);
        // Broadcast scales have no link to set up: Connected is posted at once and data arrives
        // through onBroadcastData while scanning.
        if (this.appContext.deviceInfo.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            this.startScan();
            return;
        }
        // Connect mode continues in onConnectStateChanged, which starts service discovery.
        this.connect();
    }

    @Override
    public void onBleStateChanged(ICConstant$ICBleState state) {
        // Any Bluetooth adapter state change ends this device session.
        this.finish();
    }

    @Override
    public void onCharacteristicsDiscovered(String label, List list, Exception ex) {
        // Only the FFB0 service is used; discovery results for other services are ignored without
        // enabling notifications.
        if (!label.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            return;
        }
        Iterator<SimpleRecord> it = ((List<SimpleRecord>) list).iterator();
        while (it.hasNext()) {
            SimpleRecord record = it.next();
            // The first FFB1 entry that passes the property test switches the write path to
            // unacknowledged writes; if none passes, writes stay acknowledged.
            if (record.label.equalsIgnoreCase("0000FFB1-0000-1000-8000-00805F9B34FB")
                    && (record.code.intValue() & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                this.writeWithResponse = false;
                break;
            }
        }
        // Notifications are enabled on FFB2 for every FFB0 discovery result, whichever write mode
        // was chosen.
        this.setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public void onServicesDiscovered(List list, Exception ex) {
        // Services are not inspected; characteristic discovery on FFB0 is requested directly, and
        // its result arrives in onCharacteristicsDiscovered.
        this.discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public void onNotifyStateChanged(String label, SimpleRecord record, Exception ex) {
        // User info is queued before notifyReady is set and Connected is posted, so the scale gets
        // profile and unit data as soon as the link is usable; the callback's label and error are
        // not checked.
        this.sendUserInfo();
        this.notifyReady = true;
        this.postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
    }

    @Override
    public void onUserInfoChanged(UserInfo oldSettings, UserInfo newSettings) {
        // The base class handles the stored settings first, then the new profile is written to the
        // scale.
        super.onUserInfoChanged(oldSettings, newSettings);
        this.sendUserInfo();
    }

    @Override
    public void onSetting(Integer requestId, ICSettingPublishEvent.ICSettingPublishCode code, Object value) {
        // Broadcast scales cannot receive writes, so every setting is reported as unsupported.
        if (this.appContext.deviceInfo.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.appContext.settingCallBack(requestId, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        } else if (!this.notifyReady) {
            this.appContext.settingCallBack(requestId, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            ICConstant$ICWeightUnit icWeightUnit = (ICConstant$ICWeightUnit) value;
            // The unit is stored before sendUserInfo, which reads it from the settings to build
            // the packet, and success is reported once the write is queued, not once it is
            // acknowledged.
            this.appContext.settings.unit = icWeightUnit;
            this.sendUserInfo();
            this.appContext.settingCallBack(requestId, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else {
            this.appContext.settingCallBack(requestId, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    @Override
    public void onDataReceived(byte[] data, String label, SimpleRecord record, Exception ex) {
        // Notifications from other services are dropped before they can reach the protocol buffer.
        if (!label.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            return;
        }
        // addData returns a packet status; partial packets are handled inside handlePacket by
        // doing nothing until a complete one is reported.
        this.handlePacket(this.protocol.addData(data), record.label);
    }

    @Override
    public void onWriteComplete(String id, SimpleRecord record, Exception ex) {
        // Every write completion moves the queue on by one chunk; with an empty queue writeNext
        // only resets the write state.
        this.writeNext();
    }

    @Override
    public void stop() {
        // Broadcast mode only has a scan to stop, so stopped is set and the session ends here
        // instead of in the base class's disconnect path.
        if (this.deviceInfo.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.stopped = true;
            this.stopScan();
            this.finish();
        } else {
            super.stop();
        }
    }

    private void sendUserInfo() {
        // Unix time in seconds, narrowed to int for the protocol field.
        int timestamp = (int) (System.currentTimeMillis() / 1000L);
        // getRawOffset excludes daylight saving; for example UTC+8 gives 28800 seconds, UTC-5
        // gives -18000.
        int timezoneInSec = TimeZone.getDefault().getRawOffset() / 1000;
        HashMap<String, Object> packet = new HashMap<>();
        packet.put("device_type", this.getDeviceTypeFlags());
        packet.put("time", timestamp);
        packet.put("utc_offset", timezoneInSec);
        // The unit is sent as its numeric protocol value taken from the current settings.
        packet.put("unit", Integer.valueOf(this.appContext.settings.unit.getValue()));
        packet.put("user_index", 1);
        packet.put("height", this.appContext.settings.height);
        packet.put("weight", this.appContext.settings.weight);
        // Sex ordinal 1 is sent as 1, and any other ordinal as 2.
        packet.put("sex", this.appContext.settings.sex.ordinal() == 1 ? 1 : 2);
        packet.put("age", this.appContext.settings.age);
        // The map is encoded as packet type 1; the encoder may split it into several chunks, and
        // each chunk becomes one BLE write.
        List<byte[]> encoded = this.protocol.encodeData(packet, 1);
        // A null or empty encoding sends nothing, with no error reported.
        if (encoded == null || encoded.size() <= 0) {
            return;
        }
        this.queueData(encoded);
    }

    // Device type byte with the bits for the communication mode set
    private int getDeviceTypeFlags() {
        DeviceDataModel info = this.appContext.deviceInfo;
        if (info.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            // For example a deviceType of 0x06 gives 0x26 in connect mode; bits that are already
            // set stay set.
            return info.deviceType | 0x20;
        }
        // Any mode other than connect, including broadcast, uses the 0xa0 bits, so the same 0x06
        // gives 0xa6.
        return info.deviceType | 0xa0;
    }

    private void queueData(List<byte[]> data) {
        // Type 0 with the encoded chunk list; all writes from this class go through this one path.
        BaseDevice.PendingWrite write = new BaseDevice.PendingWrite();
        write.type = 0;
        write.data = data;
        this.enqueueWrite(write);
    }

    private void enqueueWrite(BaseDevice.PendingWrite write) {
        // A null or empty write is logged and dropped so that the chunk indexing below never reads
        // an empty list.
        if (write == null || write.data.size() == 0) {
            Logger.error(LogTag.TAG, "write data is empty");
            return;
        }
        int oldSize = this.pendingWrites.size();
        this.pendingWrites.add(write);
        // In acknowledged mode a write starts only if nothing is in flight and the queue was empty
        // before this add; otherwise the entry waits until writeNext reaches it.
        if (this.writeWithResponse && !this.writing && oldSize == 0) {
            this.writeIndex = 0;
            List<byte[]> chunks = ((BaseDevice.PendingWrite) this.pendingWrites.get(0)).data;
            this.writing = true;
            this.writeData((byte[]) chunks.get(this.writeIndex), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        } else if (!this.writeWithResponse) {
            this.pendingWrites.remove(write);
            List<byte[]> chunks = write.data;
            for (byte[] chunk : chunks) {
                this.writeData(chunk, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
    }

    // Sends the next chunk of the queued writes once the previous write has completed
    private void writeNext() {
        // With nothing queued the state is reset; this is also the path taken after unacknowledged
        // writes, which leave the queue empty.
        if (this.pendingWrites.size() == 0) {
            this.writeIndex = 0;
            this.writing = false;
            return;
        }
        // The completed chunk is counted before deciding what to send next.
        this.writeIndex = this.writeIndex + 1;
        this.writing = false;
        List<byte[]> chunks = ((BaseDevice.PendingWrite) this.pendingWrites.get(0)).data;
        // Trace with entries A of 2 chunks and B of 1: A[0] completes and index 1 sends A[1]; A[1]
        // completes, index 2 reaches the size, A is removed and B[0] is sent at index 0; B[0]
        // completes, B is removed and nothing is sent.
        if (this.writeIndex >= chunks.size()) {
            this.writeIndex = 0;
            this.pendingWrites.remove(0);
            // Moving on to the next entry restarts at chunk 0 because the index was reset just
            // above.
            if (this.pendingWrites.size() != 0) {
                chunks = ((BaseDevice.PendingWrite) this.pendingWrites.get(0)).data;
            } else {
                chunks = null;
            }
        }
        // When the queue has emptied, writing stays false, so the next enqueueWrite starts a fresh
        // transfer.
        if (chunks != null) {
            this.writing = true;
            this.writeData((byte[]) chunks.get(this.writeIndex), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    @Override
    public void onBroadcastData(DeviceDataModel data) {
        // Broadcast advertisements without raw data are ignored; the rest go through the same
        // decoder as notifications.
        byte[] raw = data.rawData;
        if (raw != null) {
            // A null record label is passed for broadcasts; handlePacket does not use it.
            this.handlePacket(this.protocol.addData(raw), null);
        }
    }

    @Override
    public void onConnectStateChanged(ICConstant$ICDeviceConnectState state, Exception ex) {
        // Connected starts service discovery; any other state is treated as a lost link.
        if (state == ICConstant$ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.discoverServices();
        } else {
            // Both timers are stopped so no delayed weight event arrives after disconnect.
            CountdownTimer timer = this.pendingTimer;
            if (timer != null) {
                timer.cancel();
                this.pendingTimer = null;
            }
            timer = this.weightTimer;
            if (timer != null) {
                timer.cancel();
                this.weightTimer = null;
            }
            // adcStarted is cleared so the next stable weight after reconnecting starts a new
            // measurement; currentData and measureOver are left as they are.
            this.adcStarted = false;
            this.finish();
            this.postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void destroy() {
        // Both timers are cancelled here before the base class tears down.
        CountdownTimer timer = this.pendingTimer;
        if (timer != null) {
            timer.cancel();
            this.pendingTimer = null;
        }
        timer = this.weightTimer;
        if (timer != null) {
            timer.cancel();
            this.weightTimer = null;
        }
        // The base teardown runs only after the timers are cancelled.
        super.destroy();
    }

    private void handlePacket(ICBleProtocolPacketData packet, String deviceId) {
        // The status decides the path: Error and VerifyError are logged, Perfect is decoded, and
        // Imperfect or any other status is left alone.
        ICBleProtocolPacketData.ICBlePacketStatus status = packet.status;
        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            Logger.error(LogTag.tag(), "packet data error");
        } else if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // The packet can decode into several items, each handled in turn by package_type.
            List<Map<String, Object>> decoded = this.protocol.decodeData(packet.data, 0);
            for (Map<String, Object> item : decoded) {
                Integer packageType = (Integer) item.get("package_type");
                // The whole decoded list is logged once for each item.
                Logger.info(LogTag.tag(), "decode data:%s", ByteUtils.toJson(decoded));
                // packageType is an Integer unboxed for each comparison; an item without
                // package_type would fail here.
                if (packageType == 0xa5) {
                    // Weight data; state 0 means the weight is not yet stable
                    int state = (Integer) item.get("state");
                    int dianji = (Integer) item.get("dianji");
                    int zhixianShow = (Integer) item.get("supportZx");
                    int supportPh = (Integer) item.get("supportPh");
                    int supportHr = (Integer) item.get("supportHr");
                    Integer unitValue = (Integer) item.get("unit");
                    int unit = unitValue;
                    int precisionLb = (Integer) item.get("precision_lb");
                    int precisionKg = (Integer) item.get("precision_kg");
                    double weightStLb = (Double) item.get("weight_st_lb");
                    int weightSt = (Integer) item.get("weight_st");
                    double weightLb = (Double) item.get("weight_lb");
                    int weightG = (Integer) item.get("weight_g");
                    double weightKg = (Double) item.get("weight_kg");
                    int kgDivision = (Integer) item.get("kg_scale_division");
                    int lbDivision = (Integer) item.get("lb_scale_division");
                    int hasTemperature = (Integer) item.get("has_temperature");
                    // Heart-rate support follows the latest weight packet, stable or not.
                    this.hrSupported = supportHr == 1;

                    if (state == 0) {
                        // An unstable reading after a stable measurement means a new weighing has
                        // begun, so the previous record is closed with MeasureOver first.
                        if (this.adcStarted) {
                            if (this.pendingTimer != null) {
                                this.pendingTimer.cancel();
                                this.pendingTimer = null;
                            }
                            if (this.currentData != null) {
                                this.currentData.stable = true;
                                this.notifyMeasure(ICConstant$ICMeasureStep.ICMeasureStepMeasureOver, this.currentData.clone());
                                this.currentData = null;
                            }
                        }

                        // Every unstable packet resets the measurement phases, so a later stable
                        // packet can start ADC and center steps again.
                        this.measureOver = false;
                        this.adcStarted = false;
                        this.centerMeasure = null;
                        this.lastData = null;

                        // The record from the unstable phase is reused until it is closed, which
                        // keeps its previous weight available for change detection.
                        if (this.currentData == null) {
                            this.currentData = new WeightRecord();
                            this.currentData.userIndex = this.settings.userNumber;
                        }

                        // A unit change made on the scale is stored in the settings and posted as
                        // UploadData with type 1, so the app follows the display.
                        ICConstant$ICWeightUnit unitType = ICConstant$ICWeightUnit.valueOf(unit);
                        if (unitType != this.appContext.settings.unit) {
                            this.appContext.settings.unit = unitType;
                            HashMap<String, Integer> eventData = new HashMap<>();
                            eventData.put("unit", unitValue);
                            eventData.put("type", 1);
                            this.postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, eventData);
                        }

                        int changed = 0;
                        // The threshold is the float 0.0001 widened to double; for example 70.00
                        // then 70.05 kg gives a change of 0.05 and is reported, while a repeat of
                        // 70.00 kg is not.
                        if (Math.abs(weightKg - this.currentData.weightKg) > 9.999999747378752e-05) {
                            changed = 1;
                        }

                        this.currentData.hasHr = supportHr == 1;
                        // The idle timer is restarted on every unstable packet, including ones
                        // that report no change.
                        if (this.weightTimer != null) {
                            this.weightTimer.cancel();
                            this.weightTimer = null;
                        }

                        // Reports a zero weight when the timer fires before the next weight packet
                        (this.weightTimer = CountdownTimer.create(600, new CountdownTimer.TimerCallback() {
                            @Override
                            public void onFinish() {
                                // The timer clears itself so that later code sees no running
                                // timer.
                                if (ScaleHandler.this.weightTimer != null) {
                                    ScaleHandler.this.weightTimer.cancel();
                                    ScaleHandler.this.weightTimer = null;
                                }
                                // The weight fields are zeroed and the record is marked unstable;
                                // it stays current, so the next packet compares against zero.
                                ScaleHandler.this.currentData.weightG = 0;
                                ScaleHandler.this.currentData.weightKg = 0.0;
                                ScaleHandler.this.currentData.weightLb = 0.0;
                                ScaleHandler.this.currentData.weightSt = 0;
                                ScaleHandler.this.currentData.weightStLb = 0.0;
                                ScaleHandler.this.currentData.timestamp = System.currentTimeMillis() / 1000L;
                                ScaleHandler.this.currentData.stable = false;
                                // dispatchStep reaches notifyMeasure from the callback; a clone is
                                // sent so listeners do not share the live record.
                                ScaleHandler.dispatchStep(ScaleHandler.this, ICConstant$ICMeasureStep.ICMeasureStepMeasureWeightData, ScaleHandler.this.currentData.clone());
                            }
                        })).start();

                        // Division, precision and weight fields are copied only when the weight
                        // moved, and each copy is reported as an unstable reading.
                        if (changed != 0) {
                            this.currentData.kgScaleDivision = kgDivision;
                            this.currentData.lbScaleDivision = lbDivision;
                            // dianji 1 sets flags 8, and any other value sets 4.
                            this.currentData.flags = dianji == 1 ? 8 : 4;
                            this.currentData.precisionKg = precisionKg;
                            this.currentData.precisionLb = precisionLb;
                            this.currentData.precisionLbAlt = precisionLb;
                            this.currentData.weightG = weightG;
                            this.currentData.weightKg = weightKg;
                            this.currentData.weightLb = weightLb;
                            this.currentData.weightSt = weightSt;
                            this.currentData.weightStLb = weightStLb;
                            this.currentData.timestamp = System.currentTimeMillis() / 1000L;
                            this.currentData.stable = false;
                            this.notifyMeasure(ICConstant$ICMeasureStep.ICMeasureStepMeasureWeightData, this.currentData.clone());
                        }
                    } else {
                        // A stable reading stops the idle timer so it cannot zero the weight after
                        // this point.
                        if (this.weightTimer != null) {
                            this.weightTimer.cancel();
                            this.weightTimer = null;
                        }

                        // Unit sync runs before the adcStarted check, so repeated stable packets
                        // still follow unit changes made on the scale.
                        ICConstant$ICWeightUnit unitType = ICConstant$ICWeightUnit.valueOf(unit);
                        if (unitType != this.appContext.settings.unit) {
                            this.appContext.settings.unit = unitType;
                            HashMap<String, Integer> eventData = new HashMap<>();
                            eventData.put("unit", unitValue);
                            eventData.put("type", 1);
                            this.postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, eventData);
                        }

                        // Only the first stable packet of a weighing is processed; later ones
                        // leave handlePacket here, including any remaining items in the decoded
                        // list.
                        if (this.adcStarted) {
                            return;
                        }

                        if (this.currentData == null) {
                            this.currentData = new WeightRecord();
                            this.currentData.userIndex = this.settings.userNumber;
                        }

                        // adcStarted is false on reaching here, so changed starts at 1 and a first
                        // stable packet is always filled and reported whatever the weight check
                        // below finds.
                        int changed = this.adcStarted ? 0 : 1;
                        this.adcStarted = true;
                        if (Math.abs(weightKg - this.currentData.weightKg) > 9.999999747378752e-05) {
                            changed = 1;
                        }

                        this.currentData.hasHr = supportHr == 1;
                        this.phSupported = supportPh == 1;

                        if (changed != 0) {
                            this.currentData.stable = true;
                            this.currentData.kgScaleDivision = kgDivision;
                            this.currentData.lbScaleDivision = lbDivision;
                            this.currentData.flags = dianji == 1 ? 8 : 4;
                            this.currentData.precisionKg = precisionKg;
                            this.currentData.precisionLb = precisionLb;
                            this.currentData.precisionLbAlt = precisionLb;
                            this.currentData.weightG = weightG;
                            this.currentData.weightKg = weightKg;
                            this.currentData.weightLb = weightLb;
                            this.currentData.weightSt = weightSt;
                            this.currentData.weightStLb = weightStLb;

                            this.notifyMeasure(ICConstant$ICMeasureStep.ICMeasureStepMeasureWeightData, this.currentData.clone());
                            // lastData keeps the stable weight that the center-of-pressure packets
                            // compare against.
                            this.lastData = this.currentData;

                            // With balance support the ADC step waits until the final center
                            // packet; without it AdcStart is sent straight after the stable
                            // weight.
                            if (this.phSupported) {
                                this.centerMeasure = new BodyData();
                            } else {
                                this.notifyMeasure(ICConstant$ICMeasureStep.ICMeasureStepAdcStart, this.lastData.clone());
                            }
                        }
                    }
                } else if (packageType == 0xa0) {
                    // In this branch only the left kg weight, percentages, gram values, divisions
                    // and precision are stored.
                    double weightKgL = (Double) item.get("weight_kg_l");
                    double weightLbL = (Double) item.get("weight_lb_l");
                    int weightStL = (Integer) item.get("weight_st_l");
                    double weightStLbL = (Double) item.get("weight_st_lb_l");
                    double weightKgR = (Double) item.get("weight_kg_r");
                    double weightLbR = (Double) item.get("weight_lb_r");
                    int weightStR = (Integer) item.get("weight_st_r");
                    double weightStLbR = (Double) item.get("weight_st_lb_r");
                    int precision = (Integer) item.get("precision");
                    double percentL = (Double) item.get("weight_percent_l");
                    double percentR = (Double) item.get("weight_percent_r");
                    int gLeft = (Integer) item.get("weight_g_l");
                    int gRight = (Integer) item.get("weight_g_r");
                    int kgDivision = (Integer) item.get("kg_scale_division");
                    int lbDivision = (Integer) item.get("lb_scale_division");

                    // A center packet cancels the pending timer even when no center phase is
                    // active.
                    if (this.pendingTimer != null) {
                        this.pendingTimer.cancel();
                        this.pendingTimer = null;
                    }

                    BodyData center = this.centerMeasure;
                    // Center packets are used only during the center phase opened by a stable
                    // weight with phSupported.
                    if (center != null && this.lastData != null) {
                        // A left weight within 0.001 kg of the previous center update is treated
                        // as a repeat, and handlePacket returns here, skipping the remaining
                        // decoded items.
                        if (Math.abs(weightKgL - center.weightKg) < 0.001) {
                            return;
                        }

                        // The difference is the stable total minus the left reading; for example
                        // 70.0 and 32.5 kg give 37.5 kg.
                        double diffKg = this.lastData.weightKg - weightKgL;
                        center.gLeft = gLeft;
                        center.gRight = gRight;
                        center.kgScaleDivision = kgDivision;
                        center.lbScaleDivision = lbDivision;
                        center.stable = false;
                        center.timestamp = System.currentTimeMillis() / 1000L;
                        center.percentLeft = percentL;
                        center.percentRight = percentR;
                        center.weightKg = weightKgL;
                        center.diff = diffKg;

                        // The left weight is converted by ByteUtils.kgToLb at the packet's
                        // precision, and the pound difference is taken from the stable record's
                        // pound weight.
                        double fixedKg = ByteUtils.kgToLb(weightKgL, precision);
                        double diffLb = this.lastData.weightLb - fixedKg;
                        // Both the difference and the converted left value are split into whole
                        // stones and the remaining pounds by splitStonePounds.
                        List<Number> diffParts = this.splitStonePounds(diffLb);
                        int diffStone = (Integer) diffParts.get(0);
                        double diffRemainder = (Double) diffParts.get(1);
                        List<Number> fixedParts = this.splitStonePounds(fixedKg);
                        int fixedStone = (Integer) fixedParts.get(0);
                        double fixedRemainder = (Double) fixedParts.get(1);

                        center.centerKg = fixedKg;
                        center.centerDiff = diffLb;
                        center.centerInt = fixedStone;
                        center.centerDiffInt = diffStone;
                        center.centerRem = fixedRemainder;
                        center.centerDiffRem = diffRemainder;
                        center.precision = precision;
                        center.precisionA = precision;
                        center.precisionB = precision;
                        // An unstable center update is sent as a clone, and the phase stays open
                        // for more packets.
                        this.notifyMeasure(ICConstant$ICMeasureStep.ICMeasureStepMeasureCenterData, center.clone());
                    }
                } else if (packageType == 0xa4) {
                    double weightKgL = (Double) item.get("weight_kg_l");
                    double weightLbL = (Double) item.get("weight_lb_l");
                    int weightStL = (Integer) item.get("weight_st_l");
                    double weightStLbL = (Double) item.get("weight_st_lb_l");
                    double weightKgR = (Double) item.get("weight_kg_r");
                    double weightLbR = (Double) item.get("weight_lb_r");
                    int weightStR = (Integer) item.get("weight_st_r");
                    double weightStLbR = (Double) item.get("weight_st_lb_r");
                    int precision = (Integer) item.get("precision");
                    double percentL = (Double) item.get("weight_percent_l");
                    double percentR = (Double) item.get("weight_percent_r");
                    int gLeft = (Integer) item.get("weight_g_l");
                    int gRight = (Integer) item.get("weight_g_r");
                    int kgDivision = (Integer) item.get("kg_scale_division");
                    int lbDivision = (Integer) item.get("lb_scale_division");

                    if (this.pendingTimer != null) {
                        this.pendingTimer.cancel();
                        this.pendingTimer = null;
                    }

                    BodyData center = this.centerMeasure;
                    // With no active center phase the packet is ignored and AdcStart is not sent
                    // from here.
                    if (center != null && this.lastData != null) {
                        double diffKg = this.lastData.weightKg - weightKgL;
                        center.gLeft = gLeft;
                        center.gRight = gRight;
                        center.kgScaleDivision = kgDivision;
                        center.lbScaleDivision = lbDivision;
                        // Unlike 0xa0 there is no repeat check, so the final value is reported
                        // even if it equals the last update.
                        center.stable = true;
                        center.timestamp = System.currentTimeMillis() / 1000L;
                        center.percentLeft = percentL;
                        center.percentRight = percentR;
                        center.weightKg = weightKgL;
                        center.diff = diffKg;

                        double fixedKg = ByteUtils.kgToLb(weightKgL, precision);
                        double diffLb = this.lastData.weightLb - fixedKg;
                        List<Number> diffParts = this.splitStonePounds(diffLb);
                        int diffStone = (Integer) diffParts.get(0);
                        double diffRemainder = (Double) diffParts.get(1);
                        List<Number> fixedParts = this.splitStonePounds(fixedKg);
                        int fixedStone = (Integer) fixedParts.get(0);
                        double fixedRemainder = (Double) fixedParts.get(1);

                        center.centerKg = fixedKg;
                        center.centerDiff = diffLb;
                        center.centerInt = fixedStone;
                        center.centerDiffInt = diffStone;
                        center.centerRem = fixedRemainder;
                        center.centerDiffRem = diffRemainder;
                        center.precision = precision;
                        center.precisionA = precision;
                        center.precisionB = precision;
                        this.notifyMeasure(ICConstant$ICMeasureStep.ICMeasureStepMeasureCenterData, center.clone());
                        // Clearing centerMeasure ends the phase, so later center packets are
                        // ignored until the next stable weight.
                        this.centerMeasure = null;
                        // AdcStart uses currentData, which is the same object as lastData at this
                        // point unless an unstable packet has replaced it.
                        this.notifyMeasure(ICConstant$ICMeasureStep.ICMeasureStepAdcStart, this.currentData.clone());
                    }
                } else if (packageType == 0xc0) {
                    double weightKgL = (Double) item.get("weight_kg_l");
                    double weightLbL = (Double) item.get("weight_lb_l");
                    int weightStL = (Integer) item.get("weight_st_l");
                    double weightStLbL = (Double) item.get("weight_st_lb_l");
                    double weightKgR = (Double) item.get("weight_kg_r");
                    double weightLbR = (Double) item.get("weight_lb_r");
                    int weightStR = (Integer) item.get("weight_st_r");
                    double weightStLbR = (Double) item.get("weight_st_lb_r");
                    int precision = (Integer) item.get("precision");
                    double percentL = (Double) item.get("weight_percent_l");
                    double percentR = (Double) item.get("weight_percent_r");
                    int gLeft = (Integer) item.get("weight_g_l");
                    int gRight = (Integer) item.get("weight_g_r");
                    int kgDivision = (Integer) item.get("kg_scale_division");
                    int lbDivision = (Integer) item.get("lb_scale_division");

                    if (this.pendingTimer != null) {
                        this.pendingTimer.cancel();
                        this.pendingTimer = null;
                    }

                    BodyData center = this.centerMeasure;
                    if (center != null && this.lastData != null) {
                        if (Math.abs(weightKgL - center.weightKg) < 0.001) {
                            return;
                        }

                        double diffKg = this.lastData.weightKg - weightKgL;
                        center.gLeft = gLeft;
                        center.gRight = gRight;
                        center.kgScaleDivision = kgDivision;
                        center.lbScaleDivision = lbDivision;
                        center.stable = false;
                        center.timestamp = System.currentTimeMillis() / 1000L;
                        center.percentLeft = percentL;
                        center.percentRight = percentR;
                        center.weightKg = weightKgL;
                        center.diff = diffKg;

                        double fixedKg = ByteUtils.kgToLb(weightKgL, precision);
                        double diffLb = this.lastData.weightLb - fixedKg;
                        List<Number> diffParts = this.splitStonePounds(diffLb);
                        int diffStone = (Integer) diffParts.get(0);
                        double diffRemainder = (Double) diffParts.get(1);
                        List<Number> fixedParts = this.splitStonePounds(fixedKg);
                        int fixedStone = (Integer) fixedParts.get(0);
                        double fixedRemainder = (Double) fixedParts.get(1);

                        center.centerKg = fixedKg;
                        center.centerDiff = diffLb;
                        center.centerInt = fixedStone;
                        center.centerDiffInt = diffStone;
                        center.centerRem = fixedRemainder;
                        center.centerDiffRem = diffRemainder;
                        center.precision = precision;
                        center.precisionA = precision;
                        center.precisionB = precision;
                        this.notifyMeasure(ICConstant$ICMeasureStep.ICMeasureStepMeasureCenterData, center.clone());
                    }
                } else if (packageType == 0xc4) {
                    double weightKgL = (Double) item.get("weight_kg_l");
                    double weightLbL = (Double) item.get("weight_lb_l");
                    int weightStL = (Integer) item.get("weight_st_l");
                    double weightStLbL = (Double) item.get("weight_st_lb_l");
                    double weightKgR = (Double) item.get("weight_kg_r");
                    double weightLbR = (Double) item.get("weight_lb_r");
                    int weightStR = (Integer) item.get("weight_st_r");
                    double weightStLbR = (Double) item.get("weight_st_lb_r");
                    int precision = (Integer) item.get("precision");
                    double percentL = (Double) item.get("weight_percent_l");
                    double percentR = (Double) item.get("weight_percent_r");
                    int gLeft = (Integer) item.get("weight_g_l");
                    int gRight = (Integer) item.get("weight_g_r");
                    int kgDivision = (Integer) item.get("kg_scale_division");
                    int lbDivision = (Integer) item.get("lb_scale_division");

                    if (this.pendingTimer != null) {
                        this.pendingTimer.cancel();
                        this.pendingTimer = null;
                    }

                    BodyData center = this.centerMeasure;
                    if (center != null && this.lastData != null) {
                        double diffKg = this.lastData.weightKg - weightKgL;
                        center.gLeft = gLeft;
                        center.gRight = gRight;
                        center.kgScaleDivision = kgDivision;
                        center.lbScaleDivision = lbDivision;
                        center.stable = true;
                        center.timestamp = System.currentTimeMillis() / 1000L;
                        center.percentLeft = percentL;
                        center.percentRight = percentR;
                        center.weightKg = weightKgL;
                        center.diff = diffKg;

                        double fixedKg = ByteUtils.kgToLb(weightKgL, precision);
                        double diffLb = this.lastData.weightLb - fixedKg;
                        List<Number> diffParts = this.splitStonePounds(diffLb);
                        int diffStone = (Integer) diffParts.get(0);
                        double diffRemainder = (Double) diffParts.get(1);
                        List<Number> fixedParts = this.splitStonePounds(fixedKg);
                        int fixedStone = (Integer) fixedParts.get(0);
                        double fixedRemainder = (Double) fixedParts.get(1);

                        center.centerKg = fixedKg;
                        center.centerDiff = diffLb;
                        center.centerInt = fixedStone;
                        center.centerDiffInt = diffStone;
                        center.centerRem = fixedRemainder;
                        center.centerDiffRem = diffRemainder;
                        center.precision = precision;
                        center.precisionA = precision;
                        center.precisionB = precision;
                        this.notifyMeasure(ICConstant$ICMeasureStep.ICMeasureStepMeasureCenterData, center.clone());
                        this.centerMeasure = null;
                        this.notifyMeasure(ICConstant$ICMeasureStep.ICMeasureStepAdcStart, this.currentData.clone());
                    }
                } else if (packageType == 0xa6) {
                    // adcs is a list of Double values; its size chooses how it is stored below.
                    List adcs = (List) item.get("adcs");
                    Integer unitValue = (Integer) item.get("unit");
                    int unit = unitValue;
                    int deviceType = (Integer) item.get("device_type");

                    if (this.pendingTimer != null) {
                        this.pendingTimer.cancel();
                        this.pendingTimer = null;
                    }

                    ICConstant$ICWeightUnit unitType = ICConstant$ICWeightUnit.valueOf(unit);
                    if (unitType != this.appContext.settings.unit) {
                        this.appContext.settings.unit = unitType;
                        HashMap<String, Integer> eventData = new HashMap<>();
                        eventData.put("unit", unitValue);
                        eventData.put("type", 1);
                        this.postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, eventData);
                    }

                    // ADC data without a weight record is logged and skipped, and the loop moves
                    // on to the next decoded item.
                    if (this.currentData == null) {
                        Logger.error(LogTag.tag(), "no weight data");
                        continue;
                    }

                    // Five values put index 4 into adcExtra and indexes 0 to 3 into adc0 to adc3;
                    // one value goes into adcExtra; any other size leaves the ADC fields
                    // unchanged.
                    if (adcs.size() == 5) {
                        this.currentData.adcExtra = (Double) adcs.get(4);
                        this.currentData.adc0 = (Double) adcs.get(0);
                        this.currentData.adc1 = (Double) adcs.get(1);
                        this.currentData.adc2 = (Double) adcs.get(2);
                        this.currentData.adc3 = (Double) adcs.get(3);
                    } else if (adcs.size() == 1) {
                        this.currentData.adcExtra = (Double) adcs.get(0);
                    }

                    this.currentData.stable = true;
                    // The record takes the handler's ratio field, its timestamp in seconds and the
                    // index from ByteUtils.getUserIndex.
                    this.currentData.ratio = this.ratio;
                    this.currentData.timestamp = System.currentTimeMillis() / 1000L;
                    // BMI is computed for every device type from the record's kg weight and the
                    // profile height.
                    this.currentData.userIndex = ByteUtils.getUserIndex();

                    this.appContext.settings.sex.ordinal();
                    int heightCm = this.appContext.settings.height;
                    int age = this.appContext.settings.age;

                    this.currentData.bmi = BodyCalculator.calcBmi((float) this.currentData.weightKg, heightCm);
                    // Only device types 0x26 and 0xa6 get type 0, flags 8 for five ADC values or 4
                    // otherwise, and a body-composition calculation; other types keep their
                    // earlier flags.
                    if (deviceType == 0x26 || deviceType == 0xa6) {
                        this.currentData.type = 0;
                        if (adcs.size() == 5) {
                            this.currentData.flags = 8;
                        } else {
                            this.currentData.flags = 4;
                        }
                        BodyCalculator.calcBodyComposition(this.settings, this.currentData);
                    }

                    this.notifyMeasure(ICConstant$ICMeasureStep.ICMeasureStepAdcResult, this.currentData.clone());
                    // With heart-rate support the record stays open for a 0xa7 packet; otherwise
                    // the measurement is closed here.
                    if (this.hrSupported) {
                        this.notifyMeasure(ICConstant$ICMeasureStep.ICMeasureStepHrStart, this.currentData.clone());
                    } else {
                        // measureOver is set before the event so that a late heart-rate packet is
                        // ignored.
                        this.measureOver = true;
                        this.notifyMeasure(ICConstant$ICMeasureStep.ICMeasureStepMeasureOver, this.currentData.clone());
                        this.currentData = null;
                    }
                } else if (packageType == 0xa7) {
                    // The pending timer is cancelled even if the heart-rate packet is then
                    // ignored.
                    if (this.pendingTimer != null) {
                        this.pendingTimer.cancel();
                        this.pendingTimer = null;
                    }

                    // After the measurement has ended, heart-rate packets leave handlePacket here.
                    if (this.measureOver) {
                        return;
                    }

                    int dataType = (Integer) item.get("data_type");
                    // Only data_type 0 ends the measurement; other values change nothing beyond
                    // the timer.
                    if (dataType == 0) {
                        this.measureOver = true;
                        int hr = (Integer) item.get("hr");
                        this.currentData.heartRate = hr;
                        this.notifyMeasure(ICConstant$ICMeasureStep.ICMeasureStepHrResult, this.currentData.clone());
                        this.notifyMeasure(ICConstant$ICMeasureStep.ICMeasureStepMeasureOver, this.currentData.clone());
                        this.currentData = null;
                    }
                } else if (packageType == 0xcd) {
                    // A complete record in one packet: weight, coordinate map, ADC values, heart
                    // rate and time are all read from this item.
                    Map weight = (Map) item.get("weight");
                    Map coord = (Map) item.get("coord");
                    List adcs = (List) item.get("adcs");
                    int hr = (Integer) item.get("hr");
                    int time = (Integer) item.get("time");
                    int uint = (Integer) item.get("uint");
                    int algType = (Integer) item.get("alg_type");
                    int deviceType = (Integer) item.get("device_type");

                    // This record is posted whole as UploadData and does not touch currentData or
                    // the phase flags.
                    ExtraData extra = new ExtraData();
                    extra.ident = this.appContext.settings.userNumber;
                    // The ADC values go into extra, with the same five-or-one rule as the 0xa6
                    // packet.
                    if (adcs.size() == 5) {
                        extra.adcExtra = (Double) adcs.get(4);
                        extra.adc0 = (Double) adcs.get(0);
                        extra.adc1 = (Double) adcs.get(1);
                        extra.adc2 = (Double) adcs.get(2);
                        extra.adc3 = (Double) adcs.get(3);
                    } else if (adcs.size() == 1) {
                        extra.adcExtra = (Double) adcs.get(0);
                    }

                    extra.hr = hr;
                    int dianji = ((Integer) weight.get("dianji")).intValue();
                    int zhixianShow = ((Integer) weight.get("supportZx")).intValue();
                    int supportPh = ((Integer) weight.get("supportPh")).intValue();
                    int supportHr = ((Integer) weight.get("supportHr")).intValue();
                    int precisionLb = ((Integer) weight.get("precision_lb")).intValue();
                    int precisionKg = ((Integer) weight.get("precision_kg")).intValue();
                    // Weight values here are boxed as Float, unlike the Double values of the 0xa5
                    // packet; each cast needs exactly that type.
                    float weightStLb = ((Float) weight.get("weight_st_lb")).floatValue();
                    int weightSt = ((Integer) weight.get("weight_st")).intValue();
                    float weightLb = ((Float) weight.get("weight_lb")).floatValue();
                    int weightG = ((Integer) weight.get("weight_g")).intValue();
                    float weightKg = ((Float) weight.get("weight_kg")).floatValue();
                    int kgDivision = ((Integer) weight.get("kg_scale_division")).intValue();
                    int lbDivision = ((Integer) weight.get("lb_scale_division")).intValue();
                    int hasTemperature = ((Integer) weight.get("has_temperature")).intValue();

                    extra.kgScaleDivision = kgDivision;
                    extra.lbScaleDivision = lbDivision;
                    extra.flags = dianji == 1 ? 8 : 4;
                    extra.precisionKg = precisionKg;
                    extra.precisionLb = precisionLb;
                    extra.precisionLbAlt = precisionLb;
                    extra.weightG = weightG;
                    extra.weightKg = weightKg;
                    extra.weightLb = weightLb;
                    extra.weightSt = weightSt;
                    extra.weightStLb = weightStLb;
                    extra.time = time;

                    // The coordinate map is read only when supportPh is 1, so extra.body stays
                    // unset for scales without balance data.
                    if (supportPh == 1) {
                        float weightKgL = ((Float) coord.get("weight_kg_l")).floatValue();
                        float weightLbL = ((Float) coord.get("weight_lb_l")).floatValue();
                        int weightStL = ((Integer) coord.get("weight_st_l")).intValue();
                        float weightStLbL = ((Float) coord.get("weight_st_lb_l")).floatValue();
                        float weightKgR = ((Float) coord.get("weight_kg_r")).floatValue();
                        float weightLbR = ((Float) coord.get("weight_lb_r")).floatValue();
                        int weightStR = ((Integer) coord.get("weight_st_r")).intValue();
                        float weightStLbR = ((Float) coord.get("weight_st_lb_r")).floatValue();
                        int precision = ((Integer) coord.get("precision")).intValue();
                        double percentL = ((Double) coord.get("weight_percent_l")).doubleValue();
                        double percentR = ((Double) coord.get("weight_percent_r")).doubleValue();
                        int gLeft = ((Integer) coord.get("weight_g_l")).intValue();
                        int gRight = ((Integer) coord.get("weight_g_r")).intValue();
                        int coordKgDivision = ((Integer) coord.get("kg_scale_division")).intValue();
                        int coordLbDivision = ((Integer) coord.get("lb_scale_division")).intValue();

                        BodyData body = new BodyData();
                        extra.body = body;
                        body.gLeft = gLeft;
                        body.gRight = gRight;
                        body.kgScaleDivision = coordKgDivision;
                        body.lbScaleDivision = coordLbDivision;
                        body.stable = true;
                        body.timestamp = time;
                        body.percentLeft = percentL;
                        body.percentRight = percentR;
                        body.weightKg = weightKgL;
                        // The fields are filled straight from the packet with no computed
                        // differences: diff holds the right kg weight, centerKg and centerDiff the
                        // left and right pounds, centerInt and centerDiffInt the stones, and
                        // centerRem and centerDiffRem the stone pounds.
                        body.diff = weightKgR;
                        body.centerKg = weightLbL;
                        body.centerDiff = weightLbR;
                        body.centerInt = weightStL;
                        body.centerDiffInt = weightStR;
                        body.centerRem = weightStLbL;
                        body.centerDiffRem = weightStLbR;
                        body.precision = precision;
                        body.precisionA = precision;
                        body.precisionB = precision;
                    }

                    // Types 0x26 or 0xa6 give mode 0 and 0x24 or 0xa4 give mode 2, both with the
                    // index from ByteUtils.getUserIndex; any other type keeps the userNumber ident
                    // and does not set mode here.
                    if (deviceType == 0x26 || deviceType == 0xa6) {
                        extra.mode = 0;
                        extra.ident = ByteUtils.getUserIndex();
                        adcs.size();
                    } else if (deviceType == 0x24 || deviceType == 0xa4) {
                        extra.mode = 2;
                        extra.ident = ByteUtils.getUserIndex();
                    }

                    // Unlike the step events this is posted as UploadData with the ExtraData
                    // itself, not wrapped in a DeviceMeasureEvent.
                    this.postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, extra);
                }
            }

            // A Perfect packet that decodes to no items is logged as hex.
            if (decoded.size() == 0) {
                Logger.error(LogTag.tag(), "decode failed:%s", ByteUtils.toHexString(packet.data));
            }
        } else if (status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
            if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
                Logger.error(LogTag.tag(), "verify data error");
            }
        }
    }

    /**
     * Every measurement step is wrapped with its step in a DeviceMeasureEvent and posted as
     * UploadDataEx; callers pass clones so later changes to the live record do not reach
     * listeners.
     */
    private void notifyMeasure(ICConstant$ICMeasureStep step, Object data) {
        DeviceMeasureEvent event = new DeviceMeasureEvent();
        event.step = step;
        event.data = data;
        this.postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDataEx, event);
    }

    // Splits a value in pounds into whole stones and the remaining pounds
    public final List<Number> splitStonePounds(double pounds) {
        // The cast truncates toward zero: 30.5 gives 2 stones and 2.5 pounds, while -17.0 gives -1
        // stone and -3.0 pounds, so a negative difference keeps its sign in both parts.
        int stone = (int) (pounds / 14.0);
        ArrayList<Number> list = new ArrayList<>();
        list.add(stone);
        // The list holds an Integer followed by a Double, which the callers cast in that order.
        list.add(pounds - (double) (stone * 14));
        return list;
    }

    /**
     * Static entry to notifyMeasure, used by the weight timer callback.
     */
    public static void dispatchStep(ScaleHandler handler, ICConstant$ICMeasureStep step, Object data) {
        handler.notifyMeasure(step, data);
    }
}
