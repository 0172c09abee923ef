package app.valrivel;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICSkipMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICSkipStatus;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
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

import base.BaseDevice;

import skip.ICInterruptRecord;
import skip.SkipRecord;
import skip.SoundSettings;

import model.DeviceInfo;
import model.SkipExt;
import model.UserInfo;

public class ValriVelS2Device extends BaseDevice {

    public int sequence = 0;
    /////////////////////////////////////////////////////////////////
    // protocol variables (s)
    /////////////////////////////////////////////////////////////////
    public ICBleProtocol protocol;
    public int lastCount;
    public long lastTimeMillis;
    /**
     * Settings requested by the app. They are applied to the next record that opens, then cleared.
     */
    public SkipExt pendingSettings;
    public SkipRecord currentSkip;
    /**
     * Mode reported by the device itself. It is applied when the device sends cmd 11 status 1.
     */
    public SkipExt pendingSkipMode;
    public CountdownTimer skipModeTimer;
    /**
     * Device elapsed time of the last finished session. It is 0 while jumping or resting, which
     * disables the duplicate filter.
     */
    public int lastStabilizedTime = 0;
    public CountdownTimer timeoutTimer;
    public int historyCount;
    public CountdownTimer historyTimer;
    /**
     * Interval records of the current session. The list is replaced whenever a new record starts.
     */
    public List skipSegments;
    /**
     * writeIndex is the chunk index within the entry at the head of writeQueue.
     */
    public Integer writeIndex;

    public boolean historyPending;
    public boolean skipModeChanging;
    public boolean infoReceived;
    public DeviceInfo deviceInfo;
    public boolean ready;
    public boolean paused;
    public boolean writing;
    public int retryCount;
    public int maxJump;
    public int battery;
    /////////////////////////////////////////////////////////////////
    // protocol variables (e)
    /////////////////////////////////////////////////////////////////

    public ArrayList writeQueue;
    public CountdownTimer timer;


    /**
     * Converts a total to a per-hour rate, with tick in seconds. For example, 12 calories in 240 s
     * give 12 / 240 * 3600 = 180. It returns 0 for tick below 1 or a non-positive total, which
     * also avoids dividing by zero.
     */
    private double computeRate(long tick, double en) {
        if (tick < 1 || en <= 0) {
            return 0;
        }
        double rate = en / tick * 3600;
        return ByteUtils.round(rate);
    }

