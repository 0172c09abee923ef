/*
 * User intents from the password-change screen: the initial load and a change request with old,
 * new and repeated password.
 */
package com.galvilio.norleRix.ui.modify

import com.github.dalnebex.mvi.base.intent.IIntent

sealed class PswModifyIntent : IIntent {

    object InitialIntent : PswModifyIntent()

    data class ModifyIntent(val oldPsw :String
                            ,val password : String
                            ,val pswAgain : String) : PswModifyIntent()

}
