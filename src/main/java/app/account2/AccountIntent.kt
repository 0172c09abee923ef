package app.account2

import com.galvilio.norleRix.entity.AccountResetReqModel
import com.github.dalnebex.mvi.base.intent.IIntent

/** What the account recovery screens send their view model: nothing yet (on start), or a request to find an account back. */
sealed class AccountIntent : IIntent {
    object EmptyIntent : AccountIntent()

    data class FindBackIntent(val req: AccountResetReqModel) : AccountIntent()
}
