package app.login

import app.account3.LoginLocalSourceImpl
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.utils.GsonUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.net.NetHandleDataUnit
import io.reactivex.Flowable

/**
 * The login screens' repository: the server calls of LoginRepository, with what a login keeps on
 * the phone (LoginLocalSourceImpl's database).
 */
class LoginRepository2(val remote: LoginRepository, val local: LoginLocalSourceImpl) {

    /**
     * A password or verification-code login. After a password login, isChecked keeps the password for
     * the next login, isEmailType records which kind of account was used, and the session counts as a
     * password login (loginType 1, isFirstLogin) for the main screen's 90-day password reminder.
     */
    fun login3(
        isEmailType: Boolean,
        account: String,
        psw: String,
        isChecked: Boolean,
        verifyCode: String
    ): Flowable<BaseResponse<*>> = remote.login(account, psw, verifyCode).map {
        val resp = it as BaseResponse<*>
        if (resp.code == "0" && verifyCode.isEmpty()) {
            SpHelper.putIsEmailType(isEmailType)
            SpHelper.rememberPsw(isChecked)
            SpHelper.putPsw(if (isChecked) psw else "")
            SpHelper.putBoolean("isFirstLogin", true)
            BaseApplication.getInstance().loginType = 1
        }
        resp
    }

    fun thirdPartLogin3(openId: String, accessToken: String, platform: Int): Flowable<BaseResponse<*>> =
        remote.thirdPartLogin(openId, accessToken, platform).map { it as BaseResponse<*> }

    fun loginMobile3(accessToken: String): Flowable<BaseResponse<*>> =
        remote.loginMobile(accessToken).map { it as BaseResponse<*> }

    fun getConfig3(hasWritePermission: Boolean): Flowable<BaseResponse<*>> =
        remote.getConfig("").map { NetHandleDataUnit.handleGetConfig(it, hasWritePermission, local.database) }

    /** Downloads the translations of the languages the config listed. */
    fun loadTranslationsFromServer(): Flowable<BaseResponse<*>> {
        val langMap = GsonUtils.INSTANCE.fromJson(SpHelper.getLangMap(), LinkedHashMap::class.java)
        @Suppress("UNCHECKED_CAST")
        return remote.downLoadFile(SpHelper.getDownLoadUrl(), langMap as LinkedHashMap<String, String>)
            .map { it as BaseResponse<*> }
    }
}
