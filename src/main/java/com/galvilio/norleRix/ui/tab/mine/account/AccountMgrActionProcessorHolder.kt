/*
 * Maps the account screen's intent stream to one result stream by splitting it on type.
 * actionProcessor subscribes to the intents once through publish and merges three branches:
 * InitialIntent maps to InitialResult, LoginOutIntent runs through logoutProcessor, and any other
 * intent goes to unhandledSource.
 */
package com.galvilio.norleRix.ui.tab.mine.account

import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import extensions.unhandledSource
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/** Turns the account screen's intents into results: the first load does nothing, logout goes through the repository. */
class AccountMgrActionProcessorHolder(
    private val repository: AccountMgrDataSourceRepository,
    private val schedulers: SchedulerProvider
) {
    /**
     * Each logout emits InFlight first, then Success or Failure. The repository call runs on the
     * io scheduler and its result arrives on ui. Errors become Failure, so a failed logout does
     * not end the merged stream. flatMap lets a second tap start another request while one is
     * running. Success always carries CommonResp(2), not the server's body.
     */
    private val logoutProcessor = ObservableTransformer<AccountMgrIntent.LoginOutIntent, AccountMgrResult> { intents ->
        intents.flatMap {
            repository.logOut().toObservable()
                .map<AccountMgrResult> { AccountMgrResult.LoginOutResult.Success(CommonResp(2)) }
                .onErrorReturn { AccountMgrResult.LoginOutResult.Failure(it) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(AccountMgrResult.LoginOutResult.InFlight)
        }
    }

    /**
     * publish shares one upstream subscription among all three branches; the filter branch passes
     * on only those intents that neither ofType matched.
     */
    val actionProcessor = ObservableTransformer<AccountMgrIntent, AccountMgrResult> { intents ->
        intents.publish { shared ->
            Observable.merge(
                shared.ofType(AccountMgrIntent.InitialIntent::class.java).map { AccountMgrResult.InitialResult },
                shared.ofType(AccountMgrIntent.LoginOutIntent::class.java).compose(logoutProcessor),
                shared.filter { it !is AccountMgrIntent.InitialIntent && it !is AccountMgrIntent.LoginOutIntent }
                    .unhandledSource<AccountMgrIntent, AccountMgrResult>()
            )
        }
    }
}
