/*
 * Drives a connect-mode scale over BLE. Notification bytes from the FFB0 service go to an
 * ICBleProtocol decoder, and each decoded packet either acknowledges a settings write or updates a
 * shared WeightRecord that is emitted as upload data. Settings (user info, time, weight unit) are
 * encoded into chunk lists and written one chunk at a time through a FIFO queue. The head of the
 * queue is removed only when its reply packet arrives, and that removal starts the next item.
 * onInit must run first, because it creates the queue and the decoder that every other method
 * uses.
 */
package app.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ble.SimpleRecord;
import device.BaseDevice;
import model.CoordinateRecord;
import model.WeightRecord;
import user.UserInfo;
import util.ByteUtils;
import util.CountdownTimer;
import util.Logger;

public class BalanceScaleDevice extends BaseDevice {
    /**
     * Created in onInit. addData returns packet data with a status, and onPacket decodes only a
     * Perfect status.
     */
    public ICBleProtocol protocol;
    public CountdownTimer countdown;
    /**
     * Record being filled from live packets. It is null between measurements and is recreated with
     * the user's default unit on the next weight packet.
     */
    public WeightRecord weightRecord;
    /**
     * Last temperature seen; it is copied into records when a packet carries no new reading.
     */
    public double temperature;
    /**
     * True while a chunk write is outstanding. enqueue starts sending only when this is false and
     * the queue was empty.
     */
    public boolean writing;
    /**
     * FIFO of PendingWrite items. Index 0 is the item being sent, and it stays there until a 204
     * reply removes it.
     */
    public ArrayList pendingWrites;
    /**
     * Index of the head item's chunk that was written last. It is set to -1 after a reply so that
     * writeNext's increment lands on chunk 0 of the new head.
     */
    public Integer pendingIndex;
    /**
     * Makes the connected event fire once, on the first successful type 3 reply; only onInit
     * resets it.
     */
    public boolean connectedSent;
    /**
     * Set by the first stable-weight packet (202/170) and cleared by a 206/174 packet or by a
     * disconnect. While it is set, further stable packets are ignored and 193 coordinate packets
     * are emitted.
     */
    public boolean recording;

