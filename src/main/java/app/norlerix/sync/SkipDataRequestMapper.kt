/*
 * Requests an open id from the cloud for the action's huaweiResp and streams HuaweiAuthResult
 * states, starting with Empty.
 */
package app.norlerix.sync

import io.reactivex.Observable
import sync.SyncResult
import app.norlerix.sync.SkipAction.GetHuaweiOpenIdAction

class SkipDataRequestMapper(val accountRepository: ActionProcessor)
    : (GetHuaweiOpenIdAction) -> Observable<SyncResult.HuaweiAuthResult>{
    override fun invoke(action: GetHuaweiOpenIdAction): Observable<SyncResult.HuaweiAuthResult> {
        // The cast runs when invoke is called, so a source that is not a HuaweiFitRepository
        // throws there instead of becoming a Failure. Errors raised inside the stream, including
        // those from the flatMap step, become HuaweiAuthResult.Failure.
        return (accountRepository.repository.remoteDataSource as HuaweiFitRepository).fetchOpenIdFromCloud(action.huaweiResp).toObservable()
            .flatMap(HuaweiOpenIdResultMapper(accountRepository))
            .onErrorReturn(HuaweiOpenIdResultErrorWrapper)
            .subscribeOn(accountRepository.schedulers.io())
            .observeOn(accountRepository.schedulers.ui())
            .startWith(SyncResult.HuaweiAuthResult.Empty)
    }
}
