/*
 * Describes one entry in a music list: its file name, a display name, a number taken from the file
 * name, whether it is background music, and play and selection flags. Only the one-argument
 * constructor derives the display name and number; the other constructor and the setters store
 * values as given.
 */
package com.galvilio.norleRix.entity.music;

import android.text.TextUtils;

import com.galvilio.norleRix.utils.StringResUtils;

import java.io.Serializable;

/**
 * Music相关信息
 */
public class MusicInfo implements Serializable {

    //是否是背景音乐
    private boolean isMusic = true;
    //音乐条目序号
    private int nNum;
    //音乐文件名称
    private String strMusicName;
    //音乐显示名称
    private String strMusicShowName;
    //该条目是否正在播放
    private boolean isPlay = false;
    //是否选中该条目
    private boolean isSelected = false;

    public MusicInfo() {
    }

    /**
     * Order matters here: strMusicName must be assigned before setnNum runs, because setnNum reads
     * it.
     */
    public MusicInfo(String strMusicName) {
        this.strMusicName = strMusicName;
        this.strMusicShowName = StringResUtils.INSTANCE.removeMp3Extension(strMusicName);
        setnNum();
    }

    /**
     * Leaves strMusicShowName null and nNum 0, unlike the one-argument constructor.
     */
    public MusicInfo(String strMusicName, boolean isMusic) {
        this.strMusicName = strMusicName;
        this.isMusic = isMusic;
    }


    /**
     * get method
     */
    public String getStrMusicName() {
        return strMusicName;
    }

    public String getStrMusicShowName() {
        return strMusicShowName;
    }

    public int getnNum() {
        return nNum;
    }

    public boolean isMusic() {
        return isMusic;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public boolean isSelected() {
        return isSelected;
    }


    /**
     * private method
     */
    //从文件名空格前的数字解析序号
    private void setnNum() {
        // Example: "12 Night.mp3" splits into "12" and "Night.mp3", and "12" parses to nNum 12.
        // "Night.mp3" has no space, so nNum stays 0. " Intro.mp3" has an empty first part, so nNum
        // also stays 0.
        if (TextUtils.isEmpty(strMusicName)) return;
        if (!strMusicName.contains(" ")) return;
        String[] strArr = strMusicName.split(" ");
        if (TextUtils.isEmpty(strArr[0])) return;
            if (StringResUtils.INSTANCE.isNumeric(strArr[0])) {
                nNum = Integer.parseInt(strArr[0]);
            }
    }


    /**
     * set method
     */
    public void setMusic(boolean music) {
        isMusic = music;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStrMusicName(String strMusicName) {
        this.strMusicName = strMusicName;
    }

    public void setStrMusicShowName(String strMusicShowName) {
        this.strMusicShowName = strMusicShowName;
    }


    /**
     * This public overload sets the number directly and is separate from the private parsing
     * method of the same name.
     */
    public void setnNum(int nNum) {
        this.nNum = nNum;
    }

    @Override
    public String toString() {
        return "MusicInfo{" +
                "nNum=" + nNum +
                ", strMusicName='" + strMusicName + '\'' +
                ", strMusicShowName='" + strMusicShowName + '\'' +
                ", isPlay=" + isPlay +
                ", isSelected=" + isSelected +
                '}';
    }

}
