/*
 * Adapts ActionProcessor.onProcessGetTodaySkipDataResult into a function value, so
 * TodaySkipDataMapper can pass it to flatMap.
 */
package app.norlerix.sync

import com.galvilio.norleRix.entity.room.RoomSkip
import io.reactivex.Observable
import sync.SyncResult

/**
 * Forwards today's list unchanged to ActionProcessor for processing.
 */
class TodaySkipDataHandlerRef(val receiver: ActionProcessor) : (List<RoomSkip>) -> Observable<SyncResult.PageListResult> {
    /**
     * flatMap calls this once for each list the upstream emits.
     */
    override fun invoke(p0: List<RoomSkip>): Observable<SyncResult.PageListResult> {
        return receiver.onProcessGetTodaySkipDataResult(p0)
    }
}
