/*
 * Wraps any Throwable in HuaweiResponseResult.Failure, which is imported here under the
 * HuaweiIdResult alias.
 */
package app.norlerix.sync

import sync.SyncResult.HuaweiResponseResult as HuaweiIdResult

object HuaweiIdResultErrorWrapper : (Throwable) -> HuaweiIdResult.Failure{
    override fun invoke(p1: Throwable): HuaweiIdResult.Failure {
        return HuaweiIdResult.Failure(p1)
    }
}
