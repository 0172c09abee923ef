package app.valrivel;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICSkipMode;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ble.DeviceDataModel;
import ble.SimpleRecord;

import util.ByteUtils;
import util.CountdownTimer;
import util.Logger;

import core.BaseDevice;

import skip.SkipRecord;

import model.DeviceInfo;
import model.SkipExt;
import model.UserInfo;

/**
 * Device handler for the jump rope station on GATT service FFC0. Commands are written to FFF1,
 * notifications arrive on FFF4, and reads of FFF1 return the user list. Node ids 0 and 0xffff both
 * stand for node 1 on the app side, and outgoing node 1 is sent as 0xffff.
 */
public class ValriVelBleDevice extends BaseDevice {
    public boolean connected;
    public boolean ready;
    public boolean writing;
    /**
     * FIFO of PendingWrite entries. Only the head entry's packets are being sent.
     */
    public ArrayList pendingWrites;
    /**
     * Index of the next packet to send in the head entry of pendingWrites. It is reset to 0
     * whenever a new head entry starts.
     */
    public Integer writeIndex;
    public ArrayList uuids;
    public SkipRecord skipRecord;
    public DeviceInfo nodeCache;
    public ICBleProtocol protocol;
    public CountdownTimer timer;
    public int stateFlag;
    public int lastRoot;
    public boolean pollingRequested;
    public boolean notified;
    public int lastTime = 0;
    public int unusedCount = 0;
    public boolean unusedFlag = false;

    /**
     * Returns 0 for a time below 1 or a non-positive factor. A factor between 0 and 1 truncates to
     * 0 in the long cast, so it also yields 0.
     */
    private double calcDistance(long timeMs, double factor) {
        if (timeMs < 1 || factor <= 0) return 0;

        // whole-number (long) arithmetic, as the result is rounded afterwards
        final double distance = timeMs * ((long) factor * 12) * 1000 / 3600 / 1000;
        // Example: timeMs 60000 and factor 2.7 give 2 * 12 = 24, then 60000 * 24 * 1000 / 3600 /
        // 1000 = 400.
        return ByteUtils.round(distance);
    }

    /**
     * The guard keeps a zero duration from dividing by zero, and a non-positive distance gives
     * speed 0.
     */
    private double calcSpeed(long timeMs, double distance) {
        if (timeMs < 1 || distance <= 0) return 0;

        // Example: distance 400 over timeMs 60000 gives 400 / 60000 * 3600 = 24.
        double speed = distance / timeMs * (3600);
        return ByteUtils.round(speed);
    }

    /**
     * Builds the type byte: 0x60 in connect mode, 0xe0 otherwise, with sex in the low bits.
     * Connect mode with sex 1 gives 0x61.
     */
    private int getDeviceTypeCode() {
        DeviceDataModel deviceDataModel = device.deviceModel;
        boolean isConnectMode = deviceDataModel.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
        int deviceType = 0xe0;
        if (isConnectMode) {
            deviceType = 0x60;
        }
        // Sex values above 0x1f would overlap the mode bits.
        deviceType |= deviceDataModel.sex;

        return deviceType;
    }

