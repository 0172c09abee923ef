/*
 * Turns scale broadcast data into weight and body records. Each raw payload goes through an
 * ICBleProtocol decoder, and package type 1 packets are handled by their state field. State 0
 * streams live weight, and state 1 starts or restarts a 5 s countdown that emits a stable record.
 * State 2 either finishes the measurement with body data computed from the adc value or behaves
 * like state 1. The sent and waiting flags, shared by onPacket and sendWithTimeout, limit each
 * measurement to one stable record.
 */
package app.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.List;
import java.util.Map;

import ble.DeviceDataModel;
import device.BaseDevice;
import model.WeightRecord;
import util.BodyCalculator;
import util.ByteUtils;
import util.CountdownTimer;
import util.Logger;

public class BroadcastScaleDevice extends BaseDevice {
    public ICBleProtocol protocol;
    /**
     * Measurement in progress; it is null between measurements and recreated with the user's
     * default unit.
     */
    public WeightRecord weightRecord;
    public CountdownTimer countdown;
    public double temperature;
    /**
     * True once a stable record has gone out for this measurement. It blocks new countdowns until
     * a state 0 packet clears it.
     */
    public boolean sent;
    /**
     * True after a state 1 packet, or a state 2 packet without a positive adc, has started a
     * countdown; a state 0 packet clears it.
     */
    public boolean waiting;

    /**
     * Only Perfect packets are decoded. Errors are logged, and Imperfect packets do nothing.
     */
    private void onPacket(ICBleProtocolPacketData packet, String macAddress) {
        if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            Logger.error(LogTag.tag(), "packet data error");
        } else if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            List decoded = this.protocol.decodeData(packet.data, 0);
            if (decoded.size() <= 0) {
                Logger.error(LogTag.tag(), "decode failed:%s", new Object[]{ByteUtils.toHexString(packet.data)});
                return;
            }

