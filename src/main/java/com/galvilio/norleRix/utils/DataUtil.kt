/*
 * Supplies ready-built data for the app's screens: trimmed copies of medal and condition records,
 * default user profiles, localized setting and group rows, and lists of value columns for height,
 * weight, speed, counts and durations. It also converts a device skip record into a RoomSkip and
 * derives that record's month, week and day grouping keys. It keeps the medal progress JSON in the
 * shared application instance in step with the skip history. That progress lives in
 * BaseApplication.INSTANCE.roomSetting: checkAllToMedal creates or raises it, checkMedalResult
 * advances it record by record and posts an EventBus event on change, and clearUserCache sets it
 * back to null. Most builders read only their arguments, SpHelper and string resources, and return
 * new lists on every call.
 */
package com.galvilio.norleRix.utils

import android.content.Context

import devicedata.SkipRecord as ICSkipData
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication.Companion.INSTANCE
import com.galvilio.norleRix.entity.GroupSetting
import com.galvilio.norleRix.entity.LanguageInfo
import com.galvilio.norleRix.entity.MedalProcess
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.SettingInfo
import com.galvilio.norleRix.entity.SkipModeChild
import com.galvilio.norleRix.entity.SkipModeParent
import com.galvilio.norleRix.entity.room.MetalCondition
import com.galvilio.norleRix.entity.room.RoomGroup
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.entity.room.SkipFreq
import com.luck.picture.lib.entity.LocalMedia

import java.util.Calendar
import java.util.TimeZone
import java.util.UUID

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus

/**
 * Declares no fields of its own; any state these methods share lives in SpHelper preferences and
 * in BaseApplication.INSTANCE.
 */
object DataUtil {
    /**
     * Returns a new MetalCondition carrying only the identifiers, progress fields and three
     * timestamps assigned below. Any other field keeps its constructor default. Reassigning a
     * field on the result does not change the source record.
     */
    fun initConditionReq(localCondition: MetalCondition): MetalCondition {
        val req = MetalCondition()
        req.condition_id = localCondition.condition_id
        req.id = localCondition.id
        req.medal_class_id = localCondition.medal_class_id
        req.p_time = localCondition.p_time
        req.p_count = localCondition.p_count
        req.iscomplete = localCondition.iscomplete
        req.measure_time = localCondition.measure_time
        req.start_time = localCondition.start_time
        req.update_time = localCondition.update_time
        return req
    }

    /**
     * Builds a new RoomMetal with only the identifiers, completion flag and timestamps assigned
     * below. Every other field keeps the constructor default, so the result holds a subset of the
     * source record.
     */
    fun initMetalReq(roomMetal: RoomMetal): RoomMetal {
        val req = RoomMetal()
        req.id = roomMetal.id
        req.suid = roomMetal.suid
        req.medal_class_id = roomMetal.medal_class_id
        req.medal_id = roomMetal.medal_id
        req.class_id = roomMetal.class_id
        req.data_id = roomMetal.data_id
        req.iscomplete = roomMetal.iscomplete
        req.measure_time = roomMetal.measure_time
        req.start_time = roomMetal.start_time
        req.update_time = roomMetal.update_time
        return req
    }

    /**
     * 获取默认男性个人信息
     */
    fun getDefaultMaleInfo(setUnit: Boolean): RoomUser {
        // Male defaults are 170 cm and 63.6 kg. The inch, pound and stone fields are filled
        // through CalcUtil from those same numbers, so every unit field describes the same person
        // without a later conversion.
        val maleUser = RoomUser()
        maleUser.sex = 0
        maleUser.suid = ""
        maleUser.height = 170
        maleUser.weight = 63.6f
        maleUser.heightInch = CalcUtil.cmToInch(170)
        maleUser.weightLb = CalcUtil.kgToLb(63.6)
        maleUser.weightSt = CalcUtil.kgToSt(63.6)
        maleUser.birthday = "1995-01-01"
        // Both unit fields are set to 0 only when setUnit is true. Otherwise RoomUser's own
        // defaults stay in place.
        if (setUnit) {
            maleUser.weightUnit = 0
            maleUser.heightUnit = 0
        }
        maleUser.people_type = 0
        // Math.random() lies in [0, 1), so the product runs from 10000 up to 99999. For example,
        // 0.5 gives (4.5 + 1) * 10000 = 55000. The nickname is therefore always a five-digit
        // number string.
        val number = ((Math.random() * 9 + 1) * 10000).toInt()
        maleUser.nickname = number.toString()
        return maleUser
    }

    /**
     * 获取默认女性个人信息
     */
    fun getDefaultFemaleInfo(setUnit: Boolean): RoomUser {
        // Female defaults are 165 cm and 56.1 kg, with sex 1 instead of 0. This mirrors
        // getDefaultMaleInfo, including the derived unit fields and the five-digit random
        // nickname.
        val femaleUser = RoomUser()
        femaleUser.sex = 1
        femaleUser.suid = ""
        femaleUser.height = 165
        femaleUser.weight = 56.1f
        if (setUnit) {
            femaleUser.weightUnit = 0
            femaleUser.heightUnit = 0
        }
        femaleUser.heightInch = CalcUtil.cmToInch(165)
        femaleUser.weightLb = CalcUtil.kgToLb(56.1)
        femaleUser.weightSt = CalcUtil.kgToSt(56.1)
        femaleUser.birthday = "1995-01-01"
        femaleUser.people_type = 0
        val number = ((Math.random() * 9 + 1) * 10000).toInt()
        femaleUser.nickname = number.toString()
        return femaleUser
    }

