package app.norlerix.sync

import io.reactivex.Observable
import sync.AccountAction.GetHuaweiTokenAction

class TokenRequestMapper(val accountRepository: AccountRepository)
    : (GetHuaweiTokenAction) -> Observable<SyncResult.HuaweiTokenResult> {
    override fun invoke(action: GetHuaweiTokenAction): Observable<SyncResult.HuaweiTokenResult> {
        // Work runs on the io scheduler and results arrive on main. Empty comes first, and any
        // error becomes a single Failure, never onError.
        return accountRepository.repository.remoteDataSource.requestHuaweiToken(action.huaweiResp).toObservable()
            .flatMap(TokenResultHandlerRef(accountRepository))
            .onErrorReturn(HuaweiTokenResultErrorWrapper)
            .subscribeOn(accountRepository.schedulers.io)
            .observeOn(accountRepository.schedulers.main)
            .startWith(SyncResult.HuaweiTokenResult.Empty)
    }
}
