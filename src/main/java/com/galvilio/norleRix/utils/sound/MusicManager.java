package com.galvilio.norleRix.utils.sound;

import android.content.Context;
import android.text.TextUtils;

import com.galvilio.norleRix.base.BaseApplication;
import com.galvilio.norleRix.entity.music.MusicInfo;
import com.galvilio.norleRix.entity.room.VoiceBCSettingParams;
import com.galvilio.norleRix.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton that plays music or metronome tracks from assets and keeps the selection and playing
 * flags on MusicInfo lists.
 */
public class MusicManager {
    public final static String TAG = "MusicManger";
    //资产路径
    public final static String ASSET_PATH = "file:///android_asset/";
    //音乐音乐文件夹
    public final static  String MUSIC_MUSIC_FOLDER    = "music/music/";
    //节拍器音乐文件夹
    public final static String MUSIC_METRONOME_FOLDER = "music/metronome/";
    private Context context;
    private PlayUtil3 playUtil;
    private static MusicManager INSTANCE;

    /**
     * The first call binds the application context. Because destroy() clears INSTANCE, a later
     * call builds a fresh manager.
     */
    public static MusicManager getInstance(){
        if(INSTANCE ==null){
            INSTANCE = new MusicManager();
            INSTANCE.context = BaseApplication.INSTANCE;
        }
        return INSTANCE;
    }


    /***
     * 播放纯音乐
     */
    public void play(boolean isMusic,String strName){
        //清除
        stop();
        // A new player is made on every call. stop() above first releases the previous one, so
        // only one track plays at a time.
        playUtil = new PlayUtil3(context);
        String strFolder = (isMusic?MUSIC_MUSIC_FOLDER:MUSIC_METRONOME_FOLDER);
        String strTotalFilePath = ASSET_PATH + strFolder + strName;
        LogUtil.INSTANCE.log(TAG,"play strTotalFilePath:" + strTotalFilePath);
        try{
            playUtil.setSource(strTotalFilePath, true);
            playUtil.play();
        }catch (Exception exp){
            LogUtil.INSTANCE.log(TAG,"play() exception:" + exp.getLocalizedMessage());
            exp.printStackTrace();
        }
    }

    /**
     * 停止
     */
    public void stop(){
        LogUtil.INSTANCE.log(TAG,"stop() ");
        // Safe to call when nothing is playing. Setting playUtil to null makes a repeated stop()
        // do nothing.
        if(playUtil ==null)
            return;
        playUtil.release();
        playUtil = null;
    }

    /**
     * 销毁
     */
    public void destroy(){
        stop();
        // Drops the singleton, so the next getInstance() starts over.
        INSTANCE = null;
    }

    /***
     * 获取所有音乐的名称
     */
    public List<MusicInfo> getListMusicMusic(){

        return getListAssetFolderMusic(MUSIC_MUSIC_FOLDER);
    }


    /***
     * 获取所有节拍器的名称
     */
    public List<MusicInfo> getListMusicMetronome(){

        return getListAssetFolderMusic(MUSIC_METRONOME_FOLDER);
    }

    /**
     * 清除所有的播放
     * @param listMusic
     * @param listMetronome
     */
    public void clearAllPlay(List<MusicInfo> listMusic,List<MusicInfo> listMetronome ){

        clearAllPlayInList(listMusic);
        clearAllPlayInList(listMetronome);
    }


    private void clearAllPlayInList(List<MusicInfo> listMusic){

        if(listMusic ==null)
            return;

        for (MusicInfo item:listMusic){
            item.setPlay(false);
        }

    }


    /***
     * 设置所有的选择
     *
     * @param strSelectMusicName
     * @param listMusic
     * @param listMetronome
     */
    public void setSelected(String strSelectMusicName,List<MusicInfo> listMusic,List<MusicInfo> listMetronome ){

        setSelectedInList(strSelectMusicName,listMusic);
        setSelectedInList(strSelectMusicName,listMetronome);
    }