    /**
     * 设置跳绳数据的性别和年龄信息
     */
    fun setRoomSkipUserInfo(roomSkip: RoomSkip) {
        // The stored user JSON is parsed on every call. When parsing yields null, the default
        // female profile is used, so sex becomes 1 and age comes from that profile's birthday
        // rather than staying unset.
        var userInfo: RoomUser? = GsonUtils.INSTANCE.fromJson(
            SpHelper.getUser(),
            RoomUser::class.java
        )
        if (null == userInfo) {
            userInfo = getDefaultFemaleInfo(false)
        }
        roomSkip.sex = userInfo.sex
        roomSkip.age = TimeConverter.calculateAge(userInfo.birthday)
    }

    /**
     * 实例化语言列表数据
     */
    fun buildLanguageList(): List<LanguageInfo> {
        // Gson fills a LinkedHashMap here, so entries keep the order they have in the stored JSON.
        // The resulting list follows that order.
        val langMap = GsonUtils.INSTANCE.fromJson(
            SpHelper.getLangMap(),
            LinkedHashMap::class.java
        ) as LinkedHashMap<String, String>?
        val currSelLang = SpHelper.getLanguage()
        // A null map returns an empty list, so callers never receive null.
        if (langMap == null) return ArrayList()
        LogUtil.log("语言列表", langMap.size.toString())
        val list: MutableList<LanguageInfo> = java.util.ArrayList()
        // Map keys are unique, so at most one entry is marked selected: the one whose key equals
        // SpHelper.getLanguage(). The key is also passed on as the entry's third argument.
        for ((k, v) in langMap) {
            list.add(LanguageInfo(v, k == currSelLang, k))
        }
        return list
    }

    /**
     * 实例化设置列表数据
     */
    fun buildSetting(context: Context): MutableList<SettingInfo> {
        // Each label is fetched through StringUtil.getDisString by a string key plus its R.string
        // id, so the text shown is whatever that helper resolves for the key.
        val stringPersonalInfo = StringUtil.getDisString("personal_information", context, R.string.personal_information)
        val stringLanguage = StringUtil.getDisString("language", context, R.string.language)
        // The privacy row uses a different string key depending on whether SpHelper reports a
        // Chinese setting.
        val stringPrivacy = if (SpHelper.isChinese()) {
            StringUtil.getDisString("privacy_agreement_3", context, R.string.privacy_agreement_3)
        } else {
            StringUtil.getDisString("privacy_agreement", context, R.string.privacy_agreement)
        }
        val stringPrivacy2 = StringUtil.getDisString("privacy_agreement_2", context, R.string.privacy_agreement_2)
        val stringFAQ = StringUtil.getDisString("FAQ", context, R.string.FAQ)
        val stringFitBit = StringUtil.getDisString("fit_bit", context, R.string.fit_bit)
        val stringGoogleFit = StringUtil.getDisString("google_fit", context, R.string.google_fit)
        val stringSamsungHealth = StringUtil.getDisString("samsung_health", context, R.string.samsung_health)
        val stringFeedback = StringUtil.getDisString("feedback", context, R.string.feedback)
        val stringAboutUs = StringUtil.getDisString("setting_about_us", context, R.string.setting_about_us)
        val stringGuild = StringUtil.getDisString("guild_help", context, R.string.guild_help)
        val stringVoice = StringUtil.getDisString("voice_broadcast", context, R.string.voice_broadcast)
        // List order is display order, and each SettingInfo gets a distinct integer. With a
        // Chinese setting, rows 39 and 45 are left out, while row 42 (hard-coded text) and a
        // second privacy row 38 are added. The total is 10 rows either way.
        val list: MutableList<SettingInfo> = java.util.ArrayList()
        list.add(SettingInfo(43, stringVoice))
        list.add(SettingInfo(27, stringFitBit))
        if (!SpHelper.isChinese()) list.add(
            SettingInfo(39, stringGoogleFit)
        )
        if (!SpHelper.isChinese()) list.add(
            SettingInfo(45, stringSamsungHealth)
        )
        list.add(SettingInfo(37, stringGuild))
        if (SpHelper.isChinese()) {
            list.add(SettingInfo(42, "视频教程"))
        }
        list.add(SettingInfo(36, stringFAQ))
        list.add(SettingInfo(28, stringLanguage))
        list.add(SettingInfo(31, stringPrivacy))
        if (SpHelper.isChinese()) {
            list.add(SettingInfo(38, stringPrivacy2))
        }
        list.add(SettingInfo(29, stringFeedback))
        list.add(SettingInfo(33, stringAboutUs))
        return list
    }

