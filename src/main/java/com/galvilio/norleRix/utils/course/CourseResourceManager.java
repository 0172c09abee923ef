/*
 * Maps jump-rope action and course keys to translated strings, and serves course data that
 * SpHelper has stored. Fixed key-to-resource maps are filled in the constructor. Two lookup maps
 * are rebuilt from stored results: actions by code key and classes by id. The course-list methods
 * read the stored course result directly on each call rather than through those maps. Callers
 * share one lazily created instance through getInstance, and can call loadActionMap or
 * loadSkipVideoClasses again to refresh the maps after the stored data changes.
 */
package com.galvilio.norleRix.utils.course;

import android.text.TextUtils;

import com.galvilio.norleRix.entity.course.CourseActionDetailInfo;
import com.galvilio.norleRix.entity.course.CourseAdapterInfo;
import com.galvilio.norleRix.entity.course.CourseClassInfo;
import com.galvilio.norleRix.entity.course.CourseInfo;
import com.galvilio.norleRix.entity.course.CourseResultInfo;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程资源管理器
 * 统一管理跳绳课程相关的字符串资源映射和数据加载
 */
public class CourseResourceManager {

    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    public static CourseResourceManager instance;

    // 资源映射表
    public HashMap<String, Integer> titleResIds = new HashMap<>();
    /**
     * Keyed by the same action codes as titleResIds; read by getTip.
     */
    public HashMap<String, Integer> actionTipResIds = new HashMap<>();
    /**
     * Keyed by the same action codes as titleResIds; read by getHint.
     */
    public HashMap<String, Integer> actionHintResIds = new HashMap<>();
    /**
     * Course-level maps from here to videoResIds all share the same sixteen course keys, filled in
     * initActionResources.
     */
    public HashMap<String, Integer> nameResIds = new HashMap<>();
    public HashMap<String, Integer> tipResIds = new HashMap<>();
    public HashMap<String, Integer> hintResIds = new HashMap<>();
    public HashMap<String, Integer> subtitleResIds = new HashMap<>();
    public HashMap<String, Integer> videoResIds = new HashMap<>();
    /**
     * Rebuilt by loadActionMap from the stored action result; backs getMusicKey and getImgPath.
     */
    public HashMap<String, CourseActionDetailInfo> actionByCode = new HashMap<>();
    /**
     * Rebuilt by loadSkipVideoClasses from the stored course result; backs getSkipClass.
     */
    public HashMap<Integer, CourseClassInfo> classById = new HashMap<>();

    /**
     * Used by getSegmentDuration for knee_warm_up, which gets a third of the total.
     */
    public final int kneeDivisor = 3;
    /**
     * Used by getSegmentDuration for twist_after_lunge, which gets a quarter of the total.
     */
    public final int twistDivisor = 4;

    /**
     * Both category maps use the same nine keys; categoryResIds gives the string shown by
     * getCategoryName and categoryIds gives the value returned by getCategoryId.
     */
    public HashMap<String, Integer> categoryResIds = new HashMap<>();
    public HashMap<String, Integer> categoryIds = new HashMap<>();

    public CourseResourceManager() {
        // The three init calls only fill fixed tables, and the two load calls read SpHelper, so a
        // new instance reflects whatever is stored at construction time.
        initNameResources();
        initActionResources();
        loadActionMap();
        loadSkipVideoClasses();
        initCategoryResources();
    }

    public static CourseResourceManager getInstance() {
        // Not synchronized; the instance is created once and the same one is returned on every
        // later call.
        if (instance == null) {
            instance = new CourseResourceManager();
        }
        return instance;
    }

    public void loadSkipVideoClasses() {
        // Clearing first lets this be called again to refresh, so a class that is no longer in the
        // stored result does not stay in the map.
        classById.clear();
        CourseResultInfo result = SpHelper.INSTANCE.getCourseResult();
        if (result != null && result.getSkip_video_classes() != null) {
            for (CourseClassInfo info : result.getSkip_video_classes()) {
                // If two classes share an id, the later one in the list replaces the earlier one.
                classById.put(info.getId(), info);
            }
        }
    }

