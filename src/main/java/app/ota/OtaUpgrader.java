/*
 * Runs a firmware upgrade over one BLE service. start loads the firmware file through the protocol
 * object, adds up its group counts for progress, and connects. After the connection is up,
 * services and characteristics are discovered and notifications are enabled on the read
 * characteristic, and then the first command is sent. Each notification goes through
 * handleResponse, whose response type picks the next step: a part command, the next block of data,
 * or the end-of-upgrade command. Commands go through a write-with-response queue and block data
 * through a separate write-without-response queue; each write callback moves its queue on by one
 * packet. Progress and the final status are reported as upload events, and a cache clear is
 * published on success.
 */
package app.ota;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ble.SimpleRecord;
import util.ByteUtils;
import util.CountdownTimer;
import util.Logger;
import util.TaskQueue;

import worker.BaseDevice;
import worker.WriteModels.PendingWrite;

import model.UserInfo;

public class OtaUpgrader extends BaseDevice {
    
    /**
     * First map decoded from the firmware file in start; only its "code" and "partitions" entries
     * are read.
     */
    public HashMap fileInfo;
    public ICBleProtocol protocol;
    /**
     * One-second guard armed when response type 132 arrives. A completed without-response write
     * cancels it, and so does release; if it fires, the link is disconnected.
     */
    public CountdownTimer timer;
    
    public boolean isPPlus;			// 是否是PPlus ota
    /**
     * Current part and block, passed to the encoder by sendPartCommand and sendBlockData.
     * blockIndex returns to 0 with every part command, and partIndex only moves forward on
     * response type 133.
     */
    public int partIndex;
    public int blockIndex;

    /**
     * Highest percent reported so far, so reportStatus emits only rising progress values.
     */
    public int lastPercent;
    /**
     * Type of the previous decoded response, used when the current one has a type that is not
     * recognised.
     */
    public int lastRespType;
    /**
     * totalGroups is the sum of group_count over all partitions and sentGroups counts block sends;
     * together they give the progress percent.
     */
    public int totalGroups;
    public int sentGroups;

    /**
     * FIFO of pending command writes. While busy, packet writeQueueIndex of the head entry is in
     * flight.
     */
    public boolean writeQueueBusy;
    public ArrayList writeQueue;
    public Integer writeQueueIndex;
    
    /**
     * Same layout as the command queue, but for block data written without response.
     */
    public boolean ackQueueBusy;
    public ArrayList ackQueue;
    public Integer ackQueueIndex;
    
    public boolean paused;
    /**
     * Set on response type 131. After that, any write-with-response completion disconnects, and a
     * disconnect stops the device instead of going through handleDisconnected.
     */
    public boolean upgradeSuccess;
    
    /**
     * The service UUID, plus the characteristics used for commands (with response), notifications,
     * and block data (without response).
     */
    private static final String UUID_OTA_SERVICE                = "5833FF01-9B8B-5191-6142-22A4536EF123";
    private static final String UUID_OTA_WRITE                  = "5833FF02-9B8B-5191-6142-22A4536EF123";
    private static final String UUID_OTA_READ                   = "5833FF03-9B8B-5191-6142-22A4536EF123";
    private static final String UUID_OTA_WRITE_WITHOUT_RESPONSE = "5833FF04-9B8B-5191-6142-22A4536EF123";