    /**
     * 实例化账号设置列表数据
     */
    fun buildAccountSetting(context: Context): MutableList<SettingInfo> {
        // This label uses the single-argument getDisString overload, unlike the keyed lookups
        // below. Four rows are returned in a fixed order with the integers 20, 41, 30 and 32.
        val stringPersonalInfo = StringUtil.getDisString(R.string.personal_information)
        val stringBindAccount = StringUtil.getDisString("bind_account", context, R.string.bind_account)
        val stringChangePassword = StringUtil.getDisString("change_password", context, R.string.change_password)
        val stringDeleteAccount = StringUtil.getDisString("delete_account", context, R.string.delete_account)
        val list: MutableList<SettingInfo> = java.util.ArrayList()
        list.add(SettingInfo(20, stringPersonalInfo))
        list.add(SettingInfo(41, stringBindAccount))
        list.add(SettingInfo(30, stringChangePassword))
        list.add(SettingInfo(32, stringDeleteAccount))
        return list
    }

    /**
     * 实例化练习模式列表
     */
    fun buildPvLv1Data(context: Context, type: Int): MutableList<SkipModeParent> {
        // The free-jump label is looked up here for the group title and again below for that
        // group's only child.
        val stringFree = StringUtil.getDisString("free_jump_key", context, R.string.free_jump_key)
        // Countdown children are listed in display order, but their integers are not: 30 seconds
        // is 0, 1 minute is 4, 5 minutes is 1, 10 minutes is 2 and customize is 3. Code keyed on
        // these integers must not assume the position equals the integer.
        val listCountdown = mutableListOf(
            SkipModeParent(
                1,
                StringUtil.getDisString("countdownTime_key", context, R.string.countdownTime_key),
                mutableListOf(
                    SkipModeChild(0, "30" + StringUtil.getDisString("second", context, R.string.second)),
                    SkipModeChild(
                        4,
                        "1" + StringUtil.getDisString("minute", context, R.string.minute)
                    ),
                    SkipModeChild(
                        1,
                        "5" + StringUtil.getDisString("minute", context, R.string.minute)
                    ),
                    SkipModeChild(
                        2,
                        "10" + StringUtil.getDisString("minute", context, R.string.minute)
                    ),
                    SkipModeChild(3, StringUtil.getDisString("customize_key", context, R.string.customize_key)),
                )
            )
        )
        // The free group's single child uses 8881, outside the 0 to 4 range the other two groups
        // use.
        val listFree = mutableListOf(
            SkipModeParent(
                0, stringFree,
                mutableListOf(
                    SkipModeChild(
                        8881,
                        StringUtil.getDisString("free_jump_key", context, R.string.free_jump_key)
                    )
                )
            )
        )
        // Count targets 50, 100, 500 and 1000 take the integers 0 to 3 in order, with customize at
        // 4. In the countdown group, customize is 3 instead.
        val listCount = mutableListOf(
            SkipModeParent(
                2,
                StringUtil.getDisString("countdownNum_key", context, R.string.countdownNum_key),
                mutableListOf(
                    SkipModeChild(0, "50"),
                    SkipModeChild(1, "100"),
                    SkipModeChild(2, "500"),
                    SkipModeChild(3, "1000"),
                    SkipModeChild(4, StringUtil.getDisString("customize_key", context, R.string.customize_key)),
                )
            )
        )

        // All three groups are built on every call, but only one is returned. Type 2 gives count
        // targets, 1 gives countdowns, and any other value, including 0, gives the free-jump
        // group. Each returned list holds exactly one SkipModeParent.
        return when (type) {
            2 -> {
                listCount
            }
            1 -> {
                listCountdown
            }
            else -> {
                listFree
            }
        }
    }

    /**
     * 实例化二级数据
     */
    fun buildPvLv2Data(group: MutableList<SkipModeParent>): MutableList<MutableList<SkipModeChild>> {
        // Returns one new inner list per parent, at the same index as that parent in group. The
        // lists are new, so adding or removing items in the result leaves group untouched. The
        // SkipModeChild objects themselves are the same instances, so changing one is seen through
        // both.
        val datas: MutableList<MutableList<SkipModeChild>> = java.util.ArrayList()
        for (i in group.indices) {
            val lvD = group[i].child
            val copyLv = mutableListOf<SkipModeChild>()
            lvD.forEach {
                copyLv.add(it)
            }
            datas.add(copyLv)
        }
        return datas
    }

    /**
     * 实例化输入身高数据
     */
    fun buildHtPvLv1Data(type: Int): MutableList<MutableList<String>> {
        // Always returns three columns in the order cms, cms2, unit. Callers can therefore index
        // them by position even when a column is empty.
        val cms: MutableList<String> = java.util.ArrayList()
        val cms2: MutableList<String> = java.util.ArrayList()
        val unit: MutableList<String> = java.util.ArrayList()
        when (type) {
            // For type 0, the first column stays empty, the second holds whole centimetres 30
            // through 250 (221 entries), and the unit column holds only "cm".
            0 -> {
                var i = 30
                do {
                    cms2.add(i.toString())
                    i += 1
                    if (i > 250) {
                        break
                    }
                } while (true)
                unit.add("cm")
                return mutableListOf(cms, cms2, unit)
            }
            // For type 1, the first column is whole inches 0 through 100 (101 entries) and the
            // second is tenths ".0" through ".9". Picking "67" and ".5" therefore reads as 67.5
            // with unit "inch".
            1 -> {
                var i = 0
                do {
                    cms.add("$i")
                    i += 1
                    if (i > 100) {
                        break
                    }
                } while (true)
                var j = 0
                do {
                    cms2.add(".$j")
                    j += 1
                    if (j > 9) {
                        break
                    }
                } while (true)
                unit.add("inch")
                return mutableListOf(cms, cms2, unit)
            }
            // Type 2 builds the same centimetre column as type 0, but the unit column offers both
            // "cm" and "inch".
            2 -> {
                var i = 30
                do {
                    cms2.add(i.toString())
                    i += 1
                    if (i > 250) {
                        break
                    }
                } while (true)
                unit.add("cm")
                unit.add("inch")
                return mutableListOf(cms, cms2, unit)
            }
        }
        // Any type other than 0, 1 or 2 returns three empty lists.
        return mutableListOf(cms, cms2, unit)
    }

