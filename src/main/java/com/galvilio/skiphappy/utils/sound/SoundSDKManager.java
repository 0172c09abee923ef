/*
 * Locates voice assets on disk and drives the shared SoundManager for spoken prompts. getInstance
 * maps the language to a supported voice, clears the temp folder on the first call in the process,
 * and initialises SoundManager with a rules file and a voice folder, each taken from the remote
 * download area when present and otherwise from the bundled local area. The static
 * isInitSdkSuccess flag records that result and gates every play and stop method, which return
 * silently while it is false; destroy clears it again.
 */
package com.galvilio.skiphappy.utils.sound;

import app.audio.SoundManager;

import android.app.Activity;

import app.manager2.SdkManager;

import java.io.File;

import app.common.CacheKeys;
import app.common.PrefsCache;

import app.ui.util.FileUtils2;

import com.galvilio.norleRix.utils.LogUtil;

public class SoundSDKManager {
    /**
     * Shared by all instances; written by initSoundSdk, destroy and setIsInitSdkSuccess, and read
     * by every playback method.
     */
    private static boolean isInitSdkSuccess = false;
    public static final String SOUND_BOY_FOLDER = "boy";
    public static final String SOUND_DEFAULT_FILE_FOLDER = "local";
    public static final String SOUND_FILE_HEAD;
    public static final String SOUND_GIRL_FOLDER = "girl";
    public static final String SOUND_REGULAR_FILE_NAME = "sound_regular.json";
    public static final String SOUND_REMOTE_FILE = "remote_sound_language.zip";
    public static final String SOUND_REMOTE_FILE_FOLDER = "remote";
    public static final String SOUND_TEMP_FOLDER = "temp";
    public static final int SOUND_VERSION = 7;
    private static final String TAG = "SoundSDKManager";
    private static final String CATEGORY = "VOICE";

    static {
        // Evaluated once when the class loads, so SdkManager must already hold a context; every
        // folder path below is built under this root.
        SOUND_FILE_HEAD = SdkManager.getContext().getFilesDir().getAbsolutePath() + File.separator + "sound" + File.separator + "happy_skip";
    }

    private static SoundSDKManager INSTANCE = null;
    /**
     * Becomes false after the first initSoundSdk call and stays so for the rest of the process,
     * because destroy does not reset it.
     */
    private static boolean isFirstInitSDK = true;

    public static SoundSDKManager getInstance(Activity activity, int skipCount, String language) {
        // A fresh instance replaces any previous one on each call, and SoundManager is
        // re-initialised with the new arguments every time.
        INSTANCE = new SoundSDKManager();
        initSoundSdk(activity, skipCount, getVoiceLanguage(language));
        return INSTANCE;
    }

    public static String getSoundDefaultFolderPath() {
        return SOUND_FILE_HEAD + File.separator + SOUND_DEFAULT_FILE_FOLDER;
    }

    public static String getSoundDefaultRegularFilePath(String language) {
        return getSoundDefaultFolderPath() + File.separator + language + File.separator + "sound_regular.json";
    }

    public static String getSoundFilePath(int skipCount, String language) {
        // 1 选女声, 其余选男声
        String soundName = SOUND_BOY_FOLDER;
        // Any value other than 1, including 0 or negative, selects the boy folder.
        if (skipCount == 1) {
            soundName = SOUND_GIRL_FOLDER;
        }
        File file = new File(getSoundRemoteFolderPath());
        // The remote area counts only if its folder has more than one entry and holds the rules
        // file for this language, e.g. skipCount 2 with "de" and no remote rules gives
        // HEAD/local/de/boy.
        if (file.exists() && file.isDirectory() && file.list().length > 1 && isHadSoundRemoteRegular(language)) {
            return getSoundRemoteFolderPath() + File.separator + language + File.separator + soundName;
        }
        return getSoundDefaultFolderPath() + File.separator + language + File.separator + soundName;
    }

    private static String getSoundRegularFilePath(String language) {
        // Only the presence of the remote rules file decides here; the remote folder's entry count
        // plays no part.
        if (isHadSoundRemoteRegular(language)) {
            return getSoundRemoteRegularFilePath(language);
        }
        return getSoundDefaultRegularFilePath(language);
    }

    public static String getSoundRemoteDownloadFile() {
        return getSoundRemoteFolderPath() + File.separator + SOUND_REMOTE_FILE;
    }

    public static String getSoundRemoteFolderPath() {
        return SOUND_FILE_HEAD + File.separator + SOUND_REMOTE_FILE_FOLDER;
    }

    public static String getSoundRemoteRegularFilePath(String language) {
        return getSoundRemoteFolderPath() + File.separator + language + File.separator + SOUND_REGULAR_FILE_NAME;
    }

    public static int getSoundRemoteVersion() {
        // getVoiceLanguage("zh_hans") always yields "zh_hans", so one key serves every language.
        return PrefsCache.getInstance().getIntValue(CacheKeys.soundRemoteVersionKey + getVoiceLanguage("zh_hans"));
    }

    public static String getSoundTempFolderPath() {
        return SOUND_FILE_HEAD + File.separator + SOUND_TEMP_FOLDER;
    }

    public static String getVoiceLanguage(String language) {
        // 仅支持以下语言的语音, 其余使用英文
        if ("zh_hans".equals(language) || "de".equals(language) || "fr".equals(language) || "ja".equals(language)) {
            return language;
        }
        return "en";
    }

