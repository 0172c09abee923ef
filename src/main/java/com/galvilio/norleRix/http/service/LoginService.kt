/*
 * Declares the account and login calls of the gateway API for Retrofit and mixes two call styles.
 * Plain methods return a cold Flowable of BaseResponse that sends its POST on each subscription.
 * Suspend methods perform the request when called from a coroutine and return the decoded
 * BaseResponse directly. Every method posts a JSON RequestBody built by the caller to a path under
 * api/gateway, mostly under users. ServiceManager holds the instance, so the rest of the code
 * reaches these calls through it.
 */
package com.galvilio.norleRix.http.service

import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.PsdResetResp
import com.galvilio.norleRix.entity.ThirdBindResp
import com.galvilio.norleRix.entity.VerifyCodeResp
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * desc ：登录相关网络接口
 */
interface LoginService {

    /**
     * 注册
     */

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/register")
    fun register(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * Logout has no doc comment. It posts to users/logout and decodes the reply into LoginResp,
     * the same payload type the login and register calls use.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/logout")
    fun logout(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>


    /**
     * 第三方登录
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/thirdlogin")
    fun thirdLogin(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * bindAccount and bindAccountFlowable post to the same users/bindaccount path with the same
     * LoginResp type. This one suspends, so an HTTP error status is thrown to the calling
     * coroutine as an exception instead of arriving as an onError signal.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/bindaccount")
    suspend fun bindAccount(@Body route: RequestBody): BaseResponse<LoginResp>



    /**
     * 第三方登录账号注册检查
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/thirdcheck")
    fun thirdCheck(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * Requests an SMS code through users/sendsmscode and returns VerifyCodeResp as a suspend call.
     * The Flowable-based getVerCode is separate: it posts to users/getverifycode and decodes
     * PsdResetResp.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/sendsmscode")
    suspend fun sendverifycode(@Body route: RequestBody): BaseResponse<VerifyCodeResp>

    /**
     * 绑定账号
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/bindaccount")
    fun bindAccountFlowable(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * verifyCode and verifycode differ only in letter case, but they use different paths and call
     * styles. This suspend call posts to users/verifysmscode and returns VerifyCodeResp, while
     * verifycode returns a Flowable from users/verifycode carrying PsdResetResp.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/verifysmscode")
    suspend fun verifyCode(@Body route: RequestBody): BaseResponse<VerifyCodeResp>

    /**
     * 获取第三方登录账号列表
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/getthirdlists")
    suspend fun getThirdList(@Body route: RequestBody): BaseResponse<ThirdBindResp>

    /**
     * 解绑第三方登录账号
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/unbindthird")
    suspend fun unBindThird(@Body route: RequestBody): BaseResponse<LoginResp>

    /**
     * 手机号登录
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/mobilelogin")
    fun loginMobile(@Body requestBody: RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * 登录
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/login")
    fun login(@Body  requestBody : RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * 修改账号
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/modifyaccount")
    suspend fun modifyAccount(@Body route: RequestBody): BaseResponse<LoginResp>

    /**
     * 获取用户设备信息
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/device/getuserdeviceinfo")
    fun getUserDeviceInfo(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * 同步用户数据
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/sync/syncfromserver")
    fun syncFromServer(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * 忘记密码接口
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/resetpassword")
    fun forgetPsw(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * 密码重置接口
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/resetpassword")
    fun resetPsw(@Body route: RequestBody): Flowable<BaseResponse<PsdResetResp>>

    /**
     * 获取校验码
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/getverifycode")
    fun getVerCode(@Body route: RequestBody): Flowable<BaseResponse<PsdResetResp>>

    /**
     * 验证码校验
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/verifycode")
    fun verifycode(@Body route: RequestBody): Flowable<BaseResponse<PsdResetResp>>

}
