/*
 * Analyses one stored skip record and decides which detail-page sections apply. calculate must run
 * first: it stores the record, clears earlier results, parses the heart-rate and extension JSON,
 * builds a speed result when process or speed data exist, sets mode flags from the record's mode
 * code, and rebuilds listMode in a fixed order. Callers then read the parsed data, flags and
 * listMode through the getters. One lazily created instance is shared through getInstance, so each
 * calculate call replaces what every caller sees.
 */
package com.galvilio.norleRix.utils.detail;

import skip.detail.SkipDetailBuilder;

import app.codec.DataCodec;

import app.codec.HrManager;

import android.text.TextUtils;

import com.galvilio.norleRix.entity.SkipExtData;
import com.galvilio.norleRix.entity.hr.HrResult;
import com.galvilio.norleRix.entity.room.RoomSkip;
import com.galvilio.norleRix.entity.room.SkipFreq;
import com.galvilio.norleRix.utils.GsonUtil;
import com.galvilio.norleRix.utils.skip_speed.SkipSpeedManager;
import com.galvilio.norleRix.utils.skip_speed.SkipSpeedResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 详情页面ui类的管理
 */

public class DetailContentUiManager implements Serializable {
    /**
     * Created on the first getInstance call and shared by all callers, so its fields always
     * reflect the most recent calculate call.
     */
    private static DetailContentUiManager INSTANCE;
    