    /***
     * 获取选中的音乐名称
     */
    public String getSelectMusicName(List<MusicInfo> listMusic){
        // Returns "" when the list is null or nothing is selected. Only the first selected item
        // counts.
        String strSelectMusicName = "";
        if(listMusic !=null)
        for (MusicInfo item:listMusic){
            if(item.isSelected()){
                strSelectMusicName = item.getStrMusicName();
                break;
            }
        }

        return strSelectMusicName;
    }


    private void setSelectedInList(String strSelectMusicName,List<MusicInfo> listMusic){

        // An empty name leaves every selection untouched rather than clearing it.
        if(TextUtils.isEmpty(strSelectMusicName))
            return;

        if(listMusic ==null)
            return;

        for (MusicInfo item:listMusic){
            // The item whose name matches becomes selected and all others are deselected.
            // setSelected applies this to both lists.
            item.setSelected(strSelectMusicName.equals(item.getStrMusicName()));
        }

    }



    /***
     * 判断音乐是否存在
     * @param strMusicName
     * @param listMusic
     */
    private boolean isHadFile(String strMusicName, List<MusicInfo> listMusic){

        if(TextUtils.isEmpty(strMusicName))
            return  false;

        boolean bIsHadFile = false;

        // listMusic must be non-null. getListAssetFolderMusic always returns a list, so callers
        // here satisfy that.
        for (MusicInfo item : listMusic) {
            if (strMusicName.equals(item.getStrMusicName())) {
                bIsHadFile = true;
                break;
            }
        }

        return bIsHadFile;
    }

    /***
     * 如果没有就重置
     * @return true：代表重置了 false 代表没有重置
     */
    public boolean resetMusicIfNoHad(){

        final String DEFAULT_MUSIC_NAME = "125 BPM Dynamic music.mp3";

        VoiceBCSettingParams voiceBCSettingParams = BaseApplication.INSTANCE.getVoiceParams();

        if(TextUtils.isEmpty(voiceBCSettingParams.getMusicFileName())) {

            LogUtil.INSTANCE.log(TAG, "resetMusicIfNoHad() music file is null");
            voiceBCSettingParams.setMusicFileName(DEFAULT_MUSIC_NAME);
            return true;
        }
        else {

            // The default name is accepted without checking that it exists in assets.
            if(DEFAULT_MUSIC_NAME.equals(voiceBCSettingParams.getMusicFileName())){
                LogUtil.INSTANCE.log(TAG, "resetMusicIfNoHad() music file is default");
                return false;
            }

            // Searches the music folder first, then the metronome folder.
            boolean bIsHadFile = isHadFile(voiceBCSettingParams.getMusicFileName(), getListMusicMusic());

            if(!bIsHadFile){
                bIsHadFile = isHadFile(voiceBCSettingParams.getMusicFileName(), getListMusicMetronome());
            }

            if(!bIsHadFile){
                LogUtil.INSTANCE.log(TAG, "resetMusicIfNoHad() music file selected old need reset");
                voiceBCSettingParams.setMusicFileName(DEFAULT_MUSIC_NAME);
                return true;
            }
            else return false;

        }
    }

    /**
     * 获取目录的音乐名称
     * @param strFolder
     */
    private List<MusicInfo> getListAssetFolderMusic(String strFolder){

        // Returns an empty list, never null, when the folder is missing or empty or listing it
        // fails.
        List<MusicInfo> listMusic = new ArrayList<>();

        try {
            String[] list = context.getAssets().list(strFolder);
            if (list != null && list.length > 0) {
                for (String strFileName : list) {
                    MusicInfo musicInfo = new MusicInfo(strFileName);
                    listMusic.add(musicInfo);
                }

                sortList(listMusic);

                return listMusic;

            }

        } catch (IOException e) {
        }

        return listMusic;

    }


    private void sortList(List<MusicInfo> listMusic){

        // Sorts in ascending order of getnNum.
        Collections.sort(listMusic,(item1, item2)->item1.getnNum()>item2.getnNum()?1:(item1.getnNum()<item2.getnNum()?-1:0));
    }

}
