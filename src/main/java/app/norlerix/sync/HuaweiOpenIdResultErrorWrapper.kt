/*
 * Wraps any Throwable in HuaweiAuthResult.Failure, aliased HuaweiOpenIdResult, and
 * SkipDataRequestMapper uses it as its error fallback.
 */
package app.norlerix.sync

import sync.SyncResult.HuaweiAuthResult as HuaweiOpenIdResult

object HuaweiOpenIdResultErrorWrapper : (Throwable) -> HuaweiOpenIdResult.Failure{
    override fun invoke(p1: Throwable): HuaweiOpenIdResult.Failure {
        return HuaweiOpenIdResult.Failure(p1)
    }
}
