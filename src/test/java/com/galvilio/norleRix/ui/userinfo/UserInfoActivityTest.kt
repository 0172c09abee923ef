/*
 * Registers an account, opens UserInfoActivity with type 2 and submits its form twice. An empty
 * nickname must bring InputValidator's 9008 message and leave the screen open; a nickname, the
 * female option and height 172 must finish it. The saved user is then read back through the user
 * service's getSubUsers with an empty JSON body, and must carry the nickname, sex 1 and height
 * 172.
 */
package com.galvilio.norleRix.ui.userinfo

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.utils.InputValidator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The older profile editor, as registration opens it for a new account's first user (type 2). */
@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest {
    @get:Rule val alone = StandAlone()

    @Test
    fun theFirstUserIsSavedAndAnEmptyNicknameRefused() {
        Accounts.register("legacy@example.com", "secret1")
        val intent = Intent(RuntimeEnvironment.getApplication(), UserInfoActivity::class.java).putExtra("type", 2)
        val screen = Robolectric.buildActivity(UserInfoActivity::class.java, intent).setup().get()
        val nick = screen.findViewById<EditText>(R.id.userInfoNickEt)

        nick.setText("")
        screen.findViewById<View>(R.id.userInfoBtn).performClick()
        Accounts.waitFor { ShadowToast.shownToastCount() > 0 }
        assertEquals(InputValidator.getErrorMessage(9008), Accounts.lastToast())
        assertFalse(screen.isFinishing)

        nick.setText("Legacy")
        screen.findViewById<View>(R.id.userInfoFeMale).performClick()
        // The height helper is shared from UserInfoEditTest; it casts the screen to
        // UserPickerScreen, so this activity must implement it.
        UserInfoEditTest.pickHeight(screen, R.id.userInfoHeight, 172)
        screen.findViewById<View>(R.id.userInfoBtn).performClick()
        Accounts.waitFor { screen.isFinishing }

        // blockingFirst waits for the first response, so the read completes before the assertion.
        val saved = Accounts.services.userService.getSubUsers(InputValidator.createJsonRequestBody("{}")).blockingFirst().data.users!!
        // Filtering by nickname and then calling single requires exactly one user named Legacy,
        // whatever other users the account holds.
        assertEquals(listOf("Legacy", 1, 172), saved.filter { it.nickname == "Legacy" }.map { listOf(it.nickname, it.sex, it.height) }.single())
    }
}
