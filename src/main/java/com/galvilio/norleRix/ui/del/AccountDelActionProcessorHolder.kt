/*
 * Turns account-deletion actions into results. actionProcessor splits one shared action stream by
 * type. Initial actions map straight to InitialResult. Delete actions have their password checked,
 * then either fail locally or call the repository, emitting InFlight before Success or Failure.
 * Any other action goes to flatMapErrorActionObservable.
 */
package com.galvilio.norleRix.ui.del

import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.ui.del.AccountDelAction.DelAction
import com.galvilio.norleRix.ui.del.AccountDelAction.InitialAction
import com.galvilio.norleRix.ui.del.AccountDelResult.DelResult
import com.galvilio.norleRix.ui.del.AccountDelResult.InitialResult
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class AccountDelActionProcessorHolder(
    private val repository: AccountDelDataSourceRepository,
    private val schedulers: SchedulerProvider
) {
    private val initialActionTransformer: ObservableTransformer<InitialAction, InitialResult> =
        ObservableTransformer { action ->
            action.flatMap { Observable.just(InitialResult) }
        }

    /**
     * A code of "0" counts as success and wraps resp.data. Any other code becomes a Failure whose
     * message InputValidator.getServerErrorMessage builds from that code.
     */
    private fun onProcessDelResult(resp:BaseResponse<CommonResp>):Observable<DelResult>{
        return if (resp.code == "0"){
            Observable.just(DelResult.Success(resp.data))
        }else{
            Observable
                .just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code)))
                .map(DelResult::Failure)
        }
    }

    /**
     * Builds the Failure for any password that checkPasswordLength rejected, using the code the
     * check returned.
     */
    private fun onPswParamEmptyResult(code:Int):Observable<DelResult>{
        return  Observable
            .just(Errors.SimpleMessageError(InputValidator.getErrorMessage(code)))
            .map(DelResult::Failure)
    }

    /**
     * flatMap lets several delete requests run at once, and their results are merged in arrival
     * order.
     */
    private val delActionTransformer:ObservableTransformer<DelAction,DelResult> =
        ObservableTransformer {actions ->
            actions.flatMap { action ->
                InputValidator.checkPasswordLength(action.passWord)
                    .let {
                        // A return of -1 means the password passed. The onErrorReturn below turns
                        // stream errors into Failure, so the action stream keeps running.
                        if(it == -1) {
                            // password is salted, hashed twice and upper-cased before sending
                            repository.accountDel(
                                InputValidator.md5(action.passWord + "hx")
                                    .toUpperCase()
                                    .let { InputValidator.md5(it) }
                                    .toUpperCase()
                            )
                                .toObservable()
                                .flatMap(this::onProcessDelResult)
                                .onErrorReturn(DelResult::Failure)
                                .subscribeOn(schedulers.io())
                                .observeOn(schedulers.ui())
                                .startWith(DelResult.InFlight)
                        }else{
                            // Any value other than -1 is an error code, and no network call is
                            // made.
                            onPswParamEmptyResult(it)
                        }
                    }
            }
        }

    /**
     * publish shares one upstream subscription among the three branches, so each action reaches
     * every branch without resubscribing upstream.
     */
    val actionProcessor: ObservableTransformer<AccountDelAction, AccountDelResult> =
        ObservableTransformer {actions ->
            actions.publish {shared ->
                Observable.mergeArray(
                    shared.ofType(InitialAction::class.java).compose(initialActionTransformer),
                    shared.ofType(DelAction::class.java).compose(delActionTransformer),
                    shared.filter{v ->
                        v !is InitialAction
                                && v !is DelAction
                    }.flatMapErrorActionObservable()
                )
            }
        }
}