    /**
     * Fills the five course-level maps; put overwrites, so calling it again leaves the same
     * contents.
     */
    public final void initActionResources() {
        // Each of the sixteen course keys below is registered again in tipResIds, hintResIds,
        // subtitleResIds and videoResIds.
        nameResIds.put("morning_jump", 2131952247);
        nameResIds.put("less_fat_jump_l1", 2131952244);
        nameResIds.put("less_fat_jump_l2", 2131952245);
        nameResIds.put("less_fat_jump_l3", 2131952246);
        nameResIds.put("aerobic_jump_l1", 2131952236);
        nameResIds.put("aerobic_jump_l2", 2131952237);
        nameResIds.put("exam_speed_jump", 2131952242);
        nameResIds.put("exam_endurance_jump", 2131952240);
        nameResIds.put("exam_mix_jump", 2131952241);
        nameResIds.put("speed_jump", 2131952250);
        nameResIds.put("hiit_jump", 2131952243);
        nameResIds.put("tabata_jump", 2131952251);
        nameResIds.put("burn_fat_jump_1000", 2131952238);
        nameResIds.put("burn_fat_jump_2000", 2131952239);
        nameResIds.put("skip_warm_up", 2131952249);
        nameResIds.put("skip_stretch", 2131952248);

        tipResIds.put("morning_jump", 2131952186);
        tipResIds.put("less_fat_jump_l1", 2131952183);
        tipResIds.put("less_fat_jump_l2", 2131952184);
        tipResIds.put("less_fat_jump_l3", 2131952185);
        tipResIds.put("aerobic_jump_l1", 2131952175);
        tipResIds.put("aerobic_jump_l2", 2131952176);
        tipResIds.put("exam_speed_jump", 2131952181);
        tipResIds.put("exam_endurance_jump", 2131952179);
        tipResIds.put("exam_mix_jump", 2131952180);
        tipResIds.put("speed_jump", 2131952189);
        tipResIds.put("hiit_jump", 2131952182);
        tipResIds.put("tabata_jump", 2131952190);
        tipResIds.put("burn_fat_jump_1000", 2131952177);
        tipResIds.put("burn_fat_jump_2000", 2131952178);
        tipResIds.put("skip_warm_up", 2131952188);
        tipResIds.put("skip_stretch", 2131952187);

        hintResIds.put("morning_jump", 2131952168);
        hintResIds.put("less_fat_jump_l1", 2131952165);
        hintResIds.put("less_fat_jump_l2", 2131952166);
        hintResIds.put("less_fat_jump_l3", 2131952167);
        hintResIds.put("aerobic_jump_l1", 2131952157);
        hintResIds.put("aerobic_jump_l2", 2131952158);
        hintResIds.put("exam_speed_jump", 2131952163);
        hintResIds.put("exam_endurance_jump", 2131952161);
        hintResIds.put("exam_mix_jump", 2131952162);
        hintResIds.put("speed_jump", 2131952171);
        hintResIds.put("hiit_jump", 2131952164);
        hintResIds.put("tabata_jump", 2131952172);
        hintResIds.put("burn_fat_jump_1000", 2131952159);
        hintResIds.put("burn_fat_jump_2000", 2131952160);
        hintResIds.put("skip_warm_up", 2131952170);
        hintResIds.put("skip_stretch", 2131952169);

        subtitleResIds.put("morning_jump", 2131952205);
        subtitleResIds.put("less_fat_jump_l1", 2131952202);
        subtitleResIds.put("less_fat_jump_l2", 2131952203);
        subtitleResIds.put("less_fat_jump_l3", 2131952204);
        subtitleResIds.put("aerobic_jump_l1", 2131952194);
        subtitleResIds.put("aerobic_jump_l2", 2131952195);
        subtitleResIds.put("exam_speed_jump", 2131952200);
        subtitleResIds.put("exam_endurance_jump", 2131952198);
        subtitleResIds.put("exam_mix_jump", 2131952199);
        subtitleResIds.put("speed_jump", 2131952208);
        subtitleResIds.put("hiit_jump", 2131952201);
        subtitleResIds.put("tabata_jump", 2131952209);
        subtitleResIds.put("burn_fat_jump_1000", 2131952196);
        subtitleResIds.put("burn_fat_jump_2000", 2131952197);
        subtitleResIds.put("skip_warm_up", 2131952207);
        subtitleResIds.put("skip_stretch", 2131952206);

        videoResIds.put("morning_jump", 2131952222);
        videoResIds.put("less_fat_jump_l1", 2131952219);
        videoResIds.put("less_fat_jump_l2", 2131952220);
        videoResIds.put("less_fat_jump_l3", 2131952221);
        videoResIds.put("aerobic_jump_l1", 2131952211);
        videoResIds.put("aerobic_jump_l2", 2131952212);
        videoResIds.put("exam_speed_jump", 2131952217);
        videoResIds.put("exam_endurance_jump", 2131952215);
        videoResIds.put("exam_mix_jump", 2131952216);
        videoResIds.put("speed_jump", 2131952225);
        videoResIds.put("hiit_jump", 2131952218);
        videoResIds.put("tabata_jump", 2131952226);
        videoResIds.put("burn_fat_jump_1000", 2131952213);
        videoResIds.put("burn_fat_jump_2000", 2131952214);
        videoResIds.put("skip_warm_up", 2131952224);
        videoResIds.put("skip_stretch", 2131952223);
    }

