/*
 * Runs one BLE device connection that sends protocol-encoded commands for skip modes, node naming,
 * binding and network control, and turns decoded notifications into upload events. After
 * connecting, onServices and onCharacteristics choose the write and notify characteristics, decide
 * legacyMode from which write characteristic exists, enable notifications and set ready, which
 * onSettingCommand requires before it dispatches any setting. Each command goes through
 * protocol.encodeData and then writeData, which moves to the work thread and then to the TaskQueue
 * before publishing the write event. Incoming bytes either feed protocol.addData and
 * handleDecodedData or, for replies read from the write characteristic, go to handleRawUpload. In
 * non-legacy mode, wire node ids 0 and 0xffff are reported outward as 1, and outgoing id 1 is sent
 * as 0xffff.
 */
package app.valrivel;

import android.os.Handler;
import android.os.HandlerThread;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ble.SimpleRecord;

import util.ByteUtils;
import util.ConfigManager;
import util.Logger;
import util.TaskQueue;
import util.CountdownTimer;

import base.BaseDevice;

import record.SkipRecord;

import model.DeviceInfo;
import model.SkipExt;
import model.UserInfo;

public class ValriVelDevice extends BaseDevice {
    // services
    private static final String SERVICE_UUID = "0000FFC0-0000-1000-8000-00805F9B34FB";
    /**
     * Per instance, so characteristic discovery on one device changes only the UUIDs that device
     * writes to and listens on.
     */
    public String writeCharUuid = "0000FFF5-0000-1000-8000-00805F9B34FB";
    /**
     * onCharacteristics reassigns this together with writeCharUuid, but both of its branches set
     * the same value, so in practice only the write characteristic varies.
     */
    public String notifyCharUuid = "0000FFF4-0000-1000-8000-00805F9B34FB";

    /**
     * A single background thread; post() runs tasks on it in the order they were posted, and
     * release() quits it.
     */
    public HandlerThread workThread;
    public Handler workHandler;

    /**
     * Codec created in init; encodeData turns a key/value map plus a command code into one or more
     * packets, and addData and decodeData handle incoming bytes.
     */
    public ICBleProtocol protocol;
    /**
     * Starts true and is settled in onCharacteristics. When false, outgoing node id 1 is sent as
     * 0xffff and incoming 0 or 0xffff is reported as 1; when true, several settings are refused as
     * not supported.
     */
    public boolean legacyMode;
    /**
     * Maps a node id to the setting requestId of a heart-rate bind that is still waiting for its
     * opcode 202 reply. It holds at most one request per node.
     */
    public Map pendingBinds;
    /**
     * Set once characteristics are handled; onSettingCommand fails every request while it is
     * false.
     */
    public boolean ready;
    public ArrayList uuidList;
    public int sequence;
    /**
     * Copied from deviceModel.nodeId in init and used as both the source and destination id when
     * the node name is changed.
     */
    public int deviceId;
    public DeviceInfo protocolCache;
    public boolean connected;
    public boolean bleReady;
    public boolean writing;
    /**
     * Holds PendingWrite entries. sendNextPacket sends the packets of the head entry one by one,
     * uses queueIndex as the position within that entry, and uses writing to mark a packet in
     * flight.
     */
    public ArrayList writeQueue;
    public Integer queueIndex;
    public int pendingSeq;
    /**
     * Cancelled and cleared both on disconnect and on release.
     */
    public CountdownTimer disposable;
    /**
     * One record shared by all nodes. Realtime packets update it in place; a result packet
     * publishes it and then clears it, so the next realtime packet starts a fresh record.
     */
    public SkipRecord skipRecord;

    /**
     * Upload time taken from the most recent skip result packet.
     */
    public int lastSkipTime = 0;
    public int counter = 0;
    public boolean flag = false;

    @Override
    public void init() {
        // Stays in legacy mode until onCharacteristics finds the newer write characteristic.
        legacyMode = true;
        pendingBinds = new HashMap<Integer, Integer>();
        ready = false;
        // Clears the flag that makes readUserInfo ignore calls while a read is outstanding.
        sending = false;
        uuidList = new ArrayList<String>();
        uuidList.add("00002a23-0000-1000-8000-00805f9b34fb");
        uuidList.add("00002a24-0000-1000-8000-00805f9b34fb");
        uuidList.add("00002a28-0000-1000-8000-00805f9b34fb");
        uuidList.add("00002a26-0000-1000-8000-00805f9b34fb");
        uuidList.add("00002a27-0000-1000-8000-00805f9b34fb");
        uuidList.add("00002a29-0000-1000-8000-00805f9b34fb");
        sequence = 0;
        // Cached once here as a plain int, so later changes to deviceModel.nodeId do not reach
        // this field. Other code reads deviceModel.nodeId directly instead.
        deviceId = deviceModel.nodeId;
        protocolCache = new DeviceInfo();
        connected = false;
        bleReady = false;
        writing = false;
        writeQueue = new ArrayList();
        queueIndex = 0;
        pendingSeq = -1;

        // getLooper() returns null for a thread that has not been started, so start() has to come
        // before the Handler is created.
        workThread = new HandlerThread("workThread3iN1W");
        workThread.start();// 开启线程
        workHandler = new Handler(workThread.getLooper());// 获取handler

        // The protocol variant is fixed here, and every encode and decode call in this class uses
        // this instance.
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerValriVelStHW);

