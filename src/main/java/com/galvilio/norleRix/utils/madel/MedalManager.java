package com.galvilio.norleRix.utils.madel;

import android.text.TextUtils;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.base.BaseApplication;
import com.galvilio.norleRix.entity.ChallengeGoldenRabbitInfo;
import com.galvilio.norleRix.entity.MedalProcess;
import com.galvilio.norleRix.base.Constants;
import com.galvilio.norleRix.entity.MessageEvent;
import com.galvilio.norleRix.entity.SkipExtData;
import com.galvilio.norleRix.entity.room.MetalCondition;
import com.galvilio.norleRix.entity.room.RoomMetal;
import com.galvilio.norleRix.entity.room.RoomSkip;
import com.galvilio.norleRix.utils.GsonUtil;
import com.galvilio.norleRix.utils.ImageLoader;
import com.galvilio.norleRix.utils.LogHelper;
import com.galvilio.norleRix.utils.SkipUtils;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.TimeConverter;
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo;
import com.galvilio.norleRix.utils.theme.ICAThemeCityUiInfo;

import app.theme.CityThemeManager;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * This is a single shared holder for the medal catalog split by type, plus the got map keyed by
 * medal id. It is Serializable so a saved instance can be put back through resetInstance.
 */
public class MedalManager implements Serializable {
    private static final String TAG = "MedalManager";

    public static final int RABBIT_STATUS_NO_START = 1231;
    public static final int RABBIT_STATUS_ING = 1232;
    public static final int RABBIT_STATUS_SUCCESS = 1233;
    public static final int RABBIT_STATUS_FAIL = 1234;

    /**
     * 金兔计划数量
     */
    public static final int CHALLENGE_SKIP_COUNT = 2023;

    /**
     * These bound the golden-rabbit window checked by isInChallengeGoldenRabbit, and the begin
     * time also gates stored start_time.
     */
    public static final int CHALLENGE_BEGIN_TIME = TimeConverter.INSTANCE.toTimestamp(2023, 1,
            1, 00, 00);
    public static final int CHALLENGE_END_TIME = TimeConverter.INSTANCE.toTimestamp(2023, 12,
            31, 23, 59);

    /**
     * 徽章类型
     */
    // 累积天数
    public static final int MEDAL_TYPE_ACCUMULATIVE_DAY = 1;
    // 累积次数
    public static final int MEDAL_TYPE_ACCUMULATIVE_COUNT = 2;
    // 挑战徽章
    public static final int MEDAL_TYPE_CHALLENGE_MASTER = 3;
    // 金兔进程
    public static final int MEDAL_TYPE_GOLDEN_RABBIT = 4;
    // 速度进程
    public static final int MEDAL_TYPE_SPEED_LEVEL = 5;
    // 速度+耐力
    public static final int MEDAL_TYPE_SPEED_ENDURANCE_LEVEL = 6;
    // 跳绳城市徽章
    public static final int MEDAL_TYPE_CHALLENGE_CITY = 7;
    // 跳绳城市徽章2
    public static final int MEDAL_TYPE_CHALLENGE_CITY_2 = 8;


    /**
     * 两项基础跳绳项目的时间参数：
     */
    private static final int DURATION_SPEED = 30;
    /**
     * These are the only base-mode parameters that can earn level medals.
     */
    private static final int DURATION_ENDURANCE = 180;

    private static MedalManager INSTANCE;


    private HashMap<String, Integer> hashMapChallengeRes;
    private HashMap<String, Integer> hashMapChallengeGrayRes;

    private List<RoomMetal> listTotal;

    private List<RoomMetal> listAccumulativeDay;
    private List<RoomMetal> listAccumulativeCount;
    private List<RoomMetal> listAccumulative;
    private List<RoomMetal> listChallenge;
    private List<RoomMetal> listGoldenRabbit;
    private List<RoomMetal> listSpeedLevel;
    private List<RoomMetal> listSpeedEnduranceLevel;
    private List<RoomMetal> listChallengeCity;

    // metal_id : json
    private HashMap<String, String> hashMapMedalGot;

    /**
     * These are filled only by statisticsChallenge.
     */
    private int nAccumulativeTimes = 0;
    private int nStarTotal = 0;
    private int nStarCurrent = 0;
    /**
     * This is set by any check that changes progress or grants a medal, and it decides whether
     * checkMedalGot persists.
     */
    boolean isNeedUploadMedalSetting = false;
    /**
     * This holds the medals newly granted in the current checkMedalGot run.
     */
    private List<RoomMetal> listMedalShow;

    private MedalManager() {
        hashMapChallengeRes = new HashMap<>();
        hashMapChallengeGrayRes = new HashMap<>();

        listTotal = new ArrayList<>();

        listAccumulativeDay = new ArrayList<>();
        listAccumulativeCount = new ArrayList<>();
        listAccumulative = new ArrayList<>();
        listChallenge = new ArrayList<>();
        listGoldenRabbit = new ArrayList<>();
        listSpeedLevel = new ArrayList<>();
        listSpeedEnduranceLevel = new ArrayList<>();
        listChallengeCity = new ArrayList<>();

        hashMapMedalGot = new HashMap<>();

        listMedalShow = new ArrayList<>();
    }

    /**
     * @param original
     * @details 设置原来的实例
     */
    public static void resetInstance(MedalManager original) {
        // A restored instance is taken only while none exists yet, so it must be set before the
        // first getInstance.
        if (INSTANCE != null) {
            return;
        }

        LogHelper.INSTANCE.logInfo(TAG, "resetInstance");
        INSTANCE = original;
    }

