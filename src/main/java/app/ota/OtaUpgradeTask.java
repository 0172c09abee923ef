/*
 * Upgrades a Bluetooth device's firmware from a zip package as an account task. start unpacks the
 * zip, reads manifest.json for the bin and dat file names, has the protocol object load them, and
 * connects. The connection callbacks then find the service, request an MTU when legacyUuid is set,
 * read the two-byte version characteristic and enable notifications, which starts a watchdog timer
 * and the first advanceStage call. advanceStage is a state machine over stage and subStage that
 * encodes each command with protocol.encodeData and queues it as PendingWrite batches, and
 * writeNextPacket sends them one packet per write callback. onWriteCompleted moves on after steps
 * that need no device reply, while handleResponse moves to the next stage on decoded
 * notifications, so both share stage, subStage, writing and the queue.
 */
package app.ota;

import ble.SimpleRecord;
import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.UserInfo;

import org.json.JSONObject;

import util.ByteUtils;
import util.ConfigManager;
import util.CountdownTimer;
import util.Logger;
import util.TaskQueue;

import worker.AccountAction;

public class OtaUpgradeTask extends AccountAction {
    /**
     * Holds either the inactivity watchdog set up in onNotifyStateChanged or the two-second
     * disconnect timer started after success, never both at once, because each start first cancels
     * and nulls it.
     */
    public CountdownTimer timeoutTimer;
    /**
     * FIFO of PendingWrite batches; only writeNextPacket removes entries, and only from the head.
     */
    public ArrayList writeQueue;
    public String binPath;
    public String datPath;
    /**
     * Map returned by the protocol when it loaded the files in start; its "code" must be 0 and its
     * "file_size" gives fileSize.
     */
    public HashMap fileInfo;
    public int fileType;
    public int fileSize;
    /**
     * Bytes of the bin file sent so far. On the non-skip path it is overwritten by the device's
     * receivedSize in each 0x11 notification; on the skip path advanceStage adds the length of
     * each encoded chunk.
     */
    public int sentSize;
    /**
     * Random folder under the cache dir that holds the unpacked zip; stop, onBleStateChanged and
     * onConnectStateChanged delete it and set this to null, so cleanup runs at most once.
     */
    public String extractDir;
    public ICBleProtocol protocol;
    /**
     * tryStartTransfer goes on to stage 4 only when both this and dataAcked are true.
     */
    public boolean versionAcked;
    public boolean dataAcked;

    /**
     * Set in start from the device type; it selects the shorter stage 3 sequence in advanceStage,
     * the write-completion handling in onWriteCompleted and a 60 s rather than 6 s watchdog limit.
     */
    public boolean skipDevice;
    /**
     * True from the moment writeNextPacket hands a packet to writeData until onWriteCompleted for
     * the service UUID clears it, so only one packet is in flight.
     */
    public boolean writing = false;
    /**
     * Updated only in onDataReceived for non-version notifications; the watchdog compares it with
     * the current time.
     */
    public long lastActivityTime = 0;
    /**
     * Set once the final stage 5 command has been queued; onConnectStateChanged then finishes and
     * clears the cache instead of reconnecting.
     */
    public boolean completed;
    public boolean unusedFlag = false;
    public int sentCount = 0;
    /**
     * True when the advertised service UUIDs contain the 1531 UUID; it makes prn 12 and adds an
     * MTU request before the version read.
     */
    public boolean legacyUuid;
    /**
     * Passed to the protocol as "prn" in stage 3: 10 by default, 12 when legacyUuid is set.
     */
    public int prn;
    /**
     * Last percentage reported while upgrading, so reportProgress posts only when the value rises.
     */
    public int lastPercent;
    public int stage;
    public int subStage;


    /**
     * Ends the current attempt by disconnecting; when that disconnect reaches
     * onConnectStateChanged with the task neither stopped nor completed, reconnect is called and
     * the sequence runs again from the connection callbacks.
     */
    public static void restartUpgrade(OtaUpgradeTask otaUpgradeTask) {
        otaUpgradeTask.abortUpgrade();
    }


    /**
     * One batch of encoded packets, sent in order, with a shared write delay and write type; index
     * is the next packet to send.
     */
    public static class PendingWrite {
        public List data;
        public int delay;
        public int index;


