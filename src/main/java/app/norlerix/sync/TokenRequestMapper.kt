/*
 * Requests a Huawei token with the action's huaweiResp and streams HuaweiResult states through
 * ActionProcessor's token handler.
 */
package app.norlerix.sync

import io.reactivex.Observable
import sync.SyncResult
import app.norlerix.sync.SkipAction.GetHuaweiTokenAction

class TokenRequestMapper(val accountRepository: ActionProcessor)
    : (GetHuaweiTokenAction) -> Observable<SyncResult.HuaweiResult> {
    override fun invoke(action: GetHuaweiTokenAction): Observable<SyncResult.HuaweiResult> {
        // onErrorReturn sits after flatMap, so errors from the handler also become a Failure.
        // startWith sits after observeOn, so Empty is emitted at once on the subscribing thread.
        return (accountRepository.repository.remoteDataSource as HuaweiFitRepository).requestHuaweiToken(action.huaweiResp).toObservable()
            .flatMap(TokenResultHandlerRef(accountRepository))
            .onErrorReturn(HuaweiTokenResultErrorWrapper)
            .subscribeOn(accountRepository.schedulers.io())
            .observeOn(accountRepository.schedulers.ui())
            .startWith(SyncResult.HuaweiResult.Empty)
    }
}
