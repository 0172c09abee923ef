/*
 * Deletes the signed-in account from its password screen under Robolectric and checks both
 * outcomes against the test backend. deleteWith registers the account, opens the screen, types the
 * password and submits, then waits on the condition each test gives. A correct password removes
 * the account, clears the saved token and starts SplashOneActivity. A wrong or short one keeps the
 * account and leaves the screen open.
 */
package com.galvilio.norleRix.ui.del

import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.SplashOneActivity
import com.galvilio.norleRix.utils.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Delete the account with its password, as the account screen opens it. */
@RunWith(RobolectricTestRunner::class)
class AccountDelTest {
    @get:Rule val alone = StandAlone()

    private fun deleteWith(email: String, psw: String, answered: (AccountDelActivity) -> Boolean): AccountDelActivity {
        Accounts.register(email, "secret1")
        val screen = Accounts.opened(AccountDelActivity::class.java) { AccountDelActivity.start(it) }
        return Accounts.submit(screen, R.id.account_del_submit, R.id.et_account_del_psw to psw, answered = answered)
    }

    @Test
    fun theAccountIsGoneAndTheAppStartsOver() {
        val screen = deleteWith("del@example.com", "secret1") { it.isFinishing }
        assertEquals(false, Accounts.exists("del@example.com"))
        // An empty token shows the session was dropped along with the account.
        assertEquals("", SpHelper.getToken())
        // The next start is taken from the application's shadow, where this test expects the
        // splash intent.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SplashOneActivity::class.java.name, next.component!!.className)
        assertEquals(true, screen.isFinishing)
    }

    @Test
    fun aWrongOrShortPasswordKeepsTheAccount() {
        val app = RuntimeEnvironment.getApplication()
        val screen = deleteWith("keep@example.com", "wrong-1") { ShadowToast.shownToastCount() > 0 }
        assertEquals(app.getString(R.string.wrong_password), Accounts.lastToast())
        // The count must pass 1 because the wrong-password toast is already counted. The account
        // must survive this second, three-character attempt too.
        Accounts.submit(screen, R.id.account_del_submit, R.id.et_account_del_psw to "123") { ShadowToast.shownToastCount() > 1 }
        assertEquals(true, Accounts.exists("keep@example.com"))
        assertEquals(false, screen.isFinishing)
    }
}
