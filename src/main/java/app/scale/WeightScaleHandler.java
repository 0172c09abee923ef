/*
 * Runs a scale protocol whose outgoing frames begin with 0xBD and get an XOR checksum, and whose
 * incoming frames begin with 0xDB. Outgoing frames are queued in pendingWrites and written one at
 * a time, each write result starting the next after a 100 ms pause. Incoming command 1 carries a
 * live weight with a stability code, command 2 a history record and command 3 a state change. Live
 * readings share one record, a 10-second timer and the stableReported flag, which decide when an
 * unstable or stabilized copy is uploaded.
 */
package app.scale;

import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICSexType;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ble.SimpleRecord;
import device.BaseDevice;
import model.HistoryWeightRecord;
import model.WeightRecord;
import util.BodyCalculator;
import util.ByteUtils;
import util.CountdownTimer;
import util.Logger;

public class WeightScaleHandler extends BaseDevice {

    public int retryCount;

    public Integer packetIndex;   // 包序号
    public boolean sending;   // 发送数据中标识
    public ArrayList pendingWrites;   // 待发送包
    /**
     * True once a stabilized record for the current weight has been uploaded, by the timer or by
     * stability code 2. It blocks further code-1 and code-2 uploads until the weight moves by more
     * than 0.05 kg.
     */
    public boolean stableReported;

    /**
     * The pending 10-second stabilization timer, null when none runs; it is cancelled before being
     * replaced and on disconnect.
     */
    public CountdownTimer timer;

    /**
     * Working record for live readings; uploads of live readings pass clones of it.
     */
    public WeightRecord record;

    /**
     * Builds the frame 0xBD, 5, 1 followed by the current Unix time in whole seconds narrowed to
     * int, adds the checksum and queues it.
     */
    public void syncTime() {
        int unix_time = (int) (System.currentTimeMillis() / 1000); // 当前时间，s
        ICStreamBuffer r = ICStreamBuffer.t(32);
        r.m(false);
        r.o((byte)0xBD);
        r.o((byte)5);
        r.o((byte)1);
        r.q(unix_time);
        byte[] s = r.b();
        s = addChecksum(s);

        sendPacket(s);
    }

    /**
     * Sends the profile as 0xBD, 9, 0, age, height and a sex flag, then weight in hundredths of a
     * kilogram, two zero values and the checksum. Example: 70.5 kg goes out as 7050; the short
     * cast holds weights up to 327.67 kg.
     */
    public void sendUserInfo() {
        ICStreamBuffer r = ICStreamBuffer.t(32);
        r.m(false);
        r.o((byte)0xBD);
        r.o((byte)9);
        r.o((byte)0);
        r.o((byte) userInfo.age);
        r.o((byte) userInfo.height);
        r.o((byte) (userInfo.sex==ICConstant$ICSexType.ICSexTypeFemal?1:0)); // 0 男 / 1 女
        r.r((short)(int)(userInfo.weight*100.0));
        r.r((short)0);
        r.o((byte)0);
        byte[] s = r.b();
        s = addChecksum(s);

        sendPacket(s);
    }

    /**
     * Each of the bArr.length values read from the input is folded into i2 with XOR. The result is
     * the input followed by the low 8 bits of i2.
     */
    public byte[] addChecksum(byte[] bArr) {
        ICStreamBuffer r = ICStreamBuffer.s(bArr);
        r.m(false);

        int i2 = 0;
        for (int i3 = 0; i3 < bArr.length; i3++) {
            i2 ^= r.g();
        }

        ICStreamBuffer buffer = ICStreamBuffer.t(32);
        r.m(false);

        buffer.p(bArr);
        buffer.o((byte) i2);
        return buffer.b();
    }

    /**
     * Wraps one frame as a single-packet PendingWrite of type 0, so each call becomes its own
     * queue entry.
     */
    public final void sendPacket(byte[] bytes) {
        ArrayList list = new ArrayList<byte[]>();
        list.add(bytes);

        PendingWrite pendingWrite = new PendingWrite();
        pendingWrite.type = 0;
        pendingWrite.packets = list;

        enqueueWrite(pendingWrite);
    }

