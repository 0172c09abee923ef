/*
 * Turns scale notifications into weight records and writes unit settings back. Setup runs through
 * the callbacks in turn: after connecting, services are discovered. For FFF0, the write property
 * of FFF2 is recorded and FFF1 notifications are enabled. That notify callback then requests the
 * 181B characteristics, where 2A9C notifications are enabled and the connected event is reported.
 * Each incoming frame goes to parseMeasurement, which keeps one shared record: FFF1 frames update
 * it as an unstable reading, and frames from any other characteristic finalize it with impedance
 * and body composition. Unit changes from published settings or changed user info are written to
 * FFF2.
 */
package app.scale;

import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICBFAType;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICWeightUnit;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ble.SimpleRecord;
import device.BaseDevice;
import model.WeightRecord;
import user.UserInfo;
import util.BodyCalculator;
import util.CountdownTimer;
import util.Logger;

public class ScaleProtocolHandler extends BaseDevice {
    public boolean awaitingResponse;
    public boolean ready;
    public boolean settingsSynced;
    /**
     * The record shared across frames: FFF1 frames refresh its weight while it is unstable,
     * another characteristic's frame marks it stabilized, and the next FFF1 frame then replaces it
     * with a new record.
     */
    public WeightRecord measurement;
    public double lastWeight;
    public boolean writeSupported;
    public boolean sending;
    /**
     * Queue of PendingWrite entries, each holding a list of packets; retryIndex points at the
     * packet of the head entry being written.
     */
    public ArrayList pendingPackets;
    public Integer retryIndex;
    public boolean stable;
    public CountdownTimer stableTimer;
    public boolean unitSynced;


