/*
 * Routes each incoming SkipAction to an ActionProcessor transformer chosen by its concrete type,
 * and merges all branch results into one SyncResult stream. Each handler class makes one
 * repository call on the io scheduler and passes the response to a mapper, which delegates to an
 * ActionProcessor onProcess method. Errors become a Failure result, and results are delivered on
 * the ui scheduler. All handlers and mappers share one ActionProcessor and reach its repository,
 * schedulers and result methods through it. Each handler prepends a placeholder result, so
 * subscribers get a value before the request finishes.
 */
package app.norlerix.sync

import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.DeleteHUAWEIAuth
import com.galvilio.norleRix.entity.FitbitCheckResp
import com.galvilio.norleRix.entity.HUAWEIDataResult
import com.galvilio.norleRix.entity.HUAWEIResp
import com.galvilio.norleRix.entity.HUAWEIResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import sync.SyncResult
import sync.SyncResult.DeleteAuthResult
import sync.SyncResult.CommonAck
import sync.SyncResult.FitbitCheckResult
import sync.SyncResult.HuaweiDataResult as HUAWEIActivityDataResult
import sync.SyncResult.HuaweiResponseResult as HUAWEIResponseResult
import sync.SyncResult.CommonResult
import app.norlerix.sync.SkipAction.CheckFitbitTokenAction
import app.norlerix.sync.SkipAction.ClearAction
import app.norlerix.sync.SkipAction.ExitAction
import app.norlerix.sync.SkipAction.FitbitBindAction
import app.norlerix.sync.SkipAction.GetHuaweiOpenIdAction
import app.norlerix.sync.SkipAction.GetHuaweiTokenAction
import app.norlerix.sync.SkipAction.GetWxTicketAction
import app.norlerix.sync.SkipAction.IdleAction
import app.norlerix.sync.SkipAction.PauseAction
import app.norlerix.sync.SkipAction.ResetAction
import app.norlerix.sync.SkipAction.StopAction
import app.norlerix.sync.SkipAction.SyncAction
import app.norlerix.sync.SkipAction.SysToFitbitAction
import app.norlerix.sync.SkipAction.UploadHuaweiSkipDataAction
import app.norlerix.sync.SkipAction.UploadListAction
import util.toSource

/**
 * mergeArray subscribes to the input once per branch, sixteen times in all. The input should
 * therefore already be multicast, or any side effects upstream run once per branch.
 */
class SharedEventSplitter(private val processor: ActionProcessor) :
    ((Observable<SkipAction>) -> ObservableSource<SyncResult>) {
    override fun invoke(shared: Observable<SkipAction>): ObservableSource<SyncResult> {
        // These ofType lines are the only place that pairs an action type with a transformer, and
        // the pairing does not follow the names. For example, ResetAction goes to clearTransformer
        // and ClearAction goes to checkFitbitAction.
        val task = shared.ofType(ResetAction::class.java).compose(processor.clearTransformer)
        val task1 = shared.ofType(UploadListAction::class.java).compose(processor.deleteHuaweiAuthAction)
        val task2 = shared.ofType(StopAction::class.java).compose(processor.restoreTransformer)
        val task3 = shared.ofType(PauseAction::class.java).compose(processor.writeTransformer)

        val task4 = shared.ofType(CheckFitbitTokenAction::class.java).compose(processor.wxTicketTransformer)
        val task5 = shared.ofType(FitbitBindAction::class.java).compose(processor.huaweiSkipDataTransformer)
        val task6 = shared.ofType(SysToFitbitAction::class.java).compose(processor.bindAccountAction)
        val task7 = shared.ofType(GetHuaweiTokenAction::class.java).compose(processor.fetchTransformer)
        val task8 =
            shared.ofType(UploadHuaweiSkipDataAction::class.java)
                .compose(processor.uploadSkipDataAction)
        val task9 = shared.ofType(ClearAction::class.java).compose(processor.checkFitbitAction)
        val task10 = shared.ofType(GetHuaweiOpenIdAction::class.java).compose(processor.fetchOpenIdTransformer)
        val task11 = shared.ofType(GetWxTicketAction::class.java).compose(processor.syncTransformer)
        val task12 = shared.ofType(SyncAction::class.java).compose(processor.measureTransformer)
        val task13 = shared.ofType(ExitAction::class.java).compose(processor.userTransformer)
        val task14 = shared.ofType(IdleAction::class.java).compose(processor.phoneTransformer)

        //其余没有对应处理的action
        val task15 = shared.filter {
            it !is ResetAction &&
                    it !is UploadListAction &&
                    it !is GetHuaweiOpenIdAction &&
                    it !is ClearAction &&
                    it !is GetHuaweiTokenAction &&
                    it !is UploadHuaweiSkipDataAction &&
                    it !is StopAction &&
                    it !is PauseAction &&
                    it !is CheckFitbitTokenAction &&
                    it !is FitbitBindAction &&
                    it !is SysToFitbitAction &&
                    it !is GetWxTicketAction &&
                    it !is SyncAction &&
                    it !is ExitAction &&
                    it !is IdleAction
        }

        // Merged results arrive in completion order, so results of different action types have no
        // fixed order relative to each other. An error reaching this merge from any branch ends
        // the whole stream.
        return Observable.mergeArray(
            task,
            task1, task2, task3, task4,
            task5, task6, task7, task8,
            task9, task10, task11, task12,
            task13, task14, task15.toSource()
        )
    }
}

