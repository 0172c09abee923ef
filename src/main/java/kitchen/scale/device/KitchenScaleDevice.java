/*
 * Drives a Bluetooth kitchen scale: it walks the connection setup, decodes the scale's
 * notification packets into weight, history, Wi-Fi, upgrade and food events for upload, and
 * encodes app commands into frames for the scale. Outgoing command frames go through writeQueue;
 * with acknowledged writes, enqueueWrite and writeNextFrame send one frame per write completion.
 * File sends of text or images run as a separate exchange. startFileTransfer announces the file,
 * the scale's 174 replies set the frame length and batch size, and prepareFrames with
 * sendNextFrame stream batches to the FFB4 characteristic. Pending setting results wait in
 * pendingCallbacks under string keys and are answered when the matching reply packet arrives.
 */
package kitchen.scale.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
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

import ble.SimpleRecord;

import util.BitmapBytes;
import util.ByteUtils;
import util.CountdownTimer;
import util.Logger;
import util.NickNameCodec;

import base.BaseDevice;

import model.BodyWeightData;
import model.FoodItem;
import model.WifiInfo;

import info.DailyFacts;
import info.DeviceInfo2;
import info.FoodFact;
import info.NutritionFact;
import info.UserInfo;

/**
 * Model checks compare against deviceType throughout. From 0x41 the scale reports history counts,
 * a function list, food ids and user ids. Below 0x42 user info uses the single-fact 208 layout.
 */
public class KitchenScaleDevice extends BaseDevice {

    /**
     * Image format values reported in the 160 reply; -1, set in initialize, means the scale has
     * not reported them yet.
     */
    public int imageEndian;
    public int imageDirection;
    public int imageDepth;
    public int imageMode;

    /**
     * Target size for food icons. When a size is still -1 at send time, the icon bitmap's own
     * width or height is adopted and kept for later sends.
     */
    public int foodImageWidth;
    public int foodImageHeight;

    /**
     * Height passed to the text-to-bitmap step for nicknames; 54 is put in its place when the
     * scale never reported one.
     */
    public int foodNameHeight;

    // Device Info
    public DeviceInfo2 deviceInfo;

    // 重量
    public BodyWeightData scaleState;
    /**
     * Once set, later 160 replies still update deviceInfo but no longer upload it.
     */
    public boolean frameInfoReported = false;

    /**
     * Reset to 0 whenever a live reading arrives that is not stable.
     */
    public int weightCounter = 0;

    /**
     * Decoded map of the most recent 160 reply. It is handed back to decodeData as context and
     * read for funInfo.unitType by weight and history packets. While it is null, packets other
     * than 161 only trigger user-info resends.
     */
    public Map lastPacketData;

    /**
     * State of the single file send in progress, held in currentTransfer from startFileTransfer
     * until the scale's completion or cancel reply.
     */
    public class FileTransfer {
        public byte[] data;
        public List<byte[]> frames;
        /**
         * Index in frames of the first frame of the next batch; prepareFrames moves it forward and
         * a failed-batch reply moves it back by lastBatchSize.
         */
        public int nextFrame;
        public boolean infoSent;
        public int fileType;
        public int maxFrameLength;
        /**
         * Frames per batch, taken from the scale's totalFrame value in the start reply.
         */
        public int batchSize;
        /**
         * Size of the batch last queued, kept so a failed batch can be resent by rewinding
         * nextFrame.
         */
        public int lastBatchSize;
        public int eventId;
        public int foodId;
        public int foodIndex;
        /**
         * 16-bit byte sum from checksum, sent with the file info as "cs".
         */
        public int dataChecksum;
    }

    /**
     * Starts as 0x40 OR the config version and is replaced by the device_type of each 160 reply;
     * every encoded command carries it.
     */
    public Integer deviceType;
    /**
     * Reassembles notification bytes into packets and encodes command maps; its mtu is the
     * per-packet byte limit.
     */
    public ICBleProtocol protocol;
    /**
     * Maps a string key to the setting event id to answer when the scale replies. File sends and
     * cancels use "EVE_ID:<id>"; Wi-Fi scan and server-URL commands use the fixed "EVENT_ID:..."
     * keys.
     */
    public HashMap pendingCallbacks;

    /**
     * Event id of a cancel in progress; its key is looked up when the cancel reply (fileType 255)
     * arrives, and it is cleared to 0 afterwards.
     */
    public int cancelEventId;

    /**
     * Frames of the current batch still to be written to FFB4; sendNextFrame takes them from the
     * head.
     */
    public List pendingFrames;
    public int frameIndex;
    public int upgradePercent;
    /**
     * Characteristic ids of the device-information service, read one by one; characteristicIndex
     * names the next one to read.
     */
    public ArrayList characteristicUuids;
    public int characteristicIndex;

    /**
     * Set by the one-second timer for models below 0x41; until then those models skip user-info
     * resends.
     */
    public boolean connectionReady;
    public CountdownTimer readyTimer;
    public boolean userInfoSent;

    /**
     * Non-null while a file send is active; a second send request is refused with
     * WaitLastTaskOver.
     */
    public FileTransfer currentTransfer;
    /**
     * Count of user-info resends made while no 160 reply has been stored, capped at 3.
     */
    public int retryCount;

    public boolean pendingReset;

    /**
     * Static setter used by the timer callback in onServicesDiscovered; returns the value it
     * stored.
     */
    public static boolean setConnectionReady(KitchenScaleDevice scaleDevice, boolean ready) {
        scaleDevice.connectionReady = ready;
        return ready;
    }

    /**
     * Lets the timer's anonymous callback call sendUserInfo on the enclosing device.
     */
    public static void sendUserInfoDeferred(KitchenScaleDevice scaleDevice) {
        scaleDevice.sendUserInfo();
    }

