/*
 * Turns one stored jump-rope record (RoomSkip) into the labelled rows of a workout detail screen.
 * buildDetails parses the record's ext_data JSON and, for records with no hardware id, writes
 * recomputed fastest and average frequency back into the record. It then picks one builder by page
 * number, mode and communication sub-type. Each builder collects an ordered list of label ids and
 * turns each id into a DetailElementInfo through getLabel, getValue and getUnit, and
 * groupIntoColumns packs those rows into groups of three. The singleton also keeps mutable state:
 * a one-entry fastest-frequency cache, and the last computed score, which must be set by
 * computeScore before hasScore, getScoreIconUrl or getScoreTitle are read.
 */
package skip.detail;

import app.codec.HrManager;

import android.text.TextUtils;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.SkipExtData;
import com.galvilio.norleRix.entity.course.CourseInfo;
import com.galvilio.norleRix.entity.hr.HrResult;
import com.galvilio.norleRix.entity.room.RoomSkip;
import com.galvilio.norleRix.ui.widget.data_detail.content.DetailElementInfo;
import com.galvilio.norleRix.ui.widget.data_detail.content.DetailThreeElementInfo;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.GsonUtil;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.course.CourseUiManager;
import com.galvilio.norleRix.utils.course.CourseResourceManager;
import com.galvilio.norleRix.utils.CalcUtil;
import com.galvilio.norleRix.utils.skip_speed.SkipSpeedManager;
import com.galvilio.norleRix.utils.skip_speed.SkipSpeedResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 跳绳详情数据构建器
 * 根据模式/类型构建不同的数据元素列表
 */
public class SkipDetailBuilder {

    /**
     * Set on the first getInstance call, which also fills labelResIds; the cache and score fields
     * below belong to this one shared object, so every caller sees the values the last caller
     * left.
     */
    public static SkipDetailBuilder instance;

    /**
     * Maps each label id below to a string resource id; getLabel returns an empty string for any
     * id that has no entry here.
     */
    public HashMap<Integer, Integer> labelResIds = new HashMap<>();

    // 详情元素ID常量
    private static final int LABEL_SKIP_TIME = 801;           // 运动时长
    private static final int LABEL_SKIP_COUNT = 802;          // 跳绳个数
    private static final int LABEL_CALORIES = 803;            // 消耗热量
    private static final int LABEL_MOST_JUMP = 804;           // 最多连跳
    private static final int LABEL_FASTEST_FREQ = 805;        // 最快跳频
    private static final int LABEL_AVG_FREQ = 806;            // 平均跳频
    private static final int LABEL_FREQ = 807;                // 频次计数 (freq_count)
    private static final int LABEL_TOTAL_TIME = 808;          // 总时间
    private static final int LABEL_REST_TIMES = 809;          // 休息次数
    /**
     * The numbering jumps from 809 to 8010; the ids only need to be distinct, since they serve as
     * map keys, switch cases and the id stored in each DetailElementInfo.
     */
    private static final int LABEL_REST_TIME = 8010;          // 休息时间
    private static final int LABEL_EMOM_GROUP = 8011;         // EMOM 组数
    private static final int LABEL_EMOM_SKIP_COUNT = 8012;    // EMOM 个数
    private static final int LABEL_EMOM_SKIP_TIME = 8013;     // EMOM 跳绳时长
    private static final int LABEL_COURSE_ROUNDS = 8014;      // 课程训练次数
    private static final int LABEL_COURSE_GROUP = 8015;       // 课程进度 (已完成/总步骤)
    private static final int LABEL_COURSE_TIME = 8016;        // 课程运动时长
    private static final int LABEL_SUMMARY_TIME = 8017;       // 运动时长 (页面 13)
    private static final int LABEL_HR_MIN = 8018;             // 最小心率
    private static final int LABEL_HR_MAX = 8019;             // 最大心率
    private static final int LABEL_HR_AVG = 8020;             // 平均心率
    private static final int LABEL_SETTING_TIME = 8021;       // 运动时长 (页面 10)
    private static final int LABEL_FREQS_COUNT = 8022;        // freqs 条数
    private static final int LABEL_SETTING = 8023;            // 设置值

