/*
 * Runs the first step of account recovery under Robolectric against the test backend. It checks
 * what reaches the server and what the screen starts next. submit registers an account, stores one
 * user setting, builds the screen, and submits the email and nickname. The tests then count the
 * stored settings: a sent request leaves 0, and a refused one leaves 1.
 */
package com.galvilio.norleRix.ui.account

import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.utils.InputValidator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The account recovery request from its first step, the screen injected as ActivitiesModule wires it (nothing in the app opens it), on to its second step. */
@RunWith(RobolectricTestRunner::class)
class AccountBackTest {
    @get:Rule val alone = StandAlone()

    /**
     * Asks the user service for all settings and blocks for the first reply; app_set is asserted
     * non-null.
     */
    private fun settings() = Accounts.services.userService.getUserSetting(InputValidator.createJsonRequestBody("")).blockingFirst().data.app_set!!

    private fun submit(email: String, nick: String, answered: (AccountBackStep1Activity) -> Boolean): AccountBackStep1Activity {
        Accounts.register(email, "secret1")
        // One known setting is stored first, so the count afterwards tells whether the request
        // reached the server.
        Accounts.services.userService.setUserSetting(InputValidator.createJsonRequestBody("""{"suid":"s1","name":"n1","content":"c1"}""")).blockingFirst()
        val screen = Robolectric.buildActivity(AccountBackStep1Activity::class.java).setup().get()
        return Accounts.submit(screen, R.id.modify_psw_submit, R.id.et_find_account_email to email, R.id.et_find_account_nick to nick, answered = answered)
    }

    @Test
    fun theRecoveryRequestReachesTheServerAndOpensTheNextStep() {
        // The answered check passes once the screen has started another activity.
        val step1 = submit("lost@example.com", "Ivy") { shadowOf(it).peekNextStartedActivity() != null }
        assertEquals(0, settings().size)
        val next = shadowOf(step1).nextStartedActivity
        // The started intent must carry the submitted email and nickname under the keys email and
        // nick.
        assertEquals("lost@example.com" to "Ivy", next.getStringExtra("email") to next.getStringExtra("nick"))
        // The next step is injected as the first is.
        assertNotNull(Robolectric.buildActivity(AccountBackStep2Activity::class.java, next).setup().get().mViewModel.states)
    }

    @Test
    fun aMissingNicknameIsAskedForAndNothingIsSent() {
        // An empty nickname; the test goes on once any toast is shown.
        submit("lost2@example.com", "") { ShadowToast.shownToastCount() > 0 }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.warn_nick_input), Accounts.lastToast())
        assertEquals(1, settings().size)
    }
}
