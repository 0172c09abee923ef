/*
 * Gathers helpers for the jump-rope app: string and number parsing, session teardown, building and
 * filling RoomSkip records, medal progress, date bucketing, and option lists for settings screens
 * and wheel pickers. Shared state is not kept here but read and written through SpHelper
 * preferences and BaseApplication.instance, chiefly roomSetting and mutableListAllMetal. A
 * RoomSkip comes from one of three sources: a device SkipRecord (createSkipRecord, or
 * fillSkipRecord for an existing record), a Huawei activity record, or the stored account
 * (createAccountSkip). The device and account paths call updateSkipWithUserInfo for weight, sex
 * and age, and every path stamps a random MD5 data_id. clearUserCache2 nulls app.roomSetting, so
 * the next syncMedalProgress only seeds a fresh setting and returns false.
 */
package com.galvilio.norleRix.utils

import android.content.Context
import android.text.TextUtils
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipMode
import com.blankj.utilcode.util.TimeUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.HUAWEIActivityRecord
import com.galvilio.norleRix.entity.LanguageInfo
import com.galvilio.norleRix.entity.MedalProcess
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.SettingInfo
import com.galvilio.norleRix.entity.SkipExtData
import com.galvilio.norleRix.entity.SkipModeChild
import com.galvilio.norleRix.entity.SkipModeParent
import com.galvilio.norleRix.entity.room.MetalCondition
import com.galvilio.norleRix.entity.room.RoomAccount
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.entity.room.SkipFreq
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import org.greenrobot.eventbus.EventBus
import devicedata.SkipRecord
import app.statistic.StatisticChartManager
import app.theme.ThemeManager
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Random
import java.util.UUID
import kotlin.math.abs

/**
 * 跳绳工具类
 */
object SkipUtils {

    /**
     * 截断过长的字符串，最多保留1600个字符
     */
    fun limitLength(s: String?): String {
        // TextUtils.isEmpty covers both null and "", so the s!! below cannot throw; a
        // 2000-character input comes back as its first 1600 characters.
        if (TextUtils.isEmpty(s)) {
            return ""
        }
        var result = s!!
        if (result.length > 1600) {
            result = result.substring(0, 1600)
        }
        return result
    }

    /**
     * int值解析工具，可能传入的字符串可能为null或空字符串
     */
    fun parseIntSafe(s: String?): Int {
        // Any input toInt rejects yields 0, for example "12a", " 5" with a space, or a value
        // beyond Int range such as "99999999999". Null and "" also yield 0, so 0 cannot be told
        // apart from a failed parse.
        return if (!TextUtils.isEmpty(s)) {
            try {
                s!!.toInt()
            } catch (e: NumberFormatException) {
                0
            }
        } else 0
    }
    
    /**
     * 密码加密
     */
    fun encryptPassword(psw: String): String {
        // Appends a fixed suffix, hashes with MD5, upper-cases that hex, then hashes and
        // upper-cases again. Stored or sent passwords must be produced through this same double
        // pass to compare equal.
        return InputValidator.md5(
            InputValidator.md5(
                psw + "hx"
            ).uppercase()
        ).uppercase()
    }
    
    /**
     * 复制运动数据，并清空心率数据和扩展数据
     */
    fun copyWithoutData(roomSkip: RoomSkip): RoomSkip {
        // Both data fields are blanked on the object returned by clone(). The other fields of the
        // record are kept as clone() returns them.
        val clone = roomSkip.clone()
        clone.hr_data = ""
        clone.ext_data = ""
        return clone
    }
    
    /**
     * 根据跳绳模式，反向查询已选子项在模式列表中的index
     */
    fun findModeIndex(mode: Int, list: MutableList<SkipModeParent>): Int {
        // checked_id is the SkipModeChild.type being looked for. Mode 0, mode 3 and any unlisted
        // mode leave it at 0.
        var checked_id = 0
        when (mode) {
            0 -> checked_id = 0 //自由跳模式
            // The timing choice is read from preferences, default 4. With no saved value, the
            // timing children built by getSkipModeList are ordered by type 0, 4, 1, 2, 3, so type
            // 4 is found at index 1.
            1 -> checked_id = SpHelper.getIntWithDefault(
                "SP_TIME_DOWN_SELECT_TYPE",
                4
            )

            // The count choice is read from preferences, default 1; in the count list built by
            // getSkipModeList, type 1 ("100") sits at index 1.
            2 -> checked_id = SpHelper.getIntWithDefault(
                "SP_COUNT_DOWN_SELECT_TYPE",
                1
            )

            3 -> {}
        }
        // Only the first parent is searched, which matches getSkipModeList returning a one-parent
        // list.
        val pm = if (list.size > 0) list[0] else null
        if (pm?.child != null && pm.child.size > 0) {
            for (i in 0 until pm.child.size) {
                if (pm.child[i].type == checked_id) {
                    return i
                }
            }
        }
        // 0 is returned for an empty list, a parent with no children or a type that is not
        // present, so the caller cannot tell "not found" from "first item".
        return 0
    }
    
    /**
     * 获取URL的请求参数
     */
    fun getQueryParam(url: String?, paramName: String): String? {
        var url = url
        if (url == null) {
            return null
        }
        // Everything before the first '?' is dropped; a string without '?' is treated as a bare
        // query such as "a=1&b=2".
        val i = url.indexOf("?")
        if (i >= 0) {
            url = url.substring(i + 1)
        }
        // A name matches only when "name=" starts a pair, so asking for "id" in "?uid=5&id=7"
        // returns "7" rather than matching inside "uid". The first match wins. Values are returned
        // as-is, not URL-decoded. A missing name gives null.
        val strs = url.split("&").toTypedArray()
        val prefix = "$paramName="
        return strs
            .firstOrNull { it.indexOf(prefix) == 0 }
            ?.substring(prefix.length)
    }
    
    // ==================== 用户会话管理 ====================
    
    /**
     * 登出处理
     */
    fun logout() {
        LogHelper.logInfo("DataUnit", "handlerLogout()")
        // Teardown is left to whoever subscribes to this EventBus event; this method only posts it
        // and then resets the theme preference to the default city and colour.
        val me = MessageEvent(3233, -1)
        EventBus.getDefault().post(me)
        ThemeManager.saveTheme("APP_CITY_DEFAULT", "APP_COLOR_DEFAULT")
    }
    
