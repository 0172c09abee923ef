/*
 * Shows one group's settings and drives the disband request: item clicks are routed by the row's
 * id, the disband dialog's password is hashed and emitted as an intent, and render reacts to the
 * view model's state. The view model must be assigned before onCreate, which subscribes to its
 * states before binding intents().
 */
package com.galvilio.norleRix.ui.group.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.GroupSetting
import com.galvilio.norleRix.entity.room.RoomGroup
import com.galvilio.norleRix.ui.group.transfer.GroupTransferActivity
import com.galvilio.norleRix.utils.DataUtil
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.ToastHelper
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A group's settings (a row of ClassTestFragment, extra "group"): its rows from
 * DataUtil.buildGroupSettingData; "transfer" opens GroupTransferActivity, "disband" asks for the
 * account's password and, once the server accepts it, closes the screen.
 */
class GroupSettingActivity : BaseActivity<GroupSettingIntent, GroupSettingViewState>(),
    BaseQuickAdapter.OnItemClickListener {

    lateinit var mViewModel: GroupSettingViewModel

    /**
     * An empty group unless the launching intent carries a RoomGroup under "group"; the rows and
     * the transfer screen are built from whichever one is held.
     */
    private var mGroup = RoomGroup()

    private val disbandSubject = PublishSubject.create<GroupSettingIntent.DisBandIntent>()

    override fun A(): Int = R.layout.activity_group_setting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (intent.getSerializableExtra("group") as? RoomGroup)?.let { mGroup = it }
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        // The rows are built once, from mGroup, so the extra has to be read before this line.
        val adapter = GroupSettingAdapter(DataUtil.buildGroupSettingData(mGroup, this))
        adapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rcy_group_setting).adapter = adapter
        mViewModel.t().`as`(AutoDispose.autoDisposable<GroupSettingViewState>(v())).subscribe(::render)
        mViewModel.bindIntents(intents())
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Every item is taken to be a GroupSetting, so another row type fails the cast; ids other
        // than 17 and 18 do nothing.
        when ((adapter?.getItem(position) as GroupSetting).id) {
            // The transfer screen gets the same group under the same "group" key this screen
            // reads.
            17 -> GroupTransferActivity.launch(this, Intent(this, GroupTransferActivity::class.java).putExtra("group", mGroup))
            18 -> {
                // Inflated without a parent, since the dialog hosts it; the password is read from
                // it only when confirm is pressed.
                val input = layoutInflater.inflate(R.layout.dialog_group_disband, null)
                AlertDialog.Builder(this)
                    .setTitle(R.string.group_disband)
                    .setView(input)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm) { _, _ ->
                        val psw = input.findViewById<EditText>(R.id.et_group_disband_psw).text.toString().trim()
                        // An empty password is not refused here; it is hashed and sent like any
                        // other, and the intent carries only the hash.
                        disbandSubject.onNext(GroupSettingIntent.DisBandIntent(hash(psw)))
                    }
                    .show()
            }
        }
    }

    /** The password as the server keeps it (as the sign-in sends it). */
    private fun hash(str: String): String =
        InputValidator.md5(InputValidator.md5(str + "hx").uppercase()).uppercase()

    override fun intents(): Observable<GroupSettingIntent> =
        Observable.mergeArray<GroupSettingIntent>(disbandSubject).startWith(GroupSettingIntent.InitialIntent)

    override fun render(state: GroupSettingViewState) {
        if (state.isLoading) showLoading() else hideLoading()
        // The view model clears DisbandSuccess after one emission, so finish() runs once.
        if (state.uiEvent is GroupSettingViewState.GroupSettingUiEvent.DisbandSuccess) finish()
        state.errors?.let { ToastHelper.show(this, it) }
    }

    companion object {
        fun start(activity: FragmentActivity, intent: Intent) = activity.startActivity(intent)
    }
}
