/*
 * Drives a Bluetooth LE body scale over one connection. The connection runs through service
 * discovery, an optional read of the standard device-information service (180A), an MTU request,
 * notification setup on FFB3 and FFB2, and a device-info handshake. After that it exchanges
 * ICBleProtocol packets with the scale. Outgoing packets pass through two per-characteristic write
 * queues, and each write result advances them by one packet. File payloads use a separate path: a
 * header, then batches of frames written to FFB4. Incoming FFB0 data is reassembled, decoded into
 * maps and dispatched by cmd. A rolling packageIndex shared by every sender tags each packet and
 * keys pending setting callbacks.
 */
package app.scale;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICBFAType;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICConfigWifiMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceFunction;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICMeasureStep;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICScaleMeasureMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICScaleUIItem;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICSendDataType;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICWeightUnit;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import ble.SimpleRecord;
import core.BaseDevice;
import device.DeviceMeasureEvent;
import info.DeviceInfo3;
import info.UserInfo;
import model.ExtraData;
import model.SoundSetting;
import model.WeightRecord;
import model.WifiInfo;
import util.BitmapEncoder;
import util.BodyCalculator;
import util.ByteUtils;
import util.Checksum;
import util.CountdownTimer;
import util.Logger;
import util.NickNameCodec;

/**
 * The rest of the scale protocol runs on service FFB0. FFB1 and FFB5 take queued command writes,
 * FFB2 and FFB3 carry notifications, and FFB4 takes file frames. The inherited calls used here
 * include writeData, setNotify, the discovery calls, postUploadEvent and postSettingResult.
 */
public class ScaleBleDevice extends BaseDevice {
    /**
     * Certificate path kept from the HTTPS certificate request until the cmd 160 reply to the
     * certificate-info packet triggers sendHttpsCertificate with it.
     */
    public String certFilePath;
    /**
     * Package index of the pending certificate-info packet, or -1 when none. A cmd 160 reply whose
     * reply_package_index equals it resets it to -1 and, on state 0, sends the certificate file.
     */
    public int certRetryIndex;
    public WeightRecord bodyRecord;
    public boolean autoUpdateEnabled;
    /**
     * Setting id of a pending cancel, or 0 when none. A non-zero value lets flushWriteQueue write
     * past a file transfer whose header is already out, so the cancel header can reach the scale.
     */
    public int cancelIndex;
    /**
     * Set when FFB3 notifications come up and cleared in disconnect. While it is false, setting
     * events fail, and write results and user-list changes are ignored.
     */
    public boolean connected;
    /**
     * Guards the Connected upload event so repeated device-info packets do not post it again while
     * the flag stays set.
     */
    public boolean connectedNotified;
    /**
     * Lets the device-info upload event be posted once; it is cleared when that event goes out.
     */
    public boolean deviceInfoPending;
    /**
     * Starts true and is cleared when service 180A is found. The device-info upload event is
     * posted only after that.
     */
    public boolean firstConnect;
    public boolean fundOpenImp;
    /**
     * Frames of the current batch still waiting for FFB4. sendNextFrame removes the head, and each
     * FFB4 write result triggers the next one.
     */
    public List frameQueue;
    /**
     * frame_index for the next frame written. sendNextBatch resets it to 0, so numbering restarts
     * with every batch.
     */
    public int frameIndex;
    public boolean uploadBodyfatSupported;
    public boolean wifiSupported;
    /**
     * -1 until device info reports protocol_ver2. For deviceType 40 it then chooses between the
     * two user-setting and user-list command variants.
     */
    public int protocolVer2 = -1;
    /**
     * Last live state (other than 1) that was notified, so each start step is sent once per state
     * change. It is set to 0 after a final measurement.
     */
    public int lastMeasureState;
    /**
     * Set true after a final measurement is notified. The next live weight packet then discards
     * bodyRecord so a new measurement starts from a fresh record.
     */
    public boolean measuring;
    /**
     * time of the last history record handled. A history packet with the same time is acknowledged
     * but not uploaded again.
     */
    public int lastMeasureTime;
    public boolean notifyEnabled;
    /**
     * Rolling packet counter shared by every sender. A sender puts the current value in its
     * packet, then increments it, wrapping from 255 back to 0, so values stay in 0..255.
     */
    public int packageIndex;
    /**
     * Encodes every outgoing packet and reassembles and decodes all FFB0 notifications.
     * protocolSecondary does the same for FFB3 data, and its result takes precedence for that
     * characteristic.
     */
    public ICBleProtocol protocol;
    public ICBleProtocol protocolSecondary;
    public DeviceInfo3 scaleInfo;
    /**
     * Position in userRecords of the next device-information characteristic to read. It is
     * incremented right after each read request.
     */
    public int sendIndex;
    /**
     * Maps string keys to setting request ids awaiting a scale reply. "EVE_ID:" keys hold either a
     * package index (unit change, command 7) or a setting id (file send, cancel). "EVENT_ID:" keys
     * name the Wi-Fi scan and certificate requests.
     */
    public HashMap pendingCallbacks;
    public FileTransfer pendingTransfer;
    /**
     * UUIDs of the characteristics found in service 180A, read one at a time in list order.
     */
    public ArrayList<String> userRecords;
    /**
     * Starts true and selects which branch of flushWriteQueue performs writes. It is cleared by
     * the FFB1 property check in onCharacteristicsDiscovered.
     */
    public boolean writeWithoutResponse;
    public ICConstant$ICWeightUnit weightUnit;
    /**
     * True while one queued packet awaits its write result. flushWriteQueueAfter clears it, and
     * startFileSend checks it before sending a file header immediately.
     */
    public boolean writeBusy;
    /**
     * Pending writes for FFB5. settingWriteIndex is the index of the next packet inside the head
     * entry.
     */
    public ArrayList settingWriteQueue;
    public Integer settingWriteIndex;
    /**
     * Pending writes for FFB1. wifiWriteIndex is the index of the next packet inside the head
     * entry; this queue is served before the FFB5 queue.
     */
    public ArrayList wifiWriteQueue;
    public Integer wifiWriteIndex;
    /**
     * True when FFB0 exposes FFB5. User settings and user lists are then queued for FFB5 instead
     * of FFB1.
     */
    public boolean useSecondaryChannel;
    /**
     * Copied into each final measurement record as totalWeight.
     */
    public double weightTotal;
    /**
     * Set from the device-info function list. When true, nicknames are cut to 12 bytes before
     * sending, and for deviceType 44 the command variant changes together with
     * nickNameImgSupported.
     */
    public boolean nickNameSupported;
    public boolean nickNameImgSupported;
    /**
     * Runs from FFB3 notification setup until the device-info packet cancels it. If it expires
     * first, the connection fails.
     */
    public CountdownTimer timeoutTimer;
    /**
     * Extra map passed to every decodeData call. It is replaced by the decoded device-info map
     * itself, which then also receives support_upload_bodyfat.
     */
    public Map extraParams;
    /**
     * Package index of the last final measurement applied to an already stabilized record, used to
     * drop a repeated packet. Live weight packets reset it to -1.
     */
    public int lastHistoryIndex;

    /**
     * State of one file send. It holds the payload and its checksums for the header, then the
     * frame list and batch cursor once the scale replies with its frame limits.
     */
    public class FileTransfer {
        /**
         * 1 for nickname data and 2 for a power-on image, as set in onSettingEvent. It is sent as
         * the fileType of the header.
         */
        public int fileDataType;
        public byte[] frameData;
        /**
         * checksum() of frameData, computed in startFileSend.
         */
        public int dataChecksum;
        public int nickNameChecksum;
        /**
         * Index in frames of the first frame of the next batch. It advances by lastFrameCount per
         * batch and is moved back by the same amount to resend a rejected batch.
         */
        public int frameCursor;
        /**
         * Setting id whose "EVE_ID:" callback is answered when the scale reports the transfer
         * finished.
         */
        public int replyIndex;
        /**
         * Limit reported by the scale; each frame carries at most maxFrameLength - 1 payload
         * bytes.
         */
        public int maxFrameLength;
        /**
         * The totalFrame value reported by the scale, used by sendNextBatch as the number of
         * frames per batch.
         */
        public int totalFrames;
        /**
         * Set once the header has been queued. While it is set and no cancel is pending,
         * flushWriteQueue writes nothing.
         */
        public boolean sent;
        public List frames;
        public int userId;
        /**
         * Number of frames in the last batch, subtracted from frameCursor when the scale asks for
         * that batch again.
         */
        public int lastFrameCount;
    }

    /**
     * Adds the bytes as unsigned values and keeps the low 16 bits. For example {0x01, 0xFF} gives
     * 1 + 255 = 256; an empty array gives 0, and sums above 65535 wrap around.
     */
    private int checksum(byte[] data) {
        int cs = 0;
        for (int b : data) {
            cs += b & 0xff;
        }
        return cs & 65535;
    }

    /**
     * Returns 0 for a null or empty name; otherwise passes the name's default-charset bytes to
     * Checksum.compute. Callers pass the full name even when the nickname they transmit is
     * truncated.
     */
    public final int nickNameChecksum(String nickName) {
        if (nickName == null || nickName.length() == 0)
            return 0;
        byte[] bytes = nickName.getBytes();
        return Checksum.compute(bytes);
    }

    /**
     * Sends the list of UI items to show as a cmd 182 packet on FFB1. It shares cmd 182 with
     * sendHeightUnit, which sends type 1 instead.
     */
    public final void sendUiItems(List items) {
        HashMap paramDict = new HashMap();
        paramDict.put("device_type", deviceType());
        // Only when deviceData.sex is 12 does the map carry type 0.
        if (this.deviceData.sex == 12) {
            paramDict.put("type", 0);
        }
        paramDict.put("items", items);
        paramDict.put("package_index", this.packageIndex);
        paramDict.put("unit", this.context.settings.weightUnit.getValue());
        // Consumes one package index; for example 255 becomes 0 for the next sender.
        this.packageIndex++;
        if (this.packageIndex > 255) {
            this.packageIndex = 0;
        }

        int cmd = 182;
        List pList = this.protocol.encodeData(paramDict, cmd);
        // Nothing is queued when the encoder yields no packets.
        if (pList != null && pList.size() > 0) {
            enqueueWriteList(pList, "0000FFB1-0000-1000-8000-00805F9B34FB");
        }
    }

    /**
     * Wraps an arbitrary command number and parameter in a cmd 189 packet on FFB1. It returns the
     * package index placed in the packet, so a caller can match the scale's cmd 160 reply against
     * it.
     */
    public final int sendCommand(int command, Object param) {
        int packageIndex = this.packageIndex;
        HashMap paramDict = new HashMap();
        paramDict.put("device_type", deviceType());
        paramDict.put("cmd", command);
        // Commands 10 and 11 also carry len 1.
        if (command == 10) {
            paramDict.put("len", 1);
        }
        if (command == 11) {
            paramDict.put("len", 1);
        }
        // A null parameter is sent as an empty string.
        if (param == null) {
            paramDict.put("param", "");
        } else {
            paramDict.put("param", param);
        }
        paramDict.put("package_index", packageIndex);
        paramDict.put("unit", this.context.settings.weightUnit.getValue());
        this.packageIndex++;
        if (this.packageIndex > 255) {
            this.packageIndex = 0;
        }
        int cmd = 189;
        List pList = this.protocol.encodeData(paramDict, cmd);
        enqueueWriteList(pList, "0000FFB1-0000-1000-8000-00805F9B34FB");
        return packageIndex;
    }

