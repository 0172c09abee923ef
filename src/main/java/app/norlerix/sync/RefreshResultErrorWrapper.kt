/*
 * Wraps any Throwable in RefreshResult.Failure through a stateless singleton function object.
 */
package app.norlerix.sync

import sync.SyncResult.RefreshResult

object RefreshResultErrorWrapper : (Throwable) -> RefreshResult.Failure{
    override fun invoke(p1: Throwable): RefreshResult.Failure {
        return RefreshResult.Failure(p1)
    }
}