    // 分数评级阈值
    public int[] femaleThresholds = {157, 152, 147, 141, 135, 128, 121, 114, 107, 100,
            93, 86, 79, 72, 65, 62, 59, 56, 53, 50};
    /**
     * Both threshold arrays are sorted in descending order and run parallel to scoreValues:
     * computeScore takes the first index whose threshold the count reaches. For example, a male
     * count of 140 fails 166, 159, 152 and 144, reaches 136 at index 4, and scores scoreValues[4]
     * = 80.
     */
    public int[] maleThresholds = {166, 159, 152, 144, 136, 129, 122, 114, 108, 101,
            94, 87, 80, 73, 66, 63, 60, 57, 54, 51};
    /**
     * Holds 20 entries, one per threshold; its lowest value, 10, is the minimum that hasScore
     * accepts.
     */
    public int[] scoreValues = {100, 95, 90, 85, 80, 78, 76, 74, 72, 70,
            68, 66, 64, 62, 60, 50, 40, 30, 20, 10};
    /**
     * Result of the last computeScore call; 0 means the record did not qualify or fell below every
     * threshold.
     */
    public int score = 0;

    // 缓存最快跳频计算结果
    public String cachedDataId;
    /**
     * One-entry cache paired with cachedDataId. computeFastestFreq reuses it only when both ids
     * are non-empty and equal and the cached value is above zero, so a computed 0 is recalculated
     * on every call.
     */
    public int cachedFastestFreq;

    /**
     * Creates the instance lazily on first use and builds the label map once; later calls return
     * the same object.
     */
    public static SkipDetailBuilder getInstance() {
        if (instance == null) {
            instance = new SkipDetailBuilder();
            instance.initLabelResIds();
        }
        return instance;
    }

    /**
     * Clearing first means a repeated call leaves exactly the entries listed below. Several label
     * ids share one string resource, so different rows can show the same text.
     */
    public final void initLabelResIds() {
        labelResIds.clear();
        labelResIds.put(LABEL_SKIP_TIME, R.string.skip_details_execrise_time);
        labelResIds.put(LABEL_SKIP_COUNT, R.string.skip_details_skip_num);
        labelResIds.put(LABEL_CALORIES, R.string.skip_details_calories);
        labelResIds.put(LABEL_MOST_JUMP, R.string.ee_details_most_jump);
        labelResIds.put(LABEL_FASTEST_FREQ, R.string.skip_details_fastest_freq);
        labelResIds.put(LABEL_AVG_FREQ, R.string.skip_details_avg_freq);
        labelResIds.put(LABEL_FREQ, R.string.skip_details_freq);
        labelResIds.put(LABEL_TOTAL_TIME, R.string.skip_details_rest_times);
        labelResIds.put(LABEL_REST_TIMES, R.string.skip_details_total_time);
        labelResIds.put(LABEL_REST_TIME, R.string.skip_details_rest_times2);
        labelResIds.put(LABEL_EMOM_GROUP, R.string.course_group);
        labelResIds.put(LABEL_EMOM_SKIP_COUNT, R.string.course_count);
        labelResIds.put(LABEL_EMOM_SKIP_TIME, R.string.course_total_length);
        labelResIds.put(LABEL_COURSE_ROUNDS, R.string.skip_details_train_times);
        labelResIds.put(LABEL_COURSE_GROUP, R.string.skip_details_group);
        labelResIds.put(LABEL_COURSE_TIME, R.string.skip_details_rest_times);
        labelResIds.put(LABEL_SUMMARY_TIME, 2131953367);
        labelResIds.put(LABEL_HR_MIN, R.string.server_hr_overview_min);
        labelResIds.put(LABEL_HR_MAX, R.string.server_hr_overview_max);
        labelResIds.put(LABEL_HR_AVG, R.string.server_hr_overview_avg);
        labelResIds.put(LABEL_SETTING_TIME, R.string.skip_details_rest_times);
        labelResIds.put(LABEL_FREQS_COUNT, R.string.setting_dialog_track);
        labelResIds.put(LABEL_SETTING, R.string.ee_details_most_jump);
    }

    /**
     * Never returns null: if the JSON does not parse, an empty SkipExtData is returned instead, so
     * builders such as buildStandardDetails can dereference the result without checks.
     */
    public SkipExtData parseExtData(RoomSkip skip) {
        SkipExtData parsed = GsonUtil.jsonToSkipExtData(skip.getExt_data());
        return (parsed != null) ? parsed : new SkipExtData();
    }

    /**
     * Can return null when the record has no parseable heart-rate data; hasHrData and the HR cases
     * in getValue allow for that.
     */
    public final HrResult parseHrData(RoomSkip skip) {
        return GsonUtil.jsonToHrResult(skip.getHr_data());
    }

    /**
     * True only when the heart-rate result exists and HrManager finds a positive reading in its
     * decoded list; each builder that checks it adds the three HR rows only when it is true.
     */
    public final boolean hasHrData(HrResult hrResult) {
        return hrResult != null && HrManager.getInstance().hasPositiveHr(hrResult.getList_hr_decode());
    }

