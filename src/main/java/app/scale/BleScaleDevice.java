/*
 * Turns raw notification bytes from a Bluetooth scale into weight, body-composition and left/right
 * balance records, and posts each one through postEvent as an upload event. onConnected must run
 * first: it creates the protocol parser and resets the flags. After that, onReceiveData feeds
 * 8-byte slices to the parser, and handlePacket branches on each decoded packet_type. The fields
 * weightRecord, lastRecord, currentRecord, measuring, finished, impedanceMode and timer carry one
 * measurement across packets. A measurement moves from live weight, to stable weight (which starts
 * a countdown), to a final result. The final result comes from the timer, an impedance or
 * scale-computed packet, or finishMeasurement, and it then lets left/right packets fill
 * currentRecord.
 */
package app.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICBleState;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import D.DeviceDataModel;
import m.BodyCalculator;
import m.ByteUtils;
import m.CountdownTimer;
import m.Logger;
import y.BodyData;
import y.WeightRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙电子秤设备实现
 */
public class BleScaleDevice extends r.BaseDevice {

    // ==================== 内部状态变量 ====================
    public boolean enabled;
    
    // 测量是否已完成
    public boolean finished;
    
    /**
     * Replaced with a new empty list on each connection in onConnected.
     */
    public ArrayList dataList;
    
    // 协议解析器
    public ICBleProtocol protocol;
    
    // 是否已收到稳定体重数据
    public boolean measuring;
    
    // 当前称重数据记录(用于累积各种测量结果)
    public WeightRecord weightRecord;
    
    // 最近一次稳定的称重记录(用于计算左右重量)
    public WeightRecord lastRecord;
    
    // 当前左右平衡数据记录
    public BodyData currentRecord;
    
    // 是否处于阻抗测量模式
    public boolean impedanceMode;
    
    // 定时器(用于延迟上传测量结果)
    public CountdownTimer timer;
    
    /**
     * Reset to 0 on each connection in onConnected.
     */
    public Integer sequence;
    
    /**
     * Reset to false on each connection in onConnected.
     */
    public boolean started;
    
    // 温度
    public double temperature;

    /**
     * Reset to false on each connection in onConnected.
     */
    public boolean stable;
    
    /**
     * Reset to false on each connection in onConnected.
     */
    public boolean ready;

    /**
     * 处理解码后的数据包
     */
    private void handlePacket(ICBleProtocolPacketData data, String s) {
        // The parser reports a status for every slice added. Only the Perfect status leads to
        // decoding; Error and VerifyError are logged, and any other status falls through and the
        // method does nothing.
        ICBleProtocolPacketData.ICBlePacketStatus status = data.status;
        
        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            Logger.error(LogTag.get(), "packet data error");
            return;
        }

        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // One complete frame can decode into several packet maps. They are handled in list
            // order, and every return inside the loop leaves the whole method, so later maps in
            // the same list are then skipped.
            List<Map<String, Object>> packets = protocol.decodeData(data.data, 0);
            for (Map<String, Object> packet : packets) {
                // package_type picks the branch below. The live-weight, stable-weight, result and
                // left/right branches all read and change the shared measurement fields, so the
                // order in which packets arrive decides the outcome.
                Integer pkgType = (Integer) packet.get("package_type");

                Logger.debug(LogTag.get(), "decode data:%s", ByteUtils.describe(packets));

                // A live-weight packet. If a stable reading was already seen (measuring is true),
                // this packet starts a new measurement and the old one is closed out first.
                if (pkgType == 0xCE || pkgType == 0xAE) {
                    // ==================== 测量中数据包(开始新的测量) ====================
                    if (this.measuring) {
                        // Stops a pending delayed upload from the stable branch, so the old
                        // measurement is not posted twice.
                        this.cancelTimer();
                        // If no result was posted yet for the old measurement, the accumulated
                        // record is posted at once as stabilized, so the user still gets that
                        // reading.
                        if (!this.finished) {
                            WeightRecord record = this.weightRecord;
                            if (record != null) {
                                record.isStabilized = true;
                                record.temperature = this.temperature;
                                record.time = System.currentTimeMillis() / 1000L;
                                this.postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightRecord.clone());
                            }
                        }
                        // Dropped so that a fresh record is created just below; the values of the
                        // old measurement do not carry into the new one.
                        this.weightRecord = null;
                    }
                    // These resets run for every live packet, not only at a new measurement. So
                    // left/right packets are ignored until a later result creates currentRecord
                    // and a stable packet sets lastRecord again.
                    this.finished = false;
                    this.measuring = false;
                    this.currentRecord = null;
                    this.lastRecord = null;
                    // Created only when missing, so repeated live packets in one measurement keep
                    // updating the same record. The user index is taken from appSettings when it
                    // is created.
                    if (this.weightRecord == null) {
                        this.weightRecord = new WeightRecord();
                        this.weightRecord.userIndex = appSettings.userIndex;
                    }

                    double kg = (Double) packet.get("weight_kg");
                    double lb = (Double) packet.get("weight_lb");
                    Integer st = (Integer) packet.get("weight_st");
                    double lb_real = (Double) packet.get("weight_st_lb");
                    Integer precision = (Integer) packet.get("precision");
                    Integer weight_g = (Integer) packet.get("weight_g");
                    Integer kg_scale_division = (Integer) packet.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) packet.get("lb_scale_division");
                    Integer hasTemperature = (Integer) packet.get("has_temperature");

