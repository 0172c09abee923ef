/*
 * Drives the class-list fragment and the group screens it leads to under Robolectric; every test
 * registers a fresh account through Accounts.register. Robolectric only records the intents that
 * screens start, so each step clicks, reads nextStartedActivity and builds the next activity from
 * that intent by hand. Group state is checked through BackendServer's group names for the
 * signed-in uid, and asynchronous results are awaited by polling with Accounts.waitFor.
 */
package com.galvilio.norleRix.ui.tab.test

import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.room.RoomGroup
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.group.create.GroupCreateActivity
import com.galvilio.norleRix.ui.group.setting.GroupSettingActivity
import com.galvilio.norleRix.ui.group.transfer.GroupTransferActivity
import com.galvilio.norleRix.utils.SpHelper
import app.di.factory.GroupTransferViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A12: the class list, injected as its FragmentsModule subcomponent wires it, and the group screens it opens. */
@RunWith(RobolectricTestRunner::class)
class ClassTestFragmentTest {
    @get:Rule val alone = StandAlone()

    /**
     * Set by classList. openedRow and the create-button lookups read it, so they may only run
     * after classList; the transfer test skips classList and never touches it.
     */
    private lateinit var host: FragmentActivity

    /** Signed in, the fragment hosted in a plain activity, its list laid out. */
    private fun classList(email: String): RecyclerView {
        // This password is the one disbandingTakesTheAccountPassword types as the right answer, so
        // the two must stay equal.
        Accounts.register(email, "secret1")
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ClassTestFragment()
        // commitNow attaches the fragment synchronously, so requireView on the next line already
        // has the inflated layout; a plain commit would leave it unattached until the main looper
        // ran.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rcy_class)
        // Rows arrive asynchronously, so this polls until at least one row is laid out; openedRow
        // clicks child 0 and relies on it existing.
        Accounts.waitFor { list.childCount > 0 }
        return list
    }

    /**
     * Clicks the first row and checks that the launch intent carries a RoomGroup under "group".
     * The settings screen is built from that same intent, so it sees the group the row stood for.
     */
    private fun openedRow(list: RecyclerView): GroupSettingActivity {
        list.getChildAt(0).performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertTrue(intent.getSerializableExtra("group") is RoomGroup)
        return Robolectric.buildActivity(GroupSettingActivity::class.java, intent).setup().get()
    }

    @Test
    fun theListShowsItsRowsAndOpensTheGroupScreens() {
        val list = classList("rows@example.com")
        // A positive height shows the first row was measured and laid out, not merely created.
        assertTrue(list.getChildAt(0).height > 0)
        host.findViewById<android.view.View>(R.id.class_create_fab).performClick()
        // The create button's click is checked only by the recorded intent's target class; that
        // screen is not built here.
        assertEquals(GroupCreateActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        val setting = openedRow(list)
        // Eight settings rows are expected; disband and the transfer test click adapter positions
        // 7 and 6 of this list.
        assertEquals(8, setting.findViewById<RecyclerView>(R.id.rcy_group_setting).adapter!!.itemCount)
    }

    @Test
    fun aTypedNameBecomesAGroupAndAnEmptyOneIsRefused() {
        classList("create@example.com")
        host.findViewById<android.view.View>(R.id.class_create_fab).performClick()
        val screen = Robolectric.buildActivity(GroupCreateActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Two spaces must be refused with the group_name_empty toast, so a name of only whitespace
        // counts as empty.
        Accounts.submit(screen, R.id.group_create_submit, R.id.et_group_name to "  ") { ShadowToast.shownToastCount() > 0 }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.group_name_empty), Accounts.lastToast())
        Accounts.submit(screen, R.id.group_create_submit, R.id.et_group_name to "Class 3B") { it.isFinishing }
        // Exactly one name is listed, so the refused blank submit created no group.
        assertEquals(listOf("Class 3B"), BackendServer.get().groupNames(SpHelper.getUid()))
    }

    /**
     * Clicks the last settings row (position 7 of 8), types psw into the dialog's password field,
     * confirms, then polls answered. The dialog is taken as the latest one shown, so no other
     * dialog may open between the click and the lookup.
     */
    private fun disband(screen: GroupSettingActivity, psw: String, answered: () -> Boolean) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out; the !! then
        // fails the test.
        screen.findViewById<RecyclerView>(R.id.rcy_group_setting).findViewHolderForAdapterPosition(7)!!.itemView.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_group_disband_psw)!!.setText(psw)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Accounts.waitFor(answered)
    }

    @Test
    fun disbandingTakesTheAccountPassword() {
        val list = classList("disband@example.com")
        val uid = SpHelper.getUid()
        // Built straight from its class with no intent, since creating a group does not need the
        // intent the create button records.
        val created = Robolectric.buildActivity(GroupCreateActivity::class.java).setup().get()
        Accounts.submit(created, R.id.group_create_submit, R.id.et_group_name to "Club") { it.isFinishing }
        val screen = openedRow(list)
        // A wrong password must bring the wrong_password toast and leave the group in place.
        disband(screen, "wrong-1") { ShadowToast.shownToastCount() > 0 }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wrong_password), Accounts.lastToast())
        assertEquals(listOf("Club"), BackendServer.get().groupNames(uid))
        // The same screen is reused, so the failed attempt must have left it open; the right
        // password finishes it and empties the uid's groups.
        disband(screen, "secret1") { screen.isFinishing }
        assertEquals(emptyList<String>(), BackendServer.get().groupNames(uid))
    }

    @Test
    fun theTransferScreenLoadsTheMembersOfTheGroupItIsOpenedFor() {
        Accounts.register("transfer@example.com", "secret1")
        // A bare RoomGroup with only an id is enough to open the settings screen; no such group is
        // created on the server.
        val group = RoomGroup().apply { groupId = "g-7" }
        val setting = Robolectric.buildActivity(GroupSettingActivity::class.java, Intent().putExtra("group", group)).setup().get()
        setting.findViewById<RecyclerView>(R.id.rcy_group_setting).findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        // Only create() runs here, so the state subscription below is in place before start,
        // resume and visible run.
        val transfer = Robolectric.buildActivity(GroupTransferActivity::class.java, shadowOf(setting).nextStartedActivity).create()
        var members: List<RoomUser>? = null
        // Every state is checked, but only an InitialSuccessEvent sets members; other events leave
        // it null and the wait goes on.
        val loaded = transfer.get().mViewModel.state.subscribe { (it.uiEvent as? GroupTransferViewState.UiEvent.InitialSuccessEvent)?.let { e -> members = e.items } }
        transfer.start().resume().visible()
        Accounts.waitFor { members != null }
        // Disposed once members arrive, so no later state can replace them before the assertion.
        loaded.dispose()
        // The account's own user is in no group, so none of it is a member of this one.
        assertEquals(emptyList<RoomUser>(), members)
    }
}
