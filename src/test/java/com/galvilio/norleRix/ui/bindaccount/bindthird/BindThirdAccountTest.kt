/*
 * Exercises the list of bound third-party accounts under Robolectric against the test backend. It
 * covers Facebook bind, unbind and rebind, refusal of a Facebook user another account holds, and
 * the email row's password and code steps. Rows are read by adapter position: 0 holds the email, 1
 * holds Facebook. Outcomes are checked three ways: the row's description text, the last toast, and
 * the platform list that thirds() fetches with the saved token. Screens the list starts are built
 * from its next started intent.
 */
package com.galvilio.norleRix.ui.bindaccount.bindthird

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.ThirdBindReqModel
import com.galvilio.norleRix.entity.TokenReqModel
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.bindaccount.inside.InsideBindAccountActivity
import com.galvilio.norleRix.ui.bindaccount.inside.InsideBindAccountInputPswActivity
import org.junit.Rule
import org.robolectric.shadows.ShadowToast
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config

/** The account's bound third-party accounts, as the account list opens them (item 41). */
@RunWith(RobolectricTestRunner::class)
class BindThirdAccountTest {
    @get:Rule val alone = StandAlone()

    /**
     * A getter, so each use asks Robolectric for the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The login service is called inside runBlocking and its reply read directly. The result is
     * the platform numbers, so a bind made with platform 100 shows as listOf(100).
     */
    private fun thirds() = runBlocking {
        Accounts.services.loginService.getThirdLists(InputValidator.createJsonRequestBody(TokenReqModel(SpHelper.getToken()).toJson()))
    }.data.third_list!!.map { it.platform }

    /**
     * Null while the RecyclerView has no holder for that position, for example before the list is
     * bound.
     */
    private fun row(screen: BindThirdAccountActivity, position: Int) =
        screen.findViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(position)?.itemView

    /** The text beside a row of the list: the bound email or phone, or whether a third party is bound. */
    private fun said(screen: BindThirdAccountActivity, position: Int) =
        row(screen, position)?.findViewById<TextView>(R.id.tv_description)?.text?.toString()

    /** The list for an account with Facebook bound (the bind, which renews the session), its Facebook row clicked. */
    private fun facebookClicked(account: String): BindThirdAccountActivity {
        Accounts.register(account, "secret1")
        // The bind answers with a new token. Saving it makes later calls, thirds() included, use
        // the renewed session.
        SpHelper.putToken(Accounts.services.loginService.bindAccount(InputValidator.createJsonRequestBody(
            ThirdBindReqModel("fb-$account", "fb-token", "100", account, Accounts.hash("secret1")).toJson())).blockingFirst().data.token!!)
        // Confirms the backend holds platform 100 before the screen loads.
        assertEquals(listOf(100), thirds())
        val screen = Accounts.opened(BindThirdAccountActivity::class.java) { BindThirdAccountActivity.start(it) }
        // The row reads unbind once the list shows Facebook bound; clicking earlier could hit a
        // row not yet loaded.
        Accounts.waitFor { said(screen, 1) == app.getString(R.string.unbind) }
        row(screen, 1)!!.performClick()
        return screen
    }

    @Test
    fun unbindingFacebookReachesTheServer() {
        val screen = facebookClicked("thirds@example.com")
        val unbind = app.getString(R.string.unbind)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // Waits until the row no longer reads unbind, then checks what it reads instead.
        Accounts.waitFor { said(screen, 1) != unbind }

        assertEquals(app.getString(R.string.bind_no), said(screen, 1))
        assertEquals(app.getString(R.string.fit_bit_unbind_success), Accounts.lastToast())
        // The backend list is empty, so the unbind reached the server and not only the screen.
        assertEquals(emptyList<Int>(), thirds())
        // Bound again: the Facebook sign-in the row starts completes as this phone's Facebook user, and the account gets it back.
        row(screen, 1)!!.performClick()
        // The same row click now binds again, and platform 100 returns to the server list.
        Accounts.waitFor { said(screen, 1) == unbind }
        assertEquals(app.getString(R.string.bind_succeseful), Accounts.lastToast())
        assertEquals(listOf(100), thirds())
    }

