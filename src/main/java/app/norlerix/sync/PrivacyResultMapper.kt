/*
 * Turns a SyncAction into a privacy-options fetch from the Huawei remote source and streams
 * ItemListResult states, without reading the action.
 */
package app.norlerix.sync

import io.reactivex.Observable
import sync.SyncResult
import app.norlerix.sync.SkipAction.SyncAction

class PrivacyResultMapper(val accountRepository: ActionProcessor)
    : (SyncAction)-> Observable<SyncResult.ItemListResult> {
    override fun invoke(action: SyncAction): Observable<SyncResult.ItemListResult> {
        // Empty is emitted first on the subscribing thread, then the handler's results on the ui
        // scheduler, and any error in the stream becomes one Failure. The cast runs when invoke is
        // called, so a source that is not a HuaweiFitRepository throws there.
        return (accountRepository.repository.remoteDataSource as HuaweiFitRepository).fetchPrivacy().toObservable()
            .flatMap(PrivacyResultHandlerRef(accountRepository))
            .onErrorReturn(SkipListResultErrorWrapper)
            .subscribeOn(accountRepository.schedulers.io())
            .observeOn(accountRepository.schedulers.ui())
            .startWith(SyncResult.ItemListResult.Empty)
    }
}
