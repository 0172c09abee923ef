/*
 * Wraps any Throwable in HuaweiDataResult.Failure through a stateless singleton function object.
 */
package app.norlerix.sync

import sync.SyncResult.HuaweiDataResult

object HuaweiDataResultErrorWrapper : (Throwable) -> HuaweiDataResult.Failure{
    override fun invoke(p1: Throwable): HuaweiDataResult.Failure {
        return HuaweiDataResult.Failure(p1)
    }
}