    /**
     * 清理用户缓存
     */
    fun clearUserCache2() {
        // Blanks every per-user preference key, drops the in-memory roomSetting and resets the
        // statistic chart. It does not post the logout event; logout() does that separately.
        LogHelper.logInfo("DataUnit", "clearUserCache()")
        SpHelper.setTrainingSelect("")
        SpHelper.putToken("")
        SpHelper.putRefreashToken("")
        SpHelper.putPhotoTime("")
        SpHelper.putActiveId("")
        SpHelper.putUid("")
        SpHelper.putUser("")
        SpHelper.putAccount("")
        SpHelper.putMainSuid("")
        SpHelper.putLastSkipData("")
        SpHelper.putDevNameMap("")
        // Nulling this makes the next syncMedalProgress call start a fresh medal-progress setting
        // instead of using the previous user's.
        BaseApplication.instance.roomSetting = null
        SpHelper.saveBindList(ArrayList())
        SpHelper.putBoolean("HasSysSetting", false)
        SpHelper.putBoolean("HasSysMedal", false)
        SpHelper.putString("SJMedalChallengeDic", "")
        SpHelper.putString("is_join", "")
        SpHelper.putString("MedalDoneMapJson", "")
        SpHelper.putString("LastDoneChallengeJson", "")
        SpHelper.putBoolean("HideBindEmail", false)
        SpHelper.putLong("sp_huawei_last_sys_time", 0L)
        SpHelper.putSysTime(0L)
        SpHelper.putString("SP_STATISTIC", "")
        SpHelper.putString("DAILY_TARGET_CHECK_IN_SETTING", "")
        SpHelper.putString("macList", "")
        SpHelper.putString("PROMOTION_TODAY_SIGNED_SKIP_DATA_ID_SETTING", "")
        StatisticChartManager.getInstance().reset()
    }
    
    // ==================== 跳绳记录处理 ====================

