/*
 * Loads today's skip data from the repository and streams PageListResult states, without reading
 * the ClearAction argument.
 */
package app.norlerix.sync

import io.reactivex.Observable
import sync.SyncResult
import app.norlerix.sync.SkipAction.ClearAction

class TodaySkipDataMapper(val accountRepository: ActionProcessor) : (ClearAction) -> Observable<SyncResult.PageListResult> {
    override fun invoke(action: ClearAction): Observable<SyncResult.PageListResult> {
        // Empty is emitted first, before the io-scheduled load starts. Errors become
        // PageListResult.Failure through an inline lambda rather than a wrapper object.
        return accountRepository.repository.getTodaySkipData().toObservable()
            .flatMap(TodaySkipDataHandlerRef(accountRepository))
            .onErrorReturn { SyncResult.PageListResult.Failure(it) }
            .subscribeOn(accountRepository.schedulers.io())
            .observeOn(accountRepository.schedulers.ui())
            .startWith(SyncResult.PageListResult.Empty)
    }
}