    /**
     * Resets all connection state before start(), so a reused instance begins with empty queues,
     * no transfer, packageIndex 0, no measurement in progress and a new DeviceInfo3.
     */
    @Override
    public void initialize() {
        ICConstant$ICWeightUnit unit;
        this.certRetryIndex = -1;
        this.certFilePath = "";
        this.nickNameSupported = false;
        this.nickNameImgSupported = false;
        this.cancelIndex = 0;
        this.wifiSupported = false;
        this.protocolVer2 = -1;
        this.notifyEnabled = false;
        this.lastMeasureTime = -1;
        this.lastHistoryIndex = -1;
        this.connected = false;
        this.autoUpdateEnabled = false;
        this.measuring = false;
        this.connectedNotified = false;
        this.uploadBodyfatSupported = false;
        this.fundOpenImp = false;
        this.weightTotal = 0;
        this.writeWithoutResponse = true;
        this.firstConnect = true;
        this.deviceInfoPending = true;
        this.writeBusy = false;
        this.wifiWriteQueue = new ArrayList();
        this.wifiWriteIndex = 0;
        this.settingWriteQueue = new ArrayList();
        this.settingWriteIndex = 0;
        this.packageIndex = 0;
        this.lastMeasureState = -1;
        this.frameQueue = new ArrayList();
        this.frameIndex = 0;
        this.useSecondaryChannel = false;
        this.weightUnit = this.context.settings.weightUnit;
        this.pendingCallbacks = new HashMap();
        this.userRecords = new ArrayList();
        this.sendIndex = 0;

        this.scaleInfo = new DeviceInfo3();
        this.scaleInfo.initialized = true;
        // For deviceData.sex 12, automatic setting sync is switched off and the user context is
        // replaced by a blank UserInfo that keeps only the weight unit, with an empty user list.
        if (this.context.deviceData.sex == 12) {
            this.noAutoUpdate = true;
            // keep only the weight unit and start from an empty user
            unit = this.context.settings.weightUnit;
            this.context.settings = new UserInfo();
            this.context.settings.weightUnit = unit;
            this.context.userList = new ArrayList();
        }
        this.ready = false;
        // deviceData.sex 12 uses the V2 general weight protocol for both decoders; every other
        // value uses the general one.
        if (this.context.deviceData.sex == 12) {
            this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerWeightGeneralV2);
            this.protocolSecondary = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerWeightGeneralV2);
        } else {
            this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerWeightGeneral);
            this.protocolSecondary = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerWeightGeneral);
        }
        // start() runs last, after every field above has its initial value.
        start();
    }

    @Override
    public void onBleStateChanged(ICConstant$ICBleState state) {
        cleanup();
    }

    @Override
    public void onConnectStateChanged(ICConstant$ICDeviceConnectState state, Exception err) {
        // On connect, service discovery begins. Any other state clears the measuring flag, cleans
        // up and posts a disconnected upload event.
        if (state == ICConstant$ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            this.measuring = false;
            cleanup();
            postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    /**
     * Wraps a list of encoded packets in a type 0 PendingWrite bound to the given characteristic
     * and hands it to enqueueWrite.
     */
    public final void enqueueWriteList(List list, String characteristic) {
        BaseDevice.PendingWrite pw = new BaseDevice.PendingWrite();
        pw.type = 0;
        pw.packets = list;
        pw.characteristic = characteristic;
        enqueueWrite(pw);
    }

    /**
     * A null entry or one without packets is logged and dropped, as is any characteristic other
     * than FFB1 or FFB5.
     */
    public final void enqueueWrite(BaseDevice.PendingWrite pw) {
        if (pw == null || pw.packets.size() == 0) {
            Logger.warn(LogTag.tag, "write data is empty");
            return;
        }
        // Emptiness is sampled before the add. A queue that was idle gets its packet index reset,
        // and the flush flag is true when either queue was empty. If both queues already held
        // entries, flushWriteQueue gets false and the chain in progress keeps advancing from write
        // results.
        boolean wifiEmpty = wifiWriteQueue.size() == 0;
        boolean settingEmpty = settingWriteQueue.size() == 0;
        if ("0000FFB1-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(pw.characteristic)) {
            this.wifiWriteQueue.add(pw);
        } else if ("0000FFB5-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(pw.characteristic)) {
            this.settingWriteQueue.add(pw);
        } else {
            Logger.warn(LogTag.tag, "write data is not right character");
            return;
        }
        if (wifiEmpty) {
            wifiWriteIndex = 0;
        }
        if (settingEmpty) {
            settingWriteIndex = 0;
        }
        flushWriteQueue(wifiEmpty || settingEmpty);
    }

    /**
     * Writes the next packet of the first non-empty queue, FFB1 before FFB5. When both queues are
     * empty it sends any waiting file header instead. The parameter gates the first write branch,
     * so nothing starts unless the caller asks.
     */
    public final void flushWriteQueue(boolean notifyEnabled) {
        // writes wait while a file transfer header is in flight, unless a cancel is pending
        if (pendingTransfer != null && pendingTransfer.sent && this.cancelIndex == 0) {
            return;
        }
        List allQueues = new ArrayList();
        allQueues.add(this.wifiWriteQueue);
        allQueues.add(this.settingWriteQueue);
        List allIndexs = new ArrayList();
        allIndexs.add(wifiWriteIndex);
        allIndexs.add(settingWriteIndex);
        ArrayList queue = null;
        Integer index = null;
        // Picks the first queue with entries and its matching index. For example, with FFB1 empty
        // and FFB5 holding one entry, the FFB5 queue and settingWriteIndex are chosen.
        for (int i = 0; i < allQueues.size(); i++) {
            ArrayList list = (ArrayList) allQueues.get(i);
            if (list.size() > 0) {
                queue = list;
                index = (Integer) allIndexs.get(i);
            }
            if (queue != null) break;
        }

        // With nothing queued, this is where a transfer created while a write was busy gets its
        // header sent.
        if (queue == null || index == null) {
            sendPendingFrame();
            return;
        }
        boolean isWriteNoResponse = this.writeWithoutResponse;
        // writeBusy keeps a single packet in flight. The packet at the head entry's current index
        // goes to that entry's own characteristic, and the result returns through onWriteResult to
        // flushWriteQueueAfter.
        if (isWriteNoResponse && !this.writeBusy && notifyEnabled) {
            BaseDevice.PendingWrite pw = (BaseDevice.PendingWrite) queue.get(0);
            List list2 = pw.packets;
            this.writeBusy = true;
            writeData((byte[]) list2.get(index.intValue()), "0000FFB0-0000-1000-8000-00805F9B34FB", pw.characteristic, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            return;
        }
        // When writeWithoutResponse is false, the head entry's first packet is written to FFB1 and
        // writeBusy is not set.
        if (!isWriteNoResponse) {
            BaseDevice.PendingWrite pw = (BaseDevice.PendingWrite) queue.get(0);
            writeData((byte[]) pw.packets.get(0), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Advances the queue of the characteristic whose write completed. Example: a head entry has 3
     * packets and index 2 succeeds. nextIndex 3 reaches the size, so the entry is removed and the
     * index returns to 0 before the next flush.
     */
    public final void flushWriteQueueAfter(boolean success, String chr) {
        ArrayList queue;
        Integer index;
        if ("0000FFB1-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(chr)) {
            queue = this.wifiWriteQueue;
            index = this.wifiWriteIndex;
        } else if ("0000FFB5-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(chr)) {
            queue = this.settingWriteQueue;
            index = this.settingWriteIndex;
        } else {
            queue = null;
            index = null;
        }
        // A result for any other characteristic changes nothing.
        if (queue == null) return;
        if (!success) {
            // retry the same packet
            this.writeBusy = false;
            BaseDevice.PendingWrite pw = (BaseDevice.PendingWrite) queue.get(0);
            writeData((byte[]) pw.packets.get(index.intValue()), "0000FFB0-0000-1000-8000-00805F9B34FB", pw.characteristic, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            this.writeBusy = true;
            return;
        }
        // On success the next packet of the same entry is selected.
        Integer nextIndex = index + 1;

        this.writeBusy = false;
        BaseDevice.PendingWrite pw = (BaseDevice.PendingWrite) queue.get(0);
        if (nextIndex.intValue() >= pw.packets.size()) {
            nextIndex = 0;
            queue.remove(0);
        }
        // The new index is written back to the matching field, because the local Integer is only a
        // copy of it.
        if ("0000FFB1-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(chr)) {
            this.wifiWriteIndex = nextIndex;
        } else if ("0000FFB5-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(chr)) {
            this.settingWriteIndex = nextIndex;
        }
        // Passes true so the next packet, or a waiting file header, goes out at once.
        flushWriteQueue(true);

    }

    /**
     * Pushes the current user setting, then the user list when the scale reports user-info support
     * and the list is non-empty. It runs when FFB2 notifications come up and again after device
     * info. Before notifications are enabled it only logs, and when noAutoUpdate is set it sends
     * nothing.
     */
    public final void syncSettings() {
        if (this.notifyEnabled) {
            if (this.noAutoUpdate) {
                Logger.info(LogTag.tag, "no auto update");
                return;
            }
            sendUserSetting(this.context.settings.weightUnit, this.context.settings.lang);
            if (this.scaleInfo.isSupportUserInfo) {
                List userList = this.userList;
                if (userList != null && userList.size() > 0) {
                    sendUserList();
                    return;
                }
                return;
            }
            return;
        }
        Logger.info(LogTag.tag, "wait notify enable");
    }

    @Override
    public void release() {
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
        super.release();
    }

    @Override
    public void onMtuChanged(Integer mtu, Exception err) {
        super.onMtuChanged(mtu, err);
        this.protocol.mtu = mtu;
        this.protocolSecondary.mtu = mtu;
        discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public void onNotifyStateChanged(String serviceId, SimpleRecord characteristic, Exception err) {
        Logger.info(LogTag.tag, "upload notification state characteristic:%s", characteristic.label);
        if (err != null) {
            failConnect();
            return;
        }

        if (serviceId.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            if (characteristic.label.equalsIgnoreCase("0000FFB3-0000-1000-8000-00805F9B34FB")) {

                // give up if the device info does not arrive in time
                this.timeoutTimer = CountdownTimer.start(3000, new CountdownTimer.TimerCallback() {
                    @Override
                    public void onTimeout() {
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                        }
                        failConnect();
                    }
                });
                // connected is set before device info arrives, so setting events are accepted from
                // this point.
                this.connected = true;
                setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
            } else if (characteristic.label.equalsIgnoreCase("0000FFB2-0000-1000-8000-00805F9B34FB")) {
                Logger.info(LogTag.tag, "notify enabled");
                this.notifyEnabled = true;
                syncSettings();
            }
        }
    }

    @Override
    public void onServicesDiscovered(List expectdUUIDs, Exception err) {

        if (err != null) {
            failConnect();
            return;
        }
        if (expectdUUIDs.contains("0000180A-0000-1000-8000-00805F9B34FB") || expectdUUIDs.contains("0000180A-0000-1000-8000-00805F9B34FB".toLowerCase())) {
            this.firstConnect = false;
            discoverCharacteristics("0000180A-0000-1000-8000-00805F9B34FB");
        } else {
            if (this.deviceData.sex == 12) {
                requestMtu(512);
            } else {
                discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
            }
        }
    }

    @Override
    public void onCharacteristicsDiscovered(String serviceId, List characteristics, Exception err) {
        Iterator iterator;

        if (err != null) {
            failConnect();
            return;
        }

        if (serviceId.equalsIgnoreCase("0000180A-0000-1000-8000-00805F9B34FB")) {
            this.sendIndex = 0;
            this.userRecords.clear();
            iterator = characteristics.iterator();

            while (iterator.hasNext()) {
                SimpleRecord record = (SimpleRecord) iterator.next();
                this.userRecords.add(record.label);
            }

            // Reads the first 180A characteristic; sendIndex becomes 1, so onDataReceived knows
            // one read is already requested.
            readCharacteristic("0000180A-0000-1000-8000-00805F9B34FB", (String) this.userRecords.get(this.sendIndex));
            ++this.sendIndex;
        } else if (serviceId.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            iterator = characteristics.iterator();

            while (iterator.hasNext()) {
                SimpleRecord record = (SimpleRecord) iterator.next();
                if (record.label.equalsIgnoreCase("0000FFB1-0000-1000-8000-00805F9B34FB")) {
                    // Clears writeWithoutResponse when the FFB1 property bits, masked with the
                    // write-without-response property value, equal 1. This switches
                    // flushWriteQueue to its other branch.
                    if ((record.code & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                        this.writeWithoutResponse = false;
                    }
                }
                if (record.label.equalsIgnoreCase("0000FFB5-0000-1000-8000-00805F9B34FB")) {
                    // An FFB5 characteristic moves user settings and user lists onto their own
                    // queue.
                    this.useSecondaryChannel = true;
                }
            }
            setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB3-0000-1000-8000-00805F9B34FB");
        }
    }

    @Override
    public void onSettingEvent(Integer i, ICSettingPublishEvent.ICSettingPublishCode code, Object obj) {
        if (!this.connected) {
            this.context.postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }

        // Broadcast-only devices accept no settings.
        if (this.context.deviceData.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.context.postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }

        // The unit is stored in the context and locally before sending. The returned package index
        // keys the callback, so the cmd 160 reply with a matching reply_package_index reports
        // success or failure.
        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            ICConstant$ICWeightUnit unit = (ICConstant$ICWeightUnit) obj;
            this.context.settings.weightUnit = unit;
            this.weightUnit = unit;

            int unitKey = sendUserSetting(unit, this.settings.lang);

            String key = "EVE_ID:" + unitKey;
            this.pendingCallbacks.put(key, i);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleConfigWifi) {
            // Wi-Fi setup is accepted only for deviceData.sex 11 or 12.
            if (this.context.deviceData.sex != 11 && this.context.deviceData.sex != 12) {
                this.context.postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }

            String ssid;
            String password;
            ICConstant$ICConfigWifiMode mode;
            int method;
            HashMap dict = (HashMap) obj;
            ssid = dict.get("ssid").toString();
            password = dict.get("password").toString();
            method = (int) dict.get("method");
            mode = (ICConstant$ICConfigWifiMode) dict.get("mode");

            // sendWifiConfig runs before the support check: the default mode is sent in either
            // case, and scan modes only go out when wifiSupported is true.
            sendWifiConfig(ssid, password, method, mode);
            // Scan modes without Wi-Fi support fail as unsupported. Start and stop scans wait for
            // cmd 166 data_type 3 or 4. Any other mode succeeds at once.
            if (!this.wifiSupported && (mode == ICConstant$ICConfigWifiMode.ICConfigWifiModeStartScan || mode == ICConstant$ICConfigWifiMode.ICConfigWifiModeStopScan)) {
                this.context.postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            } else if (mode == ICConstant$ICConfigWifiMode.ICConfigWifiModeStartScan) {
                this.pendingCallbacks.put("EVENT_ID:START_WIFI", i);
            } else if (mode == ICConstant$ICConfigWifiMode.ICConfigWifiModeStopScan) {
                this.pendingCallbacks.put("EVENT_ID:STOP_WIFI", i);
            } else {
                this.context.postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            }
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleServerUrl) {
            // The server URL result is posted as success as soon as the packet is queued.
            HashMap dict = (HashMap) obj;
            String server = dict.get("server").toString();
            this.sendServerUrl(server);
            this.context.postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleSoundSetting) {
            SoundSetting soundSetting = (SoundSetting) obj;
            sendSoundSettings(soundSetting);
            this.context.postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUIItem) {
            HashMap dict = (HashMap) obj;
            List items = (List) dict.get("items");
            sendUiItems(items);
            this.context.postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);

        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSendHttpsCertificateData) {
            Map dict = (Map) obj;
            String cerFilePath;
            int cerVersion;
            cerVersion = (Integer) dict.get("cerVersion");
            cerFilePath = dict.get("cerFilePath").toString();
            // Requires the HTTPS certificate function in the device-info function list and an
            // existing file. Both the pending callback and the certificate path are kept for the
            // two-step exchange that handlePacketData completes.
            if (this.scaleInfo.getFunctions() == null || !this.scaleInfo.getFunctions().contains(ICConstant$ICDeviceFunction.ICDeviceFunctionSupportHttpsCertificate)) {
                this.context.postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            File file = new File(cerFilePath);
            if (!file.exists()) {
                this.context.postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeInvalidParameter);
                return;
            }
            this.pendingCallbacks.put("EVENT_ID:SEND_HTTPS_CERTIFICATE", i);
            this.certFilePath = cerFilePath;
            // The package index of the certificate-info packet is stored so the matching cmd 160
            // reply can be recognised.
            this.certRetryIndex = sendCertificateInfo(cerVersion, cerFilePath);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSendData) {
            // Only one file transfer can run at a time; a request made while pendingTransfer
            // exists gets WaitLastTaskOver.
            Map dict = (Map) obj;
            ICConstant$ICSendDataType type = (ICConstant$ICSendDataType) dict.get("type");
            int userId = (int) dict.get("userId");
            if (this.currentTransfer() != null) {
                this.context.postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeWaitLastTaskOver);
                return;
            }
            // Keyed by the setting id itself. cmd 173 later rebuilds the same key from
            // transfer.replyIndex, which is set to i.
            String key = "EVE_ID:" + i;
            if (type == ICConstant$ICSendDataType.ICSendDataTypeNickName) {
                byte[] data = null;
                Object o = dict.get("obj");
                int cs = 0;
                // A UserInfo nickname is rendered and packed by NickNameCodec with the fixed
                // arguments shown. Its checksum comes from the text, not from the packed bytes.
                if (o instanceof UserInfo) {
                    UserInfo user = (UserInfo) o;
                    String nickName = user.nickName;
                    byte[] nbs = NickNameCodec.render(nickName, 36, 48, 248);
                    data = NickNameCodec.pack(nbs);

                    cs = nickNameChecksum(user.nickName);
                } else if (o instanceof byte[]) {
                    data = (byte[]) o;
                    cs = checksum(data);
                } else {
                    this.context.postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    return;
                }
                this.pendingCallbacks.put(key, i);
                this.startFileSend(data, 1, i, userId, cs);
            } else if (type == ICConstant$ICSendDataType.ICSendDataTypePowerOnImg) {
                byte[] data = null;
                Object o = dict.get("obj");
                // A string is treated as an image path: the file is decoded to a Bitmap and
                // encoded by BitmapEncoder. A load or encode failure, or any exception, reports
                // Failed.
                if (o instanceof String) {
                    String img = (String) o;
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(img);
                        BitmapEncoder encoder = new BitmapEncoder();
                        if (!encoder.load(bitmap)) {
                            this.context.postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                            return;
                        }
                        byte[] bmpData = encoder.encode(1, false);
                        if (bmpData == null) {
                            this.context.postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                            return;
                        }
                        data = bmpData;
                        this.pendingCallbacks.put(key, i);
                        this.startFileSend(data, 2, i, userId, 0);
                    } catch (Exception e) {
                        Logger.error(LogTag.tag, "convert bmp error " + e.getMessage());
                        this.context.postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    }
                } else if (o instanceof byte[]) {
                    data = (byte[]) o;
                    this.pendingCallbacks.put(key, i);
                    this.startFileSend(data, 2, i, userId, 0);
                } else {
                    this.context.postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    return;
                }
            } else {
                this.context.postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            }
            // One more package index is consumed after the request, wrapping from 255 to 0.
            this.packageIndex++;
            if (this.packageIndex > 255) {
                this.packageIndex = 0;
            }
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeCancelSendData) {
            // cancelIndex must be set before the fileType 255 header is queued. flushWriteQueue
            // holds every queued write while a sent transfer exists and cancelIndex is 0.
            if (this.currentTransfer() == null) {
                postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                return;
            }
            this.cancelIndex = i;
            sendFileHeader(255, 0, 0, 0, 0, 0, 0);
            String key = "EVE_ID:" + i;
            // The cancel is answered by the cmd 173 reply with fileType 255, which rebuilds this
            // key from cancelIndex.
            this.pendingCallbacks.put(key, i);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeCommand) {
            int cmd;
            Object param;
            int index;
            Map dict = (Map) obj;
            cmd = (int) dict.get("cmd");
            param = dict.get("param");
            // Command 160 is refused unless the device reports the wake-up function.
            if (cmd == 160) {
                if (this.scaleInfo.getFunctions() == null || !this.scaleInfo.getFunctions().contains(ICConstant$ICDeviceFunction.ICDeviceFunctionSupportWakeUp)) {
                    this.context.postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                    return;
                }
            }
            index = sendCommand(cmd, param);
            // Only command 7 waits for the scale's cmd 160 acknowledgement, matched by package
            // index; every other command reports success once queued.
            if (cmd == 7) {
                String key = "EVE_ID:" + index;
                this.pendingCallbacks.put(key, i);
            } else {
                postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            }
        } else {
            this.context.postSettingResult(i, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    @Override
    public void onWriteResult(String serviceId, SimpleRecord characteristic, Exception err) {
        if (!this.connected) {
            return;
        }
        if (characteristic.label.equalsIgnoreCase("0000FFB4-0000-1000-8000-00805F9B34FB")) {
            sendNextFrame();
        } else {
            boolean success = err == null;
            flushWriteQueueAfter(success, characteristic.label);
        }
    }

    @Override
    public void onDataReceived(byte[] data, String serviceId, SimpleRecord characteristic, Exception err) {
        ICBleProtocolPacketData packet;
        if (err != null) {
            Logger.info(LogTag.tag, "upload data error," + err.getMessage());
            failConnect();
            return;
        }

        // Standard 180A characteristics fill the scaleInfo text fields. After each read the next
        // is requested until sendIndex equals the list size; then the flow moves on to the MTU
        // request or FFB0 discovery. For example, 7 characteristics take 7 rounds, with sendIndex
        // running 1..7.
        if (serviceId.equalsIgnoreCase("0000180A-0000-1000-8000-00805F9B34FB")) {
            if (characteristic.label.equalsIgnoreCase("00002A23-0000-1000-8000-00805F9B34FB")) {
                this.scaleInfo.macAddr = LogTag.tag;
            } else if (characteristic.label.equalsIgnoreCase("00002A24-0000-1000-8000-00805F9B34FB")) {
                this.scaleInfo.model = ByteUtils.toText(data);
            } else if (characteristic.label.equalsIgnoreCase("00002A25-0000-1000-8000-00805F9B34FB")) {
                this.scaleInfo.serialNumber = ByteUtils.toText(data);
            } else if (characteristic.label.equalsIgnoreCase("00002A26-0000-1000-8000-00805F9B34FB")) {
                this.scaleInfo.firmwareVer = ByteUtils.toText(data);
            } else if (characteristic.label.equalsIgnoreCase("00002A27-0000-1000-8000-00805F9B34FB")) {
                this.scaleInfo.hardwareVer = ByteUtils.toText(data);
            } else if (characteristic.label.equalsIgnoreCase("00002A28-0000-1000-8000-00805F9B34FB")) {
                this.scaleInfo.softwareVer = ByteUtils.toText(data);
            } else if (characteristic.label.equalsIgnoreCase("00002A29-0000-1000-8000-00805F9B34FB")) {
                this.scaleInfo.manufactureName = ByteUtils.toText(data);
            }
            if (this.sendIndex == this.userRecords.size()) {
                if (this.deviceData.sex == 12) {
                    requestMtu(512);
                } else {
                    discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
                }

            } else {
                readCharacteristic("0000180A-0000-1000-8000-00805F9B34FB", (String) this.userRecords.get(this.sendIndex));
                ++this.sendIndex;
            }
        } else if (serviceId.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            // Every FFB0 chunk goes to protocol, and FFB3 chunks also go to protocolSecondary, so
            // both reassemblers see FFB3 data. A complete secondary packet is handled in
            // preference to a complete primary one.
            ICBleProtocolPacketData packet1 = this.protocol.addData(data);
            packet = null;
            if (characteristic.label.equalsIgnoreCase("0000FFB3-0000-1000-8000-00805F9B34FB")) {
                packet = this.protocolSecondary.addData(data);
            }
            if (packet != null && packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
                handlePacketData(packet, characteristic.label);
            } else if (packet1 != null && packet1.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
                handlePacketData(packet1, characteristic.label);
            }
        }
    }

    @Override
    public void onUserListChanged(List users) {
        if (!this.connected) {
            return;
        }
        if (this.scaleInfo.isSupportUserInfo) {
            sendUserList();
        }
    }

    @Override
    public void onUserInfoChanged(UserInfo oldUser, UserInfo newUser) {
        super.onUserInfoChanged(oldUser, newUser);
        this.weightUnit = newUser.weightUnit;
        if (!this.connected) {
            return;
        }
        sendUserSetting(newUser.weightUnit, newUser.lang);
    }

    @Override
    public void disconnect() {
        if (this.deviceData.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.stopped = true;
            stopScan();
            cleanup();
            return;
        }

        this.connected = false;
        if (this.connectState == ICConstant$ICDeviceConnectState.ICDeviceConnectStateConnected) {
            setNotify(false, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            setNotify(false, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB3-0000-1000-8000-00805F9B34FB");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        super.disconnect();
    }

    public final FileTransfer currentTransfer() {
        return this.pendingTransfer;
    }

    // cuts the nickname so that its bytes fit into 12
    public final String truncateNickName(String nickName) {
        String chs = "";
        if (!TextUtils.isEmpty(nickName)) {
            String tmp;
            // Grows the prefix one character at a time and stops at the first whose
            // default-charset byte length exceeds 12. A 14-letter ASCII name keeps its first 12
            // letters; a name whose first character alone exceeds 12 bytes becomes "". Null or
            // empty names come back unchanged.
            for (int i = 1; i <= nickName.length() && (tmp = nickName.substring(0, i)).getBytes().length <= 12; i++) {
                chs = tmp;

            }
            nickName = chs;
        }
        return nickName;
    }

    /**
     * Queues a cmd 188 file header on FFB1. startIndex is sent under the fileDataType key, and the
     * call returns packageIndex after the increment, not the value in the packet. A fileType of
     * 255 with all-zero fields serves as the cancel request.
     */
    public final int sendFileHeader(int fileType, int startIndex, int sendFileSize, int fileSize, int fileChecksum, int userId, int nickNameChecksum) {
        int deviceType = deviceType();
        Map paramDict = new HashMap();
        paramDict.put("package_index", this.packageIndex);
        paramDict.put("unit", this.context.settings.weightUnit.getValue());
        paramDict.put("device_type", deviceType);
        paramDict.put("fileType", fileType);
        paramDict.put("fileDataType", startIndex);
        paramDict.put("fileSize", sendFileSize);
        paramDict.put("originFileSize", fileSize);
        paramDict.put("cs", fileChecksum);
        paramDict.put("userId", userId);
        paramDict.put("nickNameCS", nickNameChecksum);
        ++this.packageIndex;
        if (this.packageIndex > 255) {
            this.packageIndex = 0;
        }

        List pList = this.protocol.encodeData(paramDict, 188);
        if (pList != null && pList.size() > 0) {
            enqueueWriteList(pList, "0000FFB1-0000-1000-8000-00805F9B34FB");
        }
        return this.packageIndex;
    }

    /**
     * Sends the header for pendingTransfer once. fileType comes from fileDataType, and both size
     * fields carry the full payload length. sent is set only after the call, so the header's own
     * enqueue still passes the gate in flushWriteQueue.
     */
    private void sendPendingFrame() {
        FileTransfer transfer = this.currentTransfer();
        if (transfer == null || transfer.sent) return;
        this.sendFileHeader(transfer.fileDataType, 0, transfer.frameData.length, transfer.frameData.length, transfer.dataChecksum, transfer.userId, transfer.nickNameChecksum);
        transfer.sent = true;

    }

    /**
     * Copies the next batch of up to totalFrames frames into frameQueue and starts writing it.
     * Example: 10 frames with totalFrames 4 give batches 0-3, 4-7 and 8-9, with lastFrameCount 4,
     * 4, 2, and frameCursor ending at 10.
     */
    private void sendNextBatch() {
        FileTransfer transfer = this.currentTransfer();
        int end = transfer.frameCursor + transfer.totalFrames;
        if (end > transfer.frames.size()) {
            end = transfer.frames.size();
        }
        this.frameQueue.clear();
        int i = transfer.frameCursor;
        while (i < end) {
            byte[] fd = (byte[]) transfer.frames.get(i);
            this.frameQueue.add(fd);
            i++;
        }
        // Recording the batch size lets a resend request move frameCursor back by exactly this
        // batch.
        transfer.lastFrameCount = end - transfer.frameCursor;
        transfer.frameCursor += transfer.lastFrameCount;
        this.frameIndex = 0;
        sendNextFrame();
    }

    /**
     * Writes one frame from the head of frameQueue. The frame bytes become a hex string without
     * spaces and are encoded as cmd 65440 with the current frame_index; only the first encoded
     * packet is written. With an empty queue it does nothing, which ends the batch until the scale
     * replies.
     */
    private void sendNextFrame() {
        List list = this.frameQueue;
        if (list != null && list.size() != 0) {
            byte[] curFrame = (byte[]) this.frameQueue.get(0);
            this.frameQueue.remove(0);
            HashMap fMap = new HashMap();
            fMap.put("data", ByteUtils.toHex(curFrame).replace(" ", ""));
            fMap.put("frame_index", Integer.valueOf(this.frameIndex));
            this.frameIndex++;
            List frameList = this.protocol.encodeData(fMap, 65440);
            this.writeFrame((byte[]) frameList.get(0));
        }
    }

    /**
     * File frames go to FFB4 with the write-without-response type. Their completion comes back
     * through onWriteResult, which calls sendNextFrame.
     */
    public void writeFrame(byte[] data) {
        writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB4-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
    }

    /**
     * Replaces pendingTransfer with a new transfer for the payload. The header goes out now only
     * when no queued write is in flight; otherwise flushWriteQueue sends it once both queues are
     * empty.
     */
    public void startFileSend(byte[] data, int fileDataType, int replyIndex, int userId, int nickNameCS) {
        FileTransfer transfer = new FileTransfer();
        transfer.frameData = data;
        transfer.frameCursor = 0;
        transfer.replyIndex = replyIndex;
        transfer.fileDataType = fileDataType;
        transfer.userId = userId;
        transfer.nickNameChecksum = nickNameCS;
        transfer.dataChecksum = checksum(data);
        this.pendingTransfer = transfer;
        if (!this.writeBusy) {
            this.sendPendingFrame();
        }
    }

    /**
     * Encodes every known user into one packet and queues it on FFB5 when available, else FFB1. It
     * is called only with a user list present, since it iterates userList directly.
     */
    private void sendUserList() {
        List users = this.userList;
        ArrayList jDicts = new ArrayList();
        Iterator iterator = users.iterator();

        UserInfo user;
        HashMap map;
        while (iterator.hasNext()) {
            user = (UserInfo) iterator.next();
            String nickName = user.nickName;
            if (this.nickNameSupported) {
                // The transmitted nickname is cut to 12 bytes when the scale supports nicknames.
                // nickNameCS below is still computed from the full name.
                nickName = truncateNickName(nickName);
            }
            map = new HashMap();
            map.put("user_index", user.userIndex);
            map.put("userId", user.userId);
            map.put("height", user.height);
            map.put("weight", user.weight);
            map.put("nickname", nickName);
            map.put("nickName", nickName);
            map.put("peopleType", user.peopleType.ordinal());
            map.put("target_weight", user.targetWeight);
            map.put("start_weight", user.startWeight);
            map.put("nickNameCS", nickNameChecksum(user.nickName));
            map.put("headIndex", user.headIndex);
            map.put("headSeq", user.headSeq);
            // Sex is sent as 1 when the enum ordinal is 1, otherwise 0; the feature flags become 1
            // or 0 in the same way.
            map.put("sex", user.sex.ordinal() == 1 ? 1 : 0);
            map.put("age", user.age);
            map.put("fun_open_imp", user.enableImpedance ? 1 : 0);
            map.put("fun_open_banlance", user.enableBalance ? 1 : 0);
            map.put("fun_open_hr", user.enableHr ? 1 : 0);
            map.put("fun_open_gravity", user.enableGravity ? 1 : 0);
            map.put("fun_open_baby_mode", user.enableBabyMode ? 1 : 0);
            jDicts.add(map);
        }
        int deviceType = deviceType();
        map = new HashMap();
        map.put("users", jDicts);
        map.put("protocol_ver", 0);
        map.put("package_index", this.packageIndex);
        map.put("unit", this.context.settings.weightUnit.getValue());
        ++this.packageIndex;
        if (this.packageIndex > 255) {
            this.packageIndex = 0;
        }
        // Chooses the user-list command from deviceType(). For a connect-type device,
        // deviceData.sex 11 gives 11 | 32 = 43, sex 8 gives 40 and sex 12 gives 44; anything else
        // keeps 178.
        int cmd = 178;
        if (deviceType == 43) {
            cmd = 180;
        } else if (deviceType == 40) {
            // For deviceType 40, protocol_ver2 from device info decides once known; before that,
            // deviceData.checksum decides.
            if (this.protocolVer2 != -1) {
                cmd = this.protocolVer2 == 1 ? 187 : 178;
            } else {
                cmd = this.context.deviceData.checksum == 1 ? 187 : 178;
            }
        } else if (deviceType == 44) {
            cmd = 191;
            // deviceType 44 uses 193 when nicknames are supported without nickname images, else
            // 191.
            if (this.nickNameSupported && !this.nickNameImgSupported) {
                cmd = 193;
            }
        }
        List pList = this.protocol.encodeData(map, cmd);
        if (pList != null && pList.size() > 0) {
            if (this.useSecondaryChannel) {
                enqueueWriteList(pList, "0000FFB5-0000-1000-8000-00805F9B34FB");
            } else {
                enqueueWriteList(pList, "0000FFB1-0000-1000-8000-00805F9B34FB");
            }
        }
    }

    /**
     * Sends the active user's profile, clock and language as one packet, then the height unit. It
     * returns the package index placed in the packet, which onSettingEvent uses to match the
     * scale's cmd 160 acknowledgement.
     */
    public final int sendUserSetting(ICConstant$ICWeightUnit unit, int lang) {
        int timeZone;
        int cmd;
        int localOffsetInSeconds;
        // Current time in whole seconds since the epoch, truncated to int.
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        // getRawOffset excludes daylight saving, so a zone at UTC+8 always sends 28800 here,
        // whatever the season.
        localOffsetInSeconds = TimeZone.getDefault().getRawOffset() / 1000;
        HashMap jDict = new HashMap();

        int index = this.packageIndex;
        jDict.put("package_index", this.packageIndex);
        jDict.put("unit", unit.getValue());
        this.packageIndex++;
        if (this.packageIndex > 255) {
            this.packageIndex = 0;
        }

        String nickName = this.context.settings.nickName;
        if (this.nickNameSupported) {
            nickName = truncateNickName(nickName);
        }

        jDict.put("time", currentTime);
        jDict.put("utc_offset", localOffsetInSeconds);
        jDict.put("user_index", this.context.settings.userIndex);
        jDict.put("height", this.context.settings.height);
        jDict.put("weight", this.context.settings.weight);
        jDict.put("nickname", nickName);
        jDict.put("nickName", nickName);
        jDict.put("nickNameCS", nickNameChecksum(this.settings.nickName));
        jDict.put("headIndex", this.context.settings.headIndex);
        jDict.put("headSeq", this.context.settings.headSeq);
        jDict.put("peopleType", this.context.settings.peopleType.ordinal());
        jDict.put("target_weight", this.context.settings.targetWeight);
        jDict.put("start_weight", this.context.settings.startWeight);
        jDict.put("sex", this.context.settings.sex.ordinal() == 1 ? 1 : 0);
        jDict.put("age", this.context.settings.age);
        jDict.put("userId", this.context.settings.userId);
        jDict.put("fun_open_imp", this.context.settings.enableImpedance ? 1 : 0);
        jDict.put("fun_open_banlance", this.context.settings.enableBalance ? 1 : 0);
        jDict.put("fun_open_hr", this.context.settings.enableHr ? 1 : 0);
        jDict.put("fun_open_gravity", this.context.settings.enableGravity ? 1 : 0);
        jDict.put("fun_open_baby_mode", this.context.settings.enableBabyMode ? 1 : 0);
        jDict.put("lang", lang);
        timeZone = deviceType();
        // Same selection pattern as sendUserList, with the user-setting variants: 177 by default,
        // 184 for deviceType 43, 186 or 177 for 40, and 190 or 192 for 44.
        cmd = 177;
        if (timeZone == 43) {
            cmd = 184;
        } else if (timeZone == 40) {
            if (this.protocolVer2 != -1) {
                cmd = this.protocolVer2 == 1 ? 186 : 177;
            } else {
                cmd = this.context.deviceData.checksum == 1 ? 186 : 177;
            }
        } else if (timeZone == 44) {
            cmd = 190;
            if (this.nickNameSupported && !this.nickNameImgSupported) {
                cmd = 192;
            }
        }

        List pList = this.protocol.encodeData(jDict, cmd);
        if (pList != null && pList.size() > 0) {
            // A scale with FFB5 gets user settings on that queue, where they advance independently
            // of FFB1 traffic.
            if (this.useSecondaryChannel) {
                enqueueWriteList(pList, "0000FFB5-0000-1000-8000-00805F9B34FB");
            } else {
                enqueueWriteList(pList, "0000FFB1-0000-1000-8000-00805F9B34FB");
            }
        }
        // The height unit follows every user-setting send, queued on FFB1.
        sendHeightUnit();
        return index;
    }

    public final void sendHeightUnit() {
        List functions = this.scaleInfo.functions;
        // Sent only when the device-info function list includes height-unit support, as cmd 182
        // type 1 carrying the ruler unit value.
        if (functions != null && functions.contains(ICConstant$ICDeviceFunction.ICDeviceFunctionSupportHeightUnit)) {
            HashMap map = new HashMap();
            map.put("type", 1);
            map.put("unit_height", this.context.settings.rulerUnit.getValue());
            map.put("device_type", deviceType());
            map.put("package_index", this.packageIndex);
            map.put("unit", this.context.settings.weightUnit.getValue());

            this.packageIndex++;
            if (this.packageIndex > 255) {
                this.packageIndex = 0;
            }

            int cmd = 182;
            List pList = this.protocol.encodeData(map, cmd);
            if (pList != null && pList.size() > 0) {
                enqueueWriteList(pList, "0000FFB1-0000-1000-8000-00805F9B34FB");
            }
        }
    }

    /**
     * Builds the Wi-Fi configuration packet with the mode as its enum ordinal. A package index is
     * consumed before the mode check, even when nothing is sent.
     */
    private void sendWifiConfig(String ssid, String password, int method, ICConstant$ICConfigWifiMode mode) {
        int cmd;
        HashMap map = new HashMap();
        map.put("device_type", deviceType());
        map.put("ssid", ssid);
        map.put("password", password);
        map.put("method", method);
        map.put("mode", mode.ordinal());

        map.put("package_index", this.packageIndex);
        map.put("unit", this.context.settings.weightUnit.getValue());
        this.packageIndex++;
        if (this.packageIndex > 255) {
            this.packageIndex = 0;
        }
        // Scales with Wi-Fi support take cmd 185 for any mode. Others accept only the default
        // mode, as cmd 181, and other modes return without queuing.
        if (this.wifiSupported) {
            cmd = 185;
        } else {
            if (mode != ICConstant$ICConfigWifiMode.ICConfigWifiModeDefault) {
                return;
            }
            cmd = 181;
        }
        List pList = this.protocol.encodeData(map, cmd);
        if (pList != null && pList.size() > 0) {
            enqueueWriteList(pList, "0000FFB1-0000-1000-8000-00805F9B34FB");
        }

    }

    /**
     * For deviceType 43 the URL goes as cmd 183 with a package index and unit. Other types use cmd
     * 181 without either field and do not consume a package index.
     */
    private void sendServerUrl(String serverUrl) {
        int cmd;
        int deviceType = deviceType();
        HashMap map = new HashMap();
        map.put("device_type", deviceType);

        map.put("url", serverUrl);
        if (deviceType == 43) {
            map.put("package_index", this.packageIndex);
            map.put("unit", this.context.settings.weightUnit.getValue());
            this.packageIndex++;
            if (this.packageIndex > 255) {
                this.packageIndex = 0;
            }
            cmd = 183;
        } else {
            cmd = 181;
        }

        List pList = this.protocol.encodeData(map, cmd);
        if (pList != null && pList.size() > 0) {
            enqueueWriteList(pList, "0000FFB1-0000-1000-8000-00805F9B34FB");
        }
    }

    /**
     * Second step of the certificate exchange: queues cmd 209 with the file path. A null or
     * missing path returns without sending.
     */
    public final void sendHttpsCertificate(String filePath) {
        if (filePath == null || !new File(filePath).exists()) {
            return;
        }
        int index = this.packageIndex;
        HashMap map = new HashMap();
        map.put("device_type", deviceType());
        map.put("cer_filepath", filePath);
        map.put("package_index", index);
        map.put("unit", this.context.settings.weightUnit.getValue());
        packageIndex++;
        if (this.packageIndex > 255) {
            this.packageIndex = 0;
        }
        List pList = this.protocol.encodeData(map, 209);
        enqueueWriteList(pList, "0000FFB1-0000-1000-8000-00805F9B34FB");
    }

    /**
     * First step of the certificate exchange: queues cmd 208 with the certificate version and
     * path. It returns the package index placed in the packet, which the cmd 160 reply must echo
     * before the file is sent.
     */
    public final int sendCertificateInfo(int cerVer, String cerFilePath) {
        int index = this.packageIndex;
        HashMap map = new HashMap();
        map.put("device_type", deviceType());
        map.put("cer_ver", cerVer);
        map.put("cer_filepath", cerFilePath);
        map.put("package_index", index);
        map.put("unit", this.context.settings.weightUnit.getValue());
        packageIndex++;
        if (this.packageIndex > 255) {
            this.packageIndex = 0;
        }
        List pList = this.protocol.encodeData(map, 208);
        enqueueWriteList(pList, "0000FFB1-0000-1000-8000-00805F9B34FB");
        return index;
    }

    /**
     * Combines deviceData.sex with 32 for connect-type devices or 160 otherwise. For example, sex
     * 12 gives 12 | 32 = 44 when connected and 12 | 160 = 172 when broadcast.
     */
    private int deviceType() {
        int type;
        if (this.context.deviceData.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            type = 32;
        } else {
            type = 160;
        }
        return this.context.deviceData.sex | type;
    }

    /**
     * Decodes one complete packet into result maps and handles each by its cmd. Handlers may send
     * replies, resolve pendingCallbacks entries, update scaleInfo or bodyRecord, and post upload
     * or measure-step events. Error, imperfect and verify-error packets are only logged.
     */
    private void handlePacketData(ICBleProtocolPacketData packetData, String characteristic) {
        List userInfoList;
        if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            Logger.warn(LogTag.tag(), "packet data error");
            return;
        }
        if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            if (this.extraParams == null) {
                this.extraParams = new HashMap();
            }
            List decodedList = new ArrayList();

            // extraParams, which is the device-info map once that packet has arrived, is passed in
            // for the decoder to use.
            List dict = this.protocol.decodeData(packetData.data, 0, this.extraParams);

            if (dict != null && dict.size() > 0) {
                decodedList.addAll(dict);
            }
            // packets on FFB3 prefer the secondary decoder's result
            if (characteristic.equals("0000FFB3-0000-1000-8000-00805F9B34FB")) {
                dict = this.protocolSecondary.decodeData(packetData.data, 0, this.extraParams);
                if (dict != null && dict.size() > 0) {
                    decodedList.clear();
                    decodedList.addAll(dict);
                }
            }

            Iterator iterator = decodedList.iterator();

            // Several results can come from one packet. A return inside a handler ends the whole
            // method, so results after it are skipped.
            while (iterator.hasNext()) {
                Map result = (Map) iterator.next();
                Integer pkgIndex = (Integer) result.get("package_index");
                Integer unit = (Integer) result.get("unit");
                Integer cmd = (Integer) result.get("cmd");
                // Logs the whole decoded list on every iteration.
                Logger.info(LogTag.tag(), "decode data:%s", ByteUtils.toJson(decodedList));

                // A unit from the scale that differs from the current one replaces it and is
                // reported as upload data of type 1.
                ICConstant$ICWeightUnit decodedUnit = ICConstant$ICWeightUnit.valueOf(unit);
                if (decodedUnit != null && decodedUnit != this.weightUnit) {
                    this.weightUnit = decodedUnit;
                    HashMap obj = new HashMap();
                    obj.put("unit", unit);
                    obj.put("type", 1);
                    postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, obj);
                }

                // cmd 160 is the scale's acknowledgement. Its reply_package_index is first matched
                // against an "EVE_ID:" callback, which is removed and answered with success for
                // state 0 and failure otherwise; failing that, against the pending
                // certificate-info index.
                if (cmd == 160) {
                    this.measuring = false;
                    int state = (int) result.get("state");
                    int replyPkgIndex = (int) result.get("reply_package_index");
                    String key = "EVE_ID:" + replyPkgIndex;
                    if (this.pendingCallbacks.containsKey(key)) {
                        int v = (int) this.pendingCallbacks.remove(key);
                        if (state == 0) {
                            postSettingResult(v, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                        } else {
                            postSettingResult(v, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                        }
                    } else if (this.certRetryIndex >= 0 && replyPkgIndex == this.certRetryIndex) {
                        this.certRetryIndex = -1;
                        if (state == 0) {
                            this.sendHttpsCertificate(this.certFilePath);
                        } else {
                            Logger.info(LogTag.tag, "send https certificate info error");
                            if (this.pendingCallbacks.containsKey("EVENT_ID:SEND_HTTPS_CERTIFICATE")) {
                                int v = (int) this.pendingCallbacks.get("EVENT_ID:SEND_HTTPS_CERTIFICATE");
                                postSettingResult(v, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                            }
                        }
                    }
                } else if (cmd == 175) {
                    int cerReceiveStatus = (int) result.get("cer_receive_status");
                    int cerVer = (int) result.get("cer_ver");
                    if (cerReceiveStatus == 0) {
                        this.scaleInfo.cerVersion = cerVer;
                    }
                    if (this.pendingCallbacks.containsKey("EVENT_ID:SEND_HTTPS_CERTIFICATE")) {
                        int v = (int) this.pendingCallbacks.get("EVENT_ID:SEND_HTTPS_CERTIFICATE");
                        postSettingResult(v, cerReceiveStatus == 0 ? ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess : ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    }
                } else if (cmd != 161 && cmd != 170) {
                    if (cmd == 162) {
                        if (this.extraParams == null) {
                            this.extraParams = new HashMap();
                        }
                        this.lastHistoryIndex = -1;
                        // A new live weight after a finished measurement discards the old record.
                        if (this.measuring)
                            this.bodyRecord = null;
                        this.measuring = false;

                        int precisionKg = (int) result.get("precision_kg");
                        int precisionLb = (int) result.get("precision_lb");
                        int weight = (int) result.get("weight_g");
                        double kg = (double) result.get("weight_kg");
                        double lb = (double) result.get("weight_lb");
                        double lb_c = (double) result.get("weight_st_lb");
                        int st = (int) result.get("weight_st");
                        int state = (int) result.get("state");
                        int hr = (int) result.get("hr");
                        int kg_division = (int) result.get("kg_division");
                        int lb_division = (int) result.get("lb_division");
                        int measureMode = (int) result.get("measure_mode");

                        boolean isNew = false;
                        // A fresh record takes the scale's algorithm type, or the user's when the
                        // scale reports Unknown, and starts in normal measure mode.
                        if (this.bodyRecord == null) {
                            this.bodyRecord = new WeightRecord();
                            if (this.scaleInfo.bfaType == ICConstant$ICBFAType.ICBFATypeUnknown) {
                                this.bodyRecord.bfaType = this.settings.bfaType;
                            } else {
                                this.bodyRecord.bfaType = this.scaleInfo.bfaType;
                            }

                            this.bodyRecord.measureMode = ICConstant$ICScaleMeasureMode.ICScaleMeasureModeNormal;
                        }
                        // A packet counts as new when weight in grams, state or heart rate differs
                        // from the record; otherwise only state, hr and mode are refreshed and
                        // nothing is notified.
                        if (Math.abs(weight - this.bodyRecord.weightG) > 0 || state != this.bodyRecord.state || hr != this.bodyRecord.hr) {
                            isNew = true;
                        }

                        WeightRecord current = this.bodyRecord;
                        current.isSupportHr = this.scaleInfo.isSupportHr;
                        current.state = state;
                        current.hr = hr;
                        // The measure mode reported by the scale replaces the normal mode set for
                        // a fresh record.
                        current.measureMode = ICConstant$ICScaleMeasureMode.valueOf(measureMode);

                        if (isNew) {
                            current = this.bodyRecord;
                            current.kgScaleDivision = kg_division;
                            current.lbScaleDivision = lb_division;
                            current.electrode = this.scaleInfo.electrode;
                            current.precisionKg = precisionKg;
                            current.precisionLb = precisionLb;
                            // precisionSt takes the pound precision; the stone fields come from
                            // weight_st and weight_st_lb.
                            current.precisionSt = precisionLb;
                            current.weightG = weight;
                            current.weightKg = kg;
                            current.weightLb = lb;
                            current.weightSt = st;
                            current.weightStLb = lb_c;
                            current.time = System.currentTimeMillis() / 1000;
                            current = this.bodyRecord;
                            current.isStabilized = false;
                            current.impedanceProperty = this.scaleInfo.impedanceProperty;
                            current.frequencyCount = this.scaleInfo.frequencyCount;
                            current.state = state;
                            WeightRecord record;
                            // State 1 sends every changing weight as a weight-data step. Other
                            // states mark the record stabilized and are notified once per change
                            // of state: 2 and 3 as ADC start and 4 as heart-rate start.
                            if (state == 1) {
                                this.notifyMeasureStep(ICConstant$ICMeasureStep.ICMeasureStepMeasureWeightData, this.bodyRecord.clone());
                            } else {
                                // A repeated non-1 state returns from the whole method, so any
                                // later results in the same packet are not handled.
                                if (this.lastMeasureState == state) {
                                    return;
                                }
                                this.lastMeasureState = state;
                                this.bodyRecord.isStabilized = true;

                                record = this.bodyRecord.clone();
                                if (state == 2) {
                                    this.notifyMeasureStep(ICConstant$ICMeasureStep.ICMeasureStepAdcStart, record);
                                } else if (state == 3) {
                                    this.notifyMeasureStep(ICConstant$ICMeasureStep.ICMeasureStepAdcStart, record);
                                } else if (state == 4) {
                                    this.notifyMeasureStep(ICConstant$ICMeasureStep.ICMeasureStepHrStart, record);
                                }
                            }
                        }
                    } else if (cmd != 163 && cmd != 167) {
                        if (cmd != 164 && cmd != 165) {
                            // cmd 166 carries Wi-Fi and server status, sorted by data_type. Types
                            // 1, 5 and 6 become upload data of type 10; types 2, 3 and 4 answer
                            // pending callbacks, with success only for state 0.
                            if (cmd == 166) {
                                Integer dataType = (Integer) result.get("data_type");
                                if (dataType == 1) {
                                    Integer state = (Integer) result.get("state");
                                    HashMap obj = new HashMap();
                                    obj.put("data_type", dataType);
                                    obj.put("state", state);
                                    obj.put("type", 10);
                                    postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, obj);
                                } else if (dataType == 2) {
                                    int state = (int) result.get("state");
                                    ICConstant$ICSettingCallBackCode callbackCode = ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                                    if (state != 0) {
                                        callbackCode = ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                                    }

                                    // The server URL callback is answered only if an entry exists
                                    // under this key.
                                    String key = "EVE_ID:CFGSERVERURL";
                                    if (this.pendingCallbacks.containsKey(key)) {
                                        int v = (int) this.pendingCallbacks.get(key);
                                        postSettingResult(v, callbackCode);
                                    }
                                } else if (dataType == 3) {
                                    int state = (int) result.get("state");
                                    ICConstant$ICSettingCallBackCode callbackCode = ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                                    if (state != 0) {
                                        callbackCode = ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                                    }

                                    String key = "EVENT_ID:START_WIFI";
                                    if (this.pendingCallbacks.containsKey(key)) {
                                        int v = (int) this.pendingCallbacks.get(key);
                                        postSettingResult(v, callbackCode);
                                    }
                                } else if (dataType == 4) {
                                    int state = (int) result.get("state");
                                    ICConstant$ICSettingCallBackCode callbackCode = ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                                    if (state != 0) {
                                        callbackCode = ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                                    }

                                    String key = "EVENT_ID:STOP_WIFI";
                                    if (this.pendingCallbacks.containsKey(key)) {
                                        int v = (int) this.pendingCallbacks.get(key);
                                        postSettingResult(v, callbackCode);
                                    }
                                } else if (dataType == 5) {
                                    // Type 5 reports a scanned network; type 6, below, reports the
                                    // connection state, SSID, RSSI and IP.
                                    String ssid = (String) result.get("ssid");
                                    int rssi = (int) result.get("rssi");
                                    int method = (int) result.get("method");
                                    WifiInfo wifiInfo = new WifiInfo();
                                    wifiInfo.setSsid(ssid);
                                    wifiInfo.setRssi(rssi);
                                    wifiInfo.setMethod(method);

                                    HashMap obj = new HashMap();
                                    obj.put("data_type", dataType);
                                    obj.put("wifi_info", wifiInfo);
                                    obj.put("type", 10);
                                    postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, obj);
                                } else if (dataType == 6) {
                                    int state = (int) result.get("state");
                                    String ssid = (String) result.get("ssid");
                                    int rssi = (int) result.get("rssi");
                                    String ip = (String) result.get("ip");

                                    WifiInfo wifiInfo = new WifiInfo();
                                    wifiInfo.setState(state);
                                    wifiInfo.setSsid(ssid);
                                    wifiInfo.setRssi(rssi);
                                    wifiInfo.setIp(ip);

                                    HashMap obj = new HashMap();
                                    obj.put("data_type", dataType);
                                    obj.put("wifi_info", wifiInfo);
                                    obj.put("type", 10);
                                    postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, obj);
                                }
                            } else if (cmd == 173) {
                                int state = (int) result.get("status");
                                int sendFileType = (int) result.get("fileType");
                                Map subResult = (Map) result.get("data");
                                FileTransfer transfer = this.currentTransfer();
                                if (sendFileType != 255) {

                                    if (state == 0) {
                                        if (transfer == null) {
                                            return;
                                        }
                                        int totalFrame = (int) subResult.get("totalFrame");
                                        int maxLen = (int) subResult.get("maxFrameLength");
                                        // A maxFrameLength of 0 or 1 leaves no room for payload,
                                        // so the transfer is dropped, its callback fails and held
                                        // writes are flushed.
                                        if (maxLen <= 1) {
                                            Logger.warn(this.context.LogTag.tag, "invalid max frame length " + maxLen);
                                            String key = "EVE_ID:" + transfer.replyIndex;
                                            this.pendingTransfer = null;
                                            if (this.pendingCallbacks.containsKey(key)) {
                                                int v = (int) this.pendingCallbacks.get(key);
                                                postSettingResult(v, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                                            }
                                            this.flushWriteQueue(true);
                                            return;
                                        }

                                        transfer.maxFrameLength = maxLen;
                                        transfer.totalFrames = totalFrame;

                                        // split the file into frames of at most maxLen - 1 bytes
                                        byte[] fdata = transfer.frameData;
                                        int left = fdata.length;
                                        ArrayList frames = new ArrayList();
                                        // Example: maxFrameLength 20 and 50 bytes give frames of
                                        // 19, 19 and 12. At start 38, 38 + 20 > 50, so the last
                                        // frame takes the remaining 12.
                                        for (int start = 0; start < left; ) {
                                            int sLen = transfer.maxFrameLength - 1;
                                            if (start + maxLen > left) {
                                                sLen = left - start;
                                            }
                                            byte[] frameData = new byte[sLen];
                                            System.arraycopy(fdata, start, frameData, 0, sLen);
                                            start += sLen;
                                            frames.add(frameData);
                                        }
                                        transfer.frames = frames;
                                        sendNextBatch();
                                    } else if (state == 1) {
                                        if (transfer == null || transfer.frames == null) {
                                            return;
                                        }
                                        int sendStatus = (int) subResult.get("sendStatus");
                                        int percent = (int) subResult.get("percent");
                                        if (sendStatus != 0) {
                                            transfer.frameCursor -= transfer.lastFrameCount;
                                        }
                                        sendNextBatch();
                                    } else if (state == 4) {
                                        int sendStatus = (int) subResult.get("sendStatus");
                                        FileTransfer otherTransfer = this.currentTransfer();
                                        if (otherTransfer == null) {
                                            Logger.warn(this.context.LogTag.tag, "Repeat upload Send Result " + sendStatus);
                                            return;
                                        }

                                        String key = String.format("EVE_ID:%d", otherTransfer.replyIndex);
                                        Logger.info(this.context.LogTag.tag, "Send Result " + key + "    " + sendStatus);
                                        ICConstant$ICSettingCallBackCode callbackCode = ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                                        this.pendingTransfer = null;
                                        this.cancelIndex = 0;
                                        if (sendStatus != 0) {
                                            callbackCode = ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                                        }

                                        if (this.pendingCallbacks.containsKey(key)) {
                                            int v = (int) this.pendingCallbacks.get(key);
                                            postSettingResult(v, callbackCode);
                                        }

                                        this.flushWriteQueue(true);
                                    }
                                } else {
                                    if (transfer == null) return;
                                    String key = "EVE_ID:" + this.cancelIndex;
                                    ICConstant$ICSettingCallBackCode callbackCode = ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                                    Logger.error(this.context.LogTag.tag, "cancel file send success");
                                    this.pendingTransfer = null;
                                    this.cancelIndex = 0;
                                    if (this.pendingCallbacks.containsKey(key)) {
                                        int v = (int) this.pendingCallbacks.get(key);
                                        postSettingResult(v, callbackCode);
                                    }

                                }
                            } else if (cmd == 168) {
                                // Type 0 lists the users stored on the scale. Each becomes a
                                // UserInfo with only userId, headSeq, headIndex and nickNameCS
                                // set, posted as upload data of type 250.
                                Integer type = (Integer) result.get("type");
                                if (type == 0) {
                                    List userList = (List) result.get("userlist");
                                    userInfoList = new ArrayList();
                                    Iterator userIterator = userList.iterator();
                                    while (userIterator.hasNext()) {
                                        Map userMap = (Map) userIterator.next();
                                        int userId = (int) userMap.get("userId");
                                        int headSeq = (int) userMap.get("headSeq");
                                        int headIndex = (int) userMap.get("headIndex");
                                        int nameCS = (int) userMap.get("nickNameCS");
                                        UserInfo user = new UserInfo();
                                        user.userId = userId;
                                        user.headSeq = headSeq;
                                        user.headIndex = headIndex;
                                        user.nickNameCS = nameCS;
                                        userInfoList.add(user);
                                    }
                                    HashMap map = new HashMap();
                                    map.put("type", 250);
                                    map.put("users", userInfoList);
                                    postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
                                }
                            } else if (cmd == 169) {
                                Integer type = (Integer) result.get("type");
                                // Type 1 reports a page id, posted as upload data of type 64169.
                                if (type == 1) {
                                    Integer pageId = (Integer) result.get("pageId");
                                    HashMap map = new HashMap();
                                    map.put("type", 64169);
                                    map.put("pageId", pageId);
                                    postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
                                }
                            }
                        } else {
                            // history (offline) record
                            if (this.extraParams == null) {
                                this.extraParams = new HashMap();
                            }
                            int time = (int) result.get("time");
                            int precisionKg = (int) result.get("precision_kg");
                            int precisionLb = (int) result.get("precision_lb");
                            int weight = (int) result.get("weight_g");
                            double kg = (double) result.get("weight_kg");
                            double lb = (double) result.get("weight_lb");
                            double lb_c = (double) result.get("weight_st_lb");
                            int st = (int) result.get("weight_st");
                            int bfaType = (int) result.get("bfaType");
                            int hr = (int) result.get("hr");
                            List imps = (List) result.get("imps");
                            // cmd 165 also carries userId and its own scale divisions; for cmd 164
                            // the user id is 0 and the divisions come from scaleInfo.
                            int userId = 0;
                            int kg_division = this.scaleInfo.kgScaleDivision;
                            int lb_division = this.scaleInfo.lbScaleDivision;
                            if (cmd == 165) {
                                userId = (int) result.get("userId");
                                kg_division = (int) result.get("kg_division");
                                lb_division = (int) result.get("lb_division");
                            }
                            // A duplicate record, recognised by identical time, is acknowledged
                            // again so the scale can move on, but it is not uploaded twice.
                            if (this.lastMeasureTime == time) {
                                this.sendReply(pkgIndex, true);
                                return;
                            }
                            this.lastMeasureTime = time;

                            ExtraData extraData = new ExtraData();
                            // An algorithm type of 0 in the record falls back to the scale's type,
                            // or to the user's when the scale reports Unknown.
                            if (bfaType == 0) {
                                if (this.scaleInfo.bfaType == ICConstant$ICBFAType.ICBFATypeUnknown) {
                                    extraData.bfaType = this.context.settings.bfaType;
                                } else {
                                    extraData.bfaType = this.scaleInfo.bfaType;
                                }
                            } else {
                                extraData.bfaType = ByteUtils.toBfaType(bfaType);
                            }

                            extraData.userId = userId;
                            extraData.kgScaleDivision = kg_division;
                            extraData.lbScaleDivision = lb_division;
                            extraData.electrode = this.scaleInfo.electrode;
                            extraData.impedanceProperty = this.scaleInfo.impedanceProperty;
                            extraData.frequencyCount = this.scaleInfo.frequencyCount;
                            extraData.hr = hr;
                            extraData.precisionKg = precisionKg;
                            extraData.precisionLb = precisionLb;
                            extraData.precisionSt = precisionLb;
                            extraData.weightG = weight;
                            extraData.weightKg = kg;
                            extraData.weightLb = lb;
                            extraData.weightSt = st;
                            extraData.weightStLb = lb_c;
                            extraData.time = time;
                            extraData.electrode = extraData.electrode;
                            // The first five raw impedances fill imp1..imp5; later steps may
                            // replace them with derived values.
                            if (imps.size() > 0) {
                                extraData.imp1 = (Double) imps.get(0);
                            }
                            if (imps.size() > 1) {
                                extraData.imp2 = (Double) imps.get(1);
                            }
                            if (imps.size() > 2) {
                                extraData.imp3 = (Double) imps.get(2);
                            }
                            if (imps.size() > 3) {
                                extraData.imp4 = (Double) imps.get(3);
                            }
                            if (imps.size() > 4) {
                                extraData.imp5 = (Double) imps.get(4);
                            }
                            extraData.impList = imps;
                            // Algorithm type 10 with exactly six impedances takes either the
                            // eight-electrode derivation or the four-electrode fallback below. Any
                            // other count keeps the raw values.
                            if (extraData.bfaType.getValue() == 10) {
                                if (imps.size() == 6) {
                                    Double ra = (Double) imps.get(0);
                                    Double rh = (Double) imps.get(1);
                                    Double la = (Double) imps.get(2);
                                    Double lh = (Double) imps.get(3);
                                    Double ll = (Double) imps.get(4);
                                    Double rl = (Double) imps.get(5);
                                    // All six must exceed 10.0. Example: ra 200, rh 500, la 400,
                                    // lh 450, ll 350, rl 150 give imp2 (200+400-350)/2 = 125, imp3
                                    // 75, imp4 125, imp5 25, and imp1 (500+400+450+350-400-300)/4
                                    // = 250.
                                    if (ra > 10.0 && rh > 10.0 && la > 10.0 && lh > 10.0 && ll > 10.0 && rl > 10.0) {
                                        // derive the five segment impedances from the six raw values
                                        Double imp2 = (ra + la - ll) / 2.0;
                                        Double imp3 = (ra + ll - la) / 2.0;
                                        Double imp4 = (rl + lh - ll) / 2.0;
                                        Double imp5 = (rl + ll - lh) / 2.0;
                                        Double imp1 = (rh + la + lh + ll - ra * 2.0 - rl * 2.0) / 4.0;
                                        extraData.imp1 = imp1;
                                        extraData.imp2 = imp2;
                                        extraData.imp3 = imp3;
                                        extraData.imp4 = imp4;
                                        extraData.imp5 = imp5;
                                        extraData.electrode = 8;
                                        ArrayList a_imps = new ArrayList();
                                        a_imps.add(imp1);
                                        a_imps.add(imp2);
                                        a_imps.add(imp3);
                                        a_imps.add(imp4);
                                        a_imps.add(imp5);
                                        imps = a_imps;
                                    } else if (rl > 10.0 && this.scaleInfo.isSupportChangePole) {
                                        extraData.imp1 = rl;
                                        extraData.electrode = 4;
                                        ArrayList a_imps = new ArrayList();
                                        a_imps.add(rl);
                                        a_imps.add(0.0);
                                        a_imps.add(0.0);
                                        a_imps.add(0.0);
                                        a_imps.add(0.0);
                                        imps = a_imps;
                                    }
                                }
                            } else if (extraData.bfaType.getValue() != 17 && this.scaleInfo.electrode == 8) {
                                List impes;
                                if (extraData.bfaType.getValue() != 8) {
                                    // Impedances come in groups of six. Each valid group yields
                                    // five derived values; an invalid group yields rl plus zeros
                                    // and stops when poles can change, or five zeros otherwise.
                                    // Twelve inputs therefore give up to ten outputs, and
                                    // imp1..imp5 take the first five.
                                    if (imps.size() > 0 && imps.size() % 6 == 0) {
                                        impes = new ArrayList();

                                        for (int i = 0; i < imps.size() / 6; i++) {
                                            Double ra = (Double) imps.get(i * 6 + 0);
                                            Double rh = (Double) imps.get(i * 6 + 1);
                                            Double la = (Double) imps.get(i * 6 + 2);
                                            Double lh = (Double) imps.get(i * 6 + 3);
                                            Double ll = (Double) imps.get(i * 6 + 4);
                                            Double rl = (Double) imps.get(i * 6 + 5);
                                            if (ra > 10.0 && rh > 10.0 && la > 10.0 && lh > 10.0 && ll > 10 && rl > 10.0) {
                                                Double value = (rh + la + lh + ll - ra * 2 - rl * 2) / 4;
                                                Double right = (ra + la - ll) / 2;
                                                Double left = (ra + ll - la) / 2;
                                                Double right_hand = (rl + lh - ll) / 2;
                                                Double left_hand = (rl + ll - lh) / 2;

                                                impes.add(value);
                                                impes.add(right);
                                                impes.add(left);
                                                impes.add(right_hand);
                                                impes.add(left_hand);
                                            } else if (this.scaleInfo.isSupportChangePole) {
                                                impes.add(rl);
                                                impes.add(0.0);
                                                impes.add(0.0);
                                                impes.add(0.0);
                                                impes.add(0.0);
                                                break;
                                            } else {
                                                impes.add(0.0);
                                                impes.add(0.0);
                                                impes.add(0.0);
                                                impes.add(0.0);
                                                impes.add(0.0);
                                            }
                                        }
                                        extraData.imp1 = (double) impes.get(0);
                                        extraData.imp2 = (double) impes.get(1);
                                        extraData.imp3 = (double) impes.get(2);
                                        extraData.imp4 = (double) impes.get(3);
                                        extraData.imp5 = (double) impes.get(4);
                                        extraData.impList = impes;
                                        imps = impes;
                                    }
                                } else {
                                    impes = new ArrayList();
                                    Double ra = (Double) imps.get(0);
                                    Double rh = (Double) imps.get(1);
                                    Double la = (Double) imps.get(2);
                                    Double lh = (Double) imps.get(3);
                                    Double ll = (Double) imps.get(4);
                                    Double rl = (Double) imps.get(5);
                                    if (ra > 10.0 && rh > 10.0 && la > 10.0 && lh > 10.0 && ll > 10 && rl > 10.0) {
                                        extraData.electrode = 8;
                                        extraData.bfaType = ICConstant$ICBFAType.valueOf(10);
                                    } else if (rl > 10.0) {
                                        extraData.imp1 = rl;
                                        extraData.electrode = 4;
                                        impes.add(rl);
                                    }
                                    imps = impes;
                                }
                            }
                            extraData.impList = imps;
                            // The scale gets a success reply before the record is uploaded as
                            // history data; the upload is a clone, so later changes do not reach
                            // it.
                            this.sendReply(pkgIndex, true);
                            postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, extraData.clone());
                        }
                    } else {
                        // final (stable) measurement
                        if (this.extraParams == null) {
                            this.extraParams = new HashMap();
                        }

                        int precisionKg = (int) result.get("precision_kg");
                        int precisionLb = (int) result.get("precision_lb");
                        int bfaType = (int) result.get("bfaType");
                        int weight = (int) result.get("weight_g");
                        double kg = (double) result.get("weight_kg");
                        double lb = (double) result.get("weight_lb");
                        double lb_c = (double) result.get("weight_st_lb");
                        int st = (int) result.get("weight_st");
                        int hr = (int) result.get("hr");
                        List imps = (List) result.get("imps");
                        int currentTime = (int) (System.currentTimeMillis() / 1000);
                        int userId = 0;
                        int kg_division = this.scaleInfo.kgScaleDivision;
                        int lb_division = this.scaleInfo.lbScaleDivision;
                        // cmd 167 also carries userId and its own divisions; for cmd 163 they come
                        // from scaleInfo, with user 0.
                        if (cmd == 167) {
                            userId = (int) result.get("userId");
                            kg_division = (int) result.get("kg_division");
                            lb_division = (int) result.get("lb_division");
                        }
                        if (this.bodyRecord == null) {
                            this.bodyRecord = new WeightRecord();
                        } else {
                            // When the record is already stabilized, a packet repeating the last
                            // applied package index is ignored.
                            if (this.bodyRecord.isStabilized) {
                                if (this.lastHistoryIndex == pkgIndex) {
                                    return;
                                }
                                this.lastHistoryIndex = pkgIndex;
                            }
                        }
                        // An algorithm type of 0 falls back to the scale's type, or to the user's
                        // when the scale reports Unknown.
                        if (bfaType == 0) {
                            if (this.scaleInfo.bfaType == ICConstant$ICBFAType.ICBFATypeUnknown) {
                                this.bodyRecord.bfaType = this.context.settings.bfaType;
                            } else {
                                this.bodyRecord.bfaType = this.scaleInfo.bfaType;
                            }
                        } else {
                            this.bodyRecord.bfaType = ByteUtils.toBfaType(bfaType);
                        }
                        this.bodyRecord.userId = (long) userId;
                        this.bodyRecord.kgScaleDivision = kg_division;
                        this.bodyRecord.lbScaleDivision = lb_division;
                        this.bodyRecord.electrode = this.scaleInfo.electrode;
                        this.bodyRecord.impedanceProperty = this.scaleInfo.impedanceProperty;
                        this.bodyRecord.frequencyCount = this.scaleInfo.frequencyCount;
                        this.bodyRecord.state = 0;
                        this.bodyRecord.hr = hr;
                        this.bodyRecord.precisionKg = precisionKg;
                        this.bodyRecord.precisionLb = precisionLb;
                        this.bodyRecord.precisionSt = precisionLb;
                        this.bodyRecord.weightG = weight;
                        this.bodyRecord.weightKg = kg;
                        this.bodyRecord.weightLb = lb;
                        this.bodyRecord.weightSt = st;
                        this.bodyRecord.weightStLb = lb_c;
                        // The record is marked stable and stamped with the local receive time, not
                        // a time from the scale.
                        this.bodyRecord.isStabilized = true;
                        this.bodyRecord.time = currentTime;
                        this.bodyRecord.totalWeight = this.weightTotal;

                        if (imps.size() > 0) {
                            this.bodyRecord.imp1 = (double) imps.get(0);
                        }
                        if (imps.size() > 1) {
                            this.bodyRecord.imp2 = (double) imps.get(1);
                        }
                        if (imps.size() > 2) {
                            this.bodyRecord.imp3 = (double) imps.get(2);
                        }
                        if (imps.size() > 3) {
                            this.bodyRecord.imp4 = (double) imps.get(3);
                        }
                        if (imps.size() > 4) {
                            this.bodyRecord.imp5 = (double) imps.get(4);
                        }
                        this.bodyRecord.impList = imps;

                        this.bodyRecord.electrode = this.scaleInfo.electrode;
                        int height = this.context.settings.height;
                        double weightKg = this.bodyRecord.weightKg;
                        // The same impedance rules as for history records apply. Here the type 8
                        // case requires at least six values, and any other eight-electrode type
                        // needs a positive multiple of six.
                        if (this.bodyRecord.bfaType.getValue() == 10) {
                            if (imps.size() == 6) {
                                Double ra = (Double) imps.get(0);
                                Double rh = (Double) imps.get(1);
                                Double la = (Double) imps.get(2);
                                Double lh = (Double) imps.get(3);
                                Double ll = (Double) imps.get(4);
                                Double rl = (Double) imps.get(5);
                                if (ra > 10.0 && rh > 10.0 && la > 10.0 && lh > 10.0 && ll > 10.0 && rl > 10.0) {
                                    // derive the five segment impedances from the six raw values
                                    Double imp2 = (ra + la - ll) / 2.0;
                                    Double imp3 = (ra + ll - la) / 2.0;
                                    Double imp4 = (rl + lh - ll) / 2.0;
                                    Double imp5 = (rl + ll - lh) / 2.0;
                                    Double imp1 = (rh + la + lh + ll - ra * 2.0 - rl * 2.0) / 4.0;
                                    this.bodyRecord.imp1 = imp1;
                                    this.bodyRecord.imp2 = imp2;
                                    this.bodyRecord.imp3 = imp3;
                                    this.bodyRecord.imp4 = imp4;
                                    this.bodyRecord.imp5 = imp5;
                                    this.bodyRecord.electrode = 8;
                                    ArrayList a_imps = new ArrayList();
                                    a_imps.add(imp1);
                                    a_imps.add(imp2);
                                    a_imps.add(imp3);
                                    a_imps.add(imp4);
                                    a_imps.add(imp5);
                                    imps = a_imps;
                                } else if (rl > 10.0 && this.scaleInfo.isSupportChangePole) {
                                    this.bodyRecord.imp1 = rl;
                                    this.bodyRecord.electrode = 4;
                                    ArrayList a_imps = new ArrayList();
                                    a_imps.add(rl);
                                    a_imps.add(0.0);
                                    a_imps.add(0.0);
                                    a_imps.add(0.0);
                                    a_imps.add(0.0);
                                    imps = a_imps;
                                }
                            }
                        } else if (this.bodyRecord.bfaType.getValue() != 17 && this.scaleInfo.electrode == 8) {
                            List impes;
                            if (this.bodyRecord.bfaType.getValue() == 8 && imps.size() >= 6) {
                                impes = new ArrayList();
                                Double ra = (Double) imps.get(0);
                                Double rh = (Double) imps.get(1);
                                Double la = (Double) imps.get(2);
                                Double lh = (Double) imps.get(3);
                                Double ll = (Double) imps.get(4);
                                Double rl = (Double) imps.get(5);
                                if (ra > 10.0 && rh > 10.0 && la > 10.0 && lh > 10.0 && ll > 10 && rl > 10.0) {
                                    this.bodyRecord.electrode = 8;
                                    this.bodyRecord.bfaType = ICConstant$ICBFAType.valueOf(10);
                                } else if (rl > 10.0) {
                                    this.bodyRecord.imp1 = rl;
                                    this.bodyRecord.electrode = 4;
                                    impes.add(rl);
                                }
                                imps = impes;
                            } else if (imps.size() > 0 && imps.size() % 6 == 0) {
                                impes = new ArrayList();

                                for (int i = 0; i < imps.size() / 6; i++) {
                                    Double ra = (Double) imps.get(i * 6 + 0);
                                    Double rh = (Double) imps.get(i * 6 + 1);
                                    Double la = (Double) imps.get(i * 6 + 2);
                                    Double lh = (Double) imps.get(i * 6 + 3);
                                    Double ll = (Double) imps.get(i * 6 + 4);

                                    Double rl = (Double) imps.get(i * 6 + 5);
                                    if (ra > 10.0 && rh > 10.0 && la > 10.0 && lh > 10.0 && ll > 10 && rl > 10.0) {
                                        Double value = (rh + la + lh + ll - ra * 2 - rl * 2) / 4;
                                        Double right = (ra + la - ll) / 2;
                                        Double left = (ra + ll - la) / 2;
                                        Double right_hand = (rl + lh - ll) / 2;
                                        Double left_hand = (rl + ll - lh) / 2;

                                        impes.add(value);
                                        impes.add(right);
                                        impes.add(left);
                                        impes.add(right_hand);
                                        impes.add(left_hand);
                                    } else if (this.scaleInfo.isSupportChangePole) {
                                        impes.add(rl);
                                        impes.add(0.0);
                                        impes.add(0.0);
                                        impes.add(0.0);
                                        impes.add(0.0);
                                        break;
                                    } else {
                                        impes.add(0.0);
                                        impes.add(0.0);
                                        impes.add(0.0);
                                        impes.add(0.0);
                                        impes.add(0.0);
                                    }
                                }
                                this.bodyRecord.imp1 = (double) impes.get(0);
                                this.bodyRecord.imp2 = (double) impes.get(1);
                                this.bodyRecord.imp3 = (double) impes.get(2);
                                this.bodyRecord.imp4 = (double) impes.get(3);
                                this.bodyRecord.imp5 = (double) impes.get(4);
                                this.bodyRecord.impList = impes;
                                imps = impes;
                            }
                        }
                        this.bodyRecord.impList = imps;

                        // Body composition is calculated from the user settings before the reply
                        // and the measure-over step. The step carries a clone, and the live record
                        // remains for duplicate checks.
                        BodyCalculator.calculate(this.settings, this.bodyRecord);
                        this.sendReply(pkgIndex, true);
                        this.notifyMeasureStep(ICConstant$ICMeasureStep.ICMeasureStepMeasureOver, this.bodyRecord.clone());
                        // measuring makes the next live weight start a fresh record, and
                        // lastMeasureState 0 lets the next stable state be notified again.
                        this.measuring = true;
                        this.lastMeasureState = 0;
                    }
                } else {
                    // device info
                    this.measuring = false;
                    // The whole device-info map becomes extraParams for later decoding, and the
                    // connection timeout is cancelled because the handshake has arrived.
                    this.extraParams = result;
                    if (this.timeoutTimer != null) {
                        this.timeoutTimer.cancel();
                        this.timeoutTimer = null;
                    }
                    int kg_division = (int) result.get("kg_division");
                    int lb_division = (int) result.get("lb_division");
                    int supportHr = (int) result.get("supportHr");
                    int supportGravity = (int) result.get("supportGravity");
                    int supportBanlance = (int) result.get("supportBanlance");
                    int supportOTA = (int) result.get("supportOTA");
                    int supportOffline = (int) result.get("supportOffline");
                    int calcType = (int) result.get("calc_type");
                    int supportUserInfo = (int) result.get("supportUserInfo");
                    int userCountMax = (int) result.get("userCount_max");
                    int unitSupportKg = (int) result.get("unit_support_kg");
                    int unitSupportLb = (int) result.get("unit_support_lb");
                    int unitSupportSt = (int) result.get("unit_support_st");
                    int unitSupportJin = (int) result.get("unit_support_jin");
                    int pole = (int) result.get("pole");
                    int freqCount = (int) result.get("freq_count");

                    int funOpenImp = (int) result.get("fun_open_imp");
                    int funOpenBanlance = (int) result.get("fun_open_banlance");
                    int funOpenHr = (int) result.get("fun_open_hr");
                    int funOpenGravity = (int) result.get("fun_open_gravity");
                    int funOpenBabyMode = 0;
                    if (result.containsKey("fun_open_baby_mode")) {
                        funOpenBabyMode = (int) result.get("fun_open_baby_mode");
                    }

                    int batterType = (int) result.get("batter_type");
                    int algType = (int) result.get("alg_type");
                    int impProperty = (int) result.get("imp_property");
                    int impPrecision = (int) result.get("imp_precision");
                    int impCount = (int) result.get("imp_count");
                    int algType2 = (int) result.get("alg_type2");
                    int poleSupport = (int) result.get("pole_support");
                    Integer battery = (Integer) result.get("battery");
                    // protocol_ver2 from here chooses the command variants for deviceType 40 in
                    // sendUserSetting and sendUserList.
                    this.protocolVer2 = (int) result.get("protocol_ver2");
                    int wifiTestState = (int) result.get("wifi_test_state");

                    int soundLanguageCode = (int) result.get("sound_language_code");
                    int soundVolume = (int) result.get("sound_volume");
                    int soundBroadcastEnable = (int) result.get("sound_broadcast_enable");
                    int soundEffectsEnable = (int) result.get("sound_effects_enable");
                    ArrayList soundLanguageList = (ArrayList) result.get("sound_support_sound_language_list");
                    ArrayList supportFuns = (ArrayList) result.get("support_funs");
                    ArrayList supportUIItems = (ArrayList) result.get("support_ui_item_list");
                    int cerVer = 0;
                    if (result.containsKey("cer_ver")) {
                        cerVer = (int) result.get("cer_ver");
                    }

                    this.scaleInfo.kgScaleDivision = kg_division;
                    this.scaleInfo.lbScaleDivision = lb_division;
                    this.scaleInfo.isSupportHr = supportHr > 0;
                    this.scaleInfo.isSupportBalance = supportBanlance > 0;
                    this.scaleInfo.isSupportGravity = supportGravity > 0;
                    this.scaleInfo.isSupportOTA = supportOTA > 0;
                    this.scaleInfo.isSupportOfflineData = supportOffline > 0;
                    this.scaleInfo.calcType = calcType;
                    this.scaleInfo.isSupportUserInfo = supportUserInfo > 0;
                    this.scaleInfo.maxUserCount = userCountMax;
                    this.scaleInfo.isSupportUnitKg = unitSupportKg > 0;
                    this.scaleInfo.isSupportUnitLb = unitSupportLb > 0;
                    this.scaleInfo.isSupportUnitSt = unitSupportSt > 0;
                    this.scaleInfo.isSupportUnitJin = unitSupportJin > 0;

                    // pole 1 means eight electrodes; any other value means four.
                    this.scaleInfo.electrode = pole == 1 ? 8 : 4;
                    this.scaleInfo.frequencyCount = freqCount;
                    this.scaleInfo.impedanceCount = impCount;
                    this.scaleInfo.impedancePrecision = impPrecision;
                    this.scaleInfo.isSupportChangePole = poleSupport > 0;

                    this.scaleInfo.enableBalance = funOpenBanlance > 0;
                    this.scaleInfo.enableImpedance = funOpenImp > 0;
                    this.scaleInfo.enableGravity = funOpenGravity > 0;
                    this.scaleInfo.enableHr = funOpenHr > 0;
                    this.scaleInfo.enableBabyMode = funOpenBabyMode > 0;
                    this.scaleInfo.batteryType = batterType;
                    // An algorithm value of 0 maps to Unknown, which makes measurements use the
                    // user's algorithm type.
                    if (algType == 0) {
                        this.scaleInfo.bfaType = ICConstant$ICBFAType.ICBFATypeUnknown;
                    } else {
                        this.scaleInfo.bfaType = ByteUtils.toBfaType(algType);
                    }
                    if (algType2 == 0) {
                        this.scaleInfo.bfaType2 = ICConstant$ICBFAType.ICBFATypeUnknown;
                    } else {
                        this.scaleInfo.bfaType2 = ByteUtils.toBfaType(algType2);
                    }
                    this.scaleInfo.impedanceProperty = impProperty;

                    this.scaleInfo.cerVersion = cerVer;
                    if (supportFuns == null) {
                        supportFuns = new ArrayList();
                    }
                    // Devices whose 180A model string contains one of the three listed identifiers
                    // get the nickname and nickname-image function values added, even when the
                    // device did not report them.
                    if (this.scaleInfo.model != null && (this.scaleInfo.model.contains("FI2019LB-G") || this.scaleInfo.model.contains("FG2305ULB") || this.scaleInfo.model.contains("FI1914LB-D"))) {
                        supportFuns.add(ICConstant$ICDeviceFunction.ICDeviceFunctionSupportNickName.getValue());
                        supportFuns.add(ICConstant$ICDeviceFunction.ICDeviceFunctionSupportNickNameImg.getValue());
                    }
                    // deviceData.sex 12 always lists function value 20; value 20 is added only
                    // when missing.
                    if (this.deviceData.sex == 12) {
                        if (!supportFuns.contains(20)) {
                            supportFuns.add(20);
                        }
                    }
                    // For deviceData.sex 11 or 12 with impedance switched on, the impedance
                    // function value is added.
                    if ((this.context.deviceData.sex == 11 || this.deviceData.sex == 12) && funOpenImp == 1) {
                        supportFuns.add(ICConstant$ICDeviceFunction.ICDeviceFunctionSupportImpedance.getValue());
                    }
                    // Raw function numbers become enum values for scaleInfo.functions, which later
                    // gate the height unit, wake-up and certificate features.
                    ArrayList supportFunsEx = new ArrayList();
                    Iterator funIterator = supportFuns.iterator();
                    while (funIterator.hasNext()) {
                        int num = (int) funIterator.next();
                        ICConstant$ICDeviceFunction f = ICConstant$ICDeviceFunction.valueOf(num);
                        supportFunsEx.add(f);
                    }
                    this.scaleInfo.functions = supportFunsEx;

                    SoundSetting soundSetting = new SoundSetting();
                    soundSetting.languageCode = soundLanguageCode;
                    soundSetting.volume = soundVolume;
                    soundSetting.broadcastEnable = soundBroadcastEnable == 1;
                    soundSetting.effectsEnable = soundEffectsEnable == 1;
                    soundSetting.languageList = soundLanguageList == null ? new ArrayList() : soundLanguageList;
                    this.scaleInfo.soundSetting = soundSetting;

                    if (supportUIItems != null) {
                        ArrayList supportUIItemsEx = new ArrayList();
                        funIterator = supportUIItems.iterator();

                        while (funIterator.hasNext()) {
                            int num = (int) funIterator.next();
                            ICConstant$ICScaleUIItem f = ICConstant$ICScaleUIItem.valueOf(num);
                            supportUIItemsEx.add(f);
                        }
                        this.scaleInfo.uiItems = supportUIItemsEx;
                    }
                    // The device-info packet is acknowledged before the settings sync, so the
                    // reply is queued ahead of the user setting.
                    sendReply(pkgIndex, true);
                    // The function numbers set the feature flags, which select the Wi-Fi command,
                    // nickname truncation and command variants.
                    if (supportFuns.contains(ICConstant$ICDeviceFunction.ICDeviceFunctionSupportUploadBodyfat.getValue())) {
                        this.uploadBodyfatSupported = true;
                    }
                    if (supportFuns.contains(ICConstant$ICDeviceFunction.ICDeviceFunctionWiFi.getValue()) || supportFuns.contains(ICConstant$ICDeviceFunction.ICDeviceFunctionSupportScanWiFi.getValue())) {
                        this.wifiSupported = true;
                    }
                    if (supportFuns.contains(ICConstant$ICDeviceFunction.ICDeviceFunctionSupportNickName.getValue())) {
                        this.nickNameSupported = true;
                    }
                    if (supportFuns.contains(ICConstant$ICDeviceFunction.ICDeviceFunctionSupportNickNameImg.getValue())) {
                        this.nickNameImgSupported = true;
                    }
                    // The upload-bodyfat flag is stored in the decoder's extra map as 1 or 0.
                    extraParams.put("support_upload_bodyfat", this.uploadBodyfatSupported ? 1 : 0);
                    // A second sync, now with device info known, sends the user list when user
                    // info is supported.
                    syncSettings();

                    this.ready = true;

                    if (!this.connectedNotified) {
                        this.connectedNotified = true;
                        postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
                    }

                    // The device-info upload event is posted only when service 180A was read, and
                    // only once while deviceInfoPending stays false.
                    if (!this.firstConnect) {
                        if (deviceInfoPending) {
                            deviceInfoPending = false;
                            postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, this.scaleInfo.clone());
                        }
                    }
                    // Battery types 1 and 2 report the battery value as upload data of type 11.
                    if (batterType == 1 || batterType == 2) {
                        HashMap obj = new HashMap();
                        obj.put("battery", battery);
                        obj.put("type", 11);
                        postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, obj);

                    }
                }
            }
            // A packet that produced no results is logged as hex after the loop.
            if (decodedList.size() == 0) {
                Logger.warn(LogTag.tag(), "decode failed:%s", ByteUtils.toHex(packetData.data));
                return;
            }

        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
            Logger.warn(LogTag.tag(), "data imperfect");
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            Logger.warn(LogTag.tag(), "verify data error");
        }


    }

    /**
     * Queues the sound language, volume and the two enable flags, as 1 or 0, as a cmd 183 packet
     * on FFB1.
     */
    public final void sendSoundSettings(SoundSetting setting) {
        HashMap map = new HashMap();
        map.put("device_type", deviceType());
        map.put("language_code", setting.languageCode);
        map.put("volume", setting.volume);
        map.put("broadcast_enable", setting.broadcastEnable ? 1 : 0);
        map.put("effects_enable", setting.effectsEnable ? 1 : 0);
        map.put("package_index", this.packageIndex);
        map.put("unit", this.context.settings.weightUnit.getValue());
        this.packageIndex++;
        if (this.packageIndex > 255) {
            this.packageIndex = 0;
        }
        int cmd = 183;
        List pList = this.protocol.encodeData(map, cmd);
        enqueueWriteList(pList, "0000FFB1-0000-1000-8000-00805F9B34FB");
    }

    /**
     * Acknowledges a scale packet with cmd 176, echoing its package index; state is 0 for success
     * and 1 for failure. The reply uses a package index of its own.
     */
    public final void sendReply(int replyPackageIndex, boolean success) {
        HashMap map = new HashMap();
        map.put("reply_package_index", replyPackageIndex);
        map.put("state", !success ? 1 : 0);

        map.put("package_index", this.packageIndex);
        map.put("unit", this.context.settings.weightUnit.getValue());

        this.packageIndex++;
        if (this.packageIndex > 255) {
            this.packageIndex = 0;
        }

        int cmd = 176;
        List pList = this.protocol.encodeData(map, cmd);
        if (pList != null && pList.size() > 0) {
            enqueueWriteList(pList, "0000FFB1-0000-1000-8000-00805F9B34FB");
        }
    }

    /**
     * Wraps a measurement step and its data in a DeviceMeasureEvent and posts it as an extended
     * upload event.
     */
    private void notifyMeasureStep(ICConstant$ICMeasureStep step, Object data) {
        DeviceMeasureEvent msEvent = new DeviceMeasureEvent();

        msEvent.step = step;
        msEvent.data = data;
        postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDataEx, msEvent);
    }
}