    /**
     * Translates the mapped string resource; an id missing from labelResIds gives "" rather than
     * an exception.
     */
    public final String getLabel(int labelId) {
        if (labelResIds.containsKey(labelId)) {
            return StringResUtils.INSTANCE.getTranslatedString(labelResIds.get(labelId));
        }
        return "";
    }

    /**
     * In mode 4 a positive course_skip_duration replaces the elapsed time. For example, mode 4
     * with elapsed 600 and course duration 420 gives 420; with course duration 0 it gives 600.
     * Every other mode returns elapsed_time unchanged.
     */
    public int getElapsedDuration(RoomSkip skip, SkipExtData extData) {
        if (skip == null) return 0;
        int elapsed = skip.getElapsed_time();
        if (extData != null && skip.getMode() == 4) {
            int courseDuration = extData.getCourse_skip_duration();
            if (courseDuration > 0) {
                return courseDuration;
            }
        }
        return elapsed;
    }

    /**
     * Tries sources in order: a cache hit for the same data id, then a positive s2_max_speed, then
     * the maximum speed from SkipSpeedManager. The stored fastest_freq is used only when the speed
     * manager returns null. The result is cached even when it is 0.
     */
    public int computeFastestFreq(RoomSkip skip, SkipExtData extData) {
        if (skip == null || extData == null) return 0;
        String dataId = skip.getData_id();
        if (!TextUtils.isEmpty(dataId) && !TextUtils.isEmpty(cachedDataId)
                && dataId.equals(cachedDataId) && cachedFastestFreq > 0) {
            return cachedFastestFreq;
        }
        int fastestFreq = skip.getFastest_freq();
        if (extData.getS2_max_speed() > 0) {
            fastestFreq = extData.getS2_max_speed();
        } else {
            SkipSpeedResult speedResult = SkipSpeedManager.getInstance(true).getSkipSpeedResult(skip, extData);
            if (speedResult != null) {
                fastestFreq = speedResult.getnSpeedMax();
            }
        }
        // Stores the id even if it is empty; the isEmpty checks above keep an empty id from ever
        // producing a cache hit.
        cachedDataId = skip.getData_id();
        cachedFastestFreq = fastestFreq;
        return fastestFreq;
    }

    /**
     * Writes both frequencies into the passed record, so the caller's object changes. Records with
     * a hardware id keep their stored values untouched; buildDetails runs the same logic inline.
     */
    public void fillMissingSpeeds(RoomSkip skip, SkipExtData extData) {
        if (extData == null) return;
        if (TextUtils.isEmpty(skip.getHw_id())) {
            skip.setFastest_freq(computeFastestFreq(skip, extData));
            skip.setAvg_freq(computeAvgFreq(skip, extData));
        }
    }

    /**
     * Counts jumps per minute from the count and getElapsedDuration, truncating to an int and
     * capping at the fastest frequency when that is positive. For example, 250 jumps in 120 s
     * gives 250 / 120 * 60 = 125, and a fastest frequency of 118 lowers the result to 118. A zero
     * count or duration returns 0.
     */
    public int computeAvgFreq(RoomSkip skip, SkipExtData extData) {
        if (skip == null) return 0;
        int skipCount = skip.getSkip_count();
        int duration = getElapsedDuration(skip, extData);
        if (skipCount <= 0 || duration <= 0) return 0;
        // Casting to double avoids integer division: with 250 jumps in 120 s, int arithmetic would
        // give 2 * 60 = 120 instead of 125.
        int avg = (int) ((skipCount / (double) duration) * 60);
        int fastestFreq = computeFastestFreq(skip, extData);
        if (avg > fastestFreq && fastestFreq > 0) return fastestFreq;
        return avg;
    }

    /**
     * Resets score first, so a record that does not qualify never keeps the previous record's
     * score. Only mode 1 with exactly 60 seconds elapsed is graded. Sex 1 uses the male table and
     * any other value uses the female table. For example, a female count of 100 first reaches a
     * threshold at index 9 and scores 70, while a count below 50 leaves level at -1 and score at
     * 0.
     */
    public void computeScore(RoomSkip skip) {
        score = 0;
        if (skip == null || skip.getMode() != 1 || skip.getElapsed_time() != 60) return;
        int[] thresholds = (skip.getSex() == 1) ? maleThresholds : femaleThresholds;
        int skipCount = skip.getSkip_count();
        int level = -1;
        for (int i = 0; i < thresholds.length; i++) {
            if (skipCount >= thresholds[i]) {
                level = i;
                break;
            }
        }
        // The thresholds and scoreValues arrays both hold 20 entries, so any level found by the
        // loop indexes scoreValues.
        if (level >= 0 && level < scoreValues.length) {
            score = scoreValues[level];
        }
    }

    /**
     * 10 is the smallest entry in scoreValues, so this is true exactly when the last computeScore
     * found a level.
     */
    public boolean hasScore() { return score >= 10; }

