/*
 * Records one device for a firmware update: MAC address, firmware and hardware versions, serial
 * number and model. It keeps these next to the server's latest versions and model, the local
 * update file path, a file_md5 string and a show flag. Nothing here compares the local and remote
 * values; callers read them through the getters. getFileName is the only derived value, turning
 * the path's extension into a fixed file name.
 */
package com.galvilio.norleRix.entity.ota;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * OTA相关设备信息记录
 */
public class OtaInfo implements Serializable {
    //设备Mac地址
    private String strMac;
    //设备固件版本号
    private String strFirmwareVer;
    //设备硬件版本号
    private String strHardwareVer;
    //设备序列号
    private String strSN;
    //设备型号
    private String strModel;
    private String file_md5;
    //设备服务器最新固件版本号
    private String strRemoteFirmwareVer;
    //设备服务器最新硬件版本号
    private String strRemoteHardwareVer;
    //设备服务器最新设备型号
    private String strRemoteModel;
    //固件路径
    private String strOtaPath;
    //是否显示
    private boolean isShow = false;



    public OtaInfo() {
    }


    /**
     * The parameter order puts strModel before strSN, unlike the field order. The remote fields,
     * the path and file_md5 stay null, and isShow stays false.
     */
    public OtaInfo(String strMac, String strFirmwareVer, String strHardwareVer, String strModel, String strSN) {
        this.strMac = strMac;
        this.strFirmwareVer = strFirmwareVer;
        this.strHardwareVer = strHardwareVer;
        this.strModel = strModel;
        this.strSN = strSN;
    }



    /**
     * get method
     */
    public String getStrMac() {
        return strMac;
    }

    public String getStrFirmwareVer() {
        return strFirmwareVer;
    }

    public String getStrHardwareVer() {
        return strHardwareVer;
    }

    public String getStrSN() {
        return strSN;
    }

    public String getStrModel() {
        return strModel;
    }

    public String getStrRemoteFirmwareVer() {
        return strRemoteFirmwareVer;
    }

    public String getStrRemoteHardwareVer() {
        return strRemoteHardwareVer;
    }

    public String getStrRemoteModel() {
        return strRemoteModel;
    }

    public String getStrOtaPath() {
        return strOtaPath;
    }

    public boolean isShow() {
        return isShow;
    }


    public String getFileName(){
        // A null or empty path, or one with no dot, gives an empty string rather than null.
        if(TextUtils.isEmpty(strOtaPath)) return "";
        if(!strOtaPath.contains(".")) return "";
        // Takes everything from the last dot on, so "/sdcard/fw/app.v2.bin" gives ".bin" and the
        // result "ota.bin"; a path ending in a dot gives "ota.".
        String extension=strOtaPath.substring(strOtaPath.lastIndexOf("."));
        return "ota"+extension;
    }

    /**
     * set method
     */

    public void setStrMac(String strMac) {
        this.strMac = strMac;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setStrModel(String strModel) {
        this.strModel = strModel;
    }

    public void setStrFirmwareVer(String strFirmwareVer) {
        this.strFirmwareVer = strFirmwareVer;
    }

    public void setStrHardwareVer(String strHardwareVer) {
        this.strHardwareVer = strHardwareVer;
    }

    public void setStrSN(String strSN) {
        this.strSN = strSN;
    }

    public void setStrRemoteFirmwareVer(String strRemoteFirmwareVer) {
        this.strRemoteFirmwareVer = strRemoteFirmwareVer;
    }

    public void setStrRemoteHardwareVer(String strRemoteHardwareVer) {
        this.strRemoteHardwareVer = strRemoteHardwareVer;
    }

    public void setStrRemoteModel(String strRemoteModel) {
        this.strRemoteModel = strRemoteModel;
    }

    public void setStrOtaPath(String strOtaPath) {
        this.strOtaPath = strOtaPath;
    }

    public String getFile_md5() {
        return file_md5;
    }

    public void setFile_md5(String file_md5) {
        this.file_md5 = file_md5;
    }
}
