/*
 * Wraps the login-related network calls in RxJava Flowables: each method serializes a request
 * model to JSON, sends it through ServiceManager and returns the server's BaseResponse. The three
 * login methods treat code "0" as success, storing the session through SpHelper and the database,
 * and otherwise reset the stored tokens. getBindList, getUserMedals and sysServer take an earlier
 * response and only send their request when its code is "0", so their signature fits a flatMap
 * step after a login call. getDevList and downLoadFile pass results to NetHandleDataUnit and cast
 * what it returns back to the expected response type.
 */
package com.galvilio.norleRix.ui.login

import android.text.TextUtils
import com.github.dalnebex.mvi.base.repository.IRemoteDataSource
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.ConfigResp
import com.galvilio.norleRix.entity.LogReqModel
import com.galvilio.norleRix.entity.LoginMobileReqModel
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.SysReqModel
import com.galvilio.norleRix.entity.ThirdParLogReqModel
import com.galvilio.norleRix.entity.UserMetalReqModel
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.utils.LogUtil
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.net.NetHandleDataUnit
import com.galvilio.norleRix.utils.toJson
import io.reactivex.Flowable

class LoginRemoteDataSource(
    val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider,
    private val dataBase: DataBase
) : IRemoteDataSource {
    //检测是否有绑定设备
    fun getBindList(resp: BaseResponse<LoginResp>): Flowable<BaseResponse<LoginResp>> {
        // Only code "0" counts as success; any other code skips the request and passes the
        // incoming response on unchanged, so an earlier failure reaches the subscriber as is.
        return if (resp.code == "0") {
            // The body is built from an empty string, and the device result is returned typed as
            // BaseResponse<LoginResp> to stay in the same chain.
            serviceManager.deviceService.getBindDevices(
                InputValidator.createJsonRequestBody(""
                )
            )
        } else {
            Flowable.just(resp)
        }
    }

    //获取勋章
    fun getUserMedals(resp: BaseResponse<LoginResp>): Flowable<BaseResponse<LoginResp>> {
        return if (resp.code == "0") {
            // The id is read from SpHelper when this step runs, so it sees whatever a preceding
            // login step stored.
            val getMetalReq = UserMetalReqModel(SpHelper.getAcSuid())
            serviceManager.metalService.getSkipMedals(InputValidator.createJsonRequestBody(getMetalReq.toJson()))
        } else {
            Flowable.just(resp)
        }
    }

    //从服务器同步数据
    fun sysServer(resp: BaseResponse<LoginResp>): Flowable<BaseResponse<LoginResp>> {
        // The request is serialized before the code check, so this work happens even when the step
        // is skipped.
        val sysReq = SysReqModel(0)
        val reqStr = sysReq.toJson()
        return if (resp.code == "0") {
            LogUtil.log("c", "去同步")
            serviceManager.loginService.syncFromServer(InputValidator.createJsonRequestBody(reqStr))
        } else Flowable.just(resp)
    }

    //获取设备列表
    fun getDevList(resp: BaseResponse<LoginResp>): Flowable<BaseResponse<LoginResp>> =
        NetHandleDataUnit.handleBindDevices(
            serviceManager,
            dataBase,
            schedulers,
            resp
        ).map { @Suppress("UNCHECKED_CAST") (it as BaseResponse<LoginResp>) }

    //登陆
    fun login(
        username: String,
        psw: String,
        verifyCode: String
    ): Flowable<BaseResponse<LoginResp>> {
        var bodyStr = LogReqModel(
            email = username,
            password = psw,
            code = verifyCode
        ).toJson()
        return serviceManager.loginService.login(InputValidator.createJsonRequestBody(bodyStr))
            .subscribeOn(schedulers.io())
            .map { loginResp ->
                if (loginResp.code == "0") {
                    LogUtil.log("c", "登陆成功")
                    // Tokens are copied from the nested account object up to data before
                    // processLogin receives data.
                    loginResp.data.token = loginResp.data.account.token
                    loginResp.data.refresh_token = loginResp.data.account.refresh_token
                    SpHelper.processLogin(loginResp.data, dataBase)
                    // A non-empty verifyCode marks a code-based login; the stored password is then
                    // emptied and the email-type flag is set to false.
                    if (!TextUtils.isEmpty(verifyCode)) {
                        SpHelper.putPsw("")
                        SpHelper.putIsEmailType(false)
                    }
                } else {
                    // On failure both stored tokens are reset to empty strings, so tokens from an
                    // earlier session are not kept.
                    SpHelper.putToken("")
                    SpHelper.putRefreashToken("")
                }
                loginResp
            }
            .subscribeOn(schedulers.io())
    }

    //手机登陆
    fun loginMobile(strAccessToken: String): Flowable<BaseResponse<LoginResp>> {
        // Only the access token is sent, and unlike login there is no verify-code branch after
        // success.
        var bodyStr = LoginMobileReqModel(accessToken = strAccessToken).toJson()
        return serviceManager.loginService.loginByMobile(InputValidator.createJsonRequestBody(bodyStr))
            .subscribeOn(schedulers.io())
            .map { loginResp ->
                if (loginResp.code == "0") {
                    LogUtil.log("c", "登陆成功")
                    loginResp.data.token = loginResp.data.account.token
                    loginResp.data.refresh_token = loginResp.data.account.refresh_token
                    SpHelper.processLogin(loginResp.data, dataBase)
                } else {
                    SpHelper.putToken("")
                    SpHelper.putRefreashToken("")
                }
                loginResp
            }.subscribeOn(schedulers.io())

    }

    //第三方登陆
    fun thirdPartLogin(
        openId: String,
        token: String,
        platformCode: Int
    ): Flowable<BaseResponse<LoginResp>> {
        var bodyStr = ThirdParLogReqModel(
            openid = openId,
            accessToken = token, type = platformCode
        ).toJson()
        return serviceManager.loginService.checkThird(InputValidator.createJsonRequestBody(bodyStr))
            .subscribeOn(schedulers.io())
            .map { loginResp ->
                if (loginResp.code == "0") {
                    LogUtil.log("c", "登陆成功")
                    loginResp.data.token = loginResp.data.account.token
                    loginResp.data.refresh_token = loginResp.data.account.refresh_token
                    SpHelper.processLogin(loginResp.data, dataBase)
                    // After a third-party login, password remembering is turned off.
                    SpHelper.rememberPsw(false)
                    // Outside the Chinese setting this is always true; otherwise it is true only
                    // when no phone is stored but an email is, e.g. empty phone and a stored email
                    // give true, while a stored phone gives false.
                    var isEmail =
                        if (SpHelper.isChinese()) SpHelper.getPhone().isNullOrEmpty() && !SpHelper.getEmail().isNullOrEmpty()
                        else true
                    SpHelper.putIsEmailType(isEmail)
                } else {
                    SpHelper.putToken("")
                    SpHelper.putRefreashToken("")
                }
                loginResp
            }.subscribeOn(schedulers.io())
    }


    //获取配置
    fun getConfig(json: String): Flowable<BaseResponse<ConfigResp>> {
        // The log tag is the runtime class name.
        LogUtil.log("${this.javaClass.name}", "getConfig")
        // The caller's JSON is sent as the body unchanged; this method does no code check and
        // stores nothing.
        return serviceManager.userService.getConfigs(InputValidator.createJsonRequestBody(json))
            .subscribeOn(schedulers.io())
    }

    //翻译文件下载
    fun downLoadFile(url: String, langMap: LinkedHashMap<String, String>): Flowable<BaseResponse<CommonResp>> {
        LogUtil.log("翻译", "去下载" + url)
        // Each downloaded body goes, together with langMap and the database, to
        // handleTranslationDownload, whose result is cast to BaseResponse<CommonResp>.
        return serviceManager.userService.downloadFile(url).map {
            @Suppress("UNCHECKED_CAST") (NetHandleDataUnit.handleTranslationDownload(it, dataBase, langMap) as BaseResponse<CommonResp>)
        }.subscribeOn(schedulers.io())
    }


}
