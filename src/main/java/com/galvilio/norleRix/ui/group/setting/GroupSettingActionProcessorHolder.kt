/*
 * Turns a stream of group-setting actions into results by sending each action type through its own
 * transformer. The action stream is published once and split by type. InitialAction reads the
 * group list from the repository, and DisbandAction sends the repository's disband request,
 * emitting InFlight first. Each request runs on the io scheduler and delivers on the ui scheduler.
 * An error becomes a Failure result instead of ending the stream, and any other action type goes
 * to flatMapErrorActionObservable.
 */
package com.galvilio.norleRix.ui.group.setting

import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.room.RoomGroup
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.ui.group.setting.GroupSettingAction.DisbandAction
import com.galvilio.norleRix.ui.group.setting.GroupSettingAction.InitialAction
import com.galvilio.norleRix.ui.group.setting.GroupSettingResult.DisbandResult
import com.galvilio.norleRix.ui.group.setting.GroupSettingResult.InitialResult
import com.galvilio.norleRix.utils.InputValidator

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class GroupSettingActionProcessorHolder(
    private val repository: GroupSettingDataSourceRepository,
    private val schedulers: SchedulerProvider
) {

    private val initialActionTransformer: ObservableTransformer<InitialAction, InitialResult> =
        ObservableTransformer {upstream:Observable<InitialAction> ->
            upstream.flatMap {
                // flatMap rather than switchMap, so a repeated InitialAction starts another query
                // while earlier queries keep emitting.
                this.repository.queryGroup().toObservable().flatMap {
                        resp -> this.onProcessInitResult(resp)
                }
                    .onErrorReturn { InitialResult.Failure(it) }
                    .subscribeOn(this.schedulers.io())
                    .observeOn(this.schedulers.ui())
            }
        }


    /**
     * Per action, startWith emits InFlight ahead of the request's results, so the view sees it
     * before any Success or Failure.
     */
    private val disbandActionTransformer:ObservableTransformer<DisbandAction, DisbandResult> =
        ObservableTransformer {upstream:Observable<DisbandAction> ->
            upstream.flatMap {
                // groupId is passed to groupDisband, which wraps it in DelAccountReqModel before
                // sending.
                this.repository.groupDisband(it.groupId).toObservable().flatMap {
                        resp -> this.onProcessDisbandResult(resp)
                }
                    .onErrorReturn { DisbandResult.Failure(it) }
                    .subscribeOn(this.schedulers.io())
                    .observeOn(this.schedulers.ui())
                    .startWith(DisbandResult.InFlight)
            }
        }



    private fun onProcessInitResult(resp:List<RoomGroup>): Observable<InitialResult> =
        Observable.just(resp).map {InitialResult.Success(it)}

    /**
     * Only code "0" passes resp.data through as Success. Any other code becomes a
     * SimpleMessageError carrying the message InputValidator gives for that code, so a code of "1"
     * yields DisbandResult.Failure rather than an error signal.
     */
    private fun onProcessDisbandResult(resp: BaseResponse<CommonResp>):Observable<DisbandResult> =
        if(resp.code=="0"){
            Observable.just(resp.data).map { DisbandResult.Success(it) }
        }else{
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code))).map { DisbandResult.Failure(it) }
        }

    /**
     * publish shares one upstream subscription among the three branches. Every action reaches each
     * branch, but exactly one branch's type filter matches it.
     */
    val actionProcessor =
        ObservableTransformer<GroupSettingAction, GroupSettingResult> { actions ->
            actions.publish { shared ->
                Observable.mergeArray(
                    shared.ofType(InitialAction::class.java)
                        .compose(initialActionTransformer),
                    shared.ofType(DisbandAction::class.java)
                        .compose(disbandActionTransformer),
                        shared.filter { v ->
                        v !is InitialAction
                                && v !is DisbandAction
                    }.flatMapErrorActionObservable()
                )
            }
        }

}
