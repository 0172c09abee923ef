package sync

import android.text.TextUtils
import app.api.SchedulerProvider
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.DeleteHUAWEIAuth
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.FitbitCheckResp
import com.galvilio.norleRix.entity.GetTicketResp
import com.galvilio.norleRix.entity.HUAWEIDataResult
import com.galvilio.norleRix.entity.HUAWEIResp
import com.galvilio.norleRix.entity.HUAWEIResponse
import com.galvilio.norleRix.entity.RefreshTokenResp
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.LogHelper
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class AccountRepository2(
    private val repository: SkipRepository,
    private val schedulers: SchedulerProvider
) {

    private val clearTransformer = ObservableTransformer<Any, Any> { actions -> clearActions(actions) }

    private val deleteAuthTransformer = ObservableTransformer<Any, Any> { actions -> deleteAuthActions(actions) }

    private val loadHuaweiTransformer = ObservableTransformer<Any, Any> { actions -> loadHuaweiActions(actions) }

    private val fitbitTransformer = ObservableTransformer<Any, Any> { actions -> fitbitActions(actions) }

    private val refreshTransformer = ObservableTransformer<Any, Any> { actions -> refreshActions(actions) }

    private val authTransformer = ObservableTransformer<Any, Any> { actions -> fetchAuthActions(actions) }

    private val syncHuaweiTransformer = ObservableTransformer<Any, Any> { actions -> syncHuaweiActions(actions) }

    private val skipDataTransformer = ObservableTransformer<Any, Any> { actions -> handleSkipDataActions(actions) }

    private val sysTransformer = ObservableTransformer<Any, Any> { actions -> querySysActions(actions) }

    private val measureTransformer = ObservableTransformer<Any, Any> { actions -> queryMeasureActions(actions) }

    private val queryFitbitTransformer = ObservableTransformer<Any, Any> { actions -> queryFitbitActions(actions) }

    private val ticketTransformer = ObservableTransformer<Any, Any> { actions -> fetchTicketActions(actions) }

    private val writeTransformer = ObservableTransformer<Any, Any> { actions -> writeActions(actions) }

    private val syncFitbitTransformer = ObservableTransformer<Any, Any> { actions -> syncFitbitActions(actions) }

    private val restoreTransformer = ObservableTransformer<Any, Any> { actions -> restoreActions(actions) }

    private val publishTransformer = ObservableTransformer<Any, Any> { actions -> publishActions(actions) }
    fun getPublishTransformer(): ObservableTransformer<Any, Any> = publishTransformer

    private fun handleCommonResponse(response: BaseResponse): Observable<Any> =
        if (response.code == "0") {
            Observable.just(ApiResult.CommonAck.Success(CommonResp(1)))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
            .map(ApiResult.CommonAck::Failure)

    private fun handleDeleteAuth(auth: DeleteHUAWEIAuth?): Observable<Any> =
        if (auth != null) {
            Observable.just(ApiResult.DeleteAuthResult.Success(auth))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getErrorMessage(222)))
            .map(ApiResult.DeleteAuthResult::Failure)

    private fun handleFitbitCheck(resp: FitbitCheckResp?): Observable<Any> =
        if (resp != null) {
            Observable.just(ApiResult.FitbitCheckResult.Success(resp))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getErrorMessage(222)))
            .map(ApiResult.FitbitCheckResult::Failure)

    private fun handleTodaySkipData(list: List<Any>): Observable<Any> {
        LogHelper.logInfo("onProcessGetTodaySkipDataResult", "查询结果")
        return Observable.just(ApiResult.PageListResult.Success(list))
    }

    private fun handleTicketResponse(response: BaseResponse): Observable<Any> =
        if (response.code == "0") {
            Observable.just(ApiResult.TicketResult.Success(response.data as GetTicketResp))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getErrorMessage(222)))
            .map(ApiResult.TicketResult::Failure)

    private fun handleHuaweiData(result: HUAWEIDataResult?): Observable<Any> =
        if (result != null) {
            Observable.just(ApiResult.HuaweiDataResult.Success(result))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage("")))
            .map(ApiResult.HuaweiDataResult::Failure)

    private fun handleHuaweiOpenId(resp: HUAWEIResp): Observable<Any> =
        if (!TextUtils.isEmpty(resp.open_id)) {
            Observable.just(ApiResult.HuaweiAuthResult.Success(resp))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage("")))
            .map(ApiResult.HuaweiAuthResult::Failure)

    private fun handleSkipList(list: List<Any>?): Observable<Any> =
        if (list != null) {
            Observable.just(ApiResult.ItemListResult.Success(list))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage("")))
            .map(ApiResult.ItemListResult::Failure)

    private fun handleHuaweiToken(resp: HUAWEIResp): Observable<Any> =
        if (!TextUtils.isEmpty(resp.access_token)) {
            Observable.just(ApiResult.HuaweiResult.Success(resp))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage("")))
            .map(ApiResult.HuaweiResult::Failure)

    private fun handleHuaweiId(response: HUAWEIResponse): Observable<Any> =
        if (!TextUtils.isEmpty(response.id)) {
            Observable.just(ApiResult.HuaweiResponseResult.Success(response))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage("")))
            .map(ApiResult.HuaweiResponseResult::Failure)

    private fun handleNotSysList(list: List<Any>): Observable<Any> {
        LogHelper.logInfo("onProcessNotSysDataResult", "查询结果")
        return if (list.isNotEmpty()) {
            Observable.just(ApiResult.ListResult.Success(list))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getErrorMessage(1)))
            .map(ApiResult.ListResult::Failure)
    }

    private fun handleRefreshResponse(response: BaseResponse): Observable<Any> =
        if (response.code == "0") {
            Observable.just(ApiResult.RefreshTokenResult.Success(response.data as RefreshTokenResp))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
            .map(ApiResult.RefreshTokenResult::Failure)

    private fun handleSysFinish(response: BaseResponse): Observable<Any> =
        Observable.just(ApiResult.CommonResponse.Success(CommonResp(1)))

    private fun handleCompleteResponse(response: BaseResponse): Observable<Any> =
        if (response.code == "0") {
            Observable.just(ApiResult.CommonResult.Success(CommonResp(3)))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
            .map(ApiResult.CommonResult::Failure)

    companion object {
        private fun clearActions(action: Observable<Any>): Observable<Any> =
            action.flatMap { EmptyResultMapper(it) as ObservableSource<Any> }

        private fun AccountRepository2.fitbitActions(actions: Observable<Any>): Observable<Any> {
            val function = FitbitCheckAction(this)
            return actions.flatMap { function(it) as ObservableSource<Any> }
        }

        private fun AccountRepository2.queryFitbitActions(actions: Observable<Any>): Observable<Any> {
            val function = UploadSkipDataAction(this)
            return actions.flatMap { function(it) as ObservableSource<Any> }
        }

        private fun AccountRepository2.deleteAuthActions(actions: Observable<Any>): Observable<Any> {
            val function = UploadSkipListAction(this)
            return actions.flatMap { function(it) as ObservableSource<Any> }
        }

        private fun AccountRepository2.loadHuaweiActions(actions: Observable<Any>): Observable<Any> {
            val function = BindAccountAction(this)
            return actions.flatMap { function(it) as ObservableSource<Any> }
        }

        private fun AccountRepository2.refreshActions(actions: Observable<Any>): Observable<Any> {
            val function = RefreshApiResultMapper(this)
            return actions.flatMap { function(it) as ObservableSource<Any> }
        }

        private fun AccountRepository2.fetchAuthActions(actions: Observable<Any>): Observable<Any> {
            val function = DeleteHuaweiAuthAction(this)
            return actions.flatMap { function(it) as ObservableSource<Any> }
        }

        private fun AccountRepository2.fetchTicketActions(actions: Observable<Any>): Observable<Any> {
            val function = HuaweiActivityDataAction(this)
            return actions.flatMap { function(it) as ObservableSource<Any> }
        }

        private fun AccountRepository2.syncHuaweiActions(actions: Observable<Any>): Observable<Any> {
            val function = WxTicketMapper(this)
            return actions.flatMap { function(it) as ObservableSource<Any> }
        }

        private fun AccountRepository2.handleSkipDataActions(actions: Observable<Any>): Observable<Any> {
            val function = TokenRequestMapper(this)
            return actions.flatMap { function(it) as ObservableSource<Any> }
        }

        private fun AccountRepository2.querySysActions(actions: Observable<Any>): Observable<Any> {
            val function = PrivacyResultMapper(this)
            return actions.flatMap { function(it) as ObservableSource<Any> }
        }

        private fun AccountRepository2.queryMeasureActions(actions: Observable<Any>): Observable<Any> {
            val function = SkipDataRequestMapper(this)
            return actions.flatMap { function(it) as ObservableSource<Any> }
        }

        private fun AccountRepository2.syncFitbitActions(actions: Observable<Any>): Observable<Any> {
            val function = TodaySkipDataMapper(this)
            return actions.flatMap { function(it) as ObservableSource<Any> }
        }

        private fun AccountRepository2.restoreActions(actions: Observable<Any>): Observable<Any> {
            val function = SysFitbitHandler(this)
            return actions.flatMap { function(it) as ObservableSource<Any> }
        }

        private fun AccountRepository2.writeActions(actions: Observable<Any>): Observable<Any> {
            val function = NotSysDataHandler(this)
            return actions.flatMap { function(it) as ObservableSource<Any> }
        }

        // Shares one subscription to the incoming actions among the split streams.
        private fun AccountRepository2.publishActions(actions: Observable<Any>): Observable<Any> {
            val function = SharedEventSplitter(this)
            return actions.publish { function(it) as ObservableSource<Any> }
        }
    }
}
