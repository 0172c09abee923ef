/*
 * Builds the paths of voice files under a sound directory in the app's files folder, and sets up
 * the external SoundManager with a rule file, a voice folder and a temp folder. A downloaded
 * remote set is preferred only when its rule file exists and the stored remote version is newer
 * than the local one; otherwise the bundled local set is used. getInstance maps the requested
 * language to a supported voice language, initialises SoundManager and stores the result in a
 * static flag that each play method checks. The play methods map training events to named
 * SoundManager actions and pass counts and times in a parameter map.
 */
package com.galvilio.norleRix.utils.sound;

import android.app.Activity;

import app.audio.SoundManager;
import com.blankj.utilcode.util.FileUtils;
import com.galvilio.norleRix.base.BaseApplication;
import com.galvilio.norleRix.entity.room.VoiceBCSettingParams;
import com.galvilio.norleRix.utils.LogUtil;
import com.galvilio.norleRix.utils.SpHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Chooses the voice rule file and sound folder under the app's files directory and forwards cues
 * to app.audio.SoundManager. Every play method does nothing unless the last init succeeded.
 */
public class SoundSDKManager {
    /**
     * Computed once when the class loads, so BaseApplication.INSTANCE must already be set by then;
     * every other path is built under this one.
     */
    public static final String SOUND_FILE_HEAD =  BaseApplication.INSTANCE.getFilesDir().getAbsolutePath() + File.separator + "sound";

    public static final String SOUND_DEFAULT_FILE_FOLDER       = "local";
    public static final String SOUND_REMOTE_FILE_FOLDER        = "remote";
    public static final String SOUND_REMOTE_FILE               = "remote_sound_language.zip";
    public static final String SOUND_REGULAR_FILE_NAME         = "sound_regular.json";
    public static final String SOUND_FEMALE_FOLDER             = "female";
    public static final String SOUND_MALE_FOLDER               = "male";
    public static final String SOUND_TEMP_FOLDER               = "temp";
    public static final int SOUND_VERSION = 7;

    /**
     * For language "de" this yields <files>/sound/local/de/sound_regular.json.
     */
    public static String getSoundDefaultRegularFilePath(String language) {
        return getSoundDefaultFolderPath() + File.separator + language + File.separator + SOUND_REGULAR_FILE_NAME;
    }

    public static String getSoundDefaultFolderPath() {
        return SOUND_FILE_HEAD + File.separator + SOUND_DEFAULT_FILE_FOLDER;
    }

    public static String getSoundTempFolderPath() {
        return SOUND_FILE_HEAD + File.separator + SOUND_TEMP_FOLDER;
    }

    public static String getSoundRemoteFolderPath() {
        return SOUND_FILE_HEAD + File.separator + SOUND_REMOTE_FILE_FOLDER;
    }

    public static String getSoundRemoteRegularFilePath(String language) {
        return getSoundRemoteFolderPath() + File.separator + language + File.separator + SOUND_REGULAR_FILE_NAME;
    }

    public static String getSoundRemoteDownloadFile() {
        return getSoundRemoteFolderPath() + File.separator + SOUND_REMOTE_FILE;
    }

    public static boolean isPlayHeartRate() {
        return SpHelper.INSTANCE.isChinese();
    }

    private static boolean isHadSoundRemoteRegular(String language) {
        // The remote set wins only when its version is strictly higher: remote 7 against local 7
        // keeps the local rule file even if the remote one is on disk.
        boolean isNew = SpHelper.INSTANCE.getSoundRemoteVersion() > SpHelper.INSTANCE.getSoundLocalVersion();
        return new File(getSoundRemoteRegularFilePath(language)).exists() && isNew;
    }

    private static String getSoundRegularFilePath(String language) {
        if (isHadSoundRemoteRegular(language)) {
            return getSoundRemoteRegularFilePath(language);
        }
        return getSoundDefaultRegularFilePath(language);
    }

    public static String getSoundFilePath(int sex, String language) {
        // sex 1 selects the female folder; any other value, including 0, selects male.
        String s = sex == 1 ? SoundSDKManager.SOUND_FEMALE_FOLDER : SoundSDKManager.SOUND_MALE_FOLDER;
        File file = new File(getSoundRemoteFolderPath());
        // More than one entry is required, so a remote folder holding a single item, such as only
        // the downloaded zip, falls back to the local set. The rule-file and version check below
        // must also pass.
        if (file.exists() && file.isDirectory() && file.list().length > 1) { // 有文件夹，并且文件夹有内容
            if (isHadSoundRemoteRegular(language)) { // 有配置文件，优先使用远程配置
                return getSoundRemoteFolderPath() + File.separator + language + File.separator + s;
            }
        }
        return getSoundDefaultFolderPath() + File.separator + language + File.separator + s;
    }