    /**
     * 实例化rpm数据
     */
    fun buildRpmData(isBAIZero: Boolean, isSHIfour: Boolean, isBAIsix: Boolean): MutableList<MutableList<Int>> {
        // Returns three Int columns. The first is always 0 through 6, whatever the flags; the
        // ranges of the other two depend on the flags.
        val cms: MutableList<Int> = java.util.ArrayList()
        val cms2: MutableList<Int> = java.util.ArrayList()
        val cms3: MutableList<Int> = java.util.ArrayList()
        val zero = 0
        for (i in 0..6) {
            cms.add(i)
        }
        // When isBAIZero is true, the second column is 4 through 9. The third is 6 through 9 if
        // isSHIfour is also true, otherwise 0 through 9. isBAIsix is not read on this path.
        if (isBAIZero) {
            for (j in 4..9) {
                cms2.add(j)
            }
            if (isSHIfour) {
                for (k in 6..9) {
                    cms3.add(k)
                }
            } else {
                for (k in 0..9) {
                    cms3.add(k)
                }
            }
        } else {
            // When isBAIZero is false, isBAIsix reduces both lower columns to a single 0;
            // otherwise each holds 0 through 9. isSHIfour is not read on this path.
            if (isBAIsix) {
                cms2.add(zero)
                cms3.add(zero)
            } else {
                for (j in 0..9) {
                    cms2.add(j)
                    cms3.add(j)
                }
            }
        }
        return mutableListOf(cms, cms2, cms3)
    }

    /**
     * 语音rpm数据
     */
    fun buildVoiceRpmData(
        isBAIZero: Boolean,
        isSHIfour: Boolean,
        isBAIsix: Boolean
    ): MutableList<MutableList<String>> {
        // Follows exactly the flag rules and ranges of buildRpmData, but as strings, so both
        // methods offer the same choices for the same flags.
        val cms: MutableList<String> = java.util.ArrayList()
        val cms2: MutableList<String> = java.util.ArrayList()
        val cms3: MutableList<String> = java.util.ArrayList()
        for (i in 0..6) {
            cms.add("$i")
        }
        if (isBAIZero) {
            for (j in 4..9) {
                cms2.add("$j")
            }
            if (isSHIfour) {
                for (k in 6..9) {
                    cms3.add("$k")
                }
            } else {
                for (k in 0..9) {
                    cms3.add("$k")
                }
            }
        } else {
            if (isBAIsix) {
                cms2.add("0")
                cms3.add("0")
            } else {
                for (j in 0..9) {
                    cms2.add("$j")
                    cms3.add("$j")
                }
            }
        }
        return mutableListOf(cms, cms2, cms3)
    }

    /**
     * 实例化timesCount
     */
    fun buildTimesData(): MutableList<MutableList<String>> {
        // Three columns, each holding the strings "0" through "9". Each column is a separate list,
        // so changing one does not affect the others.
        val cms: MutableList<String> = java.util.ArrayList()
        val cms2: MutableList<String> = java.util.ArrayList()
        val cms3: MutableList<String> = java.util.ArrayList()
        for (i in 0..9) {
            cms.add("$i")
            cms2.add("$i")
            cms3.add("$i")
        }
        return mutableListOf(cms, cms2, cms3)
    }

    /**
     * 实例化timesCount
     */
    fun buildTrainingTimesData(): MutableList<MutableList<Int>> {
        // Four separate Int columns of 0 through 9: one column more than buildTimesData, and typed
        // as Int instead of String.
        val cms: MutableList<Int> = java.util.ArrayList()
        val cms2: MutableList<Int> = java.util.ArrayList()
        val cms3: MutableList<Int> = java.util.ArrayList()
        val cms4: MutableList<Int> = java.util.ArrayList()
        for (i in 0..9) {
            cms.add(i)
            cms2.add(i)
            cms3.add(i)
            cms4.add(i)
        }
        return mutableListOf(cms, cms2, cms3, cms4)
    }

    /**
     * 实例化mss
     */
    fun buildDurationData(context: Context): MutableList<MutableList<String>> {
        // Returns four columns in this order: minutes 0 to 5, the localized minute unit, seconds 0
        // to 59, and the localized second unit. With these ranges the longest choice is 5 minutes
        // 59 seconds.
        val minute: MutableList<String> = java.util.ArrayList()
        val minute_key: MutableList<String> = java.util.ArrayList()
        val second: MutableList<String> = java.util.ArrayList()
        val second_key: MutableList<String> = java.util.ArrayList()
        for (i in 0..5) {
            minute.add("$i")
        }
        minute_key.add(StringUtil.getDisString("voice_unit_minute", context, R.string.voice_unit_minute))
        for (i in 0..59) {
            second.add("$i")
        }
        second_key.add(StringUtil.getDisString("voice_unit_second", context, R.string.voice_unit_second))
        return mutableListOf(minute, minute_key, second, second_key)
    }

