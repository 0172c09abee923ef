/*
 * Maps every ResetAction, whatever its contents, to a stream that emits the single IdleResult and
 * then completes.
 */
package app.norlerix.sync

import io.reactivex.Observable
import sync.SyncResult
import app.norlerix.sync.SkipAction.ResetAction

object EmptyResultMapper : (ResetAction) -> Observable<SyncResult.IdleResult>{
    override fun invoke(action: ResetAction): Observable<SyncResult.IdleResult> {
        return Observable.just(SyncResult.IdleResult)
    }
}
