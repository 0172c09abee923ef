package com.galvilio.norleRix.ui.forget

import android.view.View
import android.widget.EditText
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A forgotten password reset with a code sent to the account's email. */
@RunWith(RobolectricTestRunner::class)
class ResetPswTest {
    @get:Rule val alone = StandAlone()

    private fun ResetPswActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Asks for a code for [email] on the reset screen, then submits [code] with the new password. */
    private fun reset(email: String, code: (String) -> String): ResetPswActivity {
        Accounts.register(email, "secret1", signIn = false)
        val screen = Robolectric.buildActivity(ResetPswActivity::class.java).setup().get()
        screen.type(R.id.edt_forget_psw_email, email)
        screen.findViewById<View>(R.id.getVerCode).performClick()
        Accounts.waitFor { ShadowToast.shownToastCount() > 0 }
        screen.type(R.id.edt_verification_code, code(BackendServer.get().issuedCode(email)))
        screen.type(R.id.edt_psw, "newpass2")
        screen.type(R.id.edt_psw_confirm, "newpass2")
        screen.findViewById<View>(R.id.modify_psw_submit).performClick()
        // The first toast comes from the code request, so this returns either when the reset
        // succeeds and the screen finishes or when a second toast reports a refusal.
        Accounts.waitFor { screen.isFinishing || ShadowToast.shownToastCount() > 1 }
        return screen
    }

    @Test
    fun theNewPasswordLogsIn() {
        val screen = reset("forgot@example.com") { it }
        assertEquals(true, screen.isFinishing)
        assertEquals(true, Accounts.logsIn("forgot@example.com", "newpass2"))
        assertEquals(false, Accounts.logsIn("forgot@example.com", "secret1"))
    }

    @Test
    fun aWrongCodeKeepsTheOldPassword() {
        // The sent code always differs from the issued one: an issued "000000" becomes "111111",
        // and any other issued code becomes "000000".
        val screen = reset("forgot2@example.com") { if (it == "000000") "111111" else "000000" }
        assertEquals(false, screen.isFinishing)
        assertEquals(true, Accounts.logsIn("forgot2@example.com", "secret1"))
    }
}
