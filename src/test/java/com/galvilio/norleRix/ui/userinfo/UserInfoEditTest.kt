/*
 * Opens ICAUserInfoEditActivity through its launch method with type 4 for a freshly registered
 * account, edits the profile through its dialogs and pickers, submits, and reads the users back
 * from the user service. The avatar is driven by hand: the test takes the started-for-result
 * intent, answers it with a temp JPEG as a LocalMedia list, and waits on the view model's state
 * for UploadPhoto2Success before submitting. The companion helpers take the latest shown dialog
 * right after the click that opens it, and UserInfoActivityTest also uses pickHeight.
 */
package com.galvilio.norleRix.ui.userinfo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.skip.core.ui.userinfo.UserPickerScreen
import android.widget.TextView
import app.di.viewmodel.UserInfoViewState
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.widget.input_dialog.ICAInputGenderDialog
import com.galvilio.norleRix.ui.widget.input_dialog.ICAInputNicknameDialog
import com.galvilio.norleRix.utils.InputValidator
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Edit the profile, as the mine tab opens the editor (type 4, the stored user). */
@RunWith(RobolectricTestRunner::class)
class UserInfoEditTest {
    @get:Rule val alone = StandAlone()

    /**
     * Registers first, so the editor opens for that new account.
     */
    private fun editor(email: String): ICAUserInfoEditActivity {
        Accounts.register(email, "secret1")
        return Accounts.opened(ICAUserInfoEditActivity::class.java) {
            ICAUserInfoEditActivity.launch(it, Intent(it, ICAUserInfoEditActivity::class.java).putExtra("type", 4))
        }
    }

    /**
     * Reads the account's users synchronously; nicknameGenderAndAvatarAreSaved expects exactly
     * one.
     */
    private fun users() = Accounts.services.userService
        .getSubUsers(InputValidator.createJsonRequestBody("{}")).blockingFirst().data.users!!

    @Test
    fun nicknameGenderAndAvatarAreSaved() {
        val screen = editor("prof@example.com")
        typeNickname(screen, "Skipper")
        screen.findViewById<View>(R.id.tv_user_gender).performClick()
        (ShadowDialog.getLatestDialog() as ICAInputGenderDialog).apply { findViewById<View>(R.id.ll_gender_female)!!.performClick() }.confirmText.performClick()

        // The avatar: the picker opens for request 188 and answers with a picture, which is uploaded at once.
        screen.findViewById<View>(R.id.iv_user_avatar).performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(188, picker.requestCode)
        // A 64-byte temp file serves as the picked picture; its content is never checked.
        val picture = File.createTempFile("avatar", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        var uploaded = false
        // Subscribed before the result is delivered, so the upload event cannot be emitted unseen.
        screen.mViewModel.t().subscribe { if (it.uiEvent is UserInfoViewState.UserInfoUiEvent.UploadPhoto2Success) uploaded = true }
        // receiveResult answers the recorded request 188 with RESULT_OK, as if the picker had
        // returned.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_media", arrayListOf(LocalMedia(picture.path, "image/jpeg"))))
        Accounts.waitFor { uploaded }

        pickHeight(screen, R.id.et_user_height, 170)
        Accounts.submit(screen, R.id.tv_user_submit) { it.isFinishing }
        // single requires exactly one user after the edit, so the editor must change the stored
        // user rather than add one.
        val saved = users().single()
        assertEquals(listOf("Skipper", 1, 170), listOf(saved.nickname, saved.sex, saved.height))
        // The photo must be under the server's files/ path, not the local temp path; the assertion
        // message shows the actual value if it fails.
        assertTrue(saved.photo, saved.photo.startsWith(BackendServer.get().baseUrl() + "files/"))
    }

    @Test
    fun theNicknameDialogRefusesAnEmptyNameAndCutsALongOne() {
        val screen = editor("prof2@example.com")
        screen.findViewById<View>(R.id.tv_user_nickname).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ICAInputNicknameDialog
        dialog.inputEdit.setText("")
        dialog.confirmText.performClick()
        // An empty name keeps the dialog open and leaves the nickname at prof2, the part of the
        // account email before the @.
        assertTrue(dialog.isShowing)
        assertEquals("prof2", screen.findViewById<TextView>(R.id.tv_user_nickname).text.toString())

        dialog.inputEdit.setText("A".repeat(25))
        dialog.confirmText.performClick()
        // Twenty-five characters confirmed show as the first twenty.
        assertEquals("A".repeat(20), screen.findViewById<TextView>(R.id.tv_user_nickname).text.toString())
    }

    companion object {
        /** Opens the editor's nickname dialog, types [name] and confirms it. */
        fun typeNickname(screen: Activity, name: String) {
            screen.findViewById<View>(R.id.tv_user_nickname).performClick()
            (ShadowDialog.getLatestDialog() as ICAInputNicknameDialog).apply { inputEdit.setText(name) }.confirmText.performClick()
        }

        /** Opens the height picker of [screen] with [field], turns it to [cm] and confirms. */
        fun pickHeight(screen: Activity, field: Int, cm: Int) {
            screen.findViewById<View>(field).performClick()
            val pickers = screen as UserPickerScreen
            // cm must be one of the strings in heightUnits[1]; indexOf returns -1 for any other
            // value.
            pickers.heightPicker!!.setSelectOptions(0, pickers.heightUnits[1].indexOf("$cm"), 0)
            // The confirm control is found by position (third child of the first child of the
            // content's first child), so a change to the picker's layout breaks this lookup.
            val bar = ((ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
            bar.getChildAt(2).performClick() // confirm
        }
    }
}