    private static void handleTempFolder() {
        LogUtil.e(CATEGORY, TAG, "handleTempFolder");
        File file = new File(getSoundTempFolderPath());
        // Deleting and then recreating leaves an empty temp folder; if it was absent it is only
        // created.
        if (file.exists()) {
            FileUtils2.deleteDir(file.getAbsolutePath());
            file.mkdirs();
        } else {
            file.mkdirs();
        }
    }

    private static void initSoundSdk(Activity activity, int skipCount, String language) {
        boolean firstInit = isFirstInitSDK;
        if (firstInit) {
            handleTempFolder();
        }
        // Cleared before init runs, so even a failed init does not clean the temp folder again.
        isFirstInitSDK = false;
        // language is already mapped by getVoiceLanguage; the rules file can be remote while the
        // voice folder is local when the remote folder holds just one entry.
        isInitSdkSuccess = SoundManager.getInstance().init(activity, getSoundRegularFilePath(language), getSoundFilePath(skipCount, language), getSoundTempFolderPath());
        SoundManager.getInstance().setLanguage(language);
    }

    private static boolean isHadSoundRemoteRegular(String language) {
        return new File(getSoundRemoteRegularFilePath(language)).exists();
    }

    public static boolean isIsInitSdkSuccess() {
        return isInitSdkSuccess;
    }

    public static void setIsInitSdkSuccess(boolean isInitSdkSuccess) {
        // Overrides the gate checked by every play and stop method, independent of whether
        // SoundManager was initialised.
        SoundSDKManager.isInitSdkSuccess = isInitSdkSuccess;
    }

    public static void setSoundRemoteVersion(int version) {
        PrefsCache.getInstance().putInt(CacheKeys.soundRemoteVersionKey + getVoiceLanguage("zh_hans"), version);
    }

    public void destroy() {
        // Afterwards every play method is a no-op until getInstance runs again.
        SoundManager.getInstance().destroy();
        isInitSdkSuccess = false;
        INSTANCE = null;
    }

    public void playCountNumber(int skipCount, int remainCountDown) {
        if (!isInitSdkSuccess) {
            return;
        }
        // Passes true only when both values match, e.g. (3,3) passes true and (3,2) false.
        if (remainCountDown == skipCount) {
            SoundManager.getInstance().playReadyCountDown(remainCountDown, true);
        } else {
            SoundManager.getInstance().playReadyCountDown(remainCountDown, false);
        }
    }

    public void playSoundBeyondPlayer() {
        if (!isInitSdkSuccess) {
            return;
        }
        SoundManager.getInstance().playActionsMode(false, "fanchaole_zhechangbisaitaijingcaile", null);
    }

    public void playSoundChangeDoll() {
        if (!isInitSdkSuccess) {
            return;
        }
        SoundManager.getInstance().playActionsMode(false, "tiaoyitiaoshengkeyiqiehuannixuanzedejuese", null);
    }

    public void playSoundEndNoSameScore() {
        if (!isInitSdkSuccess) {
            return;
        }
        SoundManager.getInstance().playActionsMode(false, "zsycjcdbs_gongxihuoshengdewanjia", null);
    }

    public void playSoundEndSameScore() {
        if (!isInitSdkSuccess) {
            return;
        }
        SoundManager.getInstance().playActionsMode(false, "zsycjcdbs_nimenbuxiangshangxia_zailaiyijufenshengfuba", null);
    }

    public void playSoundFiveToOne() {
        if (!isInitSdkSuccess) {
            return;
        }
        // Passes true as the first argument, as do playSoundLastTenSecond and playSoundStart;
        // every other prompt passes false.
        SoundManager.getInstance().playActionsMode(true, "five_to_one", null);
    }

    public void playSoundLastTenSecond() {
        if (!isInitSdkSuccess) {
            return;
        }
        SoundManager.getInstance().playActionsMode(true, "zuihoushimiaole_nulijiayou", null);
    }

    public void playSoundOnFireAllPlayer() {
        if (!isInitSdkSuccess) {
            return;
        }
        SoundManager.getInstance().playActionsMode(false, "bisaijinxingdexiangdangjilie", null);
    }

    public void playSoundOnFireOnePlayer() {
        if (!isInitSdkSuccess) {
            return;
        }
        SoundManager.getInstance().playActionsMode(false, "youyimingwanjiayijingshichuhonghuangzhili", null);
    }

    public void playSoundStart() {
        if (!isInitSdkSuccess) {
            return;
        }
        SoundManager.getInstance().playActionsMode(true, "kaishitiaosheng", null);
    }

    public void playSoundWelcomeActiveDevice() {
        if (!isInitSdkSuccess) {
            return;
        }
        SoundManager.getInstance().playActionsMode(false, "hyldhlyqt_qingjihuonidetiaoshengshebei", null);
    }

    public void playSoundWelcomeBindDevice() {
        if (!isInitSdkSuccess) {
            return;
        }
        SoundManager.getInstance().playActionsMode(false, "hyldhlyqt_qingxiandianji", null);
    }

    public void stopPlay() {
        if (!isInitSdkSuccess) {
            return;
        }
        // Guarded like playback, so stopping before a successful init does nothing.
        SoundManager.getInstance().stopPlay();
    }
}
