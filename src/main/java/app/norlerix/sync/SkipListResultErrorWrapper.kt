/*
 * Wraps any Throwable in ItemListResult.Failure, aliased SkipListResult, and PrivacyResultMapper
 * uses it as its error fallback.
 */
package app.norlerix.sync

import sync.SyncResult.ItemListResult as SkipListResult

object SkipListResultErrorWrapper : (Throwable) -> SkipListResult.Failure{
    override fun invoke(p1: Throwable): SkipListResult.Failure {
        return SkipListResult.Failure(p1)
    }
}
