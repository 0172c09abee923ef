/*
 * Defines the screen's intents: one data-free initial intent and three click intents that carry
 * the form input as plain strings.
 */
package com.galvilio.norleRix.ui.bindaccount

import com.github.dalnebex.mvi.base.intent.IIntent

sealed class InputPswIntent : IIntent{
  object InitialIntent : InputPswIntent()

  /**
   * Only the bind intent carries openId, token and platformCoder along with the username and
   * password.
   */
  data class ClickBindIntent(
    val isEmailType: Boolean,
    val openId: String,
    val token: String,
    val platformCoder: String,
    val username: String,
    val password: String
  ) : InputPswIntent()

  data class ClickRegisterIntent(
    val username: String,
    val password: String,
    val passwordConfirm: String,
    val code: String,
    val isEmailType: Boolean
  ) : InputPswIntent()

  data class ClickForgetPswIntent(
    val username: String,
    val verifyToken: String,
    val password: String,
    val isEmailType: Boolean
  ) : InputPswIntent()
}
