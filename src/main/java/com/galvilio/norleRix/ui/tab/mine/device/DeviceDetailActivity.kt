/*
 * Shows one bound rope and changes it in two ways. Rename, unbind and the ticket lookup go as
 * intents through three subjects that intents() merges for DeviceMgrViewModel, and the resulting
 * states come back to render(). Light, S2 and voice settings go straight to SkipDeviceManager, and
 * their answers are moved onto the UI thread before they touch views or the application's settings
 * maps. Those maps live on BaseApplication, are keyed by mac, and change only after the rope
 * accepts a value. The firmware mark is recomputed from SpHelper's OTA info at start and on each
 * refresh event from EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.galvilio.norleRix.ui.tab.mine.device

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import app.actions.DeviceMgrIntent
import app.actions.DeviceMgrViewState
import app.core.DeviceChecks
import app.device.listener.SkipDeviceManager
import cn.galvilio.icdevicemanager.model.other.ICConstant
import com.afollestad.materialdialogs.MaterialDialog
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.DeviceLightSettingItem
import com.galvilio.norleRix.entity.room.DeviceLightSettingResult
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.utils.device_s2_setting.DeviceS2SettingResult
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A bound device ("room_bind" extra): its name and mac, rename, make it the active rope, unbind;
 * its light effects and S2 sound settings (sent to the rope, uploaded by the Mine tab on events
 * 27/127), the voice broadcast settings sent to it, its WeChat Sport ticket and SDK id, and its
 * firmware (marked new on event 761).
 */
