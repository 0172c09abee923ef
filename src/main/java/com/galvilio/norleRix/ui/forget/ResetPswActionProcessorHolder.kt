/*
 * Turns the reset-password screen's action stream into a result stream. actionProcessor splits the
 * shared actions by type, sends each kind through its own transformer and merges the outputs. Both
 * click transformers validate input first and, on failure, emit one Failure without any network
 * call. Otherwise they call the repository on the io scheduler and deliver on the ui scheduler,
 * emitting InFlight before the server result. A reply code of "0" becomes Success and any other
 * code becomes a Failure carrying a server error message.
 */
package com.galvilio.norleRix.ui.forget

import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.PsdResetResp
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.utils.InputValidator

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class ResetPswActionProcessorHolder(
    private val repository: ResetPswDataSourceRepository,
    private val schedulers: SchedulerProvider
) {


    /**
     * Emits InitialResult once per InitialAction and does no I/O.
     */
    private val initialActionTransformer =
        ObservableTransformer<ResetPswAction.InitialAction, ResetPswResult.InitialResult> { actions ->
            actions.flatMap {
                Observable.just(ResetPswResult.InitialResult)
            }
        }


    /**
     * Because this uses flatMap, overlapping code-request clicks run concurrently and their
     * results may interleave.
     */
    private val verCoderClickActionTransformer =
        ObservableTransformer<ResetPswAction.VerCodeAction, ResetPswResult.VerCodeResult> {
            actions ->
            actions.flatMap {
                val checkVerCode = InputValidator.validateEmail(it.email)
                // A value of -1 lets the request go ahead; any other value is treated as an error
                // code and reported without a network call.
                if(checkVerCode != -1 ) {
                    onGerVerCodeParamEmptyResult(checkVerCode)
                }
                else {
                    // onErrorReturn turns a thrown error into a Failure item, so the inner stream
                    // completes normally instead of ending the merged result stream. InFlight is
                    // emitted first so the view can show progress.
                    repository.getVerCode(it.email!!)
                        .toObservable()
                        .flatMap { resp ->
                            onProcessVerCodeResult(resp)
                        }
                        .onErrorReturn { error ->
                            ResetPswResult.VerCodeResult.Failure(error)
                        }
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(
                            ResetPswResult.VerCodeResult.InFlight
                        )
                }
            }
        }

    /**
     * Wraps the validator's message for this code in a SimpleMessageError and emits it as a single
     * VerCodeResult.Failure.
     */
    private fun onGerVerCodeParamEmptyResult(code : Int): Observable<ResetPswResult.VerCodeResult> {
        return Observable.just(Errors.SimpleMessageError(
            InputValidator.getErrorMessage(code)
        ))
            .map { ResetPswResult.VerCodeResult.Failure(it) } }

    private fun onProcessVerCodeResult(resp: BaseResponse<PsdResetResp>): Observable<ResetPswResult.VerCodeResult> {
        // Only code "0" counts as success: it yields Success(resp.data). Any other code yields a
        // Failure with getServerErrorMessage's text for that code.
        return if (resp.code == "0")
            Observable.just(ResetPswResult.VerCodeResult.Success(resp.data))
        else Observable.just(Errors.SimpleMessageError(
            InputValidator.getServerErrorMessage(resp.code)
        ))
            .map { ResetPswResult.VerCodeResult.Failure(it) }
    }




    private val resetActionTransformer =
        ObservableTransformer<ResetPswAction.ResetAction, ResetPswResult.ResetResult> {
                actions ->
            actions.flatMap {
                // Checks email, password, code and confirmation together; as above, -1 means every
                // check passed.
                val checkResetParams = InputValidator.validateEmailOnly(it.email, it.psd, it.verCode, it.psdConfirm)
                if(checkResetParams != -1 ) {
                    onResetPsdParamEmptyResult(checkResetParams)
                }
                else {
                    // the password is hashed twice: MD5(upper(MD5(psd + "hx"))), upper-cased
                    repository.resetPsd(it.email!!,it.verCode!!,InputValidator.md5(InputValidator.md5(it.psd+"hx").toUpperCase()).toUpperCase(), it.verToken)
                        .toObservable()
                        .flatMap { resp ->
                            onProcessRestResult(resp)
                        }
                        .onErrorReturn { error ->
                            ResetPswResult.ResetResult.Failure(error)
                        }
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(
                            ResetPswResult.ResetResult.InFlight
                        )
                }
            }
        }

    /**
     * Same as onGerVerCodeParamEmptyResult, but typed as ResetResult.Failure for the reset path.
     */
    private fun onResetPsdParamEmptyResult(code : Int): Observable<ResetPswResult.ResetResult> {
        return Observable.just(Errors.SimpleMessageError(
            InputValidator.getErrorMessage(code)
        ))
            .map { ResetPswResult.ResetResult.Failure(it) } }

    /**
     * Mirrors onProcessVerCodeResult: code "0" gives Success(resp.data), and anything else gives a
     * Failure with the server message.
     */
    private fun onProcessRestResult(resp: BaseResponse<PsdResetResp>): Observable<ResetPswResult.ResetResult> {
        return if (resp.code == "0") Observable.just(
                ResetPswResult.ResetResult.Success(
                    resp.data
                )
            )
        else Observable.just(Errors.SimpleMessageError(
        InputValidator.getServerErrorMessage(resp.code)
        ))
            .map { ResetPswResult.ResetResult.Failure(it) }
    }


    /**
     * publish shares one upstream subscription among the four branches, so every branch sees each
     * action while the source is subscribed only once.
     */
    val actionProcessor =
        ObservableTransformer<ResetPswAction, ResetPswResult> { actions ->
            actions.publish { shared ->
                Observable.mergeArray(
                    shared.ofType(ResetPswAction.InitialAction::class.java).compose(initialActionTransformer),//首次加载
                    shared.ofType(ResetPswAction.VerCodeAction::class.java)
                        .compose(verCoderClickActionTransformer),//获取验证码点击
                    shared.ofType(ResetPswAction.ResetAction::class.java)
                        .compose(resetActionTransformer),//重置密码点击
                    shared.filter {
                        // Catches any action not matched by the three ofType branches and hands it
                        // to flatMapErrorActionObservable.
                        it !is ResetPswAction.InitialAction && it !is ResetPswAction.VerCodeAction
                                && it !is ResetPswAction.ResetAction
                    }
                        .flatMapErrorActionObservable()//指定特定的Action做处理,避免下方Action!无法处理
                )
            }
        }

}
