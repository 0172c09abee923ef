package app.valrivel;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICSkipLightMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICSkipMode;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import base.BaseDevice;

import ble.DeviceDataModel;
import ble.SimpleRecord;

import util.ByteUtils;
import util.CountdownTimer;
import util.Logger;

import skip.SkipFreqEntry;
import skip.SkipRecord;
import skip.SoundSettings;

import info.DeviceInfo4;
import info.SkipExt;
import info.UserInfo;

/**
 * Jump rope driver that uses the ICBleProtocol jump rope format, over a GATT connection or over
 * broadcasts. Live packets update m_currentSkip, finished and history packets produce complete
 * SkipRecords, and battery changes are reported separately.
 */
public class ValriVelDevice4 extends BaseDevice {
    public ICBleProtocol m_protocol;
    /**
     * Time and jump time of the last finished or history record, used to drop repeated records.
     */
    public int m_countTime = 0;
    public int m_jumpTime = 0;

    public CountdownTimer m_heartTime;


    public DeviceInfo4 m_deviceInfo;

    public boolean m_skipStarted;
    public SkipRecord m_currentSkip;

    /**
     * Time of the last finished or history record considered in tmts mode.
     */
    public int m_histTime = 0;

    public ArrayList m_attrArr;
    /**
     * Index into m_attrArr of the next Device Information characteristic to read.
     */
    public int m_attrIndex;

    public boolean m_deviceReady;
    public boolean m_sessionStarted;
    public boolean m_syncStarted;
    public ArrayList m_pendingData;
    /**
     * -1 until the first battery report, so that report always differs.
     */
    public int m_battery;

    public boolean m_tmtsCompat = false;
    public boolean m_sentDevInfo = false;

    public Integer m_syncCount;

    /**
     * Estimates calories from duration and body weight in integer arithmetic, with weight
     * truncated to whole kilograms. E.g. 600 s at 60.9 kg gives 600 * 720 * 1000 / 3600 / 1000 =
     * 120. Returns 0 for under 1 second or for a weight of 0 or less.
     */
    private double computeCalories(long elapsedSec, double weightKg) {
        if (elapsedSec < 1 || weightKg <= 0.0) return 0.0;

        return ByteUtils.round(elapsedSec * ((long)weightKg * 12L) * 1000L / 3600L / 1000L);
    }

    /**
     * Scales the total to an hourly rate, e.g. 120 over 600 s gives 720. Returns 0 for under 1
     * second or for no calories.
     */
    private double computeCaloriesPerHr(long elapsedSec, double calories) {
        if (elapsedSec < 1 || calories <= 0.0) return 0.0;
        double calPerHr = calories / elapsedSec * 3600;
        return ByteUtils.round(calPerHr);
    }

    /**
     * The link sets the high bits: 0x60 when connecting and 0xe0 when broadcasting, differing only
     * in bit 0x80. typeCode is ORed in unchanged, so any of its bits at 0x20 and above merge with
     * the link bits.
     */
    private int buildDeviceType() {
        int type = 0;
        if (AppContext.DeviceInfo.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            type |= 0x60;
        }
        else {
            type |= 0xe0;
        }
        type |= AppContext.DeviceInfo.typeCode;

        return type;
    }
    
    @Override
    public void onWriteFailed(String serviceUuid, SimpleRecord characteristic, Exception error) {

    }

