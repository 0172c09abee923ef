package com.galvilio.norleRix.ui.userinfo

import android.content.Intent
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.utils.InputValidator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A3.1: edit the profile, as the mine tab opens the editor (type 4, the stored user). */
@RunWith(RobolectricTestRunner::class)
class UserInfoEditTest {
    private fun edit(email: String, nickname: String, answered: (ICAUserInfoEditActivity) -> Boolean): ICAUserInfoEditActivity {
        Accounts.register(email, "secret1")
        val screen = Accounts.opened(ICAUserInfoEditActivity::class.java) {
            ICAUserInfoEditActivity.launch(it, Intent(it, ICAUserInfoEditActivity::class.java).putExtra("type", 4))
        }
        return Accounts.submit(screen, R.id.tv_user_submit, R.id.et_user_nickname to nickname,
            R.id.et_user_height to "170", answered = answered)
    }

    private fun users() = Accounts.services.userService
        .getSubUsers(InputValidator.createJsonRequestBody("{}")).blockingFirst().data.users!!

    @Test
    fun theEditedProfileIsSaved() {
        val screen = edit("prof@example.com", "Skipper") { it.isFinishing }
        assertEquals(true, screen.isFinishing)
        assertEquals(listOf("Skipper" to 170), users().map { it.nickname to it.height })
    }

    @Test
    fun anEmptyNicknameIsRefused() {
        val screen = edit("prof2@example.com", "") { ShadowToast.shownToastCount() > 0 }
        assertEquals(InputValidator.getErrorMessage(9008), Accounts.lastToast())
        assertEquals(false, screen.isFinishing)
        assertEquals(listOf("prof2" to 0), users().map { it.nickname to it.height })
    }
}
