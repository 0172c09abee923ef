/*
 * Wraps any Throwable in ListResult.Failure, which is imported here under the NotSysResult alias.
 */
package app.norlerix.sync

import sync.SyncResult.ListResult as NotSysResult

object NotSysResultErrorWrapper : (Throwable) -> NotSysResult.Failure{
    override fun invoke(p1: Throwable): NotSysResult.Failure {
        return NotSysResult.Failure(p1)
    }
}
