/*
 * Turns a stream of FeedBackAction into RequestState for the feedback screen. publishTransformer
 * is the only public entry point: it splits the shared action stream by type and sends each kind
 * to its own transformer. Each transformer runs one repository call on the io scheduler, maps the
 * BaseResponse to Success or Failure, emits Idle first, and delivers results on the ui scheduler.
 * Actions of any other type go to the error-action branch.
 */
package app.feedback2

import app.api.SchedulerProvider
import app.feedback2.RequestState.SubmitState
import app.feedback2.RequestState.UploadLogState
import app.feedback2.RequestState.UploadPhoto2State
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.UploadLogResp
import com.galvilio.norleRix.entity.UploadPhoto2Resp
import com.galvilio.norleRix.utils.InputValidator
import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class FeedbackProcessorHolder(
    private val repository: QuestionRepository,
    private val schedulers: SchedulerProvider
) {

    /**
     * Each Init is answered with a single Idle and no repository call, which resets the view's
     * request state.
     */
    private val initTransformer: ObservableTransformer<FeedBackAction.Init, RequestState> = ObservableTransformer<FeedBackAction.Init, RequestState> {
                action -> action.flatMap { Observable.just(RequestState.Idle) }
    }

    /**
     * flatMap starts one request per Load without cancelling earlier ones, so overlapping submits
     * can emit interleaved states. onErrorReturn turns a failed call into a Failure, so the merged
     * stream keeps running.
     */
    private val loadTransformer = ObservableTransformer<FeedBackAction.Load, SubmitState> { actions ->
        actions.flatMap { o ->
            repository
                .submitFeedback(o.request)
                .toObservable()
                .flatMap(::onProcessResult)
                .onErrorReturn(SubmitState::Failure)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(SubmitState.Idle)
        }
    }
    
    /**
     * Same shape as loadTransformer, but it fetches the file at the action's path and yields
     * UploadLogState.
     */
    private val submitLogTransformer = ObservableTransformer<FeedBackAction.UploadLog, UploadLogState> { actions ->
        actions.flatMap { o ->
            repository
                .fetchFile(o.path)
                .subscribeOn(schedulers.io())
                .toObservable()
                .flatMap(::onProcessUploadLogResult)
                .onErrorReturn(UploadLogState::Failure)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(UploadLogState.Idle)
        }
    }

    /**
     * Any error in this chain becomes a Failure tagged with the action's localPath, whatever the
     * actual cause was.
     */
    private val uploadPhotoTransformer = ObservableTransformer<FeedBackAction.UploadPhoto, UploadPhoto2State> { actions ->
        actions.flatMap { o ->
            repository
                .downloadFile(o.localPath)
                .subscribeOn(schedulers.io())
                .toObservable()
                .flatMap(::onProcessUploadPhoto2Result)
                .onErrorReturn { UploadPhoto2State.Failure(Errors.UploadPhotoError(o.localPath)) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(UploadPhoto2State.Idle)
        }
    }

    /**
     * publish subscribes to the upstream once and shares it, so each action reaches every ofType
     * branch from that single subscription rather than from one subscription per branch.
     */
    val publishTransformer = ObservableTransformer<FeedBackAction, RequestState> { actions ->
        actions.publish { shared ->
            Observable.mergeArray(
                shared.ofType<FeedBackAction.Init>(FeedBackAction.Init::class.java)
                    .compose(initTransformer),
                shared.ofType<FeedBackAction.Load>(FeedBackAction.Load::class.java)
                    .compose(loadTransformer),
                shared.ofType<FeedBackAction.UploadLog>(FeedBackAction.UploadLog::class.java)
                    .compose(submitLogTransformer),
                shared.ofType<FeedBackAction.UploadPhoto>(FeedBackAction.UploadPhoto::class.java)
                    .compose(uploadPhotoTransformer),
                // actions that none of the processors above handle
                shared.filter { o ->
                    o !is FeedBackAction.Init && o !is FeedBackAction.Load && o !is FeedBackAction.UploadLog && o !is FeedBackAction.UploadPhoto
                }.flatMapErrorActionObservable()
            )
        }
    }

    /**
     * Code "0" yields a Success holding a fixed CommonResp and ignores the response data. Any
     * other code becomes a Failure whose message InputValidator looks up from the code.
     */
    private fun onProcessResult(baseResponse: BaseResponse<*>): Observable<SubmitState> {
        return if (baseResponse.code == "0") {
            Observable.just(SubmitState.Success(CommonResp(4)))
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(baseResponse.code)))
                .map(SubmitState::Failure)
        }
    }

    /**
     * On success, data is cast to UploadLogResp. If data has another type, the cast throws inside
     * flatMap, and onErrorReturn in submitLogTransformer turns that into Failure.
     */
    private fun onProcessUploadLogResult(baseResponse: BaseResponse<*>): Observable<UploadLogState> {
        return if (baseResponse.code == "0") {
            Observable.just(UploadLogState.Success((baseResponse.data as UploadLogResp)))
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(baseResponse.code)))
                .map(UploadLogState::Failure)
        }
    }

    /**
     * Both branches cast data to UploadPhoto2Resp, so a server failure reports the server's
     * local_path. If the cast throws, the Failure takes the action's localPath instead.
     */
    private fun onProcessUploadPhoto2Result(baseResponse: BaseResponse<*>): Observable<UploadPhoto2State> {
        return if (baseResponse.code == "0") {
            Observable.just(UploadPhoto2State.Success((baseResponse.data as UploadPhoto2Resp)))
        } else {
            Observable.just(Errors.UploadPhotoError((baseResponse.data as UploadPhoto2Resp).local_path))
                .map(UploadPhoto2State::Failure)
        }
    }

}
