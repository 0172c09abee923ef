package com.galvilio.norleRix.ui.email

import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** Change the bound email (password, then the new address), as the settings screen opens it. */
@RunWith(RobolectricTestRunner::class)
class EmailChangeTest {
    @get:Rule val alone = StandAlone()

    @Before
    fun signIn() = Accounts.register("old@example.com", "secret1")

    private fun passwordStep() = Accounts.opened(EmailModifyStep1Activity::class.java) { EmailModifyStep1Activity.start(it) }

    @Test
    fun theNewEmailIsStoredAndSignsIn() {
        // Step 1 finishes after a correct password and leaves its next intent for step 2.
        val step1 = Accounts.submit(passwordStep(), R.id.modify_psw_submit, R.id.et_account_modify_email_psw to "secret1") { it.isFinishing }
        val step2 = Robolectric.buildActivity(EmailModifyStep2Activity::class.java, shadowOf(step1).nextStartedActivity).setup().get()
        Accounts.submit(step2, R.id.modify_psw_submit, R.id.et_account_modify_email to "new@example.com") { it.isFinishing }

        assertEquals(true, step2.isFinishing)
        assertEquals(true, Accounts.exists("new@example.com"))
        // The old address is gone, so the change replaced it rather than adding a second one.
        assertEquals(false, Accounts.exists("old@example.com"))
    }

    @Test
    fun aWrongPasswordShowsTheAppsMessageAndStays() {
        val step1 = Accounts.submit(passwordStep(), R.id.modify_psw_submit, R.id.et_account_modify_email_psw to "wrong-one") { ShadowToast.shownToastCount() > 0 }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wrong_password), Accounts.lastToast())
        assertEquals(false, step1.isFinishing)
    }
}
