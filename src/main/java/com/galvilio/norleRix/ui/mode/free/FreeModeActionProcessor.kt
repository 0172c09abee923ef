package com.galvilio.norleRix.ui.mode.free

import app.api.SchedulerProvider
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.SkipGetSkipTrainsResp
import com.galvilio.norleRix.ui.mode.free.SkipModeAction.DownloadCourseFileAction
import com.galvilio.norleRix.ui.mode.free.SkipModeAction.EmptyAction
import com.galvilio.norleRix.ui.mode.free.SkipModeAction.SkipDataUploadAction
import com.galvilio.norleRix.ui.mode.free.SkipModeAction.SkipGetSkipTransAction
import com.galvilio.norleRix.ui.mode.free.SkipModeAction.SkipMetalUploadAction
import com.galvilio.norleRix.utils.InputValidator
import extensions.unhandledSource
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * Turns each SkipModeAction into result states, with one request pipeline for each action type.
 */
class FreeModeActionProcessor(
    private val repository: SkipModeRepository,
    private val schedulers: SchedulerProvider
) {
    private val ignoreTransformer: ObservableTransformer<EmptyAction, SkipResultState.SkipIdleState> =
        ObservableTransformer { ignoreActions(it) }

    /**
     * The lambda reads the transformer properties declared further down only when it is applied.
     * Applying it during construction would find them still null.
     */
    val actionTransformer =
        ObservableTransformer<SkipModeAction, SkipResultState> { actions -> applyActions(actions) }

    /**
     * publish shares one upstream subscription among all branches, so each action reaches every
     * ofType filter once. An action that no branch handles ends the stream with an error.
     */
    private fun applyActions(actions: Observable<SkipModeAction>): Observable<SkipResultState> =
        actions.publish { shared ->
            Observable.mergeArray<SkipResultState>(
                shared.ofType(EmptyAction::class.java).compose(ignoreTransformer),
                shared.ofType(SkipDataUploadAction::class.java).compose(uploadTransformer),
                shared.ofType(SkipMetalUploadAction::class.java).compose(skipMetalUploadTransformer),
                shared.ofType(SkipGetSkipTransAction::class.java).compose(getSkipTrainsTransformer),
                shared.ofType(DownloadCourseFileAction::class.java).compose(downloadCourseTransformer),
                // Actions not handled by any of the transformers above
                shared.filter { o ->
                    o !is EmptyAction && o !is SkipDataUploadAction && o !is SkipMetalUploadAction && o !is SkipGetSkipTransAction && o !is DownloadCourseFileAction
                }.unhandledSource()
            )
        }

    /**
     * Each EmptyAction becomes one SkipIdleState, with no request.
     */
    private fun ignoreActions(action: Observable<EmptyAction>): Observable<SkipResultState.SkipIdleState> =
        action.flatMap { Observable.just(SkipResultState.SkipIdleState) }

    private val getSkipTrainsTransformer =
        ObservableTransformer<SkipGetSkipTransAction, SkipResultState.SkipTrainsResult> {
            flatMapGetSkipTrains(it)
        }

    /**
     * flatMap, not switchMap, so a new action does not cancel a running request, and results of
     * overlapping requests may interleave.
     */
    private fun flatMapGetSkipTrains(actions: Observable<SkipGetSkipTransAction>): Observable<SkipResultState.SkipTrainsResult> =
        actions
            .flatMap {
                // onErrorReturn turns request errors into a failure value, so one failed call
                // never ends the shared action stream. startWith comes after observeOn, so the
                // idle state is emitted at once on the subscribing thread, before the request
                // starts on io.
                repository.getSkipTrains()
                    .toObservable()
                    .flatMap(::onProcessGetSkipTrainsResult)
                    .onErrorReturn(SkipResultState.SkipTrainsResult::SkipTrainsFailure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(SkipResultState.SkipTrainsResult.SkipTrainsIdle)
            }

    private val uploadTransformer =
        ObservableTransformer<SkipDataUploadAction, SkipResultState.CommonResult> {
            flatMapUpload(it)
        }

    private fun flatMapUpload(actions: Observable<SkipDataUploadAction>): Observable<SkipResultState.CommonResult> =
        actions
            .flatMap { upLoadAction ->
                repository.skipDataUpload(upLoadAction.roomSkip)
                    .toObservable()
                    .flatMap(::onProcessUploadResult)
                    .onErrorReturn(SkipResultState.CommonResult::CommonFailure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(SkipResultState.CommonResult.CommonIdle)
            }

    private val skipMetalUploadTransformer =
        ObservableTransformer<SkipMetalUploadAction, SkipResultState.CommandResult> {
            flatMapSkipMetalUpload(it)
        }

    private fun flatMapSkipMetalUpload(actions: Observable<SkipMetalUploadAction>): Observable<SkipResultState.CommandResult> =
        actions
            .flatMap { skipMetaAction ->
                repository.uploadMetal(skipMetaAction.metal, skipMetaAction.roomSkip)
                    .toObservable()
                    .flatMap(::onProcessSkipMetalUploadResult)
                    .onErrorReturn(SkipResultState.CommandResult::CommandFailure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(SkipResultState.CommandResult.CommandIdle)
            }

    private val downloadCourseTransformer =
        ObservableTransformer<DownloadCourseFileAction, SkipResultState.BaseResult> {
            flatMapDownloadCourse(it)
        }

    /**
     * Requires remoteDataSource to be a SkipModeDataRepository. Otherwise the cast throws inside
     * flatMap, before onErrorReturn can catch it.
     */
    private fun flatMapDownloadCourse(actions: Observable<DownloadCourseFileAction>): Observable<SkipResultState.BaseResult> =
        actions
            .flatMap { uploadAction ->
                (repository.remoteDataSource as SkipModeDataRepository).downloadCourseFile(uploadAction.courseFileInfo)
                    .toObservable()
                    .flatMap(::onDownloadCourseResult)
                    .onErrorReturn(SkipResultState.BaseResult::BaseFailure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(SkipResultState.BaseResult.BaseIdle)
            }

    /**
     * Only the string code "0" counts as success. Any other code becomes a failure state carrying
     * the server message for that code, the same state type used for network errors.
     */
    private fun onProcessGetSkipTrainsResult(response: BaseResponse<*>): Observable<SkipResultState.SkipTrainsResult> {
        if (response.code == "0")
            return Observable.just((SkipResultState.SkipTrainsResult.SkipTrainsSuccess(response.data as SkipGetSkipTrainsResp)) as SkipResultState.SkipTrainsResult)
        return Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)) as Throwable)
            .map(SkipResultState.SkipTrainsResult::SkipTrainsFailure)
    }

    private fun onProcessUploadResult(response: BaseResponse<*>): Observable<SkipResultState.CommonResult> {
        if (response.code == "0")
            // The success payload is built locally, so no response data is passed on.
            return Observable.just(SkipResultState.CommonResult.CommonSuccess(CommonResp(3)) as SkipResultState.CommonResult)
        return Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)) as Throwable)
            .map(SkipResultState.CommonResult::CommonFailure)
    }

    private fun onProcessSkipMetalUploadResult(response: BaseResponse<*>): Observable<SkipResultState.CommandResult> {
        if (response.code == "0")
            return Observable.just(SkipResultState.CommandResult.CommandSuccess(CommonResp(3)) as SkipResultState.CommandResult)
        return Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)) as Throwable)
            .map(SkipResultState.CommandResult::CommandFailure)
    }

    private fun onDownloadCourseResult(response: BaseResponse<*>): Observable<SkipResultState.BaseResult> {
        if (response.code == "0")
            // The whole response is passed on, not a parsed body.
            return Observable.just(SkipResultState.BaseResult.BaseSuccess(response) as SkipResultState.BaseResult)
        return Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)) as Throwable)
            .map(SkipResultState.BaseResult::BaseFailure)
    }
}