    /**
     * The score itself names the asset file; for example, a score of 85 points to icon_85.png
     * under skip_score.
     */
    public String getScoreIconUrl() {
        return "file:///android_asset/skip_score/icon_" + score + ".png";
    }

    /**
     * Splits scores into four bands: 90 and above, 80 to 89, 60 to 79, and below 60, which also
     * covers a score of 0.
     */
    public String getScoreTitle() {
        int stringResId;
        if (score >= 90) {
            stringResId = R.string.skip_score_tip2;
        } else if (score >= 80) {
            stringResId = R.string.skip_score_tip4;
        } else if (score >= 60) {
            stringResId = R.string.skip_score_tip3;
        } else {
            stringResId = R.string.skip_score_tip1;
        }
        return StringResUtils.INSTANCE.getTranslatedString(stringResId);
    }

    /**
     * Ignores the offline and hardware flags, so the icon depends on the mode alone.
     */
    public int getIconForMode(int mode) { return resolveIconRes(mode, false, false); }

    /**
     * The offline-S2 flag wins over a hardware id, and both win over the mode; modes outside 0 to
     * 6 fall back to the mode 0 icon.
     */
    public int resolveIconRes(int mode, boolean isOfflineAndS2, boolean hasHwId) {
        if (isOfflineAndS2) return 2131689977;
        if (hasHwId) return 2131689976;
        switch (mode) {
            case 0: return R.drawable.ic_history_icon_1;
            case 1: return R.drawable.ic_history_icon_2;
            case 2: return 2131689972;
            case 3: return R.drawable.ic_history_icon_4;
            case 4: return R.drawable.ic_history_icon_5;
            case 5: return 2131689971;
            case 6: return 2131689975;
            default: return R.drawable.ic_history_icon_1;
        }
    }

    /**
     * Derives both flags from the record in the same way as getSubtitle, so a record's icon and
     * subtitle follow the same precedence.
     */
    public int getIconForSkip(RoomSkip skip) {
        if (skip == null) return R.drawable.ic_history_icon_1;
        SkipExtData extData = parseExtData(skip);
        boolean isOfflineAndS2 = extData != null && extData.getIsOfflineAndS2() == 1;
        boolean hasHwId = !TextUtils.isEmpty(skip.getHw_id());
        return resolveIconRes(skip.getMode(), isOfflineAndS2, hasHwId);
    }

    /**
     * Uses the same precedence as resolveIconRes. For mode 4 the text is the course description
     * looked up by the course code key; a course record without course data breaks out of the
     * switch and returns "", as do unknown modes.
     */
    public String getSubtitle(RoomSkip skip) {
        if (skip == null) return "";
        SkipExtData extData = parseExtData(skip);
        boolean isOfflineAndS2 = extData != null && extData.getIsOfflineAndS2() == 1;
        boolean hasHwId = !TextUtils.isEmpty(skip.getHw_id());
        if (isOfflineAndS2) return StringResUtils.INSTANCE.getTranslatedString(R.string.s2_data);
        if (hasHwId) return StringResUtils.INSTANCE.getTranslatedString(R.string.ee_device_data);
        switch (skip.getMode()) {
            case 0: return StringResUtils.INSTANCE.getTranslatedString(R.string.program_mode1);
            case 1: return StringResUtils.INSTANCE.getTranslatedString(R.string.program_mode2);
            case 2: return StringResUtils.INSTANCE.getTranslatedString(R.string.program_mode3);
            case 3: return StringResUtils.INSTANCE.getTranslatedString(R.string.skip_details_title_emom);
            case 4:
                if (extData != null) {
                    CourseInfo courseInfo = extData.getCourse_data();
                    if (courseInfo != null) {
                        return CourseResourceManager.getInstance().getDescription(courseInfo.getCode_key());
                    }
                }
                break;
            case 5: return StringResUtils.INSTANCE.getTranslatedString(R.string.current_program);
            case 6: return StringResUtils.INSTANCE.getTranslatedString(2131953282);
            default: break;
        }
        return "";
    }

    /**
     * Three level codes have their own strings; every other code, including 0, falls through to a
     * fourth shared string.
     */
    public String getLevelLabel(int level) {
        int resId;
        switch (level) {
            case 6165: resId = R.string.level_easy; break;
            case 6166: resId = R.string.level_normal; break;
            case 6167: resId = R.string.level_difficult; break;
            default: resId = 2131952294; break;
        }
        return StringResUtils.INSTANCE.getTranslatedString(resId);
    }

    // ===== 各模式数据构建方法 =====

