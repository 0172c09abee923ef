package app.norlerix.sync

import io.reactivex.Observable
import sync.AccountAction.SyncAction

class PrivacyResultMapper(val accountRepository: AccountRepository)
    : (SyncAction)-> Observable<SyncResult.SkipListResult> {
    override fun invoke(action: SyncAction): Observable<SyncResult.SkipListResult> {
        // The action's fields are unused. Empty comes first, and fetch or handler errors end the
        // stream as one Failure item.
        return accountRepository.repository.remoteDataSource.fetchPrivacy().toObservable()
            .flatMap(PrivacyResultHandlerRef(accountRepository))
            .onErrorReturn(SkipListResultErrorWrapper)
            .subscribeOn(accountRepository.schedulers.io)
            .observeOn(accountRepository.schedulers.main)
            .startWith(SyncResult.SkipListResult.Empty)
    }
}
