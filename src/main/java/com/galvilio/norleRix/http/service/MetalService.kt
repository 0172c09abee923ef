/*
 * Declares Retrofit endpoints for medal data, each a POST with a JSON content-type header that
 * takes a prebuilt RequestBody and returns an RxJava Flowable wrapping BaseResponse. Callers build
 * the body and subscribe; the skips endpoints reply with LoginResp or CommonResp, the users
 * endpoints with a list of RoomMetal.
 */
package com.galvilio.norleRix.http.service

import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.room.RoomMetal
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface MetalService {


    /**
     * 获取medals
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/getskipmedals")
    fun getMetal(@Body route: RequestBody): Flowable<BaseResponse<LoginResp>>


    /**
     * 更新count
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/skips/addmedalcount")
    fun addmedalcount(@Body route: RequestBody): Flowable<BaseResponse<CommonResp>>


    /**
     * 更新 勋章
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/updatedmedals")
    fun updatedmedals(@Body route: RequestBody): Flowable<BaseResponse<List<RoomMetal>>>

    /**
     * 增加 勋章
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/gateway/users/uploadmedals")
    fun insertMetal(@Body route: RequestBody): Flowable<BaseResponse<List<RoomMetal>>>

}
