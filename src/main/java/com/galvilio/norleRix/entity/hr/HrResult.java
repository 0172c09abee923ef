/*
 * Carries one heart-rate measurement: max, min and average values, start and end times, a device
 * name and the samples. Samples arrive either as a list through the full constructor or as an
 * encoded string through setHr_data_encode. getList_hr_decode fills the list from the string only
 * when the list is empty.
 */
package com.galvilio.norleRix.entity.hr;

import app.codec.DataCodec;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 心率结果
 */
public class HrResult implements Serializable {
    //最大心率
    private int hr_max;
    //最小心率
    private int hr_min;
    //平均心率
    private int hr_average;
    //开始的时间
    private int start_time;
    //结束的时间
    private int end_time;
    //压缩类型
    private int compress_type = 1;
    //心率数据
    private List<Integer> list_h = new ArrayList<>();

    private String hr_device_name;
    /**
     * Only written by setHr_data_encode and only read by getList_hr_decode.
     */
    private String hr_data_encode;

    public HrResult() {
    }

    /**
     * The list is stored as passed and shared with the caller; a null list is tolerated because
     * getList_hr_decode replaces it.
     */
    public HrResult(int hr_max, int hr_min, int hr_average, int start_time, int end_time, List<Integer> list_h) {
        this.hr_max = hr_max;
        this.hr_min = hr_min;
        this.hr_average = hr_average;
        this.start_time = start_time;
        this.end_time = end_time;
        this.list_h = list_h;
    }

    public int getCompress_type() {
        return compress_type;
    }

    public int getEnd_time() {
        return end_time;
    }

    public int getHr_average() {
        return hr_average;
    }

    public String getHr_device_name() {
        return hr_device_name;
    }

    public int getHr_max() {
        return hr_max;
    }

    public int getHr_min() {
        return hr_min;
    }

    //列表为空时从编码数据中解码
    public List<Integer> getList_hr_decode() {
        if (list_h == null) list_h = new ArrayList<>();
        // A non-empty list, from the constructor or an earlier call, wins and hr_data_encode is
        // ignored. Decoded values are appended to the field itself, so later calls return them
        // without decoding again. If parseHexBytes returns null, the empty list comes back and the
        // next call tries again.
        if (list_h.size() <= 0) {
            List byte_codes = DataCodec.parseHexBytes(hr_data_encode);
            if (byte_codes != null) {
                list_h.addAll(byte_codes);
            }
        }
        return list_h;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setCompress_type(int compress_type) {
        this.compress_type = compress_type;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public void setHr_average(int hr_average) {
        this.hr_average = hr_average;
    }

    public void setHr_data_encode(String hr_data_encode) {
        this.hr_data_encode = hr_data_encode;
    }

    public void setHr_device_name(String hr_device_name) {
        this.hr_device_name = hr_device_name;
    }

    public void setHr_max(int hr_max) {
        this.hr_max = hr_max;
    }

    public void setHr_min(int hr_min) {
        this.hr_min = hr_min;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }
}
