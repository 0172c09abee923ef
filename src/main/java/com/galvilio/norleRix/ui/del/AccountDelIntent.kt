/*
 * User intents for account deletion: start-up and a delete request with a nullable password.
 */
package com.galvilio.norleRix.ui.del

import com.github.dalnebex.mvi.base.intent.IIntent

sealed class AccountDelIntent:IIntent {
    object InitialIntent : AccountDelIntent()
    data class DelIntent(val passWord:String?):AccountDelIntent()
}
