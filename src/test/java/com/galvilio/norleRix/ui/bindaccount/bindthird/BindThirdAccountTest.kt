package com.galvilio.norleRix.ui.bindaccount.bindthird

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.ThirdBindReqModel
import com.galvilio.norleRix.entity.TokenReqModel
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.bindaccount.inside.InsideBindAccountActivity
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

/** A3.4: the account's bound third-party accounts, as the account list opens them (item 41). */
@RunWith(RobolectricTestRunner::class)
class BindThirdAccountTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun thirds() = runBlocking {
        Accounts.services.loginService.getThirdLists(InputValidator.createJsonRequestBody(TokenReqModel(SpHelper.getToken()).toJson()))
    }.data.third_list!!.map { it.platform }

    private fun row(screen: BindThirdAccountActivity, position: Int) =
        screen.findViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(position)?.itemView

    /** The text beside a row of the list: the bound email or phone, or whether a third party is bound. */
    private fun said(screen: BindThirdAccountActivity, position: Int) =
        row(screen, position)?.findViewById<TextView>(R.id.tv_description)?.text?.toString()

    @Test
    fun unbindingFacebookReachesTheServer() {
        Accounts.register("thirds@example.com", "secret1")
        // signed in with Facebook and bound to the account (job 2.4), which renews the session
        SpHelper.putToken(Accounts.services.loginService.bindAccount(InputValidator.createJsonRequestBody(
            ThirdBindReqModel("fb-1", "fb-token", "100", "thirds@example.com", Accounts.hash("secret1")).toJson())).blockingFirst().data.token!!)
        assertEquals(listOf(100), thirds())

        val screen = Accounts.opened(BindThirdAccountActivity::class.java) { BindThirdAccountActivity.start(it) }
        val unbind = app.getString(R.string.unbind)
        Accounts.waitFor { said(screen, 1) == unbind }
        row(screen, 1)!!.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        Accounts.waitFor { said(screen, 1) != unbind }

        assertEquals(app.getString(R.string.bind_no), said(screen, 1))
        assertEquals(app.getString(R.string.fit_bit_unbind_success), Accounts.lastToast())
        assertEquals(emptyList<Int>(), thirds())
    }

    @Test
    fun anEmailBoundInsideTheAccountSignsInAndShowsInTheList() {
        Accounts.register("13800000123", "secret1")
        val list = Accounts.opened(BindThirdAccountActivity::class.java) { BindThirdAccountActivity.start(it) }
        Accounts.waitFor { row(list, 0) != null }
        row(list, 0)!!.performClick()
        val screen = Robolectric.buildActivity(InsideBindAccountActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertEquals(604, screen.accountType)

        screen.findViewById<EditText>(R.id.et_account).setText("inside@example.com")
        screen.findViewById<View>(R.id.bt_send_verify_code).performClick()
        Accounts.waitFor { BackendServer.get().issuedCode("inside@example.com") != null }
        Accounts.submit(screen, R.id.bt_next, R.id.et_verify to BackendServer.get().issuedCode("inside@example.com")) { it.isFinishing }

        assertEquals(true, Accounts.exists("inside@example.com"))
        Accounts.waitFor { said(list, 0) == "inside@example.com" }
        assertEquals("inside@example.com", said(list, 0))
    }
}