    public List buildDetails(RoomSkip skip, int page) {
        List dataList = new ArrayList();
        SkipExtData extData = parseExtData(skip);
        int communicationSubType = 0;
        if (extData != null) {
            communicationSubType = extData.getCommunication_sub_type();
            // This runs before dispatch, so builders that test skip.getFastest_freq() > 0 or
            // skip.getAvg_freq() > 0 see the recomputed values rather than those loaded from
            // storage.
            if (TextUtils.isEmpty(skip.getHw_id())) {
                skip.setFastest_freq(computeFastestFreq(skip, extData));
                skip.setAvg_freq(computeAvgFreq(skip, extData));
            }
        }

        // Page 10 and page 13 override the mode. Next come modes 4, 5 and 6, and any other mode is
        // split by communication sub-type (0 or not) and by whether it is mode 3. For example,
        // mode 3 with sub-type 2 goes to buildTimedDetails, and mode 0 with sub-type 0 goes to
        // buildStandardDetails.
        if (page == 10) {
            dataList.addAll(buildSettingDetails(skip));
        } else if (page == 13) {
            dataList.addAll(buildFreqSummaryDetails(skip));
        } else if (skip.getMode() == 4) {
            dataList.addAll(buildCourseDetails(skip));
        } else if (skip.getMode() == 5) {
            dataList.addAll(buildFastestDetails(skip));
        } else if (skip.getMode() == 6) {
            dataList.addAll(buildSpeedOnlyDetails(skip));
        } else if (communicationSubType == 0) {
            if (skip.getMode() == 3) {
                dataList.addAll(buildFixedModeDetails(skip));
            } else {
                dataList.addAll(buildStandardDetails(skip));
            }
        } else {
            if (skip.getMode() == 3) {
                dataList.addAll(buildTimedDetails(skip));
            } else {
                dataList.addAll(buildSpeedDetails(skip));
            }
        }
        return dataList;
    }

    /**
     * 页面 13：freqs 条数、热量、运动时长
     */
    public List buildFreqSummaryDetails(RoomSkip skip) {
        // No heart-rate rows appear here, so getValue is given a null HrResult.
        List dataList = new ArrayList();
        SkipExtData extData = parseExtData(skip);
        List<Integer> ids = new ArrayList<>();
        ids.add(LABEL_FREQS_COUNT);
        ids.add(LABEL_CALORIES);
        ids.add(LABEL_SUMMARY_TIME);
        for (Integer id : ids) {
            dataList.add(new DetailElementInfo(getLabel(id), getValue(id, skip, extData, null), getUnit(id), id));
        }
        return dataList;
    }

    /**
     * Puts a jump-count row first on every page except the normal course page, where
     * buildCourseDetails already adds its own count row when the count is positive. The count
     * reads only the record, so extData and hrResult are passed as null.
     */
    public List buildDetailsWithHeader(RoomSkip skip, int page) {
        List dataList = buildDetails(skip, page);
        if (page == 10 || page == 13 || skip.getMode() != 4) {
            dataList.add(0, new DetailElementInfo(getLabel(LABEL_SKIP_COUNT), getValue(LABEL_SKIP_COUNT, skip, null, null), getUnit(LABEL_SKIP_COUNT), LABEL_SKIP_COUNT));
        }
        return dataList;
    }

    /**
     * Three shapes are built. Offline S2 records show freq count and no frequency rows, and this
     * flag wins when a hardware id is also present. Hardware records show average frequency only.
     * App-recorded data shows fastest frequency when positive, then average and freq count.
     * Heart-rate rows are appended in min, avg, max order.
     */
    public List buildStandardDetails(RoomSkip skip) {
        List dataList = new ArrayList();
        SkipExtData extData = parseExtData(skip);
        HrResult hrResult = parseHrData(skip);
        boolean hasHr = hasHrData(hrResult);
        List<Integer> ids = new ArrayList<>();
        if (extData.getIsOfflineAndS2() == 1 || !TextUtils.isEmpty(skip.getHw_id())) {
            if (extData.getIsOfflineAndS2() == 1) {
                ids.add(LABEL_SKIP_TIME);
                ids.add(LABEL_CALORIES);
                ids.add(LABEL_MOST_JUMP);
                ids.add(LABEL_FREQ);
            } else if (!TextUtils.isEmpty(skip.getHw_id())) {
                ids.add(LABEL_SKIP_TIME);
                ids.add(LABEL_CALORIES);
                ids.add(LABEL_MOST_JUMP);
                ids.add(LABEL_AVG_FREQ);
            }
        } else {
            ids.add(LABEL_SKIP_TIME);
            ids.add(LABEL_CALORIES);
            ids.add(LABEL_MOST_JUMP);
            if (skip.getFastest_freq() > 0) ids.add(LABEL_FASTEST_FREQ);
            ids.add(LABEL_AVG_FREQ);
            ids.add(LABEL_FREQ);
        }
        if (hasHr) {
            ids.add(LABEL_HR_MIN);
            ids.add(LABEL_HR_AVG);
            ids.add(LABEL_HR_MAX);
        }
        for (Integer id : ids) {
            dataList.add(new DetailElementInfo(getLabel(id), getValue(id, skip, extData, hrResult), getUnit(id), id));
        }
        return dataList;
    }

