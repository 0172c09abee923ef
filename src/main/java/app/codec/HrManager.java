/*
 * Turns heart-rate samples into training statistics and gauge values, using zones derived from age
 * and sex. After reset, addHr records one value per elapsed second, padding gaps with 0, and
 * addInterruptEmpty2 marks interruptions with -1. calculateHrResult summarizes that list, and
 * calculateSegments summarizes whatever list it is given. getHrRange builds seven boundaries from
 * the age and sex set by resetDefaults, applySkip or loadUserProfile. findSegment maps a rate to a
 * segment index that selects colors, names, angles and percents from the parallel arrays.
 * getInstance hands out one shared object, so profile, samples and segment results are shared
 * state.
 */
package app.codec;

import com.blankj.utilcode.util.ColorUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.HrHelperInfo;
import com.galvilio.norleRix.entity.hr.HrResult;
import com.galvilio.norleRix.entity.room.RoomBind;
import com.galvilio.norleRix.entity.room.RoomSkip;
import com.galvilio.norleRix.entity.room.RoomUser;
import com.galvilio.norleRix.utils.GsonUtil;
import com.galvilio.norleRix.utils.LogHelper;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.TimeConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HrManager {

    public static HrManager instance = null;

    /**
     * Creates the instance lazily with age 24 and sex 0. Later calls return that same object with
     * whatever state earlier callers left in it.
     */
    public static HrManager getInstance() {
        if (instance == null) {
            instance = new HrManager();
            instance.resetDefaults();
        }
        return instance;
    }

    /**
     * Epoch seconds narrowed to int. addHr subtracts these values to find the whole seconds
     * elapsed.
     */
    public static int currentSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * Returns i where range[i] <= value < range[i+1]. A value below range[0] gives 0, and one at
     * or above the last boundary gives length-2, so the seven getHrRange boundaries yield 0 to 5.
     * With [0, 98, 117, 137, 156, 176, 196], 120 gives 2 and 200 gives 5. Arrays of three or fewer
     * entries always give 0.
     */
    public static int findSegment(int value, int[] range) {
        if (range == null || range.length <= 3) {
            return 0;
        }
        if (value < range[0]) {
            return 0;
        }
        if (value >= range[range.length - 1]) {
            return range.length - 2;
        }

        for (int i = 0; i < range.length - 1; i++) {
            if (value >= range[i] && value < range[i + 1]) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Five translated names, listed with zone 5 first and then zones 1 to 4, matching
     * zoneColorsInactive.
     */
    public String[] zoneNames = new String[]{
            StringResUtils.INSTANCE.getTranslatedString(R.string.hr_zone_5),
            StringResUtils.INSTANCE.getTranslatedString(R.string.hr_zone_1),
            StringResUtils.INSTANCE.getTranslatedString(R.string.hr_zone_2),
            StringResUtils.INSTANCE.getTranslatedString(R.string.hr_zone_3),
            StringResUtils.INSTANCE.getTranslatedString(R.string.hr_zone_4),

    };

    /**
     * Color resource ids, not color values; getZoneColors resolves them.
     */
    public int[] zoneColorsInactive = new int[]{
            R.color.hr5_100,
            R.color.hr1_100,
            R.color.hr2_100,
            R.color.hr3_100,
            R.color.hr4_100,
    };

    /**
     * Dim counterparts that getZoneColor uses when isStart is false, indexed like zoneColors.
     */
    public int[] zoneColorsDim = new int[]{
            R.color.hr0_100f,
            R.color.hr0_100,
            R.color.hr1_40f,
            R.color.hr2_40f,
            R.color.hr3_40f,
            R.color.hr4_40f,
    };

    /**
     * Indexed by the findSegment result on getHrRange: 0 for rates below the 50% boundary, then
     * segments 1 to 5. zoneDescRes, zoneNameRes and zoneRangeRes follow the same order.
     */
    public int[] zoneColors = new int[]{
            R.color.hr_start,
            R.color.hr5_100,
            R.color.hr1_100,
            R.color.hr2_100,
            R.color.hr3_100,
            R.color.hr4_100,
    };
    public int[] zoneDescRes = new int[]{
            R.string.hr_desc_start,
            R.string.hr_zone_5,
            R.string.hr_zone_1,
            R.string.hr_desc_zone_2,
            R.string.hr_desc_zone_3,
            R.string.hr_zone_4,
    };

    public int[] zoneNameRes = new int[]{
            R.string.hr_zone_start,
            R.string.hr_zone_5,
            R.string.hr_zone_1,
            R.string.hr_zone_2,
            R.string.hr_zone_3,
            R.string.hr_zone_4,
    };

    public int[] zoneRangeRes = new int[]{
            R.string.hr_range_start,
            R.string.hr_range_zone_5,
            R.string.hr_range_zone_1,
            R.string.hr_range_zone_2,
            R.string.hr_range_zone_3,
            R.string.hr_range_zone_4,
    };

    /**
     * Gauge angles in degrees at each of the seven getHrRange boundaries; getAngleForHr
     * interpolates between neighbors.
     */
    public float[] angleStops = new float[]{
            0f,
            26f,
            56f,
            90f,
            124f,
            154f,
            180f,
    };

    public float[] percentStops = new float[]{
            0f,
            16.6f,
            33.3f,
            50f,
            66.6f,
            83.3f,
            100f,
    };

    /**
     * Holds one entry per second from startTime onward: a rate, 0 for a second with no sample, or
     * -1 for an interruption. It stays null until reset runs.
     */
    public List hrList;
    /**
     * Epoch seconds of the first sample; endTime holds the latest.
     */
    public int startTime;
    public int endTime;

    public int age;
    public int sex;

    /**
     * Lets getHrRange log the boundaries once; loadUserProfile clears it so they are logged again.
     */
    public boolean rangeLogged = false;

    public String[] getZoneNames() {
        return zoneNames;
    }

    /**
     * Builds a new array of resolved color ints on every call.
     */
    public int[] getZoneColors() {
        int[] colorInt = new int[zoneColorsInactive.length];
        for (int i = 0; i < zoneColorsInactive.length; i++) {
            colorInt[i] = ColorUtils.getColor(zoneColorsInactive[i]);
        }
        return colorInt;
    }

    /**
     * Picks the full color when isStart is true and the dim one otherwise. Only indexes 1 to 5 are
     * used, and anything else falls back to 1.
     */
    public int getZoneColor(boolean isStart, int index) {
        if (index < 1 || index > 5) index = 1;   // 开始阶段用 1
        int colorId = isStart ? zoneColors[index]
                : zoneColorsDim[index];
        return ColorUtils.getColor(colorId);
    }

    /**
     * A rate below the 50% boundary lands in segment 0 and gets the start name.
     */
    public String getZoneName(int hr) {
        int[] range = getHrRange();
        int hrIndex = findSegment(hr, range);
        return StringResUtils.INSTANCE.getTranslatedString(zoneNameRes[hrIndex]);
    }

    /**
     * Builds six entries, one per zoneColors index, each pairing the resolved color with its
     * description and range text.
     */
    public List getZoneInfos() {
        List hrHelperInfoList = new ArrayList();
        for (int nStartCount = 0; nStartCount < zoneColors.length; nStartCount++) {
            HrHelperInfo hrHelpInfo = new HrHelperInfo(ColorUtils.getColor(zoneColors[nStartCount]),
                    StringResUtils.INSTANCE.getTranslatedString(zoneDescRes[nStartCount]),
                    StringResUtils.INSTANCE.getTranslatedString(zoneRangeRes[nStartCount])
            );
            hrHelperInfoList.add(hrHelpInfo);
        }
        return hrHelperInfoList;
    }

    /**
     * Returns boundaries index+1 to index+2, or ">" plus boundary 5 once index+1 reaches 5. With
     * age 24, index 0 gives "98-117" and index 4 gives ">176", each followed by a unit string
     * loaded by resource id.
     */
    public String getZoneRangeText(int index) {
        int[] range = getHrRange();
        int next = index + 1;
        String unit = StringResUtils.INSTANCE.getTranslatedString(2131952634);
        if (next >= 5) {
            return ">" + range[5] + unit;
        }
        return range[next] + "-" + range[index + 2] + unit;
    }

    public HrManager() {
    }

    /**
     * Fallback profile used when no user or no positive age is known.
     */
    public final void resetDefaults() {
        age = 24;
        sex = 0;
    }

    /**
     * Takes sex from the skip record, and takes its age only when that age is positive, otherwise
     * keeping 24. Unlike loadUserProfile, it leaves rangeLogged as it is. Returns this for
     * chaining.
     */
    public HrManager applySkip(RoomSkip skipData) {
        resetDefaults();
        if (skipData != null) {
            if (skipData.getAge() > 0) {
                age = skipData.getAge();
            }
            sex = skipData.getSex();
        }
        return this;
    }

    /**
     * Reads the stored user JSON and derives age from the birthday. If nothing parses, the
     * defaults stay.
     */
    public HrManager loadUserProfile() {
        resetDefaults();
        String userJson = SpHelper.INSTANCE.getUserJson();
        RoomUser user = GsonUtil.jsonToRoomUser(userJson);
        if (user != null) {
            age = TimeConverter.INSTANCE.calculateAge(user.getBirthday());
            sex = user.getSex();
        }
        rangeLogged = false;
        return this;
    }

    /**
     * Must run before addHr, which ignores samples while hrList is null; it also clears both
     * times.
     */
    public HrManager reset() {
        hrList = new ArrayList();
        startTime = 0;
        endTime = 0;
        return this;
    }

    /**
     * Stores samples at one-second resolution. The first sample sets startTime, and later ones are
     * compared with endTime. After a gap of n seconds, n-1 zeros are added before the value, so
     * samples a at second 100 and b at second 103 give [a, 0, 0, b]. Samples are dropped once the
     * list holds more than 14400 entries.
     */
    public void addHr(int hr) {
        if (hrList == null || hrList.size() > 14400) return;

        int nCurrentTime = currentSeconds();
        if (hrList.size() <= 0) {
            hrList.add(hr);
            startTime = nCurrentTime;
        } else {
            int nCount = nCurrentTime - endTime;
            // If the clock has not advanced or has moved back, the last value is replaced and
            // endTime is not updated.
            if (nCount <= 0) {
                hrList.set(hrList.size() - 1, hr);
                LogHelper.INSTANCE.logInfo("HrManager", "addHrInfo() less 1 second");
                return;
            }

            if (nCount > 1) {
                for (int i = 0; i < nCount - 1; i++) {
                    hrList.add(0);
                }
            }
            hrList.add(hr);
        }
        LogHelper.INSTANCE.logInfo("HrManager", "hr:" + hr + " nEndTime:" + endTime + " nCurrentTime:" + nCurrentTime);
        endTime = nCurrentTime;
    }

    /**
     * Records -1 in the current second's slot. The statistics skip it as non-positive, and
     * encodeHexBytes writes it as FF.
     */
    public void addInterruptEmpty2() {
        addHr(-1);
        LogHelper.INSTANCE.logInfo("HrManager", "addInterruptEmpty()");
    }

    public boolean hasHrData() {
        return (hrList != null && hrList.size() > 0);
    }

    public List<Integer> getHrList() {
        return hrList;
    }

    //region calculate hr data
    public HrResult calculateHrResult() {
        // If no positive sample exists, the result is returned with none of these fields set.
        // Otherwise only positive samples count toward max, min and average.
        HrResult result = new HrResult();
        if (hrList != null && hasPositiveHr(hrList)) {

            int nHrAverage = 0;
            int nTotalCount = 0;
            int nHrMax = 0;
            int nHrMin = 0;
            for (Integer hrItem : (List<Integer>) hrList) {
                if (hrItem.intValue() <= 0) {
                    continue;
                }

                if (hrItem.intValue() > nHrMax) {
                    nHrMax = hrItem.intValue();
                }

                if (nHrMin == 0 || hrItem.intValue() < nHrMin) {
                    nHrMin = hrItem.intValue();
                }
                nHrAverage += hrItem.intValue();
                nTotalCount++;
            }

            // When the whole list has three or more entries, one max and one min are removed, so
            // [70, 80, 90] averages (240-160)/1 = 80. The test uses list size, so [0, 0, 80]
            // leaves a count of -1 and the average falls back to (80+80)/2 = 80.
            if (hrList.size() >= 3) {
                nHrAverage -= nHrMax + nHrMin;
                nTotalCount -= 2;
            }
            result.setHr_max(nHrMax);
            result.setHr_min(nHrMin);

            if (nTotalCount > 0) {
                nHrAverage = nHrAverage / nTotalCount;
                result.setHr_average(nHrAverage);
            } else if (nTotalCount <= 0 && nHrMin > 0 && nHrMax > 0) {
                result.setHr_average((nHrMax + nHrMin) / 2);
            } else {
                result.setHr_average((Integer) hrList.get(0));
            }
            result.setStart_time(startTime);
            result.setEnd_time(endTime);
            // The two-digit encoding clamps, so stored rates above 254 read back as 254.
            result.setHr_data_encode(DataCodec.encodeHexBytes(hrList));
            // The device name comes from the first bound device, if there is one.
            List bindList = SpHelper.INSTANCE.getBindList();
            if (bindList != null && bindList.size() > 0) {
                result.setHr_device_name(((RoomBind) bindList.get(0)).getRemark_name());
            }
        }

        LogHelper.INSTANCE.logInfo("HrManager", "calculateHrResult HrResult MAX:" + result.getHr_max() +
                " MIN:" + result.getHr_min() + " Average:" + result.getHr_average());
        return result;
    }

    /**
     * Counts positive samples per segment and converts the counts to whole percents summing to
     * 100. It then stores segments 1 to 5 in segmentDurations and segmentPercents. Segment 0,
     * below the 50% boundary, is dropped, so the five stored percents may total less than 100. For
     * a per-second list from addHr, the counts are seconds. A null or empty list leaves both
     * arrays unchanged.
     */
    public void calculateSegments(List hrList) {
        int[] range = getHrRange();
        int[] anCount = new int[6];   // 6 段（5 区间 + 开始静止（<range[1] 的）
        double[] afSegmentPercent = new double[6]; // [开始,5,1,2,3,4] 百分比

        if (hrList != null && hrList.size() > 0) {
            int nTalCount = 0;
            for (Integer nValueInt : (List<Integer>) hrList) {
                int nValue = nValueInt.intValue();
                if (nValue <= 0) {
                    continue;
                }

                int nSegment = findSegment(nValue, range);
                anCount[nSegment] = anCount[nSegment] + 1;
                nTalCount = nTalCount + 1;
            }

            if (nTalCount > 0) {
                for (int i = 0; i < 6; i++) {
                    afSegmentPercent[i] = ((double) anCount[i] / (double) nTalCount);
                }
            }

            LogHelper.INSTANCE.logInfo("HrManager", "calculateSegmentDurationAndPercent segmentPercent:" + GsonUtil.beanToJson(afSegmentPercent));

            int[] nSegmentPercent = correctPercents100(afSegmentPercent);
            segmentDurations = new int[5];
            segmentPercents = new int[5];
            for (int i = 0; i < segmentDurations.length; i++) {
                segmentDurations[i] = anCount[i + 1];
                segmentPercents[i] = nSegmentPercent[i + 1];
            }
        }
    }

    /**
     * Rounds each fraction to a whole percent, then spreads the difference from 100 over the
     * non-zero entries in index order. When the sum is high, entries that rounded up lose 1; when
     * it is low, entries that rounded down gain 1. The last non-zero entry takes the remainder if
     * it rounded the matching way. Three thirds give 33+33+33 = 99, and the first entry (0.33
     * below 0.333) becomes 34. All-zero input returns all zeros.
     */
    public final int[] correctPercents100(double[] afSegmentPercent) {
        int[] nSegmentPercent = new int[afSegmentPercent.length];

        List non0Index = new ArrayList();
        int total = 0;
        for (int i = 0; i < afSegmentPercent.length; i++) {
            nSegmentPercent[i] = (int) (Math.round(afSegmentPercent[i] * 100));
            if (nSegmentPercent[i] > 0) {
                non0Index.add(i);
                total = total + nSegmentPercent[i];
            }
        }

        LogHelper.INSTANCE.logInfo("HrManager", "getSegmentPercentCorrect100 before nSegmentPercent:" + GsonUtil.beanToJson(nSegmentPercent));


        total = total - 100;
        if (total != 0) {
            boolean bMinus = total > 0;
            total = Math.abs(total);
            for (int j = 0; j < non0Index.size(); j++) {
                int nIndex = (int) non0Index.get(j);
                int nPercent = nSegmentPercent[nIndex];

                double nDiff = nPercent / (double) 100;
                double nOriDiff = afSegmentPercent[nIndex];

                boolean bLast = j == non0Index.size() - 1;
                if (bMinus && nDiff > nOriDiff) {
                    if (bLast) {
                        nPercent = (nPercent - total);
                    } else {
                        nPercent--;
                    }
                    nSegmentPercent[nIndex] = nPercent;
                    total--;
                } else if (!bMinus && nDiff < nOriDiff) {
                    if (bLast) {
                        nPercent = (nPercent + total);
                    } else {
                        nPercent++;
                    }
                    nSegmentPercent[nIndex] = nPercent;
                    total--;
                }

                if (total <= 0) break;
            }
            LogHelper.INSTANCE.logInfo("HrManager", "getSegmentPercentCorrect100 after nSegmentPercent:" + GsonUtil.beanToJson(nSegmentPercent));
        }
        return nSegmentPercent;
    }
    //endregion

    public float getAngleForHr(int hr) {
        // Interpolates linearly within the rate's segment between the matching angleStops, then
        // clamps to 0..180. With age 24, 127 is halfway through 117..137, giving 56 + 0.5*34 = 73.
        // A rate of 206 falls in segment 5 and extrapolates past 180, so it is clamped.
        int[] hrRange = getHrRange();          // 6 段区间的边界（0, 50%, ..., maxHr）
        int i = findSegment(hr, hrRange);       // 找到 hr 所属段的索引 i
        float hrStart = hrRange[i];
        float hrEnd = hrRange[i + 1];
        float angleStart = angleStops[i];
        float angleEnd = angleStops[i + 1];

        float f;
        // Keeps a zero-width segment from dividing by zero.
        if (hrEnd > hrStart) {
            f = (hr - hrStart) / (hrEnd - hrStart);
        } else {
            f = 0f;
        }

        float angle = angleStart + f * (angleEnd - angleStart);

        if (angle < 0) angle = 0f;
        if (angle > 180f) angle = 180f;
        return angle;
    }

    public int[] getHrRangeBounds() {
        // 返回 6 个区间边界：[50%Z, 60%Z, 70%Z, 80%Z, 90%Z, 100%Z]
        int[] range = getHrRange();
        return Arrays.copyOfRange(range, 1, range.length);
    }

    //按年龄按性别计算心率区间
    public int[] getHrRange() {
        // The span is 220 minus age, or 226 minus age when sex is 1. Boundaries 1 to 5 are 50% to
        // 90% of the span, truncated: age 24 gives span 196, and 0.6*196 = 117.6 becomes 117. A
        // new array is built on each call.
        int maxHr = 220;
        if (sex == 1) maxHr = 226;
        int span = maxHr - age;

        int[] hrRange = new int[7];
        hrRange[0] = 0;
        hrRange[1] = (int) (0.50d * span);
        hrRange[2] = (int) (0.60d * span);
        hrRange[3] = (int) (0.70d * span);
        hrRange[4] = (int) (0.80d * span);
        hrRange[5] = (int) (0.90d * span);
        hrRange[6] = span;

        if (!rangeLogged) {
            LogHelper.INSTANCE.logInfo("HrManager", "getHrRanger() SEX:" + sex + " AGE:" + age + " RANGE:" + GsonUtil.beanToJson(hrRange));
            rangeLogged = true;
        }

        return hrRange;
    }

    // 每段时长和百分比
    public int[] segmentDurations = new int[5];
    /**
     * Index 0 here is segment 1. calculateSegments replaces both arrays, and the getters return
     * them without copying.
     */
    public int[] segmentPercents = new int[5];

    public int[] getSegmentDurations() {
        return segmentDurations;
    }

    public int[] getSegmentPercents() {
        return segmentPercents;
    }

    public float getPercentForHr(int hr) {
        // Uses the six boundaries from 50% upward, so findSegment gives 0 to 4 and each segment
        // covers 20 points of the scale. With age 24, bounds [98, 117, 137, 156, 176, 196] and
        // rate 127 give segment 1 at its midpoint, so 30. Rates of 196 or more extrapolate and are
        // clamped to 100.
        int[] rangeBounds = getHrRangeBounds();         // 6 个边界：50/60/70/80/90/100%
        int seg = findSegment(hr, rangeBounds);          // 0..4

        // hr 低于第一边界（50% 处），按最低档处理
        if (hr < rangeBounds[0]) return 0f;

        float segWidth = 100f / (rangeBounds.length - 1); // 每段在刻度上代表 20%
        float startPercent = seg * segWidth;
        float endPercent = (seg + 1) * segWidth;

        float start = rangeBounds[seg];
        float end = rangeBounds[seg + 1];

        float ratio = (end > start) ? (hr - start) / (end - start) : 0f;
        float p = startPercent + ratio * (endPercent - startPercent);

        if (p <= 0f) return 0f;
        if (p > 100f) return 100f;
        return p;
    }

    // 在心率数组开头找到第一个 >= 50% 的点，从该点截取并在新的数组开头补一个相同元素
    public List trimLeadingHr(List list) {
        // If no value reaches the threshold, startIdx stays 0 and the whole list is copied; an
        // empty list gives an empty result. With age 24 the threshold is 98, so [50, 60, 100, 110]
        // gives [100, 100, 110]. Entries must be non-null integers for the casts.
        int[] range = getHrRange();
        int startThreshold = range[1];

        int startIdx = 0;
        for (int i = 0; i < list.size(); i++) {
            if ((int) list.get(i) >= startThreshold) {
                startIdx = i;
                break;
            }
        }
        List afterHr = new ArrayList();
        for (int i = startIdx; i < list.size(); i++) {
            afterHr.add((int) list.get(i));
        }

        if (afterHr.size() > 0) {
            afterHr.add(0, (int) afterHr.get(0));
        }

        return afterHr;
    }

    /**
     * Skips null entries and returns true at the first value above 0.
     */
    public boolean hasPositiveHr(List hrList) {
        if (hrList == null || hrList.size() <= 0) return false;
        for (Integer hrItem : (List<Integer>) hrList) {
            if (hrItem != null && hrItem > 0) return true;
        }
        return false;
    }

    /**
     * Performs the same scan against the 50% boundary from getHrRange.
     */
    public boolean hasHrAboveThreshold(List hrList) {
        if (hrList == null || hrList.size() <= 0) return false;
        int threshold = getHrRange()[1];
        for (Integer v : (List<Integer>) hrList) {
            if (v != null && v >= threshold) return true;
        }
        return false;
    }

}