    /**
     * Section codes that calculate adds to listMode; isEmpty reports true when none was added.
     */
    public static final int MODE_SPEED = 111;
    public static final int MODE_HEART_RATE = 222;
    public static final int MODE_FREQ = 333;
    public static final int MODE_TRAINING = 444;
    public static final int MODE_COURSE = 555;
    public static final int MODE_HAPPY = 666;

    
    public static DetailContentUiManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DetailContentUiManager();
        }
        return INSTANCE;
    }
    
    //源数据
    private RoomSkip roomSkip;
    private HrResult hrResult;
    private List<SkipFreq> listFreq;
    private SkipExtData skipExtData;
    private SkipSpeedResult skipSpeedResult;
    
    //分析结果数据
    //1， 是否存在 有效的速度数据
    private boolean isValidSkipSpeed;
    //2， 是否存在 有效的心率数据
    private boolean isValidHr;
    //3， 是否为训练
    private boolean isTraining;
    //4， 是否为课程
    private boolean isCourse;
    //5， 是否为欢乐模式
    private boolean isHappy;
    //6， 开辟的列表是否有效
    private boolean isValidList;

    /**
     * Set by calculate; when true, the list-section check is skipped, so only happy mode can make
     * the list section valid.
     */
    private boolean isShare = false;

    //当数据变化后， 存储有效的模式
    private List<Integer> listMode = new ArrayList<>();
    
    /**
     * 重置数据标识
     */
    private void resetData() {
        // Clears the parsed data and validity flags but not roomSkip, isShare or isHappy;
        // calculate sets those itself.
        hrResult = null;
        listFreq = null;
        skipExtData = null;
        skipSpeedResult = null;
        
        isValidSkipSpeed = false;
        isValidHr = false;
        isTraining = false;
        isCourse = false;
        isValidList = false;
    }

    /**
     * 保留源数据， 计算 数据的各自标签
     * @param skip
     * @param isShare 是否为大分享数据
     */
    public void calculate(RoomSkip skip, boolean isShare) {
        //记录之前重置数据
        roomSkip = skip;
        // Assigned before resetData, which does not touch roomSkip or isShare, so both survive the
        // reset.
        this.isShare = isShare;
        resetData();
        
        //保留临时数据
        if (roomSkip != null) {
            listFreq = roomSkip.getFreqs();
            // A null result from either parse is treated by the later checks as absent data.
            hrResult = GsonUtil.jsonToHrResult(roomSkip.getHr_data());
            skipExtData = GsonUtil.jsonToSkipExtData(roomSkip.getExt_data());
            if (skipExtData != null) {
                // A speed result is only attempted when the extension has non-empty process data
                // or non-empty speed data; TextUtils.isEmpty counts null as empty.
                if (!TextUtils.isEmpty(skipExtData.getSkip_process_data()) || !TextUtils.isEmpty(skipExtData.getS2_speed_data())) {
                    skipSpeedResult = SkipSpeedManager.getInstance(true).getSkipSpeedResult(roomSkip, skipExtData);
                    if (skipSpeedResult != null) {
                        SkipDetailBuilder builder = SkipDetailBuilder.getInstance();
                        // The maximum and average speed from the speed manager are overwritten
                        // with values the detail builder computes from the same record and
                        // extension.
                        skipSpeedResult.setnSpeedMax(builder.computeFastestFreq(roomSkip,skipExtData));
                        skipSpeedResult.setnSpeedAverage(builder.computeAvgFreq(roomSkip,skipExtData));
                    }
                }
            }
        }
        
        //1， 是否存在 有效的速度数据
        isValidSkipSpeed = skipSpeedResult != null;
        
        //2， 是否存在 有效的心率数据
        boolean isExistAvg = hrResult != null;
        if (isExistAvg) {
            // Heart rate is valid only if the decoded list has a reading above the manager's
            // threshold; a null hrResult leaves the flag false from resetData.
            boolean isValidHr = HrManager.getInstance().hasHrAboveThreshold(hrResult.getList_hr_decode());
            this.isValidHr = isValidHr;
        }
        
        //3， 是否为训练
        isTraining = roomSkip != null && roomSkip.getMode() == 3;
        
        //4， 是否为课程
        isCourse = roomSkip != null && roomSkip.getMode() == 4;

        //5， 是否为欢乐模式
        isHappy = roomSkip != null && roomSkip.getMode() == 6;
        
        //6， 三种列表是否存在 有效的数据
        isValidList = false;
        // Share views skip this check, so the list stays invalid unless happy mode sets it below.
        // Mode code 4 (course) is tested before 3 (training); every other code falls through to
        // the frequency list.
        if (!isShare){
            if (roomSkip != null) {
                // A course is valid only with a non-empty video step list inside its course data.
                if (isCourse) {
                    //1, 判断课程数据
                    if (skipExtData != null && skipExtData.getCourse_data() != null && skipExtData.getCourse_data().getSkip_video_steps() != null && skipExtData.getCourse_data().getSkip_video_steps().size()>0) {
                        isValidList = true;
                    }
                }else if (this.isTraining) {
                    //2, 判断训练数据
                    DataCodec.decodeTrainingData(skipExtData);
                    // Reads the training list after DataCodec decodes training data into the
                    // extension, so that decode call must stay ahead of this check.
                    if (skipExtData!= null && skipExtData.getList_training() != null && skipExtData.getList_training().size()>0) {
                        isValidList = true;
                    }
                }else {
                    //3， 判断 普通频率数据
                    if (listFreq != null && listFreq.size() > 0) {
                        isValidList = true;
                    }
                }
            }
        }

        // Happy mode (mode code 6) overrides the analysis: speed and heart rate are hidden and the
        // list section is forced on, even for share views. Example: a mode 6 record with valid
        // speed and heart rate still gives listMode [666].
        if (isHappy) {
            isValidSkipSpeed = false;
            isValidHr = false;
            isValidList = true;
        }


        //当数据变化后， 存储有效的模式
        listMode.clear();
        // The order of these adds is the section order: speed, heart rate, then at most one list
        // code chosen happy, course, training, frequency. Example: a record of another mode with
        // speed data, valid heart rate and frequencies gives [111, 222, 333].
        if (isValidSkipSpeed) {
            listMode.add(MODE_SPEED);
        }
        if (isValidHr) {
            listMode.add(MODE_HEART_RATE);
        }
        if (isValidList) {
            if (isHappy) {
                listMode.add(MODE_HAPPY);
            }else if (isCourse) {
                listMode.add(MODE_COURSE);
            }else if (isTraining){
                listMode.add(MODE_TRAINING);
            }else {
                listMode.add(MODE_FREQ);
            }
        }
        
    }

    public HrResult getHrResult() {
        return hrResult;
    }

    public List<SkipFreq> getListFreq() {
        return listFreq;
    }

    public List<Integer> getListMode() {
        return listMode;
    }

    public RoomSkip getRoomSkip() {
        return roomSkip;
    }

    public SkipExtData getSkipExtData() {
        return skipExtData;
    }

    public SkipSpeedResult getSkipSpeedResult() {
        return skipSpeedResult;
    }

    public boolean isCourse() {
        return isCourse;
    }

    /**
     * 查看ui管理类， 是否数据为空
     */
    public boolean isEmpty() {
        // Also true before any calculate call, since listMode starts empty; null is only possible
        // through setListMode.
        if (listMode == null) {
            return true;
        }
        if (listMode.size()<=0) {
            return true;
        }
        return false;
    }

    public boolean isHappy() {
        return isHappy;
    }

    public boolean isShare() {
        return isShare;
    }

    public boolean isTraining() {
        return isTraining;
    }

    public boolean isValidHr() {
        return isValidHr;
    }

    public boolean isValidList() {
        return isValidList;
    }

    public boolean isValidSkipSpeed() {
        return isValidSkipSpeed;
    }

    /**
     * Each setter changes one field without recomputing listMode or the other flags, and the next
     * calculate call overwrites it.
     */
    public void setCourse(boolean course) {
        isCourse = course;
    }

    public void setHappy(boolean happy) {
        isHappy = happy;
    }

    public void setHrResult(HrResult hrResult) {
        this.hrResult = hrResult;
    }

    public void setListFreq(List<SkipFreq> listFreq) {
        this.listFreq = listFreq;
    }

    /**
     * calculate clears and refills whatever list is held here, so a list passed in is emptied and
     * rebuilt by the next calculate call.
     */
    public void setListMode(List<Integer> listMode) {
        this.listMode = listMode;
    }

    public void setRoomSkip(RoomSkip roomSkip) {
        this.roomSkip = roomSkip;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public void setSkipExtData(SkipExtData skipExtData) {
        this.skipExtData = skipExtData;
    }

    public void setSkipSpeedResult(SkipSpeedResult skipSpeedResult) {
        this.skipSpeedResult = skipSpeedResult;
    }

    public void setTraining(boolean training) {
        isTraining = training;
    }

    public void setValidHr(boolean validHr) {
        isValidHr = validHr;
    }

    public void setValidList(boolean validList) {
        isValidList = validList;
    }

    public void setValidSkipSpeed(boolean validSkipSpeed) {
        isValidSkipSpeed = validSkipSpeed;
    }
}
