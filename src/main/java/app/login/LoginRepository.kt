/*
 * Wraps login-related network calls as RxJava Flowables. Each request model is serialized with
 * JsonUtil.toJson3, wrapped into a body by InputValidator and sent through a ServiceManager
 * service. The three login variants share a map step: on code "0" it copies the account tokens
 * onto the LoginResp and passes it to SpHelper.processLogin, and on any other code it blanks the
 * stored tokens. refreshSession, updateUserMetal and syncAfterLogin take an earlier response, so
 * they fit flatMap chains: they make their request only after a "0" code and otherwise re-emit
 * that response unchanged.
 */
package app.login

import app.api.SchedulerProvider
import app.base.RemoteDataSource
import app.network2.ServiceManager
import android.text.TextUtils
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.ConfigResp
import com.galvilio.norleRix.entity.LogReqModel
import com.galvilio.norleRix.entity.LoginMobileReqModel
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.SysReqModel
import com.galvilio.norleRix.entity.ThirdParLogReqModel
import com.galvilio.norleRix.entity.UserMetalReqModel
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonUtil
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.net.NetHandleDataUnit
import io.reactivex.Flowable

class LoginRepository(val serviceManager: ServiceManager, private val schedulers: SchedulerProvider, private val dataBase: DataBase) :
    RemoteDataSource {


    /**
     * Downloads the url and maps the body through handleTranslationDownload with the database and
     * langMap, so the emitted value is whatever that handler returns; the request is subscribed on
     * the io scheduler.
     */
    fun downLoadFile( url: String, langMap: LinkedHashMap<String, String>): Flowable<*> {
        LogHelper.logInfo("翻译", "去下载$url")
        return serviceManager.userService.downloadFile(url).map {
            NetHandleDataUnit.handleTranslationDownload(
                it,
                dataBase,
                langMap
            )
        }.subscribeOn(schedulers.io())
    }


    /**
     * A "0" code switches to the skip-medals request with an empty-string body. No scheduler is
     * applied, so the request runs wherever the enclosing chain subscribes it.
     */
    fun refreshSession(resp: BaseResponse<*>): Flowable<*> {

        if (resp.code == "0") {
            return serviceManager.metalService.getSkipMedals(InputValidator.instance.createJsonRequestBody(""))
        } else {
            return Flowable.just(resp)
        }
    }

    fun getConfig(json: String): Flowable<BaseResponse<ConfigResp>> {
        LogHelper.logInfo(LoginRepository::class.java.name, "getConfig")

        return serviceManager.userService.getConfigs(
            InputValidator.instance.createJsonRequestBody(json))
            .subscribeOn(schedulers.io())
    }

    /**
     * Pure delegation: handleBindDevices receives every dependency plus resp, and no scheduler is
     * added here.
     */
    fun handleNetResult(resp: BaseResponse<*>): Flowable<BaseResponse<*>> {
        return NetHandleDataUnit.handleBindDevices(
            serviceManager,
            dataBase,
            schedulers,
            resp
        )
    }

    /**
     * Same gate as refreshSession, but the body carries a UserMetalReqModel built from the stored
     * SpHelper.getAcSuid() value.
     */
    fun updateUserMetal(resp: BaseResponse<*>): Flowable<*> {
        if (resp.code == "0") {
            var userMetalReqModel : UserMetalReqModel = UserMetalReqModel(SpHelper.getAcSuid())
            var result1 =  JsonUtil.toJson3(userMetalReqModel)
            var result = InputValidator.instance.createJsonRequestBody(result1)
            return serviceManager.metalService.getSkipMedals(result)
        } else {
            return Flowable.just(resp)
        }
    }

    /**
     * The JSON body is built eagerly when this is called, while the request itself waits for
     * subscription.
     */
    fun login(username: String, psw: String, verifyCode: String): Flowable<*> {
        val logReqModel = LogReqModel(username, psw, verifyCode)
        val result: String
        result = JsonUtil.toJson3(logReqModel)
        return serviceManager.loginService.login(
            InputValidator.instance.createJsonRequestBody(
                result
            )
        ).subscribeOn(schedulers.io()).map { loginRespBase ->
            if (loginRespBase.code == "0") {
                LogHelper.logInfo("c", "登陆成功")
                // The cast throws if data is not a LoginResp, and map turns that exception into an
                // onError for subscribers.
                val loginBean: LoginResp = loginRespBase.data as LoginResp
                // The tokens are copied up from the nested account before processLogin, so the
                // object it receives carries them at the top level.
                loginBean.token = loginBean.account.token
                loginBean.refresh_token = loginBean.account.refresh_token
                SpHelper.processLogin(loginRespBase.data as LoginResp, dataBase)
                if (!TextUtils.isEmpty(verifyCode)) { //验证码登录将密码改为初始值
                    SpHelper.putPsw("")
                    SpHelper.putIsEmailType(false)
                }
            } else {
                // A non-"0" code overwrites both stored tokens with empty strings, but the
                // response is still emitted so the caller can read its code.
                SpHelper.putToken("")
                SpHelper.putRefreashToken("")
            }
            loginRespBase
        }
            .subscribeOn(schedulers.io())
    }

    /**
     * Same success and failure handling as login, but with no verify-code branch, so the stored
     * password and email-type flags are left untouched.
     */
    fun loginMobile(strAccessToken: String): Flowable<*> {
        val loginMobileReqModel = LoginMobileReqModel(strAccessToken)
        val result =
            JsonUtil.toJson3(loginMobileReqModel)
        return serviceManager.loginService.loginByMobile(
            InputValidator.instance.createJsonRequestBody(
                result
            )
        ).subscribeOn(schedulers.io()).map { loginRespBase ->
            if (loginRespBase.code == "0") {
                LogHelper.logInfo("c", "登陆成功")
                val loginBean: LoginResp = loginRespBase.data as LoginResp
                loginBean.token = loginBean.account.token
                loginBean.refresh_token = loginBean.account.refresh_token
                SpHelper.processLogin(loginRespBase.data as LoginResp, dataBase)
            } else {
                SpHelper.putToken("")
                SpHelper.putRefreashToken("")
            }
            loginRespBase
        }
            .subscribeOn(schedulers.io())
    }

    fun syncAfterLogin(resp: BaseResponse<*>): Flowable<*> {
        // The request JSON is built with 0L on every call, even when resp is a failure and the
        // JSON goes unused.
        val m= SysReqModel(0L)
        var result = JsonUtil.toJson3(m)
        if (resp.code == "0") {
            LogHelper.logInfo("c", "去同步")


            return serviceManager.loginService.syncFromServer(
                InputValidator.instance.createJsonRequestBody(
                    result
                )
            )
        } else {
            return Flowable.just(resp)
        }
    }



    /**
     * Checks a third-party openId and token of the given type. On success it also turns off
     * password remembering and recomputes the email-type flag.
     */
    fun thirdPartLogin(openId: String, token: String, type: Int): Flowable<*> {

        val t = ThirdParLogReqModel(openId, token, type)

        var result = JsonUtil.toJson3(t)

        return serviceManager.loginService.checkThird(
            InputValidator.instance.createJsonRequestBody(
                result
            )
        ).subscribeOn(schedulers.io()).map { loginRespBase ->
            if (loginRespBase.code == "0") {
                LogHelper.logInfo("c", "登陆成功")
                val loginBean: LoginResp = loginRespBase.data as LoginResp
                loginBean.token = loginBean.account.token
                loginBean.refresh_token = loginBean.account.refresh_token
                SpHelper.processLogin(loginRespBase.data as LoginResp, dataBase)
                SpHelper.rememberPsw(false)
                // For example, isChinese with an empty phone and a set email stores true,
                // isChinese with a phone stores false, and a non-Chinese locale always stores
                // true.
                SpHelper.putIsEmailType(if (SpHelper.isChinese()) SpHelper.getPhone().isNullOrEmpty() && !SpHelper.getEmail().isNullOrEmpty() else true)
            } else {
                SpHelper.putToken("")
                SpHelper.putRefreashToken("")
            }
            loginRespBase
        }
            .subscribeOn(schedulers.io())
    }

}