        public ICBlePWriteDataModel.ICBlePWriteDataType writeType;

        /**
         * Starts index at 0; data is expected to hold byte[] packets, as writeNextPacket casts
         * each element.
         */
        public static PendingWrite of(List data, int delay, ICBlePWriteDataModel.ICBlePWriteDataType writeType) {
            PendingWrite pw = new PendingWrite();
            pw.index = 0;
            pw.data = data;
            pw.delay = delay;
            pw.writeType = writeType;
            return pw;
        }
    }

    /**
     * Decodes a notification with protocol mode 2 into a list of maps and acts on each one. Opcode
     * 0x10 is a reply to an earlier command, with requestOpCode naming it and status 1 meaning
     * success; any other status disconnects. Replies 0x01 and 0x02 start stages 2 and 3, reply
     * 0x03 sets both ack flags and tries stage 4, and reply 0x04 starts stage 5.
     */
    private void handleResponse(byte[] bytes, String label) {
        List result = protocol.decodeData(bytes, 2);
        Logger.info(logContext.tag, "decode data: " + ByteUtils.formatList(result));
        for (Map map : (List<Map>) result) {
            int opCode = (int) map.get("opCode");
            if (opCode == 0x10) {
                int requestOpCode = (int) map.get("requestOpCode");
                int status = (int) map.get("status");
                if (requestOpCode == 0x01) {
                    if (status == 1) {
                        stage = 2;
                        subStage = 0;
                        advanceStage();
                    } else {
                        abortUpgrade();
                    }
                } else if (requestOpCode == 0x02) {
                    if (status == 1) {
                        stage = 3;
                        subStage = 0;
                        advanceStage();
                    } else {
                        abortUpgrade();
                    }
                } else if (requestOpCode == 0x03) {
                    if (status == 1) {
                        versionAcked = true;
                        dataAcked = true;
                        tryStartTransfer();
                    } else {
                        abortUpgrade();
                    }
                } else if (requestOpCode == 0x04) {
                    if (status == 1) {
                        stage = 5;
                        subStage = 0;
                        // Cleared here because stage 5 starts from a notification, not from a
                        // write callback, and advanceStage's new write must not be blocked by a
                        // stale flag.
                        writing = false;
                        advanceStage();
                    } else {
                        abortUpgrade();
                    }
                }
            } else if (opCode == 0x11) {
                sentSize = (int) map.get("receivedSize");
                stage = 3;
                subStage = 2;
                reportProgress(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
                advanceStage();
            }
        }
    }

    /**
     * Only disconnects; whether a reconnect follows depends on stopped and completed in
     * onConnectStateChanged.
     */
    private void abortUpgrade() {
        disconnect();
    }

    @Override
    public void onWriteCompleted(String uuid, SimpleRecord record, Exception e) {
        if (!uuid.equalsIgnoreCase("00001530-1212-EFDE-1523-785FEABCD123")) {
            return;
        }
        writing = false;
        if (e != null) {
            Logger.error(logContext.tag, "write data error: %s", e);
            abortUpgrade();
            return;
        }
        if (stage == 1 && subStage != 2) {
            advanceStage();
        }
        if (stage == 2 && subStage != 3) {
            advanceStage();
        }
        if (!skipDevice && stage == 3 && subStage != 4) {
            advanceStage();
            // Returning here keeps the skip branch below from also running for the same callback.
            return;
        }
        if (skipDevice && stage == 3) {
            advanceStage();
        }
    }

    @Override
    public void stop() {
        if (extractDir != null) {
            ByteUtils.deleteDir(extractDir);
            extractDir = null;
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            stopped = true;
            stopScan();
            finish();
            return;
        }
        setNotify(false, "00001530-1212-EFDE-1523-785FEABCD123", "00001531-1212-EFDE-1523-785FEABCD123");
        try {
            Thread.sleep(100);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        super.stop();
    }

    /**
     * Sends the packet at the head of the queue unless a packet is already in flight. A batch is
     * removed as soon as its last packet is taken, so a three-packet batch leaves the queue after
     * the packet with index 2, while writing stays true until its write callback. The head check
     * also drops a batch that is already used up. Writes without response go to the 1532
     * characteristic and writes with response to the 1531 characteristic.
     */
    public final void writeNextPacket() {
        if (writing) {
            Logger.info(logContext.tag, "writing");
            return;
        }
        if (writeQueue.size() == 0) {
            Logger.info(logContext.tag, "write size = 0");
            return;
        }
        PendingWrite pw = (PendingWrite) writeQueue.get(0);

        if (pw.data.size() == pw.index) {
            writeQueue.remove(0);
            if (writeQueue.size() == 0) {
                return;
            }
            pw = (PendingWrite) writeQueue.get(0);
        }

        byte[] data = (byte[]) pw.data.get(pw.index);
        pw.index++;
        writing = true;
        // Removing the finished batch now lets the caller see an empty queue at once, which stage
        // 3 uses to decide when to encode the next chunk.
        if (pw.data.size() == pw.index) {
            writeQueue.remove(0);
        }
        if (pw.writeType == ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse) {
            writeData(data, "00001530-1212-EFDE-1523-785FEABCD123", "00001532-1212-EFDE-1523-785FEABCD123", pw.writeType, pw.delay);
        } else {
            writeData(data, "00001530-1212-EFDE-1523-785FEABCD123", "00001531-1212-EFDE-1523-785FEABCD123", pw.writeType, pw.delay);
        }
    }

    /** Runs the next step of the DFU state machine: stage is the phase, subStage the step within it. */
    public final void advanceStage() {
        // Every command is built by protocol.encodeData from the same bin path, dat path and file
        // type, with a command number; the queue helper picks the write type and delay.
        Logger.info(logContext.tag, "cur_op=%d, sub_op=%d", stage, subStage);
        if (stage == 1) {
            // Stage 1: command 1 with response, then, after its write callback, command 2 without
            // response; subStage 2 then waits for the 0x01 reply.
            if (subStage == 0) {
                subStage = 1;
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("filepath", binPath);
                paramMap.put("datpath", datPath);
                paramMap.put("type", fileType);
                List result = protocol.encodeData(paramMap, 1);
                if (result != null && result.size() > 0) {
                    queueWriteResponse(result);
                }
            } else if (subStage == 1) {
                subStage = 2;
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("filepath", binPath);
                paramMap.put("datpath", datPath);
                paramMap.put("type", fileType);
                List result = protocol.encodeData(paramMap, 2);
                if (result != null && result.size() > 0) {
                    queueWriteNoResponse(result, 1);
                }
            }
        } else if (stage == 2) {
            // Stage 2: command 3 with response and command 4 without response, each after the
            // previous write callback.
            if (subStage == 0) {
                subStage = 1;
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("filepath", binPath);
                paramMap.put("datpath", datPath);
                paramMap.put("type", fileType);
                List result = protocol.encodeData(paramMap, 3);
                if (result != null && result.size() > 0) {
                    queueWriteResponseWithDelay(result, 50);
                }
            } else if (subStage == 1) {
                subStage = 2;
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("filepath", binPath);
                paramMap.put("datpath", datPath);
                paramMap.put("type", fileType);
                List result = protocol.encodeData(paramMap, 4);
                if (result != null && result.size() > 0) {
                    queueWriteNoResponse(result, 10);
                }
            } else if (subStage == 2) {
                subStage = 3;
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("filepath", binPath);
                paramMap.put("datpath", datPath);
                paramMap.put("type", fileType);
                byte[] packet = (byte[]) protocol.encodeData(paramMap, 4).get(0);
                List result2 = protocol.encodeData(paramMap, 5);
                if (result2 != null && result2.size() > 0) {
                    byte[] bytes = (byte[]) result2.get(0);
                    packet[0] = bytes[0];
                    packet[1] = bytes[1];
                    ArrayList result = new ArrayList<>();
                    result.add(packet);
                    queueWriteResponseWithDelay(result, 50);
                }
            }
        } else if (stage == 3) {
            // Skip path: command 7 is sent once, then each write callback re-enters subStage 1 to
            // send queued packets or encode the next chunk.
            if (skipDevice) {
                HashMap<String, Object> paramMap;
                if (subStage == 0) {
                    subStage = 1;
                    paramMap = new HashMap<>();
                    paramMap.put("filepath", binPath);
                    paramMap.put("datpath", datPath);
                    paramMap.put("type", fileType);
                    List result = protocol.encodeData(paramMap, 7);
                    if (result != null && result.size() > 0) {
                        queueWriteResponse(result);
                    }
                } else if (subStage == 1) {
                    // Packets still queued are sent before a new chunk is encoded, so chunks never
                    // overlap.
                    if (writeQueue.size() != 0) {
                        writeNextPacket();
                        return;
                    }
                    if (sentSize < fileSize) {
                        paramMap = new HashMap<>();
                        paramMap.put("filepath", binPath);
                        paramMap.put("datpath", datPath);
                        paramMap.put("type", fileType);
                        paramMap.put("sent_size", sentSize);
                        paramMap.put("prn", prn);
                        List result2;
                        if (writeQueue.size() == 0) {
                            result2 = protocol.encodeData(paramMap, 8);
                            queueWriteNoResponse(result2, 0);
                            // On this path sentSize is counted locally from the encoded packet
                            // lengths; for example, three 20-byte packets add 60.
                            for (byte[] array : (List<byte[]>) result2) {
                                sentSize += array.length;
                            }
                        }

                        subStage = 1;
                        reportProgress(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
                    } else {
                        // All bytes are counted as sent, so dataAcked is set; tryStartTransfer
                        // still waits for versionAcked.
                        dataAcked = true;
                        tryStartTransfer();
                    }
                }
            } else if (subStage == 0) {
                subStage = 1;
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("filepath", binPath);
                paramMap.put("datpath", datPath);
                paramMap.put("type", fileType);
                paramMap.put("prn", prn);
                List result = protocol.encodeData(paramMap, 6);
                if (result != null && result.size() > 0) {
                    queueWriteResponse(result);
                }
            } else if (subStage == 1) {
                subStage = 2;
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("filepath", binPath);
                paramMap.put("datpath", datPath);
                paramMap.put("type", fileType);
                List result = protocol.encodeData(paramMap, 7);
                if (result != null && result.size() > 0) {
                    queueWriteResponse(result);
                }
            } else if (subStage == 2) {
                // Entered from a 0x11 notification with sentSize from the device. It sends what is
                // still queued first; otherwise it encodes command 8 from sent_size, or moves to
                // subStage 4 when the whole file is acknowledged and then waits for the 0x03
                // reply.
                if (writeQueue.size() != 0) {
                    writeNextPacket();
                    return;
                }
                if (sentSize < fileSize) {
                    HashMap<String, Object> paramMap = new HashMap<>();
                    paramMap.put("filepath", binPath);
                    paramMap.put("datpath", datPath);
                    paramMap.put("type", fileType);
                    paramMap.put("sent_size", sentSize);
                    paramMap.put("prn", prn);

                    if (writeQueue.size() == 0) {
                        List result = protocol.encodeData(paramMap, 8);
                        queueWriteNoResponse(result, 0);
                    }
                    // subStage 3 makes each later write callback send one more packet of the
                    // chunk, until the queue is empty and the device reports again.
                    subStage = 3;
                } else {
                    subStage = 4;
                }
            } else if (subStage == 3) {
                writeNextPacket();
            }
        } else if (stage == 4) {
            // Stage 4 sends command 9 with response after a 100 ms delay; the 0x04 reply starts
            // stage 5.
            Logger.info(logContext.tag, "sent size=" + sentCount + "，remain=" + writeQueue.size());
            subStage = 0;
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("filepath", binPath);
            paramMap.put("datpath", datPath);
            paramMap.put("type", fileType);
            List result = protocol.encodeData(paramMap, 9);
            if (result != null && result.size() > 0) {
                queueWriteResponseWithDelay(result, 100);
            }
        } else if (stage == 5) {
            // Stage 5 sends command 10, waits 500 ms, replaces the watchdog with a two-second
            // timer that disconnects, and reports success before that disconnect happens.
            if (subStage == 0) {
                subStage = 1;
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("filepath", binPath);
                paramMap.put("datpath", datPath);
                paramMap.put("type", fileType);
                List result = protocol.encodeData(paramMap, 10);
                if (result != null && result.size() > 0) {
                    queueWriteResponseWithDelay(result, 100);
                }
                try {
                    // This sleep runs on the caller's thread and delays the success report and the
                    // timer start by half a second.
                    Thread.sleep(500L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer = null;
                }
                completed = true;
                reportProgress(ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess);

                timeoutTimer = CountdownTimer.create(2000, new CountdownTimer.TimerCallback() {
                    @Override
                    public void onTick() {
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                        }
                        disconnect();
                    }
                });
                timeoutTimer.start();
            } else if (subStage == 1) {
                subStage = 2;
            }
        }
    }


    /**
     * Queues a write-with-response batch with a fixed 100 ms delay and tries to send it at once;
     * if a packet is in flight it is sent from a later callback.
     */
    public final void queueWriteResponse(List dataList) {

        PendingWrite pw = PendingWrite.of(dataList, 100, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        writeQueue.add(pw);
        writeNextPacket();
    }

    /**
     * Same as queueWriteResponse but with the delay chosen by the caller, for example 50 ms in
     * stage 2 and 100 ms in stages 4 and 5.
     */
    public final void queueWriteResponseWithDelay(List dataList, int delayMs) {
        PendingWrite pw = PendingWrite.of(dataList, delayMs, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        writeQueue.add(pw);
        writeNextPacket();
    }

    /**
     * Queues a batch written without response to the 1532 characteristic; stage 3 chunks use a
     * delay of 0.
     */
    public final void queueWriteNoResponse(List dataList, int delayMs) {
        PendingWrite pw = PendingWrite.of(dataList, delayMs, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        writeQueue.add(pw);
        writeNextPacket();
    }



    /**
     * Moves to stage 4 only after both the device's 0x03 reply and the end of the data have been
     * seen; it can be called from either path, and a call with one flag missing does nothing.
     */
    public final void tryStartTransfer() {
        if (!dataAcked || !versionAcked) {
            return;
        }
        stage = 4;
        subStage = 0;
        // Clearing writing ensures the stage 4 command is sent even if the flag was left set by
        // the data phase.
        writing = false;
        advanceStage();
    }



    @Override
    public void release() {
        // Cancels the timer so a pending tick cannot disconnect or restart a released task.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        super.release();
    }

    @Override
    public void start() {
        this.versionAcked = false;
        this.dataAcked = false;
        if (device.deviceType == ICConstant.ICDeviceType.ICDeviceTypeSkip) {
            this.skipDevice = true;
        } else {
            this.skipDevice = false;
        }

        this.sentCount = 0;
        this.unusedFlag = false;
        this.lastPercent = 0;
        this.fileSize = 0;
        this.subStage = 0;
        this.sentSize = 0;
        this.stage = 1;
        this.prn = 10;
        this.legacyUuid = false;

        // The UUID is checked in both letter cases because contains compares strings exactly.
        if (device.serviceUuids.contains("00001531-0000-1000-8000-00805f9b34fb") || device.serviceUuids.contains("00001531-0000-1000-8000-00805F9B34FB")) {
            this.legacyUuid = true;
            this.prn = 12;
        }

        this.writeQueue = new ArrayList<>();
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerWeightScaleOTA);


        this.datPath = "";
        this.fileType = 0;
        // The check is case-sensitive, so a path ending in ".ZIP" also takes this failure path.
        if (!filePath.endsWith(".zip")) {
            Logger.error(logContext.tag, "upgrade device failed, file invalid");
            TaskQueue.getInstance().post(new TaskQueue.Task() {
                @Override
                public void run() {
                    reportProgress(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                    finish();
                }
            });
            return;
        }
        String[] paths = filePath.split("/");
        String fileName = paths[paths.length - 1];
        paths = fileName.split("\\.");
        fileName = paths[0];
        File filesDir = ConfigManager.getInstance().getContext().getCacheDir();
        // A random folder name keeps the files of separate runs apart.
        this.extractDir = filesDir + "/galvilio_otafiles/" + ByteUtils.randomName();
        ByteUtils.createDir(extractDir);
        boolean result = ByteUtils.unzip(filePath, extractDir);
        if (!result) {
            Logger.error(logContext.tag, "upgrade device failed, unzip file fail");
            TaskQueue.getInstance().post(new TaskQueue.Task() {
                @Override
                public void run() {
                    reportProgress(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                    finish();
                }
            });
            return;
        }
        try {
            // Reads the whole of manifest.json into a buffer sized from the file length, and takes
            // bin_file and dat_file from its manifest.application object; any missing key or read
            // error lands in the catch.
            File f = new File(this.extractDir + "/manifest.json");
            int length = (int) f.length();

            byte[] buffer = new byte[length];
            try (FileInputStream inputStream = new FileInputStream(this.extractDir + "/manifest.json")) {
                inputStream.read(buffer);
            }
            String jsonStr = new String(buffer);
            JSONObject json = new JSONObject(jsonStr);
            json = json.getJSONObject("manifest");
            json = json.getJSONObject("application");
            this.binPath = this.extractDir + "/" + json.getString("bin_file");
            this.datPath = this.extractDir + "/" + json.getString("dat_file");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logContext.tag, "read manifest file failed");
            TaskQueue.getInstance().post(new TaskQueue.Task() {
                @Override
                public void run() {
                    reportProgress(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                    finish();
                }
            });
            return;
        }
        this.fileType = 1;
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("filepath", this.binPath);
        paramMap.put("datpath", this.datPath);
        paramMap.put("type", this.fileType);
        // Decode mode 1 with a one-byte dummy buffer makes the protocol load the files named in
        // paramMap; the first returned map carries a result code and the file size.
        List ret = this.protocol.decodeData(new byte[1], 1, paramMap);
        if (ret == null || ret.size() <= 0) {
            Logger.info(logContext.tag, "load file fail, " + filePath);
            TaskQueue.getInstance().post(new TaskQueue.Task() {
                @Override
                public void run() {
                    reportProgress(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                    finish();
                }
            });
            return;
        }
        this.fileInfo = (HashMap) ret.get(0);
        int code = (int) this.fileInfo.get("code");
        Logger.info(logContext.tag, "load file: " + code);
        if (code != 0) {
            TaskQueue.getInstance().post(new TaskQueue.Task() {
                @Override
                public void run() {
                    reportProgress(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                    finish();
                }
            });
            return;
        }
        // fileSize is the total that stage 3 compares sentSize against and that reportProgress
        // divides by.
        this.fileSize = (int) this.fileInfo.get("file_size");
        connect();
    }


    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        if (extractDir != null) {
            ByteUtils.deleteDir(extractDir);
            extractDir = null;
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        finish();
    }


    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState state, Exception e) {
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            try {
                Thread.sleep(600);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            discoverServices();
            return;
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (extractDir != null) {
            ByteUtils.deleteDir(extractDir);
            extractDir = null;
        }
        if (!stopped) {
            if (completed) {
                finish();
                postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
                HashMap<String, Object> set = new HashMap<>();
                set.put("identifier", identifier);
                postGlobalEvent(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeClearCache, set);
            } else {
                reconnect();
            }
            return;
        }
        finish();
        postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        if (completed) {
            HashMap<String, Object> set = new HashMap<>();
            set.put("identifier", identifier);
            postGlobalEvent(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeClearCache, set);
        }
    }

    @Override
    public void onCharacteristicsDiscovered(String charUuid, List results, Exception e) {
        if (e != null) {
            reportProgress(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail);
            disconnect();
            return;
        }
        if (!charUuid.equalsIgnoreCase("00001530-1212-EFDE-1523-785FEABCD123")) {
            return;
        }
        if (legacyUuid) {
            requestMtu(512);
        } else {
            Logger.info(logContext.tag, "Reading DFU Version number...");
            readCharacteristic("00001530-1212-EFDE-1523-785FEABCD123", "00001534-1212-EFDE-1523-785FEABCD123");
            postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }


    @Override
    public void onServicesDiscovered(List uuids, Exception e) {
        if (e != null) {
            reportProgress(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail);
            disconnect();
            return;
        }
        boolean hasService = false;
        for (String uuid : (List<String>) uuids) {
            if (uuid.equalsIgnoreCase("00001530-1212-EFDE-1523-785FEABCD123")) {
                hasService = true;
            }
        }
        if (!hasService) {
            reportProgress(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailNotSupport);
            stop();
            return;
        }
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        discoverCharacteristics("00001530-1212-EFDE-1523-785FEABCD123");
    }

    @Override
    public void onMtuChanged(Integer mtu, Exception e) {
        super.onMtuChanged(mtu, e);
        if (e != null) {
            Logger.error(logContext.tag, "request mtu error: %s", e);
            reportProgress(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail);
            disconnect();
            return;
        }
        if (this.legacyUuid) {
            this.protocol.mtu = mtu;
            Logger.info(logContext.tag, "Reading DFU Version number...");
            readCharacteristic("00001530-1212-EFDE-1523-785FEABCD123", "00001534-1212-EFDE-1523-785FEABCD123");
            postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public void onSettingEvent(Integer action, ICSettingPublishEvent.ICSettingPublishCode code, Object data) {
        replySetting(action, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    @Override
    public void onNotifyStateChanged(String uuid, SimpleRecord record, Exception e) {
        if (!uuid.equalsIgnoreCase("00001530-1212-EFDE-1523-785FEABCD123")) {
            return;
        }
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        if (e != null) {
            Logger.info(logContext.tag, "set notify error: %s", e);
            disconnect();
            return;
        }
        // The watchdog restarts the upgrade when no notification has arrived for more than 6 s, or
        // 60 s for skip devices; lastActivityTime is the reference.
        timeoutTimer = CountdownTimer.create(10 * 1000, new CountdownTimer.TimerCallback() {
            @Override
            public void onTick() {
                long now = System.currentTimeMillis();
                int uploadTimeout = 1000 * 6;
                if (skipDevice) {
                    uploadTimeout = 1000 * 60;
                }
                if (now - lastActivityTime > uploadTimeout) {
                    Logger.error(logContext.tag, "upload timeout, re-upgrade");
                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                        timeoutTimer = null;
                    }
                    restartUpgrade(OtaUpgradeTask.this);
                }
            }
        });
        timeoutTimer.start();
        advanceStage();
    }

    @Override
    public void onUserInfoChanged(UserInfo oldUser, UserInfo newUser) {
        super.onUserInfoChanged(oldUser, newUser);
    }

    @Override
    public void onDataReceived(byte[] value, String uuid, SimpleRecord record, Exception e) {
        if (!uuid.equalsIgnoreCase("00001530-1212-EFDE-1523-785FEABCD123")) {
            return;
        }
        if (record.label.equalsIgnoreCase("00001534-1212-EFDE-1523-785FEABCD123")) {
            if (e != null) {
                Logger.info(logContext.tag, "Reading DFU Version number Error: %s", e);
                disconnect();
                return;
            }
            if (value.length != 2) {
                Logger.error(logContext.tag, "Reading DFU Version number Exceprtion Data: %s", ByteUtils.toHex(value));
                disconnect();
                return;
            }
            byte first = value[0];
            if (first != 0) {
                Logger.error(logContext.tag, "Reading DFU Version number First Byte=%d", first);
                disconnect();
                return;
            }
            byte version = value[1];
            Logger.info(logContext.tag, "DFU Version number=%d", version);
            setNotify(true, "00001530-1212-EFDE-1523-785FEABCD123", "00001531-1212-EFDE-1523-785FEABCD123");
            return;
        }
        lastActivityTime = System.currentTimeMillis();
        handleResponse(value, record.label);
    }

    /**
     * While upgrading, the percentage is sentSize over fileSize times 100, cut down to a whole
     * number; for example 3000 of 12000 bytes gives 25, posted only if above lastPercent. Success
     * always reports 100, and other statuses report 0.
     */
    public void reportProgress(ICConstant.ICUpgradeStatus status) {
        int progress = 0;
        if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading) {
            progress = (int) ((double) sentSize / (fileSize * 1.0) * 100);
            if (lastPercent >= progress) {
                return;
            }
            lastPercent = progress;
        } else if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess) {
            progress = 100;
        }
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("type", 5);
        dataMap.put("status", status);
        dataMap.put("percent", progress);
        postUploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, dataMap);
    }

}