    /** On a phone, this phone's Facebook user, bound to one account from its list, is refused to another account with the app's message. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aFacebookUserThatAnotherAccountHoldsIsRefused() {
        // The same sign-in is tried from two accounts in turn: the first bind succeeds, and the
        // second must be refused. Each turn counts toasts first, so it waits for a new one rather
        // than one from the turn before.
        for (account in listOf("holder@example.com", "other@example.com")) {
            Accounts.register(account, "secret1")
            val list = Accounts.opened(BindThirdAccountActivity::class.java) { BindThirdAccountActivity.start(it) }
            val toasts = ShadowToast.shownToastCount()
            Accounts.tapCentre(Accounts.row(list.findViewById(R.id.rv), 1))
            Accounts.waitFor { ShadowToast.shownToastCount() > toasts }
        }
        // The last toast comes from the second account's attempt.
        assertEquals(app.getString(R.string.bind_third_fail), Accounts.lastToast())
        // In the session of the account used last, no platform is bound; after signing in as the
        // holder, platform 100 is.
        assertEquals(emptyList<Int>(), thirds())
        assertEquals(true, Accounts.logsIn("holder@example.com", "secret1"))
        assertEquals(listOf(100), thirds())
    }

    @Test
    fun theEmailRowsPasswordStepRefusesAWrongPasswordAndKeepsIt() {
        Accounts.register("rowpsw@example.com", "secret1")
        val list = Accounts.opened(BindThirdAccountActivity::class.java) { BindThirdAccountActivity.start(it) }
        // Waits for the list to bind row 0 before clicking it.
        Accounts.waitFor { row(list, 0) != null }
        row(list, 0)!!.performClick()
        // The password step is built from the intent the list started, so it gets whatever extras
        // the list put there.
        val step = Robolectric.buildActivity(InsideBindAccountInputPswActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // The email is on record (606): the password is asked once, without its confirmation and that title.
        assertEquals(listOf(false, false), listOf(R.id.tv_psw_again_title, R.id.et_psw_again).map { step.findViewById<View>(it).isShown })
        // guess12 is not this account's password; the test goes on once a toast appears.
        Accounts.submit(step, R.id.bt_next, R.id.et_psw to "guess12") { ShadowToast.shownToastCount() > 0 }
        assertEquals(app.getString(R.string.wrong_password), Accounts.lastToast())
        // No next screen is started after the refusal.
        assertEquals(null, shadowOf(step).nextStartedActivity)
        // The stored password is unchanged: the real one signs in and the guess does not.
        assertEquals(true, Accounts.logsIn("rowpsw@example.com", "secret1"))
        assertEquals(false, Accounts.logsIn("rowpsw@example.com", "guess12"))
    }

    /** On a phone, the password step of an email bound inside the account (602, as its code step opens it): each eye tapped at its centre shows and hides its field. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun onAPhoneEachEyeOfTheBindPasswordStepShowsAndHidesItsField() {
        Accounts.register("13800000126", "secret1")
        // Given the account, code and ACCOUNT_TYPE 602 extras directly, so both password fields
        // and both eyes are on screen.
        val step = Robolectric.buildActivity(InsideBindAccountInputPswActivity::class.java, Intent(app, InsideBindAccountInputPswActivity::class.java)
            .putExtra("account", "eyes@example.com").putExtra("verifycode", "123456").putExtra("ACCOUNT_TYPE", 602)).setup().get()
        Accounts.eyeShowsAndHides(step.findViewById(R.id.iv_psw_visi), step.findViewById(R.id.et_psw))
        Accounts.eyeShowsAndHides(step.findViewById(R.id.iv_psw_again_visi), step.findViewById(R.id.et_psw_again))
    }

    @Test
    fun theOnlySignInLeftIsNotUnboundButAnEmailIsAskedFor() {
        // Registered with a phone number, with Facebook bound by facebookClicked. The click then
        // brings the email_not_key_tip dialog instead of an unbind.
        val screen = facebookClicked("13800000125")
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(app.getString(R.string.email_not_key_tip), dialog.findViewById<TextView>(R.id.md_text_message).text.toString())
        dialog.getActionButton(WhichButton.POSITIVE).performClick()

        // Confirming starts the next screen with ACCOUNT_TYPE 602; a missing extra would read as
        // the default 0.
        assertEquals(602, shadowOf(screen).nextStartedActivity.getIntExtra("ACCOUNT_TYPE", 0))
        // Facebook is still bound on the server.
        assertEquals(listOf(100), thirds())
    }

    @Test
    fun anEmailBoundInsideTheAccountSignsInAndShowsInTheList() {
        Accounts.register("13800000123", "secret1")
        val list = Accounts.opened(BindThirdAccountActivity::class.java) { BindThirdAccountActivity.start(it) }
        Accounts.waitFor { row(list, 0) != null }
        row(list, 0)!!.performClick()
        val screen = Robolectric.buildActivity(InsideBindAccountActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // For this phone-registered account, the inside bind screen opens with accountType 604.
        assertEquals(604, screen.accountType)
        // Laid out top to bottom: the account, the code with its button, then Next.
        val tops = listOf(R.id.et_account, R.id.bt_send_verify_code, R.id.bt_next).map { IntArray(2).also { at -> screen.findViewById<View>(it).getLocationInWindow(at) }[1] }
        // The list equals its sorted copy only if the tops never decrease in that order.
        assertEquals(tops.sorted(), tops)

        screen.findViewById<EditText>(R.id.et_account).setText("inside@example.com")
        screen.findViewById<View>(R.id.bt_send_verify_code).performClick()
        // issuedCode stays null until a code has been sent for that address.
        Accounts.waitFor { BackendServer.get().issuedCode("inside@example.com") != null }
        // The issued code is typed, and the test goes on once the screen finishes.
        Accounts.submit(screen, R.id.bt_next, R.id.et_verify to BackendServer.get().issuedCode("inside@example.com")) { it.isFinishing }

        assertEquals(true, Accounts.exists("inside@example.com"))
        // Row 0 of the still-open list then reads the new email, showing the list refreshed after
        // the bind.
        Accounts.waitFor { said(list, 0) == "inside@example.com" }
        assertEquals("inside@example.com", said(list, 0))
    }
}
