/*
 * Drives a body fat scale over Bluetooth LE, either by scanning its broadcasts or by connecting
 * and talking to service 0000FFB0. Raw bytes from notifications or reads go into the shared
 * protocol object, which reassembles packets; each complete packet is decoded into maps that
 * handlePacket dispatches by package type. Weight packets fill pendingRecord and start a 5 s timer
 * that posts a stable result unless a body-composition or balance packet finalizes it first. The
 * fields measuring, resultSent, pendingRecord, stableRecord and weightRecord carry the state of
 * one weighing across packets, and reset or a new zero-state packet clears them. Unit and time
 * commands are encoded by the same protocol object and written to characteristic 0000FFB1.
 */
package app.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.BaseDevice;
import ble.DeviceDataModel;
import ble.SimpleRecord;
import app.model.BodyData;
import app.model.ExtraData;
import app.model.WeightRecord;
import app.user.UserInfo;
import app.util.BodyCalculator;
import app.util.ByteUtils;
import app.util.CountdownTimer;
import app.util.Logger;

/**
 * Body fat scale using the new scale protocol on service 0000FFB0.
 */
public class ScaleDevice2 extends BaseDevice {

    /**
     * Packet reassembler and codec; reset replaces it, so any partly received packet is dropped at
     * that point.
     */
    public ICBleProtocol protocol;
    /**
     * Set only once onServiceReady has enabled notifications and sent unit and time;
     * onSettingResult rejects settings while it is false.
     */
    public boolean connected;
    /**
     * Record being built for the current weighing; weight, temperature and adc packets write into
     * it until a final result is posted and it is set back to null.
     */
    public WeightRecord pendingRecord;
    /**
     * Points to the same object as pendingRecord when a nonzero-state weight is taken, so it keeps
     * the stable weight after pendingRecord is cleared; balance packets compute their deltas
     * against it.
     */
    public WeightRecord stableRecord;
    /**
     * Balance record that is filled only while non-null; it is created whenever a stable or final
     * result goes out and cleared on a new zero-state packet or after a complete balance packet.
     */
    public BodyData weightRecord;
    /**
     * Holds the value read from the temperature packet (type 169) and is copied into each stable
     * record's temperature.
     */
    public double lastWeight;
    /**
     * Pending 5 s countdown from scheduleStableResult; null when no countdown runs.
     */
    public CountdownTimer timeoutTimer;
    /**
     * True once a stable or final result has been posted for this weighing; it blocks the timer,
     * sendStableNow and later temperature packets from posting again.
     */
    public boolean resultSent;
    /**
     * Cleared by reset; not otherwise read or written here.
     */
    public boolean initialized;
    /**
     * True between the first nonzero-state weight packet and the next zero-state packet or
     * disconnect; while true, repeated weight packets only restart the timer.
     */
    public boolean measuring;
    /**
     * Taken from the supportPh flag of the first nonzero-state weight packet.
     */
    public boolean isSupportPH;


