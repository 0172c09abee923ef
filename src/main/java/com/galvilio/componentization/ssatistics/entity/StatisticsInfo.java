package com.galvilio.componentization.ssatistics.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One statistics event record. Fields marked serialize = false (dbId, mac, the event times,
 * syncState and uploadState) are kept on the object but left out of fastjson output.
 */
public class StatisticsInfo implements Serializable {

    /**
     * Changing this makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    //db id
    @JSONField(serialize = false)
    private Long dbId;

    //渠道
    private String channel;
    //客户端id
    private String client_id;
    //非必填 数据id （用户id）
    private String data_id;
    //非必填 自定义参数名
    private String param_key;
    //非必填 自定义参数值
    private String param_value;
    //非必填 扩展字段
    private String ext = "";
    //地区
    private String country;
    //设备机型
    private String device_model;
    //系统 android ios
    private String os;
    //操作系统版本
    private String os_ver;
    //app版本
    private String app_ver;
    //网络类型
    private String net_type;
    //mac地址
    @JSONField(serialize = false)
    private String mac;
    //事件开始时间
    @JSONField(serialize = false)
    private long timeEventStart;
    //事件结束时间
    @JSONField(serialize = false)
    private long timeEventEnd;

    //同步到服务器状态
    @JSONField(serialize = false)
    private int syncState;

    //已经上传服务器状态
    @JSONField(serialize = false)
    private int uploadState;

    /**
     * Takes every field in declaration order. Many neighbouring arguments are Strings, so a
     * swapped position still compiles. The ext passed in replaces the empty default, even when it
     * is null.
     */
    public StatisticsInfo(Long dbId, String channel, String client_id, String data_id, String param_key, String param_value, String ext
            , String country, String device_model, String os, String os_ver, String app_ver, String net_type
            , String mac, long timeEventStart, long timeEventEnd, int syncState, int uploadState) {
        this.dbId = dbId;
        this.channel = channel;
        this.client_id = client_id;
        this.data_id = data_id;
        this.param_key = param_key;
        this.param_value = param_value;
        this.ext = ext;
        this.country = country;
        this.device_model = device_model;
        this.os = os;
        this.os_ver = os_ver;
        this.app_ver = app_ver;
        this.net_type = net_type;
        this.mac = mac;
        this.timeEventStart = timeEventStart;
        this.timeEventEnd = timeEventEnd;
        this.syncState = syncState;
        this.uploadState = uploadState;
    }

    /**
     * ext starts as an empty string, the other strings as null and the numbers as 0.
     */
    public StatisticsInfo() {
    }

    public String getApp_ver() {
        return app_ver;
    }

    public String getChannel() {
        return channel;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getCountry() {
        return country;
    }

    public String getData_id() {
        return data_id;
    }

    public Long getDbId() {
        return dbId;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getExt() {
        return ext;
    }

    /**
     * mac is left out of the JSON form and only travels with the object itself.
     */
    public String getMac() {
        return mac;
    }

    public String getNet_type() {
        return net_type;
    }

    public String getOs() {
        return os;
    }

    public String getOs_ver() {
        return os_ver;
    }

    public String getParam_key() {
        return param_key;
    }

    public String getParam_value() {
        return param_value;
    }

    public int getSyncState() {
        return syncState;
    }

    public long getTimeEventEnd() {
        return timeEventEnd;
    }

    /**
     * This and timeEventEnd are left out of the JSON form.
     */
    public long getTimeEventStart() {
        return timeEventStart;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    /**
     * A null here replaces the empty default and is kept as null.
     */
    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOs_ver(String os_ver) {
        this.os_ver = os_ver;
    }

    public void setParam_key(String param_key) {
        this.param_key = param_key;
    }

    public void setParam_value(String param_value) {
        this.param_value = param_value;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public void setTimeEventEnd(long timeEventEnd) {
        this.timeEventEnd = timeEventEnd;
    }

    public void setTimeEventStart(long timeEventStart) {
        this.timeEventStart = timeEventStart;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    @Override
    public String toString() {
        // Unlike the JSON form, this text includes mac, dbId, the event times and both states.
        return "StatisticsInfo{" +
                "dbId=" + dbId +
                ", channel='" + channel + '\'' +
                ", client_id='" + client_id + '\'' +
                ", data_id='" + data_id + '\'' +
                ", param_key='" + param_key + '\'' +
                ", param_value='" + param_value + '\'' +
                ", ext='" + ext + '\'' +
                ", country='" + country + '\'' +
                ", device_model='" + device_model + '\'' +
                ", os='" + os + '\'' +
                ", os_ver='" + os_ver + '\'' +
                ", app_ver='" + app_ver + '\'' +
                ", net_type='" + net_type + '\'' +
                ", mac='" + mac + '\'' +
                ", timeEventStart=" + timeEventStart +
                ", timeEventEnd=" + timeEventEnd +
                ", syncState=" + syncState +
                ", uploadState=" + uploadState +
                '}';
    }
}
