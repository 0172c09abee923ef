package com.galvilio.norleRix.ui.tab.mine.device

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.actions.DeviceMgrIntent
import app.actions.DeviceMgrViewState
import com.afollestad.materialdialogs.MaterialDialog
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A bound device ("room_bind" extra): its name and mac, rename, make it the active rope, unbind.
 */
class DeviceDetailActivity : BaseActivity<DeviceMgrIntent, DeviceMgrViewState>() {
    companion object {
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }

        fun launch(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    lateinit var mViewModel: DeviceMgrViewModel
    lateinit var roomBind: RoomBind
    val deleteSubject: PublishSubject<DeviceMgrIntent> = PublishSubject.create()
    private val modifyNameSubject: PublishSubject<DeviceMgrIntent> = PublishSubject.create()
    private var materialDialog: MaterialDialog? = null

    override fun A(): Int = R.layout.activity_device_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        roomBind = intent.getParcelableExtra("room_bind") ?: RoomBind()
        super.onCreate(savedInstanceState)
        initViews()
        val render = RenderFunctionRef(this)
        mViewModel.states.`as`(AutoDispose.autoDisposable(v())).subscribe { render.invoke(it) }
        mViewModel.bindIntents(intents())
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_device_mac).text = roomBind.mac
        findViewById<EditText>(R.id.et_device_name).setText(shownName())
        findViewById<TextView>(R.id.tv_title).text = shownName()
        findViewById<Button>(R.id.bt_device_rename).text = StringResUtils.getTranslatedString(R.string.setting_modify_name_title)
        findViewById<Button>(R.id.bt_device_rename).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_device_name).text.toString().trim()
            modifyNameSubject.onNext(DeviceMgrIntent.ModifyNameIntent(name, roomBind.device_id))
        }
        findViewById<Button>(R.id.bt_device_active).setOnClickListener {
            materialDialog = MaterialDialog(this)
                .message(text = StringResUtils.getTranslatedString(R.string.device_select_tips))
                .positiveButton(text = StringResUtils.getTranslatedString(R.string.confirm), click = { UnbindConfirmAction(this).invoke(it) })
                .negativeButton(text = StringResUtils.getTranslatedString(R.string.cancel))
            materialDialog!!.show()
        }
        findViewById<Button>(R.id.bt_device_unbind).text = StringResUtils.getTranslatedString(R.string.unbind)
        findViewById<Button>(R.id.bt_device_unbind).setOnClickListener {
            materialDialog = MaterialDialog(this)
                .message(text = StringResUtils.getTranslatedString(R.string.device_unbind_tips))
                .positiveButton(text = StringResUtils.getTranslatedString(R.string.unbind), click = { EmitUnbindAction(this).invoke(it) })
                .negativeButton(text = StringResUtils.getTranslatedString(R.string.cancel))
            materialDialog!!.show()
        }
        refreshActiveState()
    }

    private fun shownName(): String = if (TextUtils.isEmpty(roomBind.remark_name)) roomBind.name ?: "" else roomBind.remark_name

    /** The active rope cannot be made active again. */
    fun refreshActiveState() {
        val active = SpHelper.isDeviceActive(roomBind.mac)
        findViewById<Button>(R.id.bt_device_active).isEnabled = !active
        findViewById<Button>(R.id.bt_device_active).text =
            StringResUtils.getTranslatedString(if (active) R.string.device_detail_active else R.string.device_detail_set_active)
    }

    override fun intents(): Observable<DeviceMgrIntent> =
        Observable.mergeArray(deleteSubject, modifyNameSubject).startWith(DeviceMgrIntent.InitialIntent)

    override fun render(state: DeviceMgrViewState) {
        when (val uiEvent = state.uiEvent) {
            is DeviceMgrViewState.UiEvent.ModifySuccess -> {
                roomBind.remark_name = findViewById<EditText>(R.id.et_device_name).text.toString().trim()
                findViewById<TextView>(R.id.tv_title).text = shownName()
                ToastUtil.showShortToast(StringResUtils.getTranslatedString(R.string.save_success))
            }
            is DeviceMgrViewState.UiEvent.DelBindSuccess -> finish()
            else -> {}
        }
        if (state.isLoading) D() else y()
        state.errors?.let { NetworkErrorHelper.showNetworkError(this, it) }
    }

    override fun onDestroy() {
        materialDialog?.dismiss()
        super.onDestroy()
    }
}
