/*
 * Fetches a WeChat ticket for the action's roomBind and streams TicketResult states through
 * ActionProcessor's ticket handler.
 */
package app.norlerix.sync

import io.reactivex.Observable
import sync.SyncResult
import app.norlerix.sync.SkipAction.GetWxTicketAction

class WxTicketMapper(val accountRepository: ActionProcessor) : (GetWxTicketAction) -> Observable<SyncResult.TicketResult> {
    override fun invoke(action: GetWxTicketAction): Observable<SyncResult.TicketResult> {
        // The stream emits Empty first, then either the handler's results or a single
        // TicketResult.Failure. The work runs on io and the results arrive on ui.
        return accountRepository.repository.getWechatTicket(action.roomBind).toObservable()
            .flatMap(WxTicketResultHandlerRef(accountRepository))
            .onErrorReturn(TicketResultErrorWrapper)
            .subscribeOn(accountRepository.schedulers.io())
            .observeOn(accountRepository.schedulers.ui())
            .startWith(SyncResult.TicketResult.Empty)
    }
}
