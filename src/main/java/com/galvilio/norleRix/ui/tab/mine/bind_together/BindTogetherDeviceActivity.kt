/*
 * Lists the account's ropes for a class and routes a tap to the student screen. onCreate reads the
 * class, wires the list and both click listeners to openStudent, subscribes to the view model's
 * states, and binds intents that send only InitialIntent. render replaces the list on
 * InitialSuccess and shows any error. openStudent checks SkipTogetherSelection's bindings to
 * decide whether the student screen gets the rope's binding info or the class with "type" true.
 */
package com.galvilio.norleRix.ui.tab.mine.bind_together

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.DeviceMgrIntent
import app.actions.DeviceMgrViewState
import app.core.DeviceChecks
import app.manager.SkipTogetherSelection
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.skip_together.SkipTogetherClassInfo
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrViewModel
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable

/**
 * The account's ropes for the class ("value"): a rope with no student opens the student screen to
 * bind one, a rope with a student opens it to unbind.
 */
class BindTogetherDeviceActivity : BaseActivity<DeviceMgrIntent, DeviceMgrViewState>() {
    /**
     * lateinit, so it must be set before onCreate subscribes to its states, or that line throws.
     */
    lateinit var mViewModel: DeviceMgrViewModel
    private lateinit var classInfo: SkipTogetherClassInfo
    /**
     * This is the adapter's own list, so the clear and refill in render change what each position
     * shows, and the click handlers read ropes[position] from it.
     */
    private val ropes = mutableListOf<RoomBind>()
    private val adapter = DeviceBindTogetherAdapter(ropes)

    override fun A(): Int = R.layout.device_bind_together_device_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        classInfo = intent.getSerializableExtra("value") as SkipTogetherClassInfo
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_title).text = StringResUtils.getTranslatedString(R.string.skip_together)
        val list = findViewById<RecyclerView>(R.id.rcy_bind_together_device)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Row taps and child-view taps take the same path.
        adapter.setOnItemClickListener { _, _, position -> openStudent(ropes[position]) }
        adapter.setOnItemChildClickListener { _, _, position -> openStudent(ropes[position]) }
        mViewModel.states.`as`(AutoDispose.autoDisposable(v())).subscribe { render(it) }
        mViewModel.bindIntents(intents())
    }

    private fun openStudent(rope: RoomBind) {
        val partner = SkipTogetherSelection.getInstance()
        // For example, an unbound rope whose type DeviceChecks does not support opens nothing,
        // while a bound rope opens whatever its type.
        if (!partner.isBound(rope.mac) && !DeviceChecks.isSupportedType(rope.type)) return
        val intent = Intent(this, BindTogetherStudentActivity::class.java).putExtra("room_bind", rope)
        // A bound rope sends its binding info under "value" with no "type". An unbound rope sends
        // "type" true and the class under "value". The same key therefore carries a different type
        // in each case.
        if (partner.isBound(rope.mac)) intent.putExtra("value", partner.getBindInfo(rope.mac))
        else intent.putExtra("type", true).putExtra("value", classInfo)
        BindTogetherStudentActivity.launch(this, intent)
    }

    /**
     * Only the initial load is requested; this activity sends no later intent, so the list is not
     * asked for again after returning from the student screen.
     */
    override fun intents(): Observable<DeviceMgrIntent> = Observable.just(DeviceMgrIntent.InitialIntent)

    override fun render(state: DeviceMgrViewState) {
        val event = state.uiEvent
        if (event is DeviceMgrViewState.UiEvent.InitialSuccess) {
            ropes.clear()
            ropes.addAll(event.items)
            adapter.setNewData(ropes)
        }
        // Errors are shown on every render that carries one, whatever the event.
        state.errors?.let { NetworkErrorHelper.showNetworkError(this, it) }
    }
}