    /**
     * Total time comes first, and this path shows rest rows in place of frequency rows.
     */
    public List buildTimedDetails(RoomSkip skip) {
        List dataList = new ArrayList();
        SkipExtData extData = parseExtData(skip);
        HrResult hrResult = parseHrData(skip);
        boolean hasHr = hasHrData(hrResult);
        List<Integer> ids = new ArrayList<>();
        ids.add(LABEL_TOTAL_TIME);
        ids.add(LABEL_CALORIES);
        ids.add(LABEL_REST_TIMES);
        ids.add(LABEL_SKIP_TIME);
        ids.add(LABEL_REST_TIME);
        if (hasHr) {
            ids.add(LABEL_HR_MIN);
            ids.add(LABEL_HR_AVG);
            ids.add(LABEL_HR_MAX);
        }
        for (Integer id : ids) {
            dataList.add(new DetailElementInfo(getLabel(id), getValue(id, skip, extData, hrResult), getUnit(id), id));
        }
        return dataList;
    }

    /**
     * Used for non-zero sub-types outside mode 3; it always shows both frequency rows, even when
     * they are zero.
     */
    public List buildSpeedDetails(RoomSkip skip) {
        List dataList = new ArrayList();
        SkipExtData extData = parseExtData(skip);
        HrResult hrResult = parseHrData(skip);
        boolean hasHr = hasHrData(hrResult);
        List<Integer> ids = new ArrayList<>();
        ids.add(LABEL_SKIP_TIME);
        ids.add(LABEL_CALORIES);
        ids.add(LABEL_FASTEST_FREQ);
        ids.add(LABEL_AVG_FREQ);
        if (hasHr) {
            ids.add(LABEL_HR_MIN);
            ids.add(LABEL_HR_AVG);
            ids.add(LABEL_HR_MAX);
        }
        for (Integer id : ids) {
            dataList.add(new DetailElementInfo(getLabel(id), getValue(id, skip, extData, hrResult), getUnit(id), id));
        }
        return dataList;
    }

    /**
     * A fixed_train_mode of 4 swaps the skip time and rest rows for the three EMOM rows; every
     * other value gets skip time, rest times and rest time.
     */
    public List buildFixedModeDetails(RoomSkip skip) {
        List dataList = new ArrayList();
        SkipExtData extData = parseExtData(skip);
        HrResult hrResult = parseHrData(skip);
        boolean hasHr = hasHrData(hrResult);
        List<Integer> ids = new ArrayList<>();
        ids.add(LABEL_TOTAL_TIME);
        ids.add(LABEL_CALORIES);
        ids.add(LABEL_MOST_JUMP);
        ids.add(LABEL_FASTEST_FREQ);
        ids.add(LABEL_AVG_FREQ);
        ids.add(LABEL_FREQ);
        if (extData.getFixed_train_mode() == 4) {
            ids.add(LABEL_EMOM_GROUP);
            ids.add(LABEL_EMOM_SKIP_COUNT);
            ids.add(LABEL_EMOM_SKIP_TIME);
        } else {
            ids.add(LABEL_SKIP_TIME);
            ids.add(LABEL_REST_TIMES);
            ids.add(LABEL_REST_TIME);
        }
        if (hasHr) {
            ids.add(LABEL_HR_MIN);
            ids.add(LABEL_HR_AVG);
            ids.add(LABEL_HR_MAX);
        }
        for (Integer id : ids) {
            dataList.add(new DetailElementInfo(getLabel(id), getValue(id, skip, extData, hrResult), getUnit(id), id));
        }
        return dataList;
    }

    /**
     * Rounds, time and progress always appear; jump rows are added only when the count is
     * positive, so a course with no jumps shows no zero-valued jump statistics.
     */
    public List buildCourseDetails(RoomSkip skip) {
        List dataList = new ArrayList();
        SkipExtData extData = parseExtData(skip);
        HrResult hrResult = parseHrData(skip);
        boolean hasHr = hasHrData(hrResult);
        List<Integer> ids = new ArrayList<>();
        ids.add(LABEL_COURSE_ROUNDS);
        ids.add(LABEL_COURSE_TIME);
        ids.add(LABEL_COURSE_GROUP);
        if (skip.getSkip_count() > 0) {
            ids.add(LABEL_SKIP_COUNT);
            ids.add(LABEL_CALORIES);
            ids.add(LABEL_MOST_JUMP);
            ids.add(LABEL_FASTEST_FREQ);
            ids.add(LABEL_AVG_FREQ);
        }
        if (hasHr) {
            ids.add(LABEL_HR_MIN);
            ids.add(LABEL_HR_AVG);
            ids.add(LABEL_HR_MAX);
        }
        for (Integer id : ids) {
            dataList.add(new DetailElementInfo(getLabel(id), getValue(id, skip, extData, hrResult), getUnit(id), id));
        }
        return dataList;
    }

