package com.galvilio.norleRix.ui.modify

import app.api.SchedulerProvider
import app.di2.EmptyBinding
import app.modify.di.ModifyIntent
import app.modify.di.PasswordRemoteSource
import app.modify.di.PasswordRepository
import app.modify.di.PswModifyProcessor
import app.modify.di.PswModifyViewState
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.ui.Accounts
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A3.2: change the password (old, new, repeated) through the chain that PswModifyModule builds for
 * PswModifyActivity, as the screen submits it (the screen and its module wait for ForgetPswActivity).
 */
@RunWith(RobolectricTestRunner::class)
class PswModifyTest {
    /** Signs [email] up with "secret1" and submits the change; the first state that answers it. */
    private fun change(email: String, old: String, new: String): PswModifyViewState {
        Accounts.register(email, "secret1")
        val schedulers = SchedulerProvider()
        val viewModel = PswModifyViewModel(PswModifyProcessor(PasswordRepository(PasswordRemoteSource(Accounts.services, schedulers), EmptyBinding()), schedulers))
        val states = mutableListOf<PswModifyViewState>()
        viewModel.states.subscribe { states += it }
        viewModel.bindIntents(Observable.just(ModifyIntent.InitIntent, ModifyIntent.SubmitIntent(old, new, new)))
        Accounts.waitFor { states.any { it.uiEvent != null || it.errors != null } }
        return states.first { it.uiEvent != null || it.errors != null }
    }

    @Test
    fun theNewPasswordLogsIn() {
        val state = change("change@example.com", "secret1", "newpass2")
        assertTrue(state.uiEvent is PswModifyViewState.UiEvent.ModifyPswSuccess)
        assertEquals(true, Accounts.logsIn("change@example.com", "newpass2"))
        assertEquals(false, Accounts.logsIn("change@example.com", "secret1"))
    }

    @Test
    fun aWrongOldPasswordKeepsIt() {
        val state = change("change2@example.com", "wrong-1", "newpass2")
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wrong_password), (state.errors as Errors.SimpleMessageError).simpleMessage)
        assertEquals(true, Accounts.logsIn("change2@example.com", "secret1"))
    }
}
