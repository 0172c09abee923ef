package app.norlerix.sync

import com.galvilio.norleRix.entity.HUAWEIResp

import io.reactivex.Observable
import sync.SyncResult

/**
 * Delegates the token response unchanged to ActionProcessor's token handler.
 */
class TokenResultHandlerRef(val receiver: ActionProcessor) :
    (HUAWEIResp) -> Observable<SyncResult.HuaweiResult>{
    override fun invoke(p1: HUAWEIResp): Observable<SyncResult.HuaweiResult> {
        return receiver.onProcessHUAWEIGetTokenResult(p1)
    }
}
