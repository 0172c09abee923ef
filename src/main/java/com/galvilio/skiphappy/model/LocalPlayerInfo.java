/*
 * Records one device by its mac string, together with a signal value, a status and an assigned
 * player number. Status and player number start at -1, which marks them as not yet set.
 */
package com.galvilio.skiphappy.model;

import java.io.Serializable;

/**
 * 玩家信息
 */

public class LocalPlayerInfo implements Serializable {

    private String strMac;//mac
    private int rssi;//信号
    private int status = -1;//状态
    private int playerNumber = -1;//编号

    /**
     * rssi stays 0 with this constructor; use the two-argument form when the signal value is
     * known.
     */
    public LocalPlayerInfo(String strMac) {
        this.strMac = strMac;
    }

    public LocalPlayerInfo(String strMac, int rssi) {
        this.strMac = strMac;
        this.rssi = rssi;
    }

    public int getPlayerNumber() {
        return playerNumber;
    }

    /**
     * Builds the label by appending the number to the fixed prefix. Player 3 gives the prefix
     * followed by 3, and an unassigned player gives the prefix followed by -1.
     */
    public String getPlayerNumberName(){
        return "玩家"+playerNumber;
    }

    public int getRssi() {
        return rssi;
    }

    public int getStatus() {
        return status;
    }

    public String getStrMac() {
        return strMac;
    }

    public void setPlayerNumber(int playerNumber) {
        this.playerNumber = playerNumber;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStrMac(String strMac) {
        this.strMac = strMac;
    }
}
