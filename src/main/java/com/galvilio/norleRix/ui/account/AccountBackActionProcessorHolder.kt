/*
 * Turns a stream of AccountBackAction into AccountBackResult by sharing it through publish,
 * routing each action type to its own transformer and merging the outputs. InitialAction maps
 * straight to InitialResult. AccountFindBackAction calls the repository reset, emits InFlight
 * first, then Success or Failure on the ui scheduler. Any other action type goes through
 * flatMapErrorActionObservable.
 */
package com.galvilio.norleRix.ui.account

import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class AccountBackActionProcessorHolder(
    private val repository: AccountBackRepository,
    private val schedulers: SchedulerProvider) {

    private val initialActionTransformer =
        ObservableTransformer<AccountBackAction.InitialAction, AccountBackResult.InitialResult> { action ->
            action.flatMap {
                Observable.just(AccountBackResult.InitialResult)
            }
        }

    /**
     * Code is compared as a string, so only exactly "0" counts as success; any other code becomes
     * Failure wrapping a SimpleMessageError whose text InputValidator derives from that code.
     */
    private fun onProcessResetResult(resp: BaseResponse<CommonResp>) : Observable<AccountBackResult.AccountFindBackResult> {

        return if (resp.code == "0") {
             // Success carries a fixed CommonResp(4) rather than the body of resp.
             Observable.just(AccountBackResult.AccountFindBackResult.Success(CommonResp(4)))
        } else {
             Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code)))
                .map {
                     AccountBackResult.AccountFindBackResult.Failure(it)
                }
        }
    }

    /**
     *重置密码
     */
    private val accountFindBackTransformer =
        ObservableTransformer<AccountBackAction.AccountFindBackAction, AccountBackResult.AccountFindBackResult> { actions ->
            actions.flatMap { o ->
                repository.accountReset(o.req).toObservable()
                    .flatMap {
                        onProcessResetResult(it)
                    }
                    .onErrorReturn {
                        // Request or parsing errors become Failure inside the flatMap, so the
                        // outer stream survives and later reset actions are still processed.
                        AccountBackResult.AccountFindBackResult.Failure(it)
                    }
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(AccountBackResult.AccountFindBackResult.InFlight)
            }
        }

    /**
     *ComposeObservable
     */
    val actionProcessor =
        ObservableTransformer<AccountBackAction, AccountBackResult> { actions ->
            actions.publish { backActions ->
                Observable.mergeArray(
                    backActions.ofType(AccountBackAction.InitialAction::class.java)
                        .compose(initialActionTransformer),
                    backActions.ofType(AccountBackAction.AccountFindBackAction::class.java)
                        .compose(accountFindBackTransformer),
                    backActions.filter { v ->
                        v !is AccountBackAction.InitialAction && v !is AccountBackAction.AccountFindBackAction
                    }.flatMapErrorActionObservable()
                )
            }
        }
}
