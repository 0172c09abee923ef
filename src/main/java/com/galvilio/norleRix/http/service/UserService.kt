/*
 * Declares Retrofit calls for user settings, skipping data and rankings, family groups, sub-users,
 * Fitbit, HUAWEI, OTA, log upload and feedback. Every method returns a cold RxJava Flowable that
 * issues its request once per subscription. Most methods POST a JSON RequestBody built by the
 * caller to a relative api/gateway path and decode a BaseResponse wrapper. Another group sends a
 * Domain-Name header instead of the JSON type and uses leading-slash paths, and a third streams
 * raw ResponseBody downloads from full URLs. ServiceManager holds the instance next to the login,
 * device and metal services.
 */
package com.galvilio.norleRix.http.service

import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.AddUserResp
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.ConfigResp
import com.galvilio.norleRix.entity.FitbitCheckResp
import com.galvilio.norleRix.entity.GetSdkIDResp
import com.galvilio.norleRix.entity.GetTicketResp
import com.galvilio.norleRix.entity.HUAWEIResp
import com.galvilio.norleRix.entity.HUAWEIResponse
import com.galvilio.norleRix.entity.LastRankingResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.OTAResp
import com.galvilio.norleRix.entity.RankingResp
import com.galvilio.norleRix.entity.RefreshTokenResp
import com.galvilio.norleRix.entity.SkipGetSkipTrainsResp
import com.galvilio.norleRix.entity.UploadLogResp
import com.galvilio.norleRix.entity.UploadResp
import com.galvilio.norleRix.entity.UserSettingResp
import io.reactivex.Flowable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Paths without a leading slash are appended to the base URL's path, while paths starting with '/'
 * keep only the base URL's scheme and host; this interface itself never changes the host. The JSON
 * Content-type entry overrides the media type of each RequestBody it is attached to. Some paths
 * serve several methods with different payload types. For example, skips/statics decodes as
 * LastRankingResp in ranking and as RankingResp in totalRanking, and fitbit/bind decodes as
 * CommonResp in fitbitBind and as UserSettingResp in fitbitAuthorize.
 */
interface UserService {

    /**
     * 获取跳绳的训练历史
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/getskiptrains")
    fun getSkipTrains(@Body  route:RequestBody):Flowable<BaseResponse<SkipGetSkipTrainsResp>>

    /**
     * 排名统计
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/statics")
    fun ranking(@Body  route:RequestBody):Flowable<BaseResponse<LastRankingResp>>



    /**
     * 总排名
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/statics")
    fun totalRanking(@Body  route:RequestBody):Flowable<BaseResponse<RankingResp>>

    /**
     * 更新用户接口
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/setting")
    fun setting(@Body  route:RequestBody):Flowable<BaseResponse<UserSettingResp>>

    /**
     * 获取用户信息
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/getsetting")
    fun getSetting(@Body  route:RequestBody):Flowable<BaseResponse<LoginResp>>

    /**
     * 跳绳数据上传
     */

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/uploadskipdata")
    fun uploadSkipData(@Body  route:RequestBody): Flowable<BaseResponse<UploadResp>>

    /**
     * 刷新 token
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/refreshtoken")
    fun refreshtoken(@Body route: RequestBody): Flowable<BaseResponse<RefreshTokenResp>>

    /**
     * 账户注销
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/deleteaccount")
    fun deleteAccount(@Body  route:RequestBody): Flowable<BaseResponse<CommonResp>>

    /**
     * 账户重置
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/resetaccount")
    fun accountReset(@Body route:RequestBody):Flowable<BaseResponse<CommonResp>>

    /**
     * 删除跳绳数据
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/delskipdatas")
    fun delSkipDatas(@Body route:RequestBody):Flowable<BaseResponse<CommonResp>>

    /**
     * 创建家庭-user
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/group/create")
    fun groupCreate(@Body route: RequestBody):Flowable<BaseResponse<CommonResp>>

    /**
     * 邀请团队成员加入家庭
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/group/add")
    fun groupMemberAdd(@Body route: RequestBody):Flowable<BaseResponse<CommonResp>>

    /**
     * 移除家庭成员
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/group/del")
    fun groupMemberDel(@Body route: RequestBody):Flowable<BaseResponse<CommonResp>>

    /**
     * 解散家庭
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/deleteaccount")
    fun groupDisband(@Body route: RequestBody):Flowable<BaseResponse<CommonResp>>

    /**
     * 家庭转让
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/group/transfer")
    fun groupTransfer(@Body route: RequestBody):Flowable<BaseResponse<CommonResp>>


    /**
     * 获取系统配置
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/getconfigs")
    fun getconfigs(@Body route: RequestBody):Flowable<BaseResponse<ConfigResp>>

    /**
     * 修改邮箱
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/modifyemail")
    fun emailModify(@Body route: RequestBody):Flowable<BaseResponse<CommonResp>>



    @Streaming
    @GET
    fun downLoadFile(@Url fileUrl: String): Flowable<ResponseBody>

    /**
     * 添加子用户
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/addsub")
    fun addsub(@Body route: RequestBody):Flowable<BaseResponse<AddUserResp>>

    /**
     * 更改子用户
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/modifysub")
    fun modifysub(@Body route: RequestBody):Flowable<BaseResponse<AddUserResp>>

    /**
     * fitbit绑定
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/fitbit/bind")
    fun fitbitBind(@Body route: RequestBody):Flowable<BaseResponse<CommonResp>>

    /**
     * fitbit解绑
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/fitbit/unbind")
    fun fitbitUnbind(@Body route: RequestBody):Flowable<BaseResponse<CommonResp>>

    /**
     * fitbit运动上传
     */
    @Headers("Domain-Name: activities")
    @POST("/activities.json")
    fun fitbitUplog(@Body route: RequestBody):Flowable<BaseResponse<CommonResp>>

