/*
 * Turns group-transfer actions into results: publish shares the action stream, InitialAction loads
 * the group's members, TransferAction hands the group to a member, and any other action goes to
 * flatMapErrorActionObservable. Each request runs on the io scheduler and delivers on the ui
 * scheduler, and a failure becomes a Failure result instead of ending the stream.
 */
package com.galvilio.norleRix.ui.group.transfer

import app.di.factory.GroupTransferAction
import app.di.factory.GroupTransferAction.InitialAction
import app.di.factory.GroupTransferAction.TransferAction
import app.di.factory.GroupTransferResult
import app.di.factory.GroupTransferResult.InitialResult
import app.di.factory.GroupTransferResult.TransferResult
import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class GroupTransferActionProcessorHolder(
    private val repository: GroupTransferDataSourceRepository,
    private val schedulers: SchedulerProvider
) {

    private val initialActionTransformer: ObservableTransformer<InitialAction, InitialResult> =
        ObservableTransformer { upstream: Observable<InitialAction> ->
            upstream.flatMap {
                // flatMap runs loads side by side, so two quick InitialActions may answer in
                // either order; onErrorReturn sits inside, so one failed load does not end the
                // outer stream.
                this.repository.queryGroupMember(it.groupId).toObservable()
                    .map<InitialResult> { members -> InitialResult.InitialSuccess(members) }
                    .onErrorReturn { InitialResult.InitialFailure(it) }
                    .subscribeOn(this.schedulers.io())
                    .observeOn(this.schedulers.ui())
            }
        }

    private val transferActionTransformer: ObservableTransformer<TransferAction, TransferResult> =
        ObservableTransformer { upstream: Observable<TransferAction> ->
            upstream.flatMap {
                // The reply's code is checked before it counts as success; an error thrown by the
                // request skips that check and becomes TransferFailure.
                this.repository.groupTransfer(it.memberId).toObservable()
                    .flatMap { resp -> this.onProcessTransferResult(resp) }
                    .onErrorReturn { TransferResult.TransferFailure(it) }
                    .subscribeOn(this.schedulers.io())
                    .observeOn(this.schedulers.ui())
            }
        }

    /**
     * Code "0" yields TransferSuccess with the reply's data; any other code, say "1", becomes
     * TransferFailure carrying the message InputValidator gives for that code.
     */
    private fun onProcessTransferResult(resp: BaseResponse<CommonResp>): Observable<TransferResult> =
        if (resp.code == "0") {
            Observable.just(resp.data).map { TransferResult.TransferSuccess(it) }
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code)))
                .map { TransferResult.TransferFailure(it) }
        }

    /**
     * Each action goes through exactly one branch, because the filter excludes the two types the
     * first branches take.
     */
    val actionProcessor =
        ObservableTransformer<GroupTransferAction, GroupTransferResult> { actions ->
            actions.publish { shared ->
                Observable.mergeArray(
                    shared.ofType(InitialAction::class.java)
                        .compose(initialActionTransformer),
                    shared.ofType(TransferAction::class.java)
                        .compose(transferActionTransformer),
                    shared.filter { v ->
                        v !is InitialAction
                                && v !is TransferAction
                    }.flatMapErrorActionObservable()
                )
            }
        }
}
