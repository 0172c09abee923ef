/*
 * Manages course resources on disk under the app's files folder. It decides which zipped video and
 * audio packages a course needs by checking its local folders and comparing stored versions with
 * server data. For each needed package it builds a download record with a zip path, an unpack path
 * and a version key, then tracks download progress over that list. It also generates per-action
 * skip-audio WAV files in a temp folder split by language, where a JSON file marks a finished run.
 * State is the static paths, computed once at class load, and a lazily created singleton;
 * generation runs on a worker thread and reports completion through postToMain.
 */
package com.galvilio.norleRix.utils.course;

import org.greenrobot.eventbus.EventBus;

import app.audio.FileSizeCollector;
import app.audio.MusicManager;
import app.audio.SoundManager;
import app.audio.SoundManager2;
import app.common.BackgroundTaskRunner;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.galvilio.norleRix.base.BaseApplication;
import com.galvilio.norleRix.base.Constants;
import com.galvilio.norleRix.entity.MessageEvent;
import com.galvilio.norleRix.entity.course.CourseActionInfo;
import com.galvilio.norleRix.entity.course.CourseFileInfo;
import com.galvilio.norleRix.entity.course.CourseInfo;
import com.galvilio.norleRix.entity.course.CourseResultInfo;
import com.galvilio.norleRix.utils.FileIoUtils;
import com.galvilio.norleRix.utils.FileSizeUtils;
import com.galvilio.norleRix.utils.GsonUtil;
import com.galvilio.norleRix.utils.LogHelper;
import com.galvilio.norleRix.utils.SpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseFileManager {
    /**
     * Root of all course data, <filesDir>/course; every zip, unpack target and per-course folder
     * is built under it.
     */
    public static final String courseDir;
    /**
     * Holds generated skip audio, split by language and then by code key; clearTempCourseIntro
     * deletes it as a whole.
     */
    public static final String tempCourseIntroDir;
    /**
     * Created lazily in getInstance, with no locking around the null check.
     */
    public static CourseFileManager instance;


    static {
        // Runs at class load, so BaseApplication.instance must already be set before this class is
        // first touched.
        String path = BaseApplication.instance.getFilesDir().getAbsolutePath();
        courseDir = path + File.separator + "course";
        tempCourseIntroDir = courseDir + File.separator + "temp_course_introduce";
    }

    public static CourseFileManager getInstance() {
        if (instance == null) {
            instance = new CourseFileManager();
        }
        // Runs on every call, not only the first, so a deleted course folder is recreated on the
        // next getInstance.
        instance.checkCourse();
        return instance;
    }

    public final void checkCourse() {
        File file = new File(courseDir);
        if (!file.exists()) {
            file.mkdirs();
        }else {
            // Only logs the size; existing contents are left untouched.
            String formatPathSize = FileSizeUtils.formatPathSize(courseDir);
            LogHelper.INSTANCE.logInfo("CourseFileManger", "course folder size:"+ formatPathSize);
        }
    }

    public boolean checkCourseVideo(CourseInfo courseInfo) {
        File dir = new File(getActionVideoDir(courseInfo));
        // Counts as present when the folder exists and lists at least one entry; the contents are
        // not checked. list() is null when the path is not a directory or cannot be read.
        if (!dir.exists() || dir.list() == null || dir.list().length <= 0) {
            return false;
        }
        return true;
    }

    public boolean checkCourseMusc(CourseInfo courseInfo) {
        // Only simplified Chinese needs the music folder; for any other language this returns
        // true.
        if (SpHelper.INSTANCE.isSimplifiedChinese()) {
            File dir = new File(getCourseDir(courseInfo));
            if (!dir.exists() || dir.list() == null || dir.list().length <= 0) {
                return false;
            }
        }
        return true;
    }

    public boolean checkSkipVideoNeedUpdate(CourseInfo courseInfo) {
        boolean ret = checkCourseVideo(courseInfo);
        CourseFileInfo skipFileInfo = getSkipVideoFile(courseInfo);
        // With no server skip-video entry for this course, nothing is queued, even if the folder
        // is missing.
        if (skipFileInfo == null) {
            return false;
        }
        int spVersion = SpHelper.INSTANCE.getCourseCount(courseInfo);
        // Update when the folder is missing or empty, or when the stored count is below the server
        // version and a path exists. Example: stored 3, server 4, non-empty path gives true;
        // stored 4 gives false unless the folder is empty.
        if (!ret || (spVersion < skipFileInfo.getVersion() && !TextUtils.isEmpty(skipFileInfo.getFile_path()))) {
            return true;
        }
        return false;
    }

    public boolean checkMusicNeedUpdate(CourseInfo courseInfo) {
        if (courseInfo == null) {
            return false;
        }
        boolean ret = checkCourseMusc(courseInfo);
        // The same rule for audio, using the version stored under the code key, the course version
        // and its audio path.
        if (!ret || (SpHelper.INSTANCE.getCourseVersion(courseInfo.getCode_key()) < courseInfo.getVersion() && !TextUtils.isEmpty(courseInfo.getAudio_path()))) {
            return true;
        }
        return false;
    }

    public List<CourseFileInfo> getNeedDownloadFileList(CourseInfo courseInfo) {
        List<CourseFileInfo> result = new ArrayList<>();
        if (checkSkipVideoNeedUpdate(courseInfo)) {
            // Old videos are deleted once an update is detected, so checkCourseVideo reports false
            // until new files are placed there.
            FileUtils.deleteAllInDir(getActionVideoDir(courseInfo));
            CourseFileInfo courseFileInfo = getSkipVideoFile(courseInfo);
            courseFileInfo.setStrFileLocalPath(getActionVideoZipPath(courseInfo));
            // Both entries unpack into courseDir itself; the zip name and version key come from
            // the code key.
            courseFileInfo.setStrFileLocalUnPath(courseDir);
            courseFileInfo.setStrVersionKey(getVersionSpKey(courseInfo));
            result.add(courseFileInfo);
        }

        // This language check matters beyond the one in checkCourseMusc. For other languages that
        // method returns true, yet a version mismatch could still make checkMusicNeedUpdate true.
        if (SpHelper.INSTANCE.isSimplifiedChinese() && checkMusicNeedUpdate(courseInfo)) {
            FileUtils.deleteAllInDir(getCourseDir(courseInfo));
            CourseFileInfo courseFileInfo = new CourseFileInfo();
            courseFileInfo.setVersion(courseInfo.getVersion());
            courseFileInfo.setFile_path(courseInfo.getAudio_path());
            courseFileInfo.setFile_md5(courseInfo.getFile_md5());
            courseFileInfo.setFile_size(courseInfo.getFile_size());
            courseFileInfo.setStrFileLocalUnPath(courseDir);
            courseFileInfo.setStrFileLocalPath(getCourseZipPath(courseInfo));
            // This key form differs from the keys getVersionSpKey returns for video entries.
            courseFileInfo.setStrVersionKey("SP_COURSE_VERSION" + courseInfo.getCode_key());
            result.add(courseFileInfo);
        }

        return result;
    }

    /**
     * Sums every entry whatever its state. With the completed total it gives progress: sizes 100
     * and 300 with the first done give 100 of 400.
     */
    public long getNeedDownloadTotalSize(List<CourseFileInfo> courseFileInfoList) {
        long totalSize = 0L;
        for (CourseFileInfo info : courseFileInfoList) {
            totalSize += info.getFile_size();
        }
        return totalSize;
    }

    public long getNeedDownloadCompletedtotalSize(List<CourseFileInfo> courseFileInfoList) {

        long totalSize = 0L;
        for (CourseFileInfo info : courseFileInfoList) {
            if (info.isDownloadSuccess()) {
                totalSize += info.getFile_size();
            }
        }
        return totalSize;
    }

    /**
     * -1 means nothing is left to download: the list is null, empty or fully successful.
     */
    public int getFirstDownloadIndex(List<CourseFileInfo> courseFileInfoList) {
        if(courseFileInfoList == null || courseFileInfoList.isEmpty()){
            return -1;
        }
        for (int i = 0; i < courseFileInfoList.size(); i++) {
            CourseFileInfo info = courseFileInfoList.get(i);
            if (!info.isDownloadSuccess()) {
                return i;
            }
        }
        return -1;
    }

    public CourseFileInfo getSkipVideoFile(CourseInfo courseInfo) {
        // The server result is read from SpHelper on each call.
        CourseResultInfo courseResultInfo = SpHelper.INSTANCE.getCourseVideoResult();
        if (courseInfo == null || courseResultInfo == null || courseResultInfo.getSkip_video_files() == null || courseResultInfo.getSkip_video_files().size() <= 0) {
            return null;
        }

        return findSkipVideoFile(courseInfo, courseResultInfo.getSkip_video_files());

    }

    // Sort 2 is the warm-up video, 3 the stretch video, 1 any other course.
    public final CourseFileInfo findSkipVideoFile(CourseInfo courseInfo, List<CourseFileInfo> courseFileInfoList) {
        // An empty code key matches no sort value.
        if (TextUtils.isEmpty(courseInfo.getCode_key())) {
            return null;
        }
        // "skip_stretch" gives sort 3 and any other non-empty key gives 1. The first entry in list
        // order with that sort wins.
        int sort = 1;
        if ("skip_warm_up".equals(courseInfo.getCode_key())) {
            sort = 2;
        } else if ("skip_stretch".equals(courseInfo.getCode_key())) {
            sort = 3;
        }
        for (CourseFileInfo info : courseFileInfoList) {
            if (sort == info.getSort()) {
                return info;
            }
        }
        return null;
    }

    public String getActionVideoZipPath(CourseInfo courseInfo) {

        if (courseInfo == null) {
            return "";
        }
        // These three names pair with the folder names in getActionVideoDir and the keys in
        // getVersionSpKey.
        String actionVideoFileName = "action_video_hd.zip";

        if ("skip_warm_up".equals(courseInfo.getCode_key())) {
            actionVideoFileName = "action_warm_up_video_hd.zip";
        } else if ("skip_stretch".equals(courseInfo.getCode_key())) {
            actionVideoFileName = "action_stretch_video_hd.zip";
        }

        return courseDir + File.separator + actionVideoFileName;
    }

    public String getActionVideoDir(CourseInfo courseInfo) {
        if (courseInfo == null) {
            return "";
        }

        String actionVideoDir = "action_video_hd";

        if ("skip_warm_up".equals(courseInfo.getCode_key())) {
            actionVideoDir = "action_warm_up_video_hd";
        } else if ("skip_stretch".equals(courseInfo.getCode_key())) {
            actionVideoDir = "action_stretch_video_hd";
        }

        return courseDir + File.separator + actionVideoDir;
    }

    public String getActionVideoPath(CourseInfo courseInfo, String actionName) {
        // Existence is not checked. A null course gives "" as the folder, so the result is
        // File.separator + actionName + ".mp4".
        return getActionVideoDir(courseInfo) + File.separator + actionName + ".mp4";
    }

    public String getResolvedAudioPath(String actionName){
        if(TextUtils.isEmpty(actionName)){
            return "";
        }
        MusicManager mMusicManager = MusicManager.getInstance();
        // The English name and path are resolved first, but the path is returned only when
        // hasAudio accepts the original name; otherwise it is empty.
        String actionNameEn = mMusicManager.getEnglishName(actionName);
        String path = mMusicManager.getAudioPath(actionNameEn, actionName);
        if(mMusicManager.hasAudio(actionName)){
            return path;
        }
        return "";
    }


    public String getAudioFilePath(CourseInfo courseInfo) {
        // Layout is courseDir/<code_key>/<code_key>.mp3, with the .json beside it.
        return getCourseDir(courseInfo) + File.separator + courseInfo.getCode_key() + ".mp3";
    }

    public String getCourseZipPath(CourseInfo courseInfo) {
        return courseDir + File.separator +  courseInfo.getCode_key() + ".zip";
    }

    public String getCourseDir(CourseInfo courseInfo) {
        return courseDir + File.separator +  courseInfo.getCode_key();
    }

    public String getCourseJsonPath(CourseInfo courseInfo) {
        return getCourseDir(courseInfo) + File.separator +  courseInfo.getCode_key() + ".json";
    }

    public boolean getNeedCreateSkipVideo(CourseInfo courseInfo){
        if(courseInfo == null){
            return false;
        }

        // The temp JSON is written only by finishCombine with a non-empty record, so its absence
        // means generation must run.
        return !FileUtils.isFileExists(getTempCourseJsonPath(courseInfo));
    }

    public final void finishCombine(String course_item_json, long startTime,OnCompleteListener completeListener,HashMap record){
        // The old JSON is always deleted. With a null or empty record none is written, so the next
        // generateSkipVideo wipes and rebuilds the folder.
        FileUtils.delete(course_item_json);
        if(record != null && record.size()>0){
            FileIoUtils.writeFileText(course_item_json, GsonUtil.beanToJson(record));
        }
        // Elapsed time is measured from the start of generateSkipVideo.
        LogHelper.INSTANCE.logInfo("CourseFileManger", "combineSource() spend time:" + (System.currentTimeMillis() - startTime));

        if (completeListener != null) {
            notifyComplete(completeListener);
        }
    }

    public final void notifyComplete(OnCompleteListener completeListener){
        if(completeListener == null){
            return;
        }
        // The listener is called through postToMain whatever thread called this.
        BackgroundTaskRunner.getInstance().postToMain(()->{
            completeListener.onComplete();
        });
    }

    public void  generateSkipVideoAsync(CourseInfo item, OnCompleteListener completeListener ){
        // Returns at once; the work is posted to the worker thread.
        BackgroundTaskRunner.getInstance().postToWork(()-> runGenerate(item,completeListener));
    }

    public final void runGenerate(CourseInfo item, OnCompleteListener completeListener ){
        generateSkipVideo(item,completeListener);
    }

    public void generateSkipVideo(CourseInfo item, OnCompleteListener completeListener ){
        // With no steps it returns without calling the listener.
        if (item == null || item.getSkip_video_steps() == null || item.getSkip_video_steps().size() <= 0) {
            return;
        }

        long currentTime = System.currentTimeMillis();

        String current_course_path = getTempCourseDir(item);
        String course_item_json =  getTempCourseJsonPath(item);

        // A missing JSON marks an unfinished run, so any partial folder is removed and rebuilt.
        if (!FileUtils.isFileExists(course_item_json)) {
            FileUtils.delete(current_course_path);
        }
        File file = new File(current_course_path);
        if (!file.exists()) {
            boolean ret = file.mkdirs();
            // If mkdirs fails, nothing is generated and the listener is not called.
            if (ret) {
                CourseResourceManager courseResourceManager = CourseResourceManager.getInstance();
                // SoundManager2 is created with the current language before any export.
                SoundManager2.createInstance(BaseApplication.instance, 1, SpHelper.INSTANCE.getLanguage());
                for (CourseActionInfo courseAction : item.getSkip_video_steps()) {
                    String actionSkipAudioFile = getActionWavPath(item, courseAction);
                    // Steps with no usable path, or whose WAV already exists, are skipped. This
                    // lets a rerun keep finished files.
                    if(TextUtils.isEmpty(actionSkipAudioFile) || FileUtils.isFileExists(actionSkipAudioFile)) {
                        continue;
                    }
                    int duration = courseAction.getSkip_time();
                    boolean kneeTwist = courseResourceManager.isKneeOrTwistAction(courseAction.getName());
                    if (kneeTwist) {
                        // Knee or twist actions use getSegmentDuration, cast to int, instead of
                        // the raw skip time.
                        duration = (int) courseResourceManager.getSegmentDuration(courseAction.getName(), courseAction.getSkip_time());
                    }
                    boolean exported = SoundManager.getInstance().exportCourse(courseAction.getName(), duration, kneeTwist, actionSkipAudioFile);
                    if (!exported) {
                        // Removes any partial output so the existence check above does not treat
                        // it as finished later.
                        FileUtils.delete(actionSkipAudioFile);
                    }
                }
                // Posted after all exports, before file sizes are collected.
                EventBus.getDefault().post(new MessageEvent(Constants.EventRefreshVoiceBCSetting, -1));
                // The collected sizes become the record that finishCombine writes as JSON before
                // it notifies.
                new FileSizeCollector().collectFileSizes(current_course_path,( it) -> finishCombine( course_item_json,currentTime, completeListener, it));
            }

        }else{
            notifyComplete(completeListener);
        }
    }

    public String getActionWavName(CourseActionInfo courseAction){
        if (courseAction == null || TextUtils.isEmpty(courseAction.getName())) {
            return "";
        }

        // The skip time is part of the name: action X with skip_time 30 gives "X_30.wav", so
        // changing the time needs a new file.
        return courseAction.getName() + "_" + courseAction.getSkip_time() + ".wav";
    }

    public String getActionWavPath(CourseInfo item, CourseActionInfo courseAction) {
        if (item == null || TextUtils.isEmpty(item.getCode_key()) || courseAction == null || TextUtils.isEmpty(courseAction.getName())) {
            return "";
        }
        // getTempCourseDir already ends with a separator, so the name is appended directly.
        return getTempCourseDir(item) +  getActionWavName(courseAction);
    }

    public String getTempCourseDir(CourseInfo item) {
        if (item == null || TextUtils.isEmpty(item.getCode_key())) {
            return "";
        }

        // The language segment keeps generated audio for each language in its own folder.
        return tempCourseIntroDir + File.separator + SpHelper.INSTANCE.getLanguage() + File.separator + item.getCode_key() + File.separator;
    }

    public String getTempCourseJsonPath(CourseInfo item) {
        return getTempCourseDir(item) +  File.separator + item.getCode_key() +".json";
    }

    public void markDownloadSuccess(CourseFileInfo downloadFileInfo, List<CourseFileInfo> mDownloadFileList){
        if(downloadFileInfo == null || mDownloadFileList == null|| TextUtils.isEmpty(downloadFileInfo.getFile_path())){
            return;
        }
        for(CourseFileInfo info : mDownloadFileList){
            // Entries match on file_path, and only the first match is marked.
            if(downloadFileInfo.getFile_path().equals(info.getFile_path())){
                info.setDownloadSuccess(true);
                break;
            }
        }
    }

    public void clearTempCourseIntro() {

        // Removes generated audio for every language and course; each needs generating again
        // afterwards.
        FileUtils.delete(tempCourseIntroDir);
    }

    /**
     * Warm-up and stretch each have their own key. Every other course shares one key, as they
     * share the action_video_hd folder.
     */
    public static String getVersionSpKey(CourseInfo courseInfo) {
        if (courseInfo == null || TextUtils.isEmpty(courseInfo.getCode_key())) {
            return "";
        }
        if ("skip_warm_up".equals(courseInfo.getCode_key())) {
            return "sp_course_action_warm_up_version";
        } else if ("skip_stretch".equals(courseInfo.getCode_key())) {
            return "sp_course_action_stretch_version";
        }
        return "sp_course_action_version";
    }

    /**
     * Completion callback for skip-audio generation, called through notifyComplete.
     */
    public interface OnCompleteListener{
        void onComplete();
    }


}