    /**
     * One notification can decode into several responses, and they are handled in order, so one
     * packet can trigger several sends.
     */
    private void handleResponse(byte[] data, String characteristic){
        List resps = protocol.decodeData(data, 0);
        Logger.info(AppContext.LogTag.TAG, "decode data: " + ByteUtils.format(resps));

        for(Map resp : (List<Map>)resps){
            int respType = (int)resp.get("resp_type");

            // The previous type is saved before it is overwritten, so the fallback branch can
            // repeat what that type did.
            int tmpLastRespType = lastRespType;
            lastRespType = respType;

            // Type 129 restarts the current part at block 0 and re-sends its part command.
            if(respType == 129){
                blockIndex = 0;
                sendPartCommand();
            }else if(respType == 132){
                if(timer != null){
                    timer.cancel();
                    timer = null;
                }
                // Any earlier timer is cancelled first, so only one guard is pending. If no
                // without-response write completes within 1000 ms, the timeout fires.
                timer = CountdownTimer.create(1000, new CountdownTimer.TimerCallback() {
                    @Override
                    public void onTimeout() {
                        if(timer != null){
                            timer.cancel();
                            timer = null;
                        }
                        disconnect(); // 超时断开连接
                    }
                });
                timer.start();

                // sendBlockData encodes the current blockIndex before it is incremented, so the
                // next send takes the following block. sentGroups drives the percent.
                sendBlockData();
                blockIndex++;
                sentGroups++;
                reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
            }else if(respType == 135){
                sendBlockData();
                blockIndex++;
                sentGroups++;
                reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
            }else if(respType == 133){
                blockIndex = 0;
                partIndex += 1;
                sendPartCommand();
            }else if(respType == 131){
                upgradeSuccess = true;
                sendUpgradeEndCommand();
                reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess);
            }else{
                // 根据上一次的resp type进行决策
                if (tmpLastRespType == 129) {
                    blockIndex = 0;
                    sendPartCommand();
                } else if (tmpLastRespType == 132) {
                    sendBlockData();
                    blockIndex++;
                    sentGroups++;
                    reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
                } else if (tmpLastRespType == 135) {
                    sendBlockData();
                    blockIndex++;
                    sentGroups++;
                    reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
                } else if (tmpLastRespType == 133) {
                    blockIndex = 0;
                    partIndex += 1;
                    sendPartCommand();
                } else if (tmpLastRespType == 131) {
                    upgradeSuccess = true;
                    sendUpgradeEndCommand();
                    reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess);
                } else {
                    Logger.info(AppContext.LogTag.TAG, "unknown resp type, disconnect, retry ota");
                    disconnect();
                }
            }
        }
    }
    
    /**
     * Wraps the packets as one entry on the command queue, where they are sent one by one with
     * response.
     */
    public final void writeData(List blocks){
        PendingWrite write = new PendingWrite();
        write.service = 0;
        write.packets = blocks;
        enqueueWrite(write);
    }
    
    /**
     * Only the Upgrading status computes a percent. For example, 3 of 8 groups sent gives 37.5,
     * which the int cast truncates to 37. Success reports 100, and every other status reports 0.
     */
    public void reportStatus(ICConstant.ICUpgradeStatus status){
        int percent = 0;
        if(status == ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading){
            percent = (int)(((double)sentGroups) / ((double)totalGroups) * 100.0);
            
            // 保证百分比单调递增
            if(lastPercent >= percent){
                return;
            }
            lastPercent = percent;
        }else if(status == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess){
            percent = 100;
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("type", 5);
        data.put("status", status);
        data.put("percent", percent);
        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, data);
        
        // On success, a cache clear keyed by this device's identifier is also published.
        if(status == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess){
            HashMap param = new HashMap<>();
            param.put("identifier", identifier);
            publishEvent(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeClearCache, param);
        }
    }
    
    /**
     * Encodes empty parameters with command code 5 and queues the result. Nothing is sent if
     * encoding gives no packets.
     */
    public void sendEndCommand(){
        HashMap<String, Object> params = new HashMap<>();
        List<byte[]> blocks = protocol.encodeData(params, 5);
        if(blocks != null && blocks.size() > 0){
            writeData(blocks);
        }
    }
    
    /**
     * Encodes the file path with command code 1. This is the first command for PPlus devices, sent
     * from onNotifyEnabled.
     */
    public void sendFileInfoCommand(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("filepath", AppContext.filePath);
        List<byte[]> blocks = protocol.encodeData(params, 1);
        if(blocks != null && blocks.size() > 0){
            writeData(blocks);
        }
    }
    
    /**
     * Encodes the file path and current partIndex with command code 2.
     */
    public void sendPartCommand(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("filepath", AppContext.filePath);
        params.put("part_index", partIndex);
        List<byte[]> blocks = protocol.encodeData(params, 2);
        if(blocks != null && blocks.size() > 0){
            writeData(blocks);
        }
    }
    
    @Override
    public void start(){
        // paused starts true; in enqueueWrite and enqueueAckWrite it keeps an entry added while
        // the queue is busy waiting for advanceWriteQueue or advanceAckQueue.
        paused = true;
        ackQueue = new ArrayList();
        upgradeSuccess = false;
        writeQueue = new ArrayList();
        writeQueueIndex = 0;
        ackQueueIndex = 0;
        ackQueueBusy = false;
        lastRespType = 0;
        writeQueueBusy = false;

        // The PPlus mode comes from a substring of the device name, and it decides which command
        // onNotifyEnabled sends first.
        isPPlus = AppContext.deviceInfo.name.contains("PPlusOTA");

        partIndex = 0;
        blockIndex = 0;
        lastPercent = 0;
        
        // The protocol object has to exist before the file decode below and before any encode
        // call.
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerValriVelOTA);
        
        totalGroups = 0;
        sentGroups = 0;

        // load file info
        HashMap<String, Object> params = new HashMap<>();
        params.put("filepath", AppContext.filePath);
        // The decode call is given a one-byte array, mode 1 and the file path to load the firmware
        // file. Only the first result map is used.
        List<Map<String, Object>> fileInfoList = protocol.decodeData(new byte[1], 1, params);
        if(fileInfoList != null && fileInfoList.size() > 0){
            fileInfo = (HashMap)fileInfoList.get(0);
            int loadFileStatus = (int)fileInfo.get("code");
            Logger.info(AppContext.LogTag.TAG, "load file: " + loadFileStatus);
            // A nonzero load code reports an invalid file and stops without connecting. The task
            // is posted, so it runs after start has returned.
            if(loadFileStatus != 0){
                TaskQueue.getInstance().post(new TaskQueue.Task() {
                    @Override
                    public void run() {
                        reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                        stop();
                    }
                });
                return;
            }
            
            // The totals are added up before connect, so percentages have their denominator before
            // any block is sent.
            for(Map partition : (List<Map>)fileInfo.get("partitions")){
                int groupCount = (int)partition.get("group_count");
                totalGroups += groupCount;
            }
            
            // Starts the connection; onConnectStateChanged continues the chain.
            connect();
            
        }else{
            Logger.info(AppContext.LogTag.TAG, "load file fail, " + AppContext.filePath);
            TaskQueue.getInstance().post(new TaskQueue.Task() {
                @Override
                public void run() {
                    reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                    stop();
                }
            });
        }
    }
    
    /**
     * Any write error disconnects at once, whichever queue it came from.
     */
    @Override
    public void onWriteResult(String serviceUuid, SimpleRecord record, Exception error) {
        if(error != null){
            disconnect();
            return;
        }
        
        // A completed block write cancels the guard timer and sends the next block packet, if one
        // is waiting.
        if(record.label.equalsIgnoreCase(UUID_OTA_WRITE_WITHOUT_RESPONSE)){
            if(timer != null){
                timer.cancel();
                timer = null;
            }

            advanceAckQueue();
        }else{
            // Once success is set, the next command-write completion ends the session instead of
            // advancing the queue.
            if(upgradeSuccess){
                disconnect();
            }else{
                advanceWriteQueue();
            }
        }
    }
    
    @Override
    public void onUserInfoChanged(UserInfo userInfo, UserInfo newUserInfo) {
        super.onUserInfoChanged(userInfo, newUserInfo);
    }
    
    /**
     * Every settings request gets the not-supported code, whatever its type or data.
     */
    @Override
    public void onSettingResult(Integer code, ICSettingPublishEvent.ICSettingPublishCode type, Object data) {
        AppContext.notifySettingResult(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }
    
    /**
     * Any Bluetooth state change stops the upgrade.
     */
    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        stop();
    }
    
    @Override
    public void close() {
        // Broadcast devices are marked stopped and cleaned up directly. Connected devices turn off
        // notifications on the read characteristic before the base close.
        if(device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast){
            stopped = true;
            cleanup();
            stop();
        }else{
            if(connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected){
                setNotify(false, UUID_OTA_SERVICE, UUID_OTA_READ);
            }
            super.close();
        }
    }
    
    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState state, Exception error) {
        // A connected state begins discovery. Any other state after success is the expected end,
        // so the device stops and reports a disconnect; before success, handleDisconnected runs.
        if(state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected){
            discoverServices();
        }else{
            if(upgradeSuccess){
                stop();
                uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
            }else{
                handleDisconnected();
            }
        }
    }
    
    @Override
    public void onDataReceived(byte[] data, String serviceUuid, SimpleRecord record, Exception e) {
        // 接收到数据
        if(serviceUuid.equalsIgnoreCase(UUID_OTA_SERVICE)){
            String characteristic = record.label;
            handleResponse(data, characteristic);
        }
    }
    
    @Override
    public void onNotifyEnabled(String serviceUuid, SimpleRecord record, Exception error) {
        if(serviceUuid.equalsIgnoreCase(UUID_OTA_SERVICE)){
            try {
                // Sleeps one second on the callback thread before sending the first command; that
                // thread is blocked for the wait.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!isPPlus) {
                sendEndCommand();
            } else {
                sendFileInfoCommand();
            }
        }
    }
    
    @Override
    public void onServicesDiscovered(String serviceUuid, List records, Exception error) {
        if(serviceUuid.equalsIgnoreCase(UUID_OTA_SERVICE)){
            for(SimpleRecord record : (List<SimpleRecord>)records){
                if(record.label.equalsIgnoreCase(UUID_OTA_WRITE)){
                    int prop = ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue();
                    if((record.code & prop) == 1){
                        break;
                    }
                }
            }
            
            // Notifications on the read characteristic carry the responses that handleResponse
            // decodes; the connected event follows.
            setNotify(true, UUID_OTA_SERVICE, UUID_OTA_READ);
            
            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }
    
    @Override
    public void onDescriptorsRead(List serviceRecords, Exception error) {
        // Characteristic discovery for the OTA service is requested whether or not an error was
        // passed in.
        discoverCharacteristics(UUID_OTA_SERVICE);
    }
    
    /**
     * Called after each command-write completion. Example: the head holds 3 packets and packet 0
     * is in flight. One completion moves the index to 1 and writes packet 1. After packet 2
     * completes, the index is 3, which is at least 3, so the head is removed and packet 0 of the
     * next entry is written; with no next entry, the queue goes idle.
     */
    public final void advanceWriteQueue(){
        int count = writeQueue.size();
        if(count == 0){
            writeQueueIndex = 0;
            writeQueueBusy = false;
            return;
        }
        
        writeQueueIndex += 1;
        writeQueueBusy = false;
        
        List current = ((PendingWrite)writeQueue.get(0)).packets;
        if(writeQueueIndex >= current.size()) {
            writeQueueIndex = 0;
            writeQueue.remove(0);
            current = null;
            if(writeQueue.size() != 0) {
                PendingWrite nextOperation = (PendingWrite)writeQueue.get(0);
                current = nextOperation.packets;
            }
        }
        
        if(current != null) {
            writeQueueBusy = true;
            write((byte[])current.get(writeQueueIndex), UUID_OTA_SERVICE, UUID_OTA_WRITE, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }
    
    /**
     * Same stepping as advanceWriteQueue, but over block data. Each packet is written without
     * response, and its completion in onWriteResult triggers the next one.
     */
    public final void advanceAckQueue(){
        int count = ackQueue.size();
        if(count == 0){
            ackQueueIndex = 0;
            ackQueueBusy = false;
            return;
        }
        
        ackQueueIndex += 1;
        ackQueueBusy = false;
        
        List current = ((PendingWrite)ackQueue.get(0)).packets;
        if(ackQueueIndex >= current.size()) {
            ackQueueIndex = 0;
            ackQueue.remove(0);
            current = null;
            if(ackQueue.size() != 0) {
                PendingWrite nextOperation = (PendingWrite)ackQueue.get(0);
                current = nextOperation.packets;
            }
        }
        
        if(current != null) {
            ackQueueBusy = true;
            writeWithMode((byte[])current.get(ackQueueIndex), UUID_OTA_SERVICE, UUID_OTA_WRITE_WITHOUT_RESPONSE, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse, 5);
        }
    }
    
    /**
     * Encodes the current part and block with command code 3 into the block queue. Block data is
     * paced by its own completions, separately from the command queue.
     */
    public void sendBlockData(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("filepath", AppContext.filePath);
        params.put("part_index", partIndex);
        params.put("block_index", blockIndex);
        List<byte[]> blocks = protocol.encodeData(params, 3);
        if(blocks != null && blocks.size() > 0){
            PendingWrite write = new PendingWrite();
            write.service = 0;
            write.packets = blocks;
            enqueueAckWrite(write);
        }
    }
    
    public final void enqueueWrite(PendingWrite write) {
        if(write == null || write.packets.size() == 0) {
            Logger.warn(AppContext.LogTag.TAG, "write data is empty");
        }else{
            int count = writeQueue.size();
            writeQueue.add(write);
            if(writeQueueBusy || count != 0) {
                if(!paused) {
                    PendingWrite pendingWrite = (PendingWrite) writeQueue.get(0);
                    List packets = pendingWrite.packets;
                    write((byte[]) packets.get(writeQueueIndex), UUID_OTA_SERVICE, UUID_OTA_WRITE, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                    writeQueue.remove(0);
                }
            } else {
                // An idle, empty queue starts at once: packet 0 is written with response, and
                // advanceWriteQueue continues from its completion.
                writeQueueIndex = 0;
                PendingWrite pendingWrite = (PendingWrite) writeQueue.get(0);
                List packets = pendingWrite.packets;
                writeQueueBusy = true;
                write((byte[]) packets.get(writeQueueIndex), UUID_OTA_SERVICE, UUID_OTA_WRITE, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }
        }
    }
    
    /**
     * A null or empty write is only logged. When the queue is idle and empty, the first packet is
     * written without response and the queue marked busy. Otherwise the entry waits for
     * advanceAckQueue, as in enqueueWrite.
     */
    public final void enqueueAckWrite(PendingWrite write) {
        if(write == null || write.packets.size() == 0) {
            Logger.warn(AppContext.LogTag.TAG, "write data is empty");
        }else{
            int count = ackQueue.size();
            ackQueue.add(write);
            if(ackQueueBusy || count != 0) {
                if(!paused) {
                    PendingWrite pendingWrite = (PendingWrite) ackQueue.get(0);
                    List packets = pendingWrite.packets;
                    writeWithMode((byte[]) packets.get(ackQueueIndex), UUID_OTA_SERVICE, UUID_OTA_WRITE_WITHOUT_RESPONSE, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse, 1);
                    ackQueue.remove(0);
                }
            } else {
                ackQueueIndex = 0;
                PendingWrite pendingWrite = (PendingWrite) ackQueue.get(0);
                List packets = pendingWrite.packets;
                ackQueueBusy = true;
                writeWithMode((byte[]) packets.get(ackQueueIndex), UUID_OTA_SERVICE, UUID_OTA_WRITE_WITHOUT_RESPONSE, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse, 1);
            }
        }
    }


    /**
     * Encodes empty parameters with command code 6. It is queued only after success, and its
     * completion makes onWriteResult disconnect.
     */
    public void sendUpgradeEndCommand(){
        HashMap<String, Object> params = new HashMap<>();
        List<byte[]> blocks = protocol.encodeData(params, 6);
        if(blocks != null && blocks.size() > 0){
            writeData(blocks);
        }
    }


    @Override
    public void release(){
        // The guard timer is cancelled first, so it cannot fire a disconnect after release.
        if(timer != null){
            timer.cancel();
            timer = null;
        }

        super.release();
    }
}