    /**
     * 实例化trainingmss
     */
    fun buildTrainingDurationData(nMaxMinute: Int, context: Context): MutableList<MutableList<String>> {
        val minute: MutableList<String> = java.util.ArrayList()
        val minute_key: MutableList<String> = java.util.ArrayList()
        val second: MutableList<String> = java.util.ArrayList()
        val second_key: MutableList<String> = java.util.ArrayList()
        // The minute column runs from 0 through nMaxMinute inclusive; for example, 3 gives "0" to
        // "3". A negative value leaves it empty. The other three columns are built as in
        // buildDurationData.
        if (nMaxMinute >= 0) {
            for (i in 0..nMaxMinute) {
                minute.add("$i")
            }
        }

        minute_key.add(StringUtil.getDisString("voice_unit_minute", context, R.string.voice_unit_minute))
        for (i in 0..59) {
            second.add("$i")
        }
        second_key.add(StringUtil.getDisString("voice_unit_second", context, R.string.voice_unit_second))
        return mutableListOf(minute, minute_key, second, second_key)
    }


    /**
     * 练习启动倒计时
     */
    fun buildSkipStartCountdown(): MutableList<String> {
        // Eleven entries, "0" through "10" inclusive.
        val cms: MutableList<String> = java.util.ArrayList()
        for (i in 0..10) {
            cms.add("$i")
        }
        return cms
    }

    /**
     * 体重数据
     */
    fun buildWeightData(type: Int): MutableList<MutableList<String>> {
        var wtData1: MutableList<String> = java.util.ArrayList()
        var wtData2: MutableList<String> = java.util.ArrayList()
        var unit: MutableList<String> = java.util.ArrayList()
        // Type picks the whole-number range: 0 gives 0 to 180 with "kg", 2 gives 0 to 360 with
        // "lb", and 3 gives 0 to 28 with "st". Each adds the tenths column. Any other type,
        // including 1, returns three empty lists.
        when (type) {
            0 -> {
                wtData1 = buildWtPvData1(180)
                wtData2 = buildWtPvData2()
                unit = mutableListOf("kg")
            }
            3 -> {
                wtData1 = buildWtPvData1(28)
                wtData2 = buildWtPvData2()
                unit = mutableListOf("st")
            }
            2 -> {
                wtData1 = buildWtPvData1(360)
                wtData2 = buildWtPvData2()
                unit = mutableListOf("lb")
            }
        }
        return mutableListOf(wtData1, wtData2, unit)
    }

    /**
     * 体重数据1
     */
    fun buildWtPvData1(size: Int): MutableList<String> {
        // Holds "0" through size inclusive, so size + 1 entries (181 for 180). A negative size
        // gives an empty list.
        val wt1: MutableList<String> = java.util.ArrayList()
        if (size >= 0) {
            for (i in 0..size) {
                wt1.add("$i")
            }
        }
        return wt1
    }

    /**
     * 体重数据1
     */
    fun buildWtLbPvData1(): MutableList<String> {
        // Always covers the pound range, giving the same 361 entries as buildWtPvData1(360).
        val wt1: MutableList<String> = java.util.ArrayList()
        for (i in 0..360) {
            wt1.add("$i")
        }
        return wt1
    }

    /**
     * 体重数据2
     */
    fun buildWtPvData2(): MutableList<String> {
        // Ten suffixes, ".0" through ".9", which buildWeightData pairs with every whole-number
        // column.
        val wt2: MutableList<String> = java.util.ArrayList()
        for (i in 0..9) {
            wt2.add(".$i")
        }
        return wt2
    }

    /**
     * 年月
     */
    fun addYearKey(info: RoomSkip) {
        // measured_time is in seconds, hence the * 1000L. From it this method sets four keys on
        // info: month as "MM/yyyy", year as "yyyy", week as "weekYear/weekNumber", and day as
        // "yyyy-dayOfYear".
        val date = Calendar.getInstance()
        //以星期一为第一天
        date.firstDayOfWeek = Calendar.MONDAY
        date.timeInMillis = info.measured_time * 1000L
        val monthKey = date[Calendar.MONTH] + 1
        // The week number is computed by TimeUtils from the raw millis, not read from date. The
        // Monday-first setting above therefore does not reach it.
        val weekKey = TimeUtils.getValueByCalendarField(info.measured_time * 1000L, Calendar.WEEK_OF_YEAR)
        val dayKey = date[Calendar.DAY_OF_YEAR] //这一天是一年当中的第几天
        val yearKey = date[Calendar.YEAR]
        var newWeekKey = weekKey
        var weekYearKey = yearKey
        // Calendar can report week 1 for a late-December day because that week belongs to next
        // year. Keying it under next year keeps it from sharing the key "yyyy/1" with the first
        // January week of the same year.
        if (monthKey >= 11 && weekKey <= 1) {
            weekYearKey++
        }
        // Months below 10 get a leading zero, so month keys always have two digits: March gives
        // "03/…" and November gives "11/…".
        if (monthKey < 10) {
            info.month = "0$monthKey/$yearKey"
        } else {
            info.month = "$monthKey/$yearKey"
        }
        info.year = "$yearKey"
        info.week = "$weekYearKey/$newWeekKey"
        // Day keys reuse the year string set just above and are not padded. Day 45 gives "…-45",
        // and day 5 gives "…-5".
        info.day = "${info.year}-$dayKey"
    }