    /**
     * 回收Fitbit授权
     */
    @Headers("Domain-Name: fitTokenRevoke")
    @POST("/oauth2/revoke")
    fun fitTokenRevoke(@Body route: RequestBody):Flowable<BaseResponse<CommonResp>>

    /**
     * fitbit 校验
     */
    @Headers("Domain-Name: fitTokenStatus")
    @POST("/oauth2/introspect")
    fun getFitbitTokenStatus(@Body route: RequestBody):Flowable<BaseResponse<FitbitCheckResp>>


    /**
     * fitbit 授权
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/fitbit/bind")
    fun fitbitAuthorize(@Body route: RequestBody):Flowable<BaseResponse<UserSettingResp>>

    /**
     * fitbit 解绑
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/fitbit/unbind")

    fun fitbitUnAuthorize(@Body route: RequestBody):Flowable<BaseResponse<UserSettingResp>>

    /**
     * 设置单位
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/device/setunit")
    fun setUnit(@Body route: RequestBody):Flowable<BaseResponse<UserSettingResp>>


    /**
     * WX 配置信息
     **/
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/getIotSdkId")
    fun getWXSDKID(@Body route: RequestBody): Flowable<BaseResponse<GetSdkIDResp>>

    /**
     * WX 的 ticket
     **/
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/getIotAccessToken")
    fun getWXTicket(@Body route: RequestBody): Flowable<BaseResponse<GetTicketResp>>

    /**
     * 获取OTA远程 升级包 信息
     **/
    @Headers(value = ["Domain-Name: OTA_HOST"])
    @POST("/api/ota/update")
    fun getOTARemoteInfo(@Body route: RequestBody): Flowable<BaseResponse<OTAResp>>

    /**
     * 华为相关接口
     **/
    @Headers(value = ["Domain-Name: HUAWEI_HOST"])
    @POST("/rest.php?nsp_fmt=JSON&nsp_svc=huawei.oauth2.user.getTokenInfo")
    fun getHUAWEIOpenID(@Body route: RequestBody): Flowable<HUAWEIResp>

    /**
     * Posts to /oauth2/v3/token with the header Domain-Name: HUAWEI_HOST, the same one
     * getHUAWEIOpenID uses. Like that call, it decodes the body straight into HUAWEIResp, so the
     * reply is read without the BaseResponse envelope that the gateway calls expect.
     */
    @Headers(value = ["Domain-Name: HUAWEI_HOST"])
    @POST("/oauth2/v3/token")
    fun getHUAWEIToken(@Body route: RequestBody): Flowable<HUAWEIResp>

    /**
     * The strJumpingRopeID argument replaces {jumping_rope_id} in the path and is URL-encoded by
     * Retrofit by default. For example, an id of abc123 yields
     * /healthkit/v1/activityRecords/abc123. This is the only PUT in the interface, and the reply
     * is decoded directly as HUAWEIResponse, a different type from the HUAWEIResp used by the two
     * calls above.
     */
    @Headers(value = ["Domain-Name: URL_HOST_HUAWEI_HEALTH"])
    @PUT("/healthkit/v1/activityRecords/{jumping_rope_id}")
    fun putSkipDataToHUAWEI( @Body route: RequestBody, @Path("jumping_rope_id") strJumpingRopeID: String): Flowable<HUAWEIResponse>

    /**
     * 上传日志接口
     **/
    @Multipart
    @POST("api/gateway/uploadlog")
    fun uploadLog(@Part file: MultipartBody.Part): Flowable<BaseResponse<UploadLogResp>>

    /**
     * 下载ota固件
     **/
    @Streaming
    @GET
    fun downLoadOtaFile(@Url fileUrl: String): Flowable<ResponseBody>

    /**
     * Differs from downLoadOtaFile only by the extra header OTA: OTA. Both take a full URL and
     * stream the body unbuffered, so that header is the one thing that tells the two requests
     * apart on the wire.
     */
    @GET
    @Headers(value = ["OTA: OTA"])
    @Streaming
    fun downLoadOTAFile(@Url fileUrl: String): Flowable<ResponseBody>

    /**
     * 反馈
     **/
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/logs/feedback")
    fun feedback(@Body route: RequestBody):Flowable<BaseResponse<CommonResp>>


}