    /**
     * Clears and refills both category maps, so calling it again rebuilds the same contents.
     */
    public final void initCategoryResources() {
        categoryResIds.clear();
        categoryResIds.put("anzhuangfangfa", 2131951960);
        categoryResIds.put("heshichangdu", 2131951957);
        categoryResIds.put("shuangjiaotiao", 2131951958);
        categoryResIds.put("jiaotitiao", 2131951959);
        categoryResIds.put("houtiao", 2131951963);
        categoryResIds.put("danjiaotiao", 2131951964);
        categoryResIds.put("xiaoxuetiaosheng", 2131951965);
        categoryResIds.put("lunhuantiao", 2131951961);
        categoryResIds.put("bingjiaotiao", 2131951962);
        categoryIds.clear();
        categoryIds.put("anzhuangfangfa", 2131689754);
        categoryIds.put("heshichangdu", 2131689751);
        categoryIds.put("shuangjiaotiao", 2131689752);
        categoryIds.put("jiaotitiao", 2131689753);
        categoryIds.put("houtiao", 2131689757);
        categoryIds.put("danjiaotiao", 2131689758);
        categoryIds.put("xiaoxuetiaosheng", 2131689759);
        categoryIds.put("lunhuantiao", 2131689755);
        categoryIds.put("bingjiaotiao", 2131689756);
        
    }

    /**
     * Matches the same two keys for which getSegmentDuration returns a non-zero value.
     */
    public boolean isKneeOrTwistAction(String codeKey) {
        return "knee_warm_up".equals(codeKey) || "twist_after_lunge".equals(codeKey);
    }

    /**
     * 获取动作对应的音乐键
     */
    public String getMusicKey(String codeKey) {
        // An empty string is returned when loadActionMap found no action with this code key, for
        // example before any action result was stored.
        CourseActionDetailInfo actionInfo = actionByCode.get(codeKey);
        return actionInfo != null ? actionInfo.getMusic_key() : "";
    }

    public String getTip(String codeKey) {
        // Looks up the key in actionTipResIds; an unknown, null or empty key gives an empty
        // string.
        return lookupResource(codeKey, actionTipResIds);
    }

    public String getHint(String codeKey) {
        // Looks up the key in actionHintResIds, with the same empty-string fallback as getTip.
        return lookupResource(codeKey, actionHintResIds);
    }

    /**
     * 获取动作图片路径
     */
    public String getImgPath(String codeKey) {
        CourseActionDetailInfo actionInfo = actionByCode.get(codeKey);
        // Like getMusicKey, this falls back to an empty string when no action is loaded for the
        // key.
        return actionInfo != null ? actionInfo.getImg_path() : "";
    }

    public String getName(String codeKey) {
        // Looks up the key in titleResIds, which holds action codes such as "hook_jump", not
        // course keys.
        return lookupResource(codeKey, titleResIds);
    }

    /**
     * 获取动作视频在 assets 中的地址
     */
    public String getVideoUrl(String codeKey) {
        return "file:///android_asset/action/" + codeKey + ".mp4";
    }

    /**
     * 根据ID获取跳绳课程分类
     */
    public CourseClassInfo getSkipClass(int id) {
        // Returns null for an id that was not present when loadSkipVideoClasses last ran.
        return classById.get(id);
    }
    public CourseInfo getSkipCourse(int id) {
        // Rebuilds the flattened course list on every call, so each lookup scans all courses of
        // all classes.
        List<CourseInfo> allCourse=getAllSkipCourses();
        if(allCourse!=null&& allCourse.size() > 0){
            for(CourseInfo courseInfo : allCourse){
                if(id == courseInfo.getId()){
                    // The first course with a matching id wins, in class order and then in course
                    // order within each class.
                    return courseInfo;
                }
            }
        }
        // Reached when no stored course has this id, including when no course result is stored.
        return null;
    }

