package app.norlerix.sync

import com.galvilio.norleRix.entity.BaseResponse

import io.reactivex.Observable
import sync.SyncResult

/**
 * Passes the ticket response unchanged to ActionProcessor's WX ticket handler.
 */
class WxTicketResultHandlerRef(val receiver: ActionProcessor) : (BaseResponse<*>) -> Observable<SyncResult.TicketResult> {
    override fun invoke(p0: BaseResponse<*>): Observable<SyncResult.TicketResult> {
        return receiver.onProcessGetWXTicketResult(p0)
    }
}