    /**
     * The frequency rows are dropped when zero; both values were refreshed by buildDetails before
     * this builder ran.
     */
    public List buildFastestDetails(RoomSkip skip) {
        List dataList = new ArrayList();
        SkipExtData extData = parseExtData(skip);
        HrResult hrResult = parseHrData(skip);
        boolean hasHr = hasHrData(hrResult);
        List<Integer> ids = new ArrayList<>();
        ids.add(LABEL_SKIP_TIME);
        ids.add(LABEL_CALORIES);
        ids.add(LABEL_MOST_JUMP);
        if (skip.getFastest_freq() > 0) ids.add(LABEL_FASTEST_FREQ);
        if (skip.getAvg_freq() > 0) ids.add(LABEL_AVG_FREQ);
        ids.add(LABEL_FREQ);
        if (hasHr) {
            ids.add(LABEL_HR_MIN);
            ids.add(LABEL_HR_AVG);
            ids.add(LABEL_HR_MAX);
        }
        for (Integer id : ids) {
            dataList.add(new DetailElementInfo(getLabel(id), getValue(id, skip, extData, hrResult), getUnit(id), id));
        }
        return dataList;
    }

    /**
     * 模式 6：不含心率数据
     */
    public List buildSpeedOnlyDetails(RoomSkip skip) {
        List dataList = new ArrayList();
        SkipExtData extData = parseExtData(skip);
        List<Integer> ids = new ArrayList<>();
        ids.add(LABEL_SKIP_TIME);
        ids.add(LABEL_CALORIES);
        ids.add(LABEL_MOST_JUMP);
        // Zero frequencies hide their rows, as in buildFastestDetails, but freq count is never
        // shown in this mode.
        if (skip.getFastest_freq() > 0) ids.add(LABEL_FASTEST_FREQ);
        if (skip.getAvg_freq() > 0) ids.add(LABEL_AVG_FREQ);
        for (Integer id : ids) {
            dataList.add(new DetailElementInfo(getLabel(id), getValue(id, skip, extData, null), getUnit(id), id));
        }
        return dataList;
    }

    /**
     * Reached for page 10 whatever the mode. LABEL_SETTING shows the record's raw setting value as
     * a plain number with no unit.
     */
    public List buildSettingDetails(RoomSkip skip) {
        List dataList = new ArrayList();
        SkipExtData extData = parseExtData(skip);
        List<Integer> ids = new ArrayList<>();
        ids.add(LABEL_SETTING_TIME);
        ids.add(LABEL_CALORIES);
        ids.add(LABEL_SETTING);
        ids.add(LABEL_FASTEST_FREQ);
        ids.add(LABEL_AVG_FREQ);
        ids.add(LABEL_FREQS_COUNT);
        for (Integer id : ids) {
            dataList.add(new DetailElementInfo(getLabel(id), getValue(id, skip, extData, null), getUnit(id), id));
        }
        return dataList;
    }

