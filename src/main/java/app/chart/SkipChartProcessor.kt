/*
 * Turns a stream of chart actions into chart results by splitting it by action type, running each
 * type through its own transformer and merging the outputs back into one stream. Initial-load and
 * chart actions both read all skip records from the repository and wrap them as LoadResult or
 * ListResult; delete actions call the remote delete and map the server code. Each inner stream
 * runs on the io scheduler and delivers on the ui scheduler, and errors become failure results
 * instead of ending the merged stream.
 */
package app.chart

import app.api.SchedulerProvider
import extensions.unhandledSource
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class SkipChartProcessor(
    private val repository: SkipChartRepository,
    private val schedulers: SchedulerProvider
) {

    //处理Action的Observable
    private val initProcessor = ObservableTransformer<ChartAction.InitialLoadAction, ChartResult>{
        // flatMap keeps every earlier query subscribed, so each new action adds another query
        // instead of replacing the last one.
        it-> it.flatMap {
            repository.queryChartData().
                toObservable().flatMap(this :: onProcessInitResult).
                onErrorReturn(ChartResult.LoadResult::LoadFailure)
                .subscribeOn(schedulers.io())  //io操作
                .observeOn(schedulers.ui())    //主线程
    }
    }

    private val queryProcessor = ObservableTransformer<ChartAction.ChartIntent, ChartResult> {
        it -> it.flatMap {
            repository.queryChartData().
                toObservable().flatMap(this :: onProcessQueryResult).
                onErrorReturn(ChartResult.ListResult::ListFailure)
                .subscribeOn(schedulers.io())  //io操作
                .observeOn(schedulers.ui())    //主线程
        }
    }


    private val deleteProcessor = ObservableTransformer<ChartAction.SkipDelAction, ChartResult> {
        it -> it.flatMap { repository.deleteSkips(it.items).toObservable().
                            flatMap(this :: onProcessDelSkipResult).
                            onErrorReturn(ChartResult.ActionResult::ActionFailure).
                            subscribeOn(schedulers.io()).observeOn(schedulers.ui()).
                            startWith(ChartResult.ActionResult.ActionEmpty) }
    }




    //组合多种Action为一种Observable
    val processor = ObservableTransformer<ChartAction, ChartResult> {
        // publish subscribes to the upstream once and lets all four branches share it; the last
        // filter takes whatever none of the three action types matched and passes it to
        // unhandledSource.
        upstream -> upstream.publish {

            shared ->
        Observable.mergeArray(
                shared.ofType(ChartAction.InitialLoadAction::class.java).compose(initProcessor),
                shared.ofType(ChartAction.SkipDelAction::class.java).compose(deleteProcessor),
                shared.ofType(ChartAction.ChartIntent::class.java).compose(queryProcessor),

                shared.filter { o ->
                    o !is ChartAction.InitialLoadAction
                            && o !is ChartAction.SkipDelAction
                            && o !is ChartAction.ChartIntent
                    }.unhandledSource())
        }
    }


    private fun onProcessDelSkipResult(response: BaseResponse<*>) : Observable<ChartResult>{
        // Only the code "0" counts as success; any other code goes to the failure branch.
        return if(response.code == "0"){
            Observable.just(ChartResult.ActionResult.ActionSuccess(CommonResp(3)))
        }else{
            val errMsg = InputValidator.getServerErrorMessage(response.code)
            // The server error is wrapped as a failure value, not raised as an Rx error, so it
            // reaches the view like any other result.
            Observable.just(Errors.SimpleMessageError(errMsg)).map<ChartResult>(
                ChartResult.ActionResult::ActionFailure     //Function<Throwable, T> 方法是Throwable 的 lambda 调用 ::Failure
            )
        }
    }

    /**
     * 构建初始化列表结果
     */
    private fun onProcessInitResult(list : List<RoomSkip>): Observable<ChartResult> {
        return Observable.just(ChartResult.LoadResult.LoadSuccess(list))
    }

    /**
     * 构建查询列表结果
     */
    private fun onProcessQueryResult(list : List<RoomSkip>): Observable<ChartResult> {
        return Observable.just(ChartResult.ListResult.ListSuccess(list))
    }

}
