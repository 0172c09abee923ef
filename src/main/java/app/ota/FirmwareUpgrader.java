/*
 * Drives a firmware upgrade to a Bluetooth LE device over one GATT service, as a chain of
 * callbacks in which each device reply triggers the next write. onStart loads the file through the
 * protocol object and records its size. After connecting, the service is discovered, notifications
 * are enabled on one characteristic, and frames are written to another through writePacket.
 * Replies reach handleResponse, which branches on the command value to move from MTU negotiation
 * to fetching a base address, announcing each 4096-byte block, streaming data chunks and finally
 * reading the result. Progress and outcome are sent as upload events by notifyStatus, and a timer
 * aborts the action when replies stop arriving.
 */
package app.ota;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus.ICUpgradeStatusFail;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus.ICUpgradeStatusFailNotSupport;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.Logger;
import util.TaskQueue;
import util.CountdownTimer;

import ble.SimpleRecord;
import base.AccountAction;
import model.UserInfo;

public class FirmwareUpgrader extends AccountAction {

    public boolean paused = false;
    /**
     * Wall-clock time in ms of the last reply from the upgrade service; the timeout callback
     * compares it with the current time.
     */
    public long lastRecvTime;
    public int step;
    /**
     * Bytes acknowledged so far; it grows by packetSize per acknowledged chunk, so after a short
     * last chunk it can exceed fileSize.
     */
    public int sentSize;
    public String filePath;
    /**
     * Payload size per data chunk: 500 until onMtuChanged replaces it with the MTU minus 9.
     */
    public int packetSize;
    /**
     * Number of 4096-byte blocks, rounded up from fileSize when the base address arrives.
     */
    public int packetCount;
    public boolean started;
    /**
     * Set once the device has returned a final result, so a later disconnect uploads a
     * Disconnected event instead of scheduling a retry.
     */
    public boolean failed;
    /**
     * Index of the block whose start frame is being sent; it advances only after the device
     * accepts that frame.
     */
    public int packetIndex;
    /**
     * Device address that block and chunk addresses are offset from, read from the reply to
     * command 1.
     */
    public int baseAddr;
    public int fileSize = 0;
    public ICBleProtocol protocol;
    /**
     * Copy of sentSize used for the progress percentage.
     */
    public int sentTotal;
    public CountdownTimer timeoutTimer;
    /**
     * Highest percentage already reported; notifyStatus drops Upgrading updates that do not exceed
     * it.
     */
    public int lastPercent;