    /**
     * @details 获取静态实例
     */
    public static MedalManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MedalManager();
        }

        return INSTANCE;
    }

    /**
     * @param list
     * @details 初始化数据列表
     */
    public void initLists(List<RoomMetal> list) {
        // A null or empty list keeps the previous catalog instead of clearing it.
        if (list == null || list.size() <= 0) {
            return;
        }

        this.listTotal.clear();
        this.listTotal.addAll(list);
        this.configLists();

        this.preLoadMedalImage(list);
    }

    /**
     * @details 重新配置徽章数据列表
     */
    public void configLists() {
        // The got map must be reloaded before configMedalGotInList reads it. The lists are cleared
        // because this runs again after every checkMedalGot that changes anything.
        this.initMedalGot();
        this.listAccumulative.clear();
        this.listAccumulativeDay.clear();
        this.listAccumulativeCount.clear();
        this.listChallenge.clear();
        this.listGoldenRabbit.clear();
        this.listSpeedLevel.clear();
        this.listSpeedEnduranceLevel.clear();
        this.listChallengeCity.clear();

        // Items keep listTotal order. Day and count medals also go into listAccumulative, city
        // types 7 and 8 share one list, and unknown types stay only in listTotal.
        for (RoomMetal item : this.listTotal) {
            this.configMedalGotInList(item);

            switch (item.getType()) {
                case MEDAL_TYPE_ACCUMULATIVE_DAY: {
                    this.listAccumulative.add(item);
                    this.listAccumulativeDay.add(item);
                    break;
                }

                case MEDAL_TYPE_ACCUMULATIVE_COUNT: {
                    this.listAccumulative.add(item);
                    this.listAccumulativeCount.add(item);
                    break;
                }

                case MEDAL_TYPE_CHALLENGE_MASTER: {
                    this.listChallenge.add(item);
                    break;
                }

                case MEDAL_TYPE_GOLDEN_RABBIT: {
                    this.listGoldenRabbit.add(item);
                    break;
                }

                case MEDAL_TYPE_SPEED_LEVEL: {
                    this.listSpeedLevel.add(item);
                    break;
                }

                case MEDAL_TYPE_SPEED_ENDURANCE_LEVEL: {
                    this.listSpeedEnduranceLevel.add(item);
                    break;
                }

                case MEDAL_TYPE_CHALLENGE_CITY:
                case MEDAL_TYPE_CHALLENGE_CITY_2: {
                    this.listChallengeCity.add(item);
                    break;
                }

                default: {
                    break;
                }
            }
        }

        // 重新配置当前的默认挑战
        this.configNextChallenge();
        // The next-challenge flags depend on the got map, so they are recomputed after every
        // rebuild.
        this.configNextChallengeSpeed();
        this.configNextChallengeSpeedEndurance();
    }

    /**
     * @param list
     * @details 预加载图片
     */
    private void preLoadMedalImage(List<RoomMetal> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        List<String> listUrl = new ArrayList<>();
        for (RoomMetal item : list) {
            // Each medal adds two URLs, highlight then normal, so n medals give 2n.
            listUrl.add(item.getHighlighturl());
            listUrl.add(item.getNormalurl());
        }

        ImageLoader.INSTANCE.preloadImages(listUrl);
    }

    /**
     * @details 初始化已收集的徽章
     */
    private void initMedalGot() {
        // Without a room setting, the current got map is kept rather than cleared.
        if (BaseApplication.instance.getRoomSetting() == null) {
            return;
        }

        MedalProcess medalProcess = GsonUtil.jsonToMedalProcess(BaseApplication.instance.getRoomSetting().getContent());
        // The got map is replaced only when both the process and its result parse. Otherwise the
        // previous map stays.
        if (medalProcess != null) {
            HashMap<String, String> hashMap = GsonUtil.jsonToStrMap(medalProcess.getResult());
            if (hashMap == null) {
                return;
            }

            this.hashMapMedalGot.clear();
            this.hashMapMedalGot.putAll(hashMap);
        }
    }

    /**
     * @param medalProcess, list
     * @details 检测累积项目的徽章获取设置
     */
    private void checkMedalAccumulative(MedalProcess medalProcess, List<RoomSkip> list) {
        if (this.listAccumulative == null || this.listAccumulative.size() <= 0) {
            return;
        }

        // These values are kept to detect whether the loop changed anything.
        int tmpCount = medalProcess.getCount();
        int tmpTime = medalProcess.getTime();
        int tmpDay = medalProcess.getDay();
        int nSkipDay = 0;
        int nLastSkipDay = 0;
        int nDisDay = 0;

        // 计算有效的累积天数和次数
        for (RoomSkip item : list) {
            // Each record is compared with the time advanced inside this loop, so the list has to
            // be in ascending measured_time order. A record not later than the last counted one is
            // skipped, which also makes a second pass over the same records change nothing.
            if (item.getSkip_count() <= 0) {
                continue;
            }

            // 在最近一次完成有效跳绳的时间之前的数据，跳过
            if (item.getMeasured_time() <= medalProcess.getTime()) {
                continue;
            }

            // App版本号小于130的数据跳过
            int appVersion = SkipUtils.INSTANCE.parseAppVersion(item.getApp_ver());
            if (appVersion < 130) {
                continue;
            }

            // 增加一次跳绳次数
            LogHelper.INSTANCE.logInfo(TAG, "checkMedalAccumulative 跳绳次数增加");
            medalProcess.setCount(medalProcess.getCount() + 1);

            LogHelper.INSTANCE.logInfo(TAG, "checkMedalAccumulative 判断是否同一天的数据 " +
                    " medalProcess.time: " + medalProcess.getTime() +
                    " measured_time: " + item.getMeasured_time());

            // 判断和上一次跳绳是天数关系
            int rawOffsetInSeconds = TimeZone.getDefault().getRawOffset()/1000;
            // This is the local calendar day index. It uses the raw zone offset, which excludes
            // daylight saving. Example at +8h (28800 s): measured 1700000000 gives
            // (1700028800)/86400 = 19676, and a last time of 1699990000 gives 19676 too, so the
            // two fall on the same day.
            nSkipDay = (item.getMeasured_time() + rawOffsetInSeconds) / 86400;
            nLastSkipDay = (medalProcess.getTime() + rawOffsetInSeconds) / 86400;
            nDisDay = Math.abs(nSkipDay - nLastSkipDay);

            LogHelper.INSTANCE.logInfo(TAG, "checkMedalAccumulative 时区转换之后 " +
                    " nSkipDay:" + nSkipDay +
                    " nLastSkipDay:" + nLastSkipDay);

            // A gap of two or more days restarts the streak at 1, counting today. The next day
            // adds one, and the same day leaves it unchanged. With a stored time of 0, the first
            // record always lands here and sets day to 1.
            if (nDisDay > 1) {
                LogHelper.INSTANCE.logInfo(TAG, "checkMedalAccumulative 时间间隔超过一天");
                medalProcess.setDay(1);
            } else if (nDisDay == 1) {
                LogHelper.INSTANCE.logInfo(TAG, "checkMedalAccumulative 天数增加 ++");
                medalProcess.setDay(medalProcess.getDay() + 1);
            } else {
                LogHelper.INSTANCE.logInfo(TAG, "checkMedalAccumulative 是同一天");
            }

            // 保存当前的最近有效跳绳时间
            medalProcess.setTime(item.getMeasured_time());
        }

        // The got check runs only when this batch moved count, time or day. A threshold that was
        // already met but never recorded is not granted until new qualifying records arrive.
        if (tmpCount != medalProcess.getCount()
                || tmpTime != medalProcess.getTime()
                || tmpDay != medalProcess.getDay()) {
            this.isNeedUploadMedalSetting = true;
            checkMedalAccumulativeGot(medalProcess);
        }
    }

    /**
     * @param medalProcess
     * @details 获取累积天数和累积次数徽章
     */
    private void checkMedalAccumulativeGot(MedalProcess medalProcess) {
        if (this.listAccumulative == null || this.listAccumulative.size() <= 0) {
            return;
        }

        for (RoomMetal item : this.listAccumulative) {
            if (item == null
                    || item.getConditions() == null
                    || item.getConditions().size() <= 0) {
                continue;
            }

            // 判断是否存在此类型的数据
            if (this.hashMapMedalGot.containsKey(item.getId())) {
                continue;
            }

            // 将天的单位->秒
            int nTimeSecond = medalProcess.getDay() * 86400;

            // Only the first condition is used. The day streak is turned into seconds, so a day
            // medal stores its threshold in seconds: a 7-day medal with limit_time 604800 is met
            // at day 7. Count medals with limit_time 0 pass this test for any streak. The time
            // test and the count test must both pass.
            if (nTimeSecond < item.getConditions().get(0).getLimit_time()) {
                continue;
            }

            if (medalProcess.getCount() < item.getConditions().get(0).getLimit_count()) {
                continue;
            }

            LogHelper.INSTANCE.logInfo(TAG, "checkMedalAccumulativeGot had new medal");
            this.isNeedUploadMedalSetting = true;
            this.handleGotMedal(item);

            this.hashMapMedalGot.put(item.getId(),  GsonUtil.beanToJson(item.getMedalDetailInfo()));
            this.listMedalShow.add(item);
        }
    }

    /**
     * @param list
     * @details 检测黄金兔计划徽章
     */
    private void checkMedalGoldenRabbit(List<RoomSkip> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        // 获取金兔计划徽章
        RoomMetal rabbit = this.getMedalGoldenRabbit();
        // Without a rabbit medal in the catalog there is nothing to track, and the stored progress
        // is not updated.
        if (rabbit == null) {
            return;
        }

        // 获取金兔计划的信息
        ChallengeGoldenRabbitInfo challengeInfo = SpHelper.INSTANCE.getChallengeInfo();

        // 判断此项徽章是否已经获取
        if (this.hashMapMedalGot.containsKey(rabbit.getId())) {
            // A medal already recorded ends the check before any stored progress is touched.
            return;
        }

        // 判断是否在挑战周期内
        if (!this.isInChallengeGoldenRabbit()
                || challengeInfo.getStart_time() <= MedalManager.CHALLENGE_BEGIN_TIME
                || challengeInfo.getTotal_skip_count() >= MedalManager.CHALLENGE_SKIP_COUNT) {
            // This is reached when now is outside the window, start_time is not after
            // CHALLENGE_BEGIN_TIME, or the total already reached CHALLENGE_SKIP_COUNT. The stored
            // info is left unchanged.
            LogHelper.INSTANCE.logInfo(TAG, "checkChallengeGoldenRabbit no isChallenging");
            return;
        }

        // 累积新增加的数据
        int nIncreaseSkipCount = 0;
        // Every record counts here, including those with zero skips or old app versions, unlike
        // the accumulative check.
        for (RoomSkip skip : list) {
            nIncreaseSkipCount += skip.getSkip_count();
        }

        // This only logs. A zero increase still falls through to the save and the event below.
        if (nIncreaseSkipCount <= 0) {
            LogHelper.INSTANCE.logInfo(TAG, "checkChallengeGoldenRabbit no new Increase skip count");
        }

        challengeInfo.setTotal_skip_count(challengeInfo.getTotal_skip_count() + nIncreaseSkipCount);
        // The total is capped at the target. Example: 2000 + 50 = 2050 is stored as 2023.
        if (challengeInfo.getTotal_skip_count() > MedalManager.CHALLENGE_SKIP_COUNT) {
            challengeInfo.setTotal_skip_count(MedalManager.CHALLENGE_SKIP_COUNT);
        }

        // Saving comes before the event, so the stored total is already updated when it is posted.
        SpHelper.INSTANCE.saveChallengeInfo(challengeInfo);

        EventBus.getDefault().post(new MessageEvent(5551, -1));

        // 仅当数量达到2023才进入徽章
        if (challengeInfo.getTotal_skip_count() < MedalManager.CHALLENGE_SKIP_COUNT) {
            return;
        }

        LogHelper.INSTANCE.logInfo(TAG, "checkChallengeGoldenRabbit had new medal");
        this.isNeedUploadMedalSetting = true;
        this.handleGotMedal(rabbit);

        this.hashMapMedalGot.put(rabbit.getId(),  GsonUtil.beanToJson(rabbit.getMedalDetailInfo()));
        this.listMedalShow.add(rabbit);
    }

    /**
     * @param list
     * @details 检测跳绳段位徽章
     */
    private void checkMedalDuan(List<RoomSkip> list) {
        // 获取此次跳绳可以获取的段位徽章
        List<RoomMetal> listDuanTmp = this.getListDuanMedalGot(list);

        RoomMetal medalSpeed = null;
        RoomMetal medalSpeedEndurance = null;

        // Every new level medal is recorded in the got map, but only the last new one of each type
        // in listDuanTmp order is added to the show list.
        for (RoomMetal item : listDuanTmp) {
            // 已经获取
            if (this.hashMapMedalGot.containsKey(item.getId())) {
                continue;
            }

            this.isNeedUploadMedalSetting = true;

            this.hashMapMedalGot.put(item.getId(),  GsonUtil.beanToJson(item.getMedalDetailInfo()));

            if (item.getType() == MedalManager.MEDAL_TYPE_SPEED_LEVEL) {
                medalSpeed = item;
            } else if (item.getType() == MEDAL_TYPE_SPEED_ENDURANCE_LEVEL) {
                medalSpeedEndurance = item;
            }
        }

        if (medalSpeed != null) {
            this.listMedalShow.add(medalSpeed);
        }

        if (medalSpeedEndurance != null) {
            this.listMedalShow.add(medalSpeedEndurance);
        }
    }

    /**
     * @param medal
     * @details 配置列表中的徽章数据
     */
    private void configMedalGotInList(RoomMetal medal) {
        if (medal == null) {
            return;
        }

        // Only medals present in the got map get detail info here, and medals absent from it keep
        // whatever they already had. If the JSON does not parse, an empty MedalDetailInfo is still
        // set, so the medal counts as lit wherever lit means non-null detail info.
        if (this.hashMapMedalGot.containsKey(medal.getId())) {
            MedalDetailInfo info = GsonUtil.jsonToMedalDetailInfo(this.hashMapMedalGot.get(medal.getId()));
            if (info == null) {
                info = new MedalDetailInfo();
            }

            medal.setMedalDetailInfo(info);
        }
    }

    /**
     * @param list, isCheckDuan
     * @details 检测徽章获取
     */
    public List<RoomMetal> checkMedalGot(List<RoomSkip> list, boolean isCheckDuan) {
        // The result is never null. It is empty when the input is empty, no setting exists, or
        // nothing new was granted.
        List<RoomMetal> listTmp = new ArrayList<>();
        if (list == null || list.size() <= 0) {
            return listTmp;
        }

        if (BaseApplication.instance.getRoomSetting() == null) {
            return listTmp;
        }

        MedalProcess medalProcess = GsonUtil.jsonToMedalProcess(BaseApplication.instance.getRoomSetting().getContent());
        if (medalProcess == null) {
            return listTmp;
        }

        LogHelper.INSTANCE.logInfo(TAG, "checkMedalGot START ----");
        // Both are per-run state, reset so a run reports only its own changes.
        this.isNeedUploadMedalSetting = false;
        this.listMedalShow.clear();

        // 1. 累积天数/次数的徽章
        this.checkMedalAccumulative(medalProcess, list);

        // 2. 金兔计划和段位徽章
        this.checkMedalGoldenRabbit(list);
        // When false, level medals are not checked in this run.
        if (isCheckDuan) {
            this.checkMedalDuan(list);
        }

        if (this.isNeedUploadMedalSetting) {
            // The result field holds the whole got map as JSON, not just the new entries.
            medalProcess.setResult(GsonUtil.beanToJson(this.hashMapMedalGot));
            String strTmp = GsonUtil.beanToJson(medalProcess);

            // This must run before configLists below. initMedalGot reloads hashMapMedalGot from
            // this stored content, so without it the medals granted in this run would be replaced
            // by the old stored set.
            BaseApplication.instance.getRoomSetting().setContent(GsonUtil.beanToJson(medalProcess));

            EventBus.getDefault().post(new MessageEvent(Constants.EventMetalResultChange, medalProcess));
            LogHelper.INSTANCE.logInfo(TAG, "checkMedalGot update medal setting:" + strTmp);

            // 重新配置数据列表
            this.configLists();

            // The new medals are copied out because the next run clears listMedalShow.
            listTmp.addAll(this.listMedalShow);
        }

        LogHelper.INSTANCE.logInfo(TAG, "checkMedalGot END ----list show size:" + this.listMedalShow.size());

        return listTmp;
    }

    /**
     * @param type
     * @details 获取对应的徽章列表数据
     */
    public List<RoomMetal> getListAdapter(int type) {
        // This returns clones, so callers can edit them freely. Type 4 has no case and yields an
        // empty list. For challenge-master requests, the first rabbit medal is put at position 0.
        List<RoomMetal> list = new ArrayList<>();
        List<RoomMetal> found = null;
        switch (type) {
            case MEDAL_TYPE_ACCUMULATIVE_DAY: {
                found = this.listAccumulativeDay;
                break;
            }

            case MEDAL_TYPE_ACCUMULATIVE_COUNT: {
                found = this.listAccumulativeCount;
                break;
            }

            case MEDAL_TYPE_CHALLENGE_MASTER: {
                found = this.listChallenge;
                break;
            }

            case MEDAL_TYPE_SPEED_LEVEL: {
                found = this.listSpeedLevel;
                break;
            }

            case MEDAL_TYPE_SPEED_ENDURANCE_LEVEL: {
                found = this.listSpeedEnduranceLevel;
                break;
            }

            case MEDAL_TYPE_CHALLENGE_CITY:
            case MEDAL_TYPE_CHALLENGE_CITY_2: {
                found = this.listChallengeCity;
                break;
            }

            default: {
                break;
            }
        }

        if (found != null && found.size() > 0) {
            for (RoomMetal item : found) {
                if (item == null) {
                    continue;
                }

                list.add(item.clone());
            }
        }

        // The rabbit medal is shown at the head of the challenge list.
        if (type == MEDAL_TYPE_CHALLENGE_MASTER) {
            if (this.listGoldenRabbit != null && this.listGoldenRabbit.size() > 0) {
                list.add(0, this.listGoldenRabbit.get(0).clone());
            }
        }

        return list;
    }

    /**
     * @details 获取金兔计划徽章集合中的第一个徽章数据
     */
    public RoomMetal getMedalGoldenRabbit() {
        // This returns a clone, so changes to it do not reach listGoldenRabbit.
        if (this.listGoldenRabbit != null && this.listGoldenRabbit.size() > 0) {
            return this.listGoldenRabbit.get(0).clone();
        }

        return null;
    }

    /**
     * @details 获取挑战里程碑列表
     */
    public List<RoomMetal> getListChallenge() {
        // These getters return the live lists, which configLists clears and refills in place.
        return this.listChallenge;
    }

    /**
     * @details 获取累积天数列表
     */
    public List<RoomMetal> getListAccumulativeDay() {
        return this.listAccumulativeDay;
    }

    /**
     * @details 获取累积次数列表
     */
    public List<RoomMetal> getListAccumulativeCount() {
        return this.listAccumulativeCount;
    }

    /**
     * @details 获取累积徽章列表
     */
    public List<RoomMetal> getListAccumulative() {
        return this.listAccumulative;
    }

    /**
     * @param type
     * @details 获取可以挑战的徽章
     */
    public RoomMetal getLastCanChallengeByType(int type) {
        // An unsupported type returns null. When the last got medal is also the last in its list,
        // the same medal is returned again.
        RoomMetal last = null;
        if (type == MEDAL_TYPE_CHALLENGE_MASTER) {
            last = this.getLastChallenge();
        } else if (type == MEDAL_TYPE_SPEED_LEVEL) {
            last = this.getLastSpeedLevel();
        } else if (type == MEDAL_TYPE_SPEED_ENDURANCE_LEVEL) {
            last = this.getLastSpeedEnduranceLevel();
        }

        // 保存中有记录，则在列表中取下一个,否则返回第一个
        if (last != null) {
            return this.getNextChallengeByTypeAndID(type, last.getId());
        } else {
            return this.getFirstChallengeByType(type);
        }
    }

    /**
     * @details 获取第一个挑战徽章
     */
    public RoomMetal getFirstChallenge() {
        if (this.listChallenge != null && this.listChallenge.size() > 0) {
            return this.listChallenge.get(0);
        }

        return null;
    }

    /**
     * @param type
     * @details 获取第一个徽章挑战项目
     */
    public RoomMetal getFirstChallengeByType(int type) {
        RoomMetal metal = null;
        if (type == MEDAL_TYPE_CHALLENGE_MASTER) {
            metal = this.getFirstChallenge();
        } else if (type == MEDAL_TYPE_SPEED_LEVEL) {
            metal = this.getFirstSpeedLevel();
        } else if (type == MEDAL_TYPE_SPEED_ENDURANCE_LEVEL) {
            metal = this.getFirstSpeedEnduranceLevel();
        }

        return metal;
    }

    /**
     * @details 获取最后一个获得的徽章
     */
    public RoomMetal getLastChallenge() {
        // This is the last got medal in list order, not the one got most recently.
        RoomMetal last = null;

        if (this.listChallenge == null || this.listChallenge.size() < 0) {
            return last;
        }

        if (this.hashMapMedalGot == null || this.hashMapMedalGot.size() <= 0) {
            return last;
        }

        for(RoomMetal item : this.listChallenge) {
            if (this.hashMapMedalGot.containsKey(item.getId())) {
                last = item;
            }
        }

        return last;
    }

    /**
     * @param lastId
     * @details 获取其下一个徽章
     */
    private RoomMetal getNextChallengeByID(String lastId) {
        RoomMetal next = null;
        if (TextUtils.isEmpty(lastId)) {
            return next;
        }

        // There is no break, so with repeated ids the last match wins. An id not in the list gives
        // null.
        for (int i = 0; i < this.listChallenge.size(); i++) {
            RoomMetal item = this.listChallenge.get(i);

            if (lastId.equals(item.getId())) {
                int nNext = i + 1;
                if (nNext < this.listChallenge.size()) {
                    next = this.listChallenge.get(nNext);
                } else {
                    // 已经是最后一个
                    next = this.listChallenge.get(i);
                }
            }
        }

        return next;
    }

    /**
     * @param lastId
     * @details 获取下一个速度徽章
     */
    private RoomMetal getNextChallengeSpeedByID(String lastId) {
        RoomMetal next = null;
        if (TextUtils.isEmpty(lastId)) {
            return next;
        }

        for (int i = 0; i < this.listSpeedLevel.size(); i++) {
            RoomMetal item = this.listSpeedLevel.get(i);

            if (lastId.equals(item.getId())) {
                int nNext = i + 1;
                if (nNext < this.listSpeedLevel.size()) {
                    next = this.listSpeedLevel.get(nNext);
                } else {
                    // 已经是最后一个
                    next = this.listSpeedLevel.get(i);
                }
            }
        }

        return next;
    }

    /**
     * @param lastId
     * @details 获取下一个速度+耐力徽章
     */
    private RoomMetal getNextChallengeSpeedEnduranceByID(String lastId) {
        RoomMetal next = null;
        if (TextUtils.isEmpty(lastId)) {
            return next;
        }

        for (int i = 0; i < this.listSpeedEnduranceLevel.size(); i++) {
            RoomMetal item = this.listSpeedEnduranceLevel.get(i);

            if (lastId.equals(item.getId())) {
                int nNext = i + 1;
                if (nNext < this.listSpeedEnduranceLevel.size()) {
                    next = this.listSpeedEnduranceLevel.get(nNext);
                } else {
                    // 已经是最后一个
                    next = this.listSpeedEnduranceLevel.get(i);
                }
            }
        }

        return next;
    }

    /**
     * @return int
     * @details 获取默认的徽章挑战项目的位置
     */
    public int getNextChallengePosition() {
        // The position is 0 when nothing is got. Otherwise it is the index after the last got
        // medal in list order, clamped to the last index. Five medals with indices 0..2 got give
        // 3, and index 4 got gives 4. Earlier gaps are ignored: with only index 3 got, the result
        // is 4.
        int nPos = 0;
        RoomMetal last = this.getLastChallenge();
        if (last == null) {
            return nPos;
        }

        for (int i = nPos; i < this.listChallenge.size(); i++) {
            RoomMetal metal = this.listChallenge.get(i);

            if (!TextUtils.isEmpty(last.getId()) &&
                    last.getId().equals(metal.getId())) {
                nPos = i + 1;
                if (nPos >= this.listChallenge.size()) {
                    nPos = i;
                }
            }
        }

        return nPos;
    }

    /**
     * @details 重新配置默认的挑战项目
     */
    private void configNextChallenge() {
        if (this.listChallenge == null || this.listChallenge.size() <= 0) {
            return;
        }

        for (int i = 0; i < this.listChallenge.size(); i++) {
            RoomMetal item = this.listChallenge.get(i);
            item.setNextChallenge(false);
        }

        // After the reset above, exactly one medal per non-empty list carries the next-challenge
        // flag.
        int nPos = this.getNextChallengePosition();
        this.listChallenge.get(nPos).setNextChallenge(true);
    }

    /**
     * @details 获取第一个速度徽章项目
     */
    public RoomMetal getFirstSpeedLevel() {
        if (this.listSpeedLevel != null && this.listSpeedLevel.size() > 0) {
            return this.listSpeedLevel.get(0);
        }

        return null;
    }

    /**
     * @details 获取最后一个获得的速度徽章
     */
    public RoomMetal getLastSpeedLevel() {
        RoomMetal last = null;

        if (this.listSpeedLevel == null || this.listSpeedLevel.size() < 0) {
            return last;
        }

        if (this.hashMapMedalGot == null || this.hashMapMedalGot.size() <= 0) {
            return last;
        }

        for(RoomMetal item : this.listSpeedLevel) {
            if (this.hashMapMedalGot.containsKey(item.getId())) {
                last = item;
            }
        }

        return last;
    }

    /**
     * @return int
     * @details 获取默认的速度徽章挑战项目的位置
     */
    public int getNextChallengeSpeedPosition() {
        int nPos = 0;
        RoomMetal last = this.getLastSpeedLevel();
        if (last == null) {
            return nPos;
        }

        for (int i = nPos; i < this.listSpeedLevel.size(); i++) {
            RoomMetal metal = this.listSpeedLevel.get(i);

            if (!TextUtils.isEmpty(last.getId()) &&
                    last.getId().equals(metal.getId())) {
                nPos = i + 1;
                if (nPos >= this.listSpeedLevel.size()) {
                    nPos = i;
                }
            }
        }

        return nPos;
    }

    /**
     * @details 重新配置默认速度徽章的挑战项目
     */
    private void configNextChallengeSpeed() {
        if (this.listSpeedLevel == null || this.listSpeedLevel.size() <= 0) {
            return;
        }

        for (int i = 0; i < this.listSpeedLevel.size(); i++) {
            RoomMetal item = this.listSpeedLevel.get(i);
            item.setNextChallenge(false);
        }

        int nPos = this.getNextChallengeSpeedPosition();
        this.listSpeedLevel.get(nPos).setNextChallenge(true);
    }

    /**
     * @details 获取第一个速度+耐力徽章项目
     */
    public RoomMetal getFirstSpeedEnduranceLevel() {
        if (this.listSpeedEnduranceLevel != null && this.listSpeedEnduranceLevel.size() > 0) {
            return this.listSpeedEnduranceLevel.get(0);
        }

        return null;
    }

    /**
     * @details 获取最后一个获得的速度+耐力徽章
     */
    public RoomMetal getLastSpeedEnduranceLevel() {
        RoomMetal last = null;

        if (this.listSpeedEnduranceLevel == null || this.listSpeedEnduranceLevel.size() < 0) {
            return last;
        }

        if (this.hashMapMedalGot == null || this.hashMapMedalGot.size() <= 0) {
            return last;
        }

        for(RoomMetal item : this.listSpeedEnduranceLevel) {
            if (this.hashMapMedalGot.containsKey(item.getId())) {
                last = item;
            }
        }

        return last;
    }

    /**
     * @return int
     * @details 获取默认的速度+耐力徽章挑战项目的位置
     */
    public int getNextChallengeSpeedEndurancePosition() {
        int nPos = 0;
        RoomMetal last = this.getLastSpeedEnduranceLevel();
        if (last == null) {
            return nPos;
        }

        for (int i = nPos; i < this.listSpeedEnduranceLevel.size(); i++) {
            RoomMetal metal = this.listSpeedEnduranceLevel.get(i);

            if (!TextUtils.isEmpty(last.getId()) &&
                    last.getId().equals(metal.getId())) {
                nPos = i + 1;
                if (nPos >= this.listSpeedEnduranceLevel.size()) {
                    nPos = i;
                }
            }
        }

        return nPos;
    }

    /**
     * @details 重新配置默认速度+耐力徽章的挑战项目
     */
    private void configNextChallengeSpeedEndurance() {
        if (this.listSpeedEnduranceLevel == null || this.listSpeedEnduranceLevel.size() <= 0) {
            return;
        }

        for (int i = 0; i < this.listSpeedEnduranceLevel.size(); i++) {
            RoomMetal item = this.listSpeedEnduranceLevel.get(i);
            item.setNextChallenge(false);
        }

        int nPos = this.getNextChallengeSpeedEndurancePosition();
        this.listSpeedEnduranceLevel.get(nPos).setNextChallenge(true);
    }

    /**
     * @param skip, metal
     * @details 判断此次跳绳是否满足徽章的条件
     */
    public boolean checkChallenge(RoomSkip skip, RoomMetal metal) {
        if (skip == null || metal == null) {
            return false;
        }

        if (metal.getConditions() == null || metal.getConditions().size() <= 0) {
            return false;
        }

        // Only the first condition is considered.
        int nLimitTime = metal.getConditions().get(0).getLimit_time();
        int nLimitCount = metal.getConditions().get(0).getLimit_count();

        // Rules by first condition. With time and count both set, the count must be reached within
        // the time: limit 30 s and 100, elapsed 28 and 105 skips passes. With count only, the
        // count must be reached. With time only, the session must last at least that long with a
        // nonzero count. With neither set, the result is false.
        if (nLimitTime > 0 && nLimitCount > 0) {
            // 限定时间内达到次数
            return skip.getElapsed_time() <= nLimitTime && skip.getSkip_count() >= nLimitCount;
        } else if (nLimitTime <= 0 && nLimitCount > 0) {
            // 仅限定次数
            return skip.getSkip_count() >= nLimitCount;
        } else if (nLimitTime > 0 && nLimitCount <= 0) {
            // 仅限定时长
            return skip.getElapsed_time() >= nLimitTime && skip.getSkip_count() > 0;
        }

        return false;
    }

    /**
     * @param list
     * @details 根据跳绳次数，跳绳时间，项目类型，获取最新更新的徽章列表
     */
    public List<RoomMetal> getListDuanMedalGot(List<RoomSkip> list) {
        List<RoomMetal> listTmp = new ArrayList<>();
        if (list == null || list.size() <= 0) {
            return listTmp;
        }

        for (RoomSkip skip : list) {
            if (skip.getSkip_count() <= 0) {
                continue;
            }

            // 获取跳绳类型，跳绳数值
            int nMode = -1;
            int nParams = -1;
            // Mode 1 takes its parameter from setting directly. Mode 5 reads the base mode and
            // parameter from ext_data JSON, and unparsable ext_data leaves both at -1 so the
            // record is skipped. All other modes are skipped.
            if (skip.getMode() == 1) {
                nMode = skip.getMode();
                nParams = skip.getSetting();
            } else if (skip.getMode() == 5) {
                SkipExtData extData = GsonUtil.jsonToSkipExtData(skip.getExt_data());
                if (extData != null) {
                    nMode = extData.getBase_skip_mode();
                    nParams = extData.getBase_skip_params();
                }
            }

            // 不符合段位徽章
            if (nMode != 1) {
                continue;
            }

            // Only the two base durations earn level medals: 30 checks the speed list and 180
            // checks the speed+endurance list.
            if (nParams != DURATION_SPEED && nParams != DURATION_ENDURANCE) {
                continue;
            }

            if (nParams == DURATION_SPEED) {
                if (this.listSpeedLevel != null && this.listSpeedLevel.size() > 0) {
                    for (RoomMetal item : this.listSpeedLevel) {
                        // 已经在列表中
                        if (this.isHadMedalInList(item, listTmp)){
                            continue;
                        }

                        // 当前跳绳没有满足最低要求
                        if (!this.checkChallenge(skip, item)) {
                            continue;
                        }

                        // 判断是否已经获取
                        if (this.hashMapMedalGot.containsKey(item.getId())) {
                            continue;
                        }

                        // This stamps the got time on the list item but does not add it to
                        // hashMapMedalGot. checkMedalDuan records it, so calling this method on
                        // its own does not persist anything.
                        this.handleGotMedal(item);
                        listTmp.add(item);
                    }
                }
            }

            if (nParams == DURATION_ENDURANCE) {
                if (this.listSpeedEnduranceLevel != null && this.listSpeedEnduranceLevel.size() > 0) {
                    for (RoomMetal item : this.listSpeedEnduranceLevel) {
                        // 已经在列表中
                        if (this.isHadMedalInList(item, listTmp)){
                            continue;
                        }

                        // 当前跳绳没有满足最低要求
                        if (!this.checkChallenge(skip, item)) {
                            continue;
                        }

                        // 判断是否已经获取
                        if (this.hashMapMedalGot.containsKey(item.getId())) {
                            continue;
                        }

                        this.handleGotMedal(item);
                        listTmp.add(item);
                    }
                }
            }
        }

        return listTmp;
    }

    /**
     * @param metal, metalList
     * @details 判断徽章后者列表中是否已经存在了
     */
    private boolean isHadMedalInList(RoomMetal metal, List<RoomMetal> metalList) {
        if (metal == null) {
            return false;
        }

        if (metalList == null || metalList.size() <= 0) {
            return false;
        }

        for (RoomMetal item : metalList) {
            // An empty id never matches, so medals without ids can appear more than once.
            if (TextUtils.isEmpty(item.getId())) {
                continue;
            }

            if (TextUtils.isEmpty(metal.getId())) {
                continue;
            }

            if (item.getId().equals(metal.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * @param metal
     * @details 处理获得的徽章
     */
    private void handleGotMedal(RoomMetal metal) {
        if (metal == null) {
            return;
        }

        // Detail info is created on demand so a newly lit medal always has somewhere to hold its
        // time.
        MedalDetailInfo info = metal.getMedalDetailInfo();
        if (info == null) {
            info = new MedalDetailInfo();

            metal.setMedalDetailInfo(info);
        }

        // The first got time is kept, so granting the same medal again never moves it.
        if (info.getTime_got_medal() <= 0) {
            // 设置点亮的时间
            info.setTime_got_medal(TimeConverter.INSTANCE.currentTimestamp());
        }
    }

    public List<RoomMetal> getListTotal() {
        return listTotal;
    }

    public HashMap<String, String> getHashMapMedalGot() {
        return hashMapMedalGot;
    }

    // 根据测量时长获取星级
    public int getStarLevel(RoomMetal medal, int nMesureDurationS) {
        int nCount = 0;
        int nDurationD = 0;

        if (medal.getConditions() != null && medal.getConditions().size() > 0) {
            nCount = medal.getConditions().get(0).getLimit_count();
            nDurationD = medal.getConditions().get(0).getLimit_time();
        }

        int nDurationS = 0;

        // 时长优先
        if ((nCount <= 0) && (nDurationD <= 0)){
            // With neither time nor count configured, there is no standard, so no stars.
            return 0;
        }

        if (nDurationD <= 0) {
            nDurationS = this.getTimeStandardByCount(nCount);
        } else {
            nDurationS = nDurationD;
        }

        // 超神
        if (nMesureDurationS <= nDurationS*0.7) {
            return 3;
        }

        // 大神
        if (nMesureDurationS <= nDurationS*0.8) {
            return 2;
        }

        // 人才
        if (nMesureDurationS <= nDurationS*0.9) {
            return 1;
        }

        return 0;
    }

    /**
     * @param nSkipCount
     * @return int
     * @details 根据跳绳次数获取标准时长
     */
    private int getTimeStandardByCount(int nSkipCount) {
        // Counts other than 50, 150 and 500 fall back to 60 seconds. For example, 150 maps to 120.
        int nDurationM = 60;
        switch (nSkipCount) {
            case 50: {
                nDurationM = 60;
                break;
            }

            case 150: {
                nDurationM = 120;
                break;
            }

            case 500: {
                nDurationM = 300;
                break;
            }

            default: {
                break;
            }
        }

        return nDurationM;
    }

    public int getResStarLevel(int nStarLevel) {
        // Levels outside 0..3 show the empty-star drawable.
        int nRes = R.drawable.ic_medal_star_null;
        switch (nStarLevel) {
            case 0: {
                nRes = R.drawable.ic_medal_star_null;
                break;
            }

            case 1: {
                nRes = R.drawable.ic_medal_star_1;
                break;
            }

            case 2: {
                nRes = R.drawable.ic_medal_star_2;
                break;
            }

            case 3: {
                nRes = R.drawable.ic_medal_star_3;
                break;
            }

            default: {
                break;
            }
        }

        return nRes;
    }

    /**
     * Returns null for an empty id, an unknown id, or a medal not lit. The first match wins.
     */
    public MedalDetailInfo getMedalDetailInfoByID(String medalId) {
        MedalDetailInfo info = null;
        if (TextUtils.isEmpty(medalId)) {
            return info;
        }

        if (this.listTotal == null || this.listTotal.size() <= 0) {
            return info;
        }

        for (RoomMetal item : this.listTotal) {
            if (medalId.equals(item.getId())) {
                info = item.getMedalDetailInfo();
                break;
            }
        }

        return info;
    }

    /**
     * This counts ids present in the got map, whatever their detail info.
     */
    public int getNumMedalGotInList(List<RoomMetal> list) {
        int nTotal = 0;
        if (list == null || list.size() <= 0) {
            return nTotal;
        }

        if (this.hashMapMedalGot == null || this.hashMapMedalGot.size() <= 0) {
            return nTotal;
        }

        for (RoomMetal item : list) {
            if(this.hashMapMedalGot.containsKey(item.getId())) {
                nTotal++;
            }
        }

        return nTotal;
    }

    public String[] getTitleMedalSkip2(RoomMetal metal) {
        // Slot 0 is the title and slot 1 the subtitle. A null medal or an unlisted type leaves
        // both null, and challenge-master medals leave slot 1 null.
        String[] result = new String[2];
        if (metal == null) {
            return result;
        }

        String strCount = "";
        if (metal.getConditions() != null && metal.getConditions().size() > 0) {
            strCount = String.valueOf(metal.getConditions().get(0).getLimit_count());
        }

        if (metal.getType() == MEDAL_TYPE_CHALLENGE_MASTER) {
            result[0] = StringResUtils.INSTANCE.getStringByKey(metal.getCode_key());
        } else if (metal.getType() == MEDAL_TYPE_SPEED_LEVEL) {
            result[0] = StringResUtils.INSTANCE.getStringByKey(metal.getCode_key());
            result[1] = StringResUtils.INSTANCE.getStringWithReplacement(R.string.IC_D_W_102, strCount);
        } else if (metal.getType() == MEDAL_TYPE_SPEED_ENDURANCE_LEVEL) {
            result[0] = StringResUtils.INSTANCE.getStringByKey(metal.getCode_key());
            result[1] = StringResUtils.INSTANCE.getStringWithReplacement(R.string.IC_P_CHL_19, strCount);
        } else if (metal.getType() == MEDAL_TYPE_CHALLENGE_CITY ||
                metal.getType() == MEDAL_TYPE_CHALLENGE_CITY_2) {
            result[0] = StringResUtils.INSTANCE.getStringWithReplacement(R.string.MSSAGE_145, StringResUtils.INSTANCE.getStringByKey(metal.getCode_key()));
            result[1] = this.getTextJumpDescription(metal);
        }

        return result;
    }

    public String getTitleMedalSkip(RoomMetal metal) {
        if (metal == null) {
            return "";
        }

        String strCount = "";
        if (metal.getConditions() != null && metal.getConditions().size() > 0) {
            strCount = String.valueOf(metal.getConditions().get(0).getLimit_count());
        }

        // Unlisted types return "". Level and city types join the name and detail with ":".
        if (metal.getType() == MEDAL_TYPE_CHALLENGE_MASTER) {
            return StringResUtils.INSTANCE.getStringByKey(metal.getCode_key());
        } else if (metal.getType() == MEDAL_TYPE_SPEED_LEVEL) {
            return StringResUtils.INSTANCE.getStringByKey(metal.getCode_key()) + ":" +
                    StringResUtils.INSTANCE.getStringWithReplacement(R.string.IC_D_W_102, strCount);
        } else if (metal.getType() == MEDAL_TYPE_SPEED_ENDURANCE_LEVEL) {
            return StringResUtils.INSTANCE.getStringByKey(metal.getCode_key()) + ":" +
                    StringResUtils.INSTANCE.getStringWithReplacement(R.string.IC_P_CHL_19, strCount);
        } else if (metal.getType() == MEDAL_TYPE_CHALLENGE_CITY ||
                metal.getType() == MEDAL_TYPE_CHALLENGE_CITY_2) {
            return StringResUtils.INSTANCE.getStringByKey(metal.getCode_key()) + ":" + this.getTextJumpDescription(metal);
        }

        return "";
    }

    public String getTitleMedalReady(RoomMetal metal) {
        if (metal == null) {
            return "";
        }

        String strCount = "";
        if (metal.getConditions() != null && metal.getConditions().size() > 0) {
            strCount = String.valueOf(metal.getConditions().get(0).getLimit_count());
        }

        // Challenge-master and unlisted types return "".
        if (metal.getType() == MEDAL_TYPE_SPEED_LEVEL) {
            return StringResUtils.INSTANCE.getStringWithReplacement(R.string.IC_P_CHL_62, strCount);
        } else if (metal.getType() == MEDAL_TYPE_SPEED_ENDURANCE_LEVEL) {
            return StringResUtils.INSTANCE.getStringWithReplacement(R.string.IC_P_CHL_17, strCount);
        } else if (metal.getType() == MEDAL_TYPE_CHALLENGE_CITY ||
                metal.getType() == MEDAL_TYPE_CHALLENGE_CITY_2) {
            return this.getTextJumpDescription(metal);
        }

        return "";
    }

    public String getDescriptionMedalAssessment(RoomMetal metal) {
        if (metal == null) {
            return "";
        }

        String strCount = "";
        if (metal.getConditions() != null && metal.getConditions().size() > 0) {
            strCount = String.valueOf(metal.getConditions().get(0).getLimit_count());
        }

        // The count comes from the first condition, or is "" when there is none.
        return StringResUtils.INSTANCE.getStringWithReplacement(R.string.IC_P_CHL_24, strCount);
    }

    /**
     * 绳圈水平徽章
     */
    public List<RoomMetal> getListSpeedLevelGot() {
        // Lit means non-null detail info. Sorting is by sort value, largest first.
        List<RoomMetal> listTmp = new ArrayList<>();
        // 1.0.过滤获取了的徽章
        for (RoomMetal item : this.listSpeedLevel) {
            MedalDetailInfo detailInfo = item.getMedalDetailInfo();
            if (detailInfo != null) {
                listTmp.add(item);
            }
        }

        // 2.根据排序值由大到小排序
        Collections.sort(listTmp, (o1, o2) -> o2.getSort() - o1.getSort());

        return listTmp;
    }

    public List<RoomMetal> getListSpeedLevel() {
        return listSpeedLevel;
    }

    public List<RoomMetal> getListSpeedEnduranceLevelGot() {
        List<RoomMetal> listTmp = new ArrayList<>();
        // 1.0.过滤获取了的徽章
        for (RoomMetal item : this.listSpeedEnduranceLevel) {
            MedalDetailInfo detailInfo = item.getMedalDetailInfo();
            if (detailInfo != null) {
                listTmp.add(item);
            }
        }

        // 2.根据排序值由大到小排序
        Collections.sort(listTmp, (o1, o2) -> o2.getSort() - o1.getSort());

        return listTmp;
    }

    public List<RoomMetal> getListSpeedEnduranceLevel() {
        return listSpeedEnduranceLevel;
    }

    public List<RoomMetal> getListChallengeGot() {
        List<RoomMetal> listTmp = new ArrayList<>();
        // 1.0.过滤获取了的徽章
        for (RoomMetal item : this.listChallenge) {
            MedalDetailInfo detailInfo = item.getMedalDetailInfo();
            if (detailInfo != null) {
                listTmp.add(item);
            }
        }

        // 2.根据排序值由大到小排序
        Collections.sort(listTmp, (o1, o2) -> o2.getSort() - o1.getSort());

        return listTmp;
    }

    /**
     * @details 根据原始数据的集合，返回一个列表
     */
    public List<DetailAdapterInfo> getListDynamicChallenge1() {
        // Each non-empty group adds only its first medal, in this fixed order and with its own
        // view type.
        List<DetailAdapterInfo> list = new ArrayList<>();

        if (this.listChallenge.size() > 0) {
            list.add(new DetailAdapterInfo(this.listChallenge.get(0), 1009));
        }

        if (this.listChallengeCity.size() > 0) {
            list.add(new DetailAdapterInfo(this.listChallengeCity.get(0), 1007));
        }

        if (this.listGoldenRabbit.size() > 0) {
            list.add(new DetailAdapterInfo(this.listGoldenRabbit.get(0), 1008));
        }

        if (this.listSpeedLevel.size() > 0) {
            list.add(new DetailAdapterInfo(this.listSpeedLevel.get(0), 1010));
        }

        if (this.listSpeedEnduranceLevel.size() > 0) {
            list.add(new DetailAdapterInfo(this.listSpeedEnduranceLevel.get(0), 1011));
        }

        return list;
    }

    public List<ICAThemeCityUiInfo> getListThemeCityUiInfoByMetal(List<RoomMetal> list) {
        List<ICAThemeCityUiInfo> cityList = new ArrayList<>();
        if (list == null || list.size() <= 0) {
            return cityList;
        }

        for (RoomMetal metal : list) {
            ICAThemeCityUiInfo city = this.getThemeCityByMetal(metal);
            if (city == null) {
                continue;
            }

            cityList.add(city);
        }

        return cityList;
    }

    public List<DetailAdapterInfo> getListDynamicChallenge() {
        List<DetailAdapterInfo> list = new ArrayList<>();
        // The list always starts with an entry without a medal, then the groups in an order
        // different from getListDynamicChallenge1.
        list.add(new DetailAdapterInfo(null, 1005));

        if (this.listChallengeCity.size() > 0) {
            list.add(new DetailAdapterInfo(this.listChallengeCity.get(0), 1007));
        }

        if (this.listGoldenRabbit.size() > 0) {
            list.add(new DetailAdapterInfo(this.listGoldenRabbit.get(0), 1008));
        }

        if (this.listChallenge.size() > 0) {
            list.add(new DetailAdapterInfo(this.listChallenge.get(0), 1009));
        }

        if (this.listSpeedLevel.size() > 0) {
            list.add(new DetailAdapterInfo(this.listSpeedLevel.get(0), 1010));
        }

        if (this.listSpeedEnduranceLevel.size() > 0) {
            list.add(new DetailAdapterInfo(this.listSpeedEnduranceLevel.get(0), 1011));
        }

        return list;
    }

    public String getMedalClassName(int type) {
        int nRes = 2131952335;

        // Types without a case keep the default resource.
        switch (type) {
            case MEDAL_TYPE_SPEED_LEVEL: {
                nRes = R.string.IC_D_W_101;
                break;
            }

            case MEDAL_TYPE_SPEED_ENDURANCE_LEVEL: {
                nRes = R.string.IC_P_CHL_18;
                break;
            }

            case MEDAL_TYPE_CHALLENGE_CITY:
            case MEDAL_TYPE_CHALLENGE_CITY_2: {
                nRes = R.string.IC_Ap_023;
                break;
            }

            case MEDAL_TYPE_ACCUMULATIVE_COUNT: {
                nRes = R.string.MSSAGE_263;
                break;
            }

            case MEDAL_TYPE_ACCUMULATIVE_DAY: {
                nRes = R.string.MSSAGE_264;
                break;
            }

            default: {
                break;
            }
        }

        return StringResUtils.INSTANCE.getTranslatedString(nRes);
    }

    // 获取已经点亮的徽章，按时间顺序进行排序，最新点亮的徽章在第一个位置
    public List<RoomMetal> getListAllMedalGot() {
        // Lit medals are ordered by got time, newest first. Those stamped with time 0 end up last.
        List<RoomMetal> listTmp = new ArrayList<>();

        // 1. 过滤没有点亮的徽章
        for (RoomMetal item : this.listTotal) {
            if (item.getMedalDetailInfo() != null) {
                listTmp.add(item);
            }
        }

        // 按照时间由大到小进行排序，时间数值大的在第一个位置
        Collections.sort(listTmp, (o1, o2) -> {
            if (o1.getMedalDetailInfo() == null || o2.getMedalDetailInfo() == null) {
                return 0;
            }

            return o2.getMedalDetailInfo().getTime_got_medal() - o1.getMedalDetailInfo().getTime_got_medal();
        });


        return listTmp;
    }

    public DetailAdapterInfo getAdapterThemeCityDefault() {
        return this.toDetailAdapterInfoByThemeCityInfo(this.getThemeCityDefault());
    }

    public ICAThemeCityUiInfo getThemeCityDefault() {
        return this.getThemeCityByCode("APP_CITY_DEFAULT", "APP_COLOR_DEFAULT");
    }

    /**
     * This returns null if either code is empty. Otherwise CityThemeManager fills in the rest from
     * the two codes.
     */
    public ICAThemeCityUiInfo getThemeCityByCode(String cityCode, String colorCode) {
        if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(colorCode)) {
            return null;
        }

        ICAThemeCityUiInfo info = new ICAThemeCityUiInfo();
        info.setCityCode(cityCode);
        info.setColorCode(colorCode);

        // 通过 city 和 color 获取其他的配置项目数据
        CityThemeManager.getInstance().fillCityInfo(info);

        return info;
    }

    public ICAThemeCityUiInfo getThemeCityByMetalCode(String metalCode) {
        if (TextUtils.isEmpty(metalCode)) {
            return null;
        }

        // The match is on code_key, not id, and the first match wins. No match yields null.
        RoomMetal metal = null;
        if (this.listChallengeCity != null && this.listChallengeCity.size() > 0) {
            for (RoomMetal item : this.listChallengeCity) {
                if (metalCode.equals(item.getCode_key())) {
                    metal = item.clone();
                    break;
                }
            }
        }

        return this.getThemeCityByMetal(metal);
    }

    public ICAThemeCityUiInfo getThemeCityByMetal(RoomMetal metal) {
        // Only a city medal unlocks a city: getMedalCity makes a city code of any key.
        if (metal == null || (metal.getType() != MEDAL_TYPE_CHALLENGE_CITY && metal.getType() != MEDAL_TYPE_CHALLENGE_CITY_2)) {
            return null;
        }

        ICAThemeCityUiInfo info = null;
        String city = CityThemeManager.getInstance().getMedalCity(metal.getCode_key());
        String color = CityThemeManager.getInstance().getCityColorName(city);

        // A medal whose code maps to no city or color gives null and is dropped from
        // getListThemeCityUiInfoByMetal.
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(color)) {
            return info;
        }

        info = this.getThemeCityByCode(city, color);
        info.setMetal(metal);

        return info;
    }

    /**
     * @param isGot
     * @details 获取满足条件的城市跳绳徽章
     */
    private List<ICAThemeCityUiInfo> getListChallengeCity(boolean isGot) {
        List<RoomMetal> list = new ArrayList<>();

        if (this.listChallengeCity != null && this.listChallengeCity.size() > 0) {
            for (RoomMetal item : this.listChallengeCity) {
                if (isGot && item.getMedalDetailInfo() == null) {
                    list.add(item);
                } else if (!isGot && item.getMedalDetailInfo() != null) {
                    list.add(item);
                }
            }
        }

        return this.getListThemeCityUiInfoByMetal(list);
    }

    public List<RoomMetal> getListChallengeCity() {
        return listChallengeCity;
    }

    public List<DetailAdapterInfo> getListAllAdapterChallengeCity() {
        return this.toListDetailAdapterInfo(this.getListThemeCityUiInfoByMetal(this.listChallengeCity));
    }

    public List<DetailAdapterInfo> getListAdapterChallengeCity(boolean isGot) {
        return this.toListDetailAdapterInfo(this.getListChallengeCity(isGot));
    }

    public String getTextChallengeCityGot() {
        int nGot = 0;
        if (this.listChallengeCity == null || this.listChallengeCity.size() <= 0) {
            return nGot + "/" + this.listChallengeCity.size();
        }

        // The result reads lit over total, e.g. "2/5".
        for (RoomMetal item : this.listChallengeCity) {
            if (item.getMedalDetailInfo() != null) {
                nGot++;
            }
        }

        return nGot + "/" + this.listChallengeCity.size();
    }

    public int getResChallengeByID(String medalID) {
        // The map is filled on first use. Unknown or empty ids fall back to the default drawable.
        this.initChallengeResMap();

        int nRes = R.drawable.ic_challenge_beijing;
        if (TextUtils.isEmpty(medalID) || !this.hashMapChallengeRes.containsKey(medalID)) {
            return nRes;
        }

        nRes = this.hashMapChallengeRes.get(medalID);
        return nRes;
    }

    public int getResChallengeGrayByID(String medalID) {
        this.initChallengeGrayResMap();

        int nRes = R.drawable.ic_challenge_beijing_gray;
        if (TextUtils.isEmpty(medalID) || !this.hashMapChallengeGrayRes.containsKey(medalID)) {
            return nRes;
        }

        nRes = this.hashMapChallengeGrayRes.get(medalID);
        return nRes;
    }

    private void initChallengeResMap() {
        // A non-empty map means it has already been filled, so the entries are added only once.
        if(this.hashMapChallengeRes.size() > 0) {
            return;
        }

        this.hashMapChallengeRes.put("01beeb02eb021000", R.drawable.ic_challenge_beijing);
        this.hashMapChallengeRes.put("01beeb8838421000", R.drawable.ic_challenge_xianggang);
        this.hashMapChallengeRes.put("01beebdf16021000", R.drawable.ic_challenge_jinxing);
        this.hashMapChallengeRes.put("01beec539d421000", R.drawable.ic_challenge_xiamen);
        this.hashMapChallengeRes.put("01beecb1de821000", R.drawable.ic_challenge_xinjiapo);
        this.hashMapChallengeRes.put("01beed23ef821000", R.drawable.ic_challenge_nanjing);
        this.hashMapChallengeRes.put("01beed690ec21000", R.drawable.ic_challenge_hezhen);
        this.hashMapChallengeRes.put("01beedbfcf821000", R.drawable.ic_challenge_fushun);
        this.hashMapChallengeRes.put("01beee44b6021000", R.drawable.ic_challenge_taohuayuan);

        this.hashMapChallengeRes.put("01beef5a38421000", R.drawable.ic_challenge_tianjin);
        this.hashMapChallengeRes.put("01beef9f56821000", R.drawable.ic_challenge_shanghai);
        this.hashMapChallengeRes.put("01beefe32d021000", R.drawable.ic_challenge_taiwan);
        this.hashMapChallengeRes.put("01bef02b2b421000", R.drawable.ic_challenge_suzhou);
    }

    private void initChallengeGrayResMap() {
        if(this.hashMapChallengeGrayRes.size() > 0) {
            return;
        }

        this.hashMapChallengeGrayRes.put("01beeb02eb021000", R.drawable.ic_challenge_beijing_gray);
        this.hashMapChallengeGrayRes.put("01beeb8838421000", R.drawable.ic_challenge_xianggang_gray);
        this.hashMapChallengeGrayRes.put("01beebdf16021000", R.drawable.ic_challenge_jinxing_gray);
        this.hashMapChallengeGrayRes.put("01beec539d421000", R.drawable.ic_challenge_xiamen_gray);
        this.hashMapChallengeGrayRes.put("01beecb1de821000", R.drawable.ic_challenge_xinjiapo_gray);
        this.hashMapChallengeGrayRes.put("01beed23ef821000", R.drawable.ic_challenge_nanjing_gray);
        this.hashMapChallengeGrayRes.put("01beed690ec21000", R.drawable.ic_challenge_hezhen_gray);
        this.hashMapChallengeGrayRes.put("01beedbfcf821000", R.drawable.ic_challenge_fushun_gray);
        this.hashMapChallengeGrayRes.put("01beee44b6021000", R.drawable.ic_challenge_taohuayuan_gray);

        this.hashMapChallengeGrayRes.put("01beef5a38421000", R.drawable.ic_challenge_tianjin_gray);
        this.hashMapChallengeGrayRes.put("01beef9f56821000", R.drawable.ic_challenge_shanghai_gray);
        this.hashMapChallengeGrayRes.put("01beefe32d021000", R.drawable.ic_challenge_taiwan_gray);
        this.hashMapChallengeGrayRes.put("01bef02b2b421000", R.drawable.ic_challenge_suzhou_gray);
    }

    public void statisticsChallenge() {
        // Each challenge medal is worth three stars. Example: 10 medals give nStarTotal 30. The
        // current stars and times sum over lit medals only.
        this.nStarTotal = this.listChallenge.size()*3;
        this.nStarCurrent = 0;
        this.nAccumulativeTimes = 0;

        for(RoomMetal item : this.listChallenge) {
            if (item.getMedalDetailInfo() == null) {
                continue;
            }

            MedalDetailInfo info = item.getMedalDetailInfo();
            this.nStarCurrent += info.getStar_level();
            this.nAccumulativeTimes += info.getChallenge_times();
        }
    }

    public int getnAccumulativeTimes() {
        return nAccumulativeTimes;
    }

    public int getnStarTotal() {
        return nStarTotal;
    }

    public int getnStarCurrent() {
        return nStarCurrent;
    }

    /**
     * @param type, id
     * @details 是否有下一个徽章挑战项目
     */
    public boolean isHadNext(int type, String id) {
        // The result is true unless id is the final entry of its list, and an id missing from the
        // list also gives true. An empty id or unsupported type gives false.
        List<RoomMetal> metalList = null;
        boolean isHadNext = false;

        if (TextUtils.isEmpty(id)) {
            return isHadNext;
        }

        if (type == MEDAL_TYPE_CHALLENGE_MASTER) {
            metalList = this.listChallenge;
        } else if (type == MEDAL_TYPE_SPEED_LEVEL) {
            metalList = this.listSpeedLevel;
        } else if (type == MEDAL_TYPE_SPEED_ENDURANCE_LEVEL) {
            metalList = this.listSpeedEnduranceLevel;
        }

        if (metalList == null || metalList.size() <= 0) {
            return isHadNext;
        }

        RoomMetal last = metalList.get(metalList.size() - 1);
        if (!id.equals(last.getId())) {
            isHadNext = true;
        }

        return isHadNext;
    }

    /**
     * @details 是否在挑战时间内
     */
    public boolean isInChallengeGoldenRabbit() {
        boolean isInChallenge = false;
        // Both ends of the window are inclusive.
        int nTime = TimeConverter.INSTANCE.currentTimestamp();
        if (nTime < MedalManager.CHALLENGE_BEGIN_TIME
                || nTime > MedalManager.CHALLENGE_END_TIME) {
            return isInChallenge;
        }

        isInChallenge = true;
        return isInChallenge;
    }

    /**
     * @param type, strMedalID
     * @details 根据徽章类型和ID，获取下一个徽章挑战项目
     */
    public RoomMetal getNextChallengeByTypeAndID(int type, String strMedalID) {
        RoomMetal next = null;
        if (type == MEDAL_TYPE_CHALLENGE_MASTER) {
            next = this.getNextChallengeByID(strMedalID);
        } else if (type == MEDAL_TYPE_SPEED_LEVEL) {
            next = this.getNextChallengeSpeedByID(strMedalID);
        } else if (type == MEDAL_TYPE_SPEED_ENDURANCE_LEVEL) {
            next = this.getNextChallengeSpeedEnduranceByID(strMedalID);
        }

        return next;
    }

    /**
     * @param medal
     * @details 获取挑战了徽章的提示语
     */
    public String getTextJumpDescription(RoomMetal medal) {
        String strDescription = "";
        if (medal == null) {
            return strDescription;
        }

        if (medal.getConditions() == null || medal.getConditions().size() <= 0) {
            return strDescription;
        }

        MetalCondition condition = medal.getConditions().get(0);

        // limit_time is shown in whole minutes by integer division, so 90 shows as "1" and 180 as
        // "3". The xxxx and yyyy placeholders take the values. With neither limit set, the result
        // is "".
        if (condition.getLimit_time() > 0 && condition.getLimit_count() > 0) {
            // 配置时间和次数
            strDescription = StringResUtils.INSTANCE.getTranslatedString(R.string.IC_Ap_022);
            strDescription = StringResUtils.INSTANCE.replaceKeyInContent(strDescription, String.valueOf(condition.getLimit_time()/60), "xxxx");
            strDescription = StringResUtils.INSTANCE.replaceKeyInContent(strDescription, String.valueOf(condition.getLimit_count()), "yyyy");
        } else if (condition.getLimit_time() > 0) {
            // 配置时间
            strDescription = StringResUtils.INSTANCE.getTranslatedString(R.string.IC_Ap_015);
            strDescription = StringResUtils.INSTANCE.replaceKeyInContent(strDescription, String.valueOf(condition.getLimit_time()/60), "xxxx");
        } else if (condition.getLimit_count() > 0) {
            // 配置次数
            strDescription = StringResUtils.INSTANCE.getTranslatedString(R.string.IC_Ap_013);
            strDescription = StringResUtils.INSTANCE.replaceKeyInContent(strDescription, String.valueOf(condition.getLimit_count()), "xxxx");
        }

        return strDescription;
    }

    public String getTextChallengeCityShare(RoomMetal medal) {
        String strDescription = "";
        if (medal == null) {
            return strDescription;
        }

        if (medal.getConditions() == null || medal.getConditions().size() <= 0) {
            return strDescription;
        }

        MetalCondition condition = medal.getConditions().get(0);
        if (condition.getLimit_time() > 0 && condition.getLimit_count() > 0) {
            // 配置时间和次数
            strDescription = StringResUtils.INSTANCE.getTranslatedString(R.string.IC_Ap_027);
            strDescription = StringResUtils.INSTANCE.replaceKeyInContent(strDescription, String.valueOf(condition.getLimit_time()/60), "xxxx");
            strDescription = StringResUtils.INSTANCE.replaceKeyInContent(strDescription, String.valueOf(condition.getLimit_count()), "yyyy");
        } else if (condition.getLimit_time() > 0) {
            strDescription = StringResUtils.INSTANCE.getTranslatedString(R.string.IC_Ap_029);
            strDescription = StringResUtils.INSTANCE.replaceKeyInContent(strDescription, String.valueOf(condition.getLimit_time()/60), "xxxx");
        } else if (condition.getLimit_count() > 0) {
            strDescription = StringResUtils.INSTANCE.getTranslatedString(R.string.IC_Ap_025);
            strDescription = StringResUtils.INSTANCE.replaceKeyInContent(strDescription, String.valueOf(condition.getLimit_count()), "xxxx");
        }

        // The code-key line is appended whenever the medal has conditions, even if no limit text
        // was produced.
        strDescription += StringResUtils.INSTANCE.getStringWithReplacement(R.string.IC_Ap_033, StringResUtils.INSTANCE.getStringByKey(medal.getCode_key()));
        return strDescription;
    }

    private List<DetailAdapterInfo> toListDetailAdapterInfo(List<ICAThemeCityUiInfo> list) {
        List<DetailAdapterInfo> adapterInfos = new ArrayList<>();
        if (list == null || list.size() <= 0) {
            return adapterInfos;
        }

        for (ICAThemeCityUiInfo item : list) {
            DetailAdapterInfo adapterInfo = this.toDetailAdapterInfoByThemeCityInfo(item);
            adapterInfos.add(adapterInfo);
        }

        return adapterInfos;
    }

    private DetailAdapterInfo toDetailAdapterInfoByThemeCityInfo(ICAThemeCityUiInfo uiInfo) {
        // City entries use view type 1007, the same type the dynamic lists use for the city group.
        DetailAdapterInfo adapterInfo = new DetailAdapterInfo(uiInfo, 1007);
        return adapterInfo;
    }

    public int getResMedalDetailBg(RoomMetal medal) {
        int nRes = R.drawable.ic_medal_detail_bg;
        // Among day medals, one specific id keeps the default background and all others use
        // purple.
        if (medal.getType() == MEDAL_TYPE_ACCUMULATIVE_DAY) {
            if ("01becc372c821000".equals(medal.getId())) {
                nRes = R.drawable.ic_medal_detail_bg;
            } else {
                nRes = R.drawable.ic_medal_detail_bg_purple;
            }
        } else if (medal.getType() == MEDAL_TYPE_ACCUMULATIVE_COUNT) {
            nRes = 2131689509;
        } else if (medal.getType() == MEDAL_TYPE_GOLDEN_RABBIT) {
            nRes = 2131689502;
        }

        return nRes;
    }

    public int getResStoneStarLevel(MedalDetailInfo info) {
        int nRes = 2131689722;
        if (info == null) {
            return nRes;
        }

        int nLevle = info.getStar_level();
        switch (nLevle) {
            case 0: {
                nRes = R.drawable.ic_thumb_stone_star_n;
                break;
            }

            case 1: {
                nRes = R.drawable.ic_thumb_stone_star_h_1;
                break;
            }

            case 2: {
                nRes = R.drawable.ic_thumb_stone_star_h_2;
                break;
            }

            case 3: {
                nRes = R.drawable.ic_thumb_stone_star_h_3;
                break;
            }

            default: {
                break;
            }
        }

        return nRes;
    }

    public String getMedalDetailName(RoomMetal metal) {
        if (metal == null) {
            return "";
        }
        String name = "";
        // Level medals are prefixed with their class name and a space, and other types show the
        // name alone.
        switch (metal.getType()) {
            case MEDAL_TYPE_SPEED_LEVEL: {
                name = StringResUtils.INSTANCE.getTranslatedString(R.string.IC_D_W_101) + " " +
                        StringResUtils.INSTANCE.getStringByKey(metal.getCode_key());
                break;
            }

            case MEDAL_TYPE_SPEED_ENDURANCE_LEVEL: {
                name = StringResUtils.INSTANCE.getTranslatedString(R.string.IC_P_CHL_18) + " " +
                        StringResUtils.INSTANCE.getStringByKey(metal.getCode_key());
                break;
            }

            default: {
                name = StringResUtils.INSTANCE.getStringByKey(metal.getCode_key());
                break;
            }
        }

        return name;
    }
}
