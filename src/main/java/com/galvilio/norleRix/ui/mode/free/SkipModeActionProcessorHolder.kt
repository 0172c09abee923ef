/*
 * Turns a stream of SkipModeAction values into SkipModeResult values for the skip mode screen.
 * actionProcessor shares the incoming actions through publish and sends each one, by its type, to
 * a matching transformer. Actions of any other type go to flatMapErrorActionObservable. The three
 * request transformers call the repository on the io scheduler, emit InFlight first, then a
 * Success or Failure built by the onProcess helpers and delivered on the ui scheduler.
 * actionProcessor reads the transformers only when its stream is subscribed, so subscribing after
 * construction finds them all set.
 */
package com.galvilio.norleRix.ui.mode.free

import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.SkipGetSkipTrainsResp
import com.galvilio.norleRix.entity.UploadResp
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * Holds no mutable state; repository supplies the network calls and schedulers supplies the io and
 * ui schedulers used by every request transformer.
 */
class SkipModeActionProcessorHolder(
                                   private val repository: SkipModeDataSourceRepository,
                                    private val schedulers: SchedulerProvider){

    // 初始化
    private val initialActionTransformer : ObservableTransformer<SkipModeAction.EmptyAction, SkipModeResult.InitialResult> =
        ObservableTransformer { action ->
           action.flatMap{
            // EmptyAction needs no data work, so each one maps straight to the single
            // InitialResult object.
            SkipModeResult.InitialResult.let {
                Observable.just(it)
            }
        }
        }

    // 按类型分发 action
    val actionProcessor: ObservableTransformer<SkipModeAction, SkipModeResult> = ObservableTransformer { actions ->
        actions.publish { action ->
            Observable.mergeArray(
                // Match InitialAction to InitialActionTransformer
                action.ofType(SkipModeAction.EmptyAction::class.java).compose(initialActionTransformer),
                action.ofType(SkipModeAction.SkipDataUploadAction::class.java).compose(skipDataUploadActionTransformer),
                action.ofType(SkipModeAction.SkipMetalUploadAction::class.java).compose(metalUploadTransformer),
                action.ofType(SkipModeAction.SkipGetSkipTransAction::class.java).compose(skipGetSkipTrainsActionTransformer),
                action.filter{!(it is SkipModeAction.EmptyAction || it is SkipModeAction.SkipDataUploadAction
                        ||it is SkipModeAction.SkipMetalUploadAction||it is SkipModeAction.SkipGetSkipTransAction)}.flatMapErrorActionObservable()
            )
        }
    }


    // 获取我的所有训练记录
    private val skipGetSkipTrainsActionTransformer = ObservableTransformer<SkipModeAction.SkipGetSkipTransAction, SkipModeResult.SkipGetSkipTrainsResult> {
                                // flatMap starts a request for each action without cancelling
                                // earlier ones, so results of overlapping loads may interleave.
                                // onErrorReturn turns a thrown error into Failure inside the inner
                                // stream, which keeps the outer action stream alive. startWith
                                // emits InFlight as soon as the inner stream is subscribed, before
                                // the io work starts.
                                actions -> actions.flatMap { action -> 

        repository.getSkipTrains()
            .toObservable()
            .flatMap { response ->
                onProcessGetSkipTrainsResult(response)
            }
            .onErrorReturn(SkipModeResult.SkipGetSkipTrainsResult::Failure)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .startWith(SkipModeResult.SkipGetSkipTrainsResult.InFlight)
    }
    }

    // 跳绳上传
    private val skipDataUploadActionTransformer = ObservableTransformer<SkipModeAction.SkipDataUploadAction, SkipModeResult.SkipDataUploadResult> {
                                // Sends action.roomSkip to the repository and follows the same
                                // InFlight, then Success or Failure sequence as the training list
                                // load.
                                actions -> actions.flatMap { action -> 

        repository.skipDataUpload(action.roomSkip)
            .toObservable()
            .flatMap { response ->
                onProcessUploadResult(response)
            }
            .onErrorReturn(SkipModeResult.SkipDataUploadResult::Failure)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .startWith(SkipModeResult.SkipDataUploadResult.InFlight)
    }
    }

    // 金属记录上传
    private val metalUploadTransformer = ObservableTransformer<SkipModeAction.SkipMetalUploadAction, SkipModeResult.SkipMetalUploadResult> {
                                // Same flow as the skip upload, but passes both action.metal and
                                // action.roomSkip to skipMetal.
                                actions -> actions.flatMap { action -> 

        repository.skipMetal(action.metal,action.roomSkip)
            .toObservable()
            .flatMap { response ->
                onProcessSkipMetalUploadResult(response)
            }.onErrorReturn(SkipModeResult.SkipMetalUploadResult::Failure)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .startWith(SkipModeResult.SkipMetalUploadResult.InFlight)
    }
    }


    // 获取我的所有训练记录回调
    private fun onProcessGetSkipTrainsResult(resp: BaseResponse<SkipGetSkipTrainsResp>): Observable<SkipModeResult.SkipGetSkipTrainsResult> {
        return when {
            // The server code is compared as a string. "0" yields Success carrying resp.data,
            // while any other value, for example "500", yields Failure wrapping the message
            // InputValidator returns for that code.
            resp.code == "0" -> {
                Observable.just(SkipModeResult.SkipGetSkipTrainsResult.Success(resp.data))
            }
            else -> Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code))).map { SkipModeResult.SkipGetSkipTrainsResult.Failure(it) }
        }
    }

    // 跳绳记录回调
    private fun onProcessUploadResult(resp: BaseResponse<UploadResp>): Observable<SkipModeResult.SkipDataUploadResult> {
        return when {
            resp.code == "0" -> {
                // Success drops the UploadResp payload and carries CommonResp(3) whatever the
                // server returned.
                Observable.just(SkipModeResult.SkipDataUploadResult.Success(CommonResp(3)))
            }
            else -> Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code))).map { SkipModeResult.SkipDataUploadResult.Failure(it) }
        }
    }
    // 金属记录回调
    private fun onProcessSkipMetalUploadResult(resp: BaseResponse<UploadResp>): Observable<SkipModeResult.SkipMetalUploadResult> {

        return when {
            resp.code == "0" -> {
                // Mirrors onProcessUploadResult, including the fixed CommonResp(3), but yields the
                // metal upload result types.
                Observable.just(SkipModeResult.SkipMetalUploadResult.Success(CommonResp(3)))
            }
            else -> Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code))).map { SkipModeResult.SkipMetalUploadResult.Failure(it) }

        }
    }
}
