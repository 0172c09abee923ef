package app.network2

import com.galvilio.norleRix.entity.AddUserResp
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.ConfigResp
import com.galvilio.norleRix.entity.DeleteHUAWEIAuth
import com.galvilio.norleRix.entity.FitbitCheckResp
import com.galvilio.norleRix.entity.GetSdkIDResp
import com.galvilio.norleRix.entity.GetTicketResp
import com.galvilio.norleRix.entity.HUAWEIDataResult
import com.galvilio.norleRix.entity.HUAWEIOption
import com.galvilio.norleRix.entity.HUAWEIResp
import com.galvilio.norleRix.entity.HUAWEIResponse
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.OTAResp
import com.galvilio.norleRix.entity.RankingResp
import com.galvilio.norleRix.entity.RefreshTokenResp
import com.galvilio.norleRix.entity.SkipGetSkipTrainsResp
import com.galvilio.norleRix.entity.UploadLogResp
import com.galvilio.norleRix.entity.UploadPhoto2Resp
import com.galvilio.norleRix.entity.UploadResp
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.entity.bg_image.ICABgImageResult
import com.galvilio.norleRix.entity.course.CourseResultInfo
import com.galvilio.norleRix.entity.skip_together.SkipTogetherBindListInfo
import com.galvilio.norleRix.entity.skip_together.SkipTogetherClassInfo
import com.galvilio.norleRix.entity.skip_together.SkipTogetherResultInfo
import com.galvilio.norleRix.utils.partner.promotion.ICAPromotionDetailInfo
import com.galvilio.norleRix.utils.partner.promotion.ICAPromotionEntryInfo
import com.galvilio.norleRix.utils.partner.promotion.ICAPromotionRankingInfo
import io.reactivex.Flowable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * User, data and partner endpoints. Most are JSON POSTs answered in BaseResponse. The Huawei,
 * Fitbit, OTA and skip-together calls carry a Domain-Name header instead. Several of them return
 * raw types such as HUAWEIResp or FitbitCheckResp rather than the envelope. Paths starting with
 * '/' resolve from the host root, while the others are appended to the base URL's path.
 * deleteHuaweiAuth fixes deleteData=false inside its path template, so callers can't change it. In
 * getHuaweiActivities, each element of sourceType becomes its own query parameter: listOf(1, 2) is
 * sent as sourceType=1&sourceType=2. uploadPhoto takes a prebuilt MultipartBody as its whole body,
 * so the caller sets the boundary and parts.
 */
interface UserService {

    /**
     * 删除账户
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/deleteaccount")
    fun deleteAccount(@Body route: RequestBody): Flowable<BaseResponse<CommonResp>>

    /**
     * 账户重置
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/resetaccount")
    fun accountReset(@Body route: RequestBody): Flowable<BaseResponse<CommonResp>>

    /**
     * 修改邮箱
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/modifyemail")
    fun modifyEmail(@Body route: RequestBody): Flowable<BaseResponse<CommonResp>>

    /**
     * 添加小组
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/group/create")
    fun createGroup(@Body route: RequestBody): Flowable<BaseResponse<CommonResp>>

    /**
     * 删除小组
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/group/del")
    fun deleteGroup(@Body route: RequestBody): Flowable<BaseResponse<CommonResp>>

    /**
     * 添加小组成员
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/group/add")
    fun addGroupMember(@Body route: RequestBody): Flowable<BaseResponse<CommonResp>>


    /**
     * 转让小组
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/group/transfer")
    fun transferGroup(@Body route: RequestBody): Flowable<BaseResponse<CommonResp>>

    /**
     * 小组排名
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/statics")
    fun getSkipStatics(@Body route: RequestBody): Flowable<BaseResponse<RankingResp>>

    /**
     * 获取子用户
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/getsublists")
    fun getSubUsers(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * 添加子用户
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/addsub")
    fun addSubUser(@Body route: RequestBody): Flowable<BaseResponse<AddUserResp>>

    /**
     * 修改子用户
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/modifysub")
    fun modifySubUser(@Body route: RequestBody): Flowable<BaseResponse<AddUserResp>>

    /**
     * 绑定Fitbit
     * @param route RequestBody
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/fitbit/bind")
    fun bindFitbit(@Body route: RequestBody): Flowable<BaseResponse<CommonResp>>


    /**
     * 解绑Fitbit
     * @param route RequestBody
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/fitbit/unbind")
    fun unbindFitbit(@Body route: RequestBody): Flowable<BaseResponse<CommonResp>>

    /**
     * 上传跳绳数据
     * @param route RequestBody
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/uploadskipdata")
    fun uploadSkipData(@Body route: RequestBody): Flowable<BaseResponse<UploadResp>>

    /**
     * 删除跳绳数据
     * @param route RequestBody
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/delskipdatas")
    fun deleteSkipData(@Body route: RequestBody): Flowable<BaseResponse<CommonResp>>

    /**
     * 刷新token
     * @param route RequestBody
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/refreshtoken")
    fun refreshToken(@Body route: RequestBody): Flowable<BaseResponse<RefreshTokenResp>>

    /**
     * 删除华为授权
     * @param huawei_app_id String
     * @return DeleteHUAWEIAuth
     */
    @DELETE("healthkit/v1/consents/{app_id}?deleteData=false")
    @Headers("Domain-Name: URL_HOST_HUAWEI_HEALTH")
    fun deleteHuaweiAuth(@Path("app_id") huawei_app_id:String): Flowable<DeleteHUAWEIAuth>