    private void handlePacket(final ICBleProtocolPacketData packetData, String p_param) {

        if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            Logger.warn(device.getMacAddr(), "packet data error");
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            List<Map<String, Object>> data = protocol.decodeData(packetData.data, 0);
            for (Map<String, Object> d : data) {
                Logger.info(device.getMacAddr(), "decode data:%s", ByteUtils.toJson(data));
                int cmd = (int)d.get("cmd");
                if (cmd == 2) {
                    int battery = (int)d.get("battery");
                    // Battery is uploaded only when it changes. initialize sets -1 so the first
                    // report always goes out.
                    if (this.battery != battery) {
                        this.battery = battery;
                        Map<String, Object> data2 = new HashMap<>();
                        data2.put("battery",battery);
                        data2.put("type",4);
                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, data2);
                    }
                } else if (cmd == 0x4) {
                    int status = (int)d.get("status");
                    int time = (int)d.get("time");
                    int skip_count = (int)d.get("skip_count");
                    int avg_freq = (int)d.get("avg_freq");
                    int freq_count = (int)d.get("freq_count");
                    int most_jump = (int)d.get("most_jump");
                    int calorie = (int)d.get("calorie");
                    int have_ext = (int)d.get("have_ext");
                    // skip filter
                    if (lastStabilizedTime > 0 && time - lastStabilizedTime <= 2 && time - lastStabilizedTime >= 0) {
                        Logger.warn(self.device.macAddr, "filter same skip data _lastStabilizedElapsedTime");
                        continue;
                    }
                    if (currentSkip != null && currentSkip.finished && time - currentSkip.elapsedTime <= 2 && time - currentSkip.elapsedTime >= 0) {
                        Logger.warn(self.device.macAddr, "filter same skip data");
                        continue;
                    }
                    // During a mode change a stale record is dropped only when the device counters
                    // go backwards, which marks a restarted session. Interval modes compare only
                    // time, because skip_count is stored per interval there and summed at the end.
                    if (currentSkip != null && skipModeChanging) {
                        if (currentSkip.mode == ICConstant$ICSkipMode.ICSkipModeInterruptCount || currentSkip.mode == ICConstant$ICSkipMode.ICSkipModeInterruptTime) {
                            if (currentSkip.elapsedTime > time) {
                                skipModeChanging = false;
                                currentSkip = null;
                                skipSegments = new ArrayList<>();
                            }
                        } else {
                            if (currentSkip.elapsedTime > time || currentSkip.skipCount > skip_count) {
                                skipModeChanging = false;
                                currentSkip = null;
                                skipSegments = new ArrayList<>();
                            }
                        }
                    }
                    // skip filter
                    if (currentSkip != null && currentSkip.finished) {
                        currentSkip = null;
                        skipSegments = new ArrayList<>();
                    }
                    if (currentSkip == null) {
                        lastTimeMillis = 0;
                        lastCount = 0;
                        currentSkip = new SkipRecord();
                        currentSkip.startTime = (int) ByteUtils.currentTimeSeconds();
                        maxJump = 0;
                        skipSegments = new ArrayList<>();
                        if (pendingSettings != null) {
                            currentSkip.mode = pendingSettings.mode;
                            currentSkip.setting = pendingSettings.setting;
                            currentSkip.group = pendingSettings.group;
                            currentSkip.restTime = pendingSettings.restTime;
                            pendingSettings = null;
                        }
                    }
                    if (most_jump > maxJump) {
                        maxJump = most_jump;
                    }
                    // startTime is 0 only for a record opened from a device-reported mode (cmd 11
                    // path). It is back-dated from the device's elapsed time. For example, now
                    // 1000000 s and time 30 give 999970.
                    if (currentSkip.startTime == 0) {
                        currentSkip.startTime = (int) (ByteUtils.currentTimeSeconds() - time);
                    }
                    // Status 0 is over, 1 is jumping and 2 is rest. Any other value leaves the
                    // previous status as it was. Rest does not change the finished flag.
                    if (status == 0) {
                        currentSkip.status = ICConstant$ICSkipStatus.ICSkipStatusJumpOver;
                        currentSkip.finished = true;
                        lastStabilizedTime = time;
                    } else if (status == 0x1) {
                        currentSkip.status = ICConstant$ICSkipStatus.ICSkipStatusJumping;
                        currentSkip.finished = false;
                        lastStabilizedTime = 0;
                    } else if (status == 2) {
                        currentSkip.status = ICConstant$ICSkipStatus.ICSkipStatusRest;
                        lastStabilizedTime = 0;
                    }
                    currentSkip.frequency = avg_freq;
                    if (have_ext == 1) {
                        int currFreq = (int)d.get("cur_freq");
                        int mode = (int)d.get("mode");
                        if (mode == 4 || mode == 5) {
                            if (mode == 4) {
                                currentSkip.mode = ICConstant$ICSkipMode.ICSkipModeInterruptTime;
                            } else if (mode == 5) {
                                currentSkip.mode = ICConstant$ICSkipMode.ICSkipModeInterruptCount;
                            }
                            int index = (int)d.get("interval_index");
                            int time_interval = (int)d.get("interval_time");
                            if(skipSegments == null){
                                skipSegments = new ArrayList<ICInterruptRecord>();
                            }
                            ICInterruptRecord skipInterval = null;
                            // Intervals are matched by index and updated in place. A rest packet
                            // writes only restTime, and a jumping packet writes the jump fields,
                            // so both halves build up in one entry.
                            for (ICInterruptRecord skipInterval_i : (List<ICInterruptRecord>)skipSegments) {
                                if (skipInterval_i.index == index) {
                                    skipInterval = skipInterval_i;
                                    break;
                                }
                            }
                            if (skipInterval == null) {
                                skipInterval = new ICInterruptRecord();
                                skipSegments.add(skipInterval);
                            }
                            skipInterval.index = index;
                            skipInterval.count = skip_count;
                            if (currentSkip.status == ICConstant$ICSkipStatus.ICSkipStatusRest) {
                                skipInterval.restTime = time_interval;
                            } else if (currentSkip.status == ICConstant$ICSkipStatus.ICSkipStatusJumping) {
                                skipInterval.time = time_interval;
                                skipInterval.calorie = calorie;
                                skipInterval.avgFreq = currFreq;
                                skipInterval.freqCount = freq_count;
                            }
                            // The record holds the same list as skipSegments, so later interval
                            // updates also reach currentSkip.intervals.
                            currentSkip.intervals = skipSegments;
                        }
                    }
                    // In interval modes the finished totals come from the per-interval records,
                    // not from the device's last packet. For example, intervals of (30 s jump, 10
                    // s rest, 50 jumps) and (30 s jump, 0 s rest, 45 jumps) give skipTime 70 and
                    // skipCount 95.
                    if (currentSkip.finished && (currentSkip.mode == ICConstant$ICSkipMode.ICSkipModeInterruptCount || currentSkip.mode == ICConstant$ICSkipMode.ICSkipModeInterruptTime)) {
                        int time_i = 0, count_i = 0, freq_i = 0, calorie_i = 0;
                        for (ICInterruptRecord skipInterval_i : (List<ICInterruptRecord>)skipSegments) {
                            time_i += skipInterval_i.restTime + skipInterval_i.time;
                            count_i += skipInterval_i.count;
                            calorie_i = (int) (calorie_i + skipInterval_i.calorie);
                            freq_i += skipInterval_i.freqCount;
                        }
                        currentSkip.skipTime = time_i;
                        currentSkip.skipCount = count_i;
                        currentSkip.freqCount = freq_i;
                        currentSkip.calorie = calorie_i;
                    } else {
                        if (currentSkip.mode == ICConstant$ICSkipMode.ICSkipModeCount || currentSkip.mode == ICConstant$ICSkipMode.ICSkipModeTiming) {
                            // lastCount must be read from the record before skipCount is
                            // overwritten below. Otherwise every packet would compare a count with
                            // itself and look stalled.
                            lastCount = currentSkip.skipCount;
                            long p = System.currentTimeMillis();
                            // This is stall detection for count and timing modes. The first packet
                            // with an unchanged count stamps the wall clock. If the count is still
                            // unchanged more than 1000 ms later, the record reads as rest with
                            // frequency 0. Any change in the count clears the stamp.
                            if (lastCount == skip_count && lastTimeMillis == 0) {
                                lastTimeMillis = p;
                            } else if (lastCount == skip_count) {
                                if (p - lastTimeMillis > 1000) {
                                    currentSkip.status = ICConstant$ICSkipStatus.ICSkipStatusRest;
                                    currentSkip.frequency = 0;
                                }
                            } else {
                                lastTimeMillis = 0;
                            }
                        }
                        currentSkip.skipTime = time;
                        currentSkip.skipCount = skip_count;
                        currentSkip.freqCount = freq_count;
                        currentSkip.calorie = calorie;
                    }
                    // Rest always reports frequency 0, whether the device sent rest or stall
                    // detection set it.
                    if (currentSkip.status == ICConstant$ICSkipStatus.ICSkipStatusRest) {
                        currentSkip.frequency = 0;
                    }
                    currentSkip.elapsedTime = time;
                    currentSkip.mostJump = maxJump;
                    currentSkip.avgFreq = avg_freq;
                    currentSkip.caloriePerHour = computeRate(time, currentSkip.calorie);
                    // Only the first finished session after a mode change is sent as history data,
                    // because historyPending is cleared here. skipModeTimer also clears the flag
                    // one second after the change.
                    if (currentSkip.status == ICConstant$ICSkipStatus.ICSkipStatusJumpOver && historyPending) {
                        historyPending = false;
                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, currentSkip.clone());
                    } else {
                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentSkip.clone());
                    }
                    // With new settings queued, a fresh unfinished record starts at once so that
                    // later packets belong to it. Trailing repeats of the old session are then
                    // dropped only by the lastStabilizedTime filter.
                    if (currentSkip.status == ICConstant$ICSkipStatus.ICSkipStatusJumpOver) {
                        maxJump = 0;
                        if (pendingSettings != null) {
                            skipSegments = new ArrayList<>();
                            currentSkip = new SkipRecord();
                            currentSkip.startTime = (int) ByteUtils.currentTimeSeconds();
                            currentSkip.mode = pendingSettings.mode;
                            currentSkip.setting = pendingSettings.setting;
                            currentSkip.group = pendingSettings.group;
                            currentSkip.restTime = pendingSettings.restTime;
                            pendingSettings = null;
                        }
                    }
                } else if (cmd == 5) {
                    int current = (int)d.get("historyCount");
                    int time = (int)d.get("time");
                    int skip_count = (int)d.get("skip_count");
                    int skip_time = (int)d.get("skip_time");
                    int freq_count = (int)d.get("freq_count");
                    int most_jump = (int)d.get("most_jump");
                    int calorie = (int)d.get("calorie");
                    int have_ext = (int)d.get("have_ext");
                    SkipRecord skip = new SkipRecord();
                    if (have_ext == 1) {
                        int mode = (int)d.get("mode");
                        int avg_freq = (int)d.get("avg_freq");
                        int max_jump = (int)d.get("max_jump");
                        List<Map<String, Object>> skip_array = (List<Map<String, Object>>)d.get("interval_skip");
                        if (mode == 4) {
                            skip.mode = ICConstant$ICSkipMode.ICSkipModeInterruptTime;
                        } else if (mode == 5) {
                            skip.mode = ICConstant$ICSkipMode.ICSkipModeInterruptCount;
                        }
                        List<ICInterruptRecord> skipArray = new ArrayList<>();
                        for (Map<String, Object> skip_array_i : skip_array) {
                            int index = (int)skip_array_i.get("index");
                            int rest_time = (int)skip_array_i.get("rest_time");
                            int count = (int)skip_array_i.get("count");
                            int index_time = (int)skip_array_i.get("time");
                            int currCalorie = (int)skip_array_i.get("calorie");
                            int currFreq = (int)skip_array_i.get("avg_freq");
                            int freqCount = (int)skip_array_i.get("freq_count");
                            ICInterruptRecord skipInterval = new ICInterruptRecord();
                            skipInterval.index = index;
                            skipInterval.restTime = rest_time;
                            skipInterval.count = count;
                            skipInterval.calorie = currCalorie;
                            skipInterval.avgFreq = currFreq;
                            skipInterval.time = index_time;
                            skipInterval.freqCount = freqCount;
                            skipArray.add(skipInterval);
                        }
                        skip.intervals = skipArray;
                        skip.avgFreq = avg_freq;
                        skip.maxJump = max_jump;
                    }
                    skip.status = ICConstant$ICSkipStatus.ICSkipStatusJumpOver;
                    // For history records, startTime is taken straight from the device's time
                    // field, not from the phone clock.
                    skip.startTime = time;
                    skip.finished = true;
                    skip.mostJump = most_jump;
                    skip.elapsedTime = skip_time;
                    skip.skipTime = skip_time;
                    skip.skipCount = skip_count;
                    skip.freqCount = freq_count;
                    skip.calorie = calorie;
                    skip.caloriePerHour = computeRate(skip_time, skip.calorie);
                    // Records with zero jumps are not uploaded but are still counted in
                    // historyCount below, so the acknowledged count matches what the device sent.
                    if (skip_count == 0) {
                        Logger.warn(self.device.macAddr, "filter skip_count = 0");
                    } else {
                        uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, skip);
                    }
                    if (historyTimer != null) {
                        historyTimer.stop();
                        historyTimer = null;
                    }
                    historyCount++;
                    // acknowledge the received history records once no more arrive for a second
                    historyTimer = CountdownTimer.create(1000, new CountdownTimer.TimerCallback() {
                        @Override
                        public void onTimeout() {
                            requestSkipHistory(historyCount);
                            historyCount = 0;
                            historyTimer.stop();
                            historyTimer = null;
                        }
                    });
                    historyTimer.start();
                } else if (cmd >= 6 && cmd <= 10) {
                    String conval = "";
                    switch (cmd) {
                        case 6: {
                            conval = (String)d.get("manufacturer_name");
                            deviceInfo.manufacturerName = conval;
                            break;
                        }
                        case 7: {
                            conval = (String)d.get("model");
                            deviceInfo.model = conval;
                            break;
                        }
                        case 8: {
                            conval = (String)d.get("sn");
                            deviceInfo.sn = conval;
                            break;
                        }
                        case 9: {
                            conval = (String)d.get("software_ver");
                            deviceInfo.softwareVer = conval;
                            break;
                        }
                        // Hardware version is the last device-info field. Only here does the
                        // device count as ready: infoReceived is set, the connected event goes out
                        // before the info event, and then the requests below follow in this order.
                        case 10: {
                            conval = (String)d.get("hardware_ver");
                            deviceInfo.hardwareVer = conval;
                            deviceInfo.macAddr = device.macAddr;
                            infoReceived = true;
                            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
                            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, deviceInfo.clone());
                            sendDeviceInfoRequest();
                            sendUserInfo();
                            sendSkipStart();
                            break;
                        }
                    }
                } else if (cmd == 11) {
                    int status = (int)d.get("status");
                    // Status 1 resumes a running session. If the device earlier reported its own
                    // mode on the other characteristic, a fresh record is opened with startTime 0,
                    // which is filled in from device time later, and that mode is sent back as a
                    // setting.
                    if (status == 1) {
                        if (currentSkip != null) {
                            sendSkipResume();
                        }
                        if (pendingSkipMode != null) {
                            lastTimeMillis = 0;
                            lastCount = 0;
                            skipSegments = new ArrayList<>();
                            currentSkip = new SkipRecord();
                            currentSkip.startTime = 0;
                            currentSkip.mode = pendingSkipMode.mode;
                            currentSkip.setting = pendingSkipMode.setting;
                            currentSkip.group = pendingSkipMode.group;
                            currentSkip.restTime = pendingSkipMode.restTime;
                            switch (currentSkip.mode) {
                                case ICSkipModeCount:
                                case ICSkipModeTiming:
                                case ICSkipModeFreedom:
                                    this.sendSkipModeSetting(pendingSkipMode.mode, pendingSkipMode.setting);
                                    break;

                                case ICSkipModeInterruptTime:
                                    this.sendInterruptSetting(pendingSkipMode.setting, 0, pendingSkipMode.restTime, pendingSkipMode.group);
                                    break;

                                case ICSkipModeInterruptCount:
                                    this.sendInterruptSetting(0, pendingSkipMode.setting, pendingSkipMode.restTime, pendingSkipMode.group);
                                    break;
                                default: {
                                }
                            }
                            pendingSkipMode = null;
                        }
                    } else if (status == 2) {
                        sendSkipPause();
                        if (currentSkip != null) {
                            currentSkip.frequency = 0;
                            currentSkip.status = ICConstant$ICSkipStatus.ICSkipStatusRest;
                            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentSkip.clone());
                        }
                    } else if (status == 3) {
                        sendSkipStop();
                        if (currentSkip != null) {
                            if (!currentSkip.finished) {
                                if (currentSkip.skipCount == 0) {
                                    continue;
                                }
                                lastTimeMillis = 0;
                                lastCount = 0;
                                currentSkip.finished = true;
                                if (currentSkip.mode == ICConstant$ICSkipMode.ICSkipModeInterruptCount || currentSkip.mode == ICConstant$ICSkipMode.ICSkipModeInterruptTime) {
                                    int time_i = 0, count_i = 0, freq_i = 0, calorie_i = 0;
                                    for (ICInterruptRecord skipInterval_i : (List<ICInterruptRecord>)skipSegments) {
                                        time_i += skipInterval_i.restTime + skipInterval_i.time;
                                        count_i += skipInterval_i.count;
                                        calorie_i = (int) (calorie_i + skipInterval_i.calorie);
                                        freq_i += skipInterval_i.freqCount;
                                    }
                                    currentSkip.skipTime = time_i;
                                    currentSkip.skipCount = count_i;
                                    currentSkip.freqCount = freq_i;
                                    currentSkip.calorie = calorie_i;
                                }
                                currentSkip.status = ICConstant$ICSkipStatus.ICSkipStatusJumpOver;
                                currentSkip.mostJump = maxJump;
                                if (historyPending) {
                                    historyPending = false;
                                    uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, currentSkip.clone());
                                } else {
                                    uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentSkip.clone());
                                }
                                maxJump = 0;
                                if (pendingSettings != null) {
                                    lastTimeMillis = 0;
                                    lastCount = 0;
                                    skipSegments = new ArrayList<>();
                                    currentSkip = new SkipRecord();
                                    currentSkip.startTime = (int) ByteUtils.currentTimeSeconds();
                                    currentSkip.mode = pendingSettings.mode;
                                    currentSkip.setting = pendingSettings.setting;
                                    currentSkip.group = pendingSettings.group;
                                    currentSkip.restTime = pendingSettings.restTime;
                                    pendingSettings = null;
                                }
                            }
                        }
                    }
                }
            }
            // An empty decode result means the loop above did nothing, and the raw bytes are
            // logged.
            if (data.size() == 0) {
                Logger.warn(device.getMacAddr(), "decode failed:%s", ByteUtils.toHex(packetData.data));
            }
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            Logger.warn(device.getMacAddr(), "verify data error");
        }
    }

    @Override
    public void release() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        if (timeoutTimer != null) {
            timeoutTimer.stop();
            timeoutTimer = null;
        }
        if (historyTimer != null) {
            historyTimer.stop();
            historyTimer = null;
        }
        if (skipModeTimer != null) {
            skipModeTimer.stop();
            skipModeTimer = null;
        }
        super.release();
    }

    /**
     * Writes are serialized. Each entry is a list of chunks written one at a time with response.
     * Only the call that finds the queue empty and idle starts writing; every later entry waits
     * for onWriteCompleted. Null or empty chunk lists are rejected.
     */
    private void enqueueWrite(PendingWrite pw) {
        if (pw == null || pw.chunks.size() == 0) {
            Logger.warn(device.macAddr, "write data is empty");
            return;
        }
        int preEmpty = writeQueue.size();
        writeQueue.add(pw);
        if (writing || preEmpty != 0) {
            return;
        }

        writeIndex = 0;
        pw = (PendingWrite)writeQueue.get(0);
        List<byte[]> chunks = pw.chunks;
        writing = true;
        // With no characteristic given, the write goes to FFF2 of service FFF0.
        if (pw.characteristicUuid != null) {
            writeData(chunks.get(writeIndex), "0000FFF0-0000-1000-8000-00805F9B34FB", pw.characteristicUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        } else {
            writeData(chunks.get(writeIndex), "0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF2-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    private void queueWrite(List<byte[]> data) {
        PendingWrite pw = new PendingWrite();
        pw.type = 0;
        pw.chunks = data;
        enqueueWrite(pw);
    }

    public final void writeToCharacteristic(List<byte[]> data, String charUUID) {
        PendingWrite pw = new PendingWrite();
        pw.type = 0;
        pw.chunks = data;
        pw.characteristicUuid = charUUID;
        enqueueWrite(pw);
    }

    /**
     * Advances to the next chunk of the head entry. When that entry is done it is removed, and the
     * next one starts at chunk 0. When the queue is empty, writing goes back to false so the next
     * enqueue starts directly.
     */
    private void writeNext() {
        int preEmpty = writeQueue.size();
        if (preEmpty == 0) {
            writeIndex = 0;
            writing = false;
            return;
        }

        writeIndex++;
        writing = false;
        PendingWrite pw = (PendingWrite)writeQueue.get(0);
        List<byte[]> chunks = pw.chunks;
        if (writeIndex >= chunks.size()) {
            writeIndex = 0;
            writeQueue.remove(0);
            if (writeQueue.size() != 0) {
                pw = (PendingWrite)writeQueue.get(0);
                chunks = pw.chunks;
            } else {
                chunks = null;
            }
        }

        if (chunks != null) {
            writing = true;
            if (pw.characteristicUuid != null) {
                writeData(chunks.get(writeIndex), "0000FFF0-0000-1000-8000-00805F9B34FB", pw.characteristicUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            } else {
                writeData(chunks.get(writeIndex), "0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF2-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }
        }
    }

    @Override
    public void onWriteCompleted(String serviceUUID, SimpleRecord cha, Exception exception) {
        // This runs on every completion whether or not exception is set, so the queue always
        // advances.
        writeNext();
    }

    @Override
    public void stop() {
        if (config.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            stopped = true;
            stopBroadcast();
            finish();
            return;
        }
        if (connectState == ICConstant$ICDeviceConnectState.ICDeviceConnectStateConnected) {
            // Notifications are turned off on FFF1 and then FFF3. The short sleeps keep the two
            // requests and the following disconnect from being issued back to back. This blocks
            // the calling thread for about 250 ms.
            setNotify(false, "0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB");
            try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }
            setNotify(false, "0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF3-0000-1000-8000-00805F9B34FB");
        }
        try { Thread.sleep(150); } catch (InterruptedException e) { e.printStackTrace(); }
        super.stop();
    }

    /////////////////////////////////////////////////////////////////
    // protocol functions (s)
    /////////////////////////////////////////////////////////////////
    public void sendDeviceInfoRequest() {
        HashMap<String, Object> param = new HashMap<>();
        List<byte[]> data = protocol.encodeData(param, 2);
        if (data != null && data.size() > 0) {
            queueWrite(data);
        }
    }

    public void sendTimeSync() {
        long time = ByteUtils.currentTimeSeconds();
        HashMap<String, Object> param = new HashMap<>();
        param.put("time", time);
        List<byte[]> data = protocol.encodeData(param, 1);
        if (data != null && data.size() > 0) {
            queueWrite(data);
        }
    }

    public void sendCommand(int subCommand, HashMap param) {
        HashMap map = new HashMap();
        map.put("sub_command", subCommand);
        if (param != null) {
            map.putAll(param);
        }
        List<byte[]> data = protocol.encodeData(map, 3);
        if (data != null && data.size() > 0) {
            queueWrite(data);
        }
    }

    public void sendStatusRequest() {
        HashMap<String, Object> param = new HashMap<>();
        List<byte[]> data = protocol.encodeData(param, 4);
        if (data != null && data.size() > 0) {
            queueWrite(data);
        }
    }

    /**
     * historyCount is reset so the next history acknowledgement counts from zero.
     */
    public void sendSkipStart() {
        HashMap param = new HashMap();
        historyCount = 0;
        sendCommand(0x7, param);
    }

    public void sendSkipResume() {
        sendCommand(0x5, new HashMap());
    }

    public void sendSkipPause() {
        sendCommand(0x4, new HashMap());
    }

    public void sendSkipStop() {
        sendCommand(0x6, new HashMap());
    }

    public void requestSkipHistory(int cnt) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("param", cnt);
        sendCommand(0x8, param);
    }

    public void sendUserInfo() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("weight", userInfo.weight);
        param.put("height", self.userInfo.height);
        param.put("sex", self.userInfo.sex.ordinal());
        List<byte[]> data = protocol.encodeData(param, 0x0000FF09);
        if (data != null && data.size() > 0) {
            writeToCharacteristic(data, "0000FFF3-0000-1000-8000-00805F9B34FB");
        }
    }

    public void sendSkipPlayFreq(int freq) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("freq", freq);
        List<byte[]> data = protocol.encodeData(param, 0x0000ff08);
        if (data != null && data.size() > 0) {
            writeToCharacteristic(data, "0000FFF3-0000-1000-8000-00805F9B34FB");
        }
    }

    public void sendVolume(int volume) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("vol", volume);
        List<byte[]> data = protocol.encodeData(param, 0x0000ff01);
        if (data != null && data.size() > 0) {
            writeToCharacteristic(data, "0000FFF3-0000-1000-8000-00805F9B34FB");
        }
    }

    public void sendBpmSetting(int bpmType, int bpm) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("bpm_type", bpmType);
        param.put("bpm", bpm);
        List<byte[]> data = protocol.encodeData(param, 0x0204);
        if (data != null && data.size() > 0) {
            writeToCharacteristic(data, "0000FFF3-0000-1000-8000-00805F9B34FB");
        }
    }

    public void sendSkipModeSetting(ICConstant$ICSkipMode mode, int param) {
        // Any mode other than timing or count sends code 1, including the interval modes. Those go
        // through sendInterruptSetting instead.
        int code = 1;
        if (mode == ICConstant$ICSkipMode.ICSkipModeFreedom) {
            code = 0x1;
        } else if (mode == ICConstant$ICSkipMode.ICSkipModeTiming) {
            code = 0x2;
        } else if (mode == ICConstant$ICSkipMode.ICSkipModeCount) {
            code = 0x3;
        }
        HashMap map = new HashMap();
        map.put("param", param);
        sendCommand(code, map);
    }

    /**
     * Interval by time passes time with count 0, and interval by count does the reverse.
     */
    public void sendInterruptSetting(int time, int count, int rest_time, int group) {
        HashMap param = new HashMap();
        param.put("time", time);
        param.put("count", count);
        param.put("rest_time", rest_time);
        param.put("group", group);
        sendCommand(0xA, param);
    }

    public void sendHeartRate(int hr) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("hr", hr);
        List<byte[]> data = protocol.encodeData(param, 0x0005);
        if (data != null && data.size() > 0) {
            queueWrite(data);
        }
    }

    public void sendSoundSetting(final SoundSettings settings) {
        HashMap<String, Object> param = new HashMap<>();
        // The device field is "on", so muted is inverted; the other flags map directly.
        param.put("on", settings.muted ? 0 : 1);
        param.put("assistant_on", settings.assistantOn ? 1 : 0);
        param.put("bpm_on", settings.bpmOn ? 1 : 0);
        param.put("vibration_on", settings.vibrationOn ? 1 : 0);
        param.put("hr_monitor_on", settings.hrMonitorOn ? 1 : 0);
        List<byte[]> data = protocol.encodeData(param, 257);
        if (data != null && data.size() > 0) {
            writeToCharacteristic(data, "0000FFF3-0000-1000-8000-00805F9B34FB");
        }
    }
    public void sendMaxHeartRate(int hr) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("hr", hr);
        List<byte[]> data = protocol.encodeData(param, 0x0205);
        if (data != null && data.size() > 0) {
            writeToCharacteristic(data, "0000FFF3-0000-1000-8000-00805F9B34FB");
        }
    }
    /////////////////////////////////////////////////////////////////
    // protocol functions (e)
    /////////////////////////////////////////////////////////////////

    @Override
    public void initialize() {
        // Fields are reset here because one instance may be initialized again.
        lastTimeMillis = 0L;
        lastCount = 0;
        maxJump = 0;
        historyPending = false;
        skipModeChanging = false;
        infoReceived = false;
        retryCount = 0;

        deviceInfo = new DeviceInfo();
        ready = false;
        paused = false;
        writing = false;
        writeQueue = new ArrayList();
        writeIndex = 0;
        battery = -1;

        // After 10 s, start is sent again, but only if device info has arrived and no session is
        // running (no record, or a finished one).
        timeoutTimer = CountdownTimer.create(10000, new CountdownTimer.TimerCallback() {
            @Override
            public void onTimeout() {
                if (infoReceived) {
                    if (currentSkip == null) {
                        sendSkipStart();
                    } else if (currentSkip.finished) {
                        sendSkipStart();
                    }
                }
            }
        });
        timeoutTimer.start();
        // The protocol is created before connect so it exists when the first notification arrives.
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerValriVelS2);
        connect();
    }

    @Override
    public void onBleStateChanged(ICConstant$ICBleState bleState) {
        if (timeoutTimer != null) {
            timeoutTimer.stop();
            timeoutTimer = null;
        }
        if (historyTimer != null) {
            historyTimer.stop();
            historyTimer = null;
        }
        if (skipModeTimer != null) {
            skipModeTimer.stop();
            skipModeTimer = null;
        }
        finish();
    }

    @Override
    public void onConnectStateChanged(ICConstant$ICDeviceConnectState connectState, Exception exception) {
        // Only "connected together with an exception" reaches handleError. A clean connect moves
        // on to service discovery, and every other state is handled as a disconnect.
        if (exception == null || connectState != ICConstant$ICDeviceConnectState.ICDeviceConnectStateConnected) {
            if (connectState == ICConstant$ICDeviceConnectState.ICDeviceConnectStateConnected) {
                discoverServices();
                return;
            }
            // On disconnect every timer is stopped before finish. Otherwise a pending callback
            // could still queue writes.
            if (timer != null) {
                timer.stop();
                timer = null;
            }
            if (timeoutTimer != null) {
                timeoutTimer.stop();
                timeoutTimer = null;
            }
            if (historyTimer != null) {
                historyTimer.stop();
                historyTimer = null;
            }
            if (skipModeTimer != null) {
                skipModeTimer.stop();
                skipModeTimer = null;
            }
            ready = false;
            finish();
            uploadEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
            return;
        }
        handleError();
    }

    @Override
    public void onCharacteristicsDiscovered(String serviceUUID, List cs, Exception exception) {
        if (exception != null) {
            handleError();
            return;
        }
        if (serviceUUID.equalsIgnoreCase("0000FFF0-0000-1000-8000-00805F9B34FB")) {
            // looks up the write characteristic; the result is not used
            for (SimpleRecord rec : (List<SimpleRecord>) cs) {
                if (rec.label.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB")
                        && (rec.code & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                    break;
                }
            }
            setNotify(true, "0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB");
        }
    }

    @Override
    public void onServicesDiscovered(List records, Exception exception) {
        if (exception != null || records == null) {
            handleError();
        } else {
            discoverCharacteristics("0000FFF0-0000-1000-8000-00805F9B34FB");
        }
    }

    @Override
    public void onUserInfoChanged(UserInfo from, UserInfo to) {
        // Before device info arrives, user info is sent by the cmd 10 handler instead.
        super.onUserInfoChanged(from, to);
        if (infoReceived) {
            sendUserInfo();
        }
    }

    @Override
    public void onNotifyStateChanged(String serviceUUID2, SimpleRecord rec, Exception exception) {
        super.onNotifyStateChanged(serviceUUID2, rec, exception);
        if (exception != null) {
            handleError();
            return;
        }
        if (rec.label.equalsIgnoreCase("0000FFF1-0000-1000-8000-00805F9B34FB")) {
            setNotify(true, "0000FFF0-0000-1000-8000-00805F9B34FB", "0000FFF3-0000-1000-8000-00805F9B34FB");
            return;
        }
        sendTimeSync();
        sendStatusRequest();
    }

    @Override
    public void onDataReceived(byte[] data, String serviceUUID, SimpleRecord rec, Exception exception) {
        if (serviceUUID.equalsIgnoreCase("0000FFF0-0000-1000-8000-00805F9B34FB")) {
            if (rec.label.equalsIgnoreCase("0000FFF1-0000-1000-8000-00805F9B34FB")) {
                // FFF1 data goes through protocol.addData, which returns packet data with a
                // status. Other characteristics of FFF0 are read directly below.
                handlePacket(protocol.addData(data), rec.label);
            } else {
                // skip mode reported by the device
                ICStreamBuffer buffer = ICStreamBuffer.s(data);
                buffer.m(false);
                buffer.n(2);
                int cmd = buffer.g();
                // Only cmd 3 with a non-zero mode is handled. Mode 2 is timing and 3 is count. For
                // 5, the mode is interval by time when time is non-zero, otherwise by count. Any
                // other mode, or 5 with both time and count at 0, stays freedom.
                if (cmd == 3) {
                    int mode = buffer.g();
                    if (mode != 0) {
                        buffer.n(2);
                        pendingSkipMode = new SkipExt();
                        pendingSkipMode.mode = ICConstant$ICSkipMode.ICSkipModeFreedom;
                        if (mode == 0x2) {
                            int param = buffer.i();
                            pendingSkipMode.mode = ICConstant$ICSkipMode.ICSkipModeTiming;
                            pendingSkipMode.setting = param;
                        } else if (mode == 0x3) {
                            int param = buffer.i();
                            pendingSkipMode.mode = ICConstant$ICSkipMode.ICSkipModeCount;
                            pendingSkipMode.setting = param;
                        } else if (mode == 0x5) {
                            int time = buffer.i();
                            int count = buffer.i();
                            int rest_time = buffer.i();
                            int group = buffer.g();
                            if (time != 0) {
                                pendingSkipMode.mode = ICConstant$ICSkipMode.ICSkipModeInterruptTime;
                                pendingSkipMode.setting = time;
                            } else if (count != 0) {
                                pendingSkipMode.mode = ICConstant$ICSkipMode.ICSkipModeInterruptCount;
                                pendingSkipMode.setting = count;
                            }
                            pendingSkipMode.restTime = rest_time;
                            pendingSkipMode.group = group;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSettingEvent(Integer messageID, ICSettingPublishEvent.ICSettingPublishCode settingCode, Object settingData) {
        // No setting is accepted before device info has arrived.
        if (!infoReceived) {
            settingCallback(messageID, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }
        // User info is stored before the broadcast check. In broadcast mode it is kept even though
        // the callback reports not supported.
        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
            this.self.userInfoState = 1;
            this.self.userInfo = ((UserInfo)settingData).clone();
        }
        if (this.self.config.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.self.settingCallback(messageID, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }
        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
            Map<String, Object> skipParam = (Map<String, Object>)settingData;
            int type = (int)skipParam.get("type");
            // A new mode resets stall detection. For one second, historyPending and
            // skipModeChanging let the next finished session go out as history and a restarted
            // session replace the old record. After that the timer clears both flags.
            lastTimeMillis = 0;
            lastCount = 0;
            if (skipModeTimer != null) {
                skipModeTimer.stop();
                skipModeTimer = null;
            }
            skipModeTimer = CountdownTimer.create(1000, new CountdownTimer.TimerCallback() {
                @Override
                public void onTimeout() {
                    if (historyPending) {
                        historyPending = false;
                    }
                    if (skipModeChanging) {
                        skipModeChanging = false;
                    }
                    if (skipModeTimer != null) {
                        skipModeTimer.stop();
                        skipModeTimer = null;
                    }
                }
            });
            skipModeTimer.start();
            // Type 0 carries only mode and setting, so pendingSettings keeps default group and
            // restTime.
            if (type == 0) {
                ICConstant$ICSkipMode mode = (ICConstant$ICSkipMode)skipParam.get("mode");
                int param = (int)skipParam.get("setting");
                historyPending = true;
                skipModeChanging = true;
                lastStabilizedTime = 0;
                pendingSettings = new SkipExt();
                pendingSettings.mode = mode;
                pendingSettings.setting = param;
                skipSegments = new ArrayList();
                sendSkipModeSetting(mode, param);
            } else {
                SkipExt skipExt = (SkipExt) skipParam.get("ext");
                // An ext request without ext fails and cancels the one-second window.
                if (skipExt == null) {
                    if (skipModeTimer != null) {
                        skipModeTimer.stop();
                        skipModeTimer = null;
                    }
                    this.settingCallback(messageID, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    return;
                }
                lastStabilizedTime = 0;
                pendingSettings = skipExt;
                historyPending = true;
                skipModeChanging = true;
                switch (skipExt.mode) {
                    case ICSkipModeCount:
                    case ICSkipModeTiming:
                    case ICSkipModeFreedom:
                        sendSkipModeSetting(skipExt.mode, skipExt.setting);
                        break;

                    case ICSkipModeInterruptTime:
                        sendInterruptSetting(skipExt.setting, 0, skipExt.restTime, skipExt.group);
                        break;

                    case ICSkipModeInterruptCount:
                        sendInterruptSetting(0, skipExt.setting, skipExt.restTime, skipExt.group);
                        break;
                    default: {
                    }
                }
            }
            // Success is reported once the command is queued, not when the device confirms it.
            this.settingCallback(messageID, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
            // Stop and start are queued in this order, so the device starts a new session right
            // after stopping.
            sendSkipStop();
            sendSkipStart();
            this.settingCallback(messageID, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipPause) {
            sendSkipPause();
            this.settingCallback(messageID, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipResume) {
            sendSkipResume();
            this.settingCallback(messageID, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetMaxHR) {
            int hr = (int)((Map<String, Object>)settingData).get("hr");
            sendMaxHeartRate(hr);
            this.settingCallback(messageID, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetHR) {
            int hr = (int)((Map<String, Object>)settingData).get("hr");
            sendHeartRate(hr);
            this.settingCallback(messageID, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetBPM) {
            Map<String, Object> bpmParam = (Map<String, Object>) settingData;
            int bpm = (int)bpmParam.get("bpm");
            int bpm_type = (int)bpmParam.get("bpm_type");
            sendBpmSetting(bpm_type, bpm);
            this.settingCallback(messageID, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetVolume) {
            int vol = (int)((Map<String, Object>)settingData).get("volume");
            sendVolume(vol);
            this.settingCallback(messageID, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipPlayFreq) {
            int param = (int)((Map<String, Object>)settingData).get("freq");
            sendSkipPlayFreq(param);
            this.settingCallback(messageID, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipSoundSetting) {
            SoundSettings settings = (SoundSettings) settingData;
            sendSoundSetting(settings);
            this.settingCallback(messageID, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else {
            this.self.settingCallback(messageID, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }
}
