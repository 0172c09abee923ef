package com.galvilio.norleRix.base

class ErrorCode {
    companion object{

        /**
         * Codes 9000–9014 skip 9010; the login codes sit in a separate 11000 range, so the two
         * groups cannot collide.
         */
        const val UnknowErr = 9000
        const val EmailEmpty = 9001 //邮箱为空
        const val EmailFmtErr = 9002 //邮箱格式错误
        const val PswFmtErr = 9003
        const val RepeatPswErr = 9004
        const val PrivacyNotAgree = 9005
        const val UploadFail = 9006//上传失败
        const val PswEmpty = 9007
        const val NickEmpty = 9008
        const val DevNameErr = 9009
        const val PhoneNumberEmpty = 9011 //手机号为空
        const val PhoneNumberFmtErr = 9012 //手机号错误
        const val AccountEmpty = 9013 //账号为空
        const val AccountFmtErr = 9014 //账号错误(手机号和邮箱错误)

        //登录相关
        //登录返回
        const val LoginNeedRegister = 11000
        //第三方账号绑定过
        const val ThirdBindAccount = 11004
        const val ThirdNoBindAccount = 11027 //第三方账号未绑定
    }
}
