package app.inject2

import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.PsdResetResp
import com.galvilio.norleRix.utils.InputValidator
import app.api.SchedulerProvider
import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * Turns password-reset actions into results. A verification-code request and a password reset each
 * validate their input, call the repository off the UI thread, and emit a loading result before
 * success or failure.
 */
class PasswordResetProcessor(
    private val repository: ResetPswRepository,
    private val schedulers: SchedulerProvider
) {


    /**
     * Each init action yields one NoOpResult, and no repository call is made.
     */
    private val initTransformer = ObservableTransformer<
            ResetPswAction.InitAction,
            ResetPswResult> { actions ->
        actions.flatMap {
            Observable.just(
                ResetPswResult.NoOpResult
            )
        }
    }

    // Routes each action type to its own transformer; any other action is passed on as unhandled.
    val combinedTransformer = ObservableTransformer<
            ResetPswAction,
            ResetPswResult> { actions ->


        actions.publish { shared ->
            Observable.mergeArray(
                shared.ofType(ResetPswAction.InitAction::class.java).compose(initTransformer),
                shared.ofType(ResetPswAction.VerCodeAction::class.java).compose(verCodeTransformer),
                shared.ofType(ResetPswAction.ResetAction::class.java).compose(resetTransformer),
                shared.filter { action ->
                    action !is ResetPswAction.InitAction
                            &&
                            action !is ResetPswAction.VerCodeAction
                            &&
                            action !is ResetPswAction.ResetAction
                }
                    .flatMapErrorActionObservable()
            )
        }
    }


    /**
     * This is declared after combinedTransformer, which works because the combined lambda reads
     * this property only when it is applied to a stream, after construction has finished.
     */
    private val verCodeTransformer = ObservableTransformer<
            ResetPswAction.VerCodeAction,
            ResetPswResult> { actions ->
        actions.flatMap { action ->

            val error = InputValidator.instance.validateEmailAddress(action.email)

            // -1 is the only validator result that lets the request go ahead. Any other value
            // becomes an immediate failure, with no loading result and no request.
            if(error == -1)
            {
                // flatMap keeps earlier requests alive, so repeated actions run concurrently and
                // their results can interleave. The request runs on the io scheduler, and
                // VerCodeLoading is emitted ahead of the response.
                repository.sendVerCode(action.email!!).toObservable().flatMap {
                    onProcessVerCodeResult(it)
                }
                    .onErrorReturn {
                        // Turns a stream error into a Failure result so the merged action stream
                        // is not terminated by a network error.
                        ResetPswResult.VerCodeResult.Failure(it)
                    }.subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(ResetPswResult.VerCodeResult.VerCodeLoading)

            }
            else
            {
                verCodeFailure(error)
            }

        }
    }


    private val resetTransformer = ObservableTransformer<
            ResetPswAction.ResetAction,
            ResetPswResult> { actions ->
        actions.flatMap { action ->

            val error = InputValidator.instance.validateEmailOnly(action.email,action.verCode,action.psd,action.psdConfirm)

            // Validates the email, code, password and confirmation together, using the same -1
            // rule as the verification-code path.
            if(error == -1)
            {
                // The password is sent as an upper-case MD5 of the upper-case MD5 of (password + "hx").
                repository.resetPsd(action.email!!,action.verCode!!, InputValidator.instance.md5(InputValidator.instance.md5(action.psd+"hx").toUpperCase()).toUpperCase(),action.verToken).toObservable().flatMap {
                    onProcessRestResult(it)
                }
                    .onErrorReturn {
                        // As in the verification-code path, errors become a Failure result instead
                        // of ending the stream.
                        ResetPswResult.ResetResult.Failure(it)
                    }.subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(ResetPswResult.ResetResult.ResetLoading)

            }
            else
            {
                resetFailure(error)
            }

        }
    }



    private fun onProcessVerCodeResult(resp:BaseResponse<PsdResetResp>): Observable<ResetPswResult> {

       // Only the code "0" counts as success. Any other code, including a null one, is turned into
       // a Failure carrying the message from getServerErrorMessage.
       return if(resp.code =="0")
       {
           Observable.just(ResetPswResult.VerCodeResult.Success(resp.data))

       }
       else
       {

           Observable.just(Errors.SimpleMessageError(InputValidator.instance.getServerErrorMessage(resp.code))).map { ResetPswResult.VerCodeResult.Failure(it) }

       }
    }

    /**
     * Uses the same success rule as onProcessVerCodeResult, but produces ResetResult variants.
     */
    private fun onProcessRestResult(resp:BaseResponse<PsdResetResp>): Observable<ResetPswResult> {

        return if(resp.code =="0")
        {
            Observable.just(ResetPswResult.ResetResult.Success(resp.data))

        }
        else
        {
            Observable.just(Errors.SimpleMessageError(InputValidator.instance.getServerErrorMessage(resp.code))).map { ResetPswResult.ResetResult.Failure(it) }
        }
    }

    /**
     * Maps a local validation code to its message and wraps it in a single Failure result, without
     * a loading result first.
     */
    private fun verCodeFailure(error:Int): Observable<ResetPswResult> {
        return Observable.just(Errors.SimpleMessageError(InputValidator.instance.getErrorMessage(error)))
            .map { ResetPswResult.VerCodeResult.Failure(it) }
    }

    /**
     * This is the reset counterpart of verCodeFailure, emitting a ResetResult failure for a
     * validation code other than -1.
     */
    private fun resetFailure(error:Int): Observable<ResetPswResult> {
        return Observable.just(Errors.SimpleMessageError(InputValidator.instance.getErrorMessage(error)))
            .map { ResetPswResult.ResetResult.Failure(it) }
    }


}
