/*
 * Wraps the shared SoundManager to speak training prompts, and chooses which sound pack it loads.
 * Static helpers build paths under the app's files-dir sound folder, which has remote, local and
 * temp subfolders. The remote pack for a language is chosen only when it is newer or the local one
 * is missing. createInstance normalizes the language and calls initSdk, which sets the static
 * loaded flag from SoundManager.init. Most report methods return early while loaded is false, and
 * release clears it again. Each report method packs its numbers into a map under fixed keys and
 * plays a named action.
 */
package app.audio;

import android.content.Context;
import android.content.res.AssetManager;

import com.blankj.utilcode.util.FileUtils;
import com.galvilio.norleRix.base.BaseApplication;
import com.galvilio.norleRix.entity.room.VoiceBCSettingParams;
import com.galvilio.norleRix.utils.LogHelper;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.course.CourseResourceManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundManager2 {
    public static SoundManager2 instance;

    /**
     * Plays the heart-rate action with the value under heart_rate, and does nothing before a
     * successful init.
     */
    public void reportHeartRate(int heartRate) {
        if (!loaded) return;
        Map<String, Object> map = new HashMap<>();
        map.put("heart_rate", heartRate);
        SoundManager.getInstance().playActions("xinlv", map);
    }

    /**
     * This is a static initializer evaluated when the class loads, so BaseApplication.instance
     * must already be set the first time this class is touched.
     */
    public static final String soundDir = BaseApplication.instance.getFilesDir().getAbsolutePath() + File.separator + "sound";

    public static String getTempDir() {
        return soundDir + File.separator + "temp";
    }

    public static String getRemoteDir() {
        return soundDir + File.separator + "remote";
    }

    public static String getLocalDir() {
        return soundDir + File.separator + "local";
    }

    public static String getRemoteZipPath() {
        return getRemoteDir() + File.separator + "remote_sound_language.zip";
    }

    /**
     * Returns the remote rule JSON path when isRemoteSoundAvailable holds, else the local path for
     * the same language.
     */
    public static String getSoundFile(String language) {
        if (isRemoteSoundAvailable(language)) {
            return getRemoteRegularJsonPath(language);
        }
        return getRegularJsonPath(language);
    }


    public static String getRemoteRegularJsonPath(String language) {
        return getRemoteDir() + File.separator + language + File.separator + "sound_regular.json";
    }

    public static String getRegularJsonPath(String language) {
        return getLocalDir() + File.separator + language + File.separator + "sound_regular.json";
    }

    /**
     * Gender 1 selects the female folder and any other value selects male. Remote is used only
     * when the remote folder exists, lists more than one entry and isRemoteSoundAvailable holds. A
     * remote folder with a single entry, such as only the downloaded zip, falls back to local.
     */
    public static String getSoundPath(int sex, String language) {
        String sex_dir = "male";
        if (sex == 1) {
            sex_dir = "female";
        }

        File dir = new File(getRemoteDir());
        if (dir.exists() && dir.isDirectory()) {
            String[] list = dir.list();
            if (list.length > 1 && isRemoteSoundAvailable(language)) {
                return getRemoteDir() + File.separator + language + File.separator + sex_dir;
            } else {
                return getLocalDir() + File.separator + language + File.separator + sex_dir;
            }
        } else {
            return getLocalDir() + File.separator + language + File.separator + sex_dir;
        }
    }


    /**
     * Static, so it is shared across instances. It is true only after SoundManager.init succeeded,
     * and stays so until release.
     */
    public static boolean loaded = false;
    /**
     * Lets initSdk clear the temp folder only on its first call in the process.
     */
    public static boolean firstLaunch = true;

    /**
     * The static instance is replaced before init runs, so a failed init still leaves a non-null
     * instance with loaded false.
     */
    public static SoundManager2 createInstance(Context context, int gender, String language) {
        instance = new SoundManager2();
        initSdk(context, gender, normalizeLanguage(language));
        return instance;
    }

    /**
     * Only zh_hans, de, fr and ja pass through. Anything else becomes en, null included; for
     * example "es" loads the en pack.
     */
    public static String normalizeLanguage(String language) {
        if ("zh_hans".equals(language) || "de".equals(language) ||
                "fr".equals(language) || "ja".equals(language)) {
            return language;
        }
        return "en";
    }

    /**
     * Creates the temp folder if it is absent; otherwise empties it and keeps the folder itself.
     */
    public static void clearTempFolder() {
        LogHelper.INSTANCE.logInfo("SoundSDKManager", "handleTempFolder");
        File tempDir = new File(getTempDir());
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        } else {
            FileUtils.deleteAllInDir(tempDir);
        }
    }

    public static void initSdk(Context context, int gender, String language) {
        if (firstLaunch) {
            clearTempFolder();
        }
        firstLaunch = false;
        // The pack paths are chosen again on each init, so a remote pack that became available is
        // picked up the next time createInstance runs.
        loaded = SoundManager.getInstance().init(context, getSoundFile(language),
                getSoundPath(gender, language), getTempDir());
        SoundManager.getInstance().setLanguage(language);
    }

    /**
     * True only if the assets sound folder lists a file named as the language plus .zip. An
     * IOException is treated as absent.
     */
    public static boolean hasAssetSound(String language) {
        AssetManager assetManager = BaseApplication.instance.getAssets();
        try {
            String[] list = assetManager.list("sound");
            for (String s : list) {
                if (s.equals(language + ".zip")) {
                    return true;
                }
            }
        } catch (IOException e) {
        }
        return false;
    }

    public static boolean hasLocalSound(String language) {
        File file = new File(getRegularJsonPath(language));
        return file.exists();
    }

    public static boolean isRemoteSoundAvailable(String language) {
        // Remote counts as newer when its stored version exceeds the local one, or when no local
        // rule file exists for the language. For example, versions 3 and 3 with a local file give
        // false. The same versions without a local file give true, provided the remote rule JSON
        // exists.
        boolean b = SpHelper.INSTANCE.getSoundRemoteVersion() > SpHelper.INSTANCE.getSoundLocalVersion();

        if (!b && !hasLocalSound(language)) {
            b = true;
        }

        File file = new File(getRemoteRegularJsonPath(language));
        return file.exists() && b;
    }

    /**
     * Returns the simplified-Chinese setting from SpHelper and does not look at loaded.
     */
    public static boolean isVoiceEnabled() {
        return SpHelper.INSTANCE.isSimplifiedChinese();
    }

    public void playNextGo() {
        if (!loaded) return;
        SoundManager.getInstance().playFile(true, "go");
    }

    public void reportJumpStats(int stage, int skipCount, int skipDuration, int countDownInt, int countDownFloat) {
        if (!loaded) return;
        Map<String, Object> map = new HashMap<>();
        map.put("jump_count", skipCount);
        map.put("jump_time", skipDuration);
        map.put("remain_count", countDownInt);
        map.put("remain_time", countDownFloat);
        SoundManager.getInstance().playActions("jixunuli", map);
    }

    public void reportCountdown(int i) {
        if (!loaded) return;
        SoundManager.getInstance().playReadyCountDown(i, true);
    }

    /**
     * Unlike most methods here, plays the named file without checking loaded.
     */
    public void reportEvent(String city) {
        SoundManager.getInstance().playFile(true, city);
    }

    /**
     * States 0, 1 and 2 choose among three actions; any other state plays nothing.
     */
    public void reportCountdownStage(int state, int skipCount, int skipDuration, int countDownInt, int countDownFloat) {
        if (!loaded) return;
        Map<String, Object> map = new HashMap<>();
        map.put("jump_count", skipCount);
        map.put("jump_time", skipDuration);
        map.put("remain_count", countDownInt);
        map.put("remain_time", countDownFloat);
        if (state == 0) {
            SoundManager.getInstance().playActions("ziyoutiao", map);
        } else if (state == 1) {
            SoundManager.getInstance().playActions("daojishi", map);
        } else if (state == 2) {
            SoundManager.getInstance().playActions("daojishu", map);
        }
    }

    public void reportReadyStart() {
        if (!loaded) return;
        Map<String, Object> map = new HashMap<>();
        SoundManager.getInstance().playActionsMode(true, "ready_start", null);
    }

    /**
     * Only states 753 and 951 play an action; any other value is ignored.
     */
    public void reportPauseCountdown(int state, int skipCount, int skipDuration, int countDownInt, int countDownFloat) {
        if (!loaded) return;
        Map<String, Object> map = new HashMap<>();
        map.put("jump_count", skipCount);
        map.put("jump_time", skipDuration);
        map.put("remain_count", countDownInt);
        map.put("remain_time", countDownFloat);
        if (state == 753) {
            SoundManager.getInstance().playActions("daojishuxiuxi", map);
        } else if (state == 951) {
            SoundManager.getInstance().playActions("daojishixiuxi", map);
        }
    }

    public void reportStart() {
        if (!loaded) return;
        Map<String, Object> map = new HashMap<>();
        SoundManager.getInstance().playActionsMode(true, "start", null);
    }

    public void reportTextPlay(int lastCount) {
        if (!loaded) return;
        Map<String, Object> map = new HashMap<>();
        map.put("jump_count", lastCount);
        SoundManager.getInstance().playActions("text_play_number", map);
    }

    /**
     * Passes the progress straight to SoundManager as the volume, even before init.
     */
    public void reportProgress(int progress) {
        SoundManager.getInstance().setVolume(progress);
    }

    public void reportFinish() {
        if (!loaded) return;
        SoundManager.getInstance().stopPlay();
    }

    /**
     * Destroys the shared SoundManager and clears both static fields, so gated report calls are
     * ignored until createInstance runs again.
     */
    public void release() {
        SoundManager.getInstance().destroy();
        loaded = false;
        instance = null;
    }


    public void reportContinueJump() {
        if (!loaded) return;
        Map<String, Object> map = new HashMap<>();
        SoundManager.getInstance().playActionsMode(true, "jixutiaosheng", null);
    }

    public void reportCustomContinue(int i) {
        if (!loaded) return;
        Map<String, Object> map = new HashMap<>();
        map.put("group_num", i);
        SoundManager.getInstance().playActions("jixutiaosheng_zidingyi", map);
    }

    /**
     * Grades 1, 2 and 3 pick the three speed variants, and other grades play nothing.
     * reportContinueCountdown uses the same grade mapping.
     */
    public void reportContinueSpeed(int groupNum, int grade, int skipCount) {
        if (!loaded) return;
        Map<String, Object> map = new HashMap<>();
        map.put("group_num", groupNum);
        map.put("jump_count", skipCount);
        if (grade == 1) {
            SoundManager.getInstance().playActions("jixutiaosheng_disu", map);
        } else if (grade == 2) {
            SoundManager.getInstance().playActions("jixutiaosheng_zhongsu", map);
        } else if (grade == 3) {
            SoundManager.getInstance().playActions("jixutiaosheng_gaosu", map);
        }
    }

    public void reportContinueCountdown(int groupNum, int grade, int skipDuration) {
        if (!loaded) return;
        Map<String, Object> map = new HashMap<>();
        map.put("group_num", groupNum);
        map.put("jump_time", skipDuration);
        if (grade == 1) {
            SoundManager.getInstance().playActions("jixutiaosheng_daojishi_disu", map);
        } else if (grade == 2) {
            SoundManager.getInstance().playActions("jixutiaosheng_daojishi_zhongsu", map);
        } else if (grade == 3) {
            SoundManager.getInstance().playActions("jixutiaosheng_daojishi_gaosu", map);
        }
    }

    public void reportStartCountdown(int i) {
        if (!loaded) return;
        VoiceBCSettingParams params = BaseApplication.instance.getVoiceParams();
        // The countdown flag is true only when i equals the start countdown set in the voice
        // params. For example, i of 3 with a setting of 3 passes true.
        SoundManager.getInstance().playReadyCountDown(i, i == params.getSkipStartCountdown());
    }

    /**
     * Plays a course clip without checking loaded. It also passes the flag that
     * CourseResourceManager.isKneeOrTwistAction returns for the URL.
     */
    public void reportSound(String url, int duration) {
        SoundManager.getInstance().playCourse(true, url, duration, CourseResourceManager.getInstance().isKneeOrTwistAction(url));
    }

    public void reportEnd(int state, int skipCount, int skipDuration, int countDownInt, int countDownFloat) {
        if (!loaded) return;
        Map<String, Object> map = new HashMap<>();
        map.put("jump_count", skipCount);
        map.put("jump_time", skipDuration);
        map.put("remain_count", countDownInt);
        map.put("remain_time", countDownFloat);
        SoundManager.getInstance().playActions("end", map);
    }

    /**
     * Same keys as reportEnd, with the last two arguments stored as remain_count and remain_time.
     */
    public void reportEndTraining(int state, int skipCount, int skipDuration, int i, int i2) {
        if (!loaded) return;
        Map<String, Object> map = new HashMap<>();
        map.put("jump_count", skipCount);
        map.put("jump_time", skipDuration);
        map.put("remain_count", i);
        map.put("remain_time", i2);
        SoundManager.getInstance().playActions("endxunlian", map);
    }

    /**
     * Plays the full-score action with the same four keys as the other stage reports.
     */
    public void reportFullScore(int state, int skipCount, int skipDuration, int countDownInt, int countDownFloat) {
        if (!loaded) return;
        Map<String, Object> map = new HashMap<>();
        map.put("jump_count", skipCount);
        map.put("jump_time", skipDuration);
        map.put("remain_count", countDownInt);
        map.put("remain_time", countDownFloat);
        SoundManager.getInstance().playActions("manfenla", map);
    }
}
