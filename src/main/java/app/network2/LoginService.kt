package app.network2

import com.galvilio.norleRix.entity.BaseResponse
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
 * Account endpoints, mixing Rx Flowable calls with suspend calls. Several paths are shared.
 * bindaccount has two methods. resetpassword has three, decoded as LoginResp or PsdResetResp
 * depending on which method is called. The same server reply must therefore fit both response
 * types, and a path change has to be made on every method that uses it.
 */
interface LoginService {
    /**
     * 登录
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/login")
    fun login(@Body requestBody: RequestBody): Flowable<BaseResponse<LoginResp>>


    /**
     * 注册
     * @param route RequestBody
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/register")
    fun register(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>


    /**
     * A suspend call returns the decoded body directly. A non-2xx reply is thrown as an
     * HttpException, so callers need try/catch instead of an error callback.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/getthirdlists")
    suspend fun getThirdLists(@Body route: RequestBody): BaseResponse<ThirdBindResp>

    /**
     * Sending a code and verifying it both decode into VerifyCodeResp. Keep the two in step if
     * that type changes.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/sendsmscode")
    suspend fun sendSmsCode(@Body route: RequestBody): BaseResponse<VerifyCodeResp>

    /**
     * Same response type as sendSmsCode, but this one posts to verifysmscode.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/verifysmscode")
    suspend fun verifySmsCode(@Body route: RequestBody): BaseResponse<VerifyCodeResp>


    /**
     * Flowable form of the bindaccount call. bindAccountSuspend hits the same path with the same
     * response type.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/bindaccount")
    fun bindAccount(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * Suspend twin of bindAccount. Keep path and type identical to the Flowable version.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/bindaccount")
    suspend fun bindAccountSuspend(@Body route: RequestBody): BaseResponse<LoginResp>


    /**
    获取验证码（邮箱或短信）
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/getverifycode")
    fun getVerifyCode(@Body route: RequestBody): Flowable<BaseResponse<PsdResetResp>>


    /**
     *  重置密码
     * @param route RequestBody
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/resetpassword")
    fun resetPassword(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>


    /**
     * 检查验证码是否正确
     * @param route RequestBody
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/verifycode")
    fun verifyCode(@Body route: RequestBody): Flowable<BaseResponse<PsdResetResp>>

    /**
     * 发送重置密码请求
     * @param route RequestBody
     * @return Flowable
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/resetpassword")
    fun fetchResetPasswordInfo(@Body route: RequestBody): Flowable<BaseResponse<PsdResetResp>>

    /**
     * Suspend twin of fetchResetPasswordInfo. It shares the resetpassword path with resetPassword,
     * which decodes as LoginResp instead.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/resetpassword")
    suspend fun fetchResetPasswordInfoSuspend(@Body route: RequestBody): BaseResponse<PsdResetResp>

    /**
     * Changes the signed-in account's password: the old password and the new one (PswModifyModel).
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/modifypassword")
    fun updatePassword(@Body route: RequestBody): Flowable<BaseResponse<PsdResetResp>>

    /**
     * Suspend twin of updatePassword: same path and response type.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/modifypassword")
    suspend fun modifyPassword(@Body route: RequestBody): BaseResponse<PsdResetResp>


    /**
     * 退出登录
     * @param route RequestBody
     * @return Flowable
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/logout")
    fun logout(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>


    /**
     * 手机号登录
     * @param requestBody RequestBody
     * @return Flowable
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/mobilelogin")
    fun loginByMobile(@Body requestBody: RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * 账号存在
     * @param route RequestBody
     * @return Flowable
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/thirdcheck")
    fun checkThird(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>


    /**
     * 账号信息修改
     * @param route RequestBody
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/modifyaccount")
    suspend fun modifyAccount(@Body route: RequestBody): BaseResponse<LoginResp>

    /**
     * 同步服务器数据
     * @param route RequestBody
     * @return Flowable
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/sync/syncfromserver")
    fun syncFromServer(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * The reply is decoded as LoginResp, the same envelope login returns.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/unbindthird")
    suspend fun unbindThird(@Body route: RequestBody?): BaseResponse<LoginResp>


}