    /**
     * 获取配置项
     * @param route RequestBody
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/getconfigs")
    fun getConfigs(@Body route: RequestBody): Flowable<BaseResponse<ConfigResp>>

    /**
     * Same path, body and response type as deleteAccount, so the two are interchangeable. A change
     * to one must be made to both.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/deleteaccount")
    fun removeAccount(@Body route: RequestBody): Flowable<BaseResponse<CommonResp>>


    /**
     * No JSON content-type header is declared here unlike its neighbours. It does post to the same
     * gateway, though, and decodes into SkipGetSkipTrainsResp.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/getskiptrains")
    fun getSkipTrains(@Body route: RequestBody): Flowable<BaseResponse<SkipGetSkipTrainsResp>>


    /**
     * 获取视频分类列表
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/getskipactions")
    fun getSkipActions(@Body route: RequestBody): Flowable<BaseResponse<CourseResultInfo>>
    /**
     * 获取IOT token
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/getIotAccessToken")
    fun getIotAccessToken(@Body route: RequestBody): Flowable<BaseResponse<GetTicketResp>>

    /**
     * 获取视频列表
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/getskipvideos")
    fun getSkipVideos(@Body route: RequestBody): Flowable<BaseResponse<CourseResultInfo>>

    /**
     * 获取背景图列表
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/getBgInfoLists")
    fun getBgImageLists(@Body route: RequestBody): Flowable<BaseResponse<ICABgImageResult>>

    /**
     * 发送反馈
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/logs/feedback")
    fun sendFeedback(@Body route: RequestBody): Flowable<BaseResponse<CommonResp>>

    /**
     * 上传文件
     * @return BaseResponse
     */
    @POST("api/upload/file")
    fun uploadPhoto(@Body body: MultipartBody): Flowable<BaseResponse<UploadPhoto2Resp>>

    /**
     * Fitbit授权
     * @return FitbitCheckResp
     */
    @POST("/oauth2/introspect")
    @Headers("Domain-Name: fitTokenStatus")
    fun checkFitbitToken(@Body route: RequestBody): Flowable<FitbitCheckResp>

    /**
     * 删除Fitbit授权
     * @return BaseResponse
     */
    @POST("/oauth2/revoke")
    @Headers("Domain-Name: fitTokenRevoke")
    fun revokeFitbitToken(@Body route: RequestBody): Flowable<BaseResponse<CommonResp>>

    /**
     * 提交活动数据
     * @return BaseResponse
     */
    @Headers("Domain-Name: activities")
    @POST("/activities.json")
    fun getActivities(@Body route: RequestBody): Flowable<BaseResponse<CommonResp>>


    /**
     * 获取视频文件列表
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/getvideofiles")
    fun getVideoFiles(@Body route: RequestBody): Flowable<BaseResponse<CourseResultInfo>>

    /**
     * 获取IOT SDK ID
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/getIotSdkId")
    fun getIotSdkId(@Body route: RequestBody): Flowable<BaseResponse<GetSdkIDResp>>


    @Multipart
    @POST("api/gateway/uploadlog")
    fun uploadLog(
            @Part file: MultipartBody.Part
    ): Flowable<BaseResponse<UploadLogResp>>

    @GET
    @Streaming
    fun downloadFile(@Url fileUrl: String): Flowable<ResponseBody>

    /**
     * Identical to downloadFile except for the COURSE header. That header is the only thing
     * distinguishing these requests on the wire.
     */
    @GET
    @Streaming
    @Headers("COURSE: COURSE")
    fun downloadCourseFile(@Url fileUrl: String): Flowable<ResponseBody>

    /**
     * Identical to downloadFile except for the OTA header. That header is the only thing marking
     * these requests.
     */
    @GET
    @Streaming
    @Headers("OTA: OTA")
    fun downloadOtaFile(@Url fileUrl: String): Flowable<ResponseBody>

