package app.network2

import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.BingDevResp
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.DevBindResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.WatchAuthorizeResp
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Device endpoints, each a JSON POST answered in the BaseResponse envelope. With Flowable return
 * types, a non-2xx reply arrives through onError as an HttpException rather than as an emitted
 * item. getBindDevices, getDevices and syncBindDevices all decode into LoginResp, so callers read
 * device lists from that type. Changing its fields affects login parsing too.
 */
interface DeviceService {
    /**
     * 获取已绑定设备
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/getbinddevices")
    fun getBindDevices(@Body route: RequestBody?): Flowable<BaseResponse<LoginResp>>

    /**
     * 获取设备信息
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/devices/getdevices")
    fun getDevices(@Body route: RequestBody?): Flowable<BaseResponse<LoginResp>>


    /**
     * 解绑设备
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/unbinddevice")
    fun unbindDevice(@Body route: RequestBody?): Flowable<BaseResponse<CommonResp>>

    /**
     * 绑定设备
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/binddevice")
    fun bindDevice(@Body route: RequestBody?): Flowable<BaseResponse<BingDevResp>>

    /**
     * 修改绑定设备
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/modifybinddevice")
    fun modifyBindDevice(@Body route: RequestBody): Flowable<BaseResponse<CommonResp>>

    /**
     * 同步绑定
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/sync/syncbinddevices")
    fun syncBindDevices(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * 上传设备信息
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/devices/uploaddeviceinfo")
    fun uploadDeviceInfo(@Body route: RequestBody): Flowable<BaseResponse<DevBindResp>>

    /**
     * 检查手表授权
     * @return BaseResponse
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/watchAuthorizeCheck")
    fun checkWatchAuthorize(@Body route: RequestBody): Flowable<BaseResponse<WatchAuthorizeResp>>
}