            Map<String, Object> firstItem = (Map) decoded.get(0);
            Integer packageType = (Integer) firstItem.get("package_type");
            Logger.info(LogTag.tag(), "decode data:%s", new Object[]{ByteUtils.toText(decoded)});
            Integer state = (Integer) firstItem.get("state");
            double kgVal = (Double) firstItem.get("weight_kg");
            double ltVal = (Double) firstItem.get("weight_lb");
            Integer stVal = (Integer) firstItem.get("weight_st");
            double ltVal2 = (Double) firstItem.get("weight_st_lb");
            // temp arrives as an integer, so stored temperatures are whole numbers.
            this.temperature = ((Integer) firstItem.get("temp")).intValue();
            double adc = (Double) firstItem.get("adc");
            Integer precision = (Integer) firstItem.get("precision");
            Integer img = (Integer) firstItem.get("weight_g");
            Integer kgUnit = (Integer) firstItem.get("kg_scale_division");
            Integer ltUnit = (Integer) firstItem.get("lb_scale_division");
            // If a countdown was pending, it is cancelled, and unless a stable record was already
            // sent one is emitted now rather than after 5 s.
            if (packageType == 1 && state == 0) {
                if (this.waiting) {
                    this.cancelCountdown();
                    if (!this.sent) {
                        this.weightRecord.stable = true;
                        this.weightRecord.temperature = this.temperature;
                        this.weightRecord.timestamp = System.currentTimeMillis() / 1000L;
                        this.emit(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightRecord.clone());
                        // Resets stable on the shared record so that later live updates go out
                        // unstable.
                        this.weightRecord.stable = false;
                    }
                }

                // Clearing both flags starts a new measurement, so a later state 1 or 2 packet may
                // emit a stable record again.
                this.sent = false;
                this.waiting = false;
                if (this.weightRecord == null) {
                    this.weightRecord = new WeightRecord();
                    this.weightRecord.weightUnit = this.userInfo.defaultUnit;
                }

                // Emits only when the weight changes by more than 1e-4 kg; a reading of 72.3
                // followed by 72.3 emits nothing.
                if (Math.abs(kgVal - this.weightRecord.weightKg) > 1.0E-4f) {
                    this.weightRecord.kgScaleDivision = kgUnit;
                    this.weightRecord.lbScaleDivision = ltUnit;
                    this.weightRecord.weightG = img;
                    this.weightRecord.weightKg = kgVal;
                    this.weightRecord.weightLb = ltVal;
                    this.weightRecord.precision = precision;
                    this.weightRecord.precisionLb = precision;
                    this.weightRecord.precisionKg = precision;
                    this.weightRecord.weightKg = kgVal;
                    this.weightRecord.weightLb = ltVal;
                    this.weightRecord.weightSt = stVal;
                    this.weightRecord.weightStLb = ltVal2;
                    this.weightRecord.temperature = this.temperature;
                    this.weightRecord.timestamp = System.currentTimeMillis() / 1000L;
                    this.weightRecord.stable = false;
                    this.emit(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightRecord.clone());
                }
            } else if (packageType != 1 || state != 1) {
                // State 2 with a positive adc finishes the measurement. With adc at 0 or below, it
                // starts the countdown once, as state 1 does.
                if (packageType == 1 && state == 2) {
                    if (adc > 0.0f) {
                        // With no record in progress, either never started or already finished,
                        // the packet is only logged.
                        if (this.weightRecord != null) {
                            this.cancelCountdown();
                            this.userInfo.sex.ordinal();
                            int height = this.userInfo.height;
                            int age = this.userInfo.age;
                            double lastKg = this.weightRecord.weightKg;
                            this.weightRecord.stable = true;
                            this.weightRecord.temperature = this.temperature;
                            this.weightRecord.timestamp = System.currentTimeMillis() / 1000L;
                            // sent stops a later state 1 packet from scheduling another stable
                            // record until state 0 resets it.
                            this.sent = true;
                            this.weightRecord.adc = adc;
                            // The calculator receives the user and the record, which now holds
                            // adc, just before the record is emitted.
                            BodyCalculator.calculate(this.userInfo, this.weightRecord);
                            this.emit(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightRecord.clone());
                            // Dropped so that the next packet starts a fresh record.
                            this.weightRecord = null;
                        } else {
                            Logger.info(LogTag.tag(), "imp...");
                        }
                    } else if (!this.waiting) {
                        if (this.weightRecord == null) {
                            this.weightRecord = new WeightRecord();
                            this.weightRecord.weightUnit = this.userInfo.defaultUnit;
                        }

                        this.waiting = true;
                        this.weightRecord.kgScaleDivision = kgUnit;
                        this.weightRecord.lbScaleDivision = ltUnit;
                        this.weightRecord.weightG = img;
                        this.weightRecord.weightKg = kgVal;
                        this.weightRecord.weightLb = ltVal;
                        this.weightRecord.precision = precision;
                        this.weightRecord.precisionLb = precision;
                        this.weightRecord.precisionKg = precision;
                        this.weightRecord.weightSt = stVal;
                        this.weightRecord.weightStLb = ltVal2;
                        this.emit(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightRecord.clone());
                        this.sendWithTimeout();
                    }
                }
            } else if (this.waiting) {
                // Each further state 1 packet cancels and recreates the countdown, so the stable
                // record goes out 5 s after the last state 1 packet, built from the values at that
                // packet.
                this.sendWithTimeout();
            } else {
                if (this.weightRecord == null) {
                    this.weightRecord = new WeightRecord();
                    this.weightRecord.weightUnit = this.userInfo.defaultUnit;
                }

                // waiting is false in this branch, so the first state 1 packet always emits and
                // starts the countdown.
                boolean hasDataChanged = false;
                if (!this.waiting) {
                    hasDataChanged = true;
                }

                this.waiting = true;
                if (Math.abs(kgVal - this.weightRecord.weightKg) > 1.0E-4f) {
                    hasDataChanged = true;
                }

                if (hasDataChanged) {
                    this.weightRecord.kgScaleDivision = kgUnit;
                    this.weightRecord.lbScaleDivision = ltUnit;
                    this.weightRecord.weightG = img;
                    this.weightRecord.weightKg = kgVal;
                    this.weightRecord.weightLb = ltVal;
                    this.weightRecord.precision = precision;
                    this.weightRecord.precisionLb = precision;
                    this.weightRecord.precisionKg = precision;
                    this.weightRecord.weightSt = stVal;
                    this.weightRecord.weightStLb = ltVal2;
                    this.emit(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightRecord.clone());
                    this.sendWithTimeout();
                }
            }
        } else if (packet.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect && packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            Logger.error(LogTag.tag(), "verify data error");
        }

    }

    @Override
    public void onStart() {
        // Marks the device started, stops its timers and refreshes its status.
        this.started = true;
        this.stopTimers();
        this.refreshStatus();
    }

    // 5 秒后上报稳定数据
    public boolean sendWithTimeout() {
        // Once a stable record has been sent, this returns false without scheduling anything;
        // otherwise it replaces any pending countdown and returns true.
        if (this.sent) {
            return false;
        } else {
            this.cancelCountdown();
            // The stable flag, temperature, score and timestamp are set on the clone now, so the
            // emitted record carries values from this call, not from when the timer fires. The
            // score uses the current weight and the user's height.
            final WeightRecord record = this.weightRecord.clone();
            record.stable = true;
            record.temperature = this.temperature;
            int height = this.userInfo.height;
            record.score = BodyCalculator.computeScore((float) this.weightRecord.weightKg, height);
            record.timestamp = System.currentTimeMillis() / 1000L;
            this.countdown = CountdownTimer.create(5000, new CountdownTimer.TimerCallback() {
                @Override
                public void onFinish() {
                    if (BroadcastScaleDevice.this.countdown != null) {
                        BroadcastScaleDevice.this.countdown.cancel();
                        BroadcastScaleDevice.this.countdown = null;
                    }

                    // sent is set before the emit, so a later state 1 packet cannot schedule a
                    // second stable record for this measurement.
                    sent = true;
                    emit(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, record);
                }
            });
            this.countdown.start();
            return true;
        }
    }

    /**
     * Does nothing when no countdown is pending; otherwise cancels it and clears the field.
     */
    public void cancelCountdown() {
        if (this.countdown != null) {
            this.countdown.cancel();
            this.countdown = null;
        }

    }

    @Override
    public void release() {
        if (this.countdown != null) {
            this.countdown.cancel();
            this.countdown = null;
        }

        super.release();
    }

    @Override
    public void onInit() {
        // Resets both flags and creates the BM15 decoder. Connected is emitted at once, before any
        // data arrives, and then broadcast reception starts.
        this.sent = false;
        this.waiting = false;
        this.temperature = 0.0F;
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScaleBM15);
        this.emit(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, (Object) null);
        this.startBroadcast();
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        this.refreshStatus();
    }

    @Override
    public void onReceive(DeviceDataModel dataModel) {
        // Payloads without raw data are skipped, and "A" is passed as the address argument.
        if (dataModel.rawData != null) {
            this.onPacket(this.protocol.addData(dataModel.rawData), "A");
        }

    }
}
