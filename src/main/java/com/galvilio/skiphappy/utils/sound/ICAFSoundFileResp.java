/*
 * Serializable result holder carrying a result code, a list of source strings and an output file
 * path, filled either by setters or by the three-argument constructor.
 */
package com.galvilio.skiphappy.utils.sound;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 生成Sound File返回
 */

public class ICAFSoundFileResp implements Serializable {

    private int code;
    /**
     * Starts as an empty list under the no-argument constructor, but the three-argument
     * constructor and the setter replace it with whatever list is given, null included.
     */
    private List<String> listSource = new ArrayList<String>();
    private String outputFilePath;

    public ICAFSoundFileResp() {
    }

    public int getCode() {
        return code;
    }

    public List<String> getListSource() {
        return listSource;
    }

    public String getOutputFilePath() {
        return outputFilePath;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setListSource(List<String> listSource) {
        this.listSource = listSource;
    }

    public void setOutputFilePath(String outputFilePath) {
        this.outputFilePath = outputFilePath;
    }

    public ICAFSoundFileResp(int code, List<String> listSource, String outputFilePath) {
        this.code = code;
        this.listSource = listSource;
        this.outputFilePath = outputFilePath;
    }
}
