/*
 * Wraps any Throwable in DeleteAuthResult.Failure through a stateless singleton function object.
 */
package app.norlerix.sync

import sync.SyncResult.DeleteAuthResult

object DeleteAuthResultErrorWrapper : (Throwable) -> DeleteAuthResult.Failure{
    override fun invoke(p1: Throwable): DeleteAuthResult.Failure {
        return DeleteAuthResult.Failure(p1)
    }
}
