/*
 * Wraps any Throwable in HuaweiResult.Failure, aliased HuaweiTokenResult, and TokenRequestMapper
 * uses it as its error fallback.
 */
package app.norlerix.sync

import sync.SyncResult.HuaweiResult as HuaweiTokenResult

object HuaweiTokenResultErrorWrapper : (Throwable) -> HuaweiTokenResult.Failure{
    override fun invoke(p1: Throwable): HuaweiTokenResult.Failure {
        return HuaweiTokenResult.Failure(p1)
    }
}