/**
 * Uploads action.roomSkip as a skip summary through the Huawei remote source. The HUAWEIResponse
 * then goes to onProcessHUAWEIUploadSkipDataResult.
 */
class GetOpenIdAction(private val processor: ActionProcessor) :
    ((UploadHuaweiSkipDataAction) -> ObservableSource<HUAWEIResponseResult>) {
    /**
     * repository.remoteDataSource must be a HuaweiFitRepository. The cast runs when invoke is
     * called, before the chain exists, so onErrorReturn cannot turn a failed cast into Failure.
     */
    override fun invoke(action: UploadHuaweiSkipDataAction): ObservableSource<HUAWEIResponseResult> =
        (processor.repository.remoteDataSource as HuaweiFitRepository)
            .uploadHuaweiSkipSummary(action.roomSkip).toObservable()
            .flatMap(HuaweiResponseResultMapper(processor))
            .onErrorReturn { e -> HUAWEIResponseResult.Failure(error = e) }
            .subscribeOn(processor.schedulers.io())
            .observeOn(processor.schedulers.ui())
            .startWith(HUAWEIResponseResult.Empty)
}

/**
 * This adapts onProcessHUAWEIUploadSkipDataResult to the function type that flatMap expects. Every
 * mapper in this file follows the same one-call pattern.
 */
class HuaweiResponseResultMapper(private val processor: ActionProcessor) :
    (HUAWEIResponse) -> Observable<HUAWEIResponseResult> {
    override fun invoke(p0: HUAWEIResponse): Observable<HUAWEIResponseResult> =
        processor.onProcessHUAWEIUploadSkipDataResult(p0)
}

class UploadListActionHandler(private val processor: ActionProcessor) :
    ((UploadListAction) -> ObservableSource<CommonResult>) {
    /**
     * Sends action.list together with its isNotSysData flag. onErrorReturn sits after flatMap, so
     * it catches failures from both the upload and the Observable the mapper returns. A successful
     * call yields CommonResult.Empty, then the processor's results, then completion. A failed call
     * yields Empty, then Failure, then completion.
     */
    override fun invoke(action: UploadListAction): ObservableSource<CommonResult> =
        processor.repository.skipDataListUpload(action.list, action.isNotSysData).toObservable()
            .flatMap(UploadListResultMapper(processor))
            .onErrorReturn { e -> CommonResult.Failure(error = e) }
            .subscribeOn(processor.schedulers.io())
            .observeOn(processor.schedulers.ui())
            .startWith(CommonResult.Empty)
}

/**
 * The response type is BaseResponse of any payload, so onProcessUploadSkipListResult must handle
 * the body without knowing its type.
 */
class UploadListResultMapper(private val processor: ActionProcessor) :
    (BaseResponse<*>) -> Observable<CommonResult> {
    override fun invoke(p0: BaseResponse<*>): Observable<CommonResult> =
        processor.onProcessUploadSkipListResult(p0)
}

class CheckFitbitTokenHandler(private val processor: ActionProcessor) :
    ((CheckFitbitTokenAction) -> ObservableSource<FitbitCheckResult>) {
    /**
     * Sends action.token through repository.uploadJson. startWith is applied after observeOn, so
     * FitbitCheckResult.Empty is emitted on the subscribing thread as soon as the subscription
     * starts. Only later results pass through the ui scheduler.
     */
    override fun invoke(action: CheckFitbitTokenAction): ObservableSource<FitbitCheckResult> =
        processor.repository.uploadJson(action.token).toObservable()
            .flatMap(FitbitCheckResultMapper(processor))
            .onErrorReturn { e -> FitbitCheckResult.Failure(error = e) }
            .subscribeOn(processor.schedulers.io())
            .observeOn(processor.schedulers.ui())
            .startWith(FitbitCheckResult.Empty)
}

/**
 * Passes the FitbitCheckResp unchanged to onProcessFitbitCheckResult, which decides which
 * FitbitCheckResult values are emitted.
 */
