package app.norlerix.sync

import io.reactivex.Observable

/**
 * Passes the fetched list unchanged to AccountRepository's privacy handler.
 */
class PrivacyResultHandlerRef(val receiver: AccountRepository) :
    (MutableList<SkipList.Data?>) -> Observable<SyncResult.SkipListResult> {
    override fun invoke(p1: MutableList<SkipList.Data?>): Observable<SyncResult.SkipListResult> {
        return receiver.onProcessHUAWEIGetPrivacyResult(p1)
    }
}