        // Called only after the work handler and protocol are set up; post() uses the handler and
        // every send method uses the protocol.
        start();
    }

    /**
     * Logs right away on the calling thread, then takes two hops: the model is built on the work
     * thread via post(), and the publish is posted to the shared TaskQueue. The packets of one
     * command are passed in here one after another and reach the work thread in that order.
     */
    @Override
    public void writeData(byte[] data, String serviceUUID, String characteristicUUID,
            ICBlePWriteDataModel.ICBlePWriteDataType type) {
        Logger.info(device.getTag(), "write data:%s, type=%s", ByteUtils.toHex(data), type);
        post(new TaskQueue.Task() {
            @Override
            public void run() {
                ICBlePWriteDataModel writeDataModel = new ICBlePWriteDataModel();
                // Fields a to d carry the service, the characteristic, the bytes and the write
                // type, in that order.
                writeDataModel.a = serviceUUID;
                writeDataModel.b = characteristicUUID;
                writeDataModel.c = data;
                writeDataModel.d = type;
                TaskQueue.getInstance().post(new TaskQueue.Task() {
                    @Override
                    public void run() {
                        publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeWriteValue,
                                writeDataModel);
                    }
                });
            }
        });
        return;
    }

    /**
     * Called from onWriteFailed to move on through the queue. Trace with a head entry of 3 packets
     * and queueIndex 0: the index becomes 1 and packet 1 is sent, then 2 and packet 2 is sent. At
     * 3 the index is past the end, so the entry is removed, the index resets to 0 and packet 0 of
     * the next entry is sent. If no next entry exists, nothing is sent and writing stays false. An
     * empty queue only resets the index and the flag.
     */
    private void sendNextPacket() {
        if (writeQueue.size() == 0) {
            queueIndex = 0;
            writing = false;
            return;
        }

        queueIndex++;
        writing = false;
        PendingWrite write = (PendingWrite) writeQueue.get(0);
        List packets = write.packets;
        if (queueIndex >= packets.size()) {
            queueIndex = 0;

            writeQueue.remove(0);
            if (writeQueue.size() == 0) {
                packets = null;
            } else {
                write = (PendingWrite) writeQueue.get(0);
                packets = write.packets;
            }
        }

        if (packets != null) {
            // writing is true only while a packet from the queue has been handed to writeData.
            writing = true;
            // Queued packets use write-with-response, while the direct send methods below write
            // without response.
            writeData((byte[])packets.get(queueIndex), SERVICE_UUID, writeCharUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    /**
     * A failed write is not retried; the queue simply moves on to the next packet.
     */
    @Override
    public void onWriteFailed(String uuid, SimpleRecord r, Exception exception) {
        sendNextPacket();
    }

    /**
     * Any state other than connected counts as a lost connection: the timer is cancelled,
     * handleDisconnect runs and a DisConnected upload with no node info is published.
     */
    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState state, Exception exception) {
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            // Starts the chain onServices then onCharacteristics, which ends with notifications
            // enabled and ready set.
            discoverServices();
        } else {
            if (disposable != null) {
                disposable.cancel();
                disposable = null;
            }

            connected = false;
            handleDisconnect();

            publishUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    /**
     * Runs handleDisconnect on every BLE state change, whatever the new state is.
     */
    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        handleDisconnect();
    }

    /**
     * Wraps the task in a Runnable on workHandler so it runs on the work thread; writeData uses
     * this for its first hop.
     */
    public void post(TaskQueue.Task task) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    /**
     * quitSafely lets messages that are already due still run but drops those scheduled for later,
     * so a write posted just before release may still go out. An exception while quitting is only
     * logged, so the timer cancel and super.release() still happen.
     */
    @Override
    public void release() {
        try {
            if (workThread != null) {
                workThread.quitSafely();
            }
        } catch (Exception e) {
            Logger.error(device.tag, "dealloc work thread error, " + e.getMessage());
        }

        if (disposable != null) {
            disposable.cancel();
            disposable = null;
        }

        super.release();
    }

    // timing freedom count
    // 01: 自由跳 00
    // 02: 定时跳： 跳绳总时间
    // 03: 计数跳: 设置次数
    public void sendSkipMode(int mode, int param, int clientId) {
        // Command 192 carries the current time in whole seconds, a fixed send_interval of 10, the
        // mode from the table above with param as its setting, and clientId under the matchMode
        // key. Each encoded packet is written without response.
        int time = (int)ByteUtils.currentSeconds();
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("device_type", getDeviceType());
        value.put("time", time);
        value.put("send_interval", 10);
        value.put("mode", mode);
        value.put("param", param);
        value.put("matchMode", clientId);
        List<byte[]> items = protocol.encodeData(value, 192);
        for(byte[] data : items) {
            writeData(data, SERVICE_UUID, writeCharUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    private int getDeviceType() {
        // The type byte is 0x60 for a connect-type device and 0xE0 otherwise, OR-ed with
        // deviceModel.sex. For example, a connect-type device with sex 1 gives 0x61; any other
        // device with sex 1 gives 0xE1.
        int type = deviceModel.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect ? 0x60 : 0xE0;
        int score = deviceModel.sex;
        int ret = type | score;
        return ret;
    }

    public void sendSkipStop(int type, int mode, int param, int clientId) {
        // Command 194. onSettingCommand sends type 1 with zeros for a plain stop, and sendRootNode
        // sends (2, 1, 60, 0) twice.
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("type", type);
        value.put("mode", mode);
        value.put("param", param);
        value.put("matchMode", clientId);
        List<byte[]> items = protocol.encodeData(value, 194);
        for(byte[] data : items) {
            writeData(data, SERVICE_UUID, writeCharUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void sendQueryNodes() {
        // Command 225 with type 1, tagged with the same device type byte as the skip-mode command.
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("device_type", getDeviceType());
        value.put("type", 1);
        List<byte[]> items = protocol.encodeData(value, 225);
        for(byte[] data : items) {
            writeData(data, SERVICE_UUID, writeCharUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void sendNodeName(String name, int clientId, int idm7_label) {
        // Note the argument order: clientId becomes srcId and idm7_label becomes dstId.
        // onSettingCommand passes deviceId for both. Command 196.
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("device_type", getDeviceType());
        value.put("name", name);
        value.put("dstId", idm7_label);
        value.put("srcId", clientId);
        List<byte[]> items = protocol.encodeData(value, 196);
        for(byte[] data : items) {
            writeData(data, SERVICE_UUID, writeCharUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void sendNickname(int clientId, String name, int headType, int clazz, int grade, int studentNo) {
        // In non-legacy mode, id 1, which handleDecodedData reports for wire ids 0 and 0xffff, is
        // turned back into 0xffff before sending. sendNodeSuccess and sendBindHrDevice apply the
        // same rule.
        if(!legacyMode) {
            if(clientId == 1) {
                clientId = 0xffff;
            }
        }
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("nodeId", clientId);
        value.put("nickname", name);
        value.put("headType", headType);
        value.put("class", clazz);
        value.put("grade", grade);
        value.put("student_no", studentNo);
        // Command 195. The student number goes out under student_no, while onSettingCommand reads
        // it from the studentNo key.
        List<byte[]> items = protocol.encodeData(value, 195);
        for(byte[] data : items) {
            writeData(data, SERVICE_UUID, writeCharUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void sendBindCommand(int clientId, int idm7_label, int localId) {
        // Command 197, with localId sent under st_no. The non-legacy bind path in onSettingCommand
        // may call this twice, first with srcId 0 and then with 0xffff.
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("device_type", getDeviceType());
        value.put("srcId", clientId);
        value.put("dstId", idm7_label);
        value.put("st_no", localId);
        List<byte[]> items = protocol.encodeData(value, 197);
        for(byte[] data : items) {
            writeData(data, SERVICE_UUID, writeCharUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void sendClientNode(int clientId) {
        // sendClientNode and sendRootNode share command 198 and differ by type: 0xfe for a client
        // node with matchMode 0, and 0xff for a root node with the caller's matchMode.
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("type", 0xfe);
        value.put("nodeId", clientId);
        value.put("matchMode", 0);
        List<byte[]> items = protocol.encodeData(value, 198);
        for(byte[] data : items) {
            writeData(data, SERVICE_UUID, writeCharUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void sendRootNode(int clientId, int matchMode) {
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("type", 0xff);
        value.put("nodeId", clientId);
        value.put("matchMode", matchMode);
        List<byte[]> items = protocol.encodeData(value, 198);
        for(byte[] data : items) {
            writeData(data, SERVICE_UUID, writeCharUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }

        // After the root-node packets, two stop commands follow 100 ms apart, blocking the calling
        // thread for about 200 ms. An interrupt during the first sleep skips both stops; an
        // interrupt during the second skips only the last one.
        try {
            Thread.sleep(100);
            sendSkipStop(2, 1, 60, 0);
            Thread.sleep(100);
            sendSkipStop(2, 1, 60, 0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void sendNodeSuccess(int clientId, int success) {
        if(!legacyMode) {
            if(clientId == 1) {
                clientId = 0xffff;
            }
        }
        // Command 161 with a success flag. handleDecodedData sends it with success 1 after each
        // skip result unless the device is listed in noAckDevices.
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("nodeId", clientId);
        value.put("success", success);
        List<byte[]> items = protocol.encodeData(value, 161);
        for(byte[] data : items) {
            writeData(data, SERVICE_UUID, writeCharUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void sendNodeIds(List nodeIds) {
        // Command 201, with the list passed through as given.
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("nodeIds", nodeIds);
        List<byte[]> items = protocol.encodeData(value, 201);
        for(byte[] data : items) {
            writeData(data, SERVICE_UUID, writeCharUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void sendExitNet() {
        // Command 200, which carries an empty map.
        HashMap value = new HashMap<String, Object>();
        List<byte[]> items = protocol.encodeData(value, 200);
        for(byte[] data : items) {
            writeData(data, SERVICE_UUID, writeCharUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    public void sendBindHrDevice(int clientId, String dstAddr) {
        if(!legacyMode) {
            if(clientId == 1) {
                clientId = 0xffff;
            }
        }
        // Splits the MAC on colons and parses each part as hex, so a part that is not hex throws
        // NumberFormatException before anything is sent.
        String []parts = dstAddr.split(":");
        List<Integer> addrParts = new ArrayList<Integer>(); // 小端序
        List<Integer> addrParts2 = new ArrayList<Integer>();
        for(String part : parts) {
            addrParts.add(Integer.parseInt(part, 16));
        }
        // Reverses the byte order: "AA:BB:CC:DD:EE:FF" becomes [0xFF, 0xEE, 0xDD, 0xCC, 0xBB,
        // 0xAA], the little-endian list sent under macItems with command 202. The opcode 202 reply
        // is matched through pendingBinds.
        for(int i = addrParts.size() - 1; i >= 0; i--) {
            addrParts2.add(addrParts.get(i));
        }
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("nodeId", clientId);
        value.put("macItems", addrParts2);
        List<byte[]> items = protocol.encodeData(value, 202);
        for(byte[] data : items) {
            writeData(data, SERVICE_UUID, writeCharUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Set by readUserInfo and cleared only by handleRawUpload and init, so a read whose reply
     * never arrives keeps all later reads from being issued.
     */
    public boolean sending;

    public void readUserInfo() {
        if(sending) {
            return;
        }

        sending = true;
        // The read targets the write characteristic; onDataReceived routes replies from that
        // characteristic to handleRawUpload instead of the protocol decoder.
        readCharacteristic(SERVICE_UUID, writeCharUuid);
    }

    @Override
    public void disconnect() {
        // A broadcast device has no link to close: it is marked closed, listening stops and
        // handleDisconnect runs, and super.disconnect() is never called.
        if(deviceModel.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            closed = true;
            stopListening();
            handleDisconnect();
            return;
        }

        // disable notifications first
        if(connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            setNotify(false, SERVICE_UUID, notifyCharUuid);
        }

        // Waits 150 ms on the calling thread between the notify-off request and
        // super.disconnect(). The wait happens even when notifications were not turned off.
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        super.disconnect();
    }

    @Override
    public void onServices(List list, Exception exception) {
        // A null list counts as a failure, just like an exception. Only the characteristics of
        // SERVICE_UUID are requested, whether or not the list contains that service.
        if(exception != null || list == null) {
            failConnection();
        } else {
            discoverCharacteristics(SERVICE_UUID);
        }
    }

    @Override
    public void onCharacteristics(String serviceUUID, List list, Exception exception) {
        // A discovery error fails the whole connection; callbacks for any other service are
        // ignored below.
        if(exception != null) {
            failConnection();
            return;
        }

        if(serviceUUID.equalsIgnoreCase(SERVICE_UUID)) {
            List<String> characters = new ArrayList<String>();
            for(SimpleRecord record : (List<SimpleRecord>)list) {
                // Labels are upper-cased so that contains() below matches the upper-case constants
                // whatever case the stack reports.
                characters.add(record.label.toUpperCase());
                if (record.label.equalsIgnoreCase(writeCharUuid)) {
                    int ip = ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue();
                    if ((record.code & ip) == 1) {
                        break;
                    }
                }
            }
            // The newer write characteristic switches legacy mode off, and the older one keeps it
            // on. If neither is found, the UUIDs and legacyMode keep their current values.
            if(characters.contains("0000FFF5-0000-1000-8000-00805F9B34FB")) {
                writeCharUuid = "0000FFF5-0000-1000-8000-00805F9B34FB";
                notifyCharUuid = "0000FFF4-0000-1000-8000-00805F9B34FB";
                legacyMode = false;
            } else {
                if(characters.contains("0000FFF1-0000-1000-8000-00805F9B34FB")) {
                    writeCharUuid = "0000FFF1-0000-1000-8000-00805F9B34FB";
                    notifyCharUuid = "0000FFF4-0000-1000-8000-00805F9B34FB";
                    legacyMode = true;
                }
            }

            // Notifications are requested before ready is set and Connected is published; the
            // result of setNotify is not awaited here.
            setNotify(true, SERVICE_UUID, notifyCharUuid);
            ready = true;
            publishUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            // In non-legacy mode a second Connected upload reports node 1, the id used outward for
            // wire ids 0 and 0xffff.
            if(!legacyMode) {
                HashMap info = new HashMap<String, Object>();
                info.put("nodeId", 0x01);
                publishUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, info);
            }
        }
    }

    @Override
    public void onWriteDescriptor(String s, SimpleRecord simpleRecord, Exception exception) {
        super.onWriteDescriptor(s, simpleRecord, exception);
    }

    @Override
    public void onSettingCommand(Integer requestId, ICSettingPublishEvent.ICSettingPublishCode code, Object param) {
        // Every setting fails until onCharacteristics has set ready.
        if(!ready) {
            settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }

        // The user info is stored even for broadcast devices, because this step runs before the
        // broadcast check; its weight feeds the calorie fields of skip records. On a connect-type
        // device no later branch matches this code, so the final else answers it.
        if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
            userInfoFlag = 1;
            userInfo = ((UserInfo)param).clone();
        }

        // Broadcast devices support none of the commands below.
        if(deviceModel.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }

        if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
            Map<String, Object> value = (Map<String, Object>)param;
            // Type 0 reads setting, matchMode and an ICSkipMode from the map; any other type reads
            // a SkipExt under ext. Either way the mode id sent is the enum ordinal plus one, so
            // ordinal 0 gives mode 1.
            int type = (int)value.get("type");
            if(type == 0) {
                int id = (int)value.get("setting");
                int clientId = (int)value.get("matchMode");
                ICConstant.ICSkipMode mode = (ICConstant.ICSkipMode) value.get("mode");
                int modeId = mode.ordinal() + 1;
                sendSkipMode(modeId, id, clientId);
            } else {
                SkipExt ext = (SkipExt)value.get("ext");
                if(ext == null) {
                    settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    return;
                }
                int mode = ext.mode.ordinal() + 1;
                sendSkipMode(mode, ext.setting, ext.matchMode);
            }
            // Removing the device from noAckDevices makes handleDecodedData acknowledge its skip
            // results with sendNodeSuccess again.
            if(ConfigManager.getInstance().noAckDevices != null) {
                if(ConfigManager.getInstance().noAckDevices.contains(device)) {
                    ConfigManager.getInstance().noAckDevices.remove(device);
                }
            }
            settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
            Map<String, Object> value = (Map<String, Object>)param;
            int type = (int)value.get("type");
            // Type 1 is a plain stop with zero mode and settings. Any other type needs a SkipExt
            // under param, and its mode is again the ordinal plus one.
            if(type == 1) {
                sendSkipStop(1, 0, 0, 0);
                settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else {
                SkipExt ext = (SkipExt)value.get("param");
                if (ext != null) {
                    int mode = ext.mode.ordinal() + 1;
                    sendSkipStop(type, mode, ext.setting, ext.matchMode);
                    settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                } else {
                    settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                }
            }
        } else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeQueryNode) {
            sendQueryNodes();
            settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeStName) {
            Map<String, Object> value = (Map<String, Object>)param;
            String name = (String)value.get("name");
            // Uses the id cached in init as both source and destination.
            sendNodeName(name, deviceId, deviceId);
            settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeBindDevice) {
            Map<String, Object> value = (Map<String, Object>)param;
            int idm7_label = (int)value.get("dstId");
            int st_no = (int)value.get("st_no");
            // In non-legacy mode, a node id of 0 or 0xffff sends the bind twice, with srcId 0 and
            // then 0xffff; any other id is sent once. Legacy mode always sends deviceModel.nodeId
            // once. The local deviceId hides the field of the same name.
            if(!legacyMode) {
                int deviceId = deviceModel.nodeId;
                if (deviceId == 0 || deviceId == 0xffff) {
                    sendBindCommand(0x00, idm7_label, st_no);
                    deviceId = 0xffff;
                }
                sendBindCommand(deviceId, idm7_label, st_no);
            } else {
                sendBindCommand(deviceModel.nodeId, idm7_label, st_no);
            }
            settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeNickName) {
            Map<String, Object> value = (Map<String, Object>) param;
            int clientId = (int)value.get("nodeId");
            String nickname = (String)value.get("nickname");
            int headType = (int)value.get("headType");
            int clazz = (int)value.get("class");
            int grade = (int)value.get("grade");
            // studentNo is read as an Integer and widened to long. A class or grade above 255 is
            // refused with InvalidParameter before anything is sent.
            long studentNo = (int)value.get("studentNo");
            if(clazz > 255 || grade > 255 || studentNo > 0xffffffffL) {
                settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeInvalidParameter);
                return;
            }
            sendNickname(clientId, nickname, headType, clazz, grade, (int)studentNo);
            settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetClientNode) {
            // Only the newer layout supports this; it sends the client-node command to both ids 0
            // and 0xffff.
            if(!legacyMode) {
                sendClientNode(0);
                sendClientNode(0xffff);
                settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            }
            else {
                settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            }
        } else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeReadUserInfo) {
            if(!legacyMode) {
                // Success is reported as soon as the read is requested, even if readUserInfo
                // ignored the call because a read was already outstanding. The data itself arrives
                // later through handleRawUpload.
                readUserInfo();
                settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            }
            else {
                settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            }
        } else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeNodes) {
            Map<String, Object> value = (Map<String, Object>) param;
            List nodeIds = (List)value.get("nodeIds");
            sendNodeIds(nodeIds);
            settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeExitNet) {
            if(legacyMode) {
                settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            sendExitNet();
            settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRootNode) {
            if(legacyMode) {
                settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            Map<String, Object> value = (Map<String, Object>)param;
            int matchMode = (int)value.get("matchMode");
            int dstId = deviceModel.nodeId;
            // Uses the same 0/0xffff rule as binding. Each id tried is followed by the stop
            // commands in sendRootNode, so this branch can block for about 400 ms.
            if(dstId == 0 || dstId == 0xffff) {
                sendRootNode(0, matchMode);
                sendRootNode(0xffff, matchMode);
            } else {
                sendRootNode(dstId, matchMode);
            }
            settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeBindHRDevice) {
            Map<String, Object> value = (Map<String, Object>)param;
            Integer requestNodeId = (Integer)value.get("nodeId");
            String mac = (String) value.get("device");
            // No callback is sent here: the requestId waits in pendingBinds until an opcode 202
            // reply for the same node arrives. The keys match because incoming ids 0 and 0xffff
            // are mapped to 1 in non-legacy mode. A second request for the same node replaces the
            // first requestId.
            sendBindHrDevice(requestNodeId, mac);
            pendingBinds.put(requestNodeId, requestId);
        } else {
            // Also reached by SetUserInfo on connect-type devices, after the user info has been
            // stored.
            settingCallback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    public final double calcCalories(long time, double weight) {
        // Returns 0 for a time below 1 or a non-positive weight. The weight is truncated to a
        // whole number, and the factor of 1000 cancels through the two integer divisions, so the
        // result is time times whole weight times 12, divided by 3600 and truncated. Examples: 600
        // s at 60.7 gives 600*60*12/3600 = 120, and 100 s at 50 gives 60000/3600 = 16.
        if(time < 1 || weight <= 0) {
            return 0;
        }
        long speed = 12;
        long total = time * ((long) weight * speed) * 1000;
        long frac = total / 3600 / 1000;
        return ByteUtils.round(frac);
    }

    public final double calcSpeedPerHour(long time, double calories) {
        // Scales the per-second rate to an hour: 120 calories over 600 s is 0.2 per second, which
        // gives 720. A time below 1 or non-positive calories gives 0.
        if(time < 1 || calories <= 0) {
            return 0;
        }
        double hours = 3600;
        double caloriesPerSecond = calories / time;
        return ByteUtils.round(caloriesPerSecond * hours);
    }

    public void handleDecodedData(ICBleProtocolPacketData data, String uuid) {
        // Any status other than Perfect is logged and the packet is dropped before decoding.
        if(data.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            Logger.error(device.tag, "decode failed: status = %s", data.status.toString());
            return;
        }
        List<Map<String, Object>> result = protocol.decodeData(data.data, 0);
        int firstNodeId = 0;
        for(Map<String, Object> item : result) {
            Logger.info(device.tag, "decode data:%s", ByteUtils.toJson(item));
            // Each decoded map must contain cmd, opcode, nodeId and nodeInfo, because these are
            // unboxed for every item whatever its opcode. Opcodes not listed below are ignored.
            int cmd = (int)item.get("cmd");
            int opcode = (int)item.get("opcode");
            int nodeId = (int)item.get("nodeId");
            int nodeInfo = (int)item.get("nodeInfo");
            // In non-legacy mode, wire ids 0 and 0xffff become 1 for every branch below; this is
            // the inverse of the 1-to-0xffff mapping on the send side.
            if(!legacyMode) {
                nodeId = nodeId == 0xffff || nodeId == 0 ? 1 : nodeId;
            }

            if(opcode == 245) { // realtime skip data
                int opt = (int)item.get("mode");
                int param = (int)item.get("param");
                int time = (int)item.get("count_time");
                int count = (int)item.get("count");
                int freq = (int)item.get("freq_count");
                int battery = (int)item.get("battery");
                int speed = (int)item.get("speed");
                int hr = (int)item.get("hr");
                // The -1 count survives only if mode 0 then skips this item; otherwise the
                // packet's count replaces it below.
                if(skipRecord == null) {
                    skipRecord = new SkipRecord();
                    skipRecord.count = -1;
                }
                // Mode values outside 1 to 3 fall back to freedom.
                ICConstant.ICSkipMode skipMode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                switch (opt) {
                    // Mode 0 skips this item; the remaining items of this packet are still
                    // handled.
                    case 0:
                        continue;
                    case 1:
                        skipMode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                        break;
                    case 2:
                        skipMode = ICConstant.ICSkipMode.ICSkipModeTiming;
                        break;
                    case 3:
                        skipMode = ICConstant.ICSkipMode.ICSkipModeCount;
                        break;
                    default:
                        break;
                }
                skipRecord.nodeId = nodeId;
                skipRecord.battery = battery;
                skipRecord.nodeInfo = nodeInfo;
                skipRecord.mode = skipMode;
                // The record time is the local clock in seconds, not a device timestamp. The
                // packet's count_time fills elapsedTime, totalTime and the calorie inputs.
                skipRecord.time = (int)ByteUtils.currentSeconds();
                skipRecord.elapsedTime = time;
                skipRecord.count = count;
                skipRecord.setting = param;
                skipRecord.heartRate = hr;
                skipRecord.freqCount = freq;
                skipRecord.totalTime = time;
                skipRecord.avgSpeed = speed;
                skipRecord.fastestSpeed = 0;
                // Calories use the weight from userInfo, which the SetUserInfo setting replaces.
                skipRecord.calories = calcCalories(time, userInfo.weight);
                skipRecord.caloriesPerHour = calcSpeedPerHour(time, skipRecord.calories);
                skipRecord.finished = false;

                // The clone is published and the record itself is kept, so the next realtime item
                // updates the same record.
                publishUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, skipRecord.clone());
            } else if(opcode == 246) { // skip result
                int opt = (int)item.get("mode");
                int param = (int)item.get("param");
                int time = (int)item.get("count_time");
                int uploadTime = (int)item.get("time");
                int count = (int)item.get("count");
                int avgSpeed = (int)item.get("avg");
                int fastSpeed = (int)item.get("fast");
                int freq = (int)item.get("freq_count");
                int hr = (int)item.get("hr");
                String childMac = (String)item.get("mac"); // nullable
                // A 12-character MAC is reformatted with ByteUtils.formatMac; any other length, or
                // null, passes through as given.
                if(childMac != null && childMac.length() == 12) {
                    childMac = ByteUtils.formatMac(childMac);
                }

                // A result with no preceding realtime data starts a new record. Otherwise, fields
                // the result does not set, such as battery, keep their realtime values.
                if(skipRecord == null) {
                    skipRecord = new SkipRecord();
                }

                if(firstNodeId == 0) {
                    firstNodeId = nodeId;
                }

                skipRecord.nodeId = nodeId;
                skipRecord.nodeInfo = nodeInfo;
                skipRecord.mac = childMac;
                skipRecord.time = uploadTime;
                skipRecord.heartRate = hr;
                skipRecord.finished = true;

                // Uses the device's upload time, unlike realtime records.
                lastSkipTime = uploadTime;

                skipRecord.freqCount = freq;
                skipRecord.extraCount = 0;
                // Mode values outside 1 to 3 leave the record's previous mode unchanged.
                switch (opt) {
                    case 1:
                        skipRecord.mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                        break;
                    case 2:
                        skipRecord.mode = ICConstant.ICSkipMode.ICSkipModeTiming;
                        break;
                    case 3:
                        skipRecord.mode = ICConstant.ICSkipMode.ICSkipModeCount;
                        break;
                    default:
                        break;
                }
                skipRecord.extraData = null;
                skipRecord.avgSpeed = avgSpeed;
                skipRecord.fastestSpeed = fastSpeed;
                skipRecord.elapsedTime = time;
                skipRecord.totalTime = time;
                skipRecord.count = count;
                skipRecord.setting = param;

                skipRecord.calories = calcCalories(time, userInfo.weight);
                skipRecord.caloriesPerHour = calcSpeedPerHour(time, skipRecord.calories);

                publishUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, skipRecord.clone());
                // Clearing the record makes the next realtime packet start fresh with count -1.
                skipRecord = null;

                // The result is acknowledged with success 1 unless the device is in noAckDevices,
                // and a SetSkipMode setting removes it from that set. nodeId here is the mapped
                // id, which sendNodeSuccess turns back into 0xffff in non-legacy mode.
                if(ConfigManager.getInstance().noAckDevices == null || !ConfigManager.getInstance().noAckDevices.contains(device)) {
                    sendNodeSuccess(nodeId, 1);
                }
            } else if(opcode == 255) { // node list
                // Each entry's nodeId is rewritten with the 0/0xffff mapping inside the decoded
                // map itself, and each node is published as its own Connected upload.
                List<Map<String, Object>> nodes = (List<Map<String, Object>>) item.get("nodes");
                for(Map<String, Object> node : nodes) {
                    int nId = (int)node.get("nodeId");
                    nId = !legacyMode && (nId == 0xffff || nId == 0) ? 1 : nId;
                    node.put("nodeId", nId);
                    publishUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, node);
                }
            } else if(opcode == 244) { // node disconnected
                // Repeats the mapping already applied above; the DisConnected upload names only
                // the node.
                nodeId = !legacyMode && (nodeId == 0xffff || nodeId == 0) ? 1 : nodeId;
                Map info = new HashMap<String, Object>();
                info.put("nodeId", nodeId);
                publishUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, info);
            } else if(opcode == 250) { // user infos of several nodes
                // Each entry becomes an upload of type 0x00f9, the same shape that opcode 249 and
                // handleRawUpload produce, with the key changing from nickname to nickName. nId is
                // taken from each entry as decoded, without the 0/0xffff mapping.
                List<Map<String, Object>> nodes = (List<Map<String, Object>>) item.get("nodeInfos");
                for(Map<String, Object> node : nodes) {
                    String nickname = (String)node.get("nickname");
                    int headType = (int)node.get("headType");
                    int clazz = (int)node.get("class");
                    int grade = (int)node.get("grade");
                    int studentNo = (int)node.get("student_no");
                    int nId = (int)node.get("nodeId");
                    Map<String, Object> info = new HashMap<String, Object>();
                    info.put("type", 0x00f9);
                    info.put("nodeId", nId);
                    info.put("headType", headType);
                    info.put("nickName", nickname);
                    info.put("class", clazz);
                    info.put("grade", grade);
                    info.put("student_no", studentNo);
                    publishUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, info);
                }
            } else if(opcode == 249) { // user info of one node
                String nickname = (String)item.get("nickname");
                int headType = (int)item.get("headType");
                int clazz = (int)item.get("class");
                int grade = (int)item.get("grade");
                int studentNo = (int)item.get("student_no");
                Map<String, Object> info = new HashMap<String, Object>();
                info.put("type", 0x00f9);
                info.put("nodeId", nodeId);
                info.put("headType", headType);
                info.put("nickName", nickname);
                info.put("class", clazz);
                info.put("grade", grade);
                info.put("student_no", studentNo);
                publishUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, info);
            } else if(opcode == 241) { // node connected
                Map info = new HashMap<String, Object>();
                info.put("nodeId", nodeId);
                publishUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, info);
            } else if(opcode == 247) { // battery
                int battery = (int) item.get("battery");
                Map info = new HashMap<String, Object>();
                // Battery uploads carry type 0xff2f, while user-info uploads carry 0x00f9.
                info.put("type", 0xff2f);
                info.put("nodeId", nodeId);
                info.put("battery", battery);
                publishUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, info);
            } else if(opcode == 202) { // heart-rate device bind result
                int state = (int)item.get("state");
                // A bind reply with no pending request returns from the whole method, so later
                // items of the same packet are not handled and the empty-result warning is
                // skipped.
                if(!pendingBinds.containsKey(nodeId)) {
                    return;
                }
                Integer requestId = (Integer)pendingBinds.get(nodeId);
                pendingBinds.remove(nodeId);
                // State 1 reports success; any other value reports failure.
                settingCallback(requestId, state == 1 ? ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess : ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            }
        }
        // Reached with an empty result only when the packet decoded to no items at all.
        if(result.size() == 0) {
            Logger.warn(device.tag, "decode failed");
        }
    }

    @Override
    public void onDataReceived(byte[] data, String s, SimpleRecord r, Exception exception) {
        // Replies read from the write characteristic are raw user-info blocks, not protocol
        // packets.
        if(r.label.equalsIgnoreCase(writeCharUuid)) {
            handleRawUpload(data);
            return;
        }

        ICBleProtocolPacketData protocolData = null;
        HashMap info = new HashMap<String, Object>();
        // Every other notification goes through the protocol buffer with node id 0xffff; addData
        // returns packet data whose status handleDecodedData checks first.
        info.put("nodeId", 0xffff);
        protocolData = protocol.addData(data, info);
        handleDecodedData(protocolData, r.label);
    }

    public void handleRawUpload(byte[] data) {
        // sending is cleared on every path, so readUserInfo can run again. A reply of three bytes
        // or fewer is ignored.
        if(data.length <= 3) {
            sending = false;
            return;
        }
        sending = false;
        ICStreamBuffer streamBuffer = ICStreamBuffer.s(data);
        streamBuffer.m(true);
        int length = streamBuffer.i();
        // A leading length read with i() is rejected if it is negative or larger than e() minus
        // d(); a block of that length is then copied out and parsed separately.
        if(length < 0 || length > streamBuffer.e() - streamBuffer.d()) {
            return;
        }
        byte []bytes = new byte[length];
        streamBuffer.f(bytes, bytes.length);

        List<UserInfo> nodes = new ArrayList<UserInfo>();
        ICStreamBuffer buffer = ICStreamBuffer.s(bytes);
        buffer.m(true);
        while (!buffer.x()) {
            // Each entry holds a node id from i(), a length from g() and, when that length minus 8
            // is positive, that many bytes of UTF-8 nickname followed by head type, class and
            // grade from g() and student number from h(). For example, a length of 13 leaves 5
            // nickname bytes.
            if(buffer.e() - buffer.d() <= 1) {
                break;
            }
            int nodeId = buffer.i();
            int len = buffer.g();
            // A zero length, a length of 8 or less, or a nickname longer than e() minus d() ends
            // parsing; entries already read are still published.
            if(len == 0) {
                break;
            }

            // Applies the same 0/0xffff-to-1 mapping as for decoded notifications.
            nodeId = !legacyMode && (nodeId == 0xffff || nodeId == 0) ? 1 : nodeId;

            len -= 8;
            if(len > buffer.e() - buffer.d()) {
                break;
            }
            if(len > 0) {
                bytes = new byte[len];
                buffer.f(bytes, bytes.length);
                String nickName = new String(bytes, 0, len, StandardCharsets.UTF_8);
                int headType = buffer.g();
                int clazz = buffer.g();
                int grade = buffer.g();
                int studentNo = buffer.h();
                UserInfo userInfo = new UserInfo();
                userInfo.headType = headType;
                userInfo.nickName = nickName;
                userInfo.nodeId = nodeId;
                userInfo.clazz = clazz;
                userInfo.grade = grade;
                userInfo.studentNo = studentNo;
                nodes.add(userInfo);
            } else {
                break;
            }
        }
        // Each node is published separately, with the same keys and type 0x00f9 as opcodes 249 and
        // 250.
        for(UserInfo userInfo : nodes) {
            Map<String, Object> info = new HashMap<String, Object>();
            info.put("type", 0x00f9);
            info.put("nodeId", userInfo.nodeId);
            info.put("headType", userInfo.headType);
            info.put("nickName", userInfo.nickName);
            info.put("class", userInfo.clazz);
            info.put("grade", userInfo.grade);
            info.put("student_no", userInfo.studentNo);
            publishUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, info);
        }
    }
}