    public String getSubtitle(String codeKey) {
        // Reads hintResIds, which is keyed by the sixteen course keys.
        return lookupResource(codeKey, hintResIds);
    }

    public String getDescription(String codeKey) {
        // Reads nameResIds, which is keyed by the sixteen course keys.
        return lookupResource(codeKey, nameResIds);
    }

    public String getNote(String codeKey) {
        // Reads tipResIds, which is keyed by the sixteen course keys.
        return lookupResource(codeKey, tipResIds);
    }

    public String getAlias(String codeKey) {
        // Reads subtitleResIds, which is keyed by the sixteen course keys.
        return lookupResource(codeKey, subtitleResIds);
    }

    public String getLabel(String codeKey) {
        // Reads videoResIds, which is keyed by the sixteen course keys.
        return lookupResource(codeKey, videoResIds);
    }

    /**
     * 获取特殊动作的特殊时长
     */
    public long getSegmentDuration(String codeKey, long totalDuration) {
        // Integer division truncates: a total of 60000 gives 15000 here, and a total of 10 gives
        // 2.
        if ("twist_after_lunge".equals(codeKey)) {
            return totalDuration / twistDivisor;
        }
        if ("knee_warm_up".equals(codeKey)) {
            // A total of 60000 gives 20000 here, and a total of 10 gives 3.
            return totalDuration / kneeDivisor;
        }
        // Any other key has no separate segment, so the result is zero.
        return 0;
    }

    /**
     * A new array is returned on each call; it holds five of the nine keys in the category maps,
     * in display order.
     */
    public final String[] getCategoryKeys() {
        return new String[]{
                "anzhuangfangfa", "heshichangdu", "xiaoxuetiaosheng", "lunhuantiao", "bingjiaotiao"
        };
    }
    /**
     * Builds the list in a fixed order: the 803 item, then the 801 item marked as other, then one
     * 802 item per category key.
     */
    public List<CourseAdapterInfo> buildAdapterItems() {
        List<CourseAdapterInfo> outputs = new ArrayList<>();
        outputs.add(new CourseAdapterInfo(803));
        CourseAdapterInfo otherRecent = new CourseAdapterInfo(801, StringResUtils.INSTANCE.getTranslatedString(2131951956));
        otherRecent.setOther(true);
        outputs.add(otherRecent);
        String[] keys = getCategoryKeys();
        for (int index = 0; index < keys.length; index++) {
            CourseAdapterInfo category = new CourseAdapterInfo(802, keys[index]);
            // With five keys, only index 0 gets the top gap and only index 4 gets the bottom gap.
            // A single key would get both gaps.
            category.setShowTopGap(index == 0);
            category.setShowBottomGap(index == keys.length - 1);
            outputs.add(category);
        }
        return outputs;
    }

