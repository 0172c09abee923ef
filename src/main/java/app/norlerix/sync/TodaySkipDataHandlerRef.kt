package app.norlerix.sync

import io.reactivex.Observable

/**
 * Forwards today's list unchanged to AccountRepository for processing.
 */
class TodaySkipDataHandlerRef(val receiver: AccountRepository) : (MutableList<TodaySkipBean>) -> Observable<SyncResult.TodaySkipResult> {
    override fun invoke(p0: MutableList<TodaySkipBean>): Observable<SyncResult.TodaySkipResult> {
        return receiver.onProcessGetTodaySkipDataResult(p0)
    }
}