                    // 当体重数据变化或温度变化时上传记录
                    boolean changed;
                    // Only the 0xCE form can carry a temperature and is checked for
                    // has_temperature; 0xAE compares the weight alone.
                    if (pkgType == 0xCE) {
                        // 0.0001f widens to about 1e-4 kg. With a stored 70.00 kg and a new 70.05
                        // kg, the difference of 0.05 counts as a change, while 70.00004 kg would
                        // be ignored. A new record starts at whatever weightKg WeightRecord
                        // defaults to.
                        changed = Math.abs(kg - this.weightRecord.weightKg) > 0.0001f;
                        if (hasTemperature == 1) {
                            double temp = (Double) packet.get("temperature");
                            // A temperature change above about 0.001 also forces an upload, even
                            // when the weight is unchanged; the value is stored both on the device
                            // and on the record.
                            if (Math.abs(temp - this.weightRecord.temperature) > 0.001f) {
                                this.temperature = temp;
                                this.weightRecord.temperature = temp;
                                changed = true;
                            }
                        }
                    } else {
                        changed = Math.abs(kg - this.weightRecord.weightKg) > 0.0001f;
                    }
                    // Every unit and precision field is overwritten together, so each posted clone
                    // agrees across kg, lb and st. The record is marked not stabilized because
                    // this is a live value.
                    if (changed) {
                        this.weightRecord.weightG = weight_g;
                        this.weightRecord.kgScaleDivision = kg_scale_division;
                        this.weightRecord.lbScaleDivision = lb_scale_division;
                        this.weightRecord.precisionKg = precision;
                        this.weightRecord.precisionSt = precision;
                        this.weightRecord.precisionLb = precision;
                        this.weightRecord.weightKg = kg;
                        this.weightRecord.weightLb = lb;
                        this.weightRecord.weightSt = st;
                        this.weightRecord.weightStLb = lb_real;
                        this.weightRecord.time = System.currentTimeMillis() / 1000L;
                        this.weightRecord.isStabilized = false;
                        this.postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightRecord.clone());
                    }
                } else if (pkgType == 0xA9) {
                    // ==================== 带温度的测量中数据包 ====================
                    if (finished) {
                        // Once a result has been posted, live temperature packets are ignored
                        // until a 0xCE or 0xAE packet clears finished. This return also skips any
                        // remaining packets in the list.
                        return;
                    }

                    // Like the other weight packets, this one creates weightRecord when none exists.
                    if (this.weightRecord == null) {
                        this.weightRecord = new WeightRecord();
                        this.weightRecord.userIndex = appSettings.userIndex;
                    }
                    double temp = (Double) packet.get("temperature");
                    double kg = (Double) packet.get("weight_kg");
                    double lb = (Double) packet.get("weight_lb");
                    Integer st = (Integer) packet.get("weight_st");
                    double lb_real = (Double) packet.get("weight_st_lb");
                    Integer weight_g = (Integer) packet.get("weight_g");
                    Integer kg_scale_division = (Integer) packet.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) packet.get("lb_scale_division");
                    Integer precision = (Integer) packet.get("precision");
                    
                    // Temperature is always stored from this packet, but it is posted only when
                    // the weight also changes below, so a temperature-only change waits for the
                    // next upload.
                    this.temperature = temp;
                    this.weightRecord.temperature = temp;
                    
                    // 当体重数据变化时上传记录
                    if (Math.abs(kg - this.weightRecord.weightKg) > 0.0001f) {
                        // Same field copy as in the 0xCE/0xAE branch, keeping the kg, lb and st
                        // values of the posted record consistent.
                        this.weightRecord.weightG = weight_g;
                        this.weightRecord.kgScaleDivision = kg_scale_division;
                        this.weightRecord.lbScaleDivision = lb_scale_division;
                        this.weightRecord.precisionKg = precision;
                        this.weightRecord.precisionSt = precision;
                        this.weightRecord.precisionLb = precision;
                        this.weightRecord.weightKg = kg;
                        this.weightRecord.weightLb = lb;
                        this.weightRecord.weightSt = st;
                        this.weightRecord.weightStLb = lb_real;
                        this.weightRecord.isStabilized = false;
                        this.weightRecord.time = System.currentTimeMillis() / 1000L;
                        this.postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightRecord.clone());
                    }
                } else if (pkgType == 0xCA || pkgType == 0xAA) {
                    // ==================== 稳定体重数据包 ====================
                    if (this.measuring) {
                        // Repeated stable packets only restart the countdown. The delayed upload
                        // therefore fires only after stable packets stop for the whole countdown,
                        // or it is cancelled by a result packet. The return also skips the rest of
                        // the packet list.
                        this.startTimedUpload();
                        return;
                    }
                    // A stable packet can arrive without any live packet before it, so the record
                    // is created here in the same way.
                    if (this.weightRecord == null) {
                        this.weightRecord = new WeightRecord();
                        this.weightRecord.userIndex = appSettings.userIndex;
                    }

                    double kg = (Double) packet.get("weight_kg");
                    double lb = (Double) packet.get("weight_lb");
                    Integer st = (Integer) packet.get("weight_st");
                    double lb_real = (Double) packet.get("weight_st_lb");
                    Integer weight_g = (Integer) packet.get("weight_g");
                    Integer kg_scale_division = (Integer) packet.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) packet.get("lb_scale_division");
                    Integer precision = (Integer) packet.get("precision");
                    Integer hasTemperature = (Integer) packet.get("has_temperature");

                    // Here measuring is always false, because the branch above returned otherwise.
                    // So changed starts true, and the first stable packet of a measurement is
                    // always applied, posted and timed.
                    boolean changed = !this.measuring;
                    this.measuring = true;
                    // After this line measuring stays true until a later live packet clears it,
                    // which sends later stable packets to the early return above.
                    if (pkgType == 0xCA) {
                        if (Math.abs(kg - this.weightRecord.weightKg) > 0.0001f) {
                            changed = true;
                        }
                        if (hasTemperature == 1) {
                            double temp = (Double) packet.get("temperature");
                            if (Math.abs(temp - this.weightRecord.temperature) > 0.001f) {
                                this.temperature = temp;
                                this.weightRecord.temperature = temp;
                                changed = true;
                            }
                        }
                    } else if (Math.abs(kg - this.weightRecord.weightKg) > 0.0001f) {
                        changed = true;
                    }
                    // The stable values are posted at once as a live-style update; the stabilized
                    // copy is posted later by the timer or by a result packet.
                    if (changed) {
                        this.weightRecord.weightG = weight_g;
                        this.weightRecord.kgScaleDivision = kg_scale_division;
                        this.weightRecord.lbScaleDivision = lb_scale_division;
                        this.weightRecord.precisionKg = precision;
                        this.weightRecord.precisionSt = precision;
                        this.weightRecord.precisionLb = precision;
                        this.weightRecord.weightKg = kg;
                        this.weightRecord.weightLb = lb;
                        this.weightRecord.weightSt = st;
                        this.weightRecord.weightStLb = lb_real;
                        // lastRecord holds the same object as weightRecord, not a separate copy.
                        // Later changes through weightRecord also show through lastRecord, and it
                        // still holds the values after weightRecord is cleared, for the left/right
                        // calculation.
                        this.lastRecord = this.weightRecord;
                        this.postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightRecord.clone());
                        // Starts the delayed final upload. If finished is already true, nothing is
                        // scheduled.
                        this.startTimedUpload();
                    }
                } else if (pkgType == 0xCB || pkgType == 0xAB) {
                    // ==================== 阻抗测量结果数据包 ====================
                    if (!this.finished) {
                        // The sub-type picks the path. 0xFE carries scale-computed body values one
                        // item per packet, 0xFB ends with weight only, and 0xFD or 0xA001 carry an
                        // impedance reading with a state.
                        Integer fatNumber = (Integer) packet.get("type");
                        Map map = (Map) packet.get("data");

                        // Any sub-type other than 0xFE and 0xFB falls through here without effect,
                        // except 0xFD and 0xA001, which go to the impedance path below.
                        if (fatNumber != 0xFD && fatNumber != 0xA001) {
                            if (fatNumber == 0xFE) {
                                // Scale-computed results are used only when impedanceMode is
                                // false. onConnected sets it to false and a 0x10 packet to true.
                                if (!this.impedanceMode && this.weightRecord != null) {
                                    // type2 says which body value the packet carries and state2
                                    // whether it is the last one. Each packet fills one field of
                                    // weightRecord, so the record accumulates values across
                                    // several packets.
                                    Integer type2 = (Integer) map.get("type");
                                    Integer state2 = (Integer) map.get("state");

                                    this.weightRecord.isStabilized = true;
                                    this.weightRecord.temperature = this.temperature;
                                    // A type2 of 0 or above 10 stores nothing, but its state2 is
                                    // still checked below.
                                    if (type2 != 0) {
                                        if (type2 == 1) {
                                            this.weightRecord.bmi = (Double) map.get("bmi");
                                        } else if (type2 == 2) {
                                            this.weightRecord.bodyFatPercent = (Double) map.get("fatRate");
                                        } else if (type2 == 3) {
                                            this.weightRecord.subcutaneousFatPercent = (Double) map.get("subcutaneousFat");
                                        } else if (type2 == 4) {
                                            this.weightRecord.visceralFat = (Integer) map.get("visceralFat");
                                        } else if (type2 == 5) {
                                            this.weightRecord.musclePercent = (Double) map.get("muscle");
                                        } else if (type2 == 6) {
                                            this.weightRecord.bmr = (Integer) map.get("bmr");
                                        } else if (type2 == 7) {
                                            this.weightRecord.boneMass = (Double) map.get("boneMass");
                                        } else if (type2 == 8) {
                                            this.weightRecord.moisturePercent = (Double) map.get("moisture");
                                        } else if (type2 == 9) {
                                            this.weightRecord.physicalAge = (Integer) map.get("physicalAge");
                                        } else if (type2 == 10) {
                                            this.weightRecord.proteinPercent = (Double) map.get("proteinRate");
                                        }
                                    }

                                    // state2 of 1 marks the last item. The countdown is cancelled
                                    // so the stable-only record is not posted after the complete
                                    // one, and then the full record is posted.
                                    if (state2 == 1) {
                                        if (this.timer != null) {
                                            this.timer.cancel();
                                            this.timer = null;
                                        }
                                        this.finished = true;
                                        this.weightRecord.time = System.currentTimeMillis() / 1000L;
                                        this.postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightRecord.clone());
                                        this.weightRecord = null;
                                        // A new BodyData lets the following left/right packets
                                        // fill in balance data for this finished measurement.
                                        this.currentRecord = new BodyData();
                                    }
                                }
                            } else if (fatNumber == 0xFB) {
                                // A weight-only end. The record is posted as stabilized with no
                                // body values added here, and the countdown is cancelled first so
                                // it cannot post a second result.
                                if (!this.finished && !this.impedanceMode && this.weightRecord != null) {
                                    if (this.timer != null) {
                                        this.timer.cancel();
                                        this.timer = null;
                                    }

                                    int unit1 = AppContext.appSettings.height;
                                    double weight1 = this.weightRecord.weightKg;

                                    // Stamped at the moment of posting, in whole seconds from
                                    // currentTimeMillis/1000, truncated.
                                    this.weightRecord.isStabilized = true;
                                    this.weightRecord.temperature = this.temperature;
                                    this.weightRecord.time = System.currentTimeMillis() / 1000L;
                                    this.postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightRecord.clone());

                                    // Setting finished blocks later result packets and the
                                    // countdown paths until a new live packet starts over.
                                    this.finished = true;
                                    this.weightRecord = null;
                                    this.currentRecord = new BodyData();
                                }
                            }
                        } else if (this.weightRecord != null) {
                            // state 1 carries an impedance reading in adc; state 2 ends the
                            // measurement without one.
                            Integer packetCount = (Integer) map.get("state");
                            if (packetCount == 1) {
                                // The reading is used differently by mode: in impedance mode it
                                // goes through BodyCalculator here, otherwise it is only stored on
                                // the record.
                                double adc = (Double) map.get("adc");
                                appSettings.peopleType.ordinal();
                                int bmrResult = appSettings.height;
                                int sex = appSettings.sex;
                                WeightRecord currentRecord2 = this.weightRecord;
                                float weight = (float) currentRecord2.weightKg;
                                // In impedance mode the app computes BMI from the record's weight
                                // and appSettings.height, and then the body composition from the
                                // impedance.
                                if (this.impedanceMode) {
                                    currentRecord2.bmi = BodyCalculator.calcBmi(weight, bmrResult);
                                    // An adc of 0 or less is not used for composition. It is only
                                    // logged, and the measurement stays open for the countdown or
                                    // a later packet.
                                    if (adc > 0.0d) {
                                        this.cancelTimer();
                                        WeightRecord currentRecord3 = this.weightRecord;
                                        currentRecord3.isStabilized = true;
                                        currentRecord3.temperature = this.temperature;
                                        currentRecord3.time = System.currentTimeMillis() / 1000L;
                                        this.weightRecord.impedance = adc;
                                        // impedance is set before this call so the calculation can
                                        // use it, and the result is posted after it, so the upload
                                        // includes the composition values.
                                        BodyCalculator.calcBodyComposition(appSettings, this.weightRecord);
                                        finished = true;
                                        postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightRecord.clone());
                                        this.weightRecord = null;
                                        this.currentRecord = new BodyData();
                                    } else {
                                        Logger.debug(LogTag.get(), "imp...");
                                    }
                                } else {
                                    // Without impedance mode the reading is kept on the record,
                                    // and the result comes from the scale's own 0xFE packets or
                                    // the countdown.
                                    currentRecord2.impedance = adc;
                                }
                            } else if (packetCount == 2 && !finished) {
                                this.cancelTimer();
                                int bmrResult = AppContext.appSettings.height;
                                WeightRecord currentRecord2 = this.weightRecord;
                                float weight = (float) currentRecord2.weightKg;
                                currentRecord2.isStabilized = true;
                                currentRecord2.temperature = this.temperature;
                                currentRecord2.time = System.currentTimeMillis() / 1000L;
                                // BMI from the weight held on the record and appSettings.height.
                                // Nothing else about body composition is computed on this path.
                                double bmi = BodyCalculator.calcBmi(weight, bmrResult);
                                this.weightRecord.bmi = bmi;
                                postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightRecord.clone());
                                this.finished = true;
                                this.weightRecord = null;
                                this.currentRecord = new BodyData();
                            }
                        }
                    }
                } else if (pkgType == 0x10) {
                    // Stays true until the next onConnected resets it. From then on 0xFE and 0xFB
                    // results are ignored and impedance readings are run through BodyCalculator.
                    this.impedanceMode = true;
                } else if (pkgType == 0xA0) {
                    // 左右称重数据
                    if (this.lastRecord != null && !this.finished && this.measuring) {
                        // A live left/right packet can arrive while the stable countdown is still
                        // running. Finishing at once posts the stabilized weight first and creates
                        // currentRecord, so the balance data that follows has a record to fill.
                        this.finishMeasurement();
                    }

                    // Both records are needed: currentRecord receives the values, and lastRecord
                    // supplies the total from which the right side is derived.
                    if (this.currentRecord != null && this.lastRecord != null) {
                        double kg_l = (Double) packet.get("weight_kg_l");
                        double lb_l = (Double) packet.get("weight_lb_l");
                        int st_l = (Integer) packet.get("weight_st_l");
                        double lb_real_l = (Double) packet.get("weight_st_lb_l");
                        double kg_r = (Double) packet.get("weight_kg_r");
                        double lb_r = (Double) packet.get("weight_lb_r");
                        int st_r = (Integer) packet.get("weight_st_r");
                        double lb_real_r = (Double) packet.get("weight_st_lb_r");
                        int precision2 = (Integer) packet.get("precision");
                        double percent_l = (Double) packet.get("weight_percent_l");
                        double percent_r = (Double) packet.get("weight_percent_r");
                        Integer weight_g_l = (Integer) packet.get("weight_g_l");
                        Integer weight_g_r = (Integer) packet.get("weight_g_r");
                        Integer kg_scale_division2 = (Integer) packet.get("kg_scale_division");
                        Integer lb_scale_division2 = (Integer) packet.get("lb_scale_division");

                        // A left-side change below 1e-3 kg is treated as no change. This return
                        // also skips the rest of the decoded packet list.
                        if (Math.abs(kg_l - currentRecord.leftWeightKg) < 1e-3) {
                            return;
                        }

                        // The right side is the total minus the left, not the packet's own right
                        // value. With a total of 70.0 kg and a left side of 33.5 kg, the right
                        // side is 36.5 kg.
                        double rightKg = lastRecord.weightKg - kg_l;
                        currentRecord.isStabilized = false;
                        currentRecord.leftWeightG = weight_g_l;
                        currentRecord.rightWeightG = weight_g_r;
                        currentRecord.kgScaleDivision = kg_scale_division2;
                        currentRecord.lbScaleDivision = lb_scale_division2;
                        currentRecord.time = System.currentTimeMillis() / 1000L;

                        currentRecord.leftPercent = percent_l;
                        currentRecord.rightPercent = percent_r;
                        currentRecord.leftWeightKg = kg_l;
                        currentRecord.rightWeightKg = rightKg;
                        // The left pounds are converted from kg at the packet's precision, and the
                        // right pounds are the stable total in lb minus that. The two sides always
                        // add up to lastRecord.weightLb.
                        double leftLb = ByteUtils.kgToLb(kg_l, precision2);
                        double rightLb = lastRecord.weightLb - leftLb;
                        // Both sides are split into whole stones and leftover pounds; for example,
                        // a right side of 80.5 lb gives 5 st and 10.5 lb.
                        List rightStones = splitStones(rightLb);
                        double rightStLb = (Double) rightStones.get(1);
                        int rightSt = (Integer) rightStones.get(0);
                        List leftStones = splitStones(leftLb);
                        double leftStLb = (Double) leftStones.get(1);
                        int leftSt = (Integer) leftStones.get(0);
                        currentRecord.leftWeightLb = leftLb;
                        currentRecord.rightWeightLb = rightLb;
                        currentRecord.leftWeightSt = leftSt;
                        currentRecord.rightWeightSt = rightSt;
                        currentRecord.leftWeightStLb = leftStLb;
                        currentRecord.rightWeightStLb = rightStLb;
                        currentRecord.precisionKg = precision2;
                        currentRecord.precisionLb = precision2;
                        currentRecord.precisionSt = precision2;
                        // Posted as a live, not stabilized, balance update. currentRecord is kept
                        // so that later packets can update it.
                        postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord.clone());
                    }
                } else if (pkgType == 0xA4) {
                    // 左右称重数据(最终结果)
                    if (this.lastRecord != null && !this.finished && this.measuring) {
                        // Same early finish as for 0xA0, so a final balance packet never arrives
                        // ahead of the weight result.
                        this.finishMeasurement();
                    }

                    if (this.currentRecord != null && this.lastRecord != null) {
                        double kg_l = (Double) packet.get("weight_kg_l");
                        double lb_l = (Double) packet.get("weight_lb_l");
                        int st_l = (Integer) packet.get("weight_st_l");
                        double lb_real_l = (Double) packet.get("weight_st_lb_l");
                        double kg_r = (Double) packet.get("weight_kg_r");
                        double lb_r = (Double) packet.get("weight_lb_r");
                        int st_r = (Integer) packet.get("weight_st_r");
                        double lb_real_r = (Double) packet.get("weight_st_lb_r");
                        int precision2 = (Integer) packet.get("precision");
                        double percent_l = (Double) packet.get("weight_percent_l");
                        double percent_r = (Double) packet.get("weight_percent_r");
                        Integer weight_g_l = (Integer) packet.get("weight_g_l");
                        Integer weight_g_r = (Integer) packet.get("weight_g_r");
                        Integer kg_scale_division2 = (Integer) packet.get("kg_scale_division");
                        Integer lb_scale_division2 = (Integer) packet.get("lb_scale_division");

                        // A final balance packet has no change check: it is always applied and
                        // marked stabilized, and the right side is again the total minus the left.
                        double rightKg = lastRecord.weightKg - kg_l;
                        currentRecord.isStabilized = true;
                        currentRecord.leftWeightG = weight_g_l;
                        currentRecord.rightWeightG = weight_g_r;
                        currentRecord.kgScaleDivision = kg_scale_division2;
                        currentRecord.lbScaleDivision = lb_scale_division2;
                        currentRecord.time = System.currentTimeMillis() / 1000L;

                        currentRecord.leftPercent = percent_l;
                        currentRecord.rightPercent = percent_r;
                        currentRecord.leftWeightKg = kg_l;
                        currentRecord.rightWeightKg = rightKg;
                        double leftLb = ByteUtils.kgToLb(kg_l, precision2);
                        double rightLb = lastRecord.weightLb - leftLb;
                        List rightStones = splitStones(rightLb);
                        double rightStLb = (Double) rightStones.get(1);
                        int rightSt = (Integer) rightStones.get(0);
                        List leftStones = splitStones(leftLb);
                        double leftStLb = (Double) leftStones.get(1);
                        int leftSt = (Integer) leftStones.get(0);
                        currentRecord.leftWeightLb = leftLb;
                        currentRecord.rightWeightLb = rightLb;
                        currentRecord.leftWeightSt = leftSt;
                        currentRecord.rightWeightSt = rightSt;
                        currentRecord.leftWeightStLb = leftStLb;
                        currentRecord.rightWeightStLb = rightStLb;
                        currentRecord.precisionKg = precision2;
                        currentRecord.precisionLb = precision2;
                        currentRecord.precisionSt = precision2;
                        postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord.clone());
                        // Clearing currentRecord ignores all further left/right packets until a
                        // later result path creates a new BodyData.
                        this.currentRecord = null;
                    }
                } else if (pkgType == 0xC0) {
                    // 左右称重数据
                    if (this.lastRecord != null && !this.finished && this.measuring) {
                        // Same early finish as for 0xA0, so the stabilized weight is posted before
                        // the balance data.
                        this.finishMeasurement();
                    }

                    if (this.currentRecord != null && this.lastRecord != null) {
                        double kg_l = (Double) packet.get("weight_kg_l");
                        double lb_l = (Double) packet.get("weight_lb_l");
                        int st_l = (Integer) packet.get("weight_st_l");
                        double lb_real_l = (Double) packet.get("weight_st_lb_l");
                        double kg_r = (Double) packet.get("weight_kg_r");
                        double lb_r = (Double) packet.get("weight_lb_r");
                        int st_r = (Integer) packet.get("weight_st_r");
                        double lb_real_r = (Double) packet.get("weight_st_lb_r");
                        int precision2 = (Integer) packet.get("precision");
                        double percent_l = (Double) packet.get("weight_percent_l");
                        double percent_r = (Double) packet.get("weight_percent_r");
                        Integer weight_g_l = (Integer) packet.get("weight_g_l");
                        Integer weight_g_r = (Integer) packet.get("weight_g_r");
                        Integer kg_scale_division2 = (Integer) packet.get("kg_scale_division");
                        Integer lb_scale_division2 = (Integer) packet.get("lb_scale_division");

                        // Same 1e-3 kg change test as 0xA0, but a small change only skips this
                        // packet, and the rest of the list is still handled.
                        if (!(Math.abs(kg_l - currentRecord.leftWeightKg) < 1e-3)) {
                            currentRecord.isStabilized = false;
                            // As in 0xA0, the right side is the stable total minus the new left
                            // side, for example 70.0 − 33.5 = 36.5 kg.
                            double rightKg = lastRecord.weightKg - kg_l;
                            currentRecord.leftWeightG = weight_g_l;
                            currentRecord.rightWeightG = weight_g_r;
                            currentRecord.kgScaleDivision = kg_scale_division2;
                            currentRecord.lbScaleDivision = lb_scale_division2;
                            currentRecord.time = System.currentTimeMillis() / 1000L;

                            currentRecord.leftPercent = percent_l;
                            currentRecord.rightPercent = percent_r;
                            currentRecord.leftWeightKg = kg_l;
                            currentRecord.rightWeightKg = rightKg;
                            double leftLb = ByteUtils.kgToLb(kg_l, precision2);
                            double rightLb = lastRecord.weightLb - leftLb;
                            List rightStones = splitStones(rightLb);
                            double rightStLb = (Double) rightStones.get(1);
                            int rightSt = (Integer) rightStones.get(0);
                            List leftStones = splitStones(leftLb);
                            double leftStLb = (Double) leftStones.get(1);
                            int leftSt = (Integer) leftStones.get(0);
                            currentRecord.leftWeightLb = leftLb;
                            currentRecord.rightWeightLb = rightLb;
                            currentRecord.leftWeightSt = leftSt;
                            currentRecord.rightWeightSt = rightSt;
                            currentRecord.leftWeightStLb = leftStLb;
                            currentRecord.rightWeightStLb = rightStLb;
                            currentRecord.precisionKg = precision2;
                            currentRecord.precisionLb = precision2;
                            currentRecord.precisionSt = precision2;
                            postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord.clone());
                        }
                    }
                } else if (pkgType == 0xC4) {
                    // 左右称重数据(最终结果)
                    if (this.lastRecord != null && !this.finished && this.measuring) {
                        // Same early finish as for the other left/right packets.
                        this.finishMeasurement();
                    }

                    if (this.currentRecord != null && this.lastRecord != null) {
                        double kg_l = (Double) packet.get("weight_kg_l");
                        double lb_l = (Double) packet.get("weight_lb_l");
                        int st_l = (Integer) packet.get("weight_st_l");
                        double lb_real_l = (Double) packet.get("weight_st_lb_l");
                        double kg_r = (Double) packet.get("weight_kg_r");
                        double lb_r = (Double) packet.get("weight_lb_r");
                        int st_r = (Integer) packet.get("weight_st_r");
                        double lb_real_r = (Double) packet.get("weight_st_lb_r");
                        int precision2 = (Integer) packet.get("precision");
                        double percent_l = (Double) packet.get("weight_percent_l");
                        double percent_r = (Double) packet.get("weight_percent_r");
                        Integer weight_g_l = (Integer) packet.get("weight_g_l");
                        Integer weight_g_r = (Integer) packet.get("weight_g_r");
                        Integer kg_scale_division2 = (Integer) packet.get("kg_scale_division");
                        Integer lb_scale_division2 = (Integer) packet.get("lb_scale_division");

                        // A final packet with no change check. It is applied and stabilized, and
                        // the right side is derived from lastRecord's total.
                        double rightKg = lastRecord.weightKg - kg_l;
                        currentRecord.isStabilized = true;
                        currentRecord.leftWeightG = weight_g_l;
                        currentRecord.rightWeightG = weight_g_r;
                        currentRecord.kgScaleDivision = kg_scale_division2;
                        currentRecord.lbScaleDivision = lb_scale_division2;
                        currentRecord.time = System.currentTimeMillis() / 1000L;

                        currentRecord.leftPercent = percent_l;
                        currentRecord.rightPercent = percent_r;
                        currentRecord.leftWeightKg = kg_l;
                        currentRecord.rightWeightKg = rightKg;
                        double leftLb = ByteUtils.kgToLb(kg_l, precision2);
                        double rightLb = lastRecord.weightLb - leftLb;
                        List rightStones = splitStones(rightLb);
                        double rightStLb = (Double) rightStones.get(1);
                        int rightSt = (Integer) rightStones.get(0);
                        List leftStones = splitStones(leftLb);
                        double leftStLb = (Double) leftStones.get(1);
                        int leftSt = (Integer) leftStones.get(0);
                        currentRecord.leftWeightLb = leftLb;
                        currentRecord.rightWeightLb = rightLb;
                        currentRecord.leftWeightSt = leftSt;
                        currentRecord.rightWeightSt = rightSt;
                        currentRecord.leftWeightStLb = leftStLb;
                        currentRecord.rightWeightStLb = rightStLb;
                        currentRecord.precisionKg = precision2;
                        currentRecord.precisionLb = precision2;
                        currentRecord.precisionSt = precision2;
                        postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, currentRecord.clone());
                        // Ends balance updates for this measurement, in the same way as the 0xA4
                        // path.
                        this.currentRecord = null;
                    }
                }
            }

            // This is reached only if no branch returned early. An empty decode list is logged
            // with the raw frame in hex.
            if (packets.size() == 0) {
                Logger.error(LogTag.get(), "decode failed:%s", ByteUtils.toHex(data.data));
                return;
            }
        } else if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            // A frame that failed its check is logged and dropped; nothing is decoded from it.
            Logger.error(LogTag.get(), "verify data error");
        }
    }

    /**
     * Returns [whole stones, remaining pounds] for a weight in pounds, with 14 lb to the stone.
     */
    private List splitStones(double weight) {
        // The int cast truncates toward zero. For 150.0 lb this gives 10 stones; a negative input
        // such as −3.5 lb gives 0 stones.
        int stones = (int) (weight / 14.0);
        ArrayList result = new ArrayList();
        result.add(Integer.valueOf(stones));
        // The remainder keeps the fraction: 150.0 − 140 = 10.0 lb, and −3.5 lb stays −3.5 with 0
        // stones.
        result.add(Double.valueOf(weight - (stones * 14)));
        return result;
    }

    @Override
    public void stop() {
        // The stopped flag is set before release and finishWorker run.
        this.stopped = true;
        release();
        finishWorker();
    }

    /**
     * 启动定时上传任务
     * @return 是否成功启动
     */
    public boolean startTimedUpload() {
        // After a result has been posted, no countdown is scheduled and false is returned.
        // Otherwise weightRecord must be non-null, because it is cloned and read below.
        boolean isFinished = this.finished;
        if(isFinished){
            return false;
        } else {
            // Any earlier countdown is cancelled, so at most one pending upload exists and each
            // stable packet restarts the wait.
            this.cancelTimer();
            // The record that the timer will post is prepared now, marked stabilized and given the
            // current device temperature.
            WeightRecord r = this.weightRecord.clone();
            r.isStabilized = true;
            r.temperature = this.temperature;
            
            // BMI uses the weight and appSettings.height at this call, not at the time the timer
            // fires.
            int height = appSettings.height;
            float weight = (float)this.weightRecord.weightKg;
            r.bmi = BodyCalculator.calcBmi(weight, height);
            r.time = System.currentTimeMillis() / 1000L;
            // Timestamped now, then posted when the 5000 countdown ends, unless a result packet, a
            // new live packet, finishMeasurement or a disconnect cancels it first.
            this.timer = CountdownTimer.create(5000, new CountdownTimer.TimerCallback() {
                @Override
                public void onFinish() {
                    // Clears the field so cancelTimer and later starts do not act on a timer that
                    // has already finished.
                    if (BleScaleDevice.this.timer != null) {
                        BleScaleDevice.this.timer.cancel();
                        BleScaleDevice.this.timer = null;
                    }
                    // finished is set before posting, so stable or result packets that arrive
                    // later cannot post again. weightRecord itself is left in place here.
                    BleScaleDevice.this.finished = true;
                    BleScaleDevice.this.postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, r);
                    // A fresh BodyData lets the following left/right packets fill balance data for
                    // this measurement.
                    BleScaleDevice.this.currentRecord = new BodyData();
                }
            });
            this.timer.start();
            return true;
        }
    }

    public void finishMeasurement() {
        // Guards against a second final upload if the countdown or a result packet has already
        // finished the measurement.
        if (finished) {
            return;
        }
        
        // Cancelled first so the pending timer cannot post the same measurement again after this
        // call.
        cancelTimer();
        
        // Dereferences weightRecord. The left/right branches call this only when lastRecord is
        // set, measuring is true and finished is false, which follows a stable packet.
        WeightRecord r = weightRecord.clone();
        r.isStabilized = true;
        r.temperature = temperature;
        
        // 自动计算 BMI
        int unit = appSettings.height;
        float weight = (float) weightRecord.weightKg;
        // The same BMI rule as the countdown path, from the current weight and appSettings.height.
        r.bmi = BodyCalculator.calcBmi(weight, unit);
        r.time = System.currentTimeMillis() / 1000L;
        
        // 上传完整数据，并清除状态以便后续是新的测量
        finished = true;
        postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, r);
        // Creating currentRecord here is what lets the left/right packet that triggered this call
        // go on to fill balance data.
        currentRecord = new BodyData();
        // Cleared so the next live or stable packet creates a new record for a new measurement.
        weightRecord = null;
    }

    public void cancelTimer() {
        // Safe to call at any time, including when no countdown is pending; the field is nulled so
        // a second call does nothing.
        if(this.timer != null){
            this.timer.cancel();
            this.timer = null;
        }
    }

    // ==================== 设备事件回调 ====================
    
    /**
     * 清理定时任务
     */
    @Override
    public void onDisconnected() {

        // Cancelling here keeps a pending delayed upload from posting after the link is gone.
        if(this.timer != null){
            this.timer.cancel();
            this.timer = null;
        }
        // Runs after the timer is cleared, so the base class disconnect handling finds no pending
        // countdown.
        super.onDisconnected();
    }

    @Override
    public void onConnected() {
        // Each connection starts from clean measurement state, so values from an earlier session
        // never mix with new packets.
        this.enabled = false;
        this.finished = false;
        this.ready = false;
        this.started = false;
        this.temperature = 0.0D;
        // A new list on each connection, not a cleared one.
        this.dataList = new ArrayList();
        this.sequence = 0;
        this.stable = false;
        this.measuring = false;
        // impedanceMode starts false on every connection, so 0xFE and 0xFB result packets are
        // used until a 0x10 packet sets it to true.
        this.impedanceMode = false;
        // A new parser is created on each connection, so bytes buffered from an earlier session
        // are not carried over. onReceiveData depends on this having run.
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScale);
        // The connected event is posted with no payload, before the worker is started.
        this.postEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        // Started only after the parser and flags are ready, so any processing it drives sees the
        // fresh state.
        this.startWorker();
    }

    @Override
    public void onBleStateChanged(ICConstant$ICBleState state) {
        // Every BLE state change ends the worker, whatever the new state is.
        this.finishWorker();
    }

    @Override
    public void onReceiveData(DeviceDataModel model) {
        // A model with no raw bytes is ignored.
        byte[] raw = model.rawData;
        if(raw != null) {
            // Exactly 8 bytes, starting at offset 12, are handed to the parser. raw must hold at
            // least 20 bytes, or System.arraycopy throws IndexOutOfBoundsException.
            byte[] payload = new byte[8];
            System.arraycopy(raw, 12, payload, 0, 8);
            // The parser joins slices into frames and returns a status for each one. handlePacket
            // decodes only when the status is Perfect.
            ICBleProtocolPacketData packetData = this.protocol.addData(payload);
            this.handlePacket(packetData, "BM02");
        }
    }
}
