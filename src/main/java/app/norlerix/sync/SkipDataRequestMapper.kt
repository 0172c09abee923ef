package app.norlerix.sync

import io.reactivex.Observable
import sync.AccountAction.GetHuaweiOpenIdAction

class SkipDataRequestMapper(val accountRepository: AccountRepository)
    : (GetHuaweiOpenIdAction) -> Observable<SyncResult.HuaweiOpenIdResult>{
    override fun invoke(action: GetHuaweiOpenIdAction): Observable<SyncResult.HuaweiOpenIdResult> {
        // Empty is emitted first on subscribe, then the handler's result. Errors from the fetch or
        // the handler become one Failure item, never onError.
        return accountRepository.repository.remoteDataSource.fetchOpenIdFromCloud(action.huaweiResp).toObservable()
            .flatMap(HuaweiOpenIdResultMapper(accountRepository))
            .onErrorReturn(HuaweiOpenIdResultErrorWrapper)
            .subscribeOn(accountRepository.schedulers.io)
            .observeOn(accountRepository.schedulers.main)
            .startWith(SyncResult.HuaweiOpenIdResult.Empty)
    }
}
