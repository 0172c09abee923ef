/*
 * Hands back a ResetPswViewModel over the one PasswordResetProcessor it was built with, whatever
 * class is asked for, through an unchecked cast.
 */
package com.galvilio.norleRix.ui.forget

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.inject2.PasswordResetProcessor

class ResetPswViewModelFactory(
    private val processorHolder: PasswordResetProcessor
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ResetPswViewModel(processorHolder) as T
}
