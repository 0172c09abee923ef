/*
 * Keeps a jump-rope course's timeline as a list of stages (opening, action intro, skipping, rest,
 * ending) plus running totals of skipping time, and gathers the skip records made while the course
 * runs. setCourse picks how the timeline is built: from the course's action steps and intro-audio
 * lengths in background mode, or from a stored stage JSON file otherwise. Later lookups by
 * playback time, round, action or elapsed duration all read stageInfos and stageTimes as setCourse
 * left them. Between startSession and buildSkipRecord, addSkip collects per-segment records, which
 * are then merged into one course record with summary fields and extension JSON.
 */
package com.galvilio.norleRix.utils.course;

import app.codec.HrManager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvilio.norleRix.entity.SkipExtData;
import com.galvilio.norleRix.entity.course.CourseActionInfo;
import com.galvilio.norleRix.entity.course.CourseInfo;
import com.galvilio.norleRix.entity.course.CourseStageInfo;
import com.galvilio.norleRix.entity.room.RoomAccount;
import com.galvilio.norleRix.entity.room.RoomSkip;
import com.galvilio.norleRix.utils.FileIoUtils;
import com.galvilio.norleRix.utils.GsonUtil;
import com.galvilio.norleRix.utils.InputValidator;
import com.galvilio.norleRix.utils.LogHelper;
import com.galvilio.norleRix.utils.SkipUtils;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.CalcUtil;
import com.galvilio.norleRix.utils.skip_speed.SkipSpeedManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class CourseUiManager {

    /**
     * Made lazily by getInstance on first use; every caller then shares its state.
     */
    public static CourseUiManager instance;

    public CourseInfo courseInfo;
    /**
     * Stages in playback order; setCourse refills it, and its list index is expected to equal each
     * stage's nPositionSelf.
     */
    public List<CourseStageInfo> stageInfos = new ArrayList<>();

    /**
     * Skipping time at which each round starts, counting only opening and skipping stages, in the
     * same units as stage durations.
     */
    public List<Integer> stageTimes = new ArrayList<>();
    /**
     * Sum of all opening and skipping durations, set by whichever stage builder setCourse runs.
     */
    public int skipTotalTime = 0;
    /**
     * Chosen in setCourse and never reset elsewhere, so getVolume and setVolume use the mode of
     * the last course set.
     */
    public boolean background;
    public CourseFileManager encoder = CourseFileManager.getInstance();
    /**
     * Segment records added by addSkip; cleared only by startSession.
     */
    public List<RoomSkip> pendingSkips = new ArrayList<>();
    /**
     * Session start in epoch seconds; getElapsedSeconds and buildSkipRecord depend on startSession
     * having set it.
     */
    public int startTime = 0;

    public static CourseUiManager getInstance() {
        if (instance == null) {
            instance = new CourseUiManager();
        }
        return instance;
    }

    public void setCourse(CourseInfo courseInfo) {
        // Any language but Simplified Chinese gets background mode.
        this.background = !SpHelper.INSTANCE.isSimplifiedChinese();
        this.courseInfo = courseInfo;
        // Both builders append rather than replace, so old stages and times must go first or they
        // would pile up across courses.
        stageInfos.clear();
        stageTimes.clear();

        if (isBackground()) {
            buildStages();
        } else {
            stageInfos.addAll(loadStages());
            assignStagePositions();
        }
    }

    /**
     * Call before adding segments, since it resets the start time and drops records left from an
     * earlier session.
     */
    public void startSession() {
        startTime = (int) (System.currentTimeMillis() / 1000);
        pendingSkips.clear();
    }

    public boolean isBackground() {
        return background;
    }

    /**
     * True for Simplified Chinese or English; every other language gets false.
     */
    public boolean isAudioEnabled() {
        SpHelper accountManager = SpHelper.INSTANCE;
        return accountManager.isSimplifiedChinese() || accountManager.isEnglish();
    }

    /**
     * Stage kinds are matched by exact name, and a null stage is never any kind; the same holds
     * for the four checks below.
     */
    public boolean isActionIntro(CourseStageInfo stage) {
        if (stage == null) {
            return false;
        }
        return "action_introduce".equals(stage.getName());
    }

    public boolean isEnding(CourseStageInfo stage) {
        if (stage == null) {
            return false;
        }
        return "ending".equals(stage.getName());
    }

    public boolean isOpening(CourseStageInfo stage) {
        if (stage == null) {
            return false;
        }
        return "opening".equals(stage.getName());
    }

    public boolean isRest(CourseStageInfo stage) {
        if (stage == null) {
            return false;
        }
        return "rest".equals(stage.getName());
    }

    public boolean isSkipping(CourseStageInfo stage) {
        if (stage == null) {
            return false;
        }
        return "skipping".equals(stage.getName());
    }

    /**
     * Each mode keeps its own stored volume, defaulting to 75 in background mode and 100
     * otherwise.
     */
    public int getVolume() {
        SpHelper sp = SpHelper.INSTANCE;
        String volumeKey = background ? "SP_COURSE_SKIP_VOLUME_BACKGROUND" : "SP_COURSE_SKIP_VOLUME_GUIDE";
        int defaultVolume = background ? 75 : 100;
        return sp.getIntWithDefault(volumeKey, defaultVolume);
    }

    public void setVolume(int volume) {
        SpHelper.INSTANCE.putInt(background ? "SP_COURSE_SKIP_VOLUME_BACKGROUND" :
                "SP_COURSE_SKIP_VOLUME_GUIDE", volume);
    }

    /**
     * Adds an ending stage that covers the time from the end of the last stage to the end of the
     * audio. Example: last stage starts at 300000 and lasts 60000, audio total 400000, so ending
     * starts at 360000 and lasts 40000.
     */
    public void addEndStage(long timeTotalAudio) {
        LogHelper.INSTANCE.logInfo("CourseUiManager", "addEndStageInfo timeTotalAudio:" + timeTotalAudio);
        if (timeTotalAudio > 0 && stageInfos != null && stageInfos.size() > 0) {
            CourseStageInfo lastStage = stageInfos.get(stageInfos.size() - 1);
            // Stops a second call from adding a second ending.
            if (!"ending".equals(lastStage.getName())) {
                long totalTime = lastStage.getStart_time() + lastStage.getDuration();
                long timeDuration = timeTotalAudio - totalTime;
                // The ending keeps the last stage's action name and action index, and its own
                // position is the index it gets in the list.
                CourseStageInfo stageEnding = new CourseStageInfo("ending", (int)totalTime,
                        (int)timeDuration, lastStage.getAction_name(), false,
                        lastStage.getnPositionAction(), stageInfos.size());
                LogHelper.INSTANCE.logInfo("CourseUiManager", "addEndStageInfo CourseStageInfo:" + stageEnding.toString());
                stageInfos.add(stageEnding);
            }
        }
    }

    /**
     * False for the last stage and any index out of range, since no stage follows them.
     */
    public boolean isNextActionIntro(int nIndex) {
        if (stageInfos == null || stageInfos.size() <= 0 || nIndex < 0 || nIndex >= stageInfos.size() - 1) {
            return false;
        }

        CourseStageInfo nextStage = stageInfos.get(nIndex + 1);
        return isActionIntro(nextStage);
    }

    public void addSkip(RoomSkip skip) {
        pendingSkips.add(skip);
    }

    /**
     * Stage durations are in milliseconds and action times in seconds, hence the factor 1000; a
     * mismatch is only logged and reported as false, and the stage is left as it is.
     */
    public final boolean checkStageTime(int position, CourseStageInfo info, CourseActionInfo action) {
        boolean resultCheckTime = true;
        if ("skipping".equals(info.getName())) {
            //检查跳绳时长是否与动作的跳绳时间一致
            if (info.getDuration() != action.getSkip_time() * 1000) {
                LogHelper.INSTANCE.logInfo("CourseUiManager", "action error skip time posiiton:" + position);
                resultCheckTime = false;
            }
        }
        if ("rest".equals(info.getName())) {
            //检查休息时长是否与动作的休息时间一致
            if (info.getDuration() != action.getRest_time() * 1000) {
                LogHelper.INSTANCE.logInfo("CourseUiManager", "action error rest time posiiton:" + position);
                resultCheckTime = false;

            }
        }
        return resultCheckTime;
    }

    /**
     * Merges every pending segment record into one course record (mode 4) stamped with the session
     * start and elapsed time, and attaches course, speed and heart-rate data as JSON.
     */
    public RoomSkip buildSkipRecord(CourseInfo courseInfo, SkipSpeedManager skipSpeedManager, HrManager hrManager) {
        RoomSkip skip = new RoomSkip();
        // Each record gets a fresh id hashed from a random UUID.
        skip.setData_id(InputValidator.instance.md5(UUID.randomUUID().toString()));
        skip.setApp_ver("1.11.7");
        skip.setSynchronize(1);

        SkipUtils.INSTANCE.fillUserInfo(skip);

        // Account ids are filled only when stored account JSON parses to an account.
        RoomAccount account = GsonUtil.jsonToRoomAccount(SpHelper.INSTANCE.getAccountJson());
        if (account != null) {
            skip.setUid(account.getUid());
            skip.setSuid(account.getActive_suid());
        }

        skip.setMeasured_time(startTime);
        skip.setElapsed_time(getElapsedSeconds());
        skip.setMode(4);

        int summary_speed = 0;
        int summary_count = 0;
        int summary_elapse = 0;
        int summary_fastest = 0;
        int summary_avg_freq = 0;
        int summary_most_jump = 0;
        double summary_calories = 0;
        boolean first = true;
        // Device id and MAC come from the first segment; counts, elapsed time and calories are
        // summed, and fastest frequency and most jumps keep the maximum.
        for (RoomSkip item : pendingSkips) {
            if (first) {
                skip.setDevice_id(item.getDevice_id());
                skip.setMac(item.getMac());
                first = false;
            }

            summary_count += item.getSkip_count();
            summary_elapse += item.getElapsed_time();
            summary_calories += item.getCalories_burned();
            if (summary_fastest < item.getFastest_freq()) {
                summary_fastest = item.getFastest_freq();
            }
            // Per-segment averages are summed and summary_speed counts the segments, so the result
            // below is a plain mean of the averages, not weighted by jump count.
            summary_avg_freq += item.getAvg_freq();

            summary_speed += 1;

            SkipExtData ext_data = null;
            Gson gson = new Gson();
            // A segment's extension JSON is parsed only when present; without it, that segment
            // adds nothing to most jumps.
            if (!TextUtils.isEmpty(item.getExt_data())) {
                ext_data = gson.fromJson(item.getExt_data(), new TypeToken<SkipExtData>() {}.getType());
            }
            if (ext_data != null && ext_data.getMost_jump() > summary_most_jump) {
                summary_most_jump = ext_data.getMost_jump();
            }
            // The frequency list is created only inside this loop, so with no pending segments the
            // record's freqs keep whatever RoomSkip starts with.
            if (skip.getFreqs() == null) {
                skip.setFreqs(new ArrayList<>());
            }
            if (item.getFreqs() != null) {
                skip.getFreqs().addAll(item.getFreqs());
            }
        }

        skip.setSkip_count(summary_count);
        // A total of zero calories is stored as 1.
        skip.setCalories_burned(summary_calories > 0 ? summary_calories : 1);
        skip.setFastest_freq(summary_fastest);
        // Integer division: averages 120, 131 and 140 sum to 391, and 391 / 3 gives 130.
        skip.setAvg_freq(summary_speed != 0 ? summary_avg_freq / summary_speed : 0);

        CourseInfo courseInfoClone = null;
        if (courseInfo != null) {
            // A clone gets the blanked paths and the incremented training count, so the caller's
            // course object stays unchanged.
            courseInfoClone = courseInfo.clone();
            // 去除不需要的地址
            courseInfoClone.setAudio_path("");
            courseInfoClone.setImg_path("");

            SpHelper sp = SpHelper.INSTANCE;
            // Stores the completed-training count read for this course key plus one, treating this
            // session as the next one; the stored count is not changed here.
            int times = sp.getTrainNumber(courseInfoClone.getCode_key());
            courseInfoClone.setTrain_times(times + 1);
        }

        String encodeData = "";
        String encodeSpeed = "";
        // Encoded speed data is taken only when jumps were counted and a speed manager was given;
        // otherwise both strings stay empty.
        if (skip.getSkip_count() > 0 && skipSpeedManager != null) {
            encodeData = skipSpeedManager.getEncodeIncrementalSkipData();
            encodeSpeed = skipSpeedManager.getEncodeS2SpeedData();
        }
        SpHelper sp = SpHelper.INSTANCE;
        int comSubType = sp.getCommunicationSubType();
        SkipExtData ext_data = new SkipExtData(comSubType, summary_most_jump, 0, 0, 0, 0,
                new ArrayList<>(), 0, "", encodeData, encodeSpeed, 0, 0,
                0, 0, 0, courseInfoClone);

        if (skipSpeedManager != null && skipSpeedManager.isDeviceS2()) {
            ext_data.setS2_max_speed(skipSpeedManager.getnS2MaxSpeed());
        }
        // The summed segment elapsed time is stored apart from the record's wall-clock elapsed
        // time, which includes intros and rests.
        ext_data.setCourse_skip_duration(summary_elapse);
        skip.setExt_data(GsonUtil.beanToJson(ext_data));

        // Heart-rate results are attached only when jumps were counted and heart-rate data exists.
        if (skip.getSkip_count()>0 && hrManager != null && hrManager.hasHrData()) {
            skip.setHr_data(GsonUtil.beanToJson(hrManager.calculateHrResult()));
        }
        return skip;
    }

    /**
     * Used for stages loaded from JSON: it rebuilds stageTimes and skipTotalTime and, when the
     * stages fit the course, sets each stage's position, round start and action link.
     */
    public final void assignStagePositions() {
        skipTotalTime = 0;
        if (stageInfos != null && stageInfos.size() > 0) {
            // The leading 0 is the first round's start; each opening or skipping stage then adds
            // its cumulative end.
            stageTimes.add(skipTotalTime);

            int nSkipCount = 0;
            for (CourseStageInfo info : stageInfos) {
                if (TextUtils.isEmpty(info.getName())) {
                    continue;
                }
                if (isOpening(info) || isSkipping(info)) {
                    skipTotalTime += info.getDuration();
                    stageTimes.add(skipTotalTime);
                }
                if (isSkipping(info)) {
                    nSkipCount++;
                }
            }
            // The last cumulative value is the course end, not a round start. Example: opening
            // 10000 and skips 30000 and 20000 give [0, 10000, 40000, 60000], trimmed to [0, 10000,
            // 40000].
            if (stageTimes.size() > 0) {
                stageTimes.remove(stageTimes.size() - 1);
            }

            // Links are set only when there is exactly one skipping stage per action step; any
            // other count leaves the loaded stage fields untouched.
            if (courseInfo.getSkip_video_steps() != null && nSkipCount == courseInfo.getSkip_video_steps().size()) {
                int nSkipIndex = 0;
                for (int i = 0; i < stageInfos.size(); i++) {
                    CourseStageInfo info = stageInfos.get(i);
                    info.setnPositionSelf(i);
                    // Openings and action intros start rounds; getRoundStage counts rounds by this
                    // flag.
                    info.setRoundStart(isOpening(info) || isActionIntro(info));

                    if (nSkipIndex >= 0 && nSkipIndex < courseInfo.getSkip_video_steps().size()) {
                        CourseActionInfo action = courseInfo.getSkip_video_steps().get(nSkipIndex);
                        checkStageTime(nSkipIndex, info, action);
                        // A rest stage points at the action coming next, so its screen can show
                        // what follows.
                        info.setAction_name(isRest(info) ? getNextActionName(nSkipIndex) : action.getName());
                        info.setnPositionAction(isRest(info) ? getNextActionIndex(nSkipIndex) : nSkipIndex);

                        // The action index moves on only when the next stage is an action intro,
                        // so the intro, skipping and rest stages before it share one action.
                        if (!isOpening(info) && isNextActionIntro(i)) {
                            nSkipIndex++;
                        }
                    }
                }
            } else {
                LogHelper.INSTANCE.logInfo("CourseUiManager", "list action error");
            }
        }
    }

    /**
     * Lays out stages for each step in turn: an optional intro, a skipping stage, then a rest if
     * the step has rest time, chaining each start time to the previous stage's end.
     */
    public final void buildStages() {
        this.skipTotalTime = 0;
        if (courseInfo != null && courseInfo.getSkip_video_steps() != null && courseInfo.getSkip_video_steps().size() > 0) {
            List<CourseActionInfo> steps = courseInfo.getSkip_video_steps();
            stageTimes.add(skipTotalTime);
            // Intro lengths come from stored JSON keyed by audio file name; a step with no entry
            // gets no intro stage.
            HashMap<String, Integer> intros = loadIntroTimes();
            int nStartStep = 0;
            int nPosition = 0;
            for (int i = 0; i < steps.size(); i++) {
                CourseActionInfo action = steps.get(i);
                // Step times are in seconds; stages use milliseconds.
                int nSkipTime = 1000 * action.getSkip_time();
                int nRestTime = 1000 * action.getRest_time();

                CourseStageInfo stageIntro = createActionIntroStage(intros, action);
                if (stageIntro != null) {
                    stageIntro.setStart_time(nStartStep);
                    stageIntro.setnPositionAction(i);
                    stageIntro.setnPositionSelf(nPosition++);
                    stageInfos.add(stageIntro);
                    nStartStep += stageIntro.getDuration();
                }

                // Without an intro, the skipping stage itself begins the round.
                CourseStageInfo stageSkip = new CourseStageInfo("skipping", nStartStep, nSkipTime,
                        action.getName(), stageIntro == null, i, nPosition);
                stageInfos.add(stageSkip);
                nStartStep += nSkipTime;

                skipTotalTime += nSkipTime;
                stageTimes.add(skipTotalTime);

                nPosition++;
                // A rest stage is made only for rest_time above zero, so it never has zero length.
                if (action.getRest_time() > 0) {
                    CourseStageInfo stageRest = new CourseStageInfo();
                    stageRest.setName("rest");
                    stageRest.setStart_time(nStartStep);
                    stageRest.setDuration(nRestTime);
                    stageRest.setRoundStart(false);
                    stageRest.setnPositionSelf(nPosition++);
                    stageRest.setAction_name(getNextActionName(i));
                    stageRest.setnPositionAction(getNextActionIndex(i));
                    stageInfos.add(stageRest);

                    nStartStep += nRestTime;
                }
            }
            // Drops the course-end total so only round starts remain. Example: skips of 30 s, 20 s
            // and 40 s give [0, 30000, 50000, 90000], trimmed to [0, 30000, 50000], with
            // skipTotalTime 90000.
            if (stageTimes.size() > 0) {
                stageTimes.remove(stageTimes.size() - 1);
            }
        }
    }

    /**
     * Sums durations of all stages listed before the given one, found by its nPositionSelf, so
     * that position must be a valid list index.
     */
    public long getDurationUpTo(CourseStageInfo stage) {
        long duration = 0;
        if (stage == null) {
            return duration;
        }
        for (int i = 0; i < stage.getnPositionSelf(); i++) {
            CourseStageInfo info = stageInfos.get(i);
            duration += info.getDuration();
        }
        return duration;
    }

    /**
     * Like getDurationUpTo but counts only opening and skipping stages, matching how stageTimes is
     * measured.
     */
    public long getSkipRestDurationUpTo(CourseStageInfo stage) {
        long duration = 0;
        if (stage == null) {
            return duration;
        }
        for (int i = 0; i < stage.getnPositionSelf(); i++) {
            CourseStageInfo info = stageInfos.get(i);
            if (isOpening(info) || isSkipping(info)) {
                duration += info.getDuration();
            }
        }
        return duration;
    }

    /**
     * Returns total play time over total skip time as a percentage rounded to two decimals.
     * Example: play 45 and skip 60 give 0.75, so 75; zero in either total gives 0.
     */
    public int getPlayPercent(CourseInfo courseInfo) {
        int timePlay = 0;
        int timeSkip = 0;
        if (courseInfo != null && courseInfo.getSkip_video_steps() != null && courseInfo.getSkip_video_steps().size() > 0) {
            List<CourseActionInfo> steps = courseInfo.getSkip_video_steps();
            for (CourseActionInfo item : steps) {
                timePlay += item.getPlay_time();
                timeSkip += item.getSkip_time();
            }
        }

        int resultProgressLimit = 0;
        if (timePlay > 0 && timeSkip > 0) {
            resultProgressLimit = (int) Math.round(CalcUtil.INSTANCE.roundPoint(timePlay / (double) timeSkip, 2) * 100);
        }
        return resultProgressLimit;
    }

    /**
     * Returns null when either argument is null or the action's audio file has no positive intro
     * length, which callers take as "no intro stage".
     */
    public final CourseStageInfo createActionIntroStage(HashMap<String, Integer> intros, CourseActionInfo action) {
        if (intros == null || action == null) {
            return null;
        }

        String actionWavName = encoder.getActionWavName(action);
        int nIntroDuration = 0;
        if (intros.containsKey(actionWavName)) {
            Integer nInteger = intros.get(actionWavName);
            if (nInteger != null) {
                nIntroDuration = nInteger;
            }
        }

        if (nIntroDuration <= 0) {
            return null;
        }
        // The intro lasts a fixed 4500 ms plus the audio length; start time and both positions are
        // left at 0 for the caller to set.
        CourseStageInfo stage = new CourseStageInfo("action_introduce", 0, 4500 +
                nIntroDuration, action.getName(), true, 0, 0);
        return stage;
    }

    /**
     * Counts the action steps whose play time is above zero.
     */
    public int countPlayedActions(CourseInfo info) {
        int nPlayedActionSize = 0;
        if (info == null || info.getSkip_video_steps() == null || info.getSkip_video_steps().size() <= 0) {
            return nPlayedActionSize;
        }

        List<CourseActionInfo> skipVideoSteps = info.getSkip_video_steps();
        for (CourseActionInfo item : skipVideoSteps) {
            if (item.getPlay_time() > 0) {
                nPlayedActionSize++;
            }
        }

        return nPlayedActionSize;
    }

    /**
     * Returns the stage that starts the given round, counting round-start stages from 0; round 0
     * always gives the first one.
     */
    public CourseStageInfo getRoundStage(int nRound) {
        if (nRound < 0) {
            nRound = 0;
        }
        // Rounds past the end are clamped to the last entry of stageTimes; with no stageTimes this
        // yields -1, which matches no round except through the first-round check.
        if (nRound >= stageTimes.size()) {
            nRound = stageTimes.size() - 1;
        }
        int nRoundIndex = -1;
        for (int i = 0; i < stageInfos.size(); i++) {
            CourseStageInfo info = stageInfos.get(i);
            if (info.isRoundStart()) {
                nRoundIndex++;
            }
            if (info.isRoundStart() && (nRound == 0 || nRound == nRoundIndex)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Maps a stage to its course step by nPositionAction, returning null when that index is out of
     * range.
     */
    public CourseActionInfo getActionInfo(CourseStageInfo stage) {
        if (stage == null || courseInfo == null || courseInfo.getSkip_video_steps() == null ||
                courseInfo.getSkip_video_steps().size() <= 0) {
            return null;
        }
        if (stage.getnPositionAction() >= 0 && stage.getnPositionAction() < courseInfo.getSkip_video_steps().size()) {
            return courseInfo.getSkip_video_steps().get(stage.getnPositionAction());
        }
        return null;
    }

    /**
     * Finds the stage whose half-open span [start, start + duration) holds the given time; if
     * spans overlap, the last match in the list wins.
     */
    public CourseStageInfo getStageAt(long nCurrentTime) {
        CourseStageInfo result = null;
        if (stageInfos != null && stageInfos.size() > 0) {
            for (CourseStageInfo stage : stageInfos) {
                if (nCurrentTime >= stage.getStart_time() && nCurrentTime < stage.getStart_time() + stage.getDuration()) {
                    result = stage;
                }
            }
        }
        return result;
    }

    /**
     * Uses the start time from startSession; before that call it counts from 0.
     */
    public int getElapsedSeconds(){
        return (int) (System.currentTimeMillis() / 1000) - startTime;
    }
    
    /**
     * Sums count, elapsed time and calories over the pending segments plus the given one, which
     * may be null.
     */
    public RoomSkip getTotalRecord(RoomSkip skip) {
        List<RoomSkip> allRoomSkips = new ArrayList<>();
        if (pendingSkips != null && pendingSkips.size() > 0) {
            allRoomSkips.addAll(pendingSkips);
        }
        if (skip != null) {
            allRoomSkips.add(skip);
        }

        RoomSkip skipTotal = new RoomSkip();
        for (RoomSkip item : allRoomSkips) {
            skipTotal.setSkip_count(skipTotal.getSkip_count() + item.getSkip_count());
            skipTotal.setElapsed_time(skipTotal.getElapsed_time() + item.getElapsed_time());
            skipTotal.setCalories_burned(skipTotal.getCalories_burned() + item.getCalories_burned());
        }
        return skipTotal;
    }

    /**
     * Intro-length JSON for the current course, or an empty string when no course is set.
     */
    public final String getIntroTimesJson() {
        if (courseInfo == null) {
            return "";
        }
        return FileIoUtils.readFileText(encoder.getTempCourseJsonPath(courseInfo));
    }

    /**
     * Stored stage-list JSON for the current course, or an empty string when no course is set.
     */
    public final String getStagesJson() {
        if (courseInfo == null) {
            return "";
        }
        return FileIoUtils.readFileText(encoder.getCourseJsonPath(courseInfo));
    }

    public final List<CourseStageInfo> loadStages() {
        String stagesJson = getStagesJson();
        List<CourseStageInfo> stageInfos = GsonUtil.jsonToCourseStageInfoList(stagesJson);
        return stageInfos;
    }

    public List<Integer> getStageTimes() {
        return stageTimes;
    }

    public final HashMap<String, Integer> loadIntroTimes() {
        String introJson = getIntroTimesJson();
        HashMap<String, Integer> stageTimes = GsonUtil.jsonToIntMap(introJson);
        return stageTimes;
    }

    /**
     * Returns the last round whose start is at or below the value. Example: with stageTimes [0,
     * 30000, 50000], 35000 gives 1; anything below 0 gives 0.
     */
    public int getStageIndexAt(int seconds) {
        int nIndex = 0;
        for (int i = 0; i < stageTimes.size(); i++) {
            if (seconds >= stageTimes.get(i)) {
                nIndex = i;
            }
        }
        return nIndex;
    }

    public int getSkipTotalTime() {
        return skipTotalTime;
    }

    /**
     * Name of the step after the given one; the last step and out-of-range positions give an empty
     * string.
     */
    public String getNextActionName(int position) {
        String strResult = "";
        if (courseInfo != null && courseInfo.getSkip_video_steps() != null && courseInfo.getSkip_video_steps().size() > 0) {
            if (position < 0 || position >= courseInfo.getSkip_video_steps().size() - 1) {
                return strResult;
            }
            CourseActionInfo info = courseInfo.getSkip_video_steps().get(position + 1);
            strResult = info.getName();
        }
        return strResult;
    }

    /**
     * Index of the step after the given one; the last step and out-of-range positions give 0, the
     * same as the first step.
     */
    public int getNextActionIndex(int position) {
        int nPosition = 0;
        if (courseInfo != null && courseInfo.getSkip_video_steps() != null && courseInfo.getSkip_video_steps().size() > 0) {
            if (position < 0 || position >= courseInfo.getSkip_video_steps().size() - 1) {
                return nPosition;
            }
            nPosition = position + 1;
        }
        return nPosition;
    }
}