    /**
     * Writes the unit as a leading 1 followed by the mapped unit code, sent to FFF2 without
     * waiting for a write response. Example: a unit whose getValue() is 2 goes out as 3, and any
     * value other than 2 or 3 is sent unchanged.
     */
    private void sendWeightUnit(ICConstant$ICWeightUnit unit) {
        Logger.log(LogTag.tag(), "update weight unit:%s", unit);
        int value = unit.getValue();
        // unit codes 2 and 3 are swapped on the wire
        if (unit.getValue() == 2) {
            value = 3;
        } else if (unit.getValue() == 3) {
            value = 2;
        }
        ICStreamBuffer buffer = ICStreamBuffer.t(8);
        buffer.o((byte)1);
        buffer.o((byte)value);
        byte[] packet = buffer.b();
        writeData(packet, "0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF2-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
    }

    /**
     * Decodes one notification frame; frames whose leading value is not 1539 are dropped without
     * any event. Impedance and weight both arrive in tenths, so a raw weight of 700 means 70.0 in
     * the scale's unit, and bits 3 and 4 of a later value select that unit (0 to 3).
     */
    private void parseMeasurement(byte[] data, String characteristic) {
        ICStreamBuffer buffer = ICStreamBuffer.s(data);
        buffer.m(true);
        if (buffer.i() == 1539) {
            buffer.m(false);
            buffer.n(7);
            double impedance = buffer.i() / 10.0D;
            int rawWeight = buffer.i();
            double weight = rawWeight / 10.0D;
            buffer.n(2);
            int unit = (buffer.g() & 0x18) >> 3;
            int jin;
            double liang;
            int grams;
            double pounds;
            // Unit code 1 means the weight arrived in pounds. Raw 1500 gives 150.0 lb, kilograms
            // (int)(680.39)/10 = 68.0, jin 10, liang 10 (150 - 140) and grams 68000. Weight is
            // then replaced by the kilogram value, so weightKg holds kilograms in this case too.
            if (unit == 1) {
                double kilograms = (int) (0.4535924 * weight * 10.0) / 10.0D;
                jin = (int) (weight / 14.0D);
                liang = weight - jin * 14;
                grams = (int) (1000.0D * kilograms);
                pounds = weight;
                weight = kilograms;
            } else if (unit == 0) {
                pounds = (int) (2.2046226 * weight * 10.0) / 10.0D;
                jin = (int) (pounds / 14.0D);
                liang = pounds - jin * 14;
                grams = rawWeight * 100;
            } else {
                liang = 0.0D;
                jin = 0;
                grams = 0;
                pounds = 0.0D;
            }

            // Live readings from FFF1 only refresh the weight fields and report an unstable
            // record, and only when the weight moved; impedance is not touched on this path.
            if (characteristic.equalsIgnoreCase("0000FFF1-0000-1000-8000-00805F9B34FB")) {
                // A record already finalized is dropped, so the new weighing starts with the
                // user's body-fat algorithm, overridden for one specific device name.
                if (this.measurement != null && (this.measurement).stabilized)
                    this.measurement = null;
                if (this.measurement == null) {
                    this.measurement = new WeightRecord();
                    (this.measurement).bfaType = userInfo.bfaType;
                    if ("CLORIS-C23D".equalsIgnoreCase(device.name))
                        (this.measurement).bfaType = ICConstant$ICBFAType.ICBFATypeWLA36;
                }
                boolean changed = Math.abs(weight - (this.measurement).weightKg) > 0.0001D; // 100.00000000000001 - 100 ，保留四位小数
                (this.measurement).partialData = false;
                if (changed) {
                    (this.measurement).kgDivision = 1;
                    (this.measurement).lbDivision = 1;
                    (this.measurement).stDivision = 4;
                    (this.measurement).precisionKg = 1;
                    (this.measurement).precisionLb = 1;
                    (this.measurement).precisionStLb = 1;
                    (this.measurement).weightG = grams; // 体重，g
                    (this.measurement).weightKg = weight; // 体重、kg
                    (this.measurement).weightLb = pounds;
                    (this.measurement).weightSt = jin;
                    (this.measurement).weightStLb = liang;
                    (this.measurement).time = System.currentTimeMillis() / 1000L;
                    (this.measurement).stabilized = false;
                    uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.measurement);
                }
            } else if (this.measurement == null || this.measurement.stabilized == false) {
                if (this.measurement == null) {
                    this.measurement = new WeightRecord();
                    (this.measurement).bfaType = userInfo.bfaType;
                    if ("CLORIS-C23D".equalsIgnoreCase(device.name))
                        (this.measurement).bfaType = ICConstant$ICBFAType.ICBFATypeWLA36;
                }
                (this.measurement).stabilized = true;
                (this.measurement).partialData = false;
                (this.measurement).impedance = impedance;

                (this.measurement).kgDivision = 1;
                (this.measurement).lbDivision = 1;
                (this.measurement).stDivision = 4;
                (this.measurement).precisionKg = 1;
                (this.measurement).precisionLb = 1;
                (this.measurement).precisionStLb = 1;
                (this.measurement).weightG = grams; // 体重，g
                (this.measurement).weightKg = weight; // 体重、kg
                (this.measurement).weightLb = pounds;
                (this.measurement).weightSt = jin;
                (this.measurement).weightStLb = liang;
                (this.measurement).time = System.currentTimeMillis() / 1000L;

                // Body composition is computed from the user profile and the filled record, so
                // weight and impedance must be set before this call.
                BodyCalculator.calculate(userInfo, this.measurement);

                uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.measurement); // 体重数据上报
            }
        }
    }

    /**
     * Advances through the head entry's packets after each write result. Example: with a
     * two-packet head entry and retryIndex 0, the first call writes packet 1. The next call raises
     * the index to 2, resets it to 0 and leaves sending false. An empty queue only resets the
     * index and flag.
     */
    private void sendNextPacket() {
        if (this.pendingPackets.size() == 0) {
            this.retryIndex = 0;
            this.sending = false;
        } else {
            this.retryIndex = this.retryIndex + 1;
            this.sending = false;
            List<byte[]> arrayList = ((PendingWrite)this.pendingPackets.get(0)).packets;
            if (this.retryIndex.intValue() >= arrayList.size()) {
                this.retryIndex = 0;
                arrayList = null;
            }
            if (arrayList != null) {
                this.sending = true;
                writeData(arrayList.get(this.retryIndex), "0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF2-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }
        }
    }

    /**
     * Every write result, failed or not, moves the queue on; the error is not inspected.
     */
    @Override
    public void onWriteResult(String label, SimpleRecord data, Exception error) {
        sendNextPacket();
    }

    /**
     * Cancels and clears the stability timer, if any, before the base release runs.
     */
    @Override
    public void onRelease() {
        CountdownTimer countdownTimer2 = this.stableTimer;
        if (countdownTimer2 != null) {
            countdownTimer2.cancel();
            this.stableTimer = null;
        }
        super.onRelease();
    }

    /**
     * Clears the protocol flags and starts a new empty queue before connect() is called, so the
     * new connection begins from fresh state; ready is the one flag set to true.
     */
    @Override
    public void resetState() {
        this.unitSynced = false;
        this.settingsSynced = false;
        this.writeSupported = false;
        this.sending = false;
        this.lastWeight = 0.0D;
        this.pendingPackets = new ArrayList<>();
        this.retryIndex = 0;
        this.stable = false;
        this.awaitingResponse = false;
        this.ready = true;
        connect();
    }

    @Override
    public void onBleStateChanged(ICConstant$ICBleState state) {
        stopWorker();
    }

    /**
     * Only the connected state continues setup by discovering services. Any other state cancels
     * the timer, clears awaitingResponse, stops the worker and reports a disconnect with no
     * payload.
     */
    @Override
    public void onConnectionChanged(ICConstant$ICDeviceConnectState state, Exception error) {
        if (state == ICConstant$ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            CountdownTimer countdownTimer2 = this.stableTimer;
            if (countdownTimer2 != null) {
                countdownTimer2.cancel();
                this.stableTimer = null;
            }
            this.awaitingResponse = false;
            stopWorker();
            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    /**
     * An unrecognized label disconnects, so only the two handled services keep the link.
     */
    @Override
    public void onServicesFound(String label, List data, Exception error) {
        if (label.equalsIgnoreCase("0000FFF0-0000-1000-8000-00805F9B34FB")) {
            Iterator<SimpleRecord> iterator = data.iterator();
            while (iterator.hasNext()) {
                SimpleRecord simpleRecord = iterator.next();
                // The property value is a bit mask, so FFF2 counts as writable whenever its write
                // bit is set, whatever other bits it carries.
                if (simpleRecord.label.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB") && (simpleRecord.code.intValue() & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWrite.getValue()) > 0)
                    this.writeSupported = true;
            }
            setNotify(true, "0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB");
        } else if (label.equalsIgnoreCase("0000181B-0000-1000-8000-00805F9B34FB")) {
            setNotify(true, "0000181B-0000-1000-8000-00805F9B34FB", "00002A9C-0000-1000-8000-00805F9B34FB");
            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        } else {
            disconnect();
        }
    }

    /**
     * If service discovery fails, the FFF0 characteristics are requested directly.
     */
    @Override
    public void onServicesFailed(List data, Exception error) {
        discoverCharacteristics("0000FFF0-0000-1000-8000-00805F9B34FB");
    }

    /**
     * Once FFF0 notifications are set, the second service is requested; notify results for other
     * services end the chain here.
     */
    @Override
    public void onNotifyStateChanged(String serviceUUID, SimpleRecord data, Exception error) {
        if (serviceUUID.equalsIgnoreCase("0000FFF0-0000-1000-8000-00805F9B34FB"))
            discoverCharacteristics("0000181B-0000-1000-8000-00805F9B34FB");
    }

    /**
     * The record argument's label is passed on, and parseMeasurement compares it with FFF1 to tell
     * live frames from final ones.
     */
    @Override
    public void onDataReceived(byte[] data, String label, SimpleRecord serviceUUID, Exception error) {
        parseMeasurement(data, serviceUUID.label);
    }

    /**
     * Only the scale-unit setting is handled: it is stored on the manager's user info and sent to
     * the scale, with no callback code returned. Every other code is answered as not supported.
     */
    @Override
    public void onSettingPublished(Integer seqNo, ICSettingPublishEvent.ICSettingPublishCode code, Object data) {
        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            ICConstant$ICWeightUnit unit = (ICConstant$ICWeightUnit)data;
            manager.userInfo.weightUnit = unit;
            sendWeightUnit(unit);
            return;
        }
        manager.settingCallBack(seqNo, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    /**
     * Sends first's unit whenever it differs from last's; equal units send nothing.
     */
    @Override
    public void onSettingsChanged(UserInfo first, UserInfo last) {
        ICConstant$ICWeightUnit unit = first.weightUnit;
        if (unit != last.weightUnit)
            sendWeightUnit(unit);
    }
}