    /**
     * Clears all session flags and builds a fresh protocol object, then starts either a scan or a
     * connection depending on the device's communication type.
     */
    @Override
    public void reset() {
        connected = false;

        initialized = false;
        measuring = false;
        resultSent = false;

        lastWeight = 0;
        isSupportPH = false;

        // A new protocol object is needed per session because addData keeps partial bytes between
        // calls.
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleNew);
        // Broadcast devices never connect, so the connected event is posted right away and data
        // arrives through scanning instead of onServiceReady.
        if (AppContext.deviceInfo.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            startScan();
        } else {
            connect();
        }
    }

    /**
     * Broadcast mode has no connection to close, so it stops scanning and cleans up itself and
     * returns without calling the base stop.
     */
    @Override
    public void stop() {
        if (deviceInfo.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            stopped = true;
            stopScan();
            cleanup();
            return;
        }
        super.stop();
    }

    /**
     * Any adapter state change tears down local state through cleanup, whatever the new state is.
     */
    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        cleanup();
    }

    /**
     * On a connect, service discovery starts; any other state cancels the pending stable-result
     * timer so it cannot post after the link is gone, then ends the measurement and reports the
     * disconnect.
     */
    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState state, Exception error) {
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }

            measuring = false;
            cleanup();
            postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    /**
     * Only service 0000FFB0 is handled; other services are ignored. Notifications are enabled on
     * 0000FFB2 before the unit and time commands are written to 0000FFB1.
     */
    @Override
    public void onServiceReady(String uuid, List services, Exception error) {
        if (uuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");

            // Blocks the callback thread for 100 ms between enabling notifications and the first
            // writes; an interrupt is only printed and the setup carries on.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            sendWeightUnit(userInfo.unit);
            sendTime();

            // connected is set after the writes are queued, so setting requests arriving before
            // this point are answered as failed.
            connected = true;

            postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    /**
     * When service discovery fails, it falls back to discovering characteristics of 0000FFB0
     * directly.
     */
    @Override
    public void onServiceFailed(List services, Exception error) {
        discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
    }

    /**
     * Each notification's bytes are appended to the protocol buffer; addData reports an imperfect
     * status until a whole packet has arrived, and handlePacket ignores those.
     */
    @Override
    public void onNotifyData(DeviceDataModel device_data) {
        byte[] b = device_data.rawData;
        if (b != null) {
            ICBleProtocolPacketData pkg = protocol.addData(b);
            handlePacket(pkg, "A");
        }
    }

    /**
     * Only the scale-unit setting is supported: it updates the app setting, writes the unit to the
     * scale and answers success; every other code is answered as not supported, and all requests
     * fail while not connected.
     */
    @Override
    public void onSettingResult(Integer settingId, ICSettingPublishEvent.ICSettingPublishCode code, Object data) {
        if (!connected) {
            AppContext.notifySettingResult(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }

        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            ICConstant.ICWeightUnit unit = (ICConstant.ICWeightUnit) data;
            AppContext.appSettings.unit = unit;
            sendWeightUnit(unit);

            AppContext.notifySettingResult(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else {
            AppContext.notifySettingResult(settingId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    /**
     * After the base class handles the change, the unit is rewritten to the scale only when it
     * actually differs, so other user changes send nothing.
     */
    @Override
    public void onStateChanged(UserInfo oldSettings, UserInfo newSettings) {
        super.onStateChanged(oldSettings, newSettings);

        if (oldSettings.unit != newSettings.unit) {
            sendWeightUnit(newSettings.unit);
        }
    }

    /**
     * Reads on 0000FFB0 go through the same reassembly and dispatch as notifications, with the
     * record's label passed as the tag.
     */
    @Override
    public void onDataRead(byte[] data, String service_uuid, SimpleRecord record, Exception error) {
        if (service_uuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            ICBleProtocolPacketData pkg = protocol.addData(data);
            handlePacket(pkg, record.label);
        }
    }

    // 控制下位机
    private void sendWeightUnit(ICConstant.ICWeightUnit unit) {
        Logger.debug(LogTag.tag(), "update weight unit:%s", unit);
        // Encodes a type 4 command with the unit value; encodeData returns a list of frames, and
        // each is written with response in list order.
        HashMap<String, Object> map = new HashMap<>();
        map.put("unit", unit.getValue());
        map.put("device_type", 32);

        Integer type = 4;
        List<byte[]> data_array = protocol.encodeData(map, type);
        for (byte[] data : data_array) {
            writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    /**
     * Encodes a type 6 command carrying the current Unix time in whole seconds cast to int; only
     * the first encoded frame is written.
     */
    public void sendTime() {
        Logger.debug(LogTag.tag(), "update time");
        HashMap<String, Object> map = new HashMap<>();
        map.put("time", (int) (System.currentTimeMillis() / 1000));
        map.put("device_type", 32);

        Integer type = 6;
        List<byte[]> cmds = protocol.encodeData(map, type);
        writeData(cmds.get(0), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
    }

    // 数据解析
    private void handlePacket(ICBleProtocolPacketData pkg_data, String tag) {
        // Only perfect packets are decoded: error and checksum failures are logged and dropped,
        // imperfect ones wait silently for more bytes, and any other status is ignored.
        if (pkg_data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            Logger.error(LogTag.tag(), "packet data error");
            return;
        } else if (pkg_data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
            // data imperfect
            return;
        } else if (pkg_data.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            Logger.error(LogTag.tag(), "verify data error");
            return;
        } else if (pkg_data.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            return;
        }

        // One packet can decode to several maps; each is handled in order, and a return inside any
        // branch skips the maps after it.
        List<Map<String, Object>> protocol_datas = protocol.decodeData(pkg_data.data, 0);
        for (Map<String, Object> data : protocol_datas) {
            Integer type = (Integer) data.get("package_type");
            Logger.debug(LogTag.tag(), "decode data:%s", ByteUtils.format(protocol_datas));
            // Weight packets (165 or 173). A state of 0 and a nonzero state are handled
            // separately, and all fields are read before the branch, so a missing key fails with
            // an exception on the cast.
            if (type == 165 || type == 173) {
                int state_change = (int) data.get("state");
                int electrode = (int) data.get("dianji");
                int support_zx = (int) data.get("supportZx");
                int support_ph = (int) data.get("supportPh");
                int support_hr = (int) data.get("supportHr");
                int unit = (int) data.get("unit");
                int precision_lb = (int) data.get("precision_lb");
                int precision_kg = (int) data.get("precision_kg");
                double weight_st_lb = (double) data.get("weight_st_lb");
                int weight_st = (int) data.get("weight_st");
                double weight_lb = (double) data.get("weight_lb");
                int weight_g = (int) data.get("weight_g");
                double weight_kg = (double) data.get("weight_kg");
                int kg_scale_division = (int) data.get("kg_scale_division");
                int lb_scale_division = (int) data.get("lb_scale_division");
                int has_temperature = (int) data.get("has_temperature");
                // State 0: if a measurement was running, its pending record is posted once as
                // stable (unless a result already went out) and dropped; then all session flags
                // reset and a new pending record is started for this packet.
                if (state_change == 0) {
                    if (measuring) {
                        cancelTimer();
                        if (pendingRecord != null) {
                            if (!resultSent) {
                                pendingRecord.stable = true;
                                postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, pendingRecord.clone());
                            }
                            pendingRecord = null;
                        }
                    }
                    resultSent = false;

                    measuring = false;
                    weightRecord = null;
                    stableRecord = null;
                    if (pendingRecord == null) {
                        pendingRecord = new WeightRecord();
                        pendingRecord.bfaType = this.userInfo.bfaType;
                    }

                    // When the unit reported by the scale differs from the app setting, the
                    // setting follows the scale and a map with the unit and type 1 is posted so
                    // listeners can update.
                    if (ICConstant.ICWeightUnit.valueOf(unit) != AppContext.appSettings.unit) {
                        AppContext.appSettings.unit = ICConstant.ICWeightUnit.valueOf(unit);
                        HashMap<String, Object> extras = new HashMap<>();
                        extras.put("unit", unit);
                        extras.put("type", 1);
                        postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, extras);
                    }
                    // A change above 0.0001 kg counts as new weight; a fresh record starts at
                    // weight 0, so any nonzero reading counts, while repeating an unchanged weight
                    // posts nothing.
                    boolean weightUpdated = Math.abs(weight_kg - pendingRecord.weightKg) > (float) 0.0001;

                    pendingRecord.hasHeartRate = (support_hr == 1);
                    if (weightUpdated) {
                        pendingRecord.kgScaleDivision = kg_scale_division;
                        pendingRecord.lbScaleDivision = lb_scale_division;
                        // A dianji flag of 1 maps to 8 electrodes and any other value to 4.
                        pendingRecord.electrodeCount = (electrode == 1 ? 8 : 4);
                        pendingRecord.precisionKg = precision_kg;
                        pendingRecord.precisionLb = precision_lb;
                        pendingRecord.precisionLbUsed = precision_lb;
                        pendingRecord.grams = weight_g;
                        pendingRecord.weightKg = weight_kg;
                        pendingRecord.weightLb = weight_lb;
                        pendingRecord.stones = weight_st;
                        pendingRecord.stonePounds = weight_st_lb;
                        pendingRecord.timestamp = System.currentTimeMillis() / 1000;
                        pendingRecord.stable = false;
                        postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, pendingRecord.clone());
                    }

                } else {
                    // Same unit sync as in the zero-state branch.
                    if (ICConstant.ICWeightUnit.valueOf(unit) != AppContext.appSettings.unit) {
                        AppContext.appSettings.unit = ICConstant.ICWeightUnit.valueOf(unit);
                        HashMap<String, Object> extras = new HashMap<>();
                        extras.put("unit", unit);
                        extras.put("type", 1);
                        postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, extras);
                    }
                    // While measuring, each further nonzero-state packet only restarts the 5 s
                    // countdown, so the stable result is posted 5 s after the last such packet.
                    if (measuring) {
                        scheduleStableResult();
                        return;
                    }
                    if (pendingRecord == null) {
                        pendingRecord = new WeightRecord();
                        pendingRecord.bfaType = this.userInfo.bfaType;
                    }

                    // measuring is false at this point, so weightUpdated starts true and the first
                    // nonzero-state packet always fills the record, posts it and starts the timer.
                    boolean weightUpdated = !measuring;
                    if (!measuring) {
                        measuring = true;
                    }
                    if (Math.abs(weight_kg - pendingRecord.weightKg) > (float) 0.0001) {
                        weightUpdated = true;
                    }
                    pendingRecord.hasHeartRate = (support_hr == 1);
                    isSupportPH = (support_ph == 1);
                    if (weightUpdated) {
                        pendingRecord.kgScaleDivision = kg_scale_division;
                        pendingRecord.lbScaleDivision = lb_scale_division;
                        pendingRecord.electrodeCount = (electrode == 1 ? 8 : 4);
                        pendingRecord.precisionKg = precision_kg;
                        pendingRecord.precisionLb = precision_lb;
                        pendingRecord.precisionLbUsed = precision_lb;
                        pendingRecord.grams = weight_g;
                        pendingRecord.weightKg = weight_kg;
                        pendingRecord.weightLb = weight_lb;
                        pendingRecord.stones = weight_st;
                        pendingRecord.stonePounds = weight_st_lb;
                        // stableRecord shares the pendingRecord object, not a copy, so it keeps
                        // these weights after sendStableNow or a final packet sets pendingRecord
                        // to null.
                        stableRecord = pendingRecord;
                        postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, pendingRecord.clone());
                        scheduleStableResult();
                    }
                }
            } else if (type == 160 || type == 192) {
                double weight = (double) data.get("weight_kg_l");
                double weight_lb_l = (double) data.get("weight_lb_l");
                int weight_st_l = (int) data.get("weight_st_l");
                double weight_st_lb_l = (double) data.get("weight_st_lb_l");

                // l_r_balance_data
                double weight_kg_r = (double) data.get("weight_kg_r");
                double weight_lb_r = (double) data.get("weight_lb_r");
                int weight_st_r = (int) data.get("weight_st_r");
                double weight_st_lb_r = (double) data.get("weight_st_lb_r");
                int precision = (int) data.get("precision");
                double percent_l = (double) data.get("weight_percent_l");
                double percent_r = (double) data.get("weight_percent_r");
                int gram_l = (int) data.get("weight_g_l");
                int gram_r = (int) data.get("weight_g_r");
                int kg_scale_division = (int) data.get("kg_scale_division");
                int lb_scale_division = (int) data.get("lb_scale_division");

                // The first balance packet during a measurement posts the stable weight right away
                // instead of waiting for the timer, which also creates weightRecord.
                if (stableRecord != null && !resultSent && measuring) {
                    sendStableNow();
                }
                // Balance data is recorded only once a stable result has created weightRecord and
                // a stable weight exists to compare against.
                if (weightRecord != null) {
                    if (stableRecord != null) {
                        // A left weight within 0.001 kg of the last one posted is dropped as a
                        // repeat; the first packet compares against the new record's weight.
                        if (Math.abs(weight - weightRecord.weightKg) < 0.001) {
                            return;
                        }
                        WeightRecord finalRecord = stableRecord;
                        // Delta is stable weight minus left weight; for example a stable 70.0 kg
                        // and a left reading of 34.5 kg give a deltaKg of 35.5.
                        double weightDelta = finalRecord.weightKg - weight;
                        weightRecord.gramsLeft = gram_l;
                        weightRecord.gramsRight = gram_r;
                        weightRecord.kgScaleDivision = kg_scale_division;
                        weightRecord.lbScaleDivision = lb_scale_division;
                        weightRecord.complete = false;
                        long time = System.currentTimeMillis() / 1000;
                        weightRecord.timestamp = time;
                        weightRecord.percentLeft = percent_l;
                        weightRecord.percentRight = percent_r;
                        weightRecord.weightKg = weight;
                        weightRecord.deltaKg = weightDelta;
                        // The left weight is converted with the packet's precision, and the
                        // converted delta subtracts it from the stable record's pound weight; both
                        // are then split into stones and pounds.
                        double convertedWeight = ByteUtils.convertWeight(weight, precision);
                        double convertedWeightDelta = finalRecord.weightLb - convertedWeight;
                        List<Object> splitResult = splitWeight(convertedWeightDelta);
                        int st = (int) splitResult.get(0);
                        double pd = (double) splitResult.get(1);
                        splitResult = splitWeight(convertedWeight);
                        int st2 = (int) splitResult.get(0);
                        double pd2 = (double) splitResult.get(1);
                        weightRecord.convertedWeight = convertedWeight;
                        weightRecord.deltaConverted = convertedWeightDelta;
                        weightRecord.stones = st2;
                        weightRecord.deltaStones = st;
                        weightRecord.pounds = pd2;
                        weightRecord.deltaPounds = pd;
                        weightRecord.precision = precision;
                        weightRecord.precisionKg = precision;
                        weightRecord.precisionLb = precision;
                        postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightRecord.clone());
                    }
                }
            } else if (type == 164 || type == 196) {
                double weight = (double) data.get("weight_kg_l");
                double weight_lb_l = (double) data.get("weight_lb_l");
                int weight_st_l = (int) data.get("weight_st_l");
                double weight_st_lb_l = (double) data.get("weight_st_lb_l");

                // l_r_balance_data
                double weight_kg_r = (double) data.get("weight_kg_r");
                double weight_lb_r = (double) data.get("weight_lb_r");
                int weight_st_r = (int) data.get("weight_st_r");
                double weight_st_lb_r = (double) data.get("weight_st_lb_r");
                int precision = (int) data.get("precision");
                double percent_l = (double) data.get("weight_percent_l");
                double percent_r = (double) data.get("weight_percent_r");
                int gram_l = (int) data.get("weight_g_l");
                int gram_r = (int) data.get("weight_g_r");
                int kg_scale_division = (int) data.get("kg_scale_division");
                int lb_scale_division = (int) data.get("lb_scale_division");

                if (stableRecord != null && !resultSent && measuring) {
                    sendStableNow();
                }
                if (weightRecord != null) {
                    if (stableRecord != null) {
                        // Same delta as above; for example a stable 70.0 kg and a left reading of
                        // 35.2 kg give a deltaKg of 34.8.
                        WeightRecord finalRecord = stableRecord;
                        double weightDelta = finalRecord.weightKg - weight;
                        weightRecord.gramsLeft = gram_l;
                        weightRecord.gramsRight = gram_r;
                        weightRecord.kgScaleDivision = kg_scale_division;
                        weightRecord.lbScaleDivision = lb_scale_division;
                        weightRecord.complete = true;
                        long time = System.currentTimeMillis() / 1000;
                        weightRecord.timestamp = time;
                        weightRecord.percentLeft = percent_l;
                        weightRecord.percentRight = percent_r;
                        weightRecord.weightKg = weight;
                        weightRecord.deltaKg = weightDelta;
                        double convertedWeight = ByteUtils.convertWeight(weight, precision);
                        double convertedWeightDelta = finalRecord.weightLb - convertedWeight;
                        List<Object> splitResult = splitWeight(convertedWeightDelta);
                        int st = (int) splitResult.get(0);
                        double pd = (double) splitResult.get(1);
                        splitResult = splitWeight(convertedWeight);
                        int st2 = (int) splitResult.get(0);
                        double pd2 = (double) splitResult.get(1);
                        weightRecord.convertedWeight = convertedWeight;
                        weightRecord.deltaConverted = convertedWeightDelta;
                        weightRecord.stones = st2;
                        weightRecord.deltaStones = st;
                        weightRecord.pounds = pd2;
                        weightRecord.deltaPounds = pd;
                        weightRecord.precision = precision;
                        weightRecord.precisionKg = precision;
                        weightRecord.precisionLb = precision;
                        postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightRecord.clone());
                        // Clearing weightRecord ends balance handling for this weighing.
                        weightRecord = null;
                    }
                }
            } else if (type == 169) {
                if (resultSent) {
                    return;
                }
                double temperatureData = (double) data.get("temperature");
                int unit = (int) data.get("unit");

                ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.valueOf(unit);
                if (weightUnit != AppContext.appSettings.unit) {
                    AppContext.appSettings.unit = weightUnit;
                    HashMap<String, Object> extras = new HashMap<>();
                    extras.put("unit", unit);
                    extras.put("type", 1);
                    postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, extras);
                }
                // Kept in lastWeight so the stable record built by the timer or sendStableNow
                // picks it up even if pendingRecord is replaced.
                this.lastWeight = temperatureData;

                if (pendingRecord != null) {
                    pendingRecord.temperature = this.lastWeight;
                }
            } else if (type == 166) {
                double adc1 = (double) data.get("adc1");
                int unit = (int) data.get("unit");
                int bfaType = (int) data.get("bfaType");

                // A bfaType of 0 falls back to the app's configured type; any other value is
                // mapped through ByteUtils.toBfaType.
                ICConstant.ICBFAType resolvedBfaType = AppContext.appSettings.bfaType;
                if (bfaType != 0) {
                    resolvedBfaType = ByteUtils.toBfaType(bfaType);
                }

                if (ICConstant.ICWeightUnit.valueOf(unit) != AppContext.appSettings.unit) {
                    AppContext.appSettings.unit = ICConstant.ICWeightUnit.valueOf(unit);
                    HashMap<String, Object> extras = new HashMap<>();
                    extras.put("unit", unit);
                    extras.put("type", 1);
                    postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, extras);
                }

                if (pendingRecord != null) {
                    pendingRecord.adc = adc1;
                    // large readings are raw values and get corrected by the current weight
                    if (pendingRecord.adc >= 1500) {
                        pendingRecord.adc = (pendingRecord.adc - 1000 + pendingRecord.weightKg * 10 * -0.4) / 0.6 / 10;
                    }
                    int devType = userInfo.mode.ordinal();
                    int age = userInfo.age;
                    int sex = userInfo.sex;
                    double weightKg = pendingRecord.weightKg;
                    // record is the same object as pendingRecord, so these assignments and
                    // BodyCalculator.calculate write into pendingRecord before it is cloned and
                    // posted.
                    WeightRecord record = pendingRecord;
                    record.stable = true;
                    record.temperature = lastWeight;
                    record.timestamp = System.currentTimeMillis() / 1000;
                    record.adc = pendingRecord.adc;
                    record.bfaType = resolvedBfaType;
                    BodyCalculator.calculate(userInfo, record);
                    // Whether the adc value is positive or not, the timer is cancelled, the result
                    // is posted once, pendingRecord is dropped and a new balance record is
                    // started.
                    if (adc1 > 0) {
                        cancelTimer();
                        resultSent = true;
                        postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, pendingRecord.clone());
                        pendingRecord = null;
                        weightRecord = new BodyData();
                    } else {
                        cancelTimer();
                        resultSent = true;
                        postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, pendingRecord.clone());
                        resultSent = true;
                        pendingRecord = null;
                        weightRecord = new BodyData();
                    }
                }
            } else if (type == 168) {
                int precision_lb = (int) data.get("precision_lb");
                int precision_kg = (int) data.get("precision_kg");
                double weight_st_lb = (double) data.get("weight_st_lb");
                int weight_st = (int) data.get("weight_st");
                double weight_lb = (double) data.get("weight_lb");
                int weight_g = (int) data.get("weight_g");
                double weight_kg = (double) data.get("weight_kg");
                int kg_scale_division = (int) data.get("kg_scale_division");
                int lb_scale_division = (int) data.get("lb_scale_division");
                int time = (int) data.get("time");
                int hr = (int) data.get("hr");
                double adc = (double) data.get("adc");
                int hasElectrode = (int) data.get("dianji");
                int unit = (int) data.get("unit");
                int bfaType = (int) data.get("bfaType");

                ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.valueOf(unit);
                if (weightUnit != AppContext.appSettings.unit) {
                    AppContext.appSettings.unit = weightUnit;
                    HashMap<String, Object> extras = new HashMap<>();
                    extras.put("unit", unit);
                    extras.put("type", 1);
                    postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, extras);
                }

                ExtraData extraData = new ExtraData();
                extraData.grams = weight_g;
                extraData.weightKg = weight_kg;
                extraData.weightLb = weight_lb;
                extraData.stones = weight_st;
                extraData.stonePounds = weight_st_lb;
                extraData.heartRate = hr;
                extraData.time = time;
                extraData.adc = adc;
                // Same adc correction as for packet 166, using this packet's own weight instead of
                // the pending record's.
                if (extraData.adc >= 1500) {
                    extraData.adc = (extraData.adc - 1000 + weight_kg * 10 * -0.4) / 0.6 / 10;
                }
                extraData.precisionKg = precision_kg;
                extraData.precisionLb = precision_lb;
                extraData.precisionLbUsed = precision_lb;
                extraData.kgScaleDivision = kg_scale_division;
                extraData.lbScaleDivision = lb_scale_division;
                extraData.electrodeCount = (hasElectrode == 1 ? 8 : 4);

                ICConstant.ICBFAType resolvedBfaType = AppContext.appSettings.bfaType;
                if (bfaType != 0) {
                    resolvedBfaType = ByteUtils.toBfaType(bfaType);
                }
                extraData.bfaType = resolvedBfaType;

                // When a center map is present, its left values fill the BodyData weight fields
                // and its right values fill the delta fields, and it is marked complete.
                if (data.containsKey("center")) {
                    HashMap<?, ?> ext_data = (HashMap<?, ?>) data.get("center");

                    double kgLeft = (double) ext_data.get("weight_kg_l");
                    double lbLeft = (double) ext_data.get("weight_lb_l");
                    int stLeft = (int) ext_data.get("weight_st_l");
                    double stLbLeft = (double) ext_data.get("weight_st_lb_l");
                    double kgRight = (double) ext_data.get("weight_kg_r");
                    double lbRight = (double) ext_data.get("weight_lb_r");
                    int stRight = (int) ext_data.get("weight_st_r");
                    double stLbRight = (double) ext_data.get("weight_st_lb_r");
                    int centerPrecision = (int) ext_data.get("precision");
                    double percentLeft = (double) ext_data.get("weight_percent_l");
                    double percentRight = (double) ext_data.get("weight_percent_r");
                    int gramsLeft = (int) ext_data.get("weight_g_l");
                    int gramsRight = (int) ext_data.get("weight_g_r");
                    int kgDivision = (int) ext_data.get("kg_scale_division");
                    int lbDivision = (int) ext_data.get("lb_scale_division");

                    BodyData bodyData = new BodyData();
                    bodyData.precisionKg = centerPrecision;
                    bodyData.precision = centerPrecision;
                    bodyData.kgScaleDivision = kgDivision;
                    bodyData.lbScaleDivision = lbDivision;
                    bodyData.gramsLeft = gramsLeft;
                    bodyData.gramsRight = gramsRight;
                    bodyData.percentLeft = percentLeft;
                    bodyData.percentRight = percentRight;
                    bodyData.convertedWeight = lbLeft;
                    bodyData.weightKg = kgLeft;
                    bodyData.stones = stLeft;
                    bodyData.pounds = stLbLeft;
                    bodyData.deltaKg = kgRight;
                    bodyData.deltaConverted = lbRight;
                    bodyData.deltaStones = stRight;
                    bodyData.deltaPounds = stLbRight;

                    bodyData.complete = true;

                    extraData.bodyData = bodyData;
                }

                postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, extraData);
            }

        }
        // An empty decode result means the packet bytes could not be parsed; they are logged as
        // hex and nothing is posted.
        if (protocol_datas.size() == 0) {
            Logger.error(LogTag.tag(), "decode failed:%s", ByteUtils.toHex(pkg_data.data));
            return;
        }
    }


    // Reports the stable weight after 5 s unless a final result is sent first.
    public boolean scheduleStableResult() {
        // Returns false without touching the timer once a result has gone out; otherwise any
        // running countdown is replaced. pendingRecord must be non-null here because it is cloned.
        if (resultSent) {
            return false;
        }
        cancelTimer();
        // The record is snapshotted now, so the timer posts the weight, temperature and adjusted
        // weight as they stand at this call, not later changes to pendingRecord.
        final WeightRecord record = pendingRecord.clone();
        record.stable = true;
        record.temperature = lastWeight;
        int age = this.userInfo.age;
        record.calculated = BodyCalculator.adjustWeight((float) pendingRecord.weightKg, age);
        record.timestamp = System.currentTimeMillis() / 1000;
        timeoutTimer = CountdownTimer.create(5000, new CountdownTimer.TimerCallback() {
            @Override
            public void onFinish() {
                // Marks the result sent and starts a balance record, so later balance packets are
                // compared against stableRecord; pendingRecord is left as is.
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer = null;
                }
                resultSent = true;
                postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, record);
                weightRecord = new BodyData();
            }
        });
        timeoutTimer.start();
        return true;
    }

    /**
     * Safe to call repeatedly; it does nothing when no timer is pending.
     */
    public void cancelTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * Posts the same snapshot the timer would have posted, but right away, and also drops
     * pendingRecord; it does nothing once a result is sent, and pendingRecord must be non-null.
     */
    public void sendStableNow() {
        if (resultSent) {
            return;
        }

        cancelTimer();
        final WeightRecord record = pendingRecord.clone();
        record.stable = true;
        record.temperature = lastWeight;
        int age = this.userInfo.age;
        record.calculated = BodyCalculator.adjustWeight((float) pendingRecord.weightKg, age);
        record.timestamp = System.currentTimeMillis() / 1000;

        resultSent = true;
        postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, record);
        weightRecord = new BodyData();
        pendingRecord = null;
    }

    // Splits pounds into whole stones and the remaining pounds.
    private List<Object> splitWeight(double pounds) {
        int stones = (int) (pounds / 14);
        List<Object> result = new ArrayList<>();
        result.add(stones);
        result.add(pounds - 14 * stones);
        return result;
    }

    /**
     * Cancels a pending stable-result timer before the base teardown so it cannot post after
     * destruction.
     */
    @Override
    public void destroy() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        super.destroy();
    }
}
