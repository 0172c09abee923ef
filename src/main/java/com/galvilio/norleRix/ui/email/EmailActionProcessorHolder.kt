/*
 * Turns a stream of EmailAction into a stream of EmailResult. actionProcessor splits the incoming
 * actions by type, sends each type through its own transformer and merges the outputs; any other
 * type goes to a shared error path. The password check and the email change call the repository on
 * the io scheduler and emit InFlight first. Results are delivered on the ui scheduler. A non-zero
 * response code and a thrown error both become Failure values, so one failed request does not end
 * the stream.
 */
package com.galvilio.norleRix.ui.email

import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.ui.email.EmailAction.CheckPswAction
import com.galvilio.norleRix.ui.email.EmailAction.ModifyEmailAction
import com.galvilio.norleRix.ui.email.EmailResult.CheckPswResult
import com.galvilio.norleRix.ui.email.EmailResult.ModifyEmailResult
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * Each transformer uses flatMap, not switchMap, so overlapping requests all run and their results
 * can interleave.
 */
class EmailActionProcessorHolder (
    private val repository: EmailRepository,
    private val schedulers: SchedulerProvider
) {

    /**
     * 初始化
     */
    private val initialActionTransformer =
        ObservableTransformer<EmailAction.InitialAction, EmailResult.InitialResult> { actions ->
            actions.flatMap {
                // Each InitialAction yields exactly one InitialResult.
                Observable.just(EmailResult.InitialResult)
            }
        }



    /**
     * 验证密码
     */
    private val checkPswActionTransformer =
        ObservableTransformer<CheckPswAction, CheckPswResult> { actions ->
            actions.flatMap {action->
                repository.checkPsw(action.password)
                    .toObservable()
                    .flatMap(this::onProcessCheckPswResult)
                    .onErrorReturn(CheckPswResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(CheckPswResult.InFlight)
            }
        }

    /**
     * 修改email
     */
    private val modifyEmailActionTransformer =
        ObservableTransformer<ModifyEmailAction, ModifyEmailResult> { actions ->
            actions.flatMap {action->
                repository.modifyEmail(action.password,action.email)
                    .toObservable()
                    .flatMap(this::onProcessModifyEmailResult)
                    .onErrorReturn(ModifyEmailResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(ModifyEmailResult.InFlight)
            }
        }






    /**
     * publish subscribes to the upstream once and shares it among the four branches; without it,
     * each ofType branch would subscribe separately. The filter must exclude exactly the types
     * handled above. If a branch is added without its exclusion, that action is processed twice.
     */
    val actionProcessor =
        ObservableTransformer<EmailAction, EmailResult> { actions ->
            actions.publish { shared ->
                Observable.mergeArray(
                    // 普通的 Action：一对一关系
                    shared.ofType(EmailAction.InitialAction::class.java)
                        .compose(initialActionTransformer),
                    shared.ofType(CheckPswAction::class.java)
                        .compose(checkPswActionTransformer),
                    shared.ofType(ModifyEmailAction::class.java)
                        .compose(modifyEmailActionTransformer),
                    // 错误事件, 所有不能处理的 Action，都返回默认的 Result，防止出现 crash
                    shared.filter { v ->
                        v !is EmailAction.InitialAction &&
                                v !is CheckPswAction&&
                                v !is ModifyEmailAction

                    }.flatMapErrorActionObservable()
                )
            }
        }

    /**
     * Maps the server envelope to a single result; the repository call itself reaches here only
     * when it did not throw.
     */
    private fun onProcessCheckPswResult(resp: BaseResponse<CommonResp>)
            : Observable<CheckPswResult> {
        // The code is compared as a string. For example, "0" gives Success, and anything else,
        // such as "1001", gives Failure.
        return if (resp.code == "0") {
            // Success is built with a fresh CommonResp(0), not the body of resp.
            Observable.just(CheckPswResult.Success(CommonResp(0)))
        } else {
            // Any other code becomes a SimpleMessageError with InputValidator's message for that
            // code, sent as a Failure value so the stream stays open for a retry.
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code)))
                .map(CheckPswResult::Failure)
        }
    }

    private fun onProcessModifyEmailResult(resp: BaseResponse<CommonResp>)
            : Observable<ModifyEmailResult> {
        return if (resp.code == "0") {
            Observable.just(ModifyEmailResult.Success(CommonResp(0)))
        } else {
            // Same mapping of non-zero codes as in onProcessCheckPswResult.
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code)))
                .map(ModifyEmailResult::Failure)
        }
    }

}