    public static String getVoiceLanguage(String language) {
        // Only zh_hans, de, fr and ja keep their own voices; any other code, including null,
        // becomes "en", so "es" gives "en".
        if ("zh_hans".equals(language) || "de".equals(language) ||
                "fr".equals(language) || "ja".equals(language)) {
            return language;
        }
        return "en";
    }

    public SoundSDKManager() {
    }

    private static SoundSDKManager INSTANCE;

    public static SoundSDKManager getInstance(Activity context, int sex, String language) {
        // Each call creates a new instance, replaces the static INSTANCE and runs init again;
        // because the success flag is static, the latest init decides whether any instance plays.
        INSTANCE = new SoundSDKManager();
        String voiceLanguage = getVoiceLanguage(language);
        initSoundSdk(context, sex, voiceLanguage);
        return INSTANCE;
    }

    public void destroy() {
        // Clearing the flag makes later play calls on any instance return early until getInstance
        // runs again. isFirstInitSDK stays false, so that next init does not clear the temp
        // folder.
        SoundManager.getInstance().destroy();
        isInitSdkSuccess = false;
        INSTANCE = null;
    }

    /**
     * Shared by all instances; each init sets it and destroy clears it.
     */
    private static boolean isInitSdkSuccess = false;
    private static boolean isFirstInitSDK = true;

    private static void initSoundSdk(Activity context, int sex, String language) {
        // Only the first init in the process prepares the temp folder; the flag is cleared right
        // after, so later inits skip this step.
        if (isFirstInitSDK) {
            handleTempFolder();
        }
        isFirstInitSDK = false;

        // The rule file and the voice folder are resolved separately, each with its own remote
        // checks.
        String soundRegularFilePath = SoundSDKManager.getSoundRegularFilePath(language);
        String soundFilePath = SoundSDKManager.getSoundFilePath(sex, language);
        String tempPath = SoundSDKManager.getSoundTempFolderPath();

        isInitSdkSuccess = SoundManager.getInstance().init(context, soundRegularFilePath, soundFilePath, tempPath);
        // The language is handed to SoundManager even when init returned false.
        SoundManager.getInstance().language = language;
    }