    /**
     * Called after each acknowledged write. It moves to the next packet of the head entry, drops
     * the entry once all its packets are sent, then starts the next entry at packet 0.
     */
    private void writeNextPacket() {
        // remove used packet
        final int size = pendingWrites.size();
        // Nothing queued, so reset to the idle state.
        if (size == 0) {
            writeIndex = 0;
            writing = false;
            return;
        }

        // Step past the packet that was just acknowledged.
        ++writeIndex;
        writing = false;

        List packets = ((PendingWrite) pendingWrites.get(0)).packets;
        // The head entry is exhausted. Remove it and continue with the next entry, if there is
        // one.
        if (writeIndex >= packets.size()) {
            writeIndex = 0;
            packets = null;

            pendingWrites.remove(0);

            if (pendingWrites.size() != 0) {
                packets = ((PendingWrite) pendingWrites.get(0)).packets;
            }
        }
        if (packets != null) {
            writing = true;
            // Written with response so that onWriteFinished fires and drives the next packet. The
            // send* methods below write without response and bypass this queue.
            writeData(((byte[]) packets.get(writeIndex)), "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    @Override
    public void onWriteFinished(String characteristic, SimpleRecord service, Exception error) {
        // Each completed write pulls the next queued packet.
        writeNextPacket();
    }

    @Override
    public void disconnect() {
        // In broadcast mode there is no link to close, so the device returns to broadcast
        // listening instead.
        if (deviceModel.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            broadcasting = true;
            startBroadcast();

            refreshState();

            return;
        }

        if (connectState == ICConstant$ICDeviceConnectState.ICDeviceConnectStateConnected) {
            // Notifications are switched off on FFF4 only while the link is still up.
            setNotify(false, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF4-0000-1000-8000-00805F9B34FB");
        }

        try {
            // Waits 150 ms before super.disconnect() tears down the link. An interrupt only cuts
            // the wait short, and the disconnect still proceeds.
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        super.disconnect();
    }

    /**
     * Every send* method below encodes one command into as many packets as needed and writes them
     * in order to FFF1 without response.
     */
    public void sendBind(int srcId, int dstId, int stNo) {
        Map<String, Object> data = new HashMap<>();
        data.put("device_type", getDeviceTypeCode());
        data.put("srcId", srcId);
        data.put("dstId", dstId);
        data.put("st_no", stNo);

        List<byte[]> packets = protocol.encodeData(data, 0xc5);
        for (byte[] pkt : packets) {
            writeData(pkt, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void sendStationName(String stationName, int srcNodeId, int dstNodeId) {
        Map<String, Object> data = new HashMap<>();
        data.put("device_type", getDeviceTypeCode());
        data.put("name", stationName);
        data.put("dstId", dstNodeId);
        data.put("srcId", srcNodeId);

        List<byte[]> packets = protocol.encodeData(data, 0xc4);
        for (byte[] pkt : packets) {
            writeData(pkt, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void sendUserInfo(int nodeId, String nickname, int headType, int classId, int grade, int studentNo) {
        // App-side node 1 is sent as 0xffff, which reverses the mapping applied to received node
        // ids.
        if (nodeId == 1) {
            nodeId = 0xffff;
        }

        Map<String, Object> data = new HashMap<>();
        data.put("nodeId", nodeId);
        data.put("nickname", nickname);
        data.put("headType", headType);
        data.put("class", classId);
        data.put("grade", grade);
        data.put("student_no", studentNo);

        List<byte[]> packets = protocol.encodeData(data, 0xc3);
        for (byte[] pkt : packets) {
            writeData(pkt, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void sendNodeList(List nodeIds) {
        Map<String, Object> data = new HashMap<>();
        data.put("nodeIds", nodeIds);

        List<byte[]> packets = protocol.encodeData(data, 0xC9);
        for (byte[] pkt : packets) {
            writeData(pkt, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void sendExitNet() {
        HashMap<String, Object> data = new HashMap<>();

        List<byte[]> packets = protocol.encodeData(data, 0xC8);
        for (byte[] pkt : packets) {
            writeData(pkt, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Decodes one reassembled packet and turns each record into upload events. Only packets with a
     * perfect status are decoded; any other status is logged and dropped.
     */
    public void handleDecodedData(ICBleProtocolPacketData pktData, String label) {
        if (pktData.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            Logger.e(device.logConfig.tag, "decode failed: status = %d", pktData.status);
            return;
        }

        List<Map<String, Object>> records = protocol.decodeData(pktData.data, 0);
        int recvdRoot = 0;
        for (Map<String, Object> ret : records) {
            Logger.d(device.logConfig.tag, "decode data:%s", ByteUtils.toJson(ret));

            // Each key read here must be present. A missing one throws NullPointerException on
            // unboxing and aborts the rest of the batch.
            final int cmd = (Integer) ret.get("cmd");
            final int opcode = (Integer) ret.get("opcode");
            int nodeId = (Integer) ret.get("nodeId");
            final int nodeInfo = (Integer) ret.get("nodeInfo");

            // Node ids 0 and 0xffff both denote node 1 from here on.
            if (nodeId == 0xffff || nodeId == 0) {
                nodeId = 1;
            }

            // 0xf5 is a live progress update for the running session.
            if (opcode == 0xf5) {
                final int workingMode = (Integer) ret.get("mode");
                final int countTime = (Integer) ret.get("count_time");
                final int count = (Integer) ret.get("count");
                final int freqCount = (Integer) ret.get("freq_count");
                final int speed = (Integer) ret.get("speed");
                final int param = (Integer) ret.get("param");
                final int battery = (Integer) ret.get("battery");

                // A record created here starts with count -1 until the first update fills it in.
                if (skipRecord == null) {
                    skipRecord = new SkipRecord();
                    skipRecord.count = -1;
                }

                // Mode values outside 1 to 3 keep the freedom default.
                ICConstant$ICSkipMode skipMode = ICConstant$ICSkipMode.ICSkipModeFreedom;
                switch (workingMode) {
                    case 1: {
                        skipMode = ICConstant$ICSkipMode.ICSkipModeFreedom;
                    }
                    break;
                    case 2: {
                        skipMode = ICConstant$ICSkipMode.ICSkipModeTiming;
                    }
                    break;
                    case 3: {
                        skipMode = ICConstant$ICSkipMode.ICSkipModeCount;
                    }
                    break;
                    // Mode 0 skips this record. No event is uploaded for it, and later
                    // records in the same batch are still handled.
                    case 0: {
                        continue;
                    }
                }

                skipRecord.nodeId = nodeId;
                skipRecord.battery = battery;
                skipRecord.nodeInfo = nodeInfo;
                skipRecord.skipMode = skipMode;
                // Live updates use the current time as start time. The final record (0xf6) uses
                // the device's own time field instead.
                skipRecord.startTime = (int) ByteUtils.now();
                skipRecord.countTime = countTime;
                skipRecord.count = count;
                skipRecord.param = param;
                skipRecord.freqCount = freqCount;
                skipRecord.duration = countTime;
                skipRecord.average = speed;
                skipRecord.fast = 0;
                skipRecord.distance = calcDistance(countTime, device.userInfo.strideFactor);
                skipRecord.speed = calcSpeed(skipRecord.duration, skipRecord.distance);
                skipRecord.ended = false;

                // skipRecord keeps being updated by later packets, so a clone is uploaded.
                SkipRecord record = skipRecord.clone();
                uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, record);
            } else if (opcode == 0xf6) {
                // 0xf6 is the final result of a session.
                final int workingMode = (Integer) ret.get("mode");
                final int paramForTurnpage = (Integer) ret.get("param");
                final int drop_timecnt = (Integer) ret.get("count_time");
                final int skpicnt = (Integer) ret.get("count");
                final int calorie = (Integer) ret.get("avg");
                final int skpicnt_play = (Integer) ret.get("fast");
                final int freqCount = (Integer) ret.get("freq_count");
                final int sn = (Integer) ret.get("time");
                String mac = (String) ret.get("mac");
                // Only a 12-character mac is reformatted. Any other value is stored as received.
                if (mac != null && mac.length() == 12) {
                    mac = ByteUtils.formatMac(mac);
                }

                if (skipRecord == null) {
                    skipRecord = new SkipRecord();
                }

                if (recvdRoot == 0) {
                    recvdRoot = nodeId;
                }

                // If the mode is outside 1 to 3, the switch below leaves skipMode unchanged,
                // either from an earlier live update or from the SkipRecord default.
                skipRecord.nodeId = nodeId;
                skipRecord.nodeInfo = nodeInfo;
                skipRecord.mac = mac;
                skipRecord.startTime = sn;
                skipRecord.ended = true;
                lastTime = sn;
                skipRecord.freqCount = freqCount;
                skipRecord.sequence = 0;

                //1：自由跳绳模式，2：计时模式，3：计数模式
                switch (workingMode) {
                    case 1: {
                        skipRecord.skipMode = ICConstant$ICSkipMode.ICSkipModeFreedom;
                    }
                    break;
                    case 2: {
                        skipRecord.skipMode = ICConstant$ICSkipMode.ICSkipModeTiming;
                    }
                    break;
                    case 3: {
                        skipRecord.skipMode = ICConstant$ICSkipMode.ICSkipModeCount;
                    }
                    break;
                }
                skipRecord.extra = null;
                skipRecord.average = calorie;
                skipRecord.fast = skpicnt_play;
                skipRecord.countTime = drop_timecnt;
                skipRecord.duration = drop_timecnt;
                skipRecord.count = skpicnt;
                skipRecord.param = paramForTurnpage;
                skipRecord.distance = calcDistance(skipRecord.duration, device.userInfo.strideFactor);
                skipRecord.speed = calcSpeed(skipRecord.duration, skipRecord.distance);

                ICWUploadEvent.ICWUploadEventType type = ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData;
                SkipRecord record = skipRecord.clone();
                uploadEvent(type, record);

                // Clearing the record makes the next session's first packet start from a fresh
                // SkipRecord.
                skipRecord = null;

                // Acknowledges the result to the node. Node 1 goes out as 0xffff.
                sendMatchResult(nodeId, 1);
            } else if (opcode == 0xff) {
                // 0xff carries a node list. Each node map is normalized in place and reported as
                // connected.
                List nodes = (List) ret.get("nodes");
                for (Object node : nodes) {
                    Map nodeMap = (Map) node;
                    int netId = (Integer) nodeMap.get("nodeId");
                    if (netId == 0 || netId == 0xffff) {
                        netId = 1;
                    }

                    nodeMap.put("nodeId", netId);
                    uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, nodeMap);
                }
            } else if (opcode == 0xf4) {
                if (nodeId == 0 || nodeId == 0xffff) {
                    nodeId = 1;
                }
                HashMap map = new HashMap();
                map.put("nodeId", nodeId);
                // nodeId was already normalized above, so a disconnect is always reported with the
                // app-side id.
                uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, map);
            } else if (opcode == 250) {
                // 250 carries several node user infos. Each one is reported in the same type-249
                // shape used for opcode 249 and parseUserInfoList.
                List nodeInfos = (List) ret.get("nodeInfos");
                for (Object info : nodeInfos) {
                    Map map = (Map) info;
                    // userInfo
                    String nickname = (String) map.get("nickname");
                    int head = (int) map.get("headType");
                    int clz = (int) map.get("class");
                    int grade = (int) map.get("grade");
                    int sno = (int) map.get("student_no");
                    // Node ids 0 and 0xffff are mapped to 1, as for the other events.
                    int nid = (int) map.get("nodeId");
                    if (nid == 0 || nid == 0xffff) {
                        nid = 1;
                    }

                    Map map1 = new HashMap();
                    map1.put("type", 249);
                    map1.put("nodeId", nid);
                    map1.put("headType", head);
                    map1.put("nickName", nickname);
                    map1.put("class", clz);
                    map1.put("grade", grade);
                    map1.put("student_no", sno);
                    uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map1);
                }
            } else if (opcode == 249) {
                String nickname = (String) ret.get("nickname");
                int head = (int) ret.get("headType");
                int clz = (int) ret.get("class");
                int grade = (int) ret.get("grade");
                int sno = (int) ret.get("student_no");

                Map map = new HashMap();
                map.put("type", opcode);
                map.put("nodeId", nodeId);
                map.put("headType", head);
                map.put("nickName", nickname);
                map.put("class", clz);
                map.put("grade", grade);
                map.put("student_no", sno);
                uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
            } else if (opcode == 0xf1) {
                HashMap map = new HashMap();
                map.put("nodeId", nodeId);
                uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, map);
            } else if (opcode == 0xf7) {
                // 0xf7 is either a state report (battery -1) or a battery report.
                final int battery = (int) ret.get("battery");
                if (battery == -1) {
                    final int state = (int) ret.get("state");
                    final HashMap map = new HashMap();
                    map.put("nodeId", nodeId);
                    map.put("state", state);
                    final HashMap data = new HashMap();
                    data.put("type", 0x100001);
                    data.put("data", map);
                    uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, data);
                    // This moves on to the next record, so later records in the batch are still
                    // handled.
                    continue;
                } else {
                    final HashMap map = new HashMap();
                    map.put("type", 0xff2f);
                    map.put("nodeId", nodeId);
                    map.put("battery", battery);
                    uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
                }
            }
        }

        // An empty record list means the perfect-status packet still produced nothing usable.
        if (records.size() == 0) {
            Logger.w(device.logConfig.tag, "decode failed");
        }
    }

    @Override
    public void release() {
        // The timer is cancelled and cleared before the base release.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        super.release();
    }

    /**
     * Parses the user list read from FFF1 and reports one type-249 event per entry, in list order.
     */
    public void parseUserInfoList(byte[] data) {
        // Cleared first, so a new requestUserInfo() is accepted even when this data is too short
        // to parse.
        pollingRequested = false;
        // Three bytes or fewer carry no entries.
        if (data.length <= 3) {
            return;
        }

        final List<UserInfo> users = new ArrayList<>();

        ICStreamBuffer streamBuffer = ICStreamBuffer.s(data);
        streamBuffer.m(true);
        final int length = streamBuffer.i();

        byte[] newData = new byte[length];
        streamBuffer.f(newData, length);

        ICStreamBuffer stream = ICStreamBuffer.s(newData);
        stream.m(true);

        while (!stream.x()) {
            int leftLength = stream.e() - stream.d();
            // Stops when one byte or less is left, too few to hold another entry.
            if (leftLength <= 1) {
                break;
            }

            int nodeId = stream.i();
            int nicknameLength = stream.g();
            // A zero length field ends the list.
            if (nicknameLength == 0) {
                break;
            }

            if (nodeId == 0xffff || nodeId == 0) {
                nodeId = 1;
            }

            // The length field counts 8 more bytes than the nickname, so a field of 14 means 6
            // nickname bytes. A field of 8 or less ends parsing.
            int nnLength = nicknameLength - 8;
            if (nnLength <= 0) {
                break;
            }

            byte[] nn = new byte[nnLength];
            stream.f(nn, nnLength);

            // Nicknames are decoded as UTF-8.
            String nickname = new String(nn, 0, nnLength, StandardCharsets.UTF_8);

            int headType = stream.g();
            int cls = stream.g();
            int grade = stream.g();
            int studentNo = stream.h();

            UserInfo userInfo = new UserInfo();
            userInfo.headType = headType;
            userInfo.nickname = nickname;
            userInfo.nodeId = nodeId;
            userInfo.classNo = cls;
            userInfo.grade = grade;
            userInfo.studentNo = studentNo;
            users.add(userInfo);
        }

        // Events are sent only after the whole buffer is parsed, so a truncated tail still reports
        // the entries before it.
        for (int i = 0; i < users.size(); i++) {
            UserInfo userInfo = users.get(i);
            Map map = new HashMap();
            map.put("type", 249);
            map.put("nodeId", userInfo.nodeId);
            map.put("headType", userInfo.headType);
            map.put("nickName", userInfo.nickname);
            map.put("class", userInfo.classNo);
            map.put("grade", userInfo.grade);
            map.put("student_no", userInfo.studentNo);
            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
        }
    }

    public void sendQueryNodes() {
        Map<String, Object> data = new HashMap<>();
        data.put("device_type", getDeviceTypeCode());
        data.put("type", 1);

        List<byte[]> packets = protocol.encodeData(data, 0xe1);
        for (byte[] pkt : packets) {
            writeData(pkt, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void requestUserInfo() {
        // Only one read is in flight at a time. The flag stays set until parseUserInfoList or init
        // clears it, and requests made meanwhile are dropped.
        if (pollingRequested) return;
        pollingRequested = true;

        readData("0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB");
    }

    /**
     * Same 0xc6 command as sendRootNode, but with type 0xfe and matchMode 0.
     */
    public void sendClientNode(int nodeId) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0xfe);
        data.put("nodeId", nodeId);
        data.put("matchMode", 0);

        List<byte[]> packets = protocol.encodeData(data, 0xc6);
        for (byte[] pkt : packets) {
            writeData(pkt, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void sendRootNode(int nodeId, int matchMode) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", 0xff);
        data.put("nodeId", nodeId);
        data.put("matchMode", matchMode);

        List<byte[]> packets = protocol.encodeData(data, 0xc6);
        for (byte[] pkt : packets) {
            writeData(pkt, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }

        // Blocks the calling thread for about 200 ms. An interrupt during the first wait skips
        // both stop commands.
        try {
            Thread.sleep(100);
            sendSkipStop(0x02, 1, 60, 0);
            Thread.sleep(100);
            sendSkipStop(0x02, 1, 60, 0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
        // Resets all session state, so init can be called again on reconnect.
        notified = false;
        pollingRequested = false;

        uuids = new ArrayList();
        // These are the standard Device Information characteristics for system id, model number,
        // software, firmware and hardware revision, and manufacturer name.
        uuids.add("00002a23-0000-1000-8000-00805f9b34fb");
        uuids.add("00002a24-0000-1000-8000-00805f9b34fb");
        uuids.add("00002a28-0000-1000-8000-00805f9b34fb");
        uuids.add("00002a26-0000-1000-8000-00805f9b34fb");
        uuids.add("00002a27-0000-1000-8000-00805f9b34fb");
        uuids.add("00002a29-0000-1000-8000-00805f9b34fb");
        stateFlag = 0;
        nodeCache = new DeviceInfo();
        connected = false;
        ready = false;
        writing = false;
        pendingWrites = new ArrayList();
        writeIndex = 0;
        lastRoot = -1;

        // The protocol must exist before any data arrives, because onDataReceived and every send*
        // method use it.
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerValriVelStHW);

        setup();
    }

    public void sendSkipStop(int type, int mode, int param, int matchMode) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", type);
        data.put("mode", mode);
        data.put("param", param);
        data.put("matchMode", matchMode);

        List<byte[]> packets = protocol.encodeData(data, 0xc2);
        for (byte[] pkt : packets) {
            writeData(pkt, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    @Override
    public void onBleStateChanged(ICConstant$ICBleState state) {
        refreshState();
    }

    public void sendSkipStart(int mode, int param, int matchMode) {
        // The current time is sent to the device as an int.
        int time = (int) ByteUtils.now();
        Map<String, Object> data = new HashMap<>();
        data.put("device_type", getDeviceTypeCode());
        data.put("time", time);
        data.put("send_interval", 10);
        data.put("mode", mode);
        data.put("param", param);
        data.put("matchMode", matchMode);

        List<byte[]> packets = protocol.encodeData(data, 0xc0);
        for (byte[] pkt : packets) {
            writeData(pkt, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    @Override
    public void onConnectStateChanged(ICConstant$ICDeviceConnectState connectState, Exception error) {
        // Any state other than connected counts as lost: the timer is stopped and a disconnect is
        // reported with no payload.
        if (connectState == ICConstant$ICDeviceConnectState.ICDeviceConnectStateConnected) {
            handleConnected();
        } else {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            connected = false;

            refreshState();

            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    public void sendMatchResult(int nodeId, int success) {
        // Node 1 is sent as 0xffff, as in sendUserInfo.
        if (nodeId == 1) {
            nodeId = 0xffff;
        }

        Map<String, Object> data = new HashMap<>();
        data.put("nodeId", nodeId);
        data.put("success", success);

        List<byte[]> packets = protocol.encodeData(data, 0xa1);
        for (byte[] pkt : packets) {
            writeData(pkt, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    @Override
    public void onServicesDiscovered(String service, List characteristics, Exception error) {
        // Only the FFC0 service is handled.
        if (!service.equalsIgnoreCase("0000FFC0-0000-1000-8000-00805F9B34FB")) return;

        for (SimpleRecord info : (List<SimpleRecord>) characteristics) {
            if (info.label.equalsIgnoreCase("0000FFF1-0000-1000-8000-00805F9B34FB")
                    && (info.code & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                break;
            }
        }

        // notified gates onSettingPublish. Until notifications on FFF4 are enabled, every setting
        // fails.
        setNotify(true, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF4-0000-1000-8000-00805F9B34FB");
        notified = true;

        // pre defined message
        {
            // Reports the device as connected (null payload) and then node 1, the local node in
            // the app-side numbering.
            final ICWUploadEvent.ICWUploadEventType type = ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected;
            uploadEvent(type, null);

            HashMap map = new HashMap();
            map.put("nodeId", 1);
            uploadEvent(type, map);
        }
    }

    @Override
    public void onReadResult(List characteristics, Exception error) {
        final boolean succeed = error == null && characteristics != null;
        if (!succeed) {
            onReadFailed();
        } else {
            // Characteristics of FFC0 are discovered only after a successful read.
            discoverCharacteristics("0000FFC0-0000-1000-8000-00805F9B34FB");
        }
    }

    @Override
    public void onSettingPublish(Integer settingType, ICSettingPublishEvent.ICSettingPublishCode publishCode, Object data) {
        // Settings are refused until notifications are on.
        if (!notified) {
            reportSettingResult(settingType, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);

            return;
        }

        // User info is stored before the broadcast check. In broadcast mode it is still kept for
        // the distance calculation, even though the call is reported as not supported.
        if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
            device.userInfoStatus = 1;
            device.userInfo = ((UserInfo) data).clone();
        }

        if (device.deviceModel.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            device.reportSettingResult(settingType, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);

            return;
        }

        if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
            Map map = ((Map) data);
            int type = (Integer) map.get("type");
            if (type == 0) {
                ICConstant$ICSkipMode mode = (ICConstant$ICSkipMode) map.get("mode");
                int param = (Integer) map.get("setting");
                int matchMode = (Integer) map.get("matchMode");
                // ordinal() + 1 relies on the enum order matching the device mode numbers used in
                // handleDecodedData: 1 freedom, 2 timing, 3 count.
                sendSkipStart(mode.ordinal() + 1, param, matchMode);
            } else {
                SkipExt skipExt = (SkipExt) map.get("ext");
                // Without a SkipExt nothing is sent and Failed is reported.
                if (skipExt == null) {
                    reportSettingResult(settingType, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);

                    return;
                }

                sendSkipStart(skipExt.mode.ordinal() + 1, skipExt.setting, skipExt.matchMode);
            }

            reportSettingResult(settingType, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
            Map map = ((Map) data);
            int type = (int) map.get("type");
            if (type == 1) {
                sendSkipStop(0x01, 0, 0, 0);

            } else {
                // Stop types other than 1 need a SkipExt under "param". Without one, Failed is
                // reported below.
                SkipExt skipExt = (SkipExt) map.get("param");
                if (skipExt != null) {
                    sendSkipStop(type, skipExt.mode.ordinal() + 1, skipExt.setting, skipExt.matchMode);

                    reportSettingResult(settingType, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                    return;
                }
            }
            reportSettingResult(settingType, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);
        } else if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeQueryNode) {
            sendQueryNodes();

            reportSettingResult(settingType, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeStName) {
            Map map = ((Map) data);
            String name = (String) map.get("name");
            // The station name is sent with both source and destination set to 0xffff.
            sendStationName(name, 0xffff, 0xffff);

            reportSettingResult(settingType, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeBindDevice) {
            Map map = ((Map) data);
            int dstId = (int) map.get("dstId");
            int stNo = (int) map.get("st_no");
            // heightCm holds the source node id here. Values 0 and 0xffff both mean the local
            // node, so the bind is sent once with each.
            int srcId = device.deviceModel.heightCm;
            if (srcId == 0 || srcId == 0xffff) {
                sendBind(0, dstId, stNo);
                sendBind(0xffff, dstId, stNo);
            } else {
                sendBind(srcId, dstId, stNo);
            }

            reportSettingResult(settingType, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeNickName) {
            Map map = ((Map) data);
            int nodeId = (int) map.get("nodeId");
            String nickname = (String) map.get("nickname");
            int headType = (int) map.get("headType");
            int clz = (int) map.get("class");
            int grade = (int) map.get("grade");
            long studentNo = (int) map.get("studentNo");
            // Class or grade above 0xff is rejected before anything is sent.
            if (clz > 0xff || grade > 0xff || studentNo > 0xffffffffL) {
                reportSettingResult(settingType, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeInvalidParameter);

                return;
            }

            sendUserInfo(nodeId, nickname, headType, clz, grade, (int) studentNo);

            reportSettingResult(settingType, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetClientNode) {
            // The local node may answer to either 0 or 0xffff, so both are sent.
            sendClientNode(0);
            sendClientNode(0xffff);

            reportSettingResult(settingType, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeReadUserInfo) {
            // No setting result is reported here. The list arrives later through onDataReceived
            // and parseUserInfoList.
            requestUserInfo();
        } else if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeNodes) {
            Map map = ((Map) data);
            List ids = (List) map.get("nodeIds");
            sendNodeList(ids);

            reportSettingResult(settingType, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeExitNet) {
            sendExitNet();

            reportSettingResult(settingType, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRootNode) {
            Map map = ((Map) data);
            int matchMode = (int) map.get("matchMode");
            int srcId = device.deviceModel.heightCm;
            // Same 0/0xffff rule as for binding. Each sendRootNode call blocks for about 200 ms.
            if (srcId == 0 || srcId == 0xffff) {
                sendRootNode(0, matchMode);
                sendRootNode(0xffff, matchMode);
            } else {
                sendRootNode(srcId, matchMode);
            }

            reportSettingResult(settingType, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else {
            device.reportSettingResult(settingType, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    @Override
    public void onWriteFailed(String characteristic, SimpleRecord service, Exception error) {
        super.onWriteFailed(characteristic, service, error);
    }

    @Override
    public void onDataReceived(byte[] data, String service, SimpleRecord characteristic, Exception error) {
        // FFF1 data is the reply to requestUserInfo. Everything else goes through the packet
        // reassembler.
        if (characteristic.label.equalsIgnoreCase("0000FFF1-0000-1000-8000-00805F9B34FB")) {
            parseUserInfoList(data);
        } else {
            ICBleProtocolPacketData packetData;

            HashMap<String, Object> hint = new HashMap<>();
            // Reassembly defaults to node 0xffff. Any result not marked perfect is logged and
            // dropped by handleDecodedData.
            hint.put("nodeId", 0xffff);

            packetData = protocol.addData(data, hint);

            handleDecodedData(packetData, characteristic.label);
        }
    }
}
