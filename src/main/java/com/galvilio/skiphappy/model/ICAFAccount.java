/*
 * Holds a signed-in account's details as strings plus a guest flag, and implements Serializable so
 * the whole record can be written out and read back through Java serialization. The class declares
 * no constructor, so only the implicit no-argument one exists and values arrive through setters.
 * Field names are snake_case and the accessors keep them (getActive_suid, setRefresh_token), so
 * bean-based JSON mapping sees the same underscore names. No accessor checks or converts its
 * value.
 */
package com.galvilio.skiphappy.model;

import java.io.Serializable;

/**
 * 用户账号信息
 */

public class ICAFAccount implements Serializable {
    private String created_at;
    private String email;
    private String uid;
    private String phone;
    private String bfa_type;
    private String last_login_device;
    private String active_suid;
    private String msuid;
    private String source;
    /**
     * token and refresh_token are plain strings; this class keeps no expiry time or other link
     * between them.
     */
    private String token;
    private String refresh_token;
    private String updated_at;
    /**
     * Primitive boolean, so it is false on a new instance and on Java deserialization of data that
     * lacks it.
     */
    private boolean isGuest;

    public String getActive_suid() {
        return active_suid;
    }

    public String getBfa_type() {
        return bfa_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getEmail() {
        return email;
    }

    public String getLast_login_device() {
        return last_login_device;
    }

    public String getMsuid() {
        return msuid;
    }

    public String getPhone() {
        return phone;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getSource() {
        return source;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Because the field is named isGuest, JavaBean rules map this getter and setGuest to a
     * property called guest, not isGuest, which matters for any bean-based JSON mapping.
     */
    public boolean isGuest() {
        return isGuest;
    }

    public void setActive_suid(String active_suid) {
        this.active_suid = active_suid;
    }

    public void setBfa_type(String bfa_type) {
        this.bfa_type = bfa_type;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGuest(boolean guest) {
        isGuest = guest;
    }

    public void setLast_login_device(String last_login_device) {
        this.last_login_device = last_login_device;
    }

    public void setMsuid(String msuid) {
        this.msuid = msuid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