    /**
     * Resets per-session state and picks the protocol variant before connect() starts the setup
     * chain. deviceType begins as 0x40 with the config version OR-ed in; version 2, for example,
     * gives 0x42. The scale's own 160 reply later replaces it. Version 2 or above also selects the
     * V2 protocol and, later, an MTU request.
     */
    @Override
    public void initialize() {
        connectionReady = false;
        userInfoSent = false;
        retryCount = 0;

        pendingReset = false;
        wasDisconnected = false;
        mtuRequested = false;
        // -1 marks each image and name size as unreported; the send paths test for it before
        // falling back to bitmap sizes or 54.
        imageDepth = -1;
        imageEndian = -1;
        imageDirection = -1;
        imageMode = -1;
        foodImageWidth = -1;
        foodImageHeight = -1;
        foodNameHeight = -1;
        pendingFrames = new ArrayList();

        deviceType = 0x40;
        if (config.version > 0) {
            deviceType = deviceType | config.version;
        }

        characteristicIndex = 0;
        pendingCallbacks = new HashMap();

        deviceInfo = new DeviceInfo2();
        deviceInfo.deviceKey = device.key;
        characteristicUuids = new ArrayList();
        characteristicIndex = 0;

        // Acknowledged writes are the default; onServicesDiscovered switches to unacknowledged
        // ones when FFB1 supports them.
        writeWithResponse = true;
        writing = false;
        writeQueue = new ArrayList();
        writeIndex = 0;
        if (config.version >= 2) {
            protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerKitchenScaleGeneralV2);
        }
        else {
            protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerKitchenScaleGeneral);
        }
        // 每包最大字节数
        protocol.mtu = 20;

        // Runs last, so the queues, maps and protocol exist before any connection callback
        // arrives.
        connect();
    }
    /**
     * Set only when this device itself asks for a larger MTU, so onMtuChanged acts only on changes
     * it requested.
     */
    public boolean mtuRequested;
    public boolean wasDisconnected;

    /**
     * Chooses between the paced queue (true) and writing every frame at once (false).
     */
    public boolean writeWithResponse;
    public boolean writing;
    /**
     * Queue of PendingWrite items. In acknowledged mode the head is written one frame at a time,
     * and writeIndex is the frame of the head now in flight.
     */
    public ArrayList writeQueue;
    public Integer writeIndex;


    /**
     * Adds a command's frames to the write path. In acknowledged mode the first frame goes out
     * only when nothing is queued or in flight; otherwise the item waits for writeNextFrame to
     * reach it. In unacknowledged mode the item leaves the queue at once and all its frames are
     * written back to back. Null or empty input is only logged.
     */
    private void enqueueWrite(PendingWrite pendingWrite) {
        if (pendingWrite != null && pendingWrite.frames.size() != 0) {
            int size = writeQueue.size();
            writeQueue.add(pendingWrite);
            // size is the queue length before this add, so size == 0 means this item is the head
            // with nothing waiting ahead of it.
            if (writeWithResponse && !writing && size == 0) {
                writeIndex = 0;
                List frames = ((PendingWrite)writeQueue.get(0)).frames;
                writing = true;
                writeCharacteristic(
                        (byte[])frames.get(writeIndex),
                        // 协议唯一标志
                        "0000FFB0-0000-1000-8000-00805F9B34FB",
                        // 特征值
                        "0000FFB1-0000-1000-8000-00805F9B34FB",
                        // 写数据模式
                        ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }
            else if (!writeWithResponse) {
                // Removed straight away, so unacknowledged items do not stay in writeQueue for
                // writeNextFrame to find.
                writeQueue.remove(pendingWrite);
                for (byte[] frame : pendingWrite.frames) {
                    writeCharacteristic(
                            // data
                            frame,
                            // 协议唯一标志
                            "0000FFB0-0000-1000-8000-00805F9B34FB",
                            // 特征值
                            "0000FFB1-0000-1000-8000-00805F9B34FB",
                            // 写数据模式
                            ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                }
            }
        }
        else {
            Logger.warn(device.key, "write data is empty");
        }
    }

    /**
     * Wraps encoded frames as a type-0 PendingWrite; the command senders in this class go through
     * here.
     */
    private void queueFrames(List frames) {
        PendingWrite pendingWrite = new PendingWrite();
        pendingWrite.type = 0;
        pendingWrite.frames = frames;
        enqueueWrite(pendingWrite);
    }

    /**
     * Handles one reassembled notification packet. Error and verify-error packets are only logged.
     * A complete packet is decoded and dispatched on package_type: 160 records device
     * capabilities, 166 updates live weight, 169 and 172 deliver history, 171 carries Wi-Fi,
     * server and upgrade results, 175 lists recognized foods and 174 drives the file exchange.
     * Until a 160 reply is stored, packets other than 161 are not processed and instead trigger
     * user-info resends.
     */
    private void handlePacket(ICBleProtocolPacketData packetData, String uuid) {
        if (packetData.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
                Map<String, Object> packet;
                // Only the first decoded map is used; an empty result ends handling after logging
                // the raw bytes as hex.
                List<Map<String, Object>> decoded = protocol.decodeData(packetData.data, 0, lastPacketData);
                if (decoded.size() > 0) {
                    packet = decoded.get(0);
                } else {
                    Logger.warn(device.tag(), "decode failed:%s", ByteUtils.toHexString(packetData.data));
                    return;
                }

                // 包类型
                Integer packetType = (Integer)packet.get("package_type");
                Logger.info(device.tag(), "decode data:%s", ByteUtils.listToString(decoded));

                // 连接
                if (packetType == 160) {
                    // 连接返回
                    lastPacketData = packet;

                    // The scale's reported type replaces the value computed in initialize and
                    // steers every later model check.
                    deviceType = (Integer)packet.get("device_type");

                    // Stays 0 when the reply has no funInfo, which skips the battery upload.
                    int batteryDataType = 0;
                    // battery 数据类型
                    HashMap funInfo = (HashMap)packet.get("funInfo");
                    if (funInfo != null) {
                        batteryDataType = (Integer)funInfo.get("batteryType");
                    }

                    // Only models from 0x41 read historyCount, supportDataTypes and funInfo2.
                    // funInfo2 becomes deviceInfo.functionList, which many send paths check with
                    // contains().
                    if (deviceType >= 0x41) {
                        int historyCount = (Integer)packet.get("historyCount");
                        List supportDataTypes = (List)packet.get("supportDataTypes");
                        List funInfo2 = (List)packet.get("funInfo2");

                        deviceInfo.historyCount = historyCount;
                        // 功能列表
                        deviceInfo.functionList = funInfo2;
                        // 支持数据类型
                        deviceInfo.supportDataTypes = supportDataTypes;

                        // Model 0x41 gets user info here once per instance; userInfoSent stops
                        // repeats on later 160 replies.
                        if (deviceType == 0x41 && userInfoSent == false) {
                            userInfoSent = true;
                            sendUserInfo();
                        }
                    }

                    // Each optional field is copied both to the field the send paths use and to
                    // deviceInfo. An absent key keeps the previous value, which is -1 before any
                    // report.
                    if (packet.containsKey("imageEndian")) {
                        imageEndian = (Integer)packet.get("imageEndian");
                        deviceInfo.imageEndian = imageEndian;
                    }
                    if (packet.containsKey("imageDirection")) {
                        imageDirection = (Integer)packet.get("imageDirection");
                        deviceInfo.imageDirection = imageDirection;

                    }
                    if (packet.containsKey("imageDepth")) {
                        imageDepth = (Integer)packet.get("imageDepth");
                        deviceInfo.imageDepth = imageDepth;
                    }

                    // 声音开关
                    if (packet.containsKey("soundSwitch")) {
                        int soundSwitch = (Integer)packet.get("soundSwitch");
                        deviceInfo.soundEnabled = soundSwitch == 1;
                    }
                    if (packet.containsKey("foodImageWidth")) {
                        foodImageWidth = (Integer)packet.get("foodImageWidth");
                        deviceInfo.foodImageWidth = foodImageWidth;
                    }
                    if (packet.containsKey("foodImageHeight")) {
                        foodImageHeight = (Integer)packet.get("foodImageHeight");
                        deviceInfo.foodImageHeight = foodImageHeight;

                    }

                    if (packet.containsKey("foodNameHeight")) {
                        foodNameHeight = (Integer)packet.get("foodNameHeight");
                        deviceInfo.foodNameHeight = foodNameHeight;

                    }

                    // 上报设备信息（仅一次）
                    if (!frameInfoReported) {
                        // deviceInfo.clone() is uploaded at the first 160 reply only.
                        frameInfoReported = true;
                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, deviceInfo.clone());
                    }
                    // Battery level is uploaded for battery types 1 and 2 only, in a map tagged
                    // type 11.
                    if (batteryDataType == 1 || batteryDataType == 2) {
                        // 上报电量
                        Integer batteryValue = (Integer)packet.get("battery");
                        Map batteryMap = new HashMap();
                        batteryMap.put("battery", batteryValue);
                        batteryMap.put("type", 11);
                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, batteryMap);
                    }

                    // ACK回复
                    sendAck(160, 0);
                }

                // 基本参数为空 再次发送信息
                if (lastPacketData == null && packetType != 161) {
                    // Reached only while no 160 reply is stored. Models from 0x41 resend user info
                    // at once; older models wait until the ready timer has set connectionReady.
                    // After 3 resends the packet is dropped, because the else-if chain below is
                    // skipped. Example: three 166 packets before any 160 give three resends, and a
                    // fourth is ignored.
                    if (deviceType >= 0x41) {
                        if (retryCount < 3) {
                            retryCount += 1;
                            sendUserInfo();
                            return;
                        }
                    } else {
                        if (connectionReady && retryCount < 3) {
                            retryCount += 1;
                            sendUserInfo();
                            return;
                        }
                    }
                }
                else if (packetType == 161) {
                    // 设置命令的回复，不作处理
                    Integer cmd = (Integer)packet.get("cmd");
                    // Replies to commands 208 and 210 need no action; other 161 replies fall
                    // through with nothing done.
                    if (cmd == 208) {
                        return;
                    }
                    else if (cmd == 210) {
                        return;
                    }
                }
                else if (packetType == 166) {
                    // 实时重量数据
                    int wmg = (Integer)packet.get("weight_mg");
                    // Weight arrives already converted into every unit, plus milligrams as an int
                    // that the change and zero tests use.
                    double wg = (Double)packet.get("weight_g");
                    double wml = (Double)packet.get("weight_ml");
                    double woz = (Double)packet.get("weight_oz");
                    int wlbz = (Integer)packet.get("weight_lboz_lb");
                    double wlboz = (Double)packet.get("weight_lboz_oz");
                    double wmlk = (Double)packet.get("weight_ml_milk");
                    double wflozus = (Double)packet.get("weight_floz_us");
                    double wflozuk = (Double)packet.get("weight_floz_uk");
                    double wflozmlkus = (Double)packet.get("weight_floz_milk_us");
                    double wflozmlkuk = (Double)packet.get("weight_floz_milk_uk");

                    // Per-unit precision values, all stored on scaleState; the unit switch below
                    // also copies one of them to precision.
                    int pg = (Integer)packet.get("precision_g");
                    int pml = (Integer)packet.get("precision_ml");
                    int plboz = (Integer)packet.get("precision_lboz");
                    int poz = (Integer)packet.get("precision_oz");
                    int pmlmk = (Integer)packet.get("precision_ml_milk");
                    int pflozus = (Integer)packet.get("precision_floz_us");
                    int pflozuk = (Integer)packet.get("precision_floz_uk");
                    int pflozmlkus = (Integer)packet.get("precision_floz_milk_us");
                    int pflozmlkuk = (Integer)packet.get("precision_floz_milk_uk");
                    // 当前测量单位
                    Integer unit = (Integer)packet.get("unit");
                    int state = (Integer)packet.get("state");
                    int flag = (Integer)packet.get("flag");

                    int tare = (Integer)packet.get("isTare");

                    boolean isOK = false;
                    // isOk is optional; a missing key counts as not OK.
                    if (packet.containsKey("isOk") && (int)packet.get("isOk") == 1) {
                        isOK = true;
                    }

                    // 软件和硬件单位统一
                    int currentUnit = userInfo.kitchenScaleUnit.getValue();
                    // When the scale's unit differs from the app profile, the profile takes the
                    // scale's unit and the new unit code is uploaded as a bare Integer.
                    if (unit != currentUnit) {
                        userInfo.kitchenScaleUnit = ICConstant.ICKitchenScaleUnit.value(unit);
                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, (Integer)unit);
                    }
                    // 重量为零时不算稳定
                    if (wmg == 0 && state == 1) {
                        // A stable flag at 0 mg is treated as unstable, so an empty pan does not
                        // give a stable reading.
                        state = 0;
                    }

                    // Created lazily on the first live reading and changed in place afterwards; it
                    // holds the previous reading for the comparisons below.
                    if (scaleState == null) {
                        scaleState = new BodyWeightData();
                    }

                    // changed becomes true when stability, the OK flag, the weight, the unit or,
                    // from 0x41, the food id differs from the stored reading. An upload happens
                    // only then, so a steady reading does not repeat events.
                    boolean isStabilized = state == 1;
                    boolean changed = false;
                    if (scaleState.isStabilized() != isStabilized) {
                        changed = true;
                    }
                    if (scaleState.isOk() != isOK) {
                        changed = true;
                    }

                    // Any difference of 1 mg or more counts, which with integer milligrams means
                    // any change. Example: 1250 mg after 1249 mg sets changed.
                    if (Math.abs(wmg - scaleState.weightMg) >= 1) {
                        changed = true;
                    }
                    if (scaleState.getUnit() != userInfo.kitchenScaleUnit) {
                        changed = true;
                    }

                    // unitType comes from the stored 160 reply, not from the weight packet.
                    HashMap funInfo = (HashMap) lastPacketData.get("funInfo");
                    int unitType = (Integer)funInfo.get("unitType");

                    // Models from 0x41 also report the food searched on the scale and the user; a
                    // new food id counts as a change.
                    if (deviceType >= 0x41) {
                        int searchedFoodId = (Integer)packet.get("foodId");
                        int userId = (Integer)packet.get("userId");

                        if (scaleState.getFoodId() != searchedFoodId) {
                            changed = true;
                        }

                        scaleState.userId = userId;
                        scaleState.foodId = searchedFoodId;
                    }

                    scaleState.stabilized = isStabilized;
                    scaleState.unit = ICConstant.ICKitchenScaleUnit.value(currentUnit);
                    scaleState.unitType = unitType;
                    scaleState.ok = isOK;
                    scaleState.tare = (tare == 1);
                    scaleState.flag = (flag == 1);
                    scaleState.precision = plboz;
                    scaleState.precisionG = pg;
                    scaleState.precisionMl = pml;
                    scaleState.precisionLboz = plboz;
                    scaleState.precisionOz = poz;
                    scaleState.precisionMlMilk = pmlmk;
                    scaleState.precisionFlozUs = pflozus;
                    scaleState.precisionFlozUk = pflozuk;
                    scaleState.precisionFlozMilkUs = pflozmlkus;
                    scaleState.precisionFlozMilkUk = pflozmlkuk;
                    // Sets the headline precision from the value for the unit code. Unit 4 uses 0,
                    // and codes outside 0..7 keep the lboz precision set above.
                    switch (currentUnit) {
                        case 0:
                            scaleState.precision = pg;
                            break;
                        case 1:
                            scaleState.precision = pml;
                            break;
                        case 2:
                            scaleState.precision = plboz;
                            break;
                        case 3:
                            scaleState.precision = poz;
                            break;
                        case 4:
                            scaleState.precision = 0;
                            break;
                        case 5:
                            scaleState.precision = pmlmk;
                            break;
                        case 6:
                            scaleState.precision = pflozus;
                            break;
                        case 7:
                            scaleState.precision = pflozmlkuk;
                            break;
                    }
                    scaleState.weightMg = wmg;
                    scaleState.weightG = wg;
                    scaleState.weightOz = woz;
                    scaleState.weightLbozLb = wlbz;
                    scaleState.weightLbozOz = wlboz;
                    scaleState.weightMl = wml;
                    scaleState.weightMlMilk = wmlk;
                    scaleState.weightFlozUs = wflozus;
                    scaleState.weightFlozUk = wflozuk;
                    scaleState.weightFlozMilkUs = wflozmlkus;
                    scaleState.weightFlozMilkUk = wflozmlkuk;
                    // Stamped with the phone's clock in seconds, not with a time sent by the
                    // scale.
                    scaleState.time = System.currentTimeMillis() / 1000L;

                    if (changed) {
                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, scaleState.clone());
                    }

                    if (state != 1) {
                        weightCounter = 0;
                    }
                }
                else {
                    // 169 and 172 carry stored readings. Each becomes a BodyWeightData with its
                    // own unit and the scale-supplied time, and the whole list is uploaded before
                    // the ack.
                    if (packetType == 169 || packetType == 172) {
                        // 历史数据
                        Integer count = (Integer)packet.get("count");
                        List items = (List)packet.get("weights");
                        List historyData = new ArrayList();
                        for (Iterator it = items.iterator();it.hasNext();) {
                            Map item = (Map)it.next();
                            int wmg = (Integer)item.get("weight_mg");
                            double wg = (Double)item.get("weight_g");
                            double wml = (Double)item.get("weight_ml");
                            double woz = (Double)item.get("weight_oz");
                            int wlbz = (Integer)item.get("weight_lboz_lb");
                            double wlboz = (Double)item.get("weight_lboz_oz");
                            double wmlk = (Double)item.get("weight_ml_milk");
                            double wflozus = (Double)item.get("weight_floz_us");
                            double wflozuk = (Double)item.get("weight_floz_uk");
                            double wflozmlkus = (Double)item.get("weight_floz_milk_us");
                            double wflozmlkuk = (Double)item.get("weight_floz_milk_uk");
                            int pg = (Integer)item.get("precision_g");
                            int pml = (Integer)item.get("precision_ml");
                            int plboz = (Integer)item.get("precision_lboz");
                            int poz = (Integer)item.get("precision_oz");
                            int pmlmk = (Integer)item.get("precision_ml_milk");
                            int pflozus = (Integer)item.get("precision_floz_us");
                            int pflozuk = (Integer)item.get("precision_floz_uk");
                            int pflozmlkus = (Integer)item.get("precision_floz_milk_us");
                            int pflozmlkuk = (Integer)item.get("precision_floz_milk_uk");
                            // 当前测量单位
                            Integer unit = (Integer)item.get("unit");
                            int time = (Integer)item.get("time");
                            BodyWeightData weightData = new BodyWeightData();
                            // Read per item from the stored 160 reply, so all items share one
                            // unitType.
                            HashMap funInfo = (HashMap) lastPacketData.get("funInfo");
                            int unitType = (Integer)funInfo.get("unitType");

                            if (deviceType >= 0x41) {
                                int searchedFoodId = (Integer)item.get("foodId");
                                int userId = (Integer)item.get("userId");
                                weightData.userId = userId;
                                weightData.foodId = searchedFoodId;
                            }
                            // Stored readings are marked stable, flagged and tared without
                            // checking the item.
                            weightData.stabilized = true;
                            weightData.unit = ICConstant.ICKitchenScaleUnit.value(unit);
                            weightData.unitType = unitType;
                            weightData.flag = true;

                            weightData.tare = true;

                            weightData.precision = plboz;
                            weightData.precisionG = pg;
                            weightData.precisionMl = pml;
                            weightData.precisionLboz = plboz;
                            weightData.precisionOz = poz;
                            weightData.precisionMlMilk = pmlmk;
                            weightData.precisionFlozUs = pflozus;
                            weightData.precisionFlozUk = pflozuk;
                            weightData.precisionFlozMilkUs = pflozmlkus;
                            weightData.precisionFlozMilkUk = pflozmlkuk;
                            // Same unit-to-precision choice as the live path, keyed by the item's
                            // own unit.
                            switch (unit) {
                                case 0:
                                    weightData.precision = pg;
                                    break;
                                case 1:
                                    weightData.precision = pml;
                                    break;
                                case 2:
                                    weightData.precision = plboz;
                                    break;
                                case 3:
                                    weightData.precision = poz;
                                    break;
                                case 4:
                                    weightData.precision = 0;
                                    break;
                                case 5:
                                    weightData.precision = pmlmk;
                                    break;
                                case 6:
                                    weightData.precision = pflozus;
                                    break;
                                case 7:
                                    weightData.precision = pflozmlkuk;
                                    break;
                            }
                            weightData.weightMg = wmg;
                            weightData.weightG = wg;
                            weightData.weightOz = woz;
                            weightData.weightLbozLb = wlbz;
                            weightData.weightLbozOz = wlboz;
                            weightData.weightMl = wml;
                            weightData.weightMlMilk = wmlk;
                            weightData.weightFlozUs = wflozus;
                            weightData.weightFlozUk = wflozuk;
                            weightData.weightFlozMilkUs = wflozmlkus;
                            weightData.weightFlozMilkUk = wflozmlkuk;
                            weightData.time = time;
                            historyData.add(weightData);

                        }

                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, historyData);

                        // The ack echoes the received type, 169 or 172, with status 0.
                        sendAck(packetType, 0);
                    }
                    else if (packetType == 168) {
                        // 168 is only acknowledged.
                        sendAck(168, 0);
                    }
                    else if (packetType == 171) {
                        // 171 carries Wi-Fi and network results, told apart by data_type. Status
                        // results answer a callback stored by onPublishEvent; the other types are
                        // uploaded in a map tagged type 10.
                        Integer dataType = (Integer) packet.get("data_type");
                        // WIFI
                        if (dataType == 1) {
                            // Wi-Fi state change, uploaded as a map with no stored callback
                            // involved.
                            Integer status = (Integer)packet.get("state");

                            // 生成数据
                            Map map = new HashMap();
                            map.put("data_type", dataType);
                            map.put("state", status);
                            map.put("type", 10);

                            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
                        }
                        // 配置服务器地址的结果
                        else if (dataType == 2) {
                            // A state of 0 is success and anything else failure; the event id
                            // comes from the entry stored when command 7 was sent.
                            Integer st = (Integer)packet.get("state");
                            ICConstant.ICSettingCallBackCode resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                            if (st != 0) {
                                resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                            }
                            if (pendingCallbacks.containsKey("EVENT_ID:CFGSERVERURL") ) {
                                Integer evtId = (Integer)pendingCallbacks.get("EVENT_ID:CFGSERVERURL");
                                settingCallback(evtId, resultCode);
                            }
                        }
                        // 开始扫描wifi的结果
                        else if (dataType == 3) {
                            // Answers the event stored when a start-scan Wi-Fi config was sent;
                            // nothing happens if none was stored.
                            Integer st = (Integer)packet.get("state");
                            ICConstant.ICSettingCallBackCode resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                            if (st != 0) {
                                resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                            }

                            if (pendingCallbacks.containsKey("EVENT_ID:START_WIFI")) {
                                Integer evtId = (Integer)pendingCallbacks.get("EVENT_ID:START_WIFI");
                                settingCallback(evtId, resultCode);
                            }
                        }
                        // 停止扫描wifi的结果
                        else if (dataType == 4) {
                            Integer st = (Integer)packet.get("state");
                            ICConstant.ICSettingCallBackCode resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                            if (st != 0) {
                                resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                            }

                            if (pendingCallbacks.containsKey("EVENT_ID:STOP_WIFI")) {
                                Integer evtId = (Integer)pendingCallbacks.get("EVENT_ID:STOP_WIFI");
                                settingCallback(evtId, resultCode);
                            }
                        }
                        // 扫描到的wifi
                        else if (dataType == 5) {
                            // One scanned network per packet, wrapped in WifiInfo.
                            String ssid = (String)packet.get("ssid");
                            int rssi = (Integer)packet.get("rssi");
                            int method = (Integer)packet.get("method");

                            WifiInfo info = new WifiInfo();
                            info.setSsid(ssid);
                            info.setRssi(rssi);
                            info.setMethod(method);

                            // 生成数据
                            Map map = new HashMap();
                            map.put("data_type", dataType);
                            map.put("wifi_info", info);
                            map.put("type", 10);
                            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
                        }
                        else if (dataType == 6) {
                            // Details of the network the scale is on, including its IP, uploaded
                            // as WifiInfo.
                            int state = (Integer)packet.get("state");
                            String ssid = (String)packet.get("ssid");
                            int rssi = (Integer)packet.get("rssi");
                            String ip = (String)packet.get("ip");
                            WifiInfo info = new WifiInfo();

                            info.setState(state);
                            info.setSsid(ssid);
                            info.setRssi(rssi);
                            info.setIp(ip);

                            // 生成数据
                            Map map = new HashMap();
                            map.put("data_type", dataType);
                            map.put("wifi_info", info);
                            map.put("type", 10);
                            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
                        }
                        else if (dataType == 7) {
                            // Upgrade progress. States 0 and 1 end the upgrade; 2 and 3 carry a
                            // percent, kept in upgradePercent for reportUpgradeStatus. Other
                            // states are ignored.
                            Integer status = (Integer)packet.get("state");
                            if (status == 0) {
                                // 升级成功
                                reportUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess);
                            }
                            else if (status == 1) {
                                // 升级失败
                                reportUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail);
                            }
                            else if (status == 2) {
                                // 下载中
                                Integer percent = (Integer)packet.get("percent");
                                upgradePercent = percent;
                                reportUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFileDownloading);
                            }
                            else if (status == 3) {
                                // 升级中
                                Integer percent = (Integer)packet.get("percent");
                                upgradePercent = percent;
                                reportUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
                            }
                        }
                    }
                    else if (packetType == 175) {
                        // 识别的食物
                        Integer number = (Integer)packet.get("count");
                        // Recognized foods; a count of 0 uploads an empty list without reading
                        // foods.
                        List foods = (List)packet.get("foods");
                        if (number == 0) {
                            Map map = new HashMap();
                            map.put("type", 175);
                            map.put("foods", new ArrayList());
                            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
                        }
                        else {
                            List foodList = new ArrayList();
                            for (Iterator iter = foods.iterator(); iter.hasNext();) {
                                Map foodDic = (Map)iter.next();
                                FoodItem item = new FoodItem();
                                item.foodId = (Integer)foodDic.get("foodId");
                                item.foodIndex = (Integer)foodDic.get("foodIndex");
                                foodList.add(item);
                            }

                            Map map = new HashMap();
                            map.put("type", 175);
                            map.put("foods", foodList);
                            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
                        }
                    }
                    else if (packetType == 174) {
                        // 文件传输的回复
                        int fileStatus = (Integer)packet.get("status");
                        // 174 answers the file exchange: status 0 starts it, 1 reports a batch and
                        // 4 ends it. fileType 255 answers a cancel whatever the status.
                        int fileType = (Integer)packet.get("fileType");
                        Map data = (Map)packet.get("data");

                        // With no active transfer the reply is logged and dropped; this also
                        // covers late replies after completion or cancel.
                        FileTransfer transfer = currentFileTransfer();
                        if (transfer == null) {
                            Logger.warn(device.key, "Repeat upload");
                            return;
                        }

                        // 取消发送的回复
                        if (fileType == 255) {
                            // A cancel reply counts as success. The transfer state is cleared
                            // before the callback stored under the cancel's event id is answered.
                            String key = "EVE_ID:" + cancelEventId;
                            ICConstant.ICSettingCallBackCode code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                            Logger.debug(device.key, "cancel file send success");
                            currentTransfer = null;
                            cancelEventId = 0;

                            if (pendingCallbacks.containsKey(key)) {
                                Integer eventId = (Integer)pendingCallbacks.get(key);
                                settingCallback(eventId, code);
                            }
                            return;
                        }

                        // Start reply: the scale sets the frame length and batch size, and the
                        // file bytes are cut into chunks.
                        if (fileStatus == 0) {
                            // 开始传输
                            int totalFrames = (Integer)data.get("totalFrame");
                            int maxFrLength = (Integer)data.get("maxFrameLength");
                            transfer.maxFrameLength = maxFrLength;
                            transfer.batchSize = totalFrames;

                            byte[] fileData = transfer.data;
                            int total = fileData.length;

                            // 帧数据
                            List frameList = new ArrayList();
                            int position = 0;

                            // Each full chunk holds maxFrameLength - 1 bytes, and the last holds
                            // the rest. Example: 100 bytes with maxFrameLength 20 give five chunks
                            // of 19, then one of 5, because at position 95, 95 + 20 > 100.
                            while(total > position) {
                                int length = transfer.maxFrameLength - 1;
                                if (position + maxFrLength > total) {
                                    length = total - position;
                                }

                                byte[] chunk = new byte[length];
                                System.arraycopy(fileData, position, chunk, 0, length);
                                position += length;
                                frameList.add(chunk);
                            }

                            // The first batch is sent at once; each later batch waits for the next
                            // status-1 reply.
                            transfer.frames = frameList;
                            prepareFrames();
                            return;
                        } else if (fileStatus == 1) {
                            // Batch reply: a nonzero sendStatus means the scale did not accept the
                            // last batch.
                            int xferStatus = (Integer)data.get("sendStatus");
                            Integer percentByte = (Integer)data.get("percent");

                            // 发送失败，重发上一批
                            if (xferStatus != 0) {
                                // Rewinds to the start of the batch just sent, so prepareFrames
                                // resends it. Example: after a 4-frame batch, nextFrame goes from
                                // 8 back to 4.
                                transfer.nextFrame -= transfer.lastBatchSize;
                            }

                            prepareFrames();
                            return;
                        }

                        // Completion: the callback stored under the send's event id is answered,
                        // with failure for any nonzero sendStatus.
                        if (fileStatus == 4) {
                            // 文件发送完成
                            int xferStatus = (Integer)data.get("sendStatus");

                            String key = String.format("EVE_ID:%d", transfer.eventId);
                            Logger.info(device.key, "Send Result " + key + "    " + xferStatus);
                            ICConstant.ICSettingCallBackCode code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                            // Cleared before the callback, so currentFileTransfer() is already
                            // null when the callback runs.
                            currentTransfer = null;
                            cancelEventId = 0;
                            if (xferStatus != 0) {
                                code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                            }

                            if (this.pendingCallbacks.containsKey(key)) {
                                Integer eventId = (Integer)this.pendingCallbacks.get(key);
                                settingCallback(eventId, code);
                            }

                            // Advances the command queue. If the queue is empty,
                            // sendCurrentFileInfo runs and announces any transfer started in the
                            // meantime.
                            writeNextFrame();
                        }
                    }
                }
            } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
                // Packets that fail the protocol's verification are dropped after logging.
                Logger.warn(device.tag(), "verify data error");
            }
        } else {
            Logger.warn(device.tag(), "packet data error");
        }
    }

    /**
     * Called after each write completion outside FFB4. It moves to the next frame of the head
     * item, drops the head when its frames are done and writes the first frame of the next item.
     * When nothing is left, sendCurrentFileInfo announces a waiting file send, and its info frames
     * start the queue again.
     */
    private void writeNextFrame() {
        // Empty queue, as in unacknowledged mode: nothing to resume, so only a waiting file send
        // is announced.
        if (writeQueue.isEmpty()) {
            writeIndex = 0;
            writing = false;
            this.sendCurrentFileInfo();
        }
        else {
            // writing is cleared first, so the enqueue made by sendCurrentFileInfo below can start
            // a new write.
            writeIndex = writeIndex + 1;
            writing = false;
            List frames = ((PendingWrite)writeQueue.get(0)).frames;
            if (writeIndex >= frames.size()) {
                writeIndex = 0;
                // The head is removed before sendCurrentFileInfo, so that its enqueue sees an
                // empty queue and writes its own first frame.
                writeQueue.remove(0);
                if (writeQueue.size() != 0) {
                    frames = ((PendingWrite)writeQueue.get(0)).frames;
                }
                else {
                    // frames is nulled because sendCurrentFileInfo has either started its own
                    // write or queued nothing; in both cases no further write belongs here.
                    this.sendCurrentFileInfo();
                    frames = null;
                }
            }

            if (frames != null) {
                writing = true;
                byte[] frame = (byte[])frames.get(this.writeIndex);
                this.writeCharacteristic(frame, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }
        }

    }

    /**
     * Write completions on FFB4 belong to the file stream and send the next frame of the batch;
     * all others advance the command queue.
     */
    @Override
    public void onCharacteristicWrite(String serviceUuid, SimpleRecord character, Exception exception) {
        if (character != null && "0000FFB4-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(character.label)) {
            sendNextFrame();
        }
        else {
            writeNextFrame();
        }
    }
    /**
     * Registers the file and announces it with a 217 file-info packet. When a command write is in
     * flight, the announcement waits until writeNextFrame finds the queue drained. Callers check
     * currentFileTransfer() first, since this method replaces any transfer without checking.
     */
    public void startFileTransfer(byte[] d, int type, int evtId, int foodId, int foodIndex) {
        FileTransfer info = new FileTransfer();
        info.data = d;
        info.nextFrame = 0;

        info.eventId = evtId;
        info.fileType = type;
        info.foodId = foodId;
        info.foodIndex = foodIndex;
        info.dataChecksum = this.checksum(d);

        currentTransfer = info;

        // 正在写入时，等写完后再发送文件信息
        if (!this.writing) {
            // The infoSent flag in sendCurrentFileInfo keeps this path and the deferred path from
            // announcing the same file twice.
            this.sendCurrentFileInfo();
        }
    }

    /**
     * Sums the bytes as unsigned values and keeps the low 16 bits. Example: {0xFF, 0x01} gives
     * 256, and 300 bytes of 0xFF give 76500, which becomes 10964. Empty input gives 0.
     */
    public final int checksum(byte[] data) {
        int sum = 0;
        int i = 0;

        for(int length = data.length; i < length; ++i) {
            sum += data[i] & 0xFF;
        }

        return sum & 0xFFFF;
    }
    /**
     * Sends the current transfer's file info at most once; with no transfer it does nothing, so
     * writeNextFrame can call it freely.
     */
    public final void sendCurrentFileInfo() {
        FileTransfer info = currentFileTransfer();
        if (info != null) {
            if (!info.infoSent) {
                sendFileInfo(info.fileType, info.foodIndex, info.foodId, info.data.length, info.dataChecksum);
                info.infoSent = true;
            }
        }
    }
    /**
     * Encodes a Wi-Fi setup as packet 185. mode is sent as the enum's ordinal, so reordering
     * ICConfigWifiMode would change what the scale receives.
     */
    public final void sendWifiConfig(String wifiName, String password, int serverNumber, ICConstant.ICConfigWifiMode state) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_type", this.deviceType);
        map.put("ssid", wifiName);
        map.put("password", password);
        map.put("method", serverNumber);
        map.put("mode", state.ordinal());
        List data = protocol.encodeData(map, 185);
        if (data != null && data.size() > 0) {
            this.queueFrames(data);
        }
    }
    /**
     * Sends packet 216 with one foodId/foodIndex pair per FoodItem; sendFoodRemove builds the same
     * list under packet 220.
     */
    public void sendFoodDelete(List list) {
        List foodList = new ArrayList();
        for (Iterator it = list.iterator(); it.hasNext();) {
            FoodItem val = (FoodItem)it.next();
            Map foodDic = new HashMap();
            foodDic.put("foodId", val.foodId);
            foodDic.put("foodIndex", val.foodIndex);
            foodList.add(foodDic);
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("device_type", this.deviceType);
        map.put("foods", foodList);
        List data = this.protocol.encodeData(map, 216);
        if (data != null && data.size() > 0) {
            this.queueFrames(data);
        }
    }
    /**
     * Stops the ready timer so it cannot call sendUserInfo after release.
     */
    @Override
    public void release() {
        if (readyTimer != null) {
            readyTimer.cancel();
            readyTimer = null;
        }

        super.release();
    }
    /**
     * Accessor used by the transfer paths; null means no file send is in progress.
     */
    public final FileTransfer currentFileTransfer() {
        return currentTransfer;
    }
    /**
     * Queues the next batch of file frames, from nextFrame up to batchSize frames and clamped at
     * the end of the list, then starts sending. Example: with 6 frames and batchSize 4, the first
     * call takes frames 0..3 and leaves nextFrame at 4; the next takes 4..5 and leaves 6. Once
     * nextFrame reaches the end the batch is empty and nothing is sent. currentTransfer and its
     * frames must be set.
     */
    public final void prepareFrames() {
        FileTransfer transfer = currentFileTransfer();
        int end = transfer.nextFrame + transfer.batchSize;
        if (end > transfer.frames.size()) {
            end = transfer.frames.size();
        }

        // Leftover frames of an earlier batch are discarded.
        pendingFrames.clear();

        int index;
        for(index = transfer.nextFrame; index < end; ++index) {
            byte[] frame = (byte[])transfer.frames.get(index);
            pendingFrames.add(frame);
        }

        index = transfer.nextFrame;
        // Stores the batch size for a possible rewind and advances nextFrame by it in one step.
        transfer.nextFrame = index + (transfer.lastBatchSize = end - index);
        // frame_index restarts at 0 for every batch, including a resent one.
        frameIndex = 0;

        sendNextFrame();
    }


    /**
     * Uploads the upgrade status with the stored percent in a map tagged type 5; success forces
     * the percent to 100.
     */
    public void reportUpgradeStatus(ICConstant.ICUpgradeStatus status) {
        if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess) {
            this.upgradePercent = 100;
        }

        Map map = new HashMap();
        map.put("type", 5);
        map.put("status", status);
        map.put("percent", this.upgradePercent);

        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
    }

    /**
     * Asks the scale for stored readings with packet 212; they come back as 169 or 172 packets.
     */
    public void requestHistory() {
        Logger.info(device.key, "read history");
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_type", this.deviceType);
        List data = protocol.encodeData(map, 212);
        if (data != null && data.size() > 0) {
            this.queueFrames(data);
        }
    }

    /**
     * Encodes packet 217. The cancel request reuses it with fileType 255 and zeros instead of a
     * real file.
     */
    public final void sendFileInfo(int fileType, int foodIndex, int foodId, int size, int checksum) {
        Map map = new HashMap();
        map.put("device_type", this.deviceType);
        map.put("fileType", fileType);
        map.put("foodIndex", foodIndex);
        map.put("fileSize", size);
        map.put("foodId", foodId);
        map.put("cs", checksum);
        Logger.debug(device.key, "file info:" + ByteUtils.mapToString(map));
        List data = this.protocol.encodeData(map, 217);
        if (data != null && data.size() > 0) {
            this.queueFrames(data);
        }

    }

    /**
     * Any adapter state change calls resetConnection.
     */
    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        resetConnection();
    }

    /**
     * Acknowledges a scale packet with packet 209, echoing its type in "type".
     */
    public final void sendAck(Integer reply, int status) {
        Logger.info(device.tag(), "set app reply=%d, status=%d", reply, status);
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_type", deviceType);
        map.put("type", reply);
        map.put("status", status);
        List data = protocol.encodeData(map, 209);
        if (data != null && data.size() > 0) {
            queueFrames(data);
        }
    }

    /**
     * Sends packet 215 for a food slot. Name and icon are blanked unless the function list holds 9
     * and 13, and magnification is sent as 0. deviceInfo.functionList must have been filled by a
     * 160 reply.
     */
    public void sendFoodUpdate(int foodIndex, int foodId, String nfn, String ni, int value, List list) {
        List foodList = new ArrayList();

        for (Iterator it = list.iterator(); it.hasNext();) {
            FoodFact val = (FoodFact)it.next();
            Map foodDic = new HashMap();
            foodDic.put("type", val.type);
            foodDic.put("foodValue", val.value);
            foodList.add(foodDic);
        }

        String name = nfn;
        if (!this.deviceInfo.functionList.contains(9)) {
            name = "";
        }

        String icon = ni;
        if (!this.deviceInfo.functionList.contains(13)) {
            icon = "";
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("device_type", deviceType);
        map.put("foodIndex", foodIndex);
        map.put("foodId", foodId);
        map.put("name", name);
        map.put("icon", icon);
        map.put("magnification", 0);
        map.put("weight", value);
        map.put("foods", foodList);

        List data = protocol.encodeData(map, 215);
        if (data != null && data.size() > 0) {
            queueFrames(data);
        }
    }
    /**
     * A connected state starts service discovery; any other state resets and uploads a disconnect.
     */
    @Override
    public void onConnectionStateChanged(ICConstant.ICDeviceConnectState state, Exception exception) {
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        }
        else {
            wasDisconnected = false;
            resetConnection();

            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    /**
     * Same per-item pair list as sendFoodDelete, sent as packet 220.
     */
    public void sendFoodRemove(List list) {
        List foodList = new ArrayList();

        for (Iterator it = list.iterator(); it.hasNext();) {
            FoodItem val = (FoodItem) it.next();
            Map foodDic = new HashMap();
            foodDic.put("foodId", val.foodId);
            foodDic.put("foodIndex", val.foodIndex);
            foodList.add(foodDic);
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("device_type", deviceType);
        map.put("foods", foodList);
        List data = protocol.encodeData(map, 220);
        if (data != null && data.size() > 0) {
            queueFrames(data);
        }

    }
    /**
     * Continues setup once a service's characteristics are known. For the device-information
     * service it reads each characteristic in turn through onCharacteristicRead. For FFB0 it picks
     * the write mode, enables notifications on FFB2, starts the ready timer for models below 0x41
     * and reports the connection. A discovery error disconnects.
     */
    @Override
    public void onServicesDiscovered(String uuid, List services, Exception exception) {
        if (exception != null) {
            disconnect();
        }
        else {
            // The id list is rebuilt each time and reading starts at index 0; onCharacteristicRead
            // reads the rest.
            if (uuid.equalsIgnoreCase("0000180a-0000-1000-8000-00805f9b34fb")) {
                characteristicIndex = 0;
                characteristicUuids.clear();
                for (Iterator it = services.iterator(); it.hasNext();) {
                    SimpleRecord val = (SimpleRecord)it.next();
                    this.characteristicUuids.add(val.label);
                }

                // 读取特征值
                readCharacteristic("0000180a-0000-1000-8000-00805f9b34fb", (String)characteristicUuids.get(characteristicIndex));
                // characteristicIndex now names the next unread entry; onCharacteristicRead treats
                // index == size as done.
                characteristicIndex++;
            }
            else if (uuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
                // 写特征支持无响应写入时，改用无响应写入
                for (Iterator it = services.iterator(); it.hasNext();) {
                    SimpleRecord val = (SimpleRecord)it.next();
                    // FFB1 switches to unacknowledged writes when masking its property bits with
                    // the write-without-response value gives more than 1.
                    if (val.label.equalsIgnoreCase("0000FFB1-0000-1000-8000-00805F9B34FB")
                            && (val.code & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) > 1) {
                        writeWithResponse = false;
                        break;
                    }
                }

                // The descriptor write this triggers ends in onDescriptorWrite, where models from
                // 0x41 send user info.
                setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");

                // Models below 0x41 get user info one second later from the timer, which also sets
                // connectionReady to allow resends.
                if (deviceType < 0x41) {
                    // 延时触发
                    readyTimer = CountdownTimer.create(1000, new CountdownTimer.TimerCallback() {
                        @Override
                        public void onTimeout() {
                            if (readyTimer != null) {
                                readyTimer.cancel();
                                readyTimer = null;
                            }

                            setConnectionReady(KitchenScaleDevice.this, true);

                            sendUserInfoDeferred(KitchenScaleDevice.this);
                        }
                    });
                    readyTimer.start();
                }
                // Connected is uploaded here, before the scale has answered with a 160 reply.
                uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            }
        }
    }

    /**
     * Sends packet 213 with one type/foodValue entry per FoodFact for the given food id.
     */
    public void sendFoodFacts(int foodId, List list) {
        List facts = new ArrayList();
        for (Iterator it = list.iterator(); it.hasNext();) {
            FoodFact val = (FoodFact)it.next();
            Map foodDic = new HashMap();
            foodDic.put("type", val.type);
            foodDic.put("foodValue", val.value);
            facts.add(foodDic);
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("device_type", deviceType);
        map.put("foodId", foodId);
        map.put("foods", facts);

        List data = protocol.encodeData(map, 213);
        if (data != null && data.size() > 0) {
            queueFrames(data);
        }
    }
    /**
     * Receives the discovered service ids. If the device-information service is present, checked
     * as given and in lower case, it is read first; otherwise setup goes straight to the MTU
     * request or FFB0.
     */
    @Override
    public void onCharacteristicsDiscovered(List characteristics, Exception exception) {
        if (exception == null && characteristics != null) {
            if (!(characteristics.contains("0000180a-0000-1000-8000-00805f9b34fb")) && !(characteristics.contains("0000180a-0000-1000-8000-00805f9b34fb".toLowerCase()))) {
                // Version 2 and above first request a 512-byte MTU; onMtuChanged then discovers
                // FFB0.
                if (config.version >= 2) {
                    mtuRequested = true;
                    requestMtu(512);
                }
                else {
                    discoverService("0000FFB0-0000-1000-8000-00805F9B34FB");
                }
            }
            else {
                discoverService("0000180a-0000-1000-8000-00805f9b34fb");
            }
        }
        else {
            disconnect();
        }
    }

    /**
     * Sends packet 214 for a food with nutrition facts. magnification is 1 when function 8 is
     * listed, and name and icon are blanked unless functions 9 and 13 are listed.
     */
    public void sendFoodWithFacts(int foodId, String nickName, String photoUri, int weight, List facts) {
        List facts_list = new ArrayList();
        for (Iterator it = facts.iterator(); it.hasNext();) {
            FoodFact val = (FoodFact)it.next();
            Map foodDic = new HashMap();
            foodDic.put("type", val.type);
            foodDic.put("foodValue", val.value);
            facts_list.add(foodDic);
        }

        int mf = 0;
        if (deviceInfo.functionList.contains(8)) {
            mf = 1;
        }
        String nfn = nickName;
        if (!deviceInfo.functionList.contains(9)) {
            nfn = "";
        }

        String ni = photoUri;
        if (!deviceInfo.functionList.contains(13)) {
            ni = "";
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("device_type", deviceType);
        map.put("foodId", foodId);
        map.put("name", nfn);
        map.put("icon", ni);
        map.put("magnification", mf);
        map.put("weight", weight);
        map.put("foods", facts_list);

        List data = protocol.encodeData(map, 214);
        if (data != null && data.size() > 0) {
            queueFrames(data);
        }

    }
    /**
     * Sends packet 218 with one entry per day, each holding its month, its day and a list of type,
     * cur_rni, max_rni and progress values.
     */
    public void sendNutritionRecords(long userId, List records) {
        List recs = new ArrayList();
        for (Iterator it = records.iterator(); it.hasNext();) {
            DailyFacts val = (DailyFacts)it.next();
            List facts = new ArrayList();
            for (Iterator it2 = val.getFacts().iterator(); it2.hasNext();) {
                NutritionFact val2 = (NutritionFact)it2.next();
                Map foodDic = new HashMap();
                foodDic.put("type", val2.getType());
                foodDic.put("cur_rni", val2.getCurRni());
                foodDic.put("max_rni", val2.getMaxRni());
                foodDic.put("progress", val2.getProgress());
                facts.add(foodDic);
            }

            Map foodDic = new HashMap();
            foodDic.put("month", val.getMonth());
            foodDic.put("day", val.getDay());
            foodDic.put("facts", facts);
            recs.add(foodDic);
        }

        Map map = new HashMap();
        map.put("device_type", deviceType);
        map.put("userId", userId);
        map.put("days", recs);

        List data = protocol.encodeData(map, 218);
        if (data != null && data.size() > 0) {
            queueFrames(data);
        }
    }
    /**
     * Sends a generic packet 210 command with a type code and an untyped parameter passed straight
     * to the encoder.
     */
    public final void sendCommand(Integer command, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("device_type", deviceType);
        map.put("type", command);
        map.put("param", value);
        List data = protocol.encodeData(map, 210);
        if (data != null && data.size() > 0) {
            queueFrames(data);
        }
    }

    /**
     * Sends the clock, time-zone offset, user id and nutrition targets. Models below 0x42 use
     * packet 208 with only the first nutrition fact, or zeros when there is none; newer models use
     * packet 219 with the full list.
     */
    public final void sendUserInfo() {
        Logger.info(device.tag(), "set user info");
        // 当前时间戳
        int time = (int)(System.currentTimeMillis() / 1000L);
        // getRawOffset leaves out daylight saving. For UTC+8 it gives 28800000 ms, sent as 28800.
        int offset = TimeZone.getDefault().getRawOffset() / 1000;
        List data;
        if (deviceType < 0x42) {
            float rni;
            float maxrni;
            float progress;
            List facts = userInfo.nutritionFacts;
            // Zeros are sent when the profile has no nutrition facts.
            if (facts != null && facts.size() > 0) {
                NutritionFact fact = (NutritionFact)userInfo.nutritionFacts.get(0);
                rni = fact.curRni;
                maxrni = fact.maxRni;
                progress = fact.progress;
            }
            else {
                maxrni = 0.0F;
                rni = 0.0F;
                progress = rni;
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("device_type", this.deviceType);
            map.put("time", time);
            map.put("utc_offset", offset);
            map.put("userId", userInfo.userId);
            map.put("cur_rni", rni);
            map.put("max_rni", maxrni);
            map.put("progress", progress);
            data = this.protocol.encodeData(map, 208);
        } else {
            // userInfo.nutritionFacts must be non-null here; an empty list sends an empty rnis
            // list.
            List rnis = new ArrayList();
            Iterator it = userInfo.nutritionFacts.iterator();
            while (it.hasNext()) {
                NutritionFact fact = (NutritionFact)it.next();
                Map foodDic = new HashMap();
                foodDic.put("type", fact.getType());
                foodDic.put("cur_rni", fact.getCurRni());
                foodDic.put("max_rni", fact.getMaxRni());
                foodDic.put("progress", fact.getProgress());
                rnis.add(foodDic);

            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("device_type", deviceType);
            map.put("time", time);
            map.put("utc_offset", offset);
            map.put("userId", userInfo.userId);
            map.put("rnis", rnis);
            data = protocol.encodeData(map, 219);
        }
        if (data != null && data.size() > 0) {
            queueFrames(data);
        }
    }
    /**
     * Applies the negotiated MTU as the protocol's packet size and moves on to FFB0; an error
     * disconnects.
     */
    @Override
    public void onMtuChanged(Integer newMtu, Exception exception) {
        if (exception != null) {
            disconnect();
        }
        else {
            // Ignored unless this device asked for the change.
            if (mtuRequested) {
                protocol.mtu = newMtu;
                discoverService("0000FFB0-0000-1000-8000-00805F9B34FB");
            }
        }
    }

    /**
     * Writes one file frame to FFB4 without response through the direct write path, outside
     * writeQueue.
     */
    public void writeFrame(byte[] frame) {
        writeCharacteristicDirect(
                frame,
                "0000FFB0-0000-1000-8000-00805F9B34FB",
                "0000FFB4-0000-1000-8000-00805F9B34FB",// 传图片特征值
                ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse
        );
    }

    /**
     * Sends the head of pendingFrames as packet 65440, hex-encoded with spaces removed and tagged
     * with frameIndex. The next frame goes when onCharacteristicWrite reports this write on FFB4.
     * Does nothing when the batch is empty.
     */
    public final void sendNextFrame() {
        if (pendingFrames != null && pendingFrames.size() != 0) {
            byte[] d = (byte[])pendingFrames.get(0);
            pendingFrames.remove(0);

            HashMap<String, Object> map = new HashMap<>();
            map.put("data", ByteUtils.toHexString(d).replace(" ", ""));
            map.put("frame_index", frameIndex);

            ++frameIndex;

            List data = protocol.encodeData(map, 65440);
            writeFrame((byte[])data.get(0));
        }

    }
    /**
     * Turns an app setting request into scale commands and answers it through settingCallback.
     * resultCode starts as not-supported, so a request whose function is missing from
     * deviceInfo.functionList falls through to that answer. Requests whose outcome comes from the
     * scale return early and are answered from handlePacket: Wi-Fi scan start and stop, command 7,
     * file send and cancel.
     */
    @Override
    public void onPublishEvent(Integer evtId, ICSettingPublishEvent.ICSettingPublishCode pubCode, Object data) {
        ICConstant.ICSettingCallBackCode resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport;
        // Unit, tare, power-off, weight and factory reset map to command codes 2, 0, 1, 3 and 255,
        // and are answered as success once queued.
        if (pubCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleUnit) {
            // 设置秤单位
            sendCommand(2, ((ICConstant.ICKitchenScaleUnit) data).getValue());
            resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        }
        else if (pubCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleTareWeight) {
            sendCommand(0, 0);
            resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        }
        else if (pubCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScalePowerOff) {
            sendCommand(1, 0);
            resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        }
        else if (pubCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleWeight) {
            Integer weight = (Integer) data;
            sendCommand(3, weight);
            resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        }
        else if (pubCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleFactory) {
            // 恢复出厂设置
            sendCommand(255, 0);
            resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        }
        else if (pubCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeReadHistoryData) {
            requestHistory();
            resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
        }
        else if (pubCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleConfigWifi) {
            // 配置wifi
            if (deviceInfo.functionList.contains(0) == false) {
                // Without function 0 the request gets the not-supported code.
                settingCallback(evtId, resultCode);
                return;
            } else {
                HashMap params = (HashMap) data;
                String TO = params.get("ssid").toString();
                String PWD = params.get("password").toString();
                Integer SVR = (Integer) params.get("method");
                ICConstant.ICConfigWifiMode MODE = (ICConstant.ICConfigWifiMode) params.get("mode");
                sendWifiConfig(TO, PWD, SVR, MODE);

                // Scan start and stop store their event id and wait for 171 data types 3 and 4;
                // other modes succeed at once.
                if (MODE == ICConstant.ICConfigWifiMode.ICConfigWifiModeStartScan) {
                    pendingCallbacks.put("EVENT_ID:START_WIFI", evtId);
                    return;
                } else if (MODE == ICConstant.ICConfigWifiMode.ICConfigWifiModeStopScan) {
                    pendingCallbacks.put("EVENT_ID:STOP_WIFI", evtId);
                    return;
                }
                resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
            }
        }
        else if (pubCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetKitchenScaleCMD) {
            // The sub-command "type" picks the send. 0 sends facts (function 1), 1 a food with
            // facts (function 7) and 2 nutrition records (function 14); 4 updates, 5 deletes and 7
            // removes foods (function 2). 3 and 6 send commands 10 and 11 with no function check.
            Map params = (Map) data;
            Integer type = (Integer) params.get("type");
            if (type.intValue() == 0) {
                if (deviceInfo.functionList.contains(1)) {
                    Integer foodId = (Integer) params.get("foodId");
                    List facts = (List) params.get("facts");
                    sendFoodFacts(foodId.intValue(), facts);
                    resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                }
            } else if (type.intValue() == 1) {
                if (deviceInfo.functionList.contains(7)) {
                    Integer foodId = (Integer) params.get("foodId");
                    Integer weight = (Integer) params.get("weight");
                    String name = (String) params.get("name");
                    String icon = (String) params.get("icon");
                    List facts = (List) params.get("facts");
                    sendFoodWithFacts(foodId.intValue(), name, icon, weight.intValue(), facts);
                    resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                }
            } else if (type.intValue() == 2) {
                if (deviceInfo.functionList.contains(14)) {
                    Long userId = (Long) params.get("userId");
                    List rnis = (List) params.get("rnis");
                    sendNutritionRecords(userId, rnis);
                    resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                }
            } else if (type.intValue() == 3) {
                sendCommand(10, 0);
                resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
            } else if (type.intValue() == 4) {
                if (deviceInfo.functionList.contains(2)) {
                    Integer foodIndex = (Integer) params.get("foodIndex");
                    Integer foodId = (Integer) params.get("foodId");
                    Integer weight = (Integer) params.get("weight");
                    String name = (String) params.get("name");
                    String icon = (String) params.get("icon");
                    List facts = (List) params.get("facts");
                    sendFoodUpdate(foodIndex, foodId, name, icon, weight.intValue(), facts);
                    resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                }
            } else if (type.intValue() == 5) {
                if (deviceInfo.functionList.contains(2)) {
                    List foods = (List) params.get("foods");
                    sendFoodDelete(foods);
                    resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                }
            } else if (type.intValue() == 6) {
                sendCommand(11, 0);
                resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
            } else if (type.intValue() == 7) {
                if (deviceInfo.functionList.contains(2)) {
                    List foods = (List) params.get("foods");
                    sendFoodRemove(foods);
                    resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                }
            }
        }
        else {
            // File send of a nickname or food icon. Each path answers for itself or waits for the
            // 174 completion, so this branch returns before the shared callback at the end.
            if (pubCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSendData) {
                // 发送文字或图片
                Map params = (Map)data;
                ICConstant.ICSendDataType sendType = (ICConstant.ICSendDataType)params.get("type");
                int foodId = (Integer)params.get("foodId");
                int foodIndex = (Integer)params.get("foodIndex");
                // One transfer at a time: a second request is answered WaitLastTaskOver and
                // nothing is queued.
                if (currentFileTransfer() != null) {
                    settingCallback(evtId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeWaitLastTaskOver);
                } else {
                    int eventId = evtId.intValue();
                    String key = "EVE_ID:" + eventId;
                    Logger.info(device.key, "Send Key=" + key);
                    if (sendType == ICConstant.ICSendDataType.ICSendDataTypeNickName) {
                        Object obj = params.get("obj");
                        // 传字符串
                        if (obj instanceof String) {
                            String text = (String)obj;

                            // Default height when the scale never reported foodNameHeight; the
                            // value is kept for later sends.
                            if (foodNameHeight == -1) {
                                foodNameHeight = 54;
                            }
                            byte[] bytes;
                            // With function 8 the rendered text is encoded like an image with
                            // BitmapBytes; otherwise NickNameCodec produces the bytes.
                            if (deviceInfo.functionList.contains(8)) {
                                Bitmap bitmap = NickNameCodec.textToBitmap(text, 32, foodNameHeight, 400);
                                if (bitmap == null) {
                                    Logger.debug(device.key, "convert text to bmp null");
                                    settingCallback(evtId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                                    return;
                                }

                                bytes = BitmapBytes.encode(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                            } else {
                                Bitmap bitmap = NickNameCodec.textToBitmap(text, 32, foodNameHeight, 400);
                                bytes = NickNameCodec.bitmapToBytes(bitmap);
                            }

                            // A null encoding from either path ends the request with failure.
                            if (bytes == null) {
                                Logger.debug(device.key, "convert bmp to data null ");
                                settingCallback(evtId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                                return;
                            }

                            // The callback is registered under "EVE_ID:<id>" before the transfer
                            // starts, matching the key the 174 completion builds.
                            pendingCallbacks.put(key, evtId);
                            startFileTransfer(bytes, 1, eventId, foodId, foodIndex);
                        } else {
                            //image
                            if (obj instanceof Bitmap) {
                                try {
                                    Bitmap bitmap = (Bitmap) obj;
                                    byte[] bytes = BitmapBytes.encode(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                                    if (bytes == null) {
                                        Logger.debug(device.key, "convert bmp to data null ");
                                        settingCallback(evtId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                                        return;
                                    }
                                    pendingCallbacks.put(key, evtId);
                                    startFileTransfer(bytes, 1, eventId, foodId, foodIndex);
                                } catch (Exception e) {
                                    Logger.debug(device.key, "convert bmp error " + e.getMessage());
                                    settingCallback(evtId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                                }
                            }
                            else if (obj instanceof byte[]) {
                                byte[] bytes = (byte[])obj;
                                pendingCallbacks.put(key, evtId);
                                startFileTransfer(bytes, 1, eventId, foodId, foodIndex);
                            } else {
                                settingCallback(evtId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                            }
                        }
                    } else if (sendType == ICConstant.ICSendDataType.ICSendDataTypeFoodIcon) {
                        Object obj = params.get("obj");
                        // 图片文件路径
                        if (obj instanceof String) {
                            try {
                                String path = (String)obj;
                                Bitmap bitmap = BitmapFactory.decodeFile(path);
                                // Unreported icon sizes are taken from this first image and kept,
                                // so later icons are encoded with the same width and height.
                                if (foodImageWidth == -1) {
                                    foodImageWidth = bitmap.getWidth();
                                }
                                if (foodImageHeight == -1) {
                                    foodImageHeight = bitmap.getHeight();
                                }
                                byte[] bytes = BitmapBytes.encode(bitmap, foodImageWidth, foodImageHeight, false);
                                if (bytes == null) {
                                    Logger.debug(device.key, "convert bmp to data null ");
                                    settingCallback(evtId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                                    return;
                                }

                                pendingCallbacks.put(key, evtId);

                                // Food icons use file type 4; nicknames use 1.
                                startFileTransfer(bytes, 4, eventId, foodId, foodIndex);
                            } catch (Exception exception) {
                                Logger.debug(device.key, "convert bmp error " + exception.getMessage());
                                settingCallback(evtId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                            }
                        } else {
                            if (obj instanceof Bitmap) {
                                try {
                                    Bitmap bp = (Bitmap) obj;
                                    if (foodImageWidth == -1) {
                                        foodImageWidth = bp.getWidth();
                                    }
                                    if (foodImageHeight == -1) {
                                        foodImageHeight = bp.getHeight();
                                    }
                                    byte[] d = BitmapBytes.encode(bp, foodImageWidth, foodImageHeight, false);
                                    if (d == null) {
                                        Logger.debug(device.key, "convert bmp to data null ");
                                        settingCallback(evtId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                                        return;
                                    }
                                    pendingCallbacks.put(key, evtId);
                                    startFileTransfer(d, 4, eventId, foodId, foodIndex);
                                } catch (Exception e) {
                                    Logger.debug(device.key, "convert bmp error " + e.getMessage());
                                    settingCallback(evtId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                                }
                            } else if (obj instanceof byte[]) {
                                byte[] d = (byte[]) obj;
                                pendingCallbacks.put(key, evtId);
                                startFileTransfer(d, 4, eventId, foodId, foodIndex);
                            } else {
                                settingCallback(evtId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                            }
                        }
                    } else {
                        // Unknown send types get the default not-supported code.
                        settingCallback(evtId, resultCode);
                    }
                }
                return;
            } else if (pubCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeCancelSendData) {
                // A cancel with no active transfer fails. Otherwise a 217 with fileType 255 is
                // sent, and the callback waits for the matching 174 reply.
                if (currentFileTransfer() == null) {
                    settingCallback(evtId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                } else {
                    cancelEventId = evtId;
                    this.sendFileInfo(255, 0, 0, 0, 0);
                    String key = "EVE_ID:" + this.cancelEventId;
                    this.pendingCallbacks.put(key, evtId);
                }
                return;
            } else if (pubCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeCommand) {
                // Raw command passthrough. Command 7 waits for the 171 data type 2 result; every
                // other command is answered as success once queued.
                Map params = (Map) data;
                Integer command = (Integer) params.get("cmd");
                int cmd = command.intValue();
                sendCommand(command, params.get("param"));
                if (cmd == 7) {
                    pendingCallbacks.put("EVENT_ID:CFGSERVERURL", evtId);
                    return;
                }
                resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
            } else if (pubCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeUpgradeWiFi) {
                // Starting and cancelling a Wi-Fi upgrade need function 15; without it a
                // not-supported upgrade status is uploaded instead of a setting callback. Progress
                // then arrives as 171 data type 7.
                if (this.deviceInfo.functionList.contains(15) == false) {
                    this.reportUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailNotSupport);
                    return;
                } else {
                    this.sendCommand(9, data);
                }
            } else if (pubCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeCancelUpgradeWiFi) {
                if (!deviceInfo.functionList.contains(15)) {
                    reportUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailNotSupport);
                    return;
                } else {
                    this.sendCommand(12, data);
                }
            }
        }

        // Shared answer for every branch that did not return.
        settingCallback(evtId, resultCode);
    }


    /**
     * Finishes setup once notifications are enabled on FFB2: failure disconnects, and success
     * sends user info for models from 0x41.
     */
    @Override
    public void onDescriptorWrite(String serviceUuid, SimpleRecord descriptor, Exception exception) {
        if (serviceUuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            if (descriptor.label.equalsIgnoreCase("0000FFB2-0000-1000-8000-00805F9B34FB")) {
                if (exception != null) {
                    disconnect();
                } else {
                    if (deviceType >= 0x41) {
                        sendUserInfo();
                    }
                }
            }
        }
    }

    /**
     * Resends user info on every profile change, after the base class has handled it.
     */
    @Override
    public void onProfileChanged(UserInfo old, UserInfo profile) {
        super.onProfileChanged(old, profile);

        sendUserInfo();
    }
    /**
     * Handles both reads and notifications. Device-information values are stored in deviceInfo,
     * and the next characteristic is read until all are done. FFB0 data is fed to the protocol's
     * reassembler, and the result goes to handlePacket. Any error disconnects.
     */
    @Override
    public void onCharacteristicRead(byte[] data, String serviceUuid, SimpleRecord characteristic, Exception exception) {
        if (exception != null) {
            Logger.info(device.key, "upload data error," + exception.getMessage());
            disconnect();
        } else {
            if (serviceUuid.equalsIgnoreCase("0000180a-0000-1000-8000-00805f9b34fb")) {
                if (characteristic.label.equalsIgnoreCase("00002a23-0000-1000-8000-00805f9b34fb")) {
                    // 不处理
                } else if (characteristic.label.equalsIgnoreCase("00002a24-0000-1000-8000-00805f9b34fb")) {
                    // 秤型号
                    if (data != null && data.length != 0 && data[0] != 0) {
                        // Empty data or a leading zero byte stores an empty string; text values
                        // have the given label text removed where present.
                        this.deviceInfo.modelNumber = ByteUtils.toText(data);
                        if (this.deviceInfo.modelNumber != null) {
                            this.deviceInfo.modelNumber = this.deviceInfo.modelNumber.replace("Model Number", "");
                        }
                    } else {
                        this.deviceInfo.modelNumber = "";
                    }
                } else if (characteristic.label.equalsIgnoreCase("00002a25-0000-1000-8000-00805f9b34fb")) {
                    // 秤序列号
                    if (data != null && data.length != 0 && data[0] != 0) {
                        this.deviceInfo.serialNumber = ByteUtils.toText(data);
                    } else {
                        this.deviceInfo.serialNumber = "";
                    }
                } else if (characteristic.label.equalsIgnoreCase("00002a26-0000-1000-8000-00805f9b34fb")) {
                    // 秤固件版本号
                    if (data != null && data.length != 0 && data[0] != 0) {
                        this.deviceInfo.firmwareVersion = ByteUtils.toText(data);
                        if (this.deviceInfo.firmwareVersion != null) {
                            this.deviceInfo.firmwareVersion = this.deviceInfo.firmwareVersion.replace("Serial Number", "");
                        }
                    } else {
                        this.deviceInfo.firmwareVersion = "";
                    }
                } else if (characteristic.label.equalsIgnoreCase("00002a28-0000-1000-8000-00805f9b34fb")) {
                    if (data != null && data.length != 0 && data[0] != 0) {
                        this.deviceInfo.softwareRevision = ByteUtils.toText(data);
                        if (this.deviceInfo.softwareRevision != null) {
                            this.deviceInfo.softwareRevision = this.deviceInfo.softwareRevision.replace("Software Revision", "");
                        }
                    } else {
                        this.deviceInfo.softwareRevision = "";
                    }
                } else if (characteristic.label.equalsIgnoreCase("00002a27-0000-1000-8000-00805f9b34fb")) {
                    if (data != null && data.length != 0 && data[0] != 0) {
                        this.deviceInfo.hardwareRevision = ByteUtils.toText(data);
                        if (this.deviceInfo.hardwareRevision != null) {
                            this.deviceInfo.hardwareRevision = this.deviceInfo.hardwareRevision.replace("Hardware Revision", "");
                        }
                    } else {
                        this.deviceInfo.hardwareRevision = "";
                    }
                } else if (characteristic.label.equalsIgnoreCase("00002a29-0000-1000-8000-00805f9b34fb")) {
                    if (data != null && data.length != 0 && data[0] != 0) {
                        this.deviceInfo.manufacturerName = ByteUtils.toText(data);
                        if (this.deviceInfo.manufacturerName != null) {
                            this.deviceInfo.manufacturerName = this.deviceInfo.manufacturerName.replace("Manufacturer Name", "");
                        }
                    } else {
                        this.deviceInfo.manufacturerName = "";
                    }
                }

                // 设备信息读完后继续连接流程
                if (this.characteristicIndex == this.characteristicUuids.size()) {
                    // All device-information reads are done, so setup moves on to the MTU request
                    // or FFB0, as in onCharacteristicsDiscovered.
                    if (config.version >= 2) {
                        mtuRequested = true;
                        requestMtu(512);
                    }
                    else {
                        discoverService("0000FFB0-0000-1000-8000-00805F9B34FB");
                    }
                } else {
                    this.readCharacteristic("0000180a-0000-1000-8000-00805f9b34fb", (String) this.characteristicUuids.get(this.characteristicIndex));
                    ++this.characteristicIndex;
                }
            } else if (serviceUuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
                // handlePacket acts only on a Perfect status; error and verify-error are logged
                // and other statuses are ignored.
                ICBleProtocolPacketData packetData = this.protocol.addData(data);
                this.handlePacket(packetData, characteristic.label);
            }
        }
    }
}