    //选择图片
    fun buildImagePickData(): MutableList<LocalMedia> {
        // Returns a new one-element list on each call. Its LocalMedia has only mimeType assigned,
        // with the value used as given; all other fields stay at LocalMedia's defaults.
        val list: MutableList<LocalMedia> = java.util.ArrayList()
        val media = LocalMedia()
        media.mimeType = "76"
        list.add(media)
        return list
    }

    fun initSkip(
        nCommunicationSubType: Int,
        connectedDevice: ICDevice,
        skipData: ICSkipData
    ): RoomSkip {
        // Builds a new RoomSkip from one device record, marked synchronize = 1. The device id is
        // looked up by MAC address through SpHelper's MAC map.
        val roomSkip = RoomSkip()
        roomSkip.device_id = SpHelper.getDeviceIDByMacFromMacHashMap(connectedDevice.macAddr)
        //模式
        when (skipData.mode) {
            ICConstant.ICSkipMode.ICSkipModeFreedom -> {
                roomSkip.mode = 0
            }
            ICConstant.ICSkipMode.ICSkipModeTiming -> {
                roomSkip.mode = 1
            }
            ICConstant.ICSkipMode.ICSkipModeCount -> {
                roomSkip.mode = 2
            }
            else -> {
            }
        }
        //通信子类型为1且为自由跳时，使用实际时间
        if (nCommunicationSubType == 1 && roomSkip.mode == 0)
            // Every other combination takes elapsedTime, for example subtype 1 in timing mode 1,
            // or any subtype other than 1 in free mode.
            roomSkip.elapsed_time = skipData.actualTime
        else
            roomSkip.elapsed_time = skipData.elapsedTime
        roomSkip.mac = connectedDevice.macAddr
        roomSkip.measured_time = skipData.time
        roomSkip.calories_burned = skipData.caloriesBurned
        roomSkip.fat_burn_efficiency = skipData.fatBurnEfficiency
        roomSkip.avg_freq = skipData.avgFreq
        roomSkip.fastest_freq = skipData.fastestFreq
        roomSkip.setting = skipData.setting
        roomSkip.synchronize = 1
        roomSkip.skip_count = skipData.skipCount
        // data_id is InputValidator.md5 of a fresh random UUID, so two records built from
        // identical device data still get different ids.
        roomSkip.data_id = InputValidator.md5(UUID.randomUUID().toString());
        val freqs: MutableList<SkipFreq> = java.util.ArrayList()
        // A null or empty frequency list from the device gives an empty, non-null freqs list.
        // Otherwise each entry keeps its duration and count, in device order.
        if (skipData.freqs != null && skipData.freqs.isNotEmpty()) {
            for (baseModule in skipData.freqs) {
                freqs.add(SkipFreq(baseModule.duration, baseModule.count))
            }
        }
        roomSkip.freqs = freqs
        // checkMedalResult turns this app_ver into 161, which passes its threshold of 130, so
        // records built here count toward medal progress.
        roomSkip.app_ver = "1.6.1"
        return roomSkip
    }

    fun getSkipDataIntent(roomSkip: RoomSkip): RoomSkip {
        // Only the clone's hr_data is reassigned, so the caller's roomSkip keeps its heart-rate
        // data.
        val newRoomSkip = roomSkip.clone()
        newRoomSkip.hr_data = ""
        return newRoomSkip
    }

    /**
     * Builds eight rows in a fixed order. Each GroupSetting gets two integers and a text. The
     * first integer is 1 for the name, manager, score, transfer and disband rows and 2, 3 or 4 for
     * the others; the second integer differs on every row.
     */
    fun buildGroupSettingData(been: RoomGroup, c: Context): MutableList<MultiItemEntity> {
        val list: MutableList<MultiItemEntity> = ArrayList()
        val name = StringUtil.getDisString("group_name", c, R.string.group_name) + been.name
        val introduction = been.introduction
        val id = StringUtil.getDisString("group_id", c, R.string.group_id) + been.groupId
        val stringAvatar = StringUtil.getDisString("group_avatar", c, R.string.group_avatar)
        val stringNameManager = StringUtil.getDisString("group_manager", c, R.string.group_manager)
        val stringScore = StringUtil.getDisString("group_score", c, R.string.group_score)
        val stringTransfer = StringUtil.getDisString("group_transfer", c, R.string.group_transfer)
        val stringDisband = StringUtil.getDisString("group_disband", c, R.string.group_disband)
        val groupSetting1 = GroupSetting(1, 1, name)
        val groupSetting2 = GroupSetting(2, 2, introduction)
        val groupSetting4 = GroupSetting(3, 4, stringAvatar)
        val groupSetting5 = GroupSetting(1, 8, stringNameManager)
        val groupSetting6 = GroupSetting(4, 9, "")
        val groupSetting8 = GroupSetting(1, 16, stringScore)
        val groupSetting9 = GroupSetting(1, 17, stringTransfer)
        val groupSetting10 = GroupSetting(1, 18, stringDisband)
        list.add(groupSetting1)
        list.add(groupSetting2)
        list.add(groupSetting4)
        list.add(groupSetting5)
        list.add(groupSetting6)
        list.add(groupSetting8)
        list.add(groupSetting9)
        list.add(groupSetting10)
        return list
    }