    private static void handleTempFolder() {
        LogUtil.INSTANCE.log("SoundSDKManager", "handleTempFolder");
        File tempFolder = new File(SoundSDKManager.getSoundTempFolderPath());
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        } else {
            // An existing folder is emptied rather than removed, so the temp path passed to
            // SoundManager still exists.
            FileUtils.deleteAllInDir(tempFolder);
        }
    }

    public void playSoundReadyStart() {
        if (!isInitSdkSuccess) return;
        Map<String, Object> params = new HashMap<>();
        SoundManager.getInstance().playActionsMode(true,"ready_start", null);
    }

    public void playCountNumber(int count) {
        if (!isInitSdkSuccess) return;
        VoiceBCSettingParams voiceBCSettingParam = BaseApplication.INSTANCE.getVoiceParams();
        if (voiceBCSettingParam == null) return;
        // The second argument is true only when count equals the configured skip-start countdown;
        // with a setting of 3, count 3 passes true and count 2 passes false. If there is no
        // settings object, no cue plays.
        SoundManager.getInstance().playReadyCountDown(count, count == voiceBCSettingParam.getSkipStartCountdown());
    }

    public void playRestCountNumber(int count) {
        if (!isInitSdkSuccess) return;
        // Rest countdowns always pass true, unlike playCountNumber.
        SoundManager.getInstance().playReadyCountDown(count, true);
    }


    public void playSoundStart() {
        if (!isInitSdkSuccess) return;
        Map<String, Object> params = new HashMap<>();
        SoundManager.getInstance().playActionsMode(true,"start", null);
    }

    public void playContinueStart() {
        if (!isInitSdkSuccess) return;
        Map<String, Object> params = new HashMap<>();
        SoundManager.getInstance().playActionsMode(true,"jixutiaosheng", null);
    }

    public void playHeartRate(int heartRate) { // 连续跳 心率
        if (!isInitSdkSuccess) return;
        HashMap<String,Object> params = new HashMap<>();
        params.put("heart_rate", heartRate);
        SoundManager.getInstance().playActions("xinlv", params);
    }

    public void playContinueStartCustom(int group) { // 连续跳 自定义模式
        if (!isInitSdkSuccess) return;
        HashMap<String,Object> params = new HashMap<>();
        params.put("group_num", group);
        SoundManager.getInstance().playActions("jixutiaosheng_zidingyi", params);
    }

    public void playContinueStartFixed(int group, int mode, int speed) { // 连续跳 定时定量 快中低
        if (!isInitSdkSuccess) return;
        HashMap<String,Object> params = new HashMap<>();
        params.put("group_num", group);
        params.put("jump_count", speed);
        // Modes 1, 2 and 3 pick the slow, medium and fast actions, and any other mode plays
        // nothing. Note that speed is sent under the jump_count key.
        switch (mode) {
            case 1: // 慢速
               SoundManager.getInstance().playActions("jixutiaosheng_disu", params);
                break;
            case 2: // 中速
                SoundManager.getInstance().playActions("jixutiaosheng_zhongsu", params);
                break;
            case 3: // 快速
                SoundManager.getInstance().playActions("jixutiaosheng_gaosu", params);
                break;
        }
    }

    public void playSoundMiddle(int type, int totalJumps, int totalTime, int currentIndex, int currentTime) { // 训练中
        if (!isInitSdkSuccess) return;
        HashMap<String,Object> params = new HashMap<>();
        params.put("jump_count", totalJumps);
        params.put("jump_time", totalTime);
        params.put("remain_count", currentIndex);
        params.put("remain_time", currentTime);

        // Any type other than 0, 1 or 2 plays nothing; whichever action is chosen, the map always
        // carries all four values.
        switch (type) {
            case 0: // 自由跳
                SoundManager.getInstance().playActions("ziyoutiao", params);
                break;
            case 1: // 定时
                SoundManager.getInstance().playActions("daojishi", params);
                break;
            case 2: // 定量
                SoundManager.getInstance().playActions("daojishu", params);
                break;
        }
    }

    public void playSoundRest(int type, int totalJumps, int totalTime, int currentIndex, int currentTime) { // 休息中
        if (!isInitSdkSuccess) return;
        HashMap<String,Object> params = new HashMap<>();
        params.put("jump_count", totalJumps);
        params.put("jump_time", totalTime);
        params.put("remain_count", currentIndex);
        params.put("remain_time", currentTime);

        // Only 951 and 753 select a rest action; any other type, including the 0 to 2 used by
        // playSoundMiddle, plays nothing.
        switch (type) {
            case 951:
                SoundManager.getInstance().playActions("daojishixiuxi", params);
                break;
            case 753:
                SoundManager.getInstance().playActions("daojishuxiuxi", params);
                break;
        }
    }

    public void playEnd(int type, int totalJumps, int totalTime, int currentIndex, int currentTime) {
        if (!isInitSdkSuccess) return;
        HashMap<String,Object> params = new HashMap<>();
        params.put("jump_count", totalJumps);
        params.put("jump_time", totalTime);
        params.put("remain_count", currentIndex);
        params.put("remain_time", currentTime);
        // Same map as the in-training cues, but the action is always "end" whatever the type.
        SoundManager.getInstance().playActions("end", params);
    }

    public void playEndTraining(int type, int totalJumps, int totalTime, int currentIndex, int currentTime) {
        if (!isInitSdkSuccess) return;
        HashMap<String,Object> params = new HashMap<>();
        params.put("jump_count", totalJumps);
        params.put("jump_time", totalTime);
        params.put("remain_count", currentIndex);
        params.put("remain_time", currentTime);
        SoundManager.getInstance().playActions("endxunlian", params);
    }

    public void playFullMarks(int type, int totalJumps, int totalTime, int currentIndex, int currentTime) {
        if (!isInitSdkSuccess) return;
        HashMap<String,Object> params = new HashMap<>();
        params.put("jump_count", totalJumps);
        params.put("jump_time", totalTime);
        params.put("remain_count", currentIndex);
        params.put("remain_time", currentTime);
        SoundManager.getInstance().playActions("manfenla", params);
    }

    public void playNoFullMarks(int type, int totalJumps, int totalTime, int currentIndex, int currentTime) {
        if (!isInitSdkSuccess) return;
        HashMap<String,Object> params = new HashMap<>();
        params.put("jump_count", totalJumps);
        params.put("jump_time", totalTime);
        params.put("remain_count", currentIndex);
        params.put("remain_time", currentTime);
        SoundManager.getInstance().playActions("jixunuli", params);
    }

    public void playTestNumber(int number) {
        if (!isInitSdkSuccess) return;
        HashMap<String,Object> params = new HashMap<>();
        // Only jump_count is sent, and it carries the given number.
        params.put("jump_count", number);
        SoundManager.getInstance().playActions("text_play_number", params);
    }

    public void stopPlay() {
        // Like the play methods, stopping is skipped after destroy or a failed init.
        if (!isInitSdkSuccess) return;
        SoundManager.getInstance().stopPlay();
    }
}