class DeviceDetailActivity : BaseActivity<DeviceMgrIntent, DeviceMgrViewState>() {
    companion object {
        /**
         * Both helpers only start the given intent, so the caller must already have put the
         * RoomBind under "room_bind"; without it the screen shows an empty one.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }

        fun launch(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    lateinit var mViewModel: DeviceMgrViewModel
    lateinit var roomBind: RoomBind
    /**
     * Merged into intents() with the other two subjects; as a PublishSubject it keeps nothing, so
     * emissions sent before bindIntents runs are lost.
     */
    val deleteSubject: PublishSubject<DeviceMgrIntent> = PublishSubject.create()
    private val modifyNameSubject: PublishSubject<DeviceMgrIntent> = PublishSubject.create()
    private val wechatSubject: PublishSubject<DeviceMgrIntent> = PublishSubject.create()
    /**
     * Holds the last dialog opened by the active or unbind button, so onDestroy can dismiss it.
     */
    private var materialDialog: MaterialDialog? = null

    override fun A(): Int = R.layout.activity_device_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the lateinit field is set before any base-class setup
        // runs; a missing extra gives an empty RoomBind instead of a crash.
        roomBind = intent.getParcelableExtra("room_bind") ?: RoomBind()
        super.onCreate(savedInstanceState)
        initViews()
        val render = RenderFunctionRef(this)
        // States are subscribed before intents are bound, so render is already listening when
        // intents() emits its InitialIntent.
        mViewModel.states.`as`(AutoDispose.autoDisposable(v())).subscribe { render.invoke(it) }
        mViewModel.bindIntents(intents())
        EventBus.getDefault().register(this)
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_device_mac).text = roomBind.mac
        // The field starts with the name the rename button would send; for example, an empty
        // remark with name "Rope" shows "Rope".
        findViewById<EditText>(R.id.et_device_name).setText(shownName())
        findViewById<TextView>(R.id.tv_title).text = shownName()
        findViewById<Button>(R.id.bt_device_rename).text = StringResUtils.getTranslatedString(R.string.setting_modify_name_title)
        findViewById<Button>(R.id.bt_device_rename).setOnClickListener {
            // The name is trimmed but may be empty; it goes out with device_id, not the mac, and
            // the title changes only when render sees ModifySuccess.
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
            // Unbinding needs the dialog's confirmation, which runs EmitUnbindAction; the screen
            // closes only when render gets DelBindSuccess.
            materialDialog = MaterialDialog(this)
                .message(text = StringResUtils.getTranslatedString(R.string.device_unbind_tips))
                .positiveButton(text = StringResUtils.getTranslatedString(R.string.unbind), click = { EmitUnbindAction(this).invoke(it) })
                .negativeButton(text = StringResUtils.getTranslatedString(R.string.cancel))
            materialDialog!!.show()
        }
        // Reads SpHelper's active flag for this mac here; the button keeps that state until
        // refreshActiveState runs again.
        refreshActiveState()
        initDeviceSettings()
    }

    private fun initDeviceSettings() {
        val app = BaseApplication.getInstance()
        val light = findViewById<SwitchCompat>(R.id.sw_device_light)
        light.text = StringResUtils.getTranslatedString(R.string.device_detail_light)
        // A rope with no stored light setting starts switched off, because a null isOpen is not 1.
        light.isChecked = app.getLightSettings()[roomBind.mac]?.isOpen == 1
        // An object rather than a lambda, so that `this` inside it is the listener itself, which
        // the failure branch detaches and reattaches.
        val onLight = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: CompoundButton, isOn: Boolean) {
                val datas = app.getLightSettings()[roomBind.mac]?.datas
                    ?: listOf(DeviceLightSettingItem(1, 0), DeviceLightSettingItem(2, 100), DeviceLightSettingItem(3, 150))
                // Example: with no stored setting, turning the switch on sends isOpen 1 with the
                // items (1,0), (2,100) and (3,150).
                val setting = DeviceLightSettingResult(roomBind.mac, datas, if (isOn) 1 else 0)
                // Kept and uploaded once the rope took it; a refused setting turns the switch back.
                SkipDeviceManager.getInstance().setSkipLightSetting(roomBind.mac, setting) { code ->
                    runOnUiThread {
                        // Runs inside runOnUiThread, so the toast, the map write and any switch
                        // change happen on the main thread whatever thread the callback used.
                        if (tellAnswer(code)) {
                            app.getLightSettings()[roomBind.mac] = setting
                            EventBus.getDefault().post(MessageEvent(Constants.EventDeviceLightUploadSetting, -1))
                        } else {
                            // The listener is removed while the switch flips back, so undoing a
                            // refused change sends no second setting; turning on and being refused
                            // leaves the switch off after one send.
                            light.setOnCheckedChangeListener(null)
                            light.isChecked = !isOn
                            light.setOnCheckedChangeListener(this)
                        }
                    }
                }
            }
        }
        light.setOnCheckedChangeListener(onLight)

        // Only an S2 rope (type 19) has these settings.
        findViewById<View>(R.id.ll_device_s2).visibility = if (DeviceChecks.isType19(roomBind.type)) View.VISIBLE else View.GONE
        // The stored values for this mac, or a default object; the save changes this object only
        // for values the rope accepts.
        val s2 = app.getS2Settings()[roomBind.mac] ?: DeviceS2SettingResult()
        // Each field under its label; the label's text is also the empty field's hint.
        val fields = listOf(Triple(R.id.tv_device_volume, R.id.et_device_volume, R.string.device_detail_volume),
            Triple(R.id.tv_device_bpm, R.id.et_device_bpm, R.string.device_detail_bpm),
            Triple(R.id.tv_device_hr_max, R.id.et_device_hr_max, R.string.device_detail_hr_max)).map { (label, id, hint) ->
            findViewById<TextView>(label).text = StringResUtils.getTranslatedString(hint)
            findViewById<EditText>(id).apply { this.hint = StringResUtils.getTranslatedString(hint) }
        }
        // The fields list holds the EditTexts in volume, bpm, heart-rate order, which this zip
        // pairs with volume, rhythm and hr_limit and the save reads as values[0], [1] and [2], so
        // these lists must stay in step. showS2 rewrites all three from s2, so after a save a
        // refused value shows its old number again.
        val showS2 = { fields.zip(listOf(s2.volume, s2.rhythm, s2.hr_limit)).forEach { (field, value) -> field.setText(value.toString()) } }
        showS2()
        findViewById<Button>(R.id.bt_device_s2_save).text = StringResUtils.getTranslatedString(R.string.device_detail_s2_save)
        findViewById<Button>(R.id.bt_device_s2_save).setOnClickListener {
            // A field left empty or not a number keeps its value; the others are kept to the ranges of the
            // volume bar (0-100), the rpm picker (46-600) and the maximum heart rate (226).
            val values = fields.map { it.text.toString().trim().toIntOrNull() }
            // The Gson round trip gives a separate copy of s2, so the values sent leave the stored
            // object unchanged until the rope answers.
            val sent = GsonHolder.getGson().run { fromJson(toJson(s2), DeviceS2SettingResult::class.java) }.apply {
                mac = roomBind.mac
                // Example: volume "150" sends 100, bpm "30" sends 46, and an empty heart-rate
                // field keeps s2.hr_limit.
                values[0]?.let { volume = it.coerceIn(0, 100) }
                values[1]?.let { rhythm = it.coerceIn(46, 600) }
                values[2]?.let { hr_limit = it.coerceIn(0, 226) }
            }
            // Only the values the rope took are kept and uploaded (127).
            val accepted = mutableMapOf<String, Boolean>()
            // accepted is new on each click and gets one entry per field name that the callback
            // reports.
            SkipDeviceManager.getInstance().setS2Setting(roomBind.mac, sent) { field, code ->
                runOnUiThread {
                    accepted[field] = code == ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess
                    // Nothing is applied until three distinct field names have answered; a
                    // repeated name only overwrites its entry.
                    if (accepted.size < 3) return@runOnUiThread
                    // Example: volume and hr_limit taken, rhythm refused: s2 gets the new volume
                    // and limit, event 127 is posted, the rhythm field shows its old value again
                    // and the failure toast appears.
                    if (accepted["volume"] == true) s2.volume = sent.volume
                    if (accepted["rhythm"] == true) s2.rhythm = sent.rhythm
                    if (accepted["hr_limit"] == true) s2.hr_limit = sent.hr_limit
                    if (accepted.containsValue(true)) {
                        s2.mac = roomBind.mac
                        app.getS2Settings()[roomBind.mac] = s2
                        EventBus.getDefault().post(MessageEvent(127, -1))
                    }
                    showS2()
                    // Success is told only when all three were taken, and then the last code is
                    // the success code.
                    tellAnswer(if (accepted.containsValue(false)) null else code)
                }
            }
        }

        findViewById<Button>(R.id.bt_device_voice).text = StringResUtils.getTranslatedString(R.string.device_detail_voice)
        findViewById<Button>(R.id.bt_device_voice).setOnClickListener {
            // The voice setting carries only the mac; its answer is shown as a toast and nothing
            // is stored.
            SkipDeviceManager.getInstance().setSkipVoiceSetting2(roomBind.mac) { runOnUiThread { tellAnswer(it) } }
        }

        findViewById<Button>(R.id.bt_device_wechat).text = StringResUtils.getTranslatedString(R.string.device_detail_wechat)
        // Only the ticket is asked for here; render asks for the SDK id once the ticket arrives.
        findViewById<Button>(R.id.bt_device_wechat).setOnClickListener { wechatSubject.onNext(DeviceMgrIntent.GetWXTicketIntent(roomBind)) }

        findViewById<Button>(R.id.bt_device_ota).text = StringResUtils.getTranslatedString(R.string.device_detail_firmware)
        findViewById<Button>(R.id.bt_device_ota).setOnClickListener {
            // The OTA screen gets the same RoomBind extra and looks up its OTA info by the mac.
            startActivity(Intent(this, DeviceOTAActivity::class.java).putExtra("room_bind", roomBind))
        }
        findViewById<TextView>(R.id.tv_device_ota_new).text = StringResUtils.getTranslatedString(R.string.device_detail_firmware_new)
        refreshFirmwareMark()
    }

    /** The firmware entry is marked new while the server offers another firmware than the rope's. */
    private fun refreshFirmwareMark() {
        val info = SpHelper.getOtaInfo(roomBind.mac)
        // The mark needs stored info and a download path: a remote "1.0.4" against the rope's
        // "1.0.3" shows it, and equal strings hide it.
        val isNew = info != null && !info.strOtaPath.isNullOrEmpty() && info.strRemoteFirmwareVer != info.strFirmwareVer
        findViewById<TextView>(R.id.tv_device_ota_new).visibility = if (isNew) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        // Only the OTA refresh code is handled; every other event code reaching this subscriber is
        // ignored.
        if (ev.code == Constants.EventRefreshOtaInfo) refreshFirmwareMark()
    }

    /** Tells the rope's answer to a setting as the rename's is told: whether the rope took it. */
    private fun tellAnswer(code: ICConstant.ICSettingCallBackCode?): Boolean {
        // A null code, which the S2 save passes after any refusal, counts as not taken.
        val taken = code == ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess
        ToastUtil.showShortToast(StringResUtils.getTranslatedString(if (taken) R.string.save_success else R.string.setting_failed))
        return taken
    }

    /**
     * An empty or null remark_name falls back to name, and a null name falls back to an empty
     * string.
     */
    private fun shownName(): String = if (TextUtils.isEmpty(roomBind.remark_name)) roomBind.name ?: "" else roomBind.remark_name

    /** The active rope cannot be made active again. */
    fun refreshActiveState() {
        val active = SpHelper.isDeviceActive(roomBind.mac)
        findViewById<Button>(R.id.bt_device_active).isEnabled = !active
        findViewById<Button>(R.id.bt_device_active).text =
            StringResUtils.getTranslatedString(if (active) R.string.device_detail_active else R.string.device_detail_set_active)
    }

    /**
     * InitialIntent comes first through startWith, followed by whatever the three subjects emit,
     * in arrival order.
     */
    override fun intents(): Observable<DeviceMgrIntent> =
        Observable.mergeArray(deleteSubject, modifyNameSubject, wechatSubject).startWith(DeviceMgrIntent.InitialIntent)

    override fun render(state: DeviceMgrViewState) {
        when (val uiEvent = state.uiEvent) {
            is DeviceMgrViewState.UiEvent.ModifySuccess -> {
                // remark_name is taken, trimmed, from the field's text at the moment the answer
                // arrives.
                roomBind.remark_name = findViewById<EditText>(R.id.et_device_name).text.toString().trim()
                findViewById<TextView>(R.id.tv_title).text = shownName()
                ToastUtil.showShortToast(StringResUtils.getTranslatedString(R.string.save_success))
            }
            is DeviceMgrViewState.UiEvent.DelBindSuccess -> {
                // The rope is dropped from SkipDeviceManager by mac only after the unbind
                // succeeds.
                SkipDeviceManager.getInstance().removeDevice(roomBind.mac)
                finish()
            }
            is DeviceMgrViewState.UiEvent.GetWXTicketSuccess -> {
                findViewById<TextView>(R.id.tv_device_wechat).text = uiEvent.response.ticket
                // The SDK id request is chained on the ticket's success, so it is never sent if
                // the ticket request fails.
                wechatSubject.onNext(DeviceMgrIntent.GetWXSdkIDIntent(roomBind))
            }
            is DeviceMgrViewState.UiEvent.GetWXSdkIDSuccess -> {
                val wechat = findViewById<TextView>(R.id.tv_device_wechat)
                // Appends on a new line: ticket "T1" followed by id "S9" shows T1 and S9 on two
                // lines.
                wechat.text = "${wechat.text}\n${uiEvent.response.sdk_id}"
            }
            else -> {}
        }
        if (state.isLoading) D() else y()
        // Errors are shown for every state that carries them, whatever its uiEvent.
        state.errors?.let { NetworkErrorHelper.showNetworkError(this, it) }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Dismissing here keeps an open dialog from outliving the activity's window.
        materialDialog?.dismiss()
        super.onDestroy()
    }
}
