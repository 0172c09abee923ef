/*
 * Turns a stream of email-binding actions into result events. The public transformer shares one
 * upstream and splits it by action type. Init actions become an idle result. Password-check and
 * email-modify actions call the repository on the io scheduler and deliver results on the ui
 * scheduler. Each call emits its idle result first, then a success or failure result built from
 * the response code. Request errors become failure results instead of ending the stream. Any other
 * action type is handed to flatMapErrorActionObservable.
 */
package app.account.flow

import app.api.SchedulerProvider
import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * @description: 流转处理器
 *
 */
class AccountActionProcessor constructor(
    private val repository: EmailBindRepository,
    private val schedulers: SchedulerProvider
) {

    /**
     * publish gives the four branches below a single shared subscription to the actions, so each
     * action is delivered to every branch's filter once.
     */
    val transformer: ObservableTransformer<EmailBindAction, EmailBindResult> =
            ObservableTransformer { actions ->
                actions.publish {
                    Observable.mergeArray(

                        // InitAction goes to idleTransformer
                        it.ofType(EmailBindAction.InitAction::class.java).compose(idleTransformer),
                        // CheckPswAction goes to checkPswTransformer
                        it.ofType(EmailBindAction.CheckPswAction::class.java).compose(checkPswTransformer),
                        // ModifyEmailAction goes to modifyEmailTransformer
                        it.ofType(EmailBindAction.ModifyEmailAction::class.java).compose(modifyEmailTransformer),

                        // Any other action is passed to the unhandled-action handler
                        it.filter {
                            // This exclusion list must match the types routed above. A new action
                            // type needs its own branch plus an entry here, or it is handled by
                            // two branches.
                            it !is EmailBindAction.InitAction &&
                                    it !is EmailBindAction.CheckPswAction &&
                                    it !is EmailBindAction.ModifyEmailAction
                        }.flatMapErrorActionObservable()

                    )
                }

            }

    private val idleTransformer: ObservableTransformer<EmailBindAction.InitAction, EmailBindResult> =
            ObservableTransformer { actions ->

                actions.flatMap {
                    // Each InitAction yields exactly one IdleResult and carries no data forward.
                    Observable.just(
                        EmailBindResult.IdleResult
                    )
                }
            }
    /**
     * flatMap does not cancel earlier requests, so results of overlapping password checks can
     * interleave.
     */
    private val checkPswTransformer: ObservableTransformer<EmailBindAction.CheckPswAction, EmailBindResult> =
            ObservableTransformer { actions ->
                actions.flatMap { action ->
                    repository.checkPassword(action.password)
                        .toObservable()
                        .flatMap { onProcessCheckPswResult(it) }
                        .onErrorReturn {
                            // Because onErrorReturn sits on the inner chain, a failed request ends
                            // only that inner stream. The outer transformer keeps accepting later
                            // actions.
                            EmailBindResult.CheckPswResult
                                .CheckPswResultFailure(it)
                        }
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(EmailBindResult.CheckPswResult.CheckPswResultIdle)
                }
            }
    /**
     * Same shape as the password check, but it sends both password and email.
     */
    private val modifyEmailTransformer: ObservableTransformer<EmailBindAction.ModifyEmailAction, EmailBindResult> =
            ObservableTransformer { actions ->
                actions.flatMap { action ->
                    repository.modifyEmail(action.password,action.email)
                        .toObservable()
                        .flatMap { onProcessModifyEmailResult(it) }
                        .onErrorReturn {
                            EmailBindResult.ModifyEmailResult
                                .ModifyEmailResultFailure(it)
                        }
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(EmailBindResult.ModifyEmailResult.ModifyEmailResultIdle)
                }
            }

    private fun onProcessCheckPswResult(it: BaseResponse<*>): Observable<EmailBindResult> {
        // Only the exact string "0" counts as success. A code such as "1" takes the else branch.
        return if(it.code == "0") {
            Observable.just(EmailBindResult.CheckPswResult.CheckPswResultSuccess(CommonResp(0)))
        }else{
            // The server message for the code is wrapped in SimpleMessageError. The result then
            // has the same failure type that onErrorReturn produces for thrown errors.
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(it.code)))
                .map { EmailBindResult.CheckPswResult.CheckPswResultFailure(it) }
        }
    }
    /**
     * Mirrors onProcessCheckPswResult but builds ModifyEmailResult variants.
     */
    private fun onProcessModifyEmailResult(it: BaseResponse<*>): Observable<EmailBindResult> {
        return if(it.code == "0") {
            Observable.just(EmailBindResult.ModifyEmailResult.ModifyEmailResultSuccess(CommonResp(0)))
        }else{
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(it.code)))
                .map {  EmailBindResult.ModifyEmailResult.ModifyEmailResultFailure(it) }
        }
    }
}
