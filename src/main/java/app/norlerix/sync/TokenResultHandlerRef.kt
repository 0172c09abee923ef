package app.norlerix.sync

import com.galvilio.norleRix.entity.HUAWEIResp

import io.reactivex.Observable

/**
 * Delegates the token response unchanged to AccountRepository's token handler.
 */
class TokenResultHandlerRef(val receiver: AccountRepository) :
    (HUAWEIResp) -> Observable<SyncResult.HuaweiTokenResult>{
    override fun invoke(p1: HUAWEIResp): Observable<SyncResult.HuaweiTokenResult> {
        return receiver.onProcessHUAWEIGetTokenResult(p1)
    }
}
