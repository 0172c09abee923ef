/*
 * Logs out through AccountMgrFragment hosted in a plain FragmentActivity. The test registers an
 * account and stores one skip record, then clicks log_out, confirms the MaterialDialog and waits
 * for the host to finish. It then checks that the splash screen was started, the stored token is
 * emptied, the user's records are gone and the server no longer accepts the old token.
 */
package com.galvilio.norleRix.ui.tab.mine.account

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.TokenReqModel
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.SplashOneActivity
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Log out from the account list, the fragment injected as FragmentsModule wires it: the server ends the session, the user's records go and the app starts again at SplashOneActivity. */
@RunWith(RobolectricTestRunner::class)
class AccountLogoutTest {
    @get:Rule val alone = StandAlone()

    @Test
    fun logoutEndsTheSessionAndRestartsAtTheSplash() {
        Accounts.register("ivy@example.com", "P")
        // The token and ids are captured before logout, because logout empties the token and the
        // later checks need these values.
        val token = SpHelper.getToken()
        val uid = SpHelper.getUid()
        val suid = SpHelper.getMsuid()
        // One record for this uid and suid gives logout something to delete; the count must go
        // from 1 to 0.
        Accounts.db.skipDao().insert(RoomSkip().also { it.uid = uid; it.suid = suid; it.data_id = "d1"; it.skip_count = 10 })
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AccountMgrFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        fragment.requireView().findViewById<View>(R.id.log_out).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // Logout ends by finishing the host, so waiting on isFinishing puts the checks after it.
        Accounts.waitFor { host.isFinishing }

        assertEquals(SplashOneActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // The stored token must be empty after logout.
        assertEquals("", SpHelper.getToken())
        assertEquals(0, Accounts.db.skipDao().queryAllSkip(uid, suid).blockingFirst().size)
        // The old token is put back only so that the request below sends it. Any code other than
        // "0" is taken to mean the ended session is refused.
        SpHelper.putToken(token)
        assertNotEquals("0", runBlocking {
            Accounts.services.loginService.getThirdLists(InputValidator.createJsonRequestBody(TokenReqModel(token).toJson()))
        }.code)
    }
}
