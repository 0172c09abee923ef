/*
 * Wraps any Throwable in CommonResult.Failure, the same result as CommonResultErrorWrapper,
 * through the CompleteResult alias.
 */
package app.norlerix.sync

import sync.SyncResult.CommonResult as CompleteResult

object CompleteResultErrorWrapper : (Throwable) -> CompleteResult.Failure{
    override fun invoke(p1: Throwable): CompleteResult.Failure {
        return CompleteResult.Failure(p1)
    }
}