    /**
     * 缓存勋章
     */
    fun saveCacheMetal(medals: MutableList<RoomMetal>?) {
        // Entries whose type is 3 are dropped. The shared list is replaced only when at least one
        // entry remains, so a null, empty or all-type-3 input leaves the previous cache unchanged.
        if (!medals.isNullOrEmpty()) {
            val newList: MutableList<RoomMetal> = java.util.ArrayList()
            medals.forEach {
                if (it.type != 3) {
                    newList.add(it)
                }
            }
            if(newList.isNotEmpty()){
                if (INSTANCE.mutableListAllMetal == null) {
                    INSTANCE.mutableListAllMetal = ArrayList()
                }
                // Clearing and refilling keeps the same list instance in INSTANCE, so anything
                // holding that reference sees the new contents.
                INSTANCE.mutableListAllMetal!!.clear()
                INSTANCE.mutableListAllMetal!!.addAll(newList)
            }
        }
    }

    /**
     * 根据全部跳绳数据更新本地缓存的勋章进度（连续天数、最后测量时间、总次数）
     * @param mutableListAllSkip List<RoomSkip>
     * @return Boolean true:进度有更新 false:没有更新
     */
    fun checkAllToMedal(mutableListAllSkip: MutableList<RoomSkip>): Boolean {
        LogUtil.log("checkAllToMedal", "checkAllToMedal")
        // If no progress record exists yet, a default MedalProcess is stored under the name
        // SJMedalChallengeDic for the current uid and false is returned without scanning. Progress
        // is therefore first evaluated on the following call.
        if (INSTANCE.roomSetting == null) {
            val roomSetting = RoomSetting()
            roomSetting.name = "SJMedalChallengeDic"
            roomSetting.uid = SpHelper.getUid()
            roomSetting.content = MedalProcess().toJson()
            INSTANCE.roomSetting = roomSetting
            return false
        }
        var hasNewMedal = false
        if (mutableListAllSkip.size <= 0)
            return false
        //按测量时间排序
        if (mutableListAllSkip.size > 1) {
            // The sort is in place, so the caller's list ends up ordered by measured_time, oldest
            // first.
            mutableListAllSkip.sortBy {
                it.measured_time
            }
        }
        //总次数
        val totalCount = mutableListAllSkip.size
        //连续天数
        var isContinueDay = 0
        var maxIsContinueDay = 0
        //最后一次测量时间
        var totalTime = 0
        var lastDays = 0
        // Days here are whole days since the epoch in UTC, without the time-zone offset that
        // checkMedalResult applies. Records on days 19000, 19000, 19001 and 19004 set the run to
        // 1, keep it at 1, raise it to 2 (the maximum), then reset it to 1.
        for (data in mutableListAllSkip) {
            val currentDays = data.measured_time / (24 * 3600)
            // Because the list is sorted, the last assignment leaves totalTime at the newest
            // measured_time.
            totalTime = data.measured_time
            val days = abs(currentDays - lastDays)
            if (days > 1) { //如果天数大于一天，则从头重新计数
                lastDays = currentDays
                isContinueDay = 1
            } else if (days == 1) { //如果天数等于1天，则表示天数加1
                isContinueDay++
                if (isContinueDay > maxIsContinueDay)
                    maxIsContinueDay = isContinueDay
                lastDays = currentDays
            }
        }
        //Json2MedalProcess
        val json =
            INSTANCE.roomSetting!!.content
        val medal: MedalProcess = GsonUtils.INSTANCE.fromJson(json, MedalProcess::class.java)
        // Day, time and count each only ever rise; a stored value larger than the computed one is
        // kept. The JSON is rewritten only when at least one value rose, and the return value
        // reports exactly that.
        if (maxIsContinueDay > medal.day || totalTime > medal.time || totalCount > medal.count) {
            //需要更新，有最新的
            hasNewMedal = true
            //更新到本地
            if (maxIsContinueDay > medal.day)
                medal.day = maxIsContinueDay
            if (totalTime > medal.time)
                medal.time = totalTime
            if (totalCount > medal.count)
                medal.count = totalCount
            INSTANCE.roomSetting!!.content = medal.toJson()
        }
        return hasNewMedal
    }

