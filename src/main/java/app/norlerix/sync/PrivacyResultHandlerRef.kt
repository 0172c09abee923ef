/*
 * Adapts ActionProcessor.onProcessHUAWEIGetPrivacyResult into a function value, so
 * PrivacyResultMapper can hand it to flatMap.
 */
package app.norlerix.sync

import com.galvilio.norleRix.entity.HUAWEIOption
import io.reactivex.Observable
import sync.SyncResult

/**
 * Passes the fetched list unchanged to ActionProcessor's privacy handler.
 */
class PrivacyResultHandlerRef(val receiver: ActionProcessor) :
    (List<HUAWEIOption>) -> Observable<SyncResult.ItemListResult> {
    /**
     * Errors from the returned stream reach PrivacyResultMapper's onErrorReturn.
     */
    override fun invoke(p1: List<HUAWEIOption>): Observable<SyncResult.ItemListResult> {
        return receiver.onProcessHUAWEIGetPrivacyResult(p1)
    }
}