    /**
     * Fills groups of three in order: index i % 3 == 0 starts a new group, and the item goes into
     * slot one, two or three. For example, 7 rows give 3 groups, and the last group has only its
     * first slot set. A null list gives an empty result, and every element must be a
     * DetailElementInfo or the cast throws.
     */
    public List groupIntoColumns(List dataList) {
        List columns = new ArrayList();
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                DetailElementInfo item = (DetailElementInfo) dataList.get(i);
                int position = i % 3;
                if (position == 0) {
                    DetailThreeElementInfo column = new DetailThreeElementInfo();
                    columns.add(column);
                }
                DetailThreeElementInfo currentColumn = columns.size() > 0
                        ? (DetailThreeElementInfo) columns.get(columns.size() - 1) : null;
                if (currentColumn != null) {
                    if (position == 0) currentColumn.setDetailElementInfoOne(item);
                    else if (position == 1) currentColumn.setDetailElementInfoTwo(item);
                    else if (position == 2) currentColumn.setDetailElementInfoThree(item);
                }
            }
        }
        return columns;
    }

    /**
     * The times unit is shown only when SpHelper reports simplified Chinese and is empty
     * otherwise. Calories always use the literal kcal, both frequency ids share one unit, all
     * three HR ids use bpm, and every other id has no unit.
     */
    public final String getUnit(int labelId) {
        StringResUtils resUtils = StringResUtils.INSTANCE;
        String unitFreq = resUtils.getTranslatedString(R.string.skip_freq_unit);
        String unitBpm = resUtils.getTranslatedString(R.string.unit_bpm);
        String unitTimes = SpHelper.INSTANCE.isSimplifiedChinese()
                ? resUtils.getTranslatedString(R.string.tip_times) : "";
        switch (labelId) {
            case LABEL_SKIP_COUNT: return unitTimes;
            case LABEL_CALORIES: return "kcal";
            case LABEL_AVG_FREQ:
            case LABEL_FASTEST_FREQ: return unitFreq;
            case LABEL_HR_MIN: case LABEL_HR_MAX: case LABEL_HR_AVG: return unitBpm;
            default: return "";
        }
    }

    /**
     * Each case checks only the object it reads from, and a null source gives "". Time ids are
     * formatted from seconds by secondDisplayFormat. All four elapsed-time ids read elapsed_time
     * directly, so the course time row does not use the course duration that getElapsedDuration
     * prefers.
     */
    public final String getValue(int labelId, RoomSkip skip, SkipExtData extData, HrResult hrResult) {
        CalcUtil formatter = CalcUtil.INSTANCE;
        switch (labelId) {
            case LABEL_SKIP_COUNT:
                return skip != null ? String.valueOf(skip.getSkip_count()) : "";
            case LABEL_SKIP_TIME:
            case LABEL_COURSE_TIME:
            case LABEL_SUMMARY_TIME:
            case LABEL_SETTING_TIME:
                return skip != null ? formatter.secondDisplayFormat(skip.getElapsed_time()) : "";
            case LABEL_CALORIES:
                // The calories value is passed to disPointFormatNew with 1 as the second argument;
                // the result is the displayed string.
                return skip != null ? formatter.disPointFormatNew(skip.getCalories_burned(), 1) : "";
            case LABEL_MOST_JUMP:
                return extData != null ? String.valueOf(extData.getMost_jump()) : "";
            case LABEL_FASTEST_FREQ:
                return skip != null ? String.valueOf(skip.getFastest_freq()) : "";
            case LABEL_AVG_FREQ:
                return skip != null ? String.valueOf(skip.getAvg_freq()) : "";
            case LABEL_FREQ:
                return extData != null ? String.valueOf(extData.getFreq_count()) : "";
            case LABEL_REST_TIMES:
                return extData != null ? String.valueOf(extData.getRest_times()) : "";
            case LABEL_TOTAL_TIME:
                return extData != null ? formatter.secondDisplayFormat(extData.getTotal_time()) : "";
            case LABEL_REST_TIME:
                return extData != null ? formatter.secondDisplayFormat(extData.getRest_time()) : "";
            case LABEL_EMOM_GROUP:
                return extData != null ? String.valueOf(extData.getEmom_group()) : "";
            case LABEL_EMOM_SKIP_COUNT:
                return extData != null ? String.valueOf(extData.getEmom_skip_count()) : "";
            case LABEL_EMOM_SKIP_TIME:
                return extData != null ? formatter.secondDisplayFormat(extData.getEmom_skip_time()) : "";
            case LABEL_COURSE_ROUNDS:
                if (extData != null && extData.getCourse_data() != null)
                    return String.valueOf(extData.getCourse_data().getTrain_times());
                return "";
            // Shows played actions over total steps, for example "3/5" when CourseUiManager counts
            // 3 played actions in a course of 5 video steps.
            case LABEL_COURSE_GROUP:
                if (extData != null && extData.getCourse_data() != null)
                    return CourseUiManager.getInstance().countPlayedActions(extData.getCourse_data())
                            + "/" + extData.getCourse_data().getSkip_video_steps().size();
                return "";
            case LABEL_HR_MIN:
                return hrResult != null ? String.valueOf(hrResult.getHr_min()) : "";
            case LABEL_HR_MAX:
                return hrResult != null ? String.valueOf(hrResult.getHr_max()) : "";
            case LABEL_HR_AVG:
                return hrResult != null ? String.valueOf(hrResult.getHr_average()) : "";
            case LABEL_FREQS_COUNT:
                // The value is the number of entries in the record's freqs list, not a sum of
                // them; a null list gives "".
                return skip != null && skip.getFreqs() != null ? String.valueOf(skip.getFreqs().size()) : "";
            case LABEL_SETTING:
                return skip != null ? String.valueOf(skip.getSetting()) : "";
            default:
                return "";
        }
    }
}
