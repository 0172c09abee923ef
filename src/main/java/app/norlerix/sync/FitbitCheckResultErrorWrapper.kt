/*
 * Wraps any Throwable in FitbitCheckResult.Failure through a stateless singleton function object.
 */
package app.norlerix.sync

import sync.SyncResult.FitbitCheckResult

object FitbitCheckResultErrorWrapper : (Throwable)-> FitbitCheckResult.Failure{
    override fun invoke(p1: Throwable): FitbitCheckResult.Failure {
        return FitbitCheckResult.Failure(p1)
    }
}
