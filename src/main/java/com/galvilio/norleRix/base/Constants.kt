package com.galvilio.norleRix.base

class Constants {
    companion object{

        /**
         * These are indices 0–4, not jump counts; CountDown100 is 1, while the count itself is
         * SkipModeCount2 = 100.
         */
        const val CountDown50 = 0
        const val CountDown100 = 1
        const val CountDown500 = 2
        const val CountDown1000 = 3
        const val CountDownCustom = 4

        const val TimeDown30s = 0
        const val TimeDown5min = 1
        const val TimeDown10min = 2
        const val TimeDownCustom = 3
        /**
         * TimeDown1min is 4, after TimeDownCustom, so these indices do not follow duration order
         * and must not be compared numerically.
         */
        const val TimeDown1min = 4

        const val HeightPickTypeCm = 0//厘米
        const val HeightPickTypeInch = 1//英尺
        const val HeightPickTypeBoth = 2//英尺+厘米


        const val SkipModeFree = 0//自由跳
        /**
         * Rest is -1, outside the 0–3 range of the real skip modes.
         */
        const val SkipModeRest = -1
        const val SkipModeTimeDown = 1//计时
        const val SkipModeCountDown = 2//倒计数
        const val SkipModeTraining = 3//训练跳

        const val SkipCustomTime = 0
        /**
         * Each custom kind pairs with a result code: time 0 with 29, count 1 with 30.
         */
        const val SkipCustomTimeRsCode = 29
        const val SkipCustomCount = 1
        const val SkipCustomCountRsCode = 30

        //计时
        const val SkipModeTime1 = 30
        const val SkipModeTime2 = 60
        const val SkipModeTime3 = 300
        const val SkipModeTime4 = 600

        //倒计数
        const val SkipModeCount1 = 50
        const val SkipModeCount2 = 100
        const val SkipModeCount3 = 500
        const val SkipModeCount4 = 1000

        //广播码
        const val EventSkipBCTrainingSetStartTime = 260
        const val EventSkipBCSkipFinish = 768

        //权限申请
        const val BlueToothReqCode = 998
        const val BlueToothReqCodeByDevMgr = 999

        const val LocationReqCodeByDvgMgr = 901


        const val ShareReqCode = 902
        const val LocationReqCode = 903
        const val LocationReqCodeByClick = 904
        const val BlueToothReqCodeByScan = 997

        const val ChartDay = 0
        const val ChartWeek = 1
        const val ChartMonth = 2
        const val ChartYear = 3

        const val RequestScanQrCode = 866
        /**
         * Sort keys 0–1 and periods 0–3 share numbers with ChartDay..ChartYear, so keep each set
         * in its own field.
         */
        const val RankingSumCount = 0 //排位赛按照总跳数排序
        const val RankingSumTime = 1 //排位赛按照跳绳时间排序

        const val RankingDay = 0
        const val RankingWeek = 1
        const val RankingMonth = 2
        const val RankingTotal = 3

        const val DisposableFromGpsHelp = 40

        //event Code
        const val EventUptUser = 20
        const val EventDelAccount = 21
        const val EventTokenUnable = 23
        const val EventTokenRefreshFail = 25
        const val EventUploadSuccess = 22
        const val EventBindSuccess = 24
        const val EventBindDeviceModifySuccess = 26
        const val EventDeviceLightUploadSetting = 27
        const val EventGetMacFromMain = 28
        const val EventMetalResult = 29
        const val GetNewMetalVersionSuccess = 31
        //显示pv
        const val EventSHowPv = 33
        const val EventChangeLang = 34
        const val EventGpsStatus = 35
        const val EventLocationStatus = 36
        const val EventBlueStatus = 37
        const val EventRefreshHomeAndChartPage = 39
        const val EventDownLoadTranslateSuccess = 42
        const val EventBindSuccessFromMain = 32
        const val EventSysFitbit = 53
        const val EventNewData = 19
        const val EventRankingIsJoin = 48
        const val EventChallengeSuccess = 49
        const val EventMetalResultChange = 51
        const val EventMainPageSwichToHome = 3011
        const val EventRefreshJumpMatch = 905 //刷新铬王赛
        const val EventRefreshSysWeChatSport = 906 //刷新微信运动设置状态
        /**
         * 708 and 709 sit inside the 701–718 voice range without being playback steps; check that
         * range before adding voice events.
         */
        const val EventRefreshVoiceBCSetting = 708 //语音混沌广播设置成功

        const val EventRefreshWatchQrCodeEntrance = 1113 //手表二维码接口刷新

        //权限申请
        const val REQUEST_PERMISSION_CODE = 963
        const val RequestCameraPermissions = 9005


        const val EventModifyEmailSuccess = 54
        const val EventOnWindowFocusChange = 55

        const val EventCombinePhoneSuccess = 61
        const val EventCombineEmailSuccess = 62
        const val EventForgetPswSuccess = 63

        //一键登录
        const val EventOneKeyLoginLanguage = 6001
        const val EventOneKeyLoginQQ = 6002
        const val EventOneKeyLoginWECHAT = 6003
        const val EventOneKeyLoginWEIBO = 6004
        const val EventOneKeyLoginRegister = 6005
        const val EventOneKeyLoginAccountLogin = 6006
        const val EventOneKeyLoginMsgLogin = 6007

        ///语音播报
        const val EventVoiceBCReadToStart = 701
        const val EventVoiceBCStart = 702 //语音开始
        const val EventVoiceBCMiddle = 703
        const val EventVoiceBCEnd = 704 //语音 跳绳结束
        const val EventVoiceBCEndFullMark = 705 //语音 结束 满分
        const val EventVoiceBCEndNoFullMark = 706
        const val EventVoiceBCInitSdk = 707
        const val EventVoiceBCStopPlay = 710 //停止播放音频
        const val EventVoiceBCContinueStart = 711 //开始连续训练
        const val EventVoiceBCEndTraining = 713 //训练结束播放
        /**
         * 712 is out of order here; 713 is listed first.
         */
        const val EventVoiceBCRest = 712
        const val EventVoiceBCTestNumber = 714 //测试音频
        const val EventVoiceBCPlayCountNumber = 715
        const val EventVoiceBCPlayRestCountNumber = 716
        const val EventVoiceBCContinueCustomStart = 717
        const val EventVoiceBCContinueFixedStart = 718


        //混沌广播音频
        const val EventUpLoadVoiceBCSetting = 709


        //语音播报结束

        const val EventUserInfoUpdate = 52


        //1111 自动绑定设备 有发生变化
        const val EventAutoBindDeviceChange = 1111
        //1112 唤醒秤或者手表连接
        const val EventLunchHrActivity = 1112
        //1114 刷新设备是否在线
        const val EventRefreshBLEDeviceRemove = 1114

        const val EventInitDeviceActiveMacSetting = 7002
        const val EventUpLoadDeviceActiveMacSetting = 7001
        const val EventDeleteDeviceActiveMacSetting = 7003
        const val EventUpdateActiveDeviceSound = 7004
        const val EventRefreshBLEList = 7006


        const val EventSkipModelRunning = 2003

        const val EventWatchStartScanQrCode = 8601
        const val EventWatchRequestAuthorize = 8602
        const val EventWatchRequestAuthorizeFail = 8603

        // skipbc Activity
        const val EventSkipBCChallengeMedal = 8001
        const val EventDeviceLightSettingSend = 99
        const val EventRefreshWxSetting = 822
        const val EventRefreshWxSettingFinish = 833

        const val EventRefreshOtaInfo = 761

        const val GoToReadyActivityReqCode = 10086

        //忽略跳绳广播
        const val EventVoiceMusicPlayForce = 755
        //播放音频
        const val EventVoiceMusicPlay = 777
        //停止播放音频
        const val EventVoiceMusicStop = 766

        const val EventReceiveSkipAndOpenSkipActivity = 767


        //绑定成功后 授权华为相关操作
        const val EventHUAWEIGetToken = 801 //开启 获取授权
        const val EventHUAWEIUploadSetting = 802 //开启上传设置
        const val EventHUAWEIRefreshToken = 803 //刷新授权
        const val EventHUAWEIUploadSkipData = 804 // 上传跳绳数据
        const val EventHUAWEIGoDigitalSport = 805 // 跳绳结束后完成运动

        //跳绳结束后 上传
        const val EventSamsungHealthUploadData = 811
    }
}
