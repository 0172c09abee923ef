/*
 * Binds an email to a phone-registered account through its screen under Robolectric. bind
 * registers the phone account and opens the screen with an intent for itself. It fills the email
 * and the account password, submits, and waits on the condition each test gives. A valid email
 * ends with the bind-success toast, an existing account for the email, and a finished screen. A
 * malformed one shows the format warning and creates nothing.
 */
package com.galvilio.norleRix.ui.email

import android.content.Intent
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Bind an email to an account that has none (registered by phone), as the account screen opens it. */
@RunWith(RobolectricTestRunner::class)
class EmailBindTest {
    @get:Rule val alone = StandAlone()

    private fun bind(phone: String, email: String, answered: (EmailBindActivity) -> Boolean): EmailBindActivity {
        Accounts.register(phone, "secret1")
        val screen = Accounts.opened(EmailBindActivity::class.java) { EmailBindActivity.start(it, Intent(it, EmailBindActivity::class.java)) }
        return Accounts.submit(screen, R.id.modify_psw_submit, R.id.et_account_modify_email to email,
            R.id.et_account_modify_email_psw to "secret1", answered = answered)
    }

    @Test
    fun theBoundEmailSignsIn() {
        val screen = bind("13800000001", "bound@example.com") { it.isFinishing }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bind_succeseful), Accounts.lastToast())
        assertEquals(true, Accounts.exists("bound@example.com"))
        assertEquals(true, screen.isFinishing)
    }

    @Test
    fun aMalformedEmailIsNotSent() {
        // not-an-email has no at sign; the format warning toast is expected instead of a request.
        val screen = bind("13800000002", "not-an-email") { ShadowToast.shownToastCount() > 0 }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.warn_email_format), Accounts.lastToast())
        // No account exists under that text, so nothing was created on the backend.
        assertEquals(false, Accounts.exists("not-an-email"))
        assertEquals(false, screen.isFinishing)
    }
}