    /**
     * In broadcast mode this only stops scanning. When connected, notifications on FFB2 are
     * switched off, and the thread waits 150 ms before super.stop().
     */
    @Override
    public void stop() {
        if (this.DeviceInfo.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.finished = true;
            this.stopScan();
            this.finishWork();
        }
        else {
            if (this.connectState == ICConstant$ICDeviceConnectState.ICDeviceConnectStateConnected) {
                this.setNotify(false, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
            }

            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            super.stop();
        }
    }

    /**
     * mode is the ordinal of the light mode. The colors list is passed to the encoder as given.
     */
    public final void sendLightColors(List colors, int mode) {
        Map<String, Object> data = new HashMap<>();
        data.put("device_type", buildDeviceType());
        data.put("colors", colors);
        data.put("mode", mode);
        List<byte[]> pkts = m_protocol.encodeData(data, 197);

        if (pkts != null && pkts.size() > 0) {

            // Packets are written one at a time to FFB1 with response, with 150 ms between them.
            // This blocks the calling thread for 150 ms per packet. An interrupt only prints the
            // stack trace, and the next packet is still sent.
            for (byte[] pkt : pkts) {
                writeData(pkt, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
                try {
                    /* delay */
                    Thread.sleep(150);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void sendSoundSettings(SoundSettings settings) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("device_type", buildDeviceType());
        // Booleans go out as 2 for true and 1 for false, and enums as their ordinals.
        data.put("sound_enable", (settings.soundEnabled ? 2 : 1));
        data.put("sound_type", settings.soundType.ordinal());
        data.put("sound_vol", settings.soundVolume);
        data.put("win_enable", (settings.winEnabled ? 2 : 1));
        data.put("win_bpm", settings.winBpm);
        data.put("sound_mode", settings.soundMode.ordinal());
        data.put("sound_value", settings.soundValue);
        data.put("sound_flag", (settings.soundFlag ? 2 : 1));

        List<byte[]> pkts = this.m_protocol.encodeData(data, 198);
        if (pkts != null && pkts.size() > 0) {

            for (byte[] pkt : pkts) {
                writeData(pkt, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
                try {
                    /* delay */
                    Thread.sleep(150);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the same package type 194 as sendCommand, but with type 1 and no cmd.
     */
    private void sendSkipStop() {
        Map<String, Object> data = new HashMap<>();
        data.put("device_type", buildDeviceType());
        data.put("type", 1);
        List<byte[]> pkts = this.m_protocol.encodeData(data, 194);
        if (pkts != null && pkts.size() > 0) {

            for (byte[] pkt : pkts) {
                writeData(pkt, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
                try {
                    /* delay */
                    Thread.sleep(150);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void sendCommand(int cmd) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("device_type", buildDeviceType());
        data.put("type", 0);
        data.put("cmd", cmd);
        List<byte[]> arrayList = this.m_protocol.encodeData(data, 194);
        if (arrayList != null && arrayList.size() > 0) {

            for (byte[] pkt : arrayList) {
                this.writeData(pkt, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
                try {
                    /* delay */
                    Thread.sleep(150);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void release() {
        if (this.m_heartTime != null) {
            this.m_heartTime.cancel();
            this.m_heartTime = null;
        }
        super.release();
    }
    
    @Override
    public void initialize() {
        this.m_deviceReady = false;
        // m_tmtsCompat is set when the MAC address equals "tmts", ignoring case. It switches on
        // the time filters for finished and history records.
        this.m_tmtsCompat = this.DeviceInfo.macAddress.equalsIgnoreCase("tmts");

        // The Device Information characteristics are read in this order, one per callback: System
        // ID, Model Number, Software Revision, Firmware Revision, Hardware Revision, Manufacturer
        // Name.
        this.m_attrArr = new ArrayList();
        this.m_attrArr.add("00002a23-0000-1000-8000-00805f9b34fb");
        this.m_attrArr.add("00002a24-0000-1000-8000-00805f9b34fb");
        this.m_attrArr.add("00002a28-0000-1000-8000-00805f9b34fb");
        this.m_attrArr.add("00002a26-0000-1000-8000-00805f9b34fb");
        this.m_attrArr.add("00002a27-0000-1000-8000-00805f9b34fb");
        this.m_attrArr.add("00002a29-0000-1000-8000-00805f9b34fb");

        this.m_attrIndex = 0;

        /* create device info cache */

        this.m_deviceInfo = new DeviceInfo4();

        this.m_sessionStarted = false;
        this.m_skipStarted = false;
        this.m_syncStarted = false;

        this.m_pendingData = new ArrayList();
        this.m_syncCount = 0;

        this.m_battery = -1;

        this.m_protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerValriVel);

        // A broadcast device has no link, so Connected is reported at once and data arrives
        // through scanning.
        if (this.AppContext.DeviceInfo.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.onUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);

            this.startScan();
        }
        else {
            this.connect();
        }
    }

    @Override
    public void onBleStateChanged(ICConstant$ICBleState state) {
        this.finishWork();
    }

    @Override
    public void onConnectStateChanged(ICConstant$ICDeviceConnectState state, Exception error) {
        if (state == ICConstant$ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.discoverServices();
        }
        else {
            // On any state other than connected, the heartbeat timer is cancelled and Disconnected
            // is reported after work is finished.
            if (this.m_heartTime != null) {
                this.m_heartTime.cancel();
                this.m_heartTime = null;
            }

            this.m_sessionStarted = false;
            this.finishWork();
            this.onUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onCharacteristicsDiscovered(String serviceUuid, List characteristics, Exception error) {
        if (error != null) {
            this.disconnect();
        }
        else {
            if (serviceUuid.equalsIgnoreCase("0000180a-0000-1000-8000-00805f9b34fb")) {
                // Starts the read chain. m_attrIndex always names the next characteristic to
                // request, and onValueRead continues from it.
                this.readCharacteristic("0000180a-0000-1000-8000-00805f9b34fb", (String)this.m_attrArr.get(this.m_attrIndex));
                this.m_attrIndex++;
            }
            else if (serviceUuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
                for (SimpleRecord characteristic : (List<SimpleRecord>) characteristics) {
                    if (characteristic.label.equalsIgnoreCase("0000FFB1-0000-1000-8000-00805F9B34FB")) {
                        int writeFlag = characteristic.code.intValue() & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue();
                        if (writeFlag == 1) {
                            break;
                        }
                    }
                }

                this.setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
            }
        }
    }

    @Override
    public void onServicesDiscovered(List serviceUuids, Exception error) {
        if (error != null || serviceUuids == null) {
            this.disconnect();
        }
        else {
            // The Device Information service is read first when present. FFB0 is discovered at the
            // end of that read chain, or directly when the service is absent.
            if (serviceUuids.contains("0000180a-0000-1000-8000-00805f9b34fb")) {
                this.discoverCharacteristics("0000180a-0000-1000-8000-00805f9b34fb");
            }
            else {
                this.discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
            }
        }
    }

    /**
     * Sends the mode, its parameter and the user's profile in one packet of type 192. It is called
     * with (0, 0) after notifications come up and on every user info change.
     */
    private void sendSkipMode(int mode, int param) {
        int currTime = (int)(System.currentTimeMillis() / 1000L);

        TimeZone tz = TimeZone.getDefault();
        // getRawOffset excludes daylight saving, so UTC+8 gives 28800 seconds whatever the season.
        int utcOff = tz.getRawOffset();
        int i2 = utcOff / 1000;

        double weightKg = this.AppSettings.weight;
        int weightDeca;
        // Weight goes out in tenths of a kilogram, capped at 320 kg: 72.5 kg gives 725 and 400 kg
        // gives 3200.
        if (weightKg > 320.0) {
            weightDeca = (int)(3200);
        }
        else {
            weightDeca = (int)(weightKg * 10);
        }

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("device_type", buildDeviceType());
        data.put("time", currTime);
        data.put("mode", mode);
        data.put("param", param);
        data.put("utc_offset", i2);
        data.put("height", this.AppSettings.height);
        data.put("age", this.AppSettings.age);
        data.put("weight", weightDeca);
        int i3 = this.AppSettings.sex.ordinal();
        // Only sex ordinal 1 is sent as 1; every other value is sent as 0.
        data.put("sex", (i3 == 1 ? 1 : 0));
        List<byte[]> pkts = this.m_protocol.encodeData(data, 192);
        if (pkts != null && pkts.size() > 0) {

            for (byte[] pkt : pkts) {
                this.writeData(pkt, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
                try {
                    Thread.sleep(150);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called when a packet is received from the device.  Data for
     * device is decoded here.
     *
     * @param data packet data received
     * @param charCode uuid of source characteristic
     */
    private void onDataReceived(ICBleProtocolPacketData data, String charCode) {
        /* check packet validity */
        if (data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            Logger.error(LogTag.tag(), "packet data error");
        } else if (data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // Each decoded item is dispatched on package_type. A missing key makes the int
            // comparisons throw NullPointerException on unboxing.
            List<Map<String, Object>> means = this.m_protocol.decodeData(data.data, 0);

            for (Map<String, Object> item : means) {
                Integer integer = (Integer) item.get("package_type");
                Logger.info(LogTag.tag(), "decode data:%s", ByteUtils.toLogString(means));
                if (integer == 0xA0) { // real-time data
                    int modeValue = (Integer) item.get("mode");
                    int param = (Integer) item.get("param");
                    int countTime = (Integer) item.get("count_time");
                    int count = (Integer) item.get("count");
                    Integer battery = (Integer) item.get("battery");
                    int batteryValue = battery;
                    int deviceType = (Integer) item.get("type");
                    int maxSkipValue;
                    if (item.containsKey("maxSkipCount")) {
                        maxSkipValue = (Integer) item.get("maxSkipCount");
                    } else {
                        maxSkipValue = 0;
                    }

                    // m_sentDevInfo is never reset in this class, so maxSkipCount is uploaded with
                    // the device info only for the first real-time packet this object sees.
                    if (!this.m_sentDevInfo) {
                        this.m_sentDevInfo = true;

                        /* fall back to 9999 when the device reports 0 */
                        final int maxSkipCount = maxSkipValue == 0 ? 9999 : maxSkipValue;
                        this.m_deviceInfo.maxSkipCount = maxSkipCount;
                        this.onUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, this.m_deviceInfo.clone());
                    }

                    int realTime1 = 0;
                    // Only a type 1 device reports realTime. It then drives actualTime and the
                    // calorie estimate; otherwise count_time does.
                    if (deviceType == 1) {
                        realTime1 = (Integer) item.get("realTime");
                    }

                    // In tmts mode the stored time is cleared here as well, so a later finished
                    // record is not taken for a repeat of the previous one.
                    if (this.m_countTime > 0) {
                        if (this.m_tmtsCompat) {
                            this.m_countTime = 0;
                        }
                    }

                    // m_battery starts at -1, so the first reported level is always uploaded.
                    // After that only changes are uploaded, as a map tagged type 4.
                    if (this.m_battery != batteryValue) {
                        this.m_battery = batteryValue;
                        HashMap<String, Object> battData = new HashMap<>();
                        battData.put("battery", battery);
                        battData.put("type", 4);
                        this.onUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, battData);
                    }

                    if (this.m_currentSkip == null) {
                        this.m_currentSkip = new SkipRecord();
                        // skipCount -1 never equals a reported count, so the first sample of a new
                        // record always passes the repeat check.
                        this.m_currentSkip.skipCount = -1;
                    }


                    // Mode values other than 0 to 3 keep the Freedom default.
                    ICConstant$ICSkipMode skipMode = ICConstant$ICSkipMode.ICSkipModeFreedom;
                    switch (modeValue) {
                        // A mode of 0 returns from onDataReceived itself. Any later items decoded
                        // from the same packet are dropped, and the empty-decode check at the end
                        // is skipped too.
                        case 0x00: return;
                        case 0x01 : {
                            skipMode = ICConstant$ICSkipMode.ICSkipModeFreedom;
                            break;
                        }
                        case 0x02: skipMode = ICConstant$ICSkipMode.ICSkipModeTiming; break;
                        case 0x03: skipMode = ICConstant$ICSkipMode.ICSkipModeCount; break;
                    }
                    // Samples with the same count, elapsed time and mode are not uploaded again.
                    // startTime plays no part in the check.
                    if (this.m_currentSkip.skipCount == count && this.m_currentSkip.elapsedTime == countTime && skipMode == this.m_currentSkip.mode) {
                        return;
                    }
                    this.m_currentSkip.mode = skipMode;
                    // startTime is the phone clock at the latest changed sample, not at the start
                    // of the session.
                    this.m_currentSkip.startTime = (int)(System.currentTimeMillis() / 1000L);
                    this.m_currentSkip.elapsedTime = countTime;
                    this.m_currentSkip.actualTime = (deviceType != 1 ? countTime : realTime1);
                    this.m_currentSkip.skipCount = count;
                    this.m_currentSkip.setting = param;
                    long elapsed = (deviceType == 1 ? realTime1 : countTime);
                    double cal = this.computeCalories(elapsed, this.AppContext.AppSettings.weight);

                    // A calorie value decoded from the packet replaces the local estimate and must
                    // be a Double.
                    if (item.containsKey("calorie")) {
                        cal = (Double)item.get("calorie");
                    }
                    this.m_currentSkip.calories = cal;
                    this.m_currentSkip.caloriesPerHour = this.computeCaloriesPerHr(elapsed, cal);
                    this.m_currentSkip.finished = false;

                    this.onUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.m_currentSkip.clone());
                }
                else if (integer == 0xa1 || integer == 0xa4) {
                    int modeValue = (Integer) item.get("mode");
                    int setting = (Integer) item.get("setting");
                    int jumptime = (Integer) item.get("jumptime");
                    int count_time = (Integer) item.get("time");
                    int count = (Integer) item.get("jump");
                    int avgFreq = (Integer) item.get("avg");
                    int fastestFreq = (Integer) item.get("fast");
                    int freqsCount = (Integer) item.get("freqsCount");
                    int jumpsMax = (Integer) item.get("mostJump");
                    List durArray = (List) item.get("durations");

                    int realTime1 = 0;
                    if (integer == 0xa4)
                    {
                        realTime1 = (Integer) item.get("realTime");
                    }

                    // In tmts mode m_countTime is cleared first, so the repeat check below can
                    // only match a record whose time is 0. m_histTime does the filtering instead.
                    if (this.m_countTime > 0) {
                        if (this.m_tmtsCompat) {
                            this.m_countTime = 0;
                        }
                    }

                    // A finished record is dropped when its time equals the last one seen and the
                    // last jump time was above 2. Records with a jump time of 2 or less are never
                    // treated as repeats.
                    if (this.m_countTime == count_time && this.m_jumpTime > 2) {
                        return;
                    }

                    if (this.m_currentSkip == null) {
                        this.m_currentSkip = new SkipRecord();
                    }

                    this.m_currentSkip.startTime = count_time;
                    this.m_currentSkip.finished = true;

                    this.m_countTime = count_time;
                    this.m_jumpTime = jumptime;
                    this.m_currentSkip.freqCount = freqsCount;
                    this.m_currentSkip.mostJump = jumpsMax;

                    // A mode outside 1 to 3 leaves the mode the record already had.
                    switch (modeValue) {
                        case 1: this.m_currentSkip.mode = ICConstant$ICSkipMode.ICSkipModeFreedom; break;
                        case 2: this.m_currentSkip.mode = ICConstant$ICSkipMode.ICSkipModeTiming; break;
                        case 3: this.m_currentSkip.mode = ICConstant$ICSkipMode.ICSkipModeCount; break;
                    }

                    ArrayList freqArray = new ArrayList();
                    // durations is a flat list of pairs, read as duration then count, so [5, 30,
                    // 3, 20] becomes two entries. A list of odd length makes get(k + 1) throw
                    // IndexOutOfBoundsException.
                    for (int k = 0; k < durArray.size(); k += 2) {
                        SkipFreqEntry sfe = new SkipFreqEntry();
                        sfe.duration = (Integer)durArray.get(k + 0);
                        sfe.count = (Integer)durArray.get(k + 1);
                        freqArray.add(sfe);
                    }
                    this.m_currentSkip.freqs = freqArray;
                    this.m_currentSkip.avgFreq = avgFreq;
                    this.m_currentSkip.fastestFreq = fastestFreq;
                    this.m_currentSkip.elapsedTime = jumptime;
                    this.m_currentSkip.actualTime = (integer == 0xa4 ? realTime1 : jumptime);
                    this.m_currentSkip.skipCount = count;
                    this.m_currentSkip.setting = setting;

                    long elapsed = (integer == 0xa4 ? realTime1 : jumptime);
                    double cal = this.computeCalories(elapsed, this.AppContext.AppSettings.weight);

                    if (item.containsKey("calorie")) {
                        cal = (Double)item.get("calorie");
                    }

                    this.m_currentSkip.calories = cal;
                    this.m_currentSkip.caloriesPerHour = this.computeCaloriesPerHr(elapsed, cal);

                    if (this.m_tmtsCompat) {
                        // In tmts mode a record is uploaded only when its time differs from the
                        // previous one and is not below 978279517. m_histTime is updated even when
                        // the record is filtered, so an identical time that follows is ignored
                        // either way.
                        if (this.m_histTime != count_time) {
                            if (count_time < 978279517) {
                                Logger.info(LogTag.TAG, "filter");
                            } else {
                                this.onUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.m_currentSkip.clone());
                            }
                            this.m_histTime = count_time;
                        }
                    } else {
                        this.onUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.m_currentSkip.clone());
                    }

                    // Clearing the record makes the next real-time packet start a fresh SkipRecord
                    // with skipCount -1.
                    this.m_currentSkip = null;

                    // The received package type is sent back as the command value, with type 0.
                    this.sendCommand(integer);
                }
                else if (integer == 0xa5 || integer == 0xa3) { //历史数据
                    int modeValue = (Integer) item.get("mode");
                    int setting = (Integer) item.get("setting");
                    int jumptime = (Integer) item.get("jumptime");
                    int count_time = (Integer) item.get("time");
                    int count = (Integer) item.get("jump");
                    int avgFreq = (Integer) item.get("avg");
                    int fastestFreq = (Integer) item.get("fast");
                    int freqsCount = (Integer) item.get("freqsCount");
                    int jumpsMax = (Integer) item.get("mostJump");
                    List durArray = (List) item.get("durations");

                    int realTime1 = integer == 0xa5 ? ((Integer) item.get("realTime")).intValue() : 0;

                    if (this.m_countTime > 0) {
                        if (this.m_tmtsCompat) {
                            this.m_countTime = 0;
                        }
                    }

                    if (this.m_countTime == count_time && this.m_jumpTime > 2) {
                        return;
                    }

                    // History records get their own SkipRecord and leave m_currentSkip untouched,
                    // so a live record in progress is kept.
                    SkipRecord skipRec = new SkipRecord();
                    skipRec.startTime = count_time;
                    skipRec.finished = true;

                    this.m_countTime = count_time;
                    this.m_jumpTime = jumptime;
                    switch (modeValue) {
                        case 1: skipRec.mode = ICConstant$ICSkipMode.ICSkipModeFreedom; break;
                        case 2: skipRec.mode = ICConstant$ICSkipMode.ICSkipModeTiming; break;
                        case 3: skipRec.mode = ICConstant$ICSkipMode.ICSkipModeCount; break;
                    }

                    ArrayList freqArray = new ArrayList();
                    // Same pairing as for finished records: even indexes are durations and odd
                    // indexes are counts.
                    for (int k = 0; k < durArray.size(); k += 2) {
                        SkipFreqEntry sfe = new SkipFreqEntry();
                        sfe.duration = (Integer)durArray.get(k + 0);
                        sfe.count = (Integer)durArray.get(k + 1);
                        freqArray.add(sfe);
                    }

                    skipRec.freqCount = freqsCount;
                    skipRec.mostJump = jumpsMax;
                     
                    skipRec.freqs = freqArray;
                    skipRec.avgFreq = avgFreq;
                    skipRec.fastestFreq = fastestFreq;
                    skipRec.elapsedTime = jumptime;
                    skipRec.actualTime = (integer != 0xa5 ? jumptime : realTime1);
                    skipRec.skipCount = count;
                    skipRec.setting = setting;

                    long elapsed = (integer == 0xa5 ? realTime1 : jumptime);
                    double cal = this.computeCalories(elapsed, this.AppContext.AppSettings.weight);

                    if (item.containsKey("calorie")) {
                        cal = (Double)item.get("calorie");
                    }

                    skipRec.calories = cal;
                    skipRec.caloriesPerHour = this.computeCaloriesPerHr(elapsed, cal);

                    if (this.m_tmtsCompat) {
                        // Same tmts filter as for finished records, but the record is uploaded as
                        // history data.
                        if (this.m_histTime != count_time) {
                            if (count_time < 978279517) {
                                Logger.info(LogTag.TAG, "filter");
                            } else {
                                this.onUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, skipRec.clone());
                            }
                            this.m_histTime = count_time;
                        }
                    } else {
                        this.onUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, skipRec.clone());
                    }

                    this.sendCommand(integer);
                }
                else if (integer == 0xb0) {
                    int modeValue = (Integer) item.get("mode");
                    int param = (Integer) item.get("param");
                    int countTime = (Integer) item.get("count_time");
                    int count = (Integer) item.get("count");
                    Integer battery = (Integer) item.get("battery");
                    int batteryValue = battery;
                    int deviceType = (Integer) item.get("type");
                    int realTime1 = (Integer) item.get("realTime");

                    if (this.m_battery != batteryValue) {
                        this.m_battery = batteryValue;
                        HashMap<String, Object> battData = new HashMap<>();
                        battData.put("battery", battery);
                        battData.put("type", 4);
                        this.onUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, battData);
                    }

                    // A finished record left by 0xB1 is discarded so that live data starts a new
                    // one.
                    if (this.m_currentSkip != null && this.m_currentSkip.finished == true) {
                        this.m_currentSkip = null;
                    }

                    if (this.m_currentSkip == null) {
                        this.m_currentSkip = new SkipRecord();
                        this.m_currentSkip.skipCount = -1;
                    }

                    ICConstant$ICSkipMode skipMode = ICConstant$ICSkipMode.ICSkipModeFreedom;
                    switch (modeValue) {
                        // Mode 0 ends processing of the whole packet, as for 0xA0.
                        case 0: return;
                        case 1: skipMode = ICConstant$ICSkipMode.ICSkipModeFreedom; break;
                        case 2: skipMode = ICConstant$ICSkipMode.ICSkipModeTiming; break;
                        case 3: skipMode = ICConstant$ICSkipMode.ICSkipModeCount; break;
                    }

                    if (this.m_currentSkip.skipCount == count && this.m_currentSkip.elapsedTime == countTime && skipMode == this.m_currentSkip.mode) {
                        return;
                    }

                    this.m_currentSkip.mode = skipMode;
                    this.m_currentSkip.startTime = (int)(System.currentTimeMillis() / 1000L);
                    this.m_currentSkip.elapsedTime = countTime;
                    this.m_currentSkip.actualTime = realTime1;
                    this.m_currentSkip.skipCount = count;
                    this.m_currentSkip.setting = param;
                    // 0xB0 always carries realTime, and its calories are always estimated locally.
                    long elapsed = realTime1;
                    this.m_currentSkip.calories = this.computeCalories(elapsed, this.AppContext.AppSettings.weight);
                    this.m_currentSkip.caloriesPerHour = this.computeCaloriesPerHr(elapsed, this.m_currentSkip.calories);
                    this.m_currentSkip.finished = false;

                    this.onUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.m_currentSkip.clone());
                }
                else if (integer == 0xb1) {
                    int modeValue = (Integer) item.get("mode");
                    int setting = (Integer) item.get("setting");
                    int jumptime = (Integer) item.get("jumptime");
                    long now = ByteUtils.currentSeconds();
                    int count = (Integer) item.get("jump");
                    int avgFreq = (Integer) item.get("avg");
                    int fastestFreq = (Integer) item.get("fast");
                    new ArrayList<>();
                    int realTime1 = (Integer) item.get("realTime");

                    ICConstant$ICSkipMode skipMode = ICConstant$ICSkipMode.ICSkipModeFreedom;
                    switch (modeValue) {
                        // Mode 0 ends processing of the whole packet before anything is stored.
                        case 0: return;
                        case 1: skipMode = ICConstant$ICSkipMode.ICSkipModeFreedom; break;
                        case 2: skipMode = ICConstant$ICSkipMode.ICSkipModeTiming; break;
                        case 3: skipMode = ICConstant$ICSkipMode.ICSkipModeCount; break;
                    }

                    // Only a finished record with identical count, time and mode is filtered.
                    // Otherwise a new finished record replaces m_currentSkip.
                    if (this.m_currentSkip != null && this.m_currentSkip.skipCount == count && this.m_currentSkip.elapsedTime == jumptime && skipMode == this.m_currentSkip.mode && this.m_currentSkip.finished) {
                        Logger.info(LogTag.TAG, "filter");
                        return;
                    }

                    SkipRecord skipRec = new SkipRecord();
                    this.m_currentSkip = skipRec;

                    // The start is back-dated from the phone clock, e.g. now 1000000 and jumptime
                    // 60 give 999940. No command is sent back for 0xB1.
                    skipRec.startTime = (int) now - jumptime;
                    skipRec.freqCount = 0;
                    skipRec.mostJump = 0;
                    skipRec.mode = skipMode;

                    ArrayList freqArray = new ArrayList();

                    this.m_currentSkip.finished = true;
                    this.m_currentSkip.freqs = freqArray;
                    this.m_currentSkip.avgFreq = avgFreq;
                    this.m_currentSkip.fastestFreq = fastestFreq;
                    this.m_currentSkip.elapsedTime = jumptime;
                    this.m_currentSkip.actualTime = realTime1;
                    this.m_currentSkip.skipCount = count;
                    this.m_currentSkip.setting = setting;

                    long elapsed = realTime1;
                    this.m_currentSkip.calories = this.computeCalories(elapsed, this.AppContext.AppSettings.weight);
                    this.m_currentSkip.caloriesPerHour = this.computeCaloriesPerHr(elapsed, this.m_currentSkip.calories);

                    this.onUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.m_currentSkip.clone());
                }
                else if (integer == 0xa2) {
                    Integer battery = (Integer) item.get("battery");
                    int batteryValue = battery;
                    if (this.m_battery != batteryValue) {
                        this.m_battery = batteryValue;
                        HashMap<String, Object> battData = new HashMap<>();
                        battData.put("battery", battery);
                        battData.put("type", 4);
                        this.onUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, battData);
                    }
                }
            }
            // Logged only when the packet decoded to no items at all.
            if (means.size() == 0) {
                Logger.error(LogTag.tag(), "decode failed:%s", ByteUtils.toHex(data.data));
            }
        }
        else if (data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {

        }
        else if (data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            Logger.error(LogTag.tag(), "verify data error");
        }
    }

    @Override
    public void onBroadcastReceived(DeviceDataModel deviceData) {
        byte[] rawData = deviceData.rawData;

        if (rawData != null) {
            // Raw advertisement bytes go into the same protocol buffer as connected data.
            ICBleProtocolPacketData packetData = this.m_protocol.addData(rawData);
            this.onDataReceived(packetData, "BROAD");
        }
    }

    @Override
    public void onSettingPublish(final Integer settingId, ICSettingPublishEvent.ICSettingPublishCode code, final Object setting) {
        // Until notifications are ready, every setting fails, whatever its code.
        if (!this.m_deviceReady) {
            this.settingCallback(settingId, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }

        // User info is stored before the broadcast check, so it is updated even when the call then
        // reports not supported.
        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
            this.AppContext.userInfoFlag = 1;
            this.AppContext.AppSettings = ((UserInfo)setting).clone();
        }

        if (this.AppContext.DeviceInfo.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.AppContext.settingCallback(settingId, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
        else {
            if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
                Map settingData = (Map)setting;

                int type = (int)settingData.get("type");
                if (type == 0) {
                    ICConstant$ICSkipMode mode = (ICConstant$ICSkipMode)settingData.get("mode");
                    int param = (int)settingData.get("setting");
                    // Mode ordinals are sent one-based, so ordinal 0 becomes protocol mode 1.
                    this.sendSkipMode(mode.ordinal() + 1, param);
                }
                else {
                    SkipExt ext = (SkipExt)settingData.get("ext");
                    // An extended request without ext fails without writing anything.
                    if (ext == null) {
                        this.settingCallback(settingId, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                        return;
                    }
                    this.sendSkipMode(ext.mode.ordinal() + 1, ext.setting);
                }
                // Success is reported once the packets are written, not after any reply from the
                // device.
                this.settingCallback(settingId, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                return;
            }

            if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipLightSetting) {
                HashMap settingData = (HashMap)setting;
                this.sendLightColors((List)settingData.get("colors"), ((ICConstant$ICSkipLightMode)settingData.get("mode")).ordinal());
                this.settingCallback(settingId, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                return;
            }

            if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
                this.sendSkipStop();
                this.settingCallback(settingId, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                return;
            }

            if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipSoundSetting) {
                // Sound settings only go to devices with featureVersion 2. Others fall through to
                // not supported.
                if (this.DeviceInfo.featureVersion == 2) {
                    SoundSettings soundSettings = (SoundSettings) setting;
                    this.sendSoundSettings(soundSettings);

                    this.settingCallback(settingId, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                    return;
                }
            }

            this.AppContext.settingCallback(settingId, ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    @Override
    public void onNotificationReady(String serviceUuid, SimpleRecord characteristic, Exception error) {
        super.onNotificationReady(serviceUuid, characteristic, error);
        if (error != null) {
            this.disconnect();
        }
        else {
            // Only the first successful notification setup sends the initial skip mode and reports
            // Connected; later ones return here.
            if (this.m_deviceReady) {
                return;
            }

            /* Set skip mode starts */
            this.sendSkipMode(0, 0);

            this.m_deviceReady = true;

            this.onUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            this.onUpload(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, this.m_deviceInfo.clone());
        }
    }

    @Override
    public void onUserInfoChanged(UserInfo oldInfo, UserInfo newInfo) {
        // Resends the profile so the device gets the new height, age, weight and sex.
        this.sendSkipMode(0, 0);
    }

    @Override
    public void onValueRead(byte[] data, String serviceUuid, SimpleRecord characteristic, Exception error) {
        if (serviceUuid.equalsIgnoreCase("0000180a-0000-1000-8000-00805f9b34fb")) {
            if (characteristic.label.equalsIgnoreCase("00002a23-0000-1000-8000-00805f9b34fb")) {
                this.m_deviceInfo.systemId = this.DeviceInfo.macAddress;
            }
            else if (characteristic.label.equalsIgnoreCase("00002a24-0000-1000-8000-00805f9b34fb")) {
                this.m_deviceInfo.model = ByteUtils.toText(data);
            }
            else if (characteristic.label.equalsIgnoreCase("00002a26-0000-1000-8000-00805f9b34fb")) {
                this.m_deviceInfo.firmwareVersion = ByteUtils.toText(data);
            }
            else if (characteristic.label.equalsIgnoreCase("00002a28-0000-1000-8000-00805f9b34fb")) {
                this.m_deviceInfo.softwareVersion = ByteUtils.toText(data);
            }
            else if (characteristic.label.equalsIgnoreCase("00002a27-0000-1000-8000-00805f9b34fb")) {
                this.m_deviceInfo.hardwareVersion = ByteUtils.toText(data);
            }
            else if (characteristic.label.equalsIgnoreCase("00002a29-0000-1000-8000-00805f9b34fb")) {
                this.m_deviceInfo.manufacturerName = ByteUtils.toText(data);
            }
            // The index is advanced after each request, so it equals the list size once the last
            // value has arrived. The FFB0 service is discovered then.
            if (this.m_attrIndex == this.m_attrArr.size()) {
                this.discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
            }
            else {
                this.readCharacteristic("0000180a-0000-1000-8000-00805f9b34fb", (String)this.m_attrArr.get(this.m_attrIndex));
                this.m_attrIndex++;
            }
        }
        else if (serviceUuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            // Data read from the FFB0 service is appended to the protocol buffer and decoded once
            // a packet is complete.
            ICBleProtocolPacketData packetData = this.m_protocol.addData(data);
            this.onDataReceived(packetData, characteristic.label);
        }


    }
}