    /**
     * The leading '/' resolves the path from the host root. With no Content-type header declared,
     * the request uses the RequestBody's own media type.
     */
    @Headers("Domain-Name: OTA_HOST")
    @POST("/api/ota/update")
    fun checkOtaUpdate(@Body route: RequestBody): Flowable<BaseResponse<OTAResp>>


    /**
     * 获取活动排行
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/getActivityStatics")
    suspend fun getActivityStatics(@Body route: RequestBody): BaseResponse<ICAPromotionRankingInfo>

    /**
     * 上传活动跳绳数据
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/uploadActivitySkip")
    suspend fun uploadActivitySkip(@Body route: RequestBody): BaseResponse<ICAPromotionDetailInfo>

    /**
     * 获取活动信息
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/getActivityInfo")
    suspend fun getActivityInfo(@Body route: RequestBody): BaseResponse<ICAPromotionDetailInfo>

    /**
     * 添加活动用户
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/addActivityUser")
    suspend fun addActivityUser(@Body route: RequestBody): BaseResponse<ICAPromotionEntryInfo>

    /**
     * 华为授权获取token
     * @return HUAWEIResp
     */
    @Headers("Domain-Name: HUAWEI_HOST")
    @POST("/oauth2/v3/token")
    fun getHuaweiToken(@Body route: RequestBody): Flowable<HUAWEIResp>

    /**
     * 获取隐私记录
     * @return Flowable<List<HUAWEIOption>>
     */
    @Headers("Domain-Name: URL_HOST_HUAWEI_HEALTH")
    @GET("/healthkit/v1/profile/privacyRecords")
    fun getHuaweiPrivacyRecords(): Flowable<List<HUAWEIOption>>

    /**
     * 华为授权token信息
     * @return Flowable<HUAWEIResp>
     */
    @Headers("Domain-Name: HUAWEI_HOST")
    @POST("/rest.php?nsp_fmt=JSON&nsp_svc=huawei.oauth2.user.getTokenInfo")
    fun getHuaweiTokenInfo(@Body route: RequestBody): Flowable<HUAWEIResp>

    /**
     * 获取华为运动记录
     * @return Flowable<HUAWEIDataResult>
     */
    @GET("healthkit/v1/activityRecords")
    @Headers("Domain-Name: URL_HOST_HUAWEI_HEALTH")
    fun getHuaweiActivities(
            @Query("startTime") startTime: String,
            @Query("endTime") endTime: String,
            @Query("activityType") activityType:Int,
            @Query("includeAbnormal") includeAbnormal:Boolean,
            @Query("includeDuplicate") includeDuplicate:Boolean,
            @Query("sourceType") sourceType:List<Int>): Flowable<HUAWEIDataResult>

    /**
     * 上传更新华为健康数据
     * @return HUAWEIResponse
     */
    @Headers("Domain-Name: URL_HOST_HUAWEI_HEALTH")
    @PUT("/healthkit/v1/activityRecords/{jumping_rope_id}")
    fun updateHuaweiActivity(
            @Body route: RequestBody,
            @Path("jumping_rope_id") strJumpingRopeID:String):Flowable<HUAWEIResponse>


    /**
     * 获取云同步数据
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/getsetting")
    fun getUserSetting(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * 设置云同步数据
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/setting")
    fun setUserSetting(@Body route: RequestBody): Flowable<BaseResponse<UserSettingResp>>


    /**
     * 绑定跳绳MAC
     * @param route RequestBody
     * @return Flowable
     */
    @Headers("Domain-Name: SKIP_TOGETHER_HOST")
    @POST("api/together/bindSkipMac")
    fun bindSkipMac(@Body route: RequestBody): Flowable<BaseResponse<SkipTogetherResultInfo>>

    /**
     * 解绑跳绳MAC
     * @param route RequestBody
     * @return Flowable
     */
    @Headers("Domain-Name: SKIP_TOGETHER_HOST")
    @POST("api/together/unbindSkipMac")
    fun unbindSkipMac(@Body route: RequestBody): Flowable<BaseResponse<SkipTogetherResultInfo>>

    /**
     * 获取绑定MAC列表
     * @param route RequestBody
     * @return Flowable
     */
    @Headers("Domain-Name: SKIP_TOGETHER_HOST")
    @POST("api/together/getMacList")
    fun getMacList(@Body route: RequestBody): Flowable<BaseResponse<SkipTogetherBindListInfo>>

    /**
     * 获取学生列表
     * @param route RequestBody
     * @return BaseResponse
     */
    @Headers("Domain-Name: SKIP_TOGETHER_HOST")
    @POST("api/together/getStudentList")
    fun getStudentList(@Body route: RequestBody): Flowable<BaseResponse<SkipTogetherClassInfo>>


}