    /**
     * Null or chunkless items are dropped. Otherwise the item is appended, and its first chunk is
     * written at once only if the writer was idle and the queue empty; any other item waits until
     * writeNext reaches it after earlier items are answered.
     */
    private void enqueue(BaseDevice.PendingWrite pendingWrite) {
        if (pendingWrite != null && pendingWrite.chunks.size() != 0) {
            int size = this.pendingWrites.size();
            this.pendingWrites.add(pendingWrite);
            if (!this.writing && size == 0) {
                this.pendingIndex = 0;
                BaseDevice.PendingWrite firstItem = (BaseDevice.PendingWrite) this.pendingWrites.get(this.pendingIndex);
                List currentBatch = firstItem.chunks;
                this.writing = true;
                // Written with response, so onWriteResult follows each chunk and moves on through
                // writeNext.
                this.writeCharacteristic((byte[]) currentBatch.get(this.pendingIndex), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }

        }
    }

    /**
     * Type 0 marks writes made internally. onSettingPublish puts the caller's message id here
     * instead, so that reportResult answers that request.
     */
    private void queueWrite(List chunks) {
        BaseDevice.PendingWrite item = new BaseDevice.PendingWrite();
        item.type = 0;
        item.chunks = chunks;
        this.enqueue(item);
    }

    /**
     * Error and verify-error statuses are only logged, and an Imperfect status passes through with
     * nothing done. A Perfect packet is decoded and dispatched on package_type, and only the first
     * decoded map is used.
     */
    private void onPacket(ICBleProtocolPacketData packet, String macAddress) {
        if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            Logger.error(LogTag.tag(), "packet data error");
        } else {
            Integer packageType;
            List decoded;
            if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
                decoded = this.protocol.decodeData(packet.data, 0);
                // An empty decode result is logged as hex and dropped without changing any state.
                if (decoded.size() <= 0) {
                    Logger.error(LogTag.tag(), "decode failed:%s", new Object[]{ByteUtils.toHexString(packet.data)});
                    return;
                }

                Map<String, Object> firstItem = (Map) decoded.get(0);
                packageType = (Integer) firstItem.get("package_type");
                Logger.info(LogTag.tag(), "decode data:%s", new Object[]{ByteUtils.toText(decoded)});
                double kgValue;
                Integer precision;
                int imgG;
                Integer kgConstant;
                Integer lbConstant;
                double ltValue;
                Integer stValue;
                double lbValue;
                WeightRecord record;
                if (packageType == 204) {
                    // 设置指令的应答
                    packageType = (Integer) firstItem.get("type");
                    Integer stateInt = (Integer) firstItem.get("state");
                    Logger.debug(ScaleDevice.class.getName(), "type : " + packageType + "\t" + stateInt);
                    // A reply that arrives with an empty queue is ignored. Any reply pops the head
                    // item whatever its type, but only types 2 to 4 report a result.
                    if (this.pendingWrites.size() > 0) {
                        BaseDevice.PendingWrite pendingWrite = (BaseDevice.PendingWrite) this.pendingWrites.get(0);
                        if (packageType == 2 || packageType == 3 || packageType == 4) {
                            ICConstant.ICSettingCallBackCode configErrCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                            // State 0 maps to Failed, and any other state counts as success.
                            if (stateInt == 0) {
                                configErrCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                            }

                            // Because user info is queued before time, the connected event goes
                            // out only after the user info reply and a successful time reply.
                            if (packageType == 3 && !this.connectedSent && configErrCode == ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess) {
                                this.connectedSent = true;
                                this.emit(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, (Object) null);
                            }

                            this.reportResult(pendingWrite.type, configErrCode);
                        }

                        // -1 plus writeNext's increment gives index 0, so the new head is written
                        // from its first chunk. If the queue is now empty, writeNext just goes
                        // idle.
                        this.pendingIndex = -1;
                        this.pendingWrites.remove(0);
                        this.writeNext();
                    }
                } else if (packageType != 206 && packageType != 174) {
                    // Live reading: the temperature is stored on every packet, but a record is
                    // emitted only when the weight changes.
                    if (packageType == 169) {
                        this.temperature = (Double) firstItem.get("temperature");
                        kgValue = (Double) firstItem.get("weight_kg");
                        lbValue = (Double) firstItem.get("weight_lb");
                        stValue = (Integer) firstItem.get("weight_st");
                        ltValue = (Double) firstItem.get("weight_st_lb");
                        imgG = (Integer) firstItem.get("weight_g");
                        kgConstant = (Integer) firstItem.get("kg_scale_division");
                        lbConstant = (Integer) firstItem.get("lb_scale_division");
                        precision = (Integer) firstItem.get("precision");
                        // Created lazily, so the unit comes from the current user at the start of
                        // each measurement.
                        if (this.weightRecord == null) {
                            this.weightRecord = new WeightRecord();
                            this.weightRecord.weightUnit = this.userInfo.defaultUnit;
                        }

                        record = this.weightRecord;
                        record.temperature = this.temperature;
                        // Threshold of 1e-4 kg: a reading of 60.0000 followed by 60.00005 emits
                        // nothing, while 60.0000 followed by 60.0010 emits an unstable record.
                        if (Math.abs(kgValue - record.weightKg) > 1.0E-4f) {
                            this.weightRecord.weightG = imgG;
                            this.weightRecord.kgScaleDivision = kgConstant;
                            this.weightRecord.lbScaleDivision = lbConstant;
                            this.weightRecord.precision = precision;
                            this.weightRecord.precisionLb = precision;
                            this.weightRecord.precisionKg = precision;
                            this.weightRecord.weightKg = kgValue;
                            this.weightRecord.weightLb = lbValue;
                            this.weightRecord.weightSt = stValue;
                            this.weightRecord.weightStLb = ltValue;
                            this.weightRecord.stable = false;
                            this.weightRecord.timestamp = System.currentTimeMillis() / 1000L;
                            this.emit(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightRecord.clone());
                        }
                    } else if (packageType != 202 && packageType != 170) {
                        // Coordinates are emitted only between a stable reading and the next
                        // 206/174 packet; outside that window they are dropped.
                        if (packageType == 193 && this.recording) {
                            kgConstant = (Integer) firstItem.get("x");
                            lbConstant = (Integer) firstItem.get("y");
                            CoordinateRecord coordinateRecord = new CoordinateRecord();
                            coordinateRecord.setTimestamp(System.currentTimeMillis() / 1000L);
                            coordinateRecord.setX(kgConstant);
                            coordinateRecord.setY(lbConstant);
                            this.emit(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, coordinateRecord);
                        }
                    } else if (!this.recording) {
                        if (this.weightRecord == null) {
                            this.weightRecord = new WeightRecord();
                            this.weightRecord.weightUnit = this.userInfo.defaultUnit;
                        }

                        this.recording = true;
                        kgValue = (Double) firstItem.get("weight_kg");
                        lbValue = (Double) firstItem.get("weight_lb");
                        stValue = (Integer) firstItem.get("weight_st");
                        ltValue = (Double) firstItem.get("weight_st_lb");
                        imgG = (Integer) firstItem.get("weight_g");
                        kgConstant = (Integer) firstItem.get("kg_scale_division");
                        lbConstant = (Integer) firstItem.get("lb_scale_division");
                        precision = (Integer) firstItem.get("precision");
                        Integer hasTemperature = (Integer) firstItem.get("has_temperature");
                        // The packet's temperature is taken only when has_temperature is 1 and the
                        // value differs by more than 0.001. Otherwise the stored temperature is
                        // used below.
                        if (hasTemperature == 1) {
                            double temperatureValue = (Double) firstItem.get("temperature");
                            if (Math.abs(temperatureValue - this.weightRecord.temperature) > 0.001f) {
                                this.temperature = temperatureValue;
                                this.weightRecord.temperature = temperatureValue;
                            }
                        }

                        this.weightRecord.weightG = imgG;
                        this.weightRecord.kgScaleDivision = kgConstant;
                        this.weightRecord.lbScaleDivision = lbConstant;
                        this.weightRecord.precision = precision;
                        this.weightRecord.precisionLb = precision;
                        this.weightRecord.precisionKg = precision;
                        this.weightRecord.weightKg = kgValue;
                        this.weightRecord.weightLb = lbValue;
                        this.weightRecord.weightSt = stValue;
                        this.weightRecord.weightStLb = ltValue;
                        // this.temperature holds either the value just taken from the packet or
                        // the last one stored.
                        this.weightRecord.temperature = this.temperature;
                        this.weightRecord.stable = true;
                        this.weightRecord.timestamp = System.currentTimeMillis() / 1000L;
                        this.emit(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightRecord.clone());
                        // Dropping the record makes the next weight packet start a fresh one with
                        // the user's current default unit.
                        this.weightRecord = null;
                    }
                } else {
                    // Ends recording, so the next 202/170 packet is reported as stable again.
                    this.recording = false;
                    if (this.weightRecord == null) {
                        this.weightRecord = new WeightRecord();
                        this.weightRecord.weightUnit = this.userInfo.defaultUnit;
                    }

                    kgValue = (Double) firstItem.get("weight_kg");
                    lbValue = (Double) firstItem.get("weight_lb");
                    stValue = (Integer) firstItem.get("weight_st");
                    ltValue = (Double) firstItem.get("weight_st_lb");
                    precision = (Integer) firstItem.get("precision");
                    Integer hasTemperature = (Integer) firstItem.get("has_temperature");
                    imgG = (Integer) firstItem.get("weight_g");
                    kgConstant = (Integer) firstItem.get("kg_scale_division");
                    lbConstant = (Integer) firstItem.get("lb_scale_division");
                    boolean hasData = false;
                    // For 206 a temperature change alone also triggers an emit; 174 emits only
                    // when the weight changes.
                    if (packageType == 206) {
                        if (Math.abs(kgValue - this.weightRecord.weightKg) > 1.0E-4f) {
                            hasData = true;
                        }

                        if (hasTemperature == 1) {
                            double temperatureValue = (Double) firstItem.get("temperature");
                            if (Math.abs(temperatureValue - this.weightRecord.temperature) > 0.001f) {
                                this.temperature = temperatureValue;
                                this.weightRecord.temperature = temperatureValue;
                                hasData = true;
                            }
                        }
                    } else if (Math.abs(kgValue - this.weightRecord.weightKg) > 1.0E-4f) {
                        hasData = true;
                    }

                    // Emitted records are marked unstable and stamped in whole seconds since the
                    // epoch.
                    if (hasData) {
                        this.weightRecord.weightG = imgG;
                        this.weightRecord.kgScaleDivision = kgConstant;
                        this.weightRecord.lbScaleDivision = lbConstant;
                        this.weightRecord.weightKg = kgValue;
                        this.weightRecord.weightLb = lbValue;
                        this.weightRecord.precision = precision;
                        this.weightRecord.precisionLb = precision;
                        this.weightRecord.precisionKg = precision;
                        this.weightRecord.weightKg = kgValue;
                        this.weightRecord.weightLb = lbValue;
                        this.weightRecord.weightSt = stValue;
                        this.weightRecord.weightStLb = ltValue;
                        this.weightRecord.timestamp = System.currentTimeMillis() / 1000L;
                        this.weightRecord.stable = false;
                        this.emit(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightRecord.clone());
                    }
                }
            } else if (packet.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect && packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
                Logger.error(LogTag.tag(), "verify data error");
            }
        }

    }

    /**
     * Sends the current Unix time in seconds, cast to int, as encode type 3.
     */
    private void sendTime() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("device_type", this.getDeviceType());
        data.put("time", (int) (System.currentTimeMillis() / 1000));
        this.queueWrite(this.protocol.encodeData(data, 3));
    }

    /**
     * Sends sex as the enum ordinal together with age, height and user index, as encode type 2.
     */
    private void sendUserInfo() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("device_type", this.getDeviceType());
        data.put("sex", this.userInfo.sex.ordinal());
        data.put("age", this.userInfo.age);
        data.put("height", this.userInfo.height);
        data.put("user_index", this.userInfo.userIndex);
        this.queueWrite(this.protocol.encodeData(data, 2));
    }

    // 发送当前指令的下一个分包
    private void writeNext() {
        // With an empty queue the writer goes idle at index 0.
        if (this.pendingWrites.size() == 0) {
            this.pendingIndex = 0;
            this.writing = false;
        } else {
            Integer nextIndex = this.pendingIndex + 1;
            this.pendingIndex = nextIndex;
            // writing is cleared first and set again only if another chunk is actually sent.
            this.writing = false;

            BaseDevice.PendingWrite firstItem = (BaseDevice.PendingWrite) this.pendingWrites.get(0);
            List currentBatch = firstItem.chunks;
            // Past the last chunk the index resets and nothing is written, and the head stays
            // queued until its 204 reply. Example: a 2-chunk item writes chunk 0 from enqueue,
            // writes chunk 1 on the first write result, and stops on the second.
            if (nextIndex >= currentBatch.size()) {
                this.pendingIndex = 0;
                currentBatch = null;
            }

            if (currentBatch != null) {
                this.writing = true;
                this.writeCharacteristic((byte[]) currentBatch.get(this.pendingIndex), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }
        }

    }

    /**
     * A successful write advances to the next chunk. A failed one steps back so that writeNext
     * writes the same chunk again, as the other scales' queues do, since the head is popped only
     * by its 204 reply.
     */
    @Override
    public void onWriteResult(String pendingWrite, SimpleRecord uuid, Exception magicBytes) {
        if (magicBytes != null && this.writing) {
            this.pendingIndex = this.pendingIndex - 1;
        }
        this.writeNext();
    }

    /**
     * Gives the device_type field sent in every setting. A connect-mode fat scale or balance gives
     * 2 and otherwise 0. A fat scale with temperature gives 3 when connect-mode and otherwise 1.
     * Any other device type gives 0.
     */
    public final Integer getDeviceType() {
        switch (this.deviceInfo.deviceType) {
            case ICDeviceTypeFatScale:
                return this.deviceInfo.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect ? 2 : 0;
            case ICDeviceTypeFatScaleWithTemperature:
                return this.deviceInfo.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect ? 3 : 1;
            case ICDeviceTypeBalance:
                return this.deviceInfo.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect ? 2 : 0;
            default:
                return 0;
        }
    }

    /**
     * Queued with type 0; onSettingPublish builds the same unit packet but keeps the caller's
     * message id.
     */
    public final void setWeightUnit(ICConstant.ICWeightUnit unit) {
        Logger.info(LogTag.tag(), "update weight unit:%s", new Object[]{unit});
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("device_type", this.getDeviceType());
        data.put("unit", unit.getValue());
        this.queueWrite(this.protocol.encodeData(data, 4));
    }

    @Override
    public void release() {
        // Stops any running timer before the base class releases the device.
        if (this.countdown != null) {
            this.countdown.cancel();
            this.countdown = null;
        }

        super.release();
    }

    @Override
    public void onInit() {
        Logger.debug(this.getClass().getName(), "scanInfo: " + this.deviceInfo.scanInfo);

        // Resets all queue and recording state and creates pendingWrites and protocol. This must
        // happen before any enqueue or packet handling.
        this.writing = false;
        this.temperature = 0.0F;
        this.pendingWrites = new ArrayList();
        this.pendingIndex = 0;
        this.connectedSent = false;
        this.recording = false;
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBalanceScale);
        this.startScan();
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        this.refreshStatus();
    }

    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState state, Exception exception) {
        // A connection that reports an error goes to handleConnectError instead of being treated
        // as connected.
        if (exception != null && state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.handleConnectError();
        } else if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.handleConnected();
        } else {
            // Any state other than connected counts as a disconnect: the timer stops, recording
            // ends, and a disconnected event is emitted.
            if (this.countdown != null) {
                this.countdown.cancel();
                this.countdown = null;
            }

            this.recording = false;
            this.refreshStatus();
            this.emit(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, (Object) null);
        }

    }

    @Override
    public void onNotifyChanged(String uuid, List notifyCharacteristics, Exception error) {
        // Enables notify on FFB2, then queues user info, time and unit in that order. Only user
        // info is written at once; the other two wait for earlier replies.
        if (uuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            this.setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
            this.sendUserInfo();
            this.sendTime();
            this.setWeightUnit(this.userInfo.defaultWeightUnit);
        }

    }

    @Override
    public void onServicesDiscovered(List uuids, Exception error) {
        this.unsubscribe("0000FFB0-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public void onSettingPublish(Integer msgId, ICSettingPublishEvent.ICSettingPublishCode settingCode, Object obj) {
        // Only unit changes are supported. They are queued with msgId as the type, so the 204
        // reply reports back to that request, and every other code is answered at once with
        // FunctionIsNotSupport.
        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            ICConstant.ICWeightUnit unit = (ICConstant.ICWeightUnit) obj;
            Logger.info(LogTag.tag(), "update weight unit:%s", new Object[]{unit});
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("device_type", this.getDeviceType());
            data.put("unit", unit.getValue());
            BaseDevice.PendingWrite item = new BaseDevice.PendingWrite();
            item.type = msgId;
            item.chunks = this.protocol.encodeData(data, 4);
            this.enqueue(item);
        } else {
            AppContext.reportSettingResult(msgId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }

    }

    @Override
    public void onUserInfoChanged(UserInfo oldInfo, UserInfo newInfo) {
        // Resends user info on every change, queued behind any pending writes.
        this.sendUserInfo();
    }

    @Override
    public void onDataReceived(byte[] data, String characteristic, SimpleRecord uuid, Exception magicBytes) {
        // Only data from FFB0 is parsed, and the status returned by addData decides in onPacket
        // whether it is decoded.
        if (characteristic.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            this.onPacket(this.protocol.addData(data), uuid.label);
        }

    }
}
