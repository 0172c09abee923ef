/*
 * Lists bundled audio clips under two asset folders, music/music and music/metronome, as MusicInfo
 * lists, and plays one clip at a time through a single MusicPlayer. Each lookup re-reads the asset
 * folder on every call, so results come from the assets and not from a cached list. Selection and
 * play flags live on the MusicInfo objects the caller passes in. The singleton takes the
 * application context from BaseApplication, and release stops playback and drops the instance so
 * the next getInstance builds a fresh one.
 */
package app.audio;

import android.content.Context;
import android.text.TextUtils;

import com.galvilio.norleRix.base.BaseApplication;
import com.galvilio.norleRix.entity.music.MusicInfo;
import com.galvilio.norleRix.entity.room.VoiceBCSettingParams;
import com.galvilio.norleRix.utils.LogHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicManager {
    public Context context;
    public MusicPlayer player;
    public static MusicManager instance;

    public MusicManager() {

    }

    public static MusicManager getInstance() {
        if (instance == null) {
            instance = new MusicManager();
            instance.context = BaseApplication.instance;
        }
        return instance;
    }

    public void resetPlayStates(List<MusicInfo> list1, List<MusicInfo> list2) {
        resetPlayState(list1);
        resetPlayState(list2);
    }

    /**
     * Clears the play flag on every item, and a null list is skipped.
     */
    public final void resetPlayState(List<MusicInfo> list1) {
        if (list1 != null)
            for (MusicInfo info : list1) {
                info.setPlay(false);
            }
    }

    public void release() {
        stop2();
        instance = null;
    }

    /**
     * Returns one MusicInfo per file name in the folder, sorted by getnNum. A missing or empty
     * folder, or an IOException while listing, yields an empty list.
     */
    public final List<MusicInfo> loadMusicFromAssets(String dir) {
        List<MusicInfo> list = new ArrayList<>();
        try {
            String[] filenames = context.getAssets().list(dir);
            if (filenames == null || filenames.length <= 0) return list;
            for (String filename : filenames) {
                list.add(new MusicInfo(filename));
            }
            sortByNum(list);
        } catch (IOException e) {
        }
        return list;
    }

    public List<MusicInfo> getMetronomeList() {
        return loadMusicFromAssets("music/metronome");
    }

    public List<MusicInfo> getMusicList() {
        return loadMusicFromAssets("music/music");
    }

    public String getSelectedMusicName(List<MusicInfo> list1) {
        if (list1 != null)
            for (MusicInfo info : list1) {
                if (info.isSelected()) return info.getStrMusicName();
            }
        return "";
    }

    public String buildFileUrl(boolean isMusicList, String musicFileName) {
        return "file:///android_asset/" + (isMusicList ? "music/music" : "music/metronome") + File.separator + musicFileName;
    }

    public boolean isKnownMusic(String musicFileName) {
        return containsMusicName(musicFileName, getMusicList())
                || containsMusicName(musicFileName, getMetronomeList());
    }

    /**
     * The comparison is exact and case-sensitive, and an empty or null name never matches.
     */
    public final boolean containsMusicName(String musicFileName, List<MusicInfo> list) {
        if (TextUtils.isEmpty(musicFileName)) return false;
        for (MusicInfo info : list) {
            if (musicFileName.equals(info.getStrMusicName())) return true;
        }
        return false;
    }

    /**
     * Only a match in the music list, which is walked first, yields true.
     */
    public boolean hasMusicNamed(String musicFileName) {
        if (TextUtils.isEmpty(musicFileName)) return false;
        List<MusicInfo> list1 = getMusicList();
        if (list1 != null) {
            for (MusicInfo info : list1) {
                String strMusicName = info.getStrMusicName();
                if (!TextUtils.isEmpty(strMusicName) && strMusicName.equals(musicFileName)) {
                    return true;
                }
            }
        }
        List<MusicInfo> list2 = getMetronomeList();
        if (list2 != null) {
            for (MusicInfo info : list2) {
                String strMusicName = info.getStrMusicName();
                if (!TextUtils.isEmpty(strMusicName) && strMusicName.equals(musicFileName)) {
                    // A match in the metronome list does not count.
                    return false;
                }
            }
        }
        return false;
    }

    public void play2(boolean isMusicList, String strMusicName) {
        // Releases any current player first, so only one clip plays at a time.
        stop2();
        player = new MusicPlayer(context);
        String strTotalFilePath = "file:///android_asset/" + (isMusicList ? "music/music" : "music/metronome") + File.separator + strMusicName;
        LogHelper.INSTANCE.logInfo("MusicManger", "play strTotalFilePath:" + strTotalFilePath);
        try {
            // Passing true turns on repeat-all, so the clip loops until stop2.
            player.setSource(strTotalFilePath, true);
            player.play();
        } catch (Exception e) {
            LogHelper.INSTANCE.logInfo("MusicManger", "play() exception:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when it rewrote the stored file name. An empty name, or a name found in
     * neither list, is replaced by the default; the default itself is accepted without listing the
     * assets. For example, a stored name whose file is no longer among the assets is reset and
     * returns true.
     */
    public boolean resetMusicIfMissing() {
        VoiceBCSettingParams params = BaseApplication.instance.getVoiceParams();
        if (TextUtils.isEmpty(params.getMusicFileName())) {
            LogHelper.INSTANCE.logInfo("MusicManger", "resetMusicIfNoHad() music file is null");
            params.setMusicFileName("125 BPM Dynamic music.mp3");
            return true;
        }
        if ("125 BPM Dynamic music.mp3".equals(params.getMusicFileName())) {
            LogHelper.INSTANCE.logInfo("MusicManger", "resetMusicIfNoHad() music file is default");
            return false;
        }

        if (!containsMusicName(params.getMusicFileName(), getMusicList())
                && !containsMusicName(params.getMusicFileName(), getMetronomeList())) {
            LogHelper.INSTANCE.logInfo("MusicManger", "resetMusicIfNoHad() music file selected old need reset");
            params.setMusicFileName("125 BPM Dynamic music.mp3");
            return true;
        }
        return false;
    }

    public void selectMusic(String musicFileName, List<MusicInfo> list1, List<MusicInfo> list2) {
        markSelected(musicFileName, list1);
        markSelected(musicFileName, list2);
    }

    /**
     * Sets each item's selected flag to whether its name equals the given one, which also clears
     * any earlier selection. An empty name or a null list leaves the list untouched.
     */
    public final void markSelected(String musicFileName, List<MusicInfo> list) {
        if (TextUtils.isEmpty(musicFileName) || list == null) return;
        for (MusicInfo info : list) {
            info.setSelected(musicFileName.equals(info.getStrMusicName()));
        }
    }

    /**
     * Sorts ascending by getnNum. Collections.sort is stable, so equal numbers keep their listing
     * order.
     */
    public final void sortByNum(List<MusicInfo> list) {
        Collections.sort(list, (info1, info2) -> {
            if (info1.getnNum() > info2.getnNum()) return 1;
            if (info1.getnNum() < info2.getnNum()) return -1;
            return 0;
        });
    }

    /**
     * Does nothing when no player exists; otherwise it releases the player and clears the field.
     */
    public void stop2() {
        LogHelper.INSTANCE.logInfo("MusicManger", "stop() ");
        if (player == null) {
            return;
        }
        player.release();
        player = null;
    }

    /** The asset file (music list, then metronome list) named after an action, any extension; "" when none. */
    public String getEnglishName(String actionName) {
        if (TextUtils.isEmpty(actionName)) return "";
        // Checks the music list before the metronome list, so a match in the music list wins.
        for (List<MusicInfo> list : new List[]{getMusicList(), getMetronomeList()}) {
            for (MusicInfo info : list) {
                String name = info.getStrMusicName();
                // The regex strips the last dot and everything after it, so "Jump.mp3" compares as
                // "Jump". A name without a dot is compared whole.
                if (name != null && name.replaceFirst("\\.[^.]*$", "").equals(actionName)) return name;
            }
        }
        return "";
    }

    /** The url of an action's asset file, in the list that holds it. */
    public String getAudioPath(String fileName, String actionName) {
        // Uses the music folder when fileName is in the music list and the metronome folder
        // otherwise.
        return buildFileUrl(containsMusicName(fileName, getMusicList()), fileName);
    }

    /**
     * True when some asset file's name without its extension equals actionName.
     */
    public boolean hasAudio(String actionName) {
        return !TextUtils.isEmpty(getEnglishName(actionName));
    }
}
