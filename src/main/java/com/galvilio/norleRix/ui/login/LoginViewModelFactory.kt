/*
 * Returns a LoginViewModel over the stored processor for any requested class; the cast is
 * unchecked, so asking for another type fails only where the result is used.
 */
package com.galvilio.norleRix.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.login.LoginActionProcessor

/** Creates the login screens' LoginViewModel around their action processor. */
class LoginViewModelFactory(private val actionProcessorHolder: LoginActionProcessor) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LoginViewModel(actionProcessorHolder) as T
    }
}
