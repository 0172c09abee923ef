/*
 * Turns password-change actions into results for the screen's state flow. The action stream is
 * split by type. The initial action maps straight to an initial result. Each modify action is
 * validated, its passwords are hashed, and the repository call becomes InFlight followed by
 * Success or Failure. Any other action type is sent to the library's error handling.
 */
package com.galvilio.norleRix.ui.modify

import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.PsdResetResp
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.utils.InputValidator

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class PswModifyActionProcessorHolder (
    private val repository: PswModifyDataSourceRepository,
    private val schedulers: SchedulerProvider
) {

    private val initialActionTransformer =
        ObservableTransformer<PswModifyAction.InitialAction, PswModifyResult.InitialResult> { actions ->
            actions.flatMap {
                Observable.just(PswModifyResult.InitialResult)
            }
        }

    private val delActionTransformer =
        ObservableTransformer<PswModifyAction.ModifyAction, PswModifyResult.ModifyResult> { actions ->
            actions.flatMap { action ->
                delActionTransformerItem(action)
            }
        }

    /**
     * publish shares one subscription to the upstream actions among the three branches, so every
     * branch sees each action once without the source being subscribed again.
     */
    val actionProcessor =
        ObservableTransformer<PswModifyAction, PswModifyResult> { actions ->
            actions.publish { shared ->
                Observable.mergeArray(
                    shared.ofType(PswModifyAction.InitialAction::class.java)
                        .compose(initialActionTransformer),
                    shared.ofType(PswModifyAction.ModifyAction::class.java)
                        .compose(delActionTransformer),
                    // ensure all actions has been covered.
                    shared.filter { v ->
                        v !is PswModifyAction.InitialAction
                                && v !is PswModifyAction.ModifyAction
                    }.flatMapErrorActionObservable()
                )
            }
        }

    /**
     * Only a validator code of -1 leads to the network request. Any other code becomes a single
     * Failure with the matching message, and no InFlight is emitted.
     */
    private fun delActionTransformerItem(o: PswModifyAction.ModifyAction): ObservableSource<PswModifyResult.ModifyResult> {
        var result  :Observable<PswModifyResult.ModifyResult>
        var resultCode = InputValidator.validatePasswordMatch(o.oldPsw,o.password,o.passwordAgain)
        if (resultCode == -1){
            // Both passwords get the same transform: append the fixed suffix, take the MD5,
            // uppercase it, take the MD5 again and uppercase it. The repository receives only
            // these hashes.
            val oldPsw = InputValidator.md5(InputValidator.md5(o.oldPsw + "hx").toUpperCase()).toUpperCase()
            val newPsw = InputValidator.md5(InputValidator.md5(o.password + "hx").toUpperCase()).toUpperCase()
            result = repository.modifyPsw(oldPsw,newPsw).toObservable()
                    .flatMap {
                        onProcessModifyResult(it)
                    }
                    .onErrorReturn(PswModifyResult.ModifyResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(PswModifyResult.ModifyResult.InFlight)
        }else{
            result = onModifyPswParamEmptyResult(resultCode)
        }

        return result
    }


    /**
     * A response code of "0" yields Success with the body data. Any other code is mapped to a
     * server error message and wrapped as Failure.
     */
    private fun onProcessModifyResult(it: BaseResponse<PsdResetResp>): Observable<PswModifyResult.ModifyResult> {
        return if (it.code == "0"){
            Observable.just(PswModifyResult.ModifyResult.Success(it.data))
        }else{
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(it.code)))
                    .map(PswModifyResult.ModifyResult::Failure)
        }
    }


    /**
     * The validator code picks the user-facing message, which is wrapped as a one-item Failure
     * stream.
     */
    private fun onModifyPswParamEmptyResult(code: Int): Observable<PswModifyResult.ModifyResult> {
        return Observable.just(Errors.SimpleMessageError(InputValidator.getErrorMessage(code)))
                .map(PswModifyResult.ModifyResult::Failure)
    }

}
