/*
 * Declares the device-binding calls of the gateway API as a Retrofit interface. Every method POSTs
 * a RequestBody built by the caller to a path under api/gateway and returns a Flowable. That
 * Flowable emits the server's BaseResponse wrapper around a typed payload. Nothing here keeps
 * state, and an instance of the interface is held in ServiceManager. The returned Flowable is
 * cold, so the request goes out only when it is subscribed, once per subscription.
 */
package com.galvilio.norleRix.http.service

import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.BingDevResp
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.DevBindResp
import com.galvilio.norleRix.entity.DevModifyResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.WatchAuthorizeResp
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface DeviceService {

    /**
     * 获取当前登录用户的绑定设备信息
     **/
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/getbinddevices")
    fun getbinddevices(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * 获取设备列表
     **/
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/devices/getdevices")
    fun getdevices(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * 绑定设备
     **/
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/binddevice")
    fun binddevice(@Body route: RequestBody): Flowable<BaseResponse<BingDevResp>>

    /**
     * 解绑设备
     **/
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/unbinddevice")
    fun unbinddevice(@Body route: RequestBody): Flowable<BaseResponse<CommonResp>>

    /**
     * 修改设备相关信息
     **/
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/modifybinddevice")
    fun modifybinddevice(@Body route: RequestBody): Flowable<BaseResponse<CommonResp>>

    /**
     * 上传设备信息
     **/
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/devices/uploaddeviceinfo")
    fun uploaddeviceinfo(@Body route: RequestBody): Flowable<BaseResponse<DevBindResp>>

    /**
     * 获取设备信息
     **/
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/devices/getdeviceinfo")
    fun getdeviceinfo(@Body route: RequestBody): Flowable<BaseResponse<DevBindResp>>

    /**
     * 删除设备绑定
     **/
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/device/delbind")
    fun delbind(@Body route: RequestBody): Flowable<BaseResponse<DevModifyResp>>

    /**
     * 同步绑定设备
     **/
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/sync/syncbinddevices")
    fun syncBindDevice(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>

    /**
     * 检查手表是否被授权
     **/
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/watchAuthorizeCheck")
    fun checkWatchAuthorize(@Body route: RequestBody): Flowable<BaseResponse<WatchAuthorizeResp>>

}
