package com.galvilio.norleRix.base

/**
 * Groups use separate number ranges (menu 1–5, settings 20–46, language 50–65, login 100–108,
 * account 501–502 and 601–607), so a value alone tells its group; keep new values inside their
 * group's range.
 */
class CommonType {
    companion object{
        /**
         * The two negative values sit below every menu id, so a check for a value below zero picks
         * out these two entries alone.
         */
        const val MAIN_TOURIST = -1
        const val MAIN_ADD = -2
        const val MENU_RECORD = 1
        const val MENU_FAQ = 2
        const val MENU_SHARE = 3//分享
        const val MENU_BABY = 4//宝宝体重
        const val MENU_GIRTH = 5//BCA围度

        const val ACCOUNT_PHONE_NUMBER = 501
        const val ACCOUNT_EMAIL = 502

        const val SETTING_MINE = 20//设置我的信息
        const val SETTING_AC = 21
        const val SETTING_TARGET = 22
        const val SETTING_UNIT = 23//单位
        const val SETTING_DEVICE  = 24//绑定设备
        const val SETTING_PIN = 25//打pin码
        const val SETTING_FITBIT = 27//绑定fitbit
        const val SETTING_LANGUAGE = 28
        const val SETTING_FEEDBACK = 29
        /**
         * Settings numbers skip 26, 35 and 44; reusing a gap is fine as long as it stays unique
         * here.
         */
        const val SETTING_PSD = 30
        const val SETTING_PRIVACY = 31
        const val SETTING_DEL = 32
        const val SETTING_ABOUT = 33
        const val SETTING_BFA = 34//体脂率计算公式
        const val SETTING_FAQ = 36
        const val SETTING_Guild = 37//APP使用指南
        const val SETTING_Agree = 38
        const val SETTING_GoogleFit = 39//绑定GoogleFit
        const val EmailSetting = 40 //绑定邮箱
        const val SETTING_BIND_ACCOUNT = 41 //绑定第三方
        const val SETTING_VIDEO = 42 //视频互跳设置
        const val SETTING_VOICE = 43 //声音互跳设置
        const val SETTING_SAMSUNG = 45 //Samsung数据同步
        const val SETTING_WECHAT_SPORT = 46 //微信运动

        const val ACCOUNT_BIND_ACCOUNT_NO_ACCOUNT = 601//还没有账户
        const val ACCOUNT_BIND_EMAIL_NO_ACCOUNT = 602
        const val ACCOUNT_BIND_PHONE_NUMBER_NO_ACCOUNT = 603
        const val ACCOUNT_BIND_EMAIL_HAD_ACCOUNT = 604
        const val ACCOUNT_BIND_PHONE_NUMBER_HAD_ACCOUNT = 605
        const val ACCOUNT_MODIFY_EMAIL = 606
        const val ACCOUNT_MODIFY_PHONE_NUMBER = 607


        const val ACCOUNT_PLATFORM_FACEBOOK = 100
        const val LoginIntg = 101
        const val LoginTW = 102
        const val LoginApple = 103
        const val ACCOUNT_PLATFORM_WECHAT = 104
        const val ACCOUNT_PLATFORM_QQ = 105
        const val ACCOUNT_PLATFORM_WEIBO = 106
        const val LoginNaver = 107
        const val LoginKakao = 108
        ///语言
        const val LANGUAGE_EN = 50
        const val LANGUAGE_ZH_CN= 51
        const val LANGUAGE_ZH_TW = 52
        const val LANGUAGE_ITALY = 53
        const val LANGUAGE_UK = 54
        const val LANGUAGE_VI = 55 //越南语
        const val LANGUAGE_PL = 56//波兰语
        const val LANGUAGE_ES = 57//西班牙语
        const val LANGUAGE_KO = 58//韩语
        const val LANGUAGE_DE = 59//德语
        const val LANGUAGE_FR = 60//法语
        const val LANGUAGE_TH = 61//泰语
        const val LANGUAGE_JA = 62//日语
        const val LANGUAGE_PT = 63//巴西语
        const val LANGUAGE_AR = 64//阿拉伯语
        const val LANGUAGE_RU = 65//俄罗斯语
    }
}
