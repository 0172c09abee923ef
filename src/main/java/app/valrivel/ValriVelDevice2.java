package app.valrivel;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICSkipMode;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ble.SimpleRecord;

import m.ByteUtils;
import m.CountdownTimer;
import m.Logger;

import r.BaseDevice;

import y.SkipFreqEntry;
import y.SkipRecord;

import z.DeviceInfo;
import z.SkipExt;
import z.UserInfo;

/**
 * 跳绳设备
 */
public class ValriVelDevice2 extends BaseDevice {
    // 指令
    private static final int Cmd_Ack = 161;
    private static final int Cmd_Skip_Start = 192;
    private static final int Cmd_Sync_Time_St = 193;
    private static final int Cmd_Skip_Finished = 194;
    private static final int Cmd_Set_Name = 196;
    private static final int Cmd_Bind_Device = 197;
    private static final int Cmd_Sensor = 225;
    private static final int Cmd_Query_Nodes = 225;

    // 上报数据的 opcode
    private static final int Op_Node_Active = 241;
    private static final int Op_Node_InActive = 244;
    private static final int Op_Skip_Check = 245;
    private static final int Op_Skip_Result = 246;
    private static final int Op_Node_Battery = 247;
    private static final int Op_Skip_Check2 = 248;
    private static final int Op_Skip_Result2 = 249;
    private static final int Op_Node_End = 255;

    // 跳绳模式
    private static final int Mode_Pause = 0;
    private static final int Mode_Freedom = 1;
    private static final int Mode_Countdown = 2;
    private static final int Mode_Goal = 3;

    public boolean ready; // true - 设备初始配置已完成，可以接受设置指令
    public boolean tmtsMode; // 设备名是否为 tmts
    public ArrayList<String> notifyUuids;
    public int retryCount;
    public DeviceInfo packetQueue;
    public boolean paused;
    public boolean busy;

    public boolean writeInProgress;
    public ArrayList<PendingWrite> writeQueue;
    public Integer writeIndex;

    public int deviceId;
    public int lastIndex;
    public SkipRecord currentSession; // 当前正在进行的跳绳记录
    public CountdownTimer timer;
    public int lastSkipTime = 0; // 设备上报的最后一个跳绳时间
    public int dataCounter = 0;
    public ICBleProtocol protocol;

    //////////////////////////////////////////////////////////////////////////////
    // 设备初始化
    //////////////////////////////////////////////////////////////////////////////
    @Override
    public void onInit() {
        this.ready = false;
        this.tmtsMode = deviceModel.name.equalsIgnoreCase("tmts");
        notifyUuids = new ArrayList<String>();

        // 2A23: Unique System ID
        notifyUuids.add("00002a23-0000-1000-8000-00805f9b34fb"); // systemIdC
        // 2A24: Model Number
        notifyUuids.add("00002a24-0000-1000-8000-00805f9b34fb"); // modelNumberC
        // 2A28: Software Revision
        notifyUuids.add("00002a28-0000-1000-8000-00805f9b34fb"); // softwareRevisionC
        // 2A26: Firmware Revision
        notifyUuids.add("00002a26-0000-1000-8000-00805f9b34fb"); // firmwareRevisionC
        // 2A27: Hardware Revision
        notifyUuids.add("00002a27-0000-1000-8000-00805f9b34fb"); // hardwareRevisionC
        // 2A29: Manufacturer Name
        notifyUuids.add("00002a29-0000-1000-8000-00805f9b34fb"); // manufacturerNameC
        this.retryCount = 0;
        this.packetQueue = new DeviceInfo();
        this.busy = false;
        this.paused = false;
        this.writeInProgress = false;
        this.writeQueue = new ArrayList<PendingWrite>();
        this.writeIndex = 0;
        // 设备名 "_" 之后的部分是十六进制的节点 id; a name without "_" (e.g. "tmts") carries none,
        // so the model's nodeId is taken, as ValriVelDevice does.
        String[] nameParts = owner.deviceModel.name.split("_");
        this.deviceId = nameParts.length > 1 ? Integer.parseInt(nameParts[1],16) : deviceModel.nodeId;
        this.lastIndex = -1;
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerValriVelSt);
        if (owner.deviceModel.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            onUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            startListening();
        } else {
            connect();
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    // 释放资源
    //////////////////////////////////////////////////////////////////////////////
    @Override
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.release();
    }