    /**
     * Null or empty entries are dropped. Writing starts here only when the queue was empty and no
     * write is in flight; otherwise sendNextPacket reaches the entry after the earlier writes
     * finish.
     */
    private void enqueueWrite(PendingWrite pendingWrite) {
        if (pendingWrite != null && pendingWrite.packets.size() != 0) {
            int size = pendingWrites.size();
            pendingWrites.add(pendingWrite);
            if (!sending && size == 0) {
                packetIndex = 0;
                List<byte[]> list = ((PendingWrite) this.pendingWrites.get(0)).packets;
                sending = true;
                writeData((byte[]) list.get(packetIndex), "0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF2-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }
        }
    }

    /**
     * Frames whose first value is not 0xDB are ignored. The second value is skipped, so the third
     * selects the command, and unknown commands produce no event.
     */
    private void parseData(byte[] bArr, String str) {
        ICStreamBuffer r = ICStreamBuffer.s(bArr);
        r.m(false);
        if (r.g() == 0xDB) {
            r.g();
            int command = r.g();
            if (command == 1) {
                // Weight arrives in hundredths of a kilogram: 7050 means 70.50 kg and 70500 g. The
                // value read into bia becomes the record time.
                int weight = r.i();
                int adc = r.i();
                int bia = r.h();
                int stable = r.g();

                float weightPanel = weight / 100.0f;

                String weight_ = "weight=" + weight
                    +",adc=" + adc
                    +",isStable=" + stable;

                Logger.log(LogTag.TAG, weight_);

                if (stable == 1) {
                    if (record == null) {
                        record = new WeightRecord();
                    }

                    // After a stable result was reported, a move of more than 0.05 kg (e.g. 70.50
                    // to 70.60) starts a new weighing.
                    if (stableReported && Math.abs(record.weightKg - weightPanel) > 0.05) {
                        stableReported = false;
                        record.stabilized = false;
                    }

                    // A reading 0.005 kg or more away, or one arriving with no timer running,
                    // reports an unstable copy and restarts the 10-second wait. Equal readings
                    // leave a running timer alone, so the stabilized copy goes out only after 10
                    // seconds without change.
                    if (!stableReported && (!(Math.abs(weightPanel - record.weightKg) < 0.005) || timer == null)) {
                        record.partialData = false;
                        record.bfaType = ByteUtils.currentBfaType();
                        record.kgDivision = 0;
                        record.lbDivision = 4;
                        record.stDivision = 4;
                        record.precisionKg = 2;
                        record.precisionLb = 1;
                        record.precisionStLb = 1;
                        record.weightG = weight * 10; // 体重，g
                        record.weightKg = weightPanel; // 体重、kg
                        record.weightLb = ByteUtils.kgToLb(weightPanel, 1);
                        record.weightSt = (int) (record.weightLb / 14.0);
                        record.weightStLb = record.weightLb - record.weightSt * 14;
                        record.stabilized = false;
                        record.impedance = 0;
                        record.time = bia;
                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, record.clone()); // 体重数据上报

                        // 10s 后转为稳定

                        WeightRecord uploadModel = record.clone();
                        // The copy is taken from this reading, so the timer later reports this
                        // weight even if record changes meanwhile.
                        uploadModel.stabilized = true;

                        // Cancelling first keeps at most one stabilized upload pending.
                        CountdownTimer previousTimer = timer;
                        if (previousTimer != null) {
                            previousTimer.cancel();
                            timer = null;
                        }

                        timer = CountdownTimer.create(10*1000, new CountdownTimer.TimerCallback() {
                            @Override
                            public void onTimeout() {
                                // On expiry the timer clears itself and sets stableReported before
                                // uploading, which suppresses further uploads of the same weight.
                                CountdownTimer currentTimer = timer;
                                if (currentTimer != null) {
                                    currentTimer.cancel();
                                    timer = null;
                                }
                                stableReported = true;
                                uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, uploadModel); // 体重数据上报
                            }
                        });
                        timer.start();
                    }
                } else if (stable == 2) {
                    if (record == null) {
                        record = new WeightRecord();
                    }

                    if (stableReported && Math.abs(record.weightKg - weightPanel) > 0.05) {
                        stableReported = false;
                        record.stabilized = false;
                    }

                    if (Math.abs(record.weightKg - weightPanel) > 0.05) {
                        stableReported = false;
                        record.stabilized = false;
                    }

                    // A final reading not yet reported cancels any pending code-1 timer, so that
                    // timer's stabilized copy cannot follow this one.
                    if (!stableReported && (!(Math.abs(weightPanel - record.weightKg) < 0.005) || !record.stabilized)) {

                        CountdownTimer currentTimer = timer;
                        if (currentTimer != null) {
                            currentTimer.cancel();
                            timer = null;
                        }
                        record.partialData = false;
                        record.bfaType = ByteUtils.currentBfaType();
                        record.kgDivision = 0;
                        record.lbDivision = 4;
                        record.stDivision = 4;
                        record.precisionKg = 2;
                        record.precisionLb = 1;
                        record.precisionStLb = 1;
                        record.weightG = weight * 10; // 体重，g
                        record.weightKg = weightPanel; // 体重、kg
                        record.weightLb = ByteUtils.kgToLb(weightPanel, 1);
                        record.weightSt = (int) (record.weightLb / 14.0);
                        record.weightStLb = record.weightLb - record.weightSt * 14;
                        record.stabilized = true;
                        record.impedance = adc;
                        record.time = bia;
                        stableReported = true;

                        if (adc != 0) {

                            record.impedance = adc;
                            // Values of 1500 and above are corrected with the weight: adc 2000 at
                            // 70.5 kg gives ((2000 - 1000 - 282) / 0.6) / 10 = 119.67. Smaller
                            // non-zero values are used as they are.
                            if (adc >= 1500) {
                                record.impedance = ((adc - 1000 + record.weightKg * 10 * -0.4) / 0.6) / 10;
                            }

                            record.bfaType = ByteUtils.currentBfaType();
                            BodyCalculator.calculate(userInfo, record);
                        }

                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, record.clone()); // 体重数据上报
                    }
                } else {
                    double oldWeightPanel = 0.0;

                    if (record != null) {
                        oldWeightPanel = record.weightKg;
                    }

                    record = null;

                    record = new WeightRecord();

                    CountdownTimer countdownTimer = timer;
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        timer = null;
                    }

                    if (!(Math.abs(weightPanel - oldWeightPanel) < 0.005)) {

                        stableReported = false;
                        record.partialData = false;
                        record.bfaType = ByteUtils.currentBfaType();
                        record.kgDivision = 0;
                        record.lbDivision = 4;
                        record.stDivision = 4;
                        record.precisionKg = 2;
                        record.precisionLb = 1;
                        record.precisionStLb = 1;
                        record.weightG = weight * 10; // 体重，g
                        record.weightKg = weightPanel; // 体重、kg
                        record.weightLb = ByteUtils.kgToLb(weightPanel, 1);
                        record.weightSt = (int) (record.weightLb / 14.0);
                        record.weightStLb = record.weightLb - record.weightSt * 14;
                        record.weightKg = weightPanel; // 体重、kg
                        record.impedance = adc;
                        record.time = bia;
                        record.stabilized = false;
                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, record.clone()); // 体重数据上报
                    }
                }

            } else if (command == 2) {
                // Command 2 is a history measurement with the same weight and impedance scaling.
                // Its fourth value is read and discarded, and the record is uploaded directly
                // without body composition.
                int weight = r.i();
                int adc = r.i();
                int bia = r.h();
                r.g();

                HistoryWeightRecord historyRecord = new HistoryWeightRecord();
                historyRecord.bfaType = ByteUtils.currentBfaType();
                historyRecord.kgDivision = 0;
                historyRecord.lbDivision = 4;
                historyRecord.stDivision = 4;
                historyRecord.precisionKg = 2;
                historyRecord.precisionLb = 1;
                historyRecord.precisionStLb = 1;
                historyRecord.weightG = weight * 10; // 体重，g
                historyRecord.weightKg = weight / 100.0f; // 体重、kg
                historyRecord.weightLb = ByteUtils.kgToLb(historyRecord.weightKg, 1);
                historyRecord.weightSt = (int) (historyRecord.weightLb / 14.0);
                historyRecord.weightStLb = historyRecord.weightLb - historyRecord.weightSt * 14;
                historyRecord.weightKg = weight / 100.0f; // 体重、kg
                historyRecord.impedance = adc;
                historyRecord.time = bia;

                if (adc >= 1500) {
                    historyRecord.impedance = ((adc - 1000 + historyRecord.weightKg * 10 * -0.4) / 0.6) / 10;
                }

                historyRecord.bfaType = ByteUtils.currentBfaType();

                uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, historyRecord);
            } else if (command == 3) {
                int subCommand = r.g();
                // sub command 3 reports state 1, sub command 4 reports state 0
                int state = 0;
                if (subCommand == 3) {
                    state = 1;
                } else if (subCommand != 4) {
                    return;
                }
                // The payload is a map instead of a record, keyed type (always 1 here) and state.
                HashMap hashMap = new HashMap();
                hashMap.put("type", 1);
                hashMap.put("state", state);
                uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, hashMap);
            }
        }
    }

    /**
     * Called after every write result: advances within the head entry, and once all its packets
     * are written, removes it and moves to packet 0 of the next entry. Example: entries A and B of
     * one packet each; A's result removes A and writes B's packet, and B's result removes B and
     * leaves sending false.
     */
    private void sendNextPacket() {
        if (pendingWrites.size() == 0) {
            packetIndex = 0;
            sending = false;
            return;
        }

        packetIndex = Integer.valueOf(packetIndex.intValue() + 1);
        sending = false;
        List<byte[]> list = ((PendingWrite) this.pendingWrites.get(0)).packets;
        if (packetIndex.intValue() >= list.size()) {
            packetIndex = 0;
            pendingWrites.remove(0);
            if (pendingWrites.size() != 0) {
                list = ((PendingWrite) this.pendingWrites.get(0)).packets;
            } else {
                list = null;
            }
        }
        if (list != null) {
            sending = true;
            // The sleep blocks the calling thread before each follow-up write; after an interrupt
            // the trace is printed and the write still happens.
            int time = 100;
            try {
                Thread.sleep(time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            writeData((byte[]) list.get(packetIndex), "0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF2-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    /**
     * The base handling runs first; the queue then advances whether or not the write failed.
     */
    @Override
    public void onWriteResult(String str, SimpleRecord record, Exception e) {
        super.onWriteResult(str, record, e);
        sendNextPacket();
    }

    /**
     * FFF1 notifications are turned off before the base disconnect runs.
     */
    @Override
    public void disconnectPeripheral() {
        setNotify(false, "0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB");
        super.disconnectPeripheral();
    }

    /**
     * Starts a fresh queue and clears the stability flag before connecting; packetIndex is set
     * when enqueueWrite starts a write.
     */
    @Override
    public void resetState() {
        pendingWrites = new ArrayList();
        retryCount = 0;
        stableReported = false;
        connect();
    }

    @Override
    public void onBleStateChanged(ICConstant$ICBleState bleState) {
        stopWorker();
    }

    /**
     * Only the connected state moves on to discovery; any other state cancels the timer, stops the
     * worker and reports a disconnect.
     */
    @Override
    public void onConnectionChanged(ICConstant$ICDeviceConnectState state, Exception error) {
        if (state == ICConstant$ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
            return;
        }

        if (timer != null) {
            CountdownTimer currentTimer = timer;
            if (currentTimer != null) {
                currentTimer.cancel();
                timer = null;
            }
        }

        stopWorker();

        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
    }

    /**
     * Only the FFF0 service is handled; other labels are ignored without disconnecting.
     */
    @Override
    public void onServicesFound(String str, List list, Exception e) {
        if (str.equalsIgnoreCase("0000FFF0-0000-1000-8000-00805F9B34FB")) {
            setNotify(true, "0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB");

            try {
                Thread.sleep(100);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }

            // User info and time are each queued twice, as four single-packet entries written in
            // this order, and connected is reported right after queuing.
            sendUserInfo();
            sendUserInfo();

            syncTime(); // 同步系统时间

            syncTime();

            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    /**
     * If service discovery fails, the FFF0 characteristics are requested directly.
     */
    @Override
    public void onServicesFailed(List list, Exception e) {
        discoverCharacteristics("0000FFF0-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public void onNotifyStateChanged(String str, SimpleRecord record, Exception e) {
        super.onNotifyStateChanged(str, record, e);
    }

    @Override
    public void onDataReceived(byte[] bArr, String str, SimpleRecord record, Exception e) {
        // Only data whose str label equals FFF0 is parsed; the error argument is not checked.
        if (str.equalsIgnoreCase("0000FFF0-0000-1000-8000-00805F9B34FB")) {
            parseData(bArr, record.label);
        }
    }
}
