/*
 * Checks the Google Fit screen, opened through GoogleFitActivity.start as the settings list does.
 * The screen starts Google's request for a result. The test answers it with
 * shadowOf(screen).receiveResult, so each test chooses an OK or a cancelled outcome. The
 * assertions cover the switch, which of the login and check rows is visible, the toast shown, the
 * stored GoogleFitStatus flag, and the FAQ link's page.
 */
package com.galvilio.norleRix.ui.google

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.WebViewActivity
import com.galvilio.norleRix.utils.SpHelper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlinx.android.synthetic.main.activity_google_fit.rl_google_check
import kotlinx.android.synthetic.main.activity_google_fit.rl_google_login
import kotlinx.android.synthetic.main.activity_google_fit.switch_btn
import kotlinx.android.synthetic.main.activity_google_fit.tv_google_fqa_link
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** The Google Fit screen, opened as the settings list opens it; the Google stand-in's user grants Fit, and the permission screen's answer is the test's. */
@RunWith(RobolectricTestRunner::class)
class GoogleFitActivityTest {
    @get:Rule val alone = StandAlone()

    /** On a phone the switch, tapped, asks Google for Fit; answered OK, the screen shows connected, and again when it is opened anew. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theSwitchAnsweredOkConnectsAndStaysConnected() {
        // The permission is granted before the screen opens, so the tap follows the path where it
        // is already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val screen = Accounts.opened(GoogleFitActivity::class.java) { GoogleFitActivity.start(it) }
        Accounts.tapCentre(screen.switch_btn)
        val request = shadowOf(screen).nextStartedActivityForResult
        // The OK answer goes to the same intent the switch tap started for a result, as Google's
        // reply would.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        assertEquals(screen.getString(R.string.bind_succeseful), Accounts.lastToast())
        // A second, freshly opened screen must also show connected, so the state has to outlast
        // the first screen's views.
        for (shown in listOf(screen, Accounts.opened(GoogleFitActivity::class.java) { GoogleFitActivity.start(it) })) {
            assertTrue(shown.switch_btn.isChecked)
            // Connected means the login row is gone and the check row is shown; the not-connected
            // case below expects the reverse.
            assertEquals(listOf(View.GONE, View.VISIBLE), listOf(shown.rl_google_login.visibility, shown.rl_google_check.visibility))
        }
    }

    @Test
    fun opensNotConnectedAndACancelledGoogleSignInKeepsItSo() {
        ReflectionHelpers.setStaticField(GoogleSignIn::class.java, "signedIn", null) // no one signed in before a request
        // The flag is set true first. The opening state then shows the screen follows the missing
        // sign-in rather than the stored flag, and the final false shows that the cancel clears
        // it.
        SpHelper.putBoolean("GoogleFitStatus", true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val screen = Accounts.opened(GoogleFitActivity::class.java) { GoogleFitActivity.start(it) }
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(screen.rl_google_login.visibility, screen.rl_google_check.visibility))
        assertFalse(screen.switch_btn.isChecked)

        screen.rl_google_login.performClick()
        val signIn = shadowOf(screen).nextStartedActivityForResult
        // The intent the screen started for a result is identified as Google's sign-in by its
        // action.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.action)
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_CANCELED, Intent())
        assertFalse(SpHelper.getBoolean("GoogleFitStatus"))
        assertEquals(screen.getString(R.string.bind_failed), Accounts.lastToast())
    }

    /** On a phone the Faq link, tapped at its centre, opens the Google Fit FAQ page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theFaqLinkOpensTheFaqPage() {
        val screen = Accounts.opened(GoogleFitActivity::class.java) { GoogleFitActivity.start(it) }
        Accounts.tapCentre(screen.tv_google_fqa_link)
        val page = shadowOf(screen).nextStartedActivity
        // The FAQ page is WebViewActivity, given the FAQ string as its "title" extra.
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals(screen.getString(R.string.faq), page.getStringExtra("title"))
    }
}