    //////////////////////////////////////////////////////////////////////////////
    // 结束工作，连接模式下先关闭通知
    //////////////////////////////////////////////////////////////////////////////
    @Override
    public void close() {
        if (deviceModel.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            closed = true;
            stopWork();
            resetState();
            return;
        }
        if (connectState == ICConstant$ICDeviceConnectState.ICDeviceConnectStateConnected) {
            setNotify(false, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF4-0000-1000-8000-00805F9B34FB");
        }
        try {
            Thread.sleep(150);
        } catch(InterruptedException ex) {
            ex.printStackTrace();
        }
        super.close();
    }

    //////////////////////////////////////////////////////////////////////////////
    // 蓝牙开关监听
    //////////////////////////////////////////////////////////////////////////////
    @Override
    public void onBleStateChanged(ICConstant$ICBleState state) {
        resetState();
    }

    //////////////////////////////////////////////////////////////////////////////
    // 蓝牙连接成功或失败
    //////////////////////////////////////////////////////////////////////////////
    @Override
    public void onConnectStateChanged(ICConstant$ICDeviceConnectState state, Exception error) {
        if(state == ICConstant$ICDeviceConnectState.ICDeviceConnectStateConnected){
            discoverServices();
        } else {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            this.busy = false;
            resetState();
            onUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    // 服务特征值发现回调
    //////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCharacteristicsFound(String service, List characteristics, Exception error) {
        if (service.equalsIgnoreCase("0000FFC0-0000-1000-8000-00805F9B34FB")) {
            for (SimpleRecord c : (List<SimpleRecord>) characteristics) {
                if (c.label.equalsIgnoreCase("0000FFF1-0000-1000-8000-00805F9B34FB")
                        && (c.code & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                    break;
                }
            }
            // 开启 FFF4 通知
            setNotify(true, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF4-0000-1000-8000-00805F9B34FB");
            try {
                Thread.sleep(100);
            } catch(InterruptedException ex) {
                ex.printStackTrace();
            }
            sendSyncTime();
            ready = true; // ready 标签代表设备已连接
            onUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public void onServicesFound(List services, Exception error) {
        if (error == null && services != null) {
            discoverCharacteristics("0000FFC0-0000-1000-8000-00805F9B34FB");
        } else {
            disconnect();
        }
    }

    @Override
    public void onDataReceived(byte[] data, String uuid, SimpleRecord sup, Exception error) {
        // 接收数据
        if (uuid.equalsIgnoreCase("0000FFC0-0000-1000-8000-00805F9B34FB")) {
            HashMap<String,Object> dic = new HashMap<>();
            dic.put("nodeId", deviceId);
            ICBleProtocolPacketData ret = protocol.addData(data, dic);
            handleDecodedPacket(ret, sup.label);
        }
    }

    @Override
    public void onWriteResult(String uuid, SimpleRecord sup, Exception error) {
        sendNextPacket();
    }

    // 解析接收的指令数据
    public void handleDecodedPacket(ICBleProtocolPacketData ret, String label) {
        if (ret.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            Logger.error(owner.device.logTag, "decode failed: status = %s", ret.status);
            return;
        }
        List<Map<String, Object>> deMaps = this.protocol.decodeData(ret.data, 0);
        int firstNodeId = 0;
        for (Map<String,Object> deMap : deMaps) {
            Logger.debug(owner.device.logTag, "decode data:%s", ByteUtils.toJson(deMap));
            int cmd = (int)deMap.get("cmd");
            int opcode = (int)deMap.get("opcode");
            int nodeId = (int)deMap.get("nodeId");
            int nodeInfo = (int)deMap.get("nodeInfo");
            if (opcode == Op_Skip_Check) {
                int skip_mode = (int)deMap.get("mode");
                int skip_data = (int)deMap.get("param");
                int count_time = (int)deMap.get("count_time");
                int count = (int)deMap.get("count");
                int freq_count = (int)deMap.get("freq_count");
                int battery = (int)deMap.get("battery");
                if (currentSession == null) {
                    currentSession = new SkipRecord();
                    currentSession.count = -1;
                }
                ICConstant$ICSkipMode skipMode = ICConstant$ICSkipMode.ICSkipModeFreedom;
                switch (skip_mode) {
                    case Mode_Freedom:
                        skipMode = ICConstant$ICSkipMode.ICSkipModeFreedom;
                        break;
                    case Mode_Countdown:
                        skipMode = ICConstant$ICSkipMode.ICSkipModeTiming;
                        break;
                    case Mode_Goal:
                        skipMode = ICConstant$ICSkipMode.ICSkipModeCount;
                        break;
                    case Mode_Pause:
                        continue;
                    default:
                        break;
                }
                currentSession.nodeId = nodeId;
                currentSession.battery = battery;
                currentSession.nodeInfo = nodeInfo;
                currentSession.mode = skipMode;
                currentSession.time = (int)ByteUtils.currentTimeSeconds();
                currentSession.countTime = count_time;
                currentSession.count = count;
                currentSession.param = skip_data;
                currentSession.freqCount = freq_count;
                currentSession.realTime = count_time;
                currentSession.avg = 0;
                currentSession.fast = 0;
                currentSession.distance = calcDistance(count_time, owner.userInfo.stepLength);
                currentSession.averageSpeed = calcAverageSpeed(count_time, currentSession.distance);
                currentSession.finished = false;
                onUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentSession.clone());
            } else if (opcode == Op_Skip_Result) {
                int skip_mode = (int)deMap.get("mode");
                int skip_data = (int)deMap.get("param");
                int count_time = (int)deMap.get("count_time");
                int time = (int)deMap.get("time");
                int count = (int)deMap.get("count");
                int avg_skip = (int)deMap.get("avg");
                int fast_skip = (int)deMap.get("fast");
                int freq_count = (int)deMap.get("freq_count");
                if (currentSession == null) {
                    currentSession = new SkipRecord();
                }
                if (firstNodeId == 0) {
                    firstNodeId = nodeId;
                }
                currentSession.nodeId = nodeId;
                currentSession.nodeInfo = nodeInfo;
                currentSession.time = time;
                currentSession.finished = true;
                lastSkipTime = time;
                currentSession.freqCount = freq_count;
                currentSession.mostJump = 0;
                switch(skip_mode) {
                    case Mode_Freedom:
                        currentSession.mode = ICConstant$ICSkipMode.ICSkipModeFreedom;
                        break;
                    case Mode_Countdown:
                        currentSession.mode = ICConstant$ICSkipMode.ICSkipModeTiming;
                        break;
                    case Mode_Goal:
                        currentSession.mode = ICConstant$ICSkipMode.ICSkipModeCount;
                        break;
                    default:
                        break;
                }
                currentSession.freqEntries = null;
                currentSession.avg = avg_skip;
                currentSession.fast = fast_skip;
                currentSession.countTime = count_time;
                currentSession.realTime = count_time;
                currentSession.count = count;
                currentSession.param = skip_data;
                currentSession.distance = calcDistance(count_time, owner.userInfo.stepLength);
                currentSession.averageSpeed = calcAverageSpeed(count_time, currentSession.distance);
                onUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentSession.clone());
                currentSession = null;
                // send ack
                sendAck(Cmd_Sensor, Op_Skip_Result, nodeId, 1);
            } else if (opcode == Op_Node_End) {
                // 上报节点列表
                List<Map> nodes = (List<Map>)deMap.get("nodes");
                for (Map node : nodes) {
                    onUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, node);
                }
            } else if (opcode == Op_Node_InActive) {
                Map<String, Object> params = new HashMap<>();
                params.put("nodeId", nodeId);
                onUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, params);
            } else if (opcode == Op_Node_Active) {
                Map<String, Object> params = new HashMap<>();
                params.put("nodeId", nodeId);
                onUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, params);
            } else if (opcode == Op_Node_Battery) {
                int battery = (int)deMap.get("battery");
                HashMap<String, Object> report = new HashMap<>();
                report.put("type", 0xff1f);
                report.put("nodeId", nodeId);
                report.put("battery", battery);
                onUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, report);
            } else if (opcode == Op_Skip_Result2) {
                int skip_mode = (int)deMap.get("mode");
                int skip_data = (int)deMap.get("param");
                int count_time = (int)deMap.get("count_time");
                int time = (int)deMap.get("time");
                int realtime = (int)deMap.get("realTime");
                int count = (int)deMap.get("count");
                int avg_skip = (int)deMap.get("avg");
                int fast_skip = (int)deMap.get("fast");
                int freq_count = (int)deMap.get("freq_count");
                int mostJump = (int)deMap.get("mostJump");
                int mostTime = (int)deMap.get("mostJumpTime");
                List<Integer> durations = (List<Integer>)deMap.get("durations");
                if (currentSession == null) {
                    currentSession = new SkipRecord();
                }
                if (firstNodeId == 0) {
                    firstNodeId = nodeId;
                }
                currentSession.nodeId = nodeId;
                currentSession.nodeInfo = nodeInfo;
                currentSession.time = time;
                currentSession.finished = true;
                lastSkipTime = time;
                currentSession.freqCount = freq_count;
                currentSession.mostJump = mostJump;
                switch(skip_mode) {
                    case Mode_Freedom:
                        currentSession.mode = ICConstant$ICSkipMode.ICSkipModeFreedom;
                        break;
                    case Mode_Countdown:
                        currentSession.mode = ICConstant$ICSkipMode.ICSkipModeTiming;
                        break;
                    case Mode_Goal:
                        currentSession.mode = ICConstant$ICSkipMode.ICSkipModeCount;
                        break;
                    default:
                        break;
                }
                // durations 为成对的数值
                List<SkipFreqEntry> freqEntries = new ArrayList<>();
                for (int i = 0; i < durations.size(); i+=2) {
                    SkipFreqEntry freqEntry = new SkipFreqEntry();
                    freqEntry.duration = durations.get(i);
                    freqEntry.count = durations.get(i+1);
                    freqEntries.add(freqEntry);
                }
                currentSession.freqEntries = freqEntries;
                currentSession.avg = avg_skip;
                currentSession.fast = fast_skip;
                currentSession.countTime = count_time;
                currentSession.realTime = realtime;
                currentSession.count = count;
                currentSession.param = skip_data;
                currentSession.distance = calcDistance(count_time, owner.userInfo.stepLength);
                currentSession.averageSpeed = calcAverageSpeed(count_time, currentSession.distance);
                onUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentSession.clone());
                currentSession = null;
                sendAck(Cmd_Sensor, Op_Skip_Result2, nodeId, 3);
            } else if (opcode == Op_Skip_Check2) {
                int skip_mode = (int)deMap.get("mode");
                int skip_data = (int)deMap.get("param");
                int count_time = (int)deMap.get("count_time");
                int time = (int)deMap.get("time");
                int realtime = (int)deMap.get("realTime");
                int count = (int)deMap.get("count");
                int avg_skip = (int)deMap.get("avg");
                int fast_skip = (int)deMap.get("fast");
                int freq_count = (int)deMap.get("freq_count");
                int mostJump = (int)deMap.get("mostJump");
                int mostTime = (int)deMap.get("mostJumpTime");
                List<Integer> durations = (List<Integer>)deMap.get("durations");
                // 历史记录单独生成，不影响当前记录
                SkipRecord tRecord = new SkipRecord();
                if (firstNodeId == 0) {
                    firstNodeId = nodeId;
                }
                tRecord.nodeId = nodeId;
                tRecord.nodeInfo = nodeInfo;
                tRecord.time = time;
                tRecord.finished = true;
                tRecord.freqCount = freq_count;
                tRecord.mostJump = mostJump;
                switch(skip_mode) {
                    case Mode_Freedom:
                        tRecord.mode = ICConstant$ICSkipMode.ICSkipModeFreedom;
                        break;
                    case Mode_Countdown:
                        tRecord.mode = ICConstant$ICSkipMode.ICSkipModeTiming;
                        break;
                    case Mode_Goal:
                        tRecord.mode = ICConstant$ICSkipMode.ICSkipModeCount;
                        break;
                    default:
                        break;
                }
                List<SkipFreqEntry> freqEntries = new ArrayList<>();
                for (int i = 0; i < durations.size(); i+=2) {
                    SkipFreqEntry freqEntry = new SkipFreqEntry();
                    freqEntry.duration = durations.get(i);
                    freqEntry.count = durations.get(i+1);
                    freqEntries.add(freqEntry);
                }
                tRecord.freqEntries = freqEntries;
                tRecord.avg = avg_skip;
                tRecord.fast = fast_skip;
                tRecord.countTime = count_time;
                tRecord.realTime = realtime;
                tRecord.count = count;
                tRecord.param = skip_data;
                tRecord.distance = calcDistance(count_time, owner.userInfo.stepLength);
                tRecord.averageSpeed = calcAverageSpeed(count_time, tRecord.distance);
                onUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, tRecord.clone());
                sendAck(Cmd_Sensor, Op_Skip_Check2, nodeId, 3);
            }
        }
        if (deMaps.size() == 0) {
            Logger.warn(owner.device.logTag, "decode failed");
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    // 处理设置指令
    //////////////////////////////////////////////////////////////////////////////
    @Override
    public void onSettingPublish(Integer identifier, ICSettingPublishEvent.ICSettingPublishCode code, Object publishContent) {
        if (!this.ready && owner.deviceModel.communicationType != ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            onSettingCallback(identifier, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }
        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
            owner.userInfoFlag = 1;
            owner.userInfo = ((UserInfo)publishContent).clone();
        }
        if (owner.deviceModel.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            // 广播设备不支持设置
            owner.onSettingCallback(identifier, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }
        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
            Map publish = (Map)publishContent;
            int setType = (Integer)publish.get("type");
            if (setType == 0) {
                // normal skip mode
                ICConstant$ICSkipMode mode = (ICConstant$ICSkipMode)publish.get("mode");
                int setting = (int)publish.get("setting");
                sendSkipStart(mode.ordinal()+1, setting);
            } else {
                // 扩展参数
                SkipExt ext = (SkipExt)publish.get("ext");
                if (ext == null) {
                    onSettingCallback(identifier, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    return;
                }
                sendSkipStart(ext.mode.ordinal()+1, ext.setting);
            }
            onSettingCallback(identifier, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
            int stopType = (Integer)((Map<String,Object>)publishContent).get("type");
            sendSkipStop(stopType);
            onSettingCallback(identifier, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeQueryNode) {
            sendQueryNode();
            onSettingCallback(identifier, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeStName) {
            String name = (String)((Map)publishContent).get("name");
            sendChangeName(name, deviceId, deviceId);
            onSettingCallback(identifier, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeBindDevice) {
            Map publish = (Map)publishContent;
            int id = (int)publish.get("dstId");
            int stId = (int)publish.get("st_no");
            sendBindDevice(deviceId, id, stId);
            onSettingCallback(identifier, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else {
            // others we don't support now
            owner.onSettingCallback(identifier, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    @Override
    public void onDescriptorWrite(String uuid, SimpleRecord sup, Exception error) {
        super.onDescriptorWrite(uuid, sup, error);
    }

    //////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// 内部工具方法
    //////////////////////////////////////////////////////////////////////////////
    private int getDeviceType() {
        return (int)((owner.deviceModel.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect ? 0x60 : 0xE0) | owner.deviceModel.typeCode);
    }

    private double calcAverageSpeed(long time, double distance) {
        if (time < 1 || distance <= 0) {
            return 0;
        } else {
            return ByteUtils.round(distance / time * 3600);
        }
    }

    private double calcDistance(long time, double steplen) {
        if (time < 1 || steplen <= 0) {
            return 0;
        } else {
            return ByteUtils.round((time * 12 * steplen) * 1000 / 3600 / 1000);
        }
    }



    private void sendNextPacket() {
        if (this.writeQueue.size() == 0) {
            this.writeIndex = 0;
            this.writeInProgress = false;
            return;
        }
        this.writeIndex++;
        this.writeInProgress = false;
        List<byte[]> datas =  this.writeQueue.get(0).packets;
        if (this.writeIndex >= datas.size()) {
            // pop packet and init write index
            this.writeIndex = 0;
            this.writeQueue.remove(0);
            if (this.writeQueue.size() != 0) {
                datas = this.writeQueue.get(0).packets;
            } else {
                datas = null;
            }
        }
        if (datas == null) {
            return;
        }
        this.writeInProgress = true;
        byte[] packet = datas.get(this.writeIndex);
        writeData(packet, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
    }

    ////////////////////////////////////////////////////////////////////////////
    // 绑定设备
    ////////////////////////////////////////////////////////////////////////////
    public void sendBindDevice(int nodeId, int dstId, int stNo) {
        Map<String,Object> params = new HashMap<>();
        params.put("device_type", getDeviceType());
        params.put("srcId", nodeId);
        params.put("dstId", dstId);
        params.put("st_no", stNo);
        List<byte[]> dats = this.protocol.encodeData(params, Cmd_Bind_Device);
        for (byte[] data : dats) {
            writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // 修改设备昵称
    ////////////////////////////////////////////////////////////////////////////
    public void sendChangeName(String name, int srcId, int dstId) {
        Map<String,Object> params = new HashMap<>();
        params.put("device_type", getDeviceType());
        params.put("name", name);
        params.put("dstId", dstId);
        params.put("srcId", srcId);
        List<byte[]> dats = this.protocol.encodeData(params, Cmd_Set_Name);
        for (byte[] data : dats) {
            writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // 发送 ACK
    ////////////////////////////////////////////////////////////////////////////
    public void sendAck(int cmd, int opcode, int nodeId, int success) {
        Map<String,Object> params = new HashMap<>();
        params.put("cmd", cmd);
        params.put("opcode", opcode);
        params.put("nodeId", nodeId);
        params.put("success", success);
        List<byte[]> dats = this.protocol.encodeData(params, Cmd_Ack);
        for (byte[] data : dats) {
            writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //// 发送同步时间设置
    ////////////////////////////////////////////////////////////////////////////
    public void sendSyncTime() {
        int currentTime = (int)ByteUtils.currentTimeSeconds();
        Map<String,Object> params = new HashMap<>();
        params.put("device_type", getDeviceType());
        params.put("time", currentTime);
        params.put("nodeId", deviceId);
        List<byte[]> dats = this.protocol.encodeData(params, Cmd_Sync_Time_St);
        for (byte[] data : dats) {
            writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // 停止跳绳
    ////////////////////////////////////////////////////////////////////////////
    public void sendSkipStop(int type) {
        Map<String,Object> params = new HashMap<>();
        params.put("device_type", 0x60);
        params.put("type", type);
        List<byte[]> dats = this.protocol.encodeData(params, Cmd_Skip_Finished);
        for (byte[] data : dats) {
            writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // 查询蓝牙节点
    ////////////////////////////////////////////////////////////////////////////
    public void sendQueryNode() {
        Map<String,Object> params = new HashMap<>();
        params.put("device_type", getDeviceType());
        params.put("type", 1);
        List<byte[]> dats = this.protocol.encodeData(params, Cmd_Query_Nodes);
        for (byte[] data : dats) {
            writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    // 开始跳绳
    //////////////////////////////////////////////////////////////////////////////
    public void sendSkipStart(int mode, int param) {
        int time = (int)ByteUtils.currentTimeSeconds();
        Map<String,Object> params = new HashMap<>();
        params.put("device_type", getDeviceType());
        params.put("time", time);
        params.put("send_interval", 10);
        params.put("mode", mode);
        params.put("param", param);
        List<byte[]> dats = this.protocol.encodeData(params, Cmd_Skip_Start);
        for (byte[] data : dats) {
            writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }
}