    @Override
    public void onStart() {
        // The counters, flags and timer are reset here so a reused instance starts from block 0
        // with no progress.
        packetSize = 500;
        packetIndex = 0;
        sentSize = 0;
        packetCount = 0;
        lastRecvTime = 0;
        timeoutTimer = null;
        failed = false;
        started = false;
        lastPercent = 0;
        fileSize = 0;
        sentTotal = 0;
        filePath = firmwarePath;
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBaseSTOTA);
        HashMap<String, Object> pms = new HashMap<>();
        pms.put("filepath", filePath);
        // The firmware file is loaded through the protocol's decode call, passing the path in the
        // map and a one-byte placeholder buffer; the first result map carries a status "code" and
        // "file_size".
        List<Map<String, Object>> ret = this.protocol.decodeData(new byte[1], 1, pms);
        // A null or empty result and a nonzero code both end in FileInvalid, posted to the task
        // queue and followed by reset, and the upgrade never starts.
        if (ret == null || ret.size() <= 0) {
            Logger.info(config.tag, "load file fail, " + firmwarePath);
            TaskQueue.getInstance().post(new TaskQueue.Task2() {
                @Override
                public void run() {
                    notifyStatus(ICUpgradeStatusFailFileInvalid);
                    reset();
                }
            });
            return;
        }
        HashMap<String, Object> info = (HashMap<String, Object>) ret.get(0);
        int code = (int)info.get("code");
        Logger.info(config.tag, "load file: " + code);
        if (code != 0) {
            TaskQueue.getInstance().post(new TaskQueue.Task2() {
                @Override
                public void run() {
                    notifyStatus(ICUpgradeStatusFailFileInvalid);
                    reset();
                }
            });
            return;
        }
        // fileSize must be set before startUpgrade, because block counts, chunk sizes and
        // percentages are all computed from it.
        fileSize = (int) info.get("file_size");
        startUpgrade();
    }

    @Override
    public void onBleStateChanged(ICBleState state) {
        // Any adapter state change drops the inactivity timer and resets the action.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        reset();
    }

    @Override
    public void onConnectStateChanged(ICDeviceConnectState state, Exception err) {
        // A connect that finished with an error ends the action instead of discovering services.
        if (err != null && state == ICDeviceConnectStateConnected) {
            finish();
            return;
        }

        if (state == ICDeviceConnectStateConnected) {
            // This blocks the calling thread for 600 ms before discoverServices().
            try { Thread.sleep(600); } catch (InterruptedException e) { e.printStackTrace(); }
            discoverServices();
            return;
        }

        // Any state other than connected reaches here, so the timer is stopped before choosing
        // between reset, a disconnect event after a final result, or a retry.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        if (reconnecting) {
            reset();
        } else if (failed) {
            reset();
            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        } else {
            scheduleRetry();
        }
    }

    public void notifyStatus(ICUpgradeStatus status) {
        int percent = 0;
        if (status == ICUpgradeStatusUpgrading) {
            // Truncated percentage of the file acknowledged: sentTotal 2500 of fileSize 10000
            // gives 25; the first Upgrading call with sentTotal 0 computes 0, which equals
            // lastPercent and so sends nothing.
            percent = (int) (sentTotal / (fileSize*1.0) * 100);

            if (lastPercent >= percent) return;
            lastPercent = percent;

        } else if (status == ICUpgradeStatusSuccess) {
            percent = 100;
        }
        HashMap<String, Object> data = new HashMap<>();
        // Statuses other than Upgrading report percent 0, except Success, which reports 100.
        data.put("type", 5);
        data.put("status", status);
        data.put("percent", percent);
        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, data);

        // After success, a clear-cache event keyed by this device's identifier is published.
        if (status == ICUpgradeStatusSuccess) {
            HashMap<String, Object> e = new HashMap<>();
            e.put("identifier", identifier);
            publishEvent(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeClearCache, e);
        }
    }

    @Override
    public void onCharacteristicFound(String serviceUUID, List characteristics, Exception err) {
        if (err != null) {
            notifyStatus(ICUpgradeStatusFail);
            finish();
            return;
        }

        // Characteristics of other services are ignored; for the upgrade service, notifications
        // are enabled and a Connected event is uploaded, and the upgrade continues in
        // onNotifyEnabled.
        if (serviceUUID.equalsIgnoreCase("02F00000-0000-0000-0000-00000000FE00")) {
            setNotify(true, "02F00000-0000-0000-0000-00000000FE00", "02F00000-0000-0000-0000-00000000FF02");
            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public void onServicesFound(List services, Exception err) {
        if (err != null) {
            notifyStatus(ICUpgradeStatusFail);
            finish();
            return;
        }
        boolean ret = false;
        // The device must expose the upgrade service; otherwise NotSupport is reported and the
        // upgrade stops before any characteristic lookup.
        for (String service : (List<String>) services) {
            if (service.equalsIgnoreCase("02F00000-0000-0000-0000-00000000FE00")) {
                ret = true;
            }
        }
        if (!ret) {
            notifyStatus(ICUpgradeStatusFailNotSupport);
            stopUpgrade();
            return;
        }
        try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
        findCharacteristics("02F00000-0000-0000-0000-00000000FE00");
    }

    @Override
    public void onMtuChanged(Integer mtu, Exception err) {
        if (err != null) {
            finish();
            return;
        }
        // A 512-byte MTU gives 503-byte chunks; the frame of type 5 is then written to continue
        // the exchange.
        packetSize = mtu - 9;
        byte[] ret = (byte[]) protocol.encodeData(new HashMap<String, Object>(), 5).get(0);
        writePacket(ret);
    }

    @Override
    public void onSettingNotify(Integer callbackId, ICSettingPublishEvent.ICSettingPublishCode code, Object pm) {
        // Every setting request made while this action runs is answered as not supported.
        AppContext.reportSettingResult(callbackId, ICSettingCallBackCodeFunctionIsNotSupport);
    }

    @Override
    public void onUserChanged(UserInfo oldUser, UserInfo newUser) {
        super.onUserChanged(oldUser, newUser);
    }

    @Override
    public void onNotifyEnabled(String serviceUUID, SimpleRecord record, Exception err) {
        // Notification errors are checked only after the one-second pause, and end the action.
        if (serviceUUID.equalsIgnoreCase("02F00000-0000-0000-0000-00000000FE00")) {
            try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
            if (err != null) {
                Logger.info(config.tag, "set notify error: %s", err);
                finish();
                return;
            }

            // The timer callback aborts the action only if more than 6000 ms have passed since the
            // last reply; otherwise it leaves the upgrade running.
            timeoutTimer = CountdownTimer.start(10000, new CountdownTimer.TimerCallback() {
                @Override
                public void onTimeout() {
                    long deltaTime = System.currentTimeMillis() - lastRecvTime;
                    if (deltaTime > 6000) {
                        Logger.warn(config.tag, "upload timeout, re-upgrade");
                        timeoutTimer.cancel();
                        timeoutTimer = null;
                        runAbort(FirmwareUpgrader.this);
                    }
                }
            });
            // The type 1 frame written here starts the exchange whose replies arrive in
            // handleResponse.
            byte[] ret = (byte[]) protocol.encodeData(new HashMap<String, Object>(), 1).get(0);
            writePacket(ret);
        }
    }

    @Override
    public void onWriteFailed(String serviceUUID, SimpleRecord record, Exception err) {

    }

    @Override
    public void onDataReceived(byte[] data, String serviceUUID, SimpleRecord record, Exception err) {
        if (serviceUUID.equalsIgnoreCase("02F00000-0000-0000-0000-00000000FE00")) {
            // Every reply on the upgrade service refreshes lastRecvTime, which keeps the timeout
            // from aborting.
            lastRecvTime = System.currentTimeMillis();
            handleResponse(data, record.label);
        }
    }

    public void handleResponse(byte[] data, String serviceUUID) {
        // The first value read is used as the status code, where 1 selects the error path in the
        // branches below, and the second as the command the reply answers.
        ICStreamBuffer buf = ICStreamBuffer.s(data);
        buf.m(false);
        int code = buf.g();
        int command = buf.g();
        if (command == 0) {
            try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
            // Command 0 leads to an MTU request, and the exchange continues in onMtuChanged.
            requestMtu(512);
        } else if (command == 1) {
            if (code == 1) { // 校验基地址，如果错误要告知客户升级失败
                Logger.warn(config.tag, "获取地址错误");
                notifyStatus(ICUpgradeStatusFail);
                return;
            }

            notifyStatus(ICUpgradeStatusUpgrading);
            // 校验通过，下一步发送第一个包的起始数据帧
            buf.i();
            baseAddr = buf.h();
            Logger.warn(config.tag, "base_addr=" + baseAddr);
            // 根据文件大小计算分包的个数（每包4096字节）
            int n = fileSize / (4*1024);
            // Rounds up: fileSize 10000 gives n = 2 with 1808 left over, so 3 blocks starting at
            // baseAddr, baseAddr + 4096 and baseAddr + 8192.
            packetCount = fileSize % (4*1024) == 0 ? n : n + 1;
            packetIndex = 0;
            step = 3;
            sendBlockStart();  // 每个分包的起始帧
        } else if (command == 3) { // 包起始数据帧
            if (code == 1) { // 出错时重新发送该分包
                sendBlockStart();
                return;
            }
            // Only an accepted start frame advances packetIndex; data chunks are sent only after
            // every block has been announced, beginning at sentSize.
            packetIndex++;
            // 所有分包起始帧发送完毕，开始发送文件片段
            if (packetIndex >= packetCount) {
                sendFileBlock();
            } else { // 否则，继续发送下一个分包
                sendBlockStart();
            }
        } else if (command == 5) { // 文件数据片段
            // Progress is reported before sentSize grows, so each update reflects the chunks
            // acknowledged before this reply.
            notifyStatus(ICUpgradeStatusUpgrading);
            if (code == 1) { // 需要重传
                Logger.warn(config.tag, "resend file data");
                sendFileBlock();
                return;
            }
            // The full packetSize is added even for a short last chunk: with fileSize 10000 and
            // packetSize 503, the 20th acknowledgement gives 10060, which ends the data phase.
            sentSize += packetSize;
            sentTotal = sentSize;
            if (sentSize >= fileSize) {
                Logger.info(config.tag, "send file finish");
                sendFileEnd();
                return;
            }
            // 发送下一个文件片段帧
            sendFileBlock();
        } else if (command == 9) {
            // Both outcomes set failed, stop the timer, report the result and finish the action.
            if (code != 0) {
                failed = true;
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer = null;
                }
                Logger.info(config.tag, "upgrade fail");
                notifyStatus(ICUpgradeStatusFail);
                finish();
            } else {
                failed = true;
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer = null;
                }
                Logger.info(config.tag, "upgrade success");
                notifyStatus(ICUpgradeStatusSuccess);
                finish();
            }
        } else {
            Logger.info(config.tag, "unknown command");
        }
    }

    public void sendCancel() {
        HashMap<String, Object> p = new HashMap<>();
        p.put("filepath", filePath);
        protocol.encodeData(p, 255);
    }

    /**
     * Writes the frame of type 2 once the last chunk is acknowledged; the device's final result is
     * handled under command 9.
     */
    public final void sendFileEnd() {
        HashMap<String, Object> p = new HashMap<>();
        p.put("filepath", filePath);
        byte[] ret = (byte[]) protocol.encodeData(p, 2).get(0);
        writePacket(ret);
    }

    public final void stopAndFinish() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        finish();
    }

    public final void sendBlockStart() {
        // Block address: with base address B, packetIndex 2 gives B + 8192.
        int filePos = baseAddr + packetIndex * 4*1024; // 第几个分包的起始地址
        HashMap<String, Object> p = new HashMap<>();
        p.put("filepath", filePath);
        p.put("addr", filePos);
        byte[] s = (byte[]) protocol.encodeData(p, 3).get(0);
        writePacket(s);
    }

    public final void sendFileBlock() {
        // Chunk size is the smaller of the remaining bytes and packetSize: with fileSize 10000,
        // sentSize 9557 and packetSize 503, the last chunk is 443 bytes at baseAddr + 9557.
        int filePo = baseAddr + sentSize;
        int size = fileSize - sentSize;
        if (size >= packetSize) {
            size = packetSize;
        }
        HashMap<String, Object> p = new HashMap<>();
        p.put("filepath", filePath);
        p.put("addr", filePo);
        p.put("sentSize", sentSize);
        p.put("size", size);
        byte[] s = (byte[]) protocol.encodeData(p, 4).get(0);
        writePacket(s);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping cancels the timer so its callback cannot call runAbort on a stopped action.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        sendCancel();
    }

    /**
     * Static entry used by the timer callback to stop the timer and finish the action.
     */
    public static void runAbort(FirmwareUpgrader upgrader) {
        upgrader.stopAndFinish();
    }

    public void writePacket(byte[] d) {
        // All frames go to the write characteristic of the upgrade service without response, so
        // only the device's replies confirm delivery.
        writeData(d, "02F00000-0000-0000-0000-00000000FE00", "02F00000-0000-0000-0000-00000000FF01", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse, 5);
    }
}
