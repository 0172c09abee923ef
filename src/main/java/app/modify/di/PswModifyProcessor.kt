/*
 * Turns a stream of ModifyAction into PswResetState emissions for the password-modify screen.
 * actionsTransformer shares the upstream once and splits it by type: Idle becomes an Idle state,
 * Modify is validated locally, its passwords double-hashed and sent through the repository, and
 * every remaining action is handed to flatMapErrorActionObservable. A Modify yields Loading first,
 * then Success or Failure; a validation error yields only Failure without any request.
 */
package app.modify.di

import app.api.SchedulerProvider
import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.PsdResetResp
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class PswModifyProcessor(
    private val repository: PasswordRepository,
    private val schedulers: SchedulerProvider
) {

    private val loadTransformer: ObservableTransformer<ModifyAction.Idle, PswResetState> =
        ObservableTransformer { loadingActions(it) }

    private val modifyTransformer: ObservableTransformer<ModifyAction.Modify, PswResetState> =
        ObservableTransformer { flatMapActions(it) }

    private val publishTransformer: ObservableTransformer<ModifyAction, PswResetState> =
        ObservableTransformer { obs -> publishActions(obs) }

    fun actionsTransformer(): ObservableTransformer<ModifyAction, PswResetState> = publishTransformer

    /**
     * publish subscribes upstream once and feeds all three branches; the Idle, Modify and other
     * filters are disjoint and together cover every action, so each action reaches exactly one
     * branch.
     */
    private fun publishActions(actions: Observable<ModifyAction>): ObservableSource<PswResetState> {
        return actions.publish { shared ->
            Observable.mergeArray(
                shared.ofType(ModifyAction.Idle::class.java).compose(loadTransformer),
                onModifyLoad(shared),
                shared.filter { isOtherAction(it) }.flatMapErrorActionObservable(),
            )
        }
    }

    private fun onModifyLoad(shared: Observable<ModifyAction>): Observable<PswResetState> {
        return shared.ofType(ModifyAction.Modify::class.java).compose(modifyTransformer)
    }

    private fun flatMapActions(actions: Observable<ModifyAction.Modify>): Observable<PswResetState> {
        // flatMap runs requests concurrently, so results of overlapping Modify actions may
        // interleave.
        return actions.flatMap { a -> processModify(a) }
    }

    private fun loadingActions(actions: Observable<ModifyAction.Idle>): Observable<PswResetState> {
        return actions.flatMap { loadingResult(it) }
    }

    private fun processModify(action: ModifyAction.Modify): Observable<PswResetState> {
        val result = InputValidator.validatePasswordMatch(
            action.oldPsw,
            action.password,
            action.passwordAgain
        )

        // Any value other than -1 is an error code and stops the request; errorResult turns that
        // code into a message.
        if (result != -1) {
            return errorResult(result)
        }
        // Both passwords are hashed twice with a fixed suffix before being sent
        val oldPsw = InputValidator.md5(action.oldPsw + "hx").toUpperCase()
        val oldPsw1 = InputValidator.md5(oldPsw).toUpperCase()

        val psw = InputValidator.md5(action.password + "hx").toUpperCase()
        val psw1 = InputValidator.md5(psw).toUpperCase()

        // Network work runs on the io scheduler and results are delivered on ui; errors from the
        // call or from mapping become a Failure state instead of terminating the merged stream.
        return repository.modifyPassword(oldPsw1, psw1)
            .toObservable()
            .flatMap { onProcessModifyResult(it) }
            .onErrorReturn { t -> PswResetState.ModifyResult.Failure(t) }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .startWith(PswResetState.ModifyResult.Loading)
    }

    private fun errorResult(result: Int): Observable<PswResetState> {
        return Observable.just(Errors.SimpleMessageError(InputValidator.getErrorMessage(result)))
            .map(PswResetState.ModifyResult::Failure)
    }

    private fun onProcessModifyResult(it: BaseResponse<PsdResetResp>): Observable<PswResetState> {
        // Only the code string "0" counts as success; any other code is mapped to a server message
        // and emitted as Failure.
        return if (it.code == "0") {
            val resData = it.data as PsdResetResp
            Observable.just(PswResetState.ModifyResult.Success(resData))
        } else {
            Observable.just(
                Errors.SimpleMessageError(
                    InputValidator.getServerErrorMessage(
                        it.code
                    )
                )
            )
                .map(PswResetState.ModifyResult::Failure)
        }
    }
}
