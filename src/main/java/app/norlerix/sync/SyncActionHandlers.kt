/*
 * Three handlers turn a SkipAction into a stream of SyncResult, and each follows the same
 * pipeline. Each calls the repository held by ActionProcessor and converts the reply with one of
 * the processor's onProcess methods. An error becomes a result value, and the work runs on io and
 * is delivered on ui. Each emits its family's Empty before anything else.
 */
package app.norlerix.sync

import app.norlerix.sync.SkipAction.PauseAction
import app.norlerix.sync.SkipAction.StopAction
import app.norlerix.sync.SkipAction.SysToFitbitAction
import io.reactivex.Observable
import sync.SyncResult

/** Refreshes the app's token; Empty first, then the reply's result or one Failure. */
class RefreshApiResultMapper(private val processor: ActionProcessor) : (PauseAction) -> Observable<SyncResult.RefreshResult> {
    /**
     * startWith makes Empty the first item, ahead of any reply delivered on ui. onErrorReturn
     * replaces an error from the request or from onProcessRefreshTokenResult with one value and
     * completes, so no error reaches the subscriber.
     */
    override fun invoke(action: PauseAction): Observable<SyncResult.RefreshResult> =
        processor.repository.refreshToken().toObservable()
            .flatMap(processor::onProcessRefreshTokenResult)
            .onErrorReturn(RefreshResultErrorWrapper)
            .subscribeOn(processor.schedulers.io())
            .observeOn(processor.schedulers.ui())
            .startWith(SyncResult.RefreshResult.Empty)
}

/** Logs one session to Fitbit. */
class SysFitbitHandler(private val processor: ActionProcessor) : (SysToFitbitAction) -> Observable<SyncResult.CommonResponse> {
    /**
     * An error from either the upload or onProcessSysFitbitResult becomes CommonResponse.Failure
     * carrying that Throwable.
     */
    override fun invoke(action: SysToFitbitAction): Observable<SyncResult.CommonResponse> =
        processor.repository.uploadSkip(action.roomSkip).toObservable()
            .flatMap(processor::onProcessSysFitbitResult)
            .onErrorReturn { SyncResult.CommonResponse.Failure(it) }
            .subscribeOn(processor.schedulers.io())
            .observeOn(processor.schedulers.ui())
            .startWith(SyncResult.CommonResponse.Empty)
}

/** Reads the records not yet synced to the server. */
class NotSysDataHandler(private val processor: ActionProcessor) : (StopAction) -> Observable<SyncResult.ListResult> {
    /**
     * A failed read ends with the value NotSysResultErrorWrapper builds, not with an error.
     */
    override fun invoke(action: StopAction): Observable<SyncResult.ListResult> =
        processor.repository.getUnsyncedSkipData().toObservable()
            .flatMap(processor::onProcessNotSysDataResult)
            .onErrorReturn(NotSysResultErrorWrapper)
            .subscribeOn(processor.schedulers.io())
            .observeOn(processor.schedulers.ui())
            .startWith(SyncResult.ListResult.Empty)
}
