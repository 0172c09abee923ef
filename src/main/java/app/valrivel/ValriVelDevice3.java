package app.valrivel;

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

import ble.DeviceDataModel;
import ble.SimpleRecord;
import util.ByteUtils;
import util.CountdownTimer;
import util.Logger;

import device.BaseDevice;

import skip.SkipRecord;

import model.DeviceInfo;
import model.SkipExt;
import model.UserInfo;

public class ValriVelDevice3 extends BaseDevice {
    public ArrayList characteristicUuids;
    public DeviceInfo dataBuffer;
    public int sequence;
    public boolean busy;
    public boolean bindDone;
    public ArrayList writeQueue;
    public Integer queueIndex;
    public int lastSeq;
    public boolean ready;

    public ICBleProtocol protocol;
    public SkipRecord skipData;
    public CountdownTimer heartbeatTimer;

    public boolean writing;
    public boolean tmtsMode;

    public ValriVelDevice3() {}

    @Override
    public void initialize() {
        this.ready = false;
        // tmts mode is chosen by the device model name, ignoring case.
        this.tmtsMode = this.device.model.equalsIgnoreCase("tmts");
        this.characteristicUuids = new ArrayList<>();
        // These are the standard Bluetooth Device Information characteristics.
        this.characteristicUuids.add("00002a23-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a24-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a28-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a26-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a27-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a29-0000-1000-8000-00805f9b34fb");
        this.sequence = 0;
        this.dataBuffer = new DeviceInfo();
        this.busy = false;
        this.bindDone = false;
        this.writing = false;
        this.writeQueue = new ArrayList();
        this.queueIndex = 0;
        this.lastSeq = -1;
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerValriVelSt);
        // A broadcast device has no link, so it reports Connected at once and listens by scanning.
        // Other devices connect and report Connected only after setup.
        if (this.owner.device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            this.startScan();
        } else {
            this.connect();
        }
    }

    @Override
    public void release() {
        // The heartbeat is stopped and cleared before the base release so it cannot fire
        // afterwards.
        if (this.heartbeatTimer != null) {
            this.heartbeatTimer.stop();
            this.heartbeatTimer = null;
        }
        super.release();
    }

    @Override
    public void onCharacteristicRead(String s, SimpleRecord so, Exception e) {
        super.onCharacteristicRead(s, so, e);
    }

    /**
     * Sends the next queued packet after a completed write. writeQueue holds PendingWrite entries,
     * and queueIndex points into the packets of the head entry. Example: if the head has 3
     * packets, the index goes 1, 2, then 3; at 3 the head is removed, the index resets to 0 and
     * packet 0 of the next entry is written.
     */
    private void sendNextPacket() {
        if (this.writeQueue.size() == 0) {
            this.queueIndex = 0;
            this.writing = false;
        } else {
            this.queueIndex++;
            this.writing = false;
            List data = null;
            data = ((BaseDevice.PendingWrite)this.writeQueue.get(0)).packets;
            if (this.queueIndex >= data.size()) {
                this.queueIndex = 0;
                this.writeQueue.remove(0);
                if (this.writeQueue.size() != 0) {
                    data = ((BaseDevice.PendingWrite)this.writeQueue.get(0)).packets;
                } else {
                    data = null;
                }
            }

            if (data != null) {
                this.writing = true;
                byte[] sd = (byte[])((byte[])data.get(this.queueIndex));
                // The queue writes with response, so each packet's onWriteComplete triggers the
                // following one. Without that callback the queue would stall with writing left
                // true.
                this.writeData(sd, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }
        }
    }

    @Override
    public void onWriteComplete(String s, SimpleRecord so, Exception e) {
        // Every completed write, including one that failed, advances the queue. A failed packet is
        // not retried.
        this.sendNextPacket();
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState bleState) {
        // Any adapter state change ends the session.
        this.finish();
    }

    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState icDeviceConnectState, Exception exception) {
        // Any state other than Connected is treated as a loss of the link. The heartbeat is
        // stopped, busy is cleared and DisConnected is posted.
        if (icDeviceConnectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.discoverServices();
        } else {
            if (this.heartbeatTimer != null) {
                this.heartbeatTimer.stop();
                this.heartbeatTimer = null;
            }

            this.busy = false;
            this.finish();
            this.postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void stop() {
        if (this.device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.stopped = true;
            this.stopScan();
            this.finish();
        } else {
            if (this.connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                this.setNotify(false, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF4-0000-1000-8000-00805F9B34FB");
            }

            try {
                // Blocks the calling thread for 150 ms between unsubscribing and super.stop(). An
                // interrupt is only printed and the stop continues.
                Thread.sleep(150L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            super.stop();
        }
    }

    @Override
    public void onCharacteristicsDiscovered(String s, List list, Exception e) {
        if (s.equalsIgnoreCase("0000FFC0-0000-1000-8000-00805F9B34FB")) {
            SimpleRecord cc = null;
            Iterator it = list.iterator();
            // looks at the write characteristic's properties; the result is not used
            while (it.hasNext()) {
                cc = (SimpleRecord)((Object)it.next());
                if (cc.uuid.equalsIgnoreCase("0000FFF1-0000-1000-8000-00805F9B34FB")
                        && (cc.properties & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                    break;
                }
            }

            // Order matters here. Notifications on FFF4 are enabled and a mode 0 start command is
            // sent before ready is set. Settings published before this point fail.
            this.setNotify(true, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF4-0000-1000-8000-00805F9B34FB");
            startSkip(0, 0);
            this.ready = true;

            this.postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);

        }
    }

    @Override
    public void onServicesDiscovered(List list, Exception e) {
        // A discovery error or a null service list drops the connection.
        if (e == null && list != null) {
            this.discoverCharacteristics("0000FFC0-0000-1000-8000-00805F9B34FB");
        } else {
            this.disconnect();
        }
    }

    // connected devices are tagged with 0x60, broadcasting ones with 0xe0
    private int getDeviceType() {
        int dType = 0;
        DeviceDataModel dev = this.owner.device;
        if (dev.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            // The tag is ORed with typeCode. Example: typeCode 0x05 gives 0x65 when connected and
            // 0xE5 when broadcasting.
            dType = 0x60 | dev.typeCode;
        } else {
            dType = 0xe0 | dev.typeCode;
        }
        return dType;
    }

    public void bindDevice(int myId, int devId, int cod) {
        Map<String, Object> map = new HashMap<>();
        map.put("device_type", getDeviceType());
        map.put("srcId", myId);
        map.put("dstId", devId);
        map.put("st_no", cod);
        // The encoder may split one command into several frames. They are written in order without
        // response and do not pass through writeQueue.
        List<byte[]> frame = protocol.encodeData(map, 197);
        for (byte[] bytes : frame) {
            this.writeData(bytes, "0000FFC0-0000-1000-8000-00805F9B34FB",
                    "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void changeName(String name, int myId, int devId) {
        Map<String, Object> map = new HashMap();
        map.put("device_type", this.getDeviceType());
        map.put("name", name);
        map.put("dstId", Integer.valueOf(devId));
        map.put("srcId", Integer.valueOf(myId));
        List<byte[]> frame = this.protocol.encodeData(map, 196);
        Iterator iter = frame.iterator();

        while (iter.hasNext()) {
            byte[] bytes = (byte[]) ((byte[]) iter.next());
            this.writeData(bytes, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }

    }

    public void queryNode() {
        Map map = new HashMap();
        map.put("device_type", this.getDeviceType());
        map.put("type", 1);
        List<byte[]> frame = this.protocol.encodeData(map, 225);
        Iterator iter = frame.iterator();

        while (iter.hasNext()) {
            byte[] bytes = (byte[]) ((byte[]) iter.next());
            this.writeData(bytes, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }

    }

    public void sendResponse(int cmd, int opcode, int nodeId, int success) {
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", cmd);
        map.put("opcode", opcode);
        map.put("nodeId", nodeId);
        map.put("success", success);
        List<byte[]> frame = this.protocol.encodeData(map, 161);
        Iterator iter = frame.iterator();

        while (iter.hasNext()) {
            byte[] bytes = (byte[]) ((byte[]) iter.next());
            this.writeData(bytes, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }

    }

    /**
     * Stamps the command with the current time in seconds and a send interval of 10.
     */
    public void startSkip(int type, int count) {
        int time = (int)ByteUtils.currentTimeSeconds();
        Map<String, Object> map = new HashMap<>();
        map.put("device_type", getDeviceType());
        map.put("time", time);
        map.put("send_interval", 10);
        map.put("mode", type);
        map.put("param", count);
        List<byte[]> frame = this.protocol.encodeData(map, 192);
        Iterator iter = frame.iterator();

        while (iter.hasNext()) {
            byte[] bytes = (byte[]) ((byte[]) iter.next());
            this.writeData(bytes, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }

    }

    public void stopSkip(int nodeId) {
        Map map = new HashMap();
        // Uses the fixed value 96 (0x60) whatever the communication type or typeCode is.
        map.put("device_type", 96);
        map.put("type", nodeId);
        List<byte[]> frame = this.protocol.encodeData(map, 194);
        Iterator iter = frame.iterator();

        while (iter.hasNext()) {
            byte[] bytes = (byte[]) ((byte[]) iter.next());
            this.writeData(bytes, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public int lastTime = 0;
    public int sentCount = 0;

    /**
     * Uses integer arithmetic. skipCount is truncated to a long and every division truncates.
     * Example: skipTime 60 and count 100 give 60*1200*1000 = 72,000,000, then /3600 = 20000, then
     * /1000 = 20.
     */
    private double calcDistance(long skipTime, double skipCount) {
        if (skipTime < 1 || skipCount <= 0) return 0;
        long per_length = 12;
        long distance = skipTime * (per_length * (long)skipCount) * 1000 / 3600 / 1000;
        return ByteUtils.round(distance);
    }

    /**
     * Uses floating-point division, so it scales the count per second up to per hour. Example: 20
     * over 60 gives 20/60*3600 = 1200. It returns 0 when skipTime is below 1 or the count is not
     * positive.
     */
    private double calcSpeed(long skipTime, double skipCount) {
        if (skipTime < 1 || skipCount <= 0) return 0;
        float per_time = 3600;
        return ByteUtils.round(skipCount / skipTime * per_time);
    }

    /**
     * Only packets with status Perfect are decoded. Each decoded map must carry cmd, opcode,
     * nodeId and nodeInfo, because unboxing a missing key throws NullPointerException.
     */
    public void handlePacket(ICBleProtocolPacketData data, String path) {
        if (data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            Map<String, Object> map = new HashMap<>();
            List<Map<String, Object>> maps = protocol.decodeData(data.data, 0);
            List<Map> nodes = null;
            int ints = 0;

            Map report = null;
            for (Map<String, Object> map1 : maps) {
                String hex = ByteUtils.toJson(map1);
                Logger.info(this.owner.logContext.tag, "decode data:%s", hex);
                int op = (int)map1.get("cmd");
                // opcode overwrites cmd, so the branches below dispatch on opcode alone.
                op = (int)map1.get("opcode");
                int nodeId = (int)map1.get("nodeId");
                int nodeInfo = (int)map1.get("nodeInfo");
                int mode = 0, param = 0, time = 0, count = 0;
                if (op == 245) {
                    mode = (int)map1.get("mode");
                    param = (int)map1.get("param");
                    time = (int)map1.get("count_time");
                    count = (int)map1.get("count");
                    int freq = (int)map1.get("freq_count");
                    int battery = (int)map1.get("battery");
                    // The first live packet after a result starts a fresh record with skipCount
                    // -1. Later live packets keep updating that same record.
                    if (this.skipData == null) {
                        this.skipData = new SkipRecord();
                        this.skipData.skipCount = -1;
                    }
                    ICConstant.ICSkipMode type = ICConstant.ICSkipMode.ICSkipModeFreedom;
                    switch (mode) {
                        case 0:
                            // A live packet in mode 0 is skipped; the maps after it are still
                            // handled.
                            continue;
                        case 1:
                            type = ICConstant.ICSkipMode.ICSkipModeFreedom;
                            break;
                        case 2:
                            type = ICConstant.ICSkipMode.ICSkipModeTiming;
                            break;
                        case 3:
                            type = ICConstant.ICSkipMode.ICSkipModeCount;
                            break;
                    }
                    SkipRecord r = this.skipData;
                    r.nodeId = nodeId;
                    r.battery = battery;
                    r.nodeInfo = nodeInfo;
                    r.mode = type;
                    r.time = (int) ByteUtils.currentTimeSeconds();
                    r.elapsedTime = (int)time;
                    r.skipCount = count;
                    r.setting = param;
                    r.freqCount = freq;

                    r.actualTime = time;

                    r.avgFreq = 0;
                    r.fastestFreq = 0;

                    r.distance = calcDistance(time, this.owner.userInfo.distanceFactor);
                    r.speed = calcSpeed(time, r.distance);

                    r.finished = false;
                    postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, r.clone());
                } else if (op == 246) {
                    mode = (int)map1.get("mode");
                    param = (int)map1.get("param");
                    time = (int)map1.get("count_time");
                    int total_time = (int)map1.get("time");
                    count = (int)map1.get("count");
                    int avg = (int)map1.get("avg");
                    int fast = (int)map1.get("fast");
                    int freq = (int)map1.get("freq_count");
                    String mac = (String)map1.get("mac");
                    if (mac != null && mac.length() == 12) {
                        mac = ByteUtils.formatMac(mac);
                    }

                    if (this.skipData == null) this.skipData = new SkipRecord();

                    if (ints == 0) {
                        ints = nodeId;
                    }

                    SkipRecord r = this.skipData;
                    r.nodeId = nodeId;
                    r.nodeInfo = nodeInfo;
                    r.mac = mac;
                    r.time = total_time;
                    r.finished = true;

                    lastTime = total_time;

                    r.freqCount = freq;
                    r.interruptCount = 0;
                    switch (mode) {
                        // In the result, mode 0 or an unknown mode leaves the mode from the
                        // earlier live record unchanged. On a fresh record it stays at its
                        // default.
                        case 0:
                            break;
                        case 1:
                            r.mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                            break;
                        case 2:
                            r.mode = ICConstant.ICSkipMode.ICSkipModeTiming;
                            break;
                        case 3:
                            r.mode = ICConstant.ICSkipMode.ICSkipModeCount;
                            break;
                    }

                    r.details = null;
                    r.avgFreq = avg;
                    r.fastestFreq = fast;
                    r.elapsedTime = (int)time;
                    r.actualTime = time;
                    r.skipCount = count;
                    r.setting = param;
                    r.distance = calcDistance(time, this.owner.userInfo.distanceFactor);
                    r.speed = calcSpeed(time, r.distance);
                    this.postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.skipData.clone());
                    // Clearing skipData after the result is posted makes the next live packet
                    // start a new record.
                    this.skipData = null;
                    // The result is acknowledged to the sending node with success 1.
                    sendResponse(225, op, nodeId, 1);
                } else if (op == 255) {
                    // Each node in the list is posted as its own Connected event.
                    nodes = (List)map1.get("nodes");
                    for (Map node : nodes) {
                        this.postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, node);
                    }
                } else if (op == 244) {
                    map = new HashMap();
                    map.put("nodeId", nodeId);
                    this.postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, map);
                } else if (op == 241) {
                    map = new HashMap();
                    map.put("nodeId", nodeId);
                    this.postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, map);
                } else if (op == 247) {
                    Integer battery = (int)map1.get("battery");
                    Integer state = null;
                    // A battery value of -1 means the packet carries a node state instead of a
                    // level. The remaining maps are still handled.
                    if (battery == -1) {
                        state = (int)map1.get("state");
                        state.intValue();
                        map = new HashMap();
                        map.put("nodeId", nodeId);
                        map.put("state", state);
                        Map res = new HashMap();
                        res.put("type", 1048577);
                        res.put("data", map);
                        this.postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, res);
                        continue;
                    }

                    report = new HashMap();
                    report.put("type", 65327);
                    report.put("nodeId", nodeId);
                    report.put("battery", battery);
                    postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, report);
                }

            }

            // An empty decode result only logs a warning and posts nothing.
            if (maps.size() == 0) {
                Logger.warn(this.owner.logContext.tag, "decode failed");
            }
        } else {
            Logger.error(this.owner.logContext.tag, "decode failed: status = %d", data.status);
        }
    }

    @Override
    public void onSettingPublished(Integer i, ICSettingPublishEvent.ICSettingPublishCode code, Object o) {
        // Every setting fails until the FFC0 characteristics have been set up.
        if (!this.ready) {
            this.settingCallback(i, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
        } else {
            // The user info is stored even for broadcast devices, which then still get
            // FunctionIsNotSupport.
            if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
                this.owner.userInfoFlag = 1;
                this.owner.userInfo = ((UserInfo)o).clone();
            }
            BaseDevice base = this.owner;
            if (base.device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
                base.settingCallback(i, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode){
                int type = 0;
                Map infoMap = (Map)o;
                type = (int)infoMap.get("type");
                if (type == 0) {
                    ICConstant.ICSkipMode mode = (ICConstant.ICSkipMode)infoMap.get("mode");
                    int count = (int)infoMap.get("setting");
                    // ordinal() + 1 becomes the mode code. handlePacket reads codes 1, 2 and 3
                    // back as Freedom, Timing and Count, so the enum order must match that.
                    startSkip(mode.ordinal() + 1, count);
                } else {
                    SkipExt ext = (SkipExt)infoMap.get("ext");
                    if (ext == null) {
                        this.settingCallback(i, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                        return;
                    }

                    startSkip(ext.mode.ordinal() + 1, ext.setting);
                }
                // Success is reported once the command is written. No reply from the device is
                // awaited.
                this.settingCallback(i, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
                Map infoMap = (Map)o;
                // The "type" entry carries the node id to stop.
                int nodeId = (int)infoMap.get("type");
                this.stopSkip(nodeId);
                this.settingCallback(i, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeQueryNode) {
                queryNode();
                this.settingCallback(i, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeStName) {
                Map infoMap = (Map)o;
                String name = (String)infoMap.get("name");
                changeName(name, 0xffff, 0xffff); // 65535
                this.settingCallback(i, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeBindDevice) {
                Map infoMap = (Map)o;
                bindDevice(0xffff, 0xffff, (int)infoMap.get("st_no")); // 65535
                this.settingCallback(i, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else {
                base.settingCallback(i, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            }
        }
    }

    @Override
    public void onDataReceived(byte[] bytes, String serviceUuid, SimpleRecord characteristic, Exception error) {
        // Data from other services is ignored. Every incoming chunk is tagged with node id 0xffff
        // before it is assembled.
        if (serviceUuid.equalsIgnoreCase("0000FFC0-0000-1000-8000-00805F9B34FB")) {
            // 处理数据接收
            Map<String, Object> addMap = new HashMap<>();
            addMap.put("nodeId", 0xffff);
            handlePacket(protocol.addData(bytes, addMap), characteristic.uuid);
        }
    }
}