    /**
     * 根据跳绳数据更新本地缓存的勋章进度，有变化时发送通知
     * @param listSkip List<RoomSkip>  所有跳绳数据
     */
    fun checkMedalResult(listSkip: List<RoomSkip>) {
        LogUtil.log("checkMedalResult", "START")
        // Does nothing until roomSetting exists and holds non-empty progress JSON, for example
        // after checkAllToMedal has created it.
        if (INSTANCE.roomSetting == null || INSTANCE.roomSetting!!.content.isEmpty())
            return
        val medalSetting: MedalProcess =
            GsonUtils.INSTANCE.fromJson(INSTANCE.roomSetting!!.content, MedalProcess::class.java)
        // The starting values are kept so the end of the method can tell whether anything changed.
        val count = medalSetting.count
        val time = medalSetting.time
        val day = medalSetting.day
        listSkip.forEach {
            // A record counts only if its app_ver, with dots removed, parses to at least 130 and
            // it is newer than the last counted time. "1.6.1" gives 161 and counts; "1.2.9" gives
            // 129 and is skipped. A non-numeric remainder makes toInt throw. Since time advances
            // inside this loop, records must arrive oldest first; an older one after a newer one
            // is ignored.
            if (it.app_ver.isNotEmpty() && it.app_ver.replace(
                    ".",
                    ""
                ).toInt() >= 130 && it.measured_time > medalSetting.time
            ) {
                LogUtil.log("checkMedalResult", "跳绳次数增加")
                medalSetting.count += 1
                LogUtil.log("checkMedalResult", "判断是否同一天的数据  medalProcess.time: ${medalSetting.time} measured_time: ${it.measured_time}")
                // rawOffset is the zone's standard offset in milliseconds, without daylight
                // saving, so dividing by 1000 gives seconds. Adding it before dividing by 86400
                // groups records by local calendar day.
                val nTimeOffset: Int = TimeZone.getDefault().rawOffset / 1000
                val nSkipDay: Int = (it.measured_time + nTimeOffset) / (24 * 3600)
                val nLastSkipDay: Int =
                    if (medalSetting.time == 0) 0 else (medalSetting.time + nTimeOffset) / (24 * 3600)
                // Starting from last day 10 with a streak of 3, records on days 11, 11 and 13 give
                // 4, then 4, then 1. A gap of one adds 1, the same day keeps the streak, and a
                // longer gap resets it.
                val change = abs(nSkipDay - nLastSkipDay)
                LogUtil.log("checkMedalResult", "时区转换之后  nSkipDay: $nSkipDay nLastSkipDay: $nLastSkipDay")
                if (change > 1) { //如果天数大于一天，则从头重新计数
                    LogUtil.log("checkMedalResult", "时间间隔超过一天")
                    medalSetting.day = 1
                } else if (change == 1) { //如果天数等于1天，则表示天数加1
                    LogUtil.log("checkMedalResult", "天数增加 ++")
                    medalSetting.day += 1
                } else {
                    LogUtil.log("checkMedalResult", "是同一天")
                }
                medalSetting.time = it.measured_time
            }
        }
        // Posts only when count, time or day differs from the starting values. The event carries
        // the same MedalProcess object that was just serialized.
        if (!(count == medalSetting.count && time == medalSetting.time && day == medalSetting.day)) {
            INSTANCE.roomSetting!!.content = medalSetting.toJson()
            LogUtil.log(
                "checkMedalResult勋章需要更新",
                INSTANCE.roomSetting!!.content
            )
            EventBus.getDefault().post(MessageEvent(Constants.EventMetalResultChange, medalSetting))
        }
        LogUtil.log("checkMedalResult", "END")
    }

    /**
     * Resets the stored user values to empty strings, false or 0 and drops the in-memory medal
     * progress. The next checkAllToMedal call then creates a fresh record for whatever uid
     * SpHelper holds at that time.
     */
    fun clearUserCache() {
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
        SpHelper.putLastCustomerBindDevice("")
        INSTANCE.roomSetting = null
        SpHelper.putMacListAndMapByBind(java.util.ArrayList())
        SpHelper.putBoolean("HasSysSetting", false)
        SpHelper.putBoolean("HasSysMedal", false)
        // This key is the same name checkAllToMedal gives the in-memory progress record.
        SpHelper.putString("SJMedalChallengeDic", "")
        SpHelper.putString("is_join", "")
        //勋章完成情况
        SpHelper.putString("MedalDoneMapJson", "")
        SpHelper.putString("LastDoneChallengeJson", "")
        SpHelper.putBoolean("HideBindEmail", false)
        SpHelper.putSysTime(0)
    }

    /**
     * 取得url上的参数的值
     *
     * @param strUrl    url地址
     * @param paramName 参数名称（不含“=”)
     * @return url上的参数的值, 不存在时返回null
     */
    fun getUrlParamByName(strUrl: String?, paramName: String): String? {
        // Only the text after the first '?' is split on '&'; without a '?', the whole string is
        // split. The first parameter that begins exactly with paramName= wins, and its value is
        // returned as-is, without decoding. "a?x=1&y=2" with "y" gives "2". "a?xy=1" with "y"
        // gives null, because the match must start at index 0. "a?y=" gives an empty string.
        if (strUrl != null) {
            var startIndex = 0
            var endIndex: Int
            var nameStr = strUrl
            if ((nameStr.indexOf("?").also { startIndex = it }) >= 0) {
                nameStr = nameStr.substring(startIndex + 1)
            }
            val params = nameStr.split("&".toRegex()).toTypedArray()
            nameStr = "$paramName="
            for (param in params) {
                startIndex = param.indexOf(nameStr)
                if (startIndex == 0) {
                    endIndex = nameStr.length
                    return param.substring(endIndex)
                }
            }
        }
        return null
    }
}
