package com.galvilio.norleRix.ui.modify

import android.widget.EditText
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.bindaccount.ForgetPswActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Change the password on the screen the account settings open. */
@RunWith(RobolectricTestRunner::class)
class PswModifyScreenTest {
    @get:Rule val alone = StandAlone()

    private fun change(email: String, old: String, answered: (PswModifyActivity) -> Boolean): PswModifyActivity {
        Accounts.register(email, "secret1")
        val screen = Accounts.opened(PswModifyActivity::class.java) { PswModifyActivity.start(it) }
        return Accounts.submit(screen, R.id.pswModifyBtn, R.id.edt_old_psw to old, R.id.edt_psw to "newpass2",
            R.id.edt_psw_confirm to "newpass2", answered = answered)
    }

    @Test
    fun theNewPasswordLogsIn() {
        val screen = change("screen@example.com", "secret1") { it.isFinishing }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.modify_success), Accounts.lastToast())
        assertEquals(true, screen.isFinishing)
        assertEquals(true, Accounts.logsIn("screen@example.com", "newpass2"))
        assertEquals(false, Accounts.logsIn("screen@example.com", "secret1"))
    }

    /** On a phone, the forgot-password link tapped at its centre opens the forgot-password screen for the account. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theForgotLinkAsksACodeForTheAccountsName() {
        Accounts.register("pswforgot@example.com", "secret1")
        val screen = Accounts.opened(PswModifyActivity::class.java) { PswModifyActivity.start(it) }
        Accounts.tapCentre(screen.findViewById(R.id.tv_forget_psw))
        val forget = org.robolectric.Shadows.shadowOf(screen).nextStartedActivity
        assertEquals(ForgetPswActivity::class.java.name, forget.component!!.className)
        assertEquals("pswforgot@example.com", forget.getStringExtra("account"))
        assertEquals(true, forget.getBooleanExtra("isEmailType", false))
    }

    /** The other change-password screen, opened through the app's injection: the next button tapped on a phone changes the password. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theModifyPasswordScreenChangesThePassword() {
        Accounts.register("modifyscreen@example.com", "secret1")
        val screen = Accounts.opened(ModifyPasswordActivity::class.java) { ModifyPasswordActivity.start(it) }
        screen.findViewById<EditText>(R.id.et_psw_origin).setText("secret1")
        screen.findViewById<EditText>(R.id.et_psw).setText("newpass2")
        Accounts.tapCentre(screen.findViewById(R.id.bt_next))
        Accounts.waitFor { screen.isFinishing }
        assertEquals(true, Accounts.logsIn("modifyscreen@example.com", "newpass2"))
    }

    @Test
    fun aWrongOldPasswordShowsTheAppsMessageAndStays() {
        val screen = change("screen2@example.com", "wrong-1") { ShadowToast.shownToastCount() > 0 }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wrong_password), Accounts.lastToast())
        assertEquals(false, screen.isFinishing)
        assertEquals(true, Accounts.logsIn("screen2@example.com", "secret1"))
    }
}
