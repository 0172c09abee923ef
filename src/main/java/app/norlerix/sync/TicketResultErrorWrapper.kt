/*
 * Wraps any Throwable in TicketResult.Failure, and WxTicketMapper uses it as its error fallback.
 */
package app.norlerix.sync

import sync.SyncResult.TicketResult

object TicketResultErrorWrapper : (Throwable)-> TicketResult.Failure{
    override fun invoke(p1: Throwable): TicketResult.Failure {
        return TicketResult.Failure(p1)
    }
}