class FitbitCheckResultMapper(private val processor: ActionProcessor) :
    (FitbitCheckResp) -> Observable<FitbitCheckResult> {
    override fun invoke(p0: FitbitCheckResp): Observable<FitbitCheckResult> =
        processor.onProcessFitbitCheckResult(p0)
}

class DeleteHuaweiAuthAction(private val processor: ActionProcessor) :
    ((ExitAction) -> ObservableSource<DeleteAuthResult>) {
    //裝刪除授權資料
    override fun invoke(p0: ExitAction): ObservableSource<DeleteAuthResult> =
        (processor.repository.remoteDataSource as HuaweiFitRepository).queryAppAuth()
            .toObservable()
            .flatMap(DeleteAuthResultMapper(processor))
            .onErrorReturn { e -> DeleteAuthResult.Failure(error = e) }
            .subscribeOn(processor.schedulers.io())
            //结果要到哪一个执行绪
            .observeOn(processor.schedulers.ui())
            .startWith(DeleteAuthResult.Empty)
}

class DeleteAuthResultMapper(private val processor: ActionProcessor) :
    (DeleteHUAWEIAuth) -> Observable<DeleteAuthResult> {
    /**
     * All mapping from DeleteHUAWEIAuth to success results lives in
     * onProcessDeleteHUAWEIAuthorizeResult. This class only forwards to it.
     */
    override fun invoke(p0: DeleteHUAWEIAuth): Observable<DeleteAuthResult> =
        processor.onProcessDeleteHUAWEIAuthorizeResult(p0)
}

class FitbitBindHandler(private val processor: ActionProcessor) :
    ((FitbitBindAction) -> ObservableSource<CommonAck>) {
    /**
     * Sends action.json through repository.fitbitBind. Unlike the other handlers, it starts with
     * CommonAck.Loading instead of an Empty value, so subscribers see a pending state before the
     * bind response.
     */
    override fun invoke(action: FitbitBindAction): ObservableSource<CommonAck> =
        processor.repository.fitbitBind(action.json).toObservable()
            .flatMap(BindResultMapper(processor))
            .onErrorReturn { e -> CommonAck.Failure(error = e) }
            .subscribeOn(processor.schedulers.io())
            .observeOn(processor.schedulers.ui())
            .startWith(CommonAck.Loading)
}

class BindResultMapper(private val processor: ActionProcessor) :
    (BaseResponse<*>) -> Observable<CommonAck> {
    /**
     * Reuses BaseResponse of any payload, the same response shape as the list upload, but maps it
     * to CommonAck through onProcessBindResult.
     */
    override fun invoke(p0: BaseResponse<*>): Observable<CommonAck> =
        processor.onProcessBindResult(p0)
}

class HuaweiActivityDataHandler(private val processor: ActionProcessor) :
    ((IdleAction) -> ObservableSource<HUAWEIActivityDataResult>) {
    /**
     * Triggered by IdleAction and takes nothing from the action itself. It requests activity data
     * from the Huawei remote source and has the same cast precondition as the other Huawei
     * handlers.
     */
    override fun invoke(action: IdleAction): ObservableSource<HUAWEIActivityDataResult> =
        (processor.repository.remoteDataSource as HuaweiFitRepository).getActivityData().toObservable()
            .flatMap(HuaweiActivityDataResultMapper(processor))
            .onErrorReturn { e -> HUAWEIActivityDataResult.Failure(error = e) }
            .subscribeOn(processor.schedulers.io())
            .observeOn(processor.schedulers.ui())
            .startWith(HUAWEIActivityDataResult.Empty)
}

class HuaweiActivityDataResultMapper(private val processor: ActionProcessor) :
    (HUAWEIDataResult) -> Observable<HUAWEIActivityDataResult> {
    /**
     * Forwards the HUAWEIDataResult to onProcessHUAWEIGetActivityDataResult, which produces the
     * activity data results.
     */
    override fun invoke(p0: HUAWEIDataResult): Observable<HUAWEIActivityDataResult> =
        processor.onProcessHUAWEIGetActivityDataResult(p0)
}

class HuaweiOpenIdResultMapper(private val processor: ActionProcessor) :
    (HUAWEIResp) -> Observable<SyncResult.HuaweiAuthResult> {
    /**
     * Its output type is SyncResult.HuaweiAuthResult, not one of the imported aliases. It forwards
     * the HUAWEIResp to onProcessHUAWEIGetOpenIDResult.
     */
    override fun invoke(p0: HUAWEIResp): Observable<SyncResult.HuaweiAuthResult> =
        processor.onProcessHUAWEIGetOpenIDResult(p0)
}
