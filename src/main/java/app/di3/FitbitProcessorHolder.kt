package app.di3

import app.api.SchedulerProvider
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * Runs the Fitbit screen's actions: bind and unbind on the backend (answer "0" is success, any
 * other code fails with the server's message), Refresh revokes the Fitbit token (any answer of
 * Fitbit's host counts, it has no envelope), Reset does nothing. Each request starts with its Idle
 * result, which the view model shows as loading.
 */
class FitbitProcessorHolder(private val repository: FitbitRepository, private val schedulers: SchedulerProvider) {

    val combinedTransformer = ObservableTransformer<FitbitAction, FitbitResult> { actions ->
        actions.publish { shared ->
            Observable.mergeArray(
                shared.ofType(FitbitAction.FibitBindAction::class.java).flatMap { action ->
                    request(repository.fitbitBind(action.json), FitbitResult.BindResult.BindResultIdle,
                        { FitbitResult.BindResult.BindResultSuccess(it) }, FitbitResult.BindResult::BindResultFailure)
                },
                shared.ofType(FitbitAction.FitbitActionUnbind::class.java).flatMap {
                    request(repository.unbind(), FitbitResult.UnbindResult.UnbindResultIdle,
                        { FitbitResult.UnbindResult.UnbindResultSuccess(it) }, FitbitResult.UnbindResult::UnbindResultFailure)
                },
                shared.ofType(FitbitAction.FitbitActionRefresh::class.java).flatMap {
                    repository.revoke().toObservable()
                        .map<FitbitResult> { FitbitResult.RevokeResult.RevokeResultSuccess(CommonResp(1)) }
                        .onErrorReturn(FitbitResult.RevokeResult::RevokeResultFailure)
                        .observeOn(schedulers.ui())
                        .startWith(FitbitResult.RevokeResult.RevokeResultIdle)
                },
                shared.ofType(FitbitAction.FitbitActionReset::class.java).map { FitbitResult.FitbitIdle }
            )
        }
    }

    private fun request(
        call: io.reactivex.Flowable<*>,
        idle: FitbitResult,
        success: (CommonResp) -> FitbitResult,
        failure: (Throwable) -> FitbitResult
    ): Observable<FitbitResult> = call.toObservable()
        .map { resp ->
            resp as BaseResponse<*>
            if (resp.code == "0") success(CommonResp(1))
            else failure(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code)))
        }
        .onErrorReturn(failure)
        .observeOn(schedulers.ui())
        .startWith(idle)
}