    /**
     * Returns a raw List, but it only ever holds CourseInfo. Courses are in class order, then in
     * their order within each class, and an empty list is returned rather than null.
     */
    public List getAllSkipCourses() {
        List<CourseInfo> allSkipCourses = new ArrayList<>();
        CourseResultInfo skipCourseResult = SpHelper.INSTANCE.getCourseResult();
        if (skipCourseResult != null
                && skipCourseResult.getSkip_video_classes() != null
                && skipCourseResult.getSkip_video_classes().size() > 0) {
            for (CourseClassInfo classInfo : skipCourseResult.getSkip_video_classes()) {
                // Classes whose course list is null or empty add nothing.
                if (classInfo.getSkip_video_courses() != null && classInfo.getSkip_video_courses().size() > 0) {
                    for (CourseInfo course : classInfo.getSkip_video_courses()) {
                        allSkipCourses.add(course);
                    }
                }
            }
        }
        return allSkipCourses;
    }
    public List<CourseInfo> getRecentCourses() {
        List<CourseInfo> recentCourses = new ArrayList<>();
        // Saved course ids; walking them from the end puts the most recently appended id first.
        List<Integer> recentCourseIds = SpHelper.INSTANCE.getCourseCollect();
        List<CourseInfo> allSkipCourses = getAllSkipCourses();
        // With no stored courses or no saved ids, the result is an empty list.
        if (allSkipCourses != null && allSkipCourses.size() > 0) {
            if (recentCourseIds != null && recentCourseIds.size() > 0) {
                // 按保存顺序倒序匹配课程
                for (int index=recentCourseIds.size()-1;index>=0; index--) {
                    int courseId = recentCourseIds.get(index);
                    // The inner break keeps only the first course matching each id. An id with no
                    // matching course is skipped, and an id saved twice adds its course twice.
                    for (CourseInfo course : allSkipCourses) {
                        if (courseId == course.getId()) {
                            recentCourses.add(course);
                            break;
                        }
                    }
                }
            }
        }
        return recentCourses;
    }
    /**
     * Returns a raw List of CourseInfo, holding one entry per class: the first course of each
     * class that has at least one course.
     */
    public List getFirstCourses() {
        List<CourseInfo> firstCourses = new ArrayList<>();
        CourseResultInfo skipCourseResult = SpHelper.INSTANCE.getCourseResult();
        if (skipCourseResult != null
                && skipCourseResult.getSkip_video_classes() != null
                && skipCourseResult.getSkip_video_classes().size() > 0) {
            for (CourseClassInfo courseClass : skipCourseResult.getSkip_video_classes()) {
                if (courseClass.getSkip_video_courses() == null
                        || courseClass.getSkip_video_courses().size() <= 0) {
                    // Classes without courses are skipped rather than given a placeholder, so the
                    // result can be shorter than the class list.
                    continue;
                }
                firstCourses.add(courseClass.getSkip_video_courses().get(0));
            }
        }
        return firstCourses;
    }
    /**
     * 预加载课程图片
     */
    public void preloadImages(CourseResultInfo result) {
        // A null result does nothing; no preload call is made.
        if (result == null) return;

        // Action image paths are collected first, then course image paths; duplicates are not
        // removed.
        List<String> urls = new ArrayList<>();
        List<CourseActionDetailInfo> actions = result.getSkip_video_actions();
        if (actions != null) {
            for (CourseActionDetailInfo action : actions) {
                // TextUtils.isEmpty treats null as empty, so actions without an image path are
                // skipped.
                if (!TextUtils.isEmpty(action.getImg_path())) {
                    urls.add(action.getImg_path());
                }
            }
        }

        List<CourseClassInfo> classes = result.getSkip_video_classes();
        if (classes != null) {
            for (CourseClassInfo classInfo : classes) {
                List<CourseInfo> courses = classInfo.getSkip_video_courses();
                if (courses != null) {
                    for (CourseInfo courseInfo : courses) {
                        if (!TextUtils.isEmpty(courseInfo.getImg_path())) {
                            urls.add(courseInfo.getImg_path());
                        }
                    }
                }
            }
        }

        // The whole list goes to the loader in one call, even if it is empty.
        ImageLoader.INSTANCE.preload(urls);
    }