    /**
     * 创建默认账号运动
     */
    fun createAccountSkip(mode: Int, setting: Int): RoomSkip {
        val skip = RoomSkip()
        val accountJson = SpHelper.getAccount()
        // A malformed account string falls back to an empty RoomAccount built by reflection, which
        // needs a no-argument constructor. Gson returns null for an empty string, which the null
        // check below handles by leaving uid and suid at their defaults.
        val account: RoomAccount? = try {
            GsonHolder.getGson().fromJson(accountJson, RoomAccount::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomAccount::class.java.newInstance()
        }
        if (account != null) {
            skip.uid = account.uid
            skip.suid = account.active_suid
        }
        skip.mode = mode
        skip.setting = setting
        skip.synchronize = 1
        // data_id is the MD5 of a random UUID, so each call creates a new record identity even for
        // identical inputs.
        val data_id = InputValidator.md5(UUID.randomUUID().toString())
        skip.data_id = data_id
        // Weight, sex and age come from the stored user profile, or from createDefaultUser when
        // none can be read.
        updateSkipWithUserInfo(skip)
        skip.app_ver = "1.11.7"
        return skip
    }
    
    /**
     * 转换华为运动记录
     */
    fun convertHuaweiRecord(huaweiActivityRecord: HUAWEIActivityRecord): RoomSkip? {
        // Records whose appInfo.clientId equals this constant are skipped with null. Callers must
        // therefore handle null and not count it as a failed conversion.
        if (huaweiActivityRecord.appInfo != null &&
            huaweiActivityRecord.appInfo.clientId == "HUAWEI_CLIENT_ID"
        ) {
            return null
        }

        val skip = RoomSkip()
        val data_id = InputValidator.md5(UUID.randomUUID().toString())
        skip.data_id = data_id
        // The Huawei path takes uid and suid from SpHelper directly, while createAccountSkip reads
        // them from the stored account JSON.
        skip.uid = SpHelper.getUid2()
        skip.suid = SpHelper.getMainId()
        skip.synchronize = 1
        // Starts as an all-zero SkipExtData; only most_jump may be filled below, and the result is
        // always serialized into ext_data.
        val extData = SkipExtData(0, 0, 0, 0, 0, 0, ArrayList(), 0, "", "", "", 0, 0, 0, 0, 0, null)
        skip.hw_id = huaweiActivityRecord.id
        // Huawei times are in milliseconds and are divided down to whole seconds; for example,
        // activeTime 125400 gives elapsed_time 125. Zero or negative values leave the field at its
        // default.
        if (huaweiActivityRecord.activeTime > 0) {
            skip.elapsed_time = (huaweiActivityRecord.activeTime / 1000).toInt()
        }
        if (huaweiActivityRecord.startTime > 0) {
            skip.measured_time = (huaweiActivityRecord.startTime / 1000).toInt()
        }
        if (huaweiActivityRecord.activitySummary != null) {
            if (huaweiActivityRecord.activitySummary.activityFeature != null) {
                if ("com.huawei.activity.feature.jumping_rope" == huaweiActivityRecord.activitySummary
                        .activityFeature.dataTypeName
                ) {
                    //特征数据
                    if (huaweiActivityRecord.activitySummary.activityFeature.value != null) {
                        val features = huaweiActivityRecord.activitySummary.activityFeature.value
                        // Fields are matched by name in any order; if a name repeats, the last
                        // occurrence wins.
                        for (temp in features) {
                            if ("skip_num" == temp.fieldName) {
                                skip.skip_count = temp.integerValue
                            }
                            if ("max_skipping_times" == temp.fieldName) {
                                extData.most_jump = temp.integerValue
                            }
                        }
                    }
                }
            }
            if (huaweiActivityRecord.activitySummary.dataSummary != null) {
                //统计数据
                val summarys = huaweiActivityRecord.activitySummary.dataSummary
                for (temp in summarys) {
                    if ("com.huawei.continuous.skip_speed.statistics" == temp.dataTypeName) {
                        // Only the first value of each summary entry is checked, and it is used
                        // only when its field name matches exactly.
                        if (temp.value != null && temp.value.size > 0) {
                            if ("avg" == temp.value[0].fieldName) {
                                skip.avg_freq = temp.value[0].integerValue
                            }
                        }
                    }
                    if ("com.huawei.continuous.calories.burnt.total" == temp.dataTypeName) {
                        if (temp.value != null && temp.value.size > 0) {
                            if ("calories_total" == temp.value[0].fieldName) {
                                skip.calories_burned = temp.value[0].floatValue
                            }
                        }
                    }
                }
            }
        }
        skip.ext_data = JsonUtil.toJson3<Any?>(extData)
        skip.app_ver = "1.11.7"
        return skip
    }

    /**
     * 拷贝成就条件
     */
    fun copyCondition(localCondition: MetalCondition): MetalCondition {
        // Copies into a new MetalCondition field by field. Any field not listed here keeps the
        // default of a freshly built MetalCondition.
        val mc = MetalCondition()
        mc.setCondition_id(localCondition.getCondition_id())
        mc.setId(localCondition.getId())
        mc.setMedal_class_id(localCondition.getMedal_class_id())
        mc.setP_time(localCondition.getP_time())
        mc.setP_count(localCondition.getP_count())
        mc.setIscomplete(localCondition.getIscomplete())
        mc.setMeasure_time(localCondition.getMeasure_time())
        mc.setStart_time(localCondition.getStart_time())
        mc.setUpdate_time(localCondition.getUpdate_time())
        return mc
    }
    
    /**
     * 拷贝成就
     */
    fun copyMetal(roomMetal: RoomMetal): RoomMetal {
        // Copies into a new RoomMetal field by field. Fields not listed, such as type, keep the
        // default of RoomMetal().
        val desMetal = RoomMetal()
        desMetal.setId(roomMetal.getId())
        desMetal.setSuid(roomMetal.getSuid())
        desMetal.setMedal_class_id(roomMetal.getMedal_class_id())
        desMetal.setMedal_id(roomMetal.getMedal_id())
        desMetal.setClass_id(roomMetal.getClass_id())
        desMetal.setData_id(roomMetal.getData_id())
        desMetal.setIscomplete(roomMetal.getIscomplete())
        desMetal.setMeasure_time(roomMetal.getMeasure_time())
        desMetal.setStart_time(roomMetal.getStart_time())
        desMetal.setUpdate_time(roomMetal.getUpdate_time())
        return desMetal
    }
    
    /**
     * 创建跳绳记录
     */
    fun createSkipRecord(scanMode: Int, mDevice: ICDevice, sr: SkipRecord): RoomSkip {
        val skip = RoomSkip()
        //选择设备
        val currentDevice = SpHelper.getDeviceIDByMacFromMacHashMap(mDevice.macAddr)
        skip.device_id = currentDevice
        // sr.mode!! throws when the device reports no mode. Both interrupt variants collapse to 3,
        // and an unlisted mode leaves skip.mode at its RoomSkip default.
        when (sr.mode!!) {
            ICSkipMode.ICSkipModeFreedom -> skip.mode = 0
            ICSkipMode.ICSkipModeTiming -> skip.mode = 1
            ICSkipMode.ICSkipModeCount -> skip.mode = 2
            ICSkipMode.ICSkipModeInterruptTime -> skip.mode = 3
            ICSkipMode.ICSkipModeInterruptCount -> skip.mode = 3
            else -> {}
        }
        
        // In scan mode 1, free-jump records use the device's totalTime as the duration; every
        // other case uses elapsedTime.
        if (scanMode == 1 && skip.mode == 0) {
            skip.elapsed_time = sr.totalTime
        } else {
            skip.elapsed_time = sr.elapsedTime
        }
        
        val macAddress = mDevice.macAddr
        skip.mac = macAddress
        
        // In circle mode the device's measureTime is used as the start. Otherwise the start is
        // rebuilt as end minus duration when still unset; for example, measureTime 1000 and
        // elapsedTime 120 give 880.
        if (sr.isCircleMode) {
            skip.measured_time = sr.measureTime
        } else {
            if (skip.measured_time <= 0) {
                skip.measured_time = sr.measureTime - sr.elapsedTime
            }
        }
        
        skip.calories_burned = sr.caloriesBurned
        skip.fat_burn_efficiency = sr.fatBurnEfficiency
        skip.avg_freq = sr.avgFreq
        skip.fastest_freq = sr.fastestFreq
        skip.setting = sr.setting
        skip.synchronize = 1
        skip.skip_count = sr.skipCount
        val data_id = InputValidator.md5(UUID.randomUUID().toString())
        skip.data_id = data_id
        updateSkipWithUserInfo(skip)

        // Each device frequency segment becomes a SkipFreq of duration and count. A null or empty
        // source still stores an empty list, never null.
        val alistFreedom = ArrayList<SkipFreq>()
        if (sr.freqs != null && sr.freqs.isNotEmpty()) {
            for (entry in sr.freqs) {
                alistFreedom.add(SkipFreq(entry.duration, entry.count))
            }
        }
        skip.freqs = alistFreedom
        skip.app_ver = "1.11.7"
        //设置ext_data
        if (sr.isCircleMode) {
            val ext_data = SkipExtData(
                SpHelper.getDeviceActiveCommunicationSubType(), sr.flywheelMonthConsumption, sr.flywheelDayConsumption,
                0, 0, 0, ArrayList(), 0, "", "", "", 0, 0, 0, 0, sr.totalTime, null
            )
            skip.ext_data = JsonUtil.toJson3<Any?>(ext_data)
        }
        return skip
    }
    
    /**
     * 填充跳绳记录
     */
    fun fillSkipRecord(roomSkip: RoomSkip, sr: SkipRecord) {
        // Overwrites the measured values of an existing record in place. Mode, MAC, device_id and
        // data_id are left as they were.
        roomSkip.elapsed_time = sr.elapsedTime
        if (sr.isCircleMode) {
            roomSkip.measured_time = sr.measureTime
        } else {
            // In non-circle mode the start time is recomputed only when the new count is positive
            // and either no start is stored or the stored count is larger. For example, a stored
            // count of 50 and a new count of 30 recomputes it; a stored 20 and a new 30 keeps the
            // old start.
            if (sr.skipCount > 0) {
                if (roomSkip.measured_time <= 0 || roomSkip.skip_count > sr.skipCount) {
                    roomSkip.measured_time = sr.measureTime - sr.elapsedTime
                }
            }
        }
        roomSkip.calories_burned = sr.caloriesBurned
        roomSkip.fat_burn_efficiency = sr.fatBurnEfficiency
        roomSkip.avg_freq = sr.avgFreq
        roomSkip.fastest_freq = sr.fastestFreq
        roomSkip.setting = sr.setting
        roomSkip.skip_count = sr.skipCount
        
        // As in createSkipRecord, the frequency list is replaced entirely, becoming an empty list
        // when the device sends none.
        val alistFreedom = ArrayList<SkipFreq>()
        if (sr.freqs != null && sr.freqs.isNotEmpty()) {
            for (entry in sr.freqs) {
                alistFreedom.add(SkipFreq(entry.duration, entry.count))
            }
        }
        roomSkip.freqs = alistFreedom
        //设置ext_data
        if (sr.isCircleMode) {
            val ext_data = SkipExtData(
                SpHelper.getDeviceActiveCommunicationSubType(), sr.flywheelMonthConsumption, sr.flywheelDayConsumption,
                0, 0, 0, ArrayList(), 0, "", "", "", 0, 0, 0, 0, sr.totalTime, null
            )
            roomSkip.ext_data = JsonUtil.toJson3<Any>(ext_data)
        }
    }
    
    /**
     * 根据跳绳模式获取对应的索引位置
     */
    fun getModeIndex(sr: SkipRecord): Int {
        // Same mapping as in createSkipRecord, but null or unknown modes give 0 instead of
        // throwing.
        return when (sr.mode) {
            ICSkipMode.ICSkipModeFreedom -> 0;//自由模式
            ICSkipMode.ICSkipModeTiming -> 1;//计时模式
            ICSkipMode.ICSkipModeCount -> 2;//计数模式
            ICSkipMode.ICSkipModeInterruptTime -> 3;//间隔计时模式
            ICSkipMode.ICSkipModeInterruptCount -> 3;//间隔计数模式
            else -> 0;
        }
    }
    
    /**
     * 填充用户信息到跳绳记录
     */
    fun updateSkipWithUserInfo(roomSkip: RoomSkip) {
        // A parse failure gives an empty RoomUser built by reflection, while an empty or null
        // string gives null and so the default user. The two fallbacks produce different weight,
        // sex and age.
        val userInfo = SpHelper.getUser();
        var user: RoomUser? = try {
            GsonHolder.getGson().fromJson(userInfo, RoomUser::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomUser::class.java.newInstance()
        }
        if (user == null) {
            user = SkipUtils.createDefaultUser(false)
        }
        roomSkip.weight = user.weight.toDouble()
        roomSkip.sex = user.sex
        // Age is derived from the birthday string by TimeConverter.calculateAge; for the default
        // user the birthday is fixed, so the age depends only on the current date.
        val age: Int = TimeConverter.calculateAge(user.birthday)
        roomSkip.age = age
    }
    
    // The name the skip screens and CourseUiManager call it by.
    fun fillUserInfo(roomSkip: RoomSkip) = updateSkipWithUserInfo(roomSkip)

    /**
     * 检查跳绳数值是否小于100
     */
    fun isUnder100(value: Long): Boolean {
        return value < 100
    }
    
    /**
     * 检查是否为间歇模式
     */
    fun isInterruptMode(sr: SkipRecord): Boolean {
        // Tests by reference; these are the two modes that createSkipRecord and getModeIndex map
        // to 3.
        return sr.mode === ICSkipMode.ICSkipModeInterruptTime || sr.mode === ICSkipMode.ICSkipModeInterruptCount;
    }
    
    /**
     * 检查是否为普通模式（自由、计时、计数）
     */
    fun isNormalMode(sr: SkipRecord): Boolean {
        // The three modes that map to 0, 1 and 2; a null mode is neither normal nor interrupt.
        return sr.mode === ICSkipMode.ICSkipModeFreedom ||
                sr.mode === ICSkipMode.ICSkipModeTiming ||
                sr.mode === ICSkipMode.ICSkipModeCount;
    }

    /**
     * 生成 min 到 max 之间的随机数
     */
    fun randomInt(min: Int, max: Int): Int {
        // Both bounds are inclusive: randomInt(3, 5) draws nextInt(3), giving 0–2, then adds 3.
        // With max less than min the bound passed to nextInt is not positive and java.util.Random
        // throws IllegalArgumentException.
        return Random().nextInt(max - min + 1) + min
    }
    
    /**
     * 保存勋章列表（过滤掉类型为3的勋章）
     */
    fun saveMetalList(metalList: MutableList<RoomMetal>?) {
        // Null input does nothing. Type-3 medals are dropped before anything is stored.
        if (metalList != null) {
            val filteredList = mutableListOf<RoomMetal>()
            for (metal in metalList) {
                if (metal.type != 3) {
                    filteredList.add(metal)
                }
            }
            // The stored list is replaced only when something remains after filtering, so an empty
            // input or one with only type-3 medals leaves the previous list untouched.
            if (!filteredList.isEmpty()) {
                val app = BaseApplication.instance
                if (app.mutableListAllMetal == null) {
                    app.mutableListAllMetal = ArrayList()
                }
                // Clears and refills the same list object instead of assigning a new one, so
                // anything holding a reference to app.mutableListAllMetal sees the new contents.
                app.mutableListAllMetal!!.clear()
                app.mutableListAllMetal!!.addAll(filteredList)
            }
        }
    }
    
    /**
     * 检查跳绳成就
     */
    fun syncMedalProgress(mutableListAllSkip: MutableList<RoomSkip>): Boolean {
        LogHelper.logInfo("checkAllToMedal", "checkAllToMedal");
        val app = BaseApplication.instance
        val roomSetting = app.roomSetting
        var hasUpdated = false;
        // With no setting in memory, an empty MedalProcess is seeded and false is returned without
        // looking at the skips. A second call is needed to compute progress.
        if (roomSetting == null) {
            val setting = RoomSetting()
            setting.setName("SJMedalChallengeDic")
            setting.setUid(SpHelper.getUid2())
            val medalProcess = MedalProcess();
            setting.setContent(JsonUtil.toJson3(medalProcess))
            app.roomSetting = setting
            return false;
        }
        if (mutableListAllSkip.size <= 0) {
            return false;
        }
        
        // Sorts the caller's list in place by measured_time, so the caller sees it reordered
        // afterwards.
        if (mutableListAllSkip.size > 1) {
            //按测量时间从小到大排列
            mutableListAllSkip.sortWith(Comparator { o1, o2 -> o1.measured_time.compareTo(o2.measured_time) });
        }
        
        val skipCount = mutableListAllSkip.size;
        var latestSkipTime = 0
        
        var maxConsecutiveDays = 0;
        var currentConsecutiveDays = 0
        var currentSkipDay = 0;
        for (skip in mutableListAllSkip) {
            // Days are whole 86400-second blocks of measured_time, so day boundaries fall at UTC
            // midnight and not in local time.
            val day = skip.measured_time / 86400;
            // After the sort the last assignment holds the latest measured_time in the list.
            latestSkipTime = skip.measured_time
            // currentSkipDay starts at 0, so the first record always differs by more than one and
            // begins a streak of 1. A difference of 0 (same day) leaves the streak unchanged. For
            // days 10, 11, 11 and 13 the streak goes 1, 2, 2, 1, and maxConsecutiveDays ends at 2.
            val daDiff = day - currentSkipDay;
            if (abs(daDiff) > 1) {
                currentConsecutiveDays = 1;
            } else if (abs(daDiff) == 1) {
                currentConsecutiveDays += 1;
                // The maximum is raised only when a streak grows, so records on a single day, or
                // on days never adjacent, leave it at 0.
                if (currentConsecutiveDays > maxConsecutiveDays) {
                    maxConsecutiveDays = currentConsecutiveDays;
                }
            }
            currentSkipDay = day;
        };
        
        // The stored content is parsed fresh on each call; malformed JSON falls back to an empty
        // MedalProcess built by reflection.
        val medalProcess: MedalProcess = try {
            GsonHolder.getGson().fromJson(app.roomSetting!!.getContent(), MedalProcess::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            MedalProcess::class.java.newInstance()
        }
        // Each of day, time and count is raised only when the new value is larger, so stored
        // progress never goes down. The JSON is rewritten only when at least one of them changed.
        if (maxConsecutiveDays > medalProcess.day ||
            latestSkipTime > medalProcess.time ||
            skipCount > medalProcess.count
        ) {
            if (maxConsecutiveDays > medalProcess.day) {
                medalProcess.day = maxConsecutiveDays;
            }
            if (latestSkipTime > medalProcess.time) {
                medalProcess.time = latestSkipTime;
            }
            if (skipCount > medalProcess.count) {
                medalProcess.count = skipCount;
            }
            // This updates only the in-memory app.roomSetting content; the method itself does not
            // persist it.
            app.roomSetting!!.setContent(JsonUtil.toJson3(medalProcess));
            hasUpdated = true;
        }
        
        return hasUpdated;
    }

    /**
     * 根据测量时间填充月、年、周、日字段
     */
    fun fillDateFields(info: RoomSkip) {
        val instance = Calendar.getInstance()
        instance.firstDayOfWeek = Calendar.MONDAY
        // measured_time is in seconds and is widened to Long before multiplying, so the
        // millisecond value cannot overflow Int.
        instance.timeInMillis = info.measured_time.toLong() * 1000
        val month = instance.get(Calendar.MONTH) + 1
        // The week number comes from TimeUtils for the same instant, not from the Monday-first
        // Calendar configured above.
        var week = TimeUtils.getValueByCalendarField(info.measured_time * 1000L, Calendar.WEEK_OF_YEAR)
        val dayOfYear = instance.get(Calendar.DAY_OF_YEAR)
        val year = instance.get(Calendar.YEAR)
        // 年末的日期落在第1周时，该周归属下一年
        var weekYear = year
        // A November or December date that falls in week 1 is filed under the next year; for
        // example, a late-December day in week 1 gets week "year+1/1". Early-January dates that
        // fall in the previous year's last week are not adjusted.
        if (month >= 11 && week <= 1) {
            weekYear++
        }
        // Months are zero-padded to two digits, so March becomes "03/" followed by the year.
        if (month < 10) {
            info.month = "0$month/$year"
        } else {
            info.month = "$month/$year"
        }
        info.year = year.toString()
        info.week = "$weekYear/$week"
        // Day-of-year is not padded: the 45th day gives "year-45", so these keys do not sort
        // correctly as plain strings.
        info.day = info.year + "-" + dayOfYear
    }
    
    // ==================== 语言和设置相关UI ====================
    
    /**
     * 获取语言列表
     */
    fun getLanguageList(): MutableList<LanguageInfo> {
        val result = mutableListOf<LanguageInfo>()

        val mapStr: String = SpHelper.getLangMap()
        // The stored map is JSON of language key to display name, and LinkedHashMap keeps its
        // stored order for the list. A malformed string falls back to an empty map; an empty
        // string makes Gson return null, which gives an empty list.
        val map: LinkedHashMap<*, *>? = try {
            GsonHolder.getGson().fromJson(mapStr, LinkedHashMap::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            LinkedHashMap::class.java.newInstance()
        }
        val languageType: String? = SpHelper.getLanguage()
        
        if (map != null) {
            LogHelper.logInfo("语言列表", map.size.toString() + "")
            for (entry in map.entries) {
                // Both casts throw ClassCastException if the JSON holds non-string keys or values.
                val key = entry.key as String
                val value = entry.value as String
                // A row is marked selected when its key equals the saved language; if none match,
                // no row is marked.
                val languageInfo = LanguageInfo(
                    value,
                    key == languageType,
                    key
                )
                result.add(languageInfo)
            }
        } else {
            return ArrayList<LanguageInfo>()
        }
        return result
    }

    /**
     * 获取账号相关设置项
     */
    fun getAccountSettingList(context: Context): MutableList<SettingInfo> {
        val list = mutableListOf<SettingInfo>()
        // The first number of each SettingInfo is the row id that the screen acts on. These four
        // ids reuse the ids of the matching rows in getSettingDetailList.
        list.add(SettingInfo(20, StringResUtils.getTranslatedString(2131952949)))
        list.add(SettingInfo(41, StringResUtils.getStringWithFallback("bind_account", context, 2131951781)))
        list.add(SettingInfo(30, StringResUtils.getStringWithFallback("change_password", context, 2131951907)))
        list.add(SettingInfo(32, StringResUtils.getStringWithFallback("delete_account", context, 2131952283)))
        // The email row: AccountAdapter labels it (bind or change) and AccountMgrFragment opens its screen.
        list.add(SettingInfo(40, ""))
        return list
    }

    /**
     * 获取设置页分组列表，每组之间插入分隔项
     */
    fun getSettingDetailList(): MutableList<DetailAdapterInfo> {
        // The region is read once here and decides which integration, tutorial and privacy rows
        // appear.
        val isChina = SpHelper.isChinaRegion()
        val list = mutableListOf<DetailAdapterInfo>()
        val voiceBroadcast = StringResUtils.getTranslatedString(2131953505)
        val language = StringResUtils.getTranslatedString(2131952691)
        val title491 = StringResUtils.getTranslatedString(2131953347)
        val title48 = StringResUtils.getTranslatedString(2131952780)
        val title49 = StringResUtils.getTranslatedString(2131952771)
        val fitBit = StringResUtils.getTranslatedString(2131952461)
        val title492 = StringResUtils.getTranslatedString(2131953331)
        val googleFit = StringResUtils.getTranslatedString(2131952561)
        val samsungHealth = StringResUtils.getTranslatedString(2131953182)
        val huaweiHealthKit = StringResUtils.getTranslatedString(2131952639)
        val guideHelp = StringResUtils.getTranslatedString(2131952579)
        val videoTutorial = StringResUtils.getTranslatedString(2131952779)
        val faq = StringResUtils.getTranslatedString(2131951619)
        val feedback = StringResUtils.getTranslatedString(2131952447)
        val bindAccount = StringResUtils.getTranslatedString(2131951781)
        val changePassword = StringResUtils.getTranslatedString(2131951907)
        val deleteAccount = StringResUtils.getTranslatedString(2131952283)
        val privacyAgreement = StringResUtils.getTranslatedString(if (isChina) 2131953033 else 2131953030)
        val privacyAgreement2 = StringResUtils.getTranslatedString(2131953032)
        val aboutUs = StringResUtils.getTranslatedString(2131953202)
        // Type 1004 is a setting row and type 1005 with a null SettingInfo is a separator. Groups
        // are general, third-party health, help and account.
        list.add(DetailAdapterInfo(SettingInfo(43, voiceBroadcast), 1004))
        list.add(DetailAdapterInfo(SettingInfo(28, language), 1004))
        list.add(DetailAdapterInfo(SettingInfo(491, title491), 1004))
        list.add(DetailAdapterInfo(SettingInfo(48, title48), 1004))
        list.add(DetailAdapterInfo(SettingInfo(49, title49), 1004))
        // setGoneLine(true) is applied to the last row of a group just before each separator. In
        // the health group this is whichever row was added last, which depends on region and
        // Health Connect support.
        list[list.size - 1].setGoneLine(true)
        list.add(DetailAdapterInfo(null, 1005))
        list.add(DetailAdapterInfo(SettingInfo(27, fitBit), 1004))
        if (isChina) {
            list.add(DetailAdapterInfo(SettingInfo(47, huaweiHealthKit), 1004))
        }
        // The Health Connect row appears only when HealthConnectManager reports the Android
        // version as supported, independent of region.
        if (HealthConnectManager.isAndroidVersionSupported()) {
            list.add(DetailAdapterInfo(SettingInfo(492, title492), 1004))
        }
        if (!isChina) {
            list.add(DetailAdapterInfo(SettingInfo(39, googleFit), 1004))
        }
        if (!isChina) {
            list.add(DetailAdapterInfo(SettingInfo(45, samsungHealth), 1004))
        }
        list[list.size - 1].setGoneLine(true)
        list.add(DetailAdapterInfo(null, 1005))
        list.add(DetailAdapterInfo(SettingInfo(37, guideHelp), 1004))
        if (isChina) {
            list.add(DetailAdapterInfo(SettingInfo(42, videoTutorial), 1004))
        }
        list.add(DetailAdapterInfo(SettingInfo(36, faq), 1004))
        list.add(DetailAdapterInfo(SettingInfo(29, feedback), 1004))
        list[list.size - 1].setGoneLine(true)
        list.add(DetailAdapterInfo(null, 1005))
        // The account group ends the list with no separator after it and no setGoneLine call.
        list.add(DetailAdapterInfo(SettingInfo(41, bindAccount), 1004))
        list.add(DetailAdapterInfo(SettingInfo(30, changePassword), 1004))
        list.add(DetailAdapterInfo(SettingInfo(32, deleteAccount), 1004))
        list.add(DetailAdapterInfo(SettingInfo(31, privacyAgreement), 1004))
        if (isChina) {
            list.add(DetailAdapterInfo(SettingInfo(38, privacyAgreement2), 1004))
        }
        list.add(DetailAdapterInfo(SettingInfo(33, aboutUs), 1004))
        return list
    }

    /**
     * 获取设置项列表
     */
    fun getSettingList(context: Context): MutableList<SettingInfo> {
        // The result of this first lookup is discarded; it does not add a row.
        StringResUtils.getStringWithFallback("personal_information", context, 2131952949)
        val language = StringResUtils.getStringWithFallback("language", context, 2131952691)
        val privacyKey: String
        val privacyRes: Int
        // The privacy row uses a different key and resource depending on region; the same row id
        // 31 is used either way.
        if (SpHelper.isChinaRegion()) {
            privacyKey = "privacy_agreement_3"
            privacyRes = 2131953033
        } else {
            privacyKey = "privacy_agreement"
            privacyRes = 2131953030
        }
        val privacyAgreement = StringResUtils.getStringWithFallback(privacyKey, context, privacyRes)
        val privacyAgreement2 = StringResUtils.getStringWithFallback("privacy_agreement_2", context, 2131953032)
        val faq = StringResUtils.getStringWithFallback("FAQ", context, 2131951619)
        val fitBit = StringResUtils.getStringWithFallback("fit_bit", context, 2131952461)
        val googleFit = StringResUtils.getStringWithFallback("google_fit", context, 2131952561)
        val samsungHealth = StringResUtils.getStringWithFallback("samsung_health", context, 2131953182)
        val feedback = StringResUtils.getStringWithFallback("feedback", context, 2131952447)
        val aboutUs = StringResUtils.getStringWithFallback("setting_about_us", context, 2131953202)
        val guideHelp = StringResUtils.getStringWithFallback("guild_help", context, 2131952579)
        val voiceBroadcast = StringResUtils.getStringWithFallback("voice_broadcast", context, 2131953505)
        val huaweiHealthKit = StringResUtils.getStringWithFallback("huawei_health_kit", context, 2131952639)
        // A flat list with a different order from getSettingDetailList, for example language after
        // FAQ, and no separators. isChinaRegion is queried again for each conditional row.
        val list = mutableListOf<SettingInfo>()
        list.add(SettingInfo(43, voiceBroadcast))
        list.add(SettingInfo(27, fitBit))
        if (SpHelper.isChinaRegion()) {
            list.add(SettingInfo(47, huaweiHealthKit))
        }
        if (!SpHelper.isChinaRegion()) {
            list.add(SettingInfo(39, googleFit))
        }
        if (!SpHelper.isChinaRegion()) {
            list.add(SettingInfo(45, samsungHealth))
        }
        list.add(SettingInfo(37, guideHelp))
        if (SpHelper.isChinaRegion()) {
            // This row's label is a fixed string and does not go through StringResUtils like the
            // others.
            list.add(SettingInfo(42, "视频教程"))
        }
        list.add(SettingInfo(36, faq))
        list.add(SettingInfo(28, language))
        list.add(SettingInfo(31, privacyAgreement))
        if (SpHelper.isChinaRegion()) {
            list.add(SettingInfo(38, privacyAgreement2))
        }
        list.add(SettingInfo(29, feedback))
        list.add(SettingInfo(33, aboutUs))
        return list
    }
    
    /**
     * 获取跳绳模式列表
     */
    fun getSkipModeList(context: Context, checkedId: Int): MutableList<SkipModeParent> {
         val freedomCS = StringResUtils.getStringWithFallback( "free_jump_key", context, R.string.free_jump_key)
        val freedomString = StringResUtils.getStringWithFallback( "free_jump_key", context, R.string.free_jump_key)
        val freedomList = mutableListOf<SkipModeChild>()
        // Free jump has one child with type 8881, which findModeIndex never looks for; for mode 0
        // it falls back to index 0.
        freedomList.add(SkipModeChild(8881, freedomString))
        val freedomB = SkipModeParent(
            0,
            freedomCS,
            freedomList
        )

         val countC = StringResUtils.getStringWithFallback( "customize_key", context, R.string.customize_key)
        val iCSkipModeCount = StringResUtils.getStringWithFallback( "countdownNum_key", context, R.string.countdownNum_key)
        val countList = mutableListOf<SkipModeChild>()
        // Count children use types 0–3 for 50, 100, 500 and 1000 and type 4 for the custom entry.
        // The type, not the position, is what findModeIndex matches against the saved preference.
        countList.add(SkipModeChild(0, "50"))
        countList.add(SkipModeChild(1, "100"))
        countList.add(SkipModeChild(2, "500"))
        countList.add(SkipModeChild(3, "1000"))
        countList.add(
            SkipModeChild(
                4,
                countC
            )
        )
        val count = SkipModeParent(
            2,
            iCSkipModeCount,
            countList
        )

         val timeTitle = StringResUtils.getStringWithFallback( "second", context, R.string.second)
         val minutesTitle = StringResUtils.getStringWithFallback( "minute", context, R.string.minute)
        val iCSkipModeTiming = StringResUtils.getStringWithFallback( "countdownTime_key", context, R.string.countdownTime_key)
        val timeList = mutableListOf<SkipModeChild>()

        // Timing children are listed as 30 s, 1 min, 5 min, 10 min and custom, but their types are
        // 0, 4, 1, 2 and 3, so the display order differs from the type order.
        timeList.add(
            SkipModeChild(
                0,
                30.toString() + timeTitle
            )
        )
        timeList.add(SkipModeChild(4, 1.toString() + minutesTitle))
        timeList.add(SkipModeChild(1, 5.toString() + minutesTitle))
        timeList.add(SkipModeChild(2, 10.toString() + minutesTitle))
        timeList.add(
            SkipModeChild(

                3
                , countC
            )
        )
        val time = SkipModeParent(
            1,
            iCSkipModeTiming,
            timeList
        )
        val list = mutableListOf<SkipModeParent>()
        // Only the parent for checkedId is returned: 0 free jump, 1 timing, 2 count. Any other
        // value also gives free jump.
        when (checkedId) {
            0 -> list.add(freedomB)
            1 -> list.add(time)
            2 -> list.add(count)
            else -> list.add(freedomB)
        }
        return list
    }

    
    /**
     * 创建子项列表副本
     */
    fun copyGroupChildren(group: MutableList<SkipModeParent>): MutableList<MutableList<SkipModeChild>> {
        
        // Builds new lists holding the same SkipModeChild objects, so reordering a copy is
        // independent, but changing a child's fields also changes it in the source group.
        val gltemp2 = mutableListOf<MutableList<SkipModeChild>>()
        
        for (i in group.indices) {
            val child: List<SkipModeChild> = group[i].child
            val child2 = mutableListOf<SkipModeChild>()
            
            for (j in child.indices) {
                child2.add(child[j])
            }
            gltemp2.add(child2)
        }
        return gltemp2
    }
    
    // ==================== 时间选择器相关UI ====================

    /**
     * 毫秒转换为秒（先加100毫秒）后再减1
     */
    fun toSecondsIndex(tv: Long): Int {
        // Adds 100 ms before dividing, then subtracts 1. For example, 4950 ms gives 5050/1000 = 5,
        // minus 1, so 4; 5000 ms also gives 4. Inputs under 900 ms give -1.
        return ((tv + 100) / 1000).toInt() - 1
    }

    /**
     * 生成三列整数滚轮选项：左列0~6，中间和右列按参数决定范围
     */
    fun getWheelOptionsData(
        selectedMinute: Boolean,
        isRight3: Boolean,
        isTwicelve: Boolean
    ): MutableList<MutableList<Int>> {
        val olist = mutableListOf<Int>()
        val clist = mutableListOf<Int>()
        val tlist = mutableListOf<Int>()
        
        // The left column is always 0–6; the other two depend on the flags below.
        for (i in 0..6) {
            olist.add(i)
        }
        
        // selectedMinute is checked first, so isTwicelve is ignored when both are true. In that
        // case the middle column is 4–9 and the right column is 6–9 or 0–9 depending on isRight3.
        if (selectedMinute) {
            for (i in 4..9) {
                clist.add(i)
            }
            if (isRight3) {
                for (i in 6..9) {
                    tlist.add(i)
                }
            } else {
                for (i in 0..9) {
                    tlist.add(i)
                }
            }
        } else if (isTwicelve) {
            clist.add(0)
            tlist.add(0)
        } else {
            for (i in 0..9) {
                clist.add(i)
                tlist.add(i)
            }
        }
        
        return mutableListOf(olist, clist, tlist)
    }

    /**
     * 生成三列字符串滚轮选项，规则同 getWheelOptionsData
     */
    fun getWheelOptionsText(
        selectedMinute: Boolean,
        isRight3: Boolean,
        isTwicelve: Boolean
    ): MutableList<MutableList<String>> {
        // Must produce the same columns, in the same order and with the same ranges, as
        // getWheelOptionsData, so that an index picked in the text wheel points to the same
        // number.
        val olist = mutableListOf<String>()
        val clist = mutableListOf<String>()
        val tlist = mutableListOf<String>()

        for (i in 0..6) {
            olist.add(i.toString())
        }

        if (selectedMinute) {
            for (i in 4..9) {
                clist.add(i.toString())
            }
            if (isRight3) {
                for (i in 6..9) {
                    tlist.add(i.toString())
                }
            } else {
                for (i in 0..9) {
                    tlist.add(i.toString())
                }
            }
        } else if (isTwicelve) {
            clist.add("0")
            tlist.add("0")
        } else {
            for (i in 0..9) {
                clist.add(i.toString())
                tlist.add(i.toString())
            }
        }

        return mutableListOf(olist, clist, tlist)
    }
    
    /**
     * 获取时间选择器的数据选项
     */
    fun getTimePickerOptions(context: Context): MutableList<MutableList<String>> {
         // Despite its name this holds the minute unit label. The result has four columns: minutes
         // 0–5, minute label, seconds 0–59, second label.
         val englishSeconds = StringResUtils.getStringWithFallback( "voice_unit_minute", context, R.string.voice_unit_minute)
        val secondsStr = StringResUtils.getStringWithFallback( "voice_unit_second", context, R.string.voice_unit_second)
        
        val olist = mutableListOf<String>()
        for (i in 0..5) {
            olist.add(i.toString())
        }
        
        val clist = mutableListOf<String>()
        clist.add(englishSeconds)
        
        
        val tlist = mutableListOf<String>()
        for (i in 0..59) {
            tlist.add(i.toString())
        }
        
        val nlist = mutableListOf<String>()
        nlist.add(secondsStr)
        
        return mutableListOf(olist, clist, tlist, nlist)
    }

    /**
     * 获取分秒选择器的数据选项，分钟从0到 maxMinute
     */
    fun getMinuteSecondOptions(maxMinute: Int, context: Context): MutableList<MutableList<String>> {
        val olist = mutableListOf<String>()
        val clist = mutableListOf<String>()
        val tlist = mutableListOf<String>()
        val nlist = mutableListOf<String>()
        // maxMinute is inclusive, so 3 gives four entries (0–3); a negative value gives an empty
        // minute column.
        for (i in 0..maxMinute) {
            olist.add(i.toString())
        }
        clist.add(StringResUtils.getStringWithFallback("voice_unit_minute", context, R.string.voice_unit_minute))
        for (i in 0..59) {
            tlist.add(i.toString())
        }
        nlist.add(StringResUtils.getStringWithFallback("voice_unit_second", context, R.string.voice_unit_second))
        return mutableListOf(olist, clist, tlist, nlist)
    }

    /**
     * 获取0~10的字符串列表
     */
    fun getZeroToTenOptions(): MutableList<String> {
        val result = mutableListOf<String>()
        // Eleven entries, "0" through "10".
        for (i in 0..10) {
            result.add(i.toString())
        }
        return result
    }

    /**
     * 获取三列0~9的字符串滚轮选项
     */
    fun getThreeDigitOptions(): MutableList<MutableList<String>> {
        val olist = mutableListOf<String>()
        val clist = mutableListOf<String>()
        val tlist = mutableListOf<String>()
        // Three identical columns of "0"–"9".
        for (i in 0..9) {
            olist.add(i.toString())
            clist.add(i.toString())
            tlist.add(i.toString())
        }
        return mutableListOf(olist, clist, tlist)
    }

    /**
     * 获取2~20的整数滚轮选项
     */
    fun getTwoToTwentyOptions(): MutableList<MutableList<Int>> {
        val result = mutableListOf<Int>()
        // A single column of 19 values, 2 through 20 inclusive.
        for (i in 2..20) {
            result.add(i)
        }
        return mutableListOf(result)
    }

    /**
     * 获取2~20的整数滚轮选项
     */
    fun getTwoToTwentyOptionList(): MutableList<MutableList<Int>> {
        val result = mutableListOf<Int>()
        // Produces exactly the same single 2–20 column as getTwoToTwentyOptions.
        for (i in 2..20) {
            result.add(i)
        }
        return mutableListOf(result)
    }

    /**
     * 获取四列0~9的整数滚轮选项
     */
    fun getFourDigitOptions(): MutableList<MutableList<Int>> {
        val olist = mutableListOf<Int>()
        val clist = mutableListOf<Int>()
        val tlist = mutableListOf<Int>()
        val nlist = mutableListOf<Int>()
        // Four identical Int columns of 0–9.
        for (i in 0..9) {
            olist.add(i)
            clist.add(i)
            tlist.add(i)
            nlist.add(i)
        }
        return mutableListOf(olist, clist, tlist, nlist)
    }
    
    /**
     * 获取身高选择器的数据选项
     * 
     * @param optionValue 传 0时 cm 传1时 inch
     */
    fun getHeightOptions(optionValue: Int): MutableList<MutableList<String>> {
        val nlist = mutableListOf<String>()
        val clist = mutableListOf<String>()
        val ulist = mutableListOf<String>()
        
        // For 0 (cm), the first column stays empty and the middle one holds 30–250. For 1 (inch),
        // the first holds 0–100 and the middle one ".0"–".9". Any other value leaves both empty.
        when (optionValue) {
            0 -> {
                for (i in 30..250) {
                    clist.add(i.toString())
                }
            }
            
            1 -> {
                for (i in 0..100) {
                    nlist.add(i.toString())
                }
                
                for (i in 0..9) {
                    clist.add("." + i.toString())
                }
            }
            else -> {}
        }
        
        // The unit column holds both "cm" and "inch" whatever optionValue is.
        ulist.add("cm")
        
        ulist.add("inch")
        return mutableListOf(nlist, clist, ulist)
    }
    
    /**
     * 获取体重选择器的数据选项
     */
    fun getWeightOptions(optionValue: Int): MutableList<MutableList<String>> {
        var nlist = mutableListOf<String>()
        var clist = mutableListOf<String>()
        val ulist = mutableListOf<String>()
        
        // 0 gives 0–180, 2 gives 0–360 and 3 gives 0–28, each followed by the ".0"–".9" column.
        // Any other value, including 1, leaves both number columns empty.
        when (optionValue) {
            0 -> {
                nlist = getRangeTo(180)
                clist = getDecimalOptions()
            }
            2 -> {
                nlist = getRangeTo(360)
                clist = getDecimalOptions()
            }
            3 -> {
                nlist = getRangeTo(28)
                clist = getDecimalOptions()
            }
        }
        
        // The unit column always lists kg, lb and st in this order.
        ulist.add("kg")
        ulist.add("lb")
        ulist.add("st")
        return mutableListOf(nlist, clist, ulist)
    }
    
    /**
     * end is inclusive, so getRangeTo(28) returns 29 strings, "0" to "28"; a negative end returns
     * an empty list.
     */
    fun getRangeTo(end: Int): MutableList<String> {
        // 创建一个数字范围并将它们作为字符串返回
        val result= mutableListOf<String>()
        for (i in 0..end) {
            result.add("$i")
        }
        return result
    }
    
    /**
     * Ten strings ".0" to ".9", used as the decimal column beside a whole-number column.
     */
    fun getDecimalOptions(): MutableList<String> {
         val result= mutableListOf<String>()

        for (i in 0.. 9) {
            result.add("." + "$i" )
        }
        return result
    }

    /**
     * 去掉版本号中的"."并转换为整数，失败时返回0
     */
    fun parseAppVersion(strAppVer: String): Int {
        // Dots are removed before parsing, so "1.11.7" becomes 1117. This means "1.2.0" (120)
        // ranks below "1.11.7", and any non-numeric part gives 0.
        if (TextUtils.isEmpty(strAppVer)) {
            return 0
        }
        return try {
            strAppVer.replace(".", "").toInt()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 创建默认用户
     */
    fun createDefaultUser(resetUnit: Boolean): RoomUser {
        // Fallback profile of sex 1, 165 cm, 56.1 kg and a fixed birthday, with inch, lb and st
        // values derived from the same figures by CalcUtil.
        val user = RoomUser()
        user.sex = 1
        user.suid = ""
        user.height = 165
        user.weight = 56.1f
        // Units are reset to 0 only on request; otherwise weightUnit and heightUnit keep the
        // defaults of a new RoomUser.
        if (resetUnit) {
            user.weightUnit = 0
            user.heightUnit = 0
        }
        user.heightInch = CalcUtil.cmToInch(165)
        user.weightLb = CalcUtil.kgToLb(56.1)
        user.weightSt = CalcUtil.kgToSt(56.1)
        user.birthday = "1995-01-01"
        user.people_type = 0
        // 随机生成5位数字昵称
        user.nickname = ((Math.random() * 9 + 1) * 10000).toInt().toString()
        return user
    }

}
