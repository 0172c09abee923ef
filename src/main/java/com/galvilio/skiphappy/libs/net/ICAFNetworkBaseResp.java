/*
 * Models the common envelope of a network response: status code, two message fields, timestamp,
 * module and tag, a payload, an error object and toast settings. isSuccess reduces the envelope to
 * a yes or no by comparing the string code with "1". The payload is kept as an untyped fastjson
 * JSONObject for the caller to convert.
 */
package com.galvilio.skiphappy.libs.net;

import com.alibaba.fastjson.JSONObject;
import com.galvilio.skiphappy.libs.common.ICAFError;

import java.io.Serializable;

public class ICAFNetworkBaseResp implements Serializable {
    private String msg;
    private String message;
    private String code;
    private String tag;
    private long ts;
    private String module;
    /**
     * Left as a JSONObject rather than a typed class, so each reader must convert the payload
     * itself.
     */
    private JSONObject data;
    private ICAFError error;
    private int isShowToast;
    /**
     * Starts as an empty string, not null, so reading it before any setter runs gives "".
     */
    private String toastMsg = "";

    public String getCode() {
        return code;
    }

    public JSONObject getData() {
        return data;
    }

    public ICAFError getError() {
        return error;
    }

    public int getIsShowToast() {
        return isShowToast;
    }

    public String getMessage() {
        return message;
    }

    public String getModule() {
        return module;
    }

    public String getMsg() {
        return msg;
    }

    public String getTag() {
        return tag;
    }

    public String getToastMsg() {
        return toastMsg;
    }

    public long getTs() {
        return ts;
    }

    /**
     * Calls equals on the literal, so a null code gives false instead of throwing. Matching is
     * exact text, so "01" or " 1" does not count as success.
     */
    public boolean isSuccess(){
        return "1".equals(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setError(ICAFError error) {
        this.error = error;
    }

    public void setIsShowToast(int isShowToast) {
        this.isShowToast = isShowToast;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
