/*
 * Routes a stream of FitbitAction values to one transformer per action type and merges their
 * FitbitResult outputs into a single stream for the view model. The bind, unbind and revoke
 * branches each make one repository call per action, run it on the io scheduler and deliver on the
 * ui scheduler. Each of those branches emits InFlight first, then Success or Failure. Initial
 * actions map straight to InitialResult with no repository call. Any action type that none of the
 * four branches match is handed to flatMapErrorActionObservable.
 */
package com.galvilio.norleRix.ui.fitbit

import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.utils.InputValidator

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class FitbitActionProcessorHolder constructor(
    private val repository: FitbitDataSourceRepository,
    private val schedulers: SchedulerProvider
) {

    /**
     * Each private transformer wraps one apply method, so applyActionProcessor can plug it in with
     * compose after filtering by type.
     */
    private val initialActionTransformer: ObservableTransformer<FitbitAction.InitialAction, FitbitResult.InitialResult> =
        ObservableTransformer { actions ->
            applyInitialAction(actions)
        }

    private val fitbitBindActionTransformer: ObservableTransformer<FitbitAction.FibitBindAction, FitbitResult.FitbitBindResult> =
        ObservableTransformer { actions ->
            applyBindAction(actions)
        }

    private val fitbitRevokeTokenTransformer: ObservableTransformer<FitbitAction.FitbitRevokToken, FitbitResult.FitbitRevokeToken> =
        ObservableTransformer { actions ->
            applyRevokeTokenAction(actions)
        }


    private val fitbitUnBindActionTransformer: ObservableTransformer<FitbitAction.FitbitUnbind, FitbitResult.FitbitUnBindResult> =
        ObservableTransformer { actions ->
            applyUnBindAction(actions)
        }

    /**
     * The only public entry point: it turns the whole action stream into the whole result stream.
     */
    val actionProcessor: ObservableTransformer<FitbitAction, FitbitResult> =
        ObservableTransformer { actions ->
            applyActionProcessor(actions)
        }

    private fun applyInitialAction(actions: Observable<FitbitAction.InitialAction>): ObservableSource<FitbitResult.InitialResult> {
        // Emits the InitialResult object once for each InitialAction.
        return actions.flatMap {
            Observable.just(FitbitResult.InitialResult)
        }
    }

    private fun applyBindAction(actions: Observable<FitbitAction.FibitBindAction>): ObservableSource<FitbitResult.FitbitBindResult> {
        // flatMap starts a new request for every bind action without cancelling earlier ones, so
        // two quick binds run at the same time and their results can interleave. onErrorReturn
        // sits inside the inner chain, so a failed request becomes a Failure result and the outer
        // action stream keeps running.
        return actions.flatMap { action ->
            return@flatMap repository.fitbitBind(action.json).toObservable()
                .flatMap(this::onProcessBindResult)
                .onErrorReturn(FitbitResult.FitbitBindResult::Failure)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(FitbitResult.FitbitBindResult.InFlight)
        }
    }


    /**
     * Built like applyBindAction. Only the response handling in onProcessRevokeResult differs.
     */
    private fun applyRevokeTokenAction(actions: Observable<FitbitAction.FitbitRevokToken>): ObservableSource<FitbitResult.FitbitRevokeToken> {
        return actions.flatMap {
            return@flatMap repository.fitbitRevokeToken().toObservable()
                .flatMap(this::onProcessRevokeResult)
                .onErrorReturn(FitbitResult.FitbitRevokeToken::Failure)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(FitbitResult.FitbitRevokeToken.InFlight)
        }
    }


    /**
     * Built like applyBindAction. The action value itself is unused, since fitbitUnbind takes no
     * arguments.
     */
    private fun applyUnBindAction(actions: Observable<FitbitAction.FitbitUnbind>): ObservableSource<FitbitResult.FitbitUnBindResult> {
        return actions.flatMap { unbind ->
            return@flatMap repository.fitbitUnbind().toObservable()
                .flatMap(this::onProcessUnBindResult)
                .onErrorReturn(FitbitResult.FitbitUnBindResult::Failure)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(FitbitResult.FitbitUnBindResult.InFlight)
        }
    }

    private fun onProcessRevokeResult(resp: BaseResponse<CommonResp>): Observable<FitbitResult.FitbitRevokeToken> {
        return Observable.just<FitbitResult.FitbitRevokeToken>(
            FitbitResult.FitbitRevokeToken.Success(
                CommonResp(
                    1
                )
            )
        )
    }


    /**
     * Code "0" means success. Any other code becomes a Failure carrying the message
     * InputValidator.getServerErrorMessage gives for that code. The repository has already written the local
     * setting by this point when the code is "0", and not otherwise.
     */
    private fun onProcessBindResult(resp: BaseResponse<CommonResp>): Observable<FitbitResult.FitbitBindResult> {
        //操作完本地
        if (resp.code == "0") {
            return Observable.just<FitbitResult.FitbitBindResult>(
                FitbitResult.FitbitBindResult.Success(
                    CommonResp(
                        1
                    )
                )
            )
        } else {
            // A non-zero code is wrapped in a SimpleMessageError first, so Failure gets the same
            // error type that onErrorReturn produces for thrown errors.
            return Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code)))
                .map(FitbitResult.FitbitBindResult::Failure)
        }
    }

    private fun onProcessUnBindResult(resp: BaseResponse<CommonResp>): Observable<FitbitResult.FitbitUnBindResult> {
        // Same code check as the bind result: "0" means Success with CommonResp(1), and anything
        // else means Failure with the server message.
        if (resp.code == "0") {
            return Observable.just<FitbitResult.FitbitUnBindResult>(
                FitbitResult.FitbitUnBindResult.Success(
                    CommonResp(
                        1
                    )
                )
            )
        } else {
            return Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code)))
                .map(FitbitResult.FitbitUnBindResult::Failure)
        }
    }


    private fun applyActionProcessor(actions: Observable<FitbitAction>): ObservableSource<FitbitResult> {
        // publish subscribes to the upstream once and shares it across all five branches. Without
        // it, each ofType branch would subscribe separately. The last filter catches every action
        // that is not one of the four handled types.
        return actions.publish { shared ->
            return@publish Observable.mergeArray(
                shared.ofType(FitbitAction.InitialAction::class.java).compose(initialActionTransformer),
                shared.ofType(FitbitAction.FibitBindAction::class.java).compose(fitbitBindActionTransformer),
                shared.ofType(FitbitAction.FitbitUnbind::class.java).compose(fitbitUnBindActionTransformer),
                shared.ofType(FitbitAction.FitbitRevokToken::class.java)
                    .compose(fitbitRevokeTokenTransformer),
                shared.filter { o -> o !is FitbitAction.InitialAction && o !is FitbitAction.FibitBindAction && o !is FitbitAction.FitbitUnbind && o !is FitbitAction.FitbitRevokToken }
                    .flatMapErrorActionObservable()
            )
        }
    }

}
