/*
 * Intents shaped like AccountBackAction: an argument-free initial intent and one carrying an
 * AccountResetReqModel.
 */
package com.galvilio.norleRix.ui.account

import com.github.dalnebex.mvi.base.intent.IIntent
import com.galvilio.norleRix.entity.AccountResetReqModel

sealed class AccountBackIntent : IIntent {

    object InitialIntent : AccountBackIntent()

    data class AccountFindBackActIntent(val req: AccountResetReqModel) : AccountBackIntent()

}
