package app.norlerix.sync

import io.reactivex.Observable
import sync.AccountAction.GetWxTicketAction

class WxTicketMapper(val accountRepository: AccountRepository) : (GetWxTicketAction) -> Observable<SyncResult.TicketResult> {
    override fun invoke(action: GetWxTicketAction): Observable<SyncResult.TicketResult> {
        // Only action.roomBind is sent. Empty is emitted before the ticket result, and any error
        // arrives as a TicketResult Failure.
        return accountRepository.repository.fetchWxTicket(action.roomBind).toObservable()
            .flatMap(WxTicketResultHandlerRef(accountRepository))
            .onErrorReturn(TicketResultErrorWrapper)
            .subscribeOn(accountRepository.schedulers.io)
            .observeOn(accountRepository.schedulers.main)
            .startWith(SyncResult.TicketResult.Empty)
    }
}
