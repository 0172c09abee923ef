/*
 * Turns a stream of feedback actions into feedback results by sending each action type through its
 * own transformer. The submit action and both upload actions call the repository and turn its
 * response into Success or Failure. That work runs on the io scheduler and is delivered on the ui
 * scheduler, and each of these three emits InFlight first. A response code of "0" becomes Success,
 * and any other code becomes a Failure holding the server error message from InputValidator. A
 * thrown request error is also turned into Failure, so one bad request does not end the result
 * stream. actionProcessor is the only public entry point.
 */
package com.galvilio.norleRix.ui.feedback

import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.UploadLogResp
import com.galvilio.norleRix.entity.UploadPhotoResp
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class FeedBackActionProcessorHolder(
    private val repository: FeedBackDataSourceRepository,
    private val schedulers: SchedulerProvider
) {

    /**
     * Emits one InitialResult for each InitialAction and does no repository work.
     */
    private val initialActionTransformer: ObservableTransformer<FeedBackAction.InitialAction, FeedBackResult.InitialResult> =
        ObservableTransformer { actions ->
            actions.flatMap { Observable.just(FeedBackResult.InitialResult) }
        }

    /**
     * Uses flatMap, so a second submit made while one is in flight runs beside it instead of
     * cancelling it, and their results can interleave. Each inner stream starts with InFlight,
     * followed by a result for each response, or a single Failure if the request errors.
     */
    private val clickActionTransformer: ObservableTransformer<FeedBackAction.SubmitAction, FeedBackResult.ClickSubmitResult> =
        ObservableTransformer { actions ->
            actions.flatMap { action ->
                repository.feedback(action.req)
                    .toObservable()
                    .flatMap { this.onProcessResult(it) }
                    .onErrorReturn(FeedBackResult.ClickSubmitResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(FeedBackResult.ClickSubmitResult.InFlight)
            }

        }

    /**
     * Has the same shape as the submit path. index, obKey and path go straight to the repository,
     * but the Success result holds only resp.data, so the slot index is not carried into the
     * result here.
     */
    private val uploadPhotoActionTransformer: ObservableTransformer<FeedBackAction.UploadPhotoAction, FeedBackResult.UploadPhotoResult> =
        ObservableTransformer {
            it.flatMap { action ->
                repository.uploadPhoto(action.index, action.obKey, action.path)
                    .subscribeOn(schedulers.io())
                    .toObservable()
                    .flatMap { resp -> this.onProcessUploadResult(resp) }
                    .onErrorReturn(FeedBackResult.UploadPhotoResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(FeedBackResult.UploadPhotoResult.InFlight)

            }
        }

    /**
     * Upload by file path. Request errors come back as UploadFileResult.Failure items rather than
     * as an error signal, so later upload actions are still handled.
     */
    private val uploadFileActionTransformer: ObservableTransformer<FeedBackAction.UploadFileAction, FeedBackResult.UploadFileResult> =
        ObservableTransformer { actions ->
            actions.flatMap { action ->
                repository.uploadFile(action.path)
                    .subscribeOn(schedulers.io())
                    .toObservable()
                    .flatMap { resp -> this.onProcessUploadLogResult(resp) }
                    .onErrorReturn(FeedBackResult.UploadFileResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(FeedBackResult.UploadFileResult.InFlight)
            }
        }

    /**
     * publish shares one upstream subscription across the five branches. Each action is tested by
     * every branch once, and the upstream is not subscribed five times. mergeArray then joins the
     * branch outputs into one result stream.
     */
    val actionProcessor: ObservableTransformer<FeedBackAction, FeedBackResult> =
        ObservableTransformer { actions ->
            actions.publish { shared ->
                Observable.mergeArray(
                    shared.ofType(FeedBackAction.InitialAction::class.java)
                        .compose(initialActionTransformer),
                    shared.ofType(FeedBackAction.SubmitAction::class.java).compose(clickActionTransformer),
                    shared.ofType(FeedBackAction.UploadPhotoAction::class.java).compose(uploadPhotoActionTransformer),
                    shared.ofType(FeedBackAction.UploadFileAction::class.java).compose(uploadFileActionTransformer),
                    shared.filter {
                        // Every FeedBackAction subclass declared in this package is matched above.
                        // This branch therefore only receives action types that were added without
                        // their own transformer.
                        it !is FeedBackAction.InitialAction
                                && it !is FeedBackAction.SubmitAction
                                && it !is FeedBackAction.UploadPhotoAction
                                && it !is FeedBackAction.UploadFileAction
                    }.flatMapErrorActionObservable()
                )
            }
        }

    private fun onProcessResult(resp: BaseResponse<CommonResp>): Observable<FeedBackResult.ClickSubmitResult> {
        // The string "0" is the only success code. For example, "0" leads to Success, while any
        // other value, such as "1", leads to Failure.
        return if (resp.code == "0") {
            // The success result is built from a fixed CommonResp(4), not from resp.data, so the
            // server body is not passed on.
            Observable.just(FeedBackResult.ClickSubmitResult.Success(CommonResp(4)))
        } else {
            // The response code is turned into a message error before being wrapped as a Failure,
            // so the UI gets the same Failure type as for thrown errors.
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code)))
                .map(FeedBackResult.ClickSubmitResult::Failure)
        }
    }

    private fun onProcessUploadLogResult(resp: BaseResponse<UploadLogResp>): Observable<FeedBackResult.UploadFileResult> {
        return if (resp.code == "0") {
            // Success passes resp.data through as it was received.
            Observable.just(FeedBackResult.UploadFileResult.Success(resp.data))
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code)))
                .map(FeedBackResult.UploadFileResult::Failure)
        }
    }

    private fun onProcessUploadResult(resp: BaseResponse<UploadPhotoResp>): Observable<FeedBackResult.UploadPhotoResult> {
        return if (resp.code == "0") {
            // Like the log upload, the photo Success passes resp.data through unchanged.
            Observable.just(FeedBackResult.UploadPhotoResult.Success(resp.data))
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code)))
                .map(FeedBackResult.UploadPhotoResult::Failure)
        }
    }

}
