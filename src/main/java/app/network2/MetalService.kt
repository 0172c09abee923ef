package app.network2

import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.room.RoomMetal
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Medal endpoints. Upload and update decode the reply straight into a list of RoomMetal, so the
 * server JSON must match that entity's fields. getSkipMedals returns LoginResp instead.
 */
interface MetalService {

    /**
     * 上传勋章
     * @param route RequestBody
     * @return Flowable
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/uploadmedals")
    fun uploadMedals(@Body route: RequestBody): Flowable<BaseResponse<List<RoomMetal>>>

    /**
     * 更新勋章
     * @param route RequestBody
     * @return Flowable
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/updatedmedals")
    fun updateMedals(@Body route: RequestBody): Flowable<BaseResponse<List<RoomMetal>>>

    /**
     * 获取跳绳勋章列表
     * @return Flowable
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/getskipmedals")
    fun getSkipMedals(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * 增加勋章数
     * @param route RequestBody
     * @return Flowable
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/addmedalcount")
    fun addMedalCount(@Body route: RequestBody): Flowable<BaseResponse<CommonResp>>
}
