package app.norlerix.sync

import io.reactivex.Observable
import sync.AccountAction.ClearAction

class TodaySkipDataMapper(val accountRepository: AccountRepository) : (ClearAction) -> Observable<SyncResult.TodaySkipResult> {
    override fun invoke(action: ClearAction): Observable<SyncResult.TodaySkipResult> {
        // Reads through repository, not remoteDataSource, and uses nothing from the ClearAction.
        // Errors become one Failure item after Empty.
        return accountRepository.repository.fetchTodayData().toObservable()
            .flatMap(TodaySkipDataHandlerRef(accountRepository))
            .onErrorReturn { SyncResult.TodaySkipResult.Failure(it) }
            .subscribeOn(accountRepository.schedulers.io)
            .observeOn(accountRepository.schedulers.main)
            .startWith(SyncResult.TodaySkipResult.Empty)
    }
}
