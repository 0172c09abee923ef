/*
 * Sends the Fitbit bind, token revoke and unbind requests through the user service, each returned
 * as a Flowable of a common response. Every call both subscribes and observes on the io scheduler.
 * As a result, work a caller chains onto the result also runs off the main thread, such as the
 * repository's map that writes the binding to the database.
 */
package app.di3

import app.api.SchedulerContract
import app.base.RemoteDataSource
import app.network2.ServiceManager
import android.text.TextUtils
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.FibitBindReqModel
import com.galvilio.norleRix.entity.UserAccess
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonModel
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.fromJson
import okhttp3.FormBody
import io.reactivex.Flowable

class FitbitRemoteDataSource(
    val serviceManager: ServiceManager,
    private val schedulers: SchedulerContract.SchedulerProvider
) : RemoteDataSource {

    /**
     * Serializes the request model to JSON and posts it as a JSON request body.
     */
    fun bindFitbit(fitbit: FibitBindReqModel): Flowable<BaseResponse<CommonResp>> {
        return serviceManager.userService.bindFitbit(
            InputValidator.createJsonRequestBody(
                JsonModel.toJson3(
                    fitbit
                )
            )
        )
            .subscribeOn(schedulers.io()).observeOn(schedulers.io())
    }

    fun revokeToken(): Flowable<BaseResponse<CommonResp>> {
        // Stays empty when the stored Fitbit JSON does not parse or has an empty access token, and
        // the revoke is then still sent with an empty token field.
        var token = ""
        val access1 = SpHelper.getString2("FitBitJson", "")
        val fitbitInfo = access1.fromJson<UserAccess>()
        if (fitbitInfo != null && !TextUtils.isEmpty(fitbitInfo.accessToken)) {
            token = fitbitInfo.accessToken
        }
        val params1 = FormBody.Builder().add("token", token).build()
        return serviceManager.userService.revokeFitbitToken(params1).subscribeOn(schedulers.io())
            .observeOn(schedulers.io())
    }

    fun unbind(): Flowable<BaseResponse<CommonResp>> {
        return serviceManager.userService.unbindFitbit(
            InputValidator.createJsonRequestBody("")
        )
            .subscribeOn(schedulers.io()).observeOn(schedulers.io())
    }
}