    public String formatSize(long fileSize) {
        // Divides by 1024 twice, so 1,500,000 bytes gives about 1.4305.
        double bytes = fileSize / 1024.0 / 1024.0; // 转换为MB
        BigDecimal bigDecimal = new BigDecimal(bytes);
        // Rounds half-up to two places, and doubleValue drops trailing zeros: 1.4305 becomes
        // "1.43m", and exactly 5.5 MB becomes "5.5m", not "5.50m".
        String sizeString = String.valueOf(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "m";
        String template = StringResUtils.INSTANCE.getTranslatedString(2131952174);
        // The size text is placed only where the template has the "xxxx" marker; every occurrence
        // is replaced.
        if (!TextUtils.isEmpty(template) && template.contains("xxxx")) {
            return template.replace("xxxx", sizeString);
        }
        // A template that is empty or lacks the marker is returned unchanged, without the size.
        return template;
    }

    public int getCategoryId(String key) {
        // The key must be one of the nine category keys: a missing key gives null, and unboxing
        // that to int throws NullPointerException.
        return categoryIds.get(key);
    }

    public String getCategoryName(String key) {
        // Keys from getCategoryKeys are all present in categoryResIds, so they always resolve to a
        // resource id.
        return StringResUtils.INSTANCE.getTranslatedString(categoryResIds.get(key));
    }
    /**
     * 查找资源，找不到时返回空串
     */
    public final String lookupResource(String key, HashMap<String, Integer> resMap) {
        Integer resId = null;
        // A null or empty key, a null map, or an absent key leaves resId null, so none of them
        // throws.
        if (!TextUtils.isEmpty(key) && resMap != null && resMap.containsKey(key)) {
            resId = resMap.get(key);
        }

        // Also covers a key that is present but mapped to null, which gives an empty string as
        // well.
        if (resId != null) {
            return StringResUtils.INSTANCE.getTranslatedString(resId);
        }
        return "";
    }

    /**
     * Fills titleResIds, actionTipResIds and actionHintResIds with the same action-code keys; put
     * overwrites, so calling it again is harmless.
     */
    public final void initNameResources() {
        titleResIds.put("both_foot_jump", 2131952110);
        titleResIds.put("right_foot_jump", 2131952127);
        titleResIds.put("left_foot_jump", 2131952119);
        titleResIds.put("low_speed_jump", 2131952124);
        titleResIds.put("middle_speed_jump", 2131952125);
        titleResIds.put("high_speed_jump", 2131952115);
        titleResIds.put("alternately_jump", 2131952103);
        titleResIds.put("alternately_high_speed_jump", 2131952102);
        titleResIds.put("left_ankle_wrap", 2131952118);
        titleResIds.put("right_ankle_wrap", 2131952126);
        titleResIds.put("knee_warm_up", 2131952117);
        titleResIds.put("dynamic_hip_stretch", 2131952112);
        titleResIds.put("dynamic_hamstring_stretch", 2131952111);
        titleResIds.put("dynamic_inner_thigh_stretch", 2131952113);
        titleResIds.put("twist_after_lunge", 2131952135);
        titleResIds.put("arms_bent_forward_shoulder_circle", 2131952105);
        titleResIds.put("arms_around", 2131952104);
        titleResIds.put("hook_jump", 2131952116);
        titleResIds.put("high_leg", 2131952114);
        titleResIds.put("run_with_arms_swinging", 2131952132);
        titleResIds.put("bend_knee_stretch_back_left_calf", 2131952108);
        titleResIds.put("bend_knee_stretch_back_right_calf", 2131952109);
        titleResIds.put("bend_back_left_leg_stretch", 2131952106);
        titleResIds.put("bend_back_right_leg_stretch", 2131952107);
        titleResIds.put("left_thigh_stretch", 2131952121);
        titleResIds.put("right_thigh_stretch", 2131952129);
        titleResIds.put("left_shoulder_back_stretch", 2131952120);
        titleResIds.put("right_shoulder_back_stretch", 2131952128);
        titleResIds.put("standing_left_back_stretch", 2131952133);
        titleResIds.put("standing_right_back_stretch", 2131952134);
        titleResIds.put("left_wrist_extensor_stretch", 2131952122);
        titleResIds.put("right_wrist_extensor_stretch", 2131952130);
        titleResIds.put("left_wrist_flexor_stretch", 2131952123);
        titleResIds.put("right_wrist_flexor_stretch", 2131952131);

        // Same keys as titleResIds; getTip reads this map.
        actionTipResIds.put("both_foot_jump", 2131952040);
        actionTipResIds.put("right_foot_jump", 2131952057);
        actionTipResIds.put("left_foot_jump", 2131952049);

        actionTipResIds.put("low_speed_jump", 2131952054);
        actionTipResIds.put("middle_speed_jump", 2131952055);
        actionTipResIds.put("high_speed_jump", 2131952045);
        actionTipResIds.put("alternately_jump", 2131952033);
        actionTipResIds.put("alternately_high_speed_jump", 2131952032);
        actionTipResIds.put("left_ankle_wrap", 2131952048);
        actionTipResIds.put("right_ankle_wrap", 2131952056);
        actionTipResIds.put("knee_warm_up", 2131952047);
        actionTipResIds.put("dynamic_hip_stretch", 2131952042);
        actionTipResIds.put("dynamic_hamstring_stretch", 2131952041);
        actionTipResIds.put("dynamic_inner_thigh_stretch", 2131952043);
        actionTipResIds.put("twist_after_lunge", 2131952099);
        actionTipResIds.put("arms_bent_forward_shoulder_circle", 2131952035);
        actionTipResIds.put("arms_around", 2131952034);
        actionTipResIds.put("hook_jump", 2131952046);
        actionTipResIds.put("high_leg", 2131952044);

        actionTipResIds.put("run_with_arms_swinging", 2131952062);
        actionTipResIds.put("bend_knee_stretch_back_left_calf", 2131952038);
        actionTipResIds.put("bend_knee_stretch_back_right_calf", 2131952039);
        actionTipResIds.put("bend_back_left_leg_stretch", 2131952036);
        actionTipResIds.put("bend_back_right_leg_stretch", 2131952037);
        actionTipResIds.put("left_thigh_stretch", 2131952051);
        actionTipResIds.put("right_thigh_stretch", 2131952059);

        actionTipResIds.put("left_shoulder_back_stretch", 2131952050);
        actionTipResIds.put("right_shoulder_back_stretch", 2131952058);
        actionTipResIds.put("standing_left_back_stretch", 2131952097);
        actionTipResIds.put("standing_right_back_stretch", 2131952098);
        actionTipResIds.put("left_wrist_extensor_stretch", 2131952052);
        actionTipResIds.put("right_wrist_extensor_stretch", 2131952060);
        actionTipResIds.put("left_wrist_flexor_stretch", 2131952053);
        actionTipResIds.put("right_wrist_flexor_stretch", 2131952061);


        // Same keys as titleResIds; getHint reads this map.
        actionHintResIds.put("both_foot_jump", 2131952071);
        actionHintResIds.put("right_foot_jump", 2131952088);
        actionHintResIds.put("left_foot_jump", 2131952080);
        actionHintResIds.put("low_speed_jump", 2131952085);
        actionHintResIds.put("middle_speed_jump", 2131952086);
        actionHintResIds.put("high_speed_jump", 2131952076);
        actionHintResIds.put("alternately_jump", 2131952064);
        actionHintResIds.put("alternately_high_speed_jump", 2131952063);
        actionHintResIds.put("left_ankle_wrap", 2131952079);
        actionHintResIds.put("right_ankle_wrap", 2131952087);
        actionHintResIds.put("knee_warm_up", 2131952078);
        actionHintResIds.put("dynamic_hip_stretch", 2131952073);
        actionHintResIds.put("dynamic_hamstring_stretch", 2131952072);
        actionHintResIds.put("dynamic_inner_thigh_stretch", 2131952074);
        actionHintResIds.put("twist_after_lunge", 2131952096);
        actionHintResIds.put("arms_bent_forward_shoulder_circle", 2131952066);
        actionHintResIds.put("arms_around", 2131952065);
        actionHintResIds.put("hook_jump", 2131952077);
        actionHintResIds.put("high_leg", 2131952075);
        actionHintResIds.put("run_with_arms_swinging", 2131952093);
        actionHintResIds.put("bend_knee_stretch_back_left_calf", 2131952069);
        actionHintResIds.put("bend_knee_stretch_back_right_calf", 2131952070);
        actionHintResIds.put("bend_back_left_leg_stretch", 2131952067);
        actionHintResIds.put("bend_back_right_leg_stretch", 2131952068);
        actionHintResIds.put("left_thigh_stretch", 2131952082);
        actionHintResIds.put("right_thigh_stretch", 2131952090);
        actionHintResIds.put("left_shoulder_back_stretch", 2131952081);
        actionHintResIds.put("right_shoulder_back_stretch", 2131952089);
        actionHintResIds.put("standing_left_back_stretch", 2131952094);
        actionHintResIds.put("standing_right_back_stretch", 2131952095);
        actionHintResIds.put("left_wrist_extensor_stretch", 2131952083);
        actionHintResIds.put("right_wrist_extensor_stretch", 2131952091);
        actionHintResIds.put("left_wrist_flexor_stretch", 2131952084);
        actionHintResIds.put("right_wrist_flexor_stretch", 2131952092);
    }
    /**
     * 加载动作映射数据
     */
    public void loadActionMap() {
        // Clearing first lets this be called again to refresh from storage without keeping stale
        // actions.
        actionByCode.clear();
        // Reads a separate stored result from the one used for courses; only its action list is
        // used here.
        CourseResultInfo actionResultInfo = SpHelper.INSTANCE.getCourseActionResult();
        if (actionResultInfo != null && actionResultInfo.getSkip_video_actions() != null) {
            for (CourseActionDetailInfo action : actionResultInfo.getSkip_video_actions()) {
                // A later action with the same code key replaces an earlier one.
                actionByCode.put(action.getCode_key(), action);
            }
        }
    }
}
