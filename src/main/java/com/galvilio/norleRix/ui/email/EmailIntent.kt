/*
 * User actions for the email screens: an initial load, a password check with only a password, and
 * an email change that carries both the password and the new address.
 */
package com.galvilio.norleRix.ui.email

import com.github.dalnebex.mvi.base.intent.IIntent

sealed class EmailIntent : IIntent {
    object InitialIntent : EmailIntent()
    data class CheckPswIntent(val password: String) : EmailIntent()
    data class ModifyEmailIntent(val password: String,val email:String) : EmailIntent()
}
