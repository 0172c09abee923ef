/*
 * Drives a firmware update for one rope in steps, each started by the previous step's result.
 * intents() asks the server for firmware info using the stored OtaInfo. render() saves the answer
 * into that OtaInfo in SpHelper and enables the button only for a different version on a connected
 * rope. A click sends the download intent, and a successful download hands the file to the
 * Bluetooth manager. Progress and outcome come back through upgradeListener, which is added to
 * SkipDeviceManager in onCreate and removed in onDestroy; render and the listener both change the
 * shared otaInfo object.
 */
package com.galvilio.norleRix.ui.tab.mine.device

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.actions.DeviceMgrIntent
import app.actions.DeviceMgrViewState
import app.device.listener.DeviceEventListener
import app.device.listener.SkipDeviceManager
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.ota.OtaInfo
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ota.OTAManager
import com.github.dalnebex.mvi.base.view.activity.BaseNoSwipeActivity
import com.uber.autodispose.AutoDispose
import devicedata.BodyData
import devicedata.WeightRecord
import devicemodel.DeviceInfo
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Firmware update of a bound rope ("room_bind" extra): asks the server for the firmware of the
 * rope's model (the OTA info the rope reported), downloads it where OTAManager keeps firmware
 * files, and hands that file to the device SDK, showing its progress.
 */
class DeviceOTAActivity : BaseNoSwipeActivity<DeviceMgrIntent, DeviceMgrViewState>() {

    lateinit var mViewModel: DeviceMgrViewModel
    private lateinit var roomBind: RoomBind
    /**
     * Loaded once in onCreate, then changed in place by render and the listener, each of which
     * stores it back under the mac.
     */
    private var otaInfo: OtaInfo? = null
    private val otaSubject: PublishSubject<DeviceMgrIntent> = PublishSubject.create()

    /**
     * These getters call findViewById on every access instead of caching the views.
     */
    private val tvState: TextView get() = findViewById(R.id.tv_ota_state)
    private val btUpdate: Button get() = findViewById(R.id.bt_ota_update)
    private val pbOta: ProgressBar get() = findViewById(R.id.pb_ota)

    override fun x(): Int = R.layout.activity_device_ota

    private val upgradeListener = object : DeviceEventListener {
        override fun onDataReceived(device: ICDevice, data: WeightRecord) {}
        override fun onWeightUnitChanged(icDevice: ICDevice, icWeightUnit: ICConstant.ICWeightUnit) {}
        override fun onInfoReceived(device: ICDevice, data: BodyData) {}
        override fun onMeasureStep(icDevice: ICDevice, icMeasureStep: ICConstant.ICMeasureStep, o: Any) {}
        override fun onMeasureResult(icDevice: ICDevice?, deviceInfo: DeviceInfo?) {}

        // Every status sets the bar to i, failures included; any status other than success or
        // upgrading, null too, counts as failure and turns the button back on for another try.
        override fun onUpgradeStatus(icDevice: ICDevice?, icUpgradeStatus: ICConstant.ICUpgradeStatus?, i: Int) {
            // Returns before touching views unless icDevice?.a equals roomBind.mac; a null
            // icDevice gives null, which matches no non-null mac.
            if (icDevice?.a != roomBind.mac) return
            pbOta.progress = i
            when (icUpgradeStatus) {
                ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess -> {
                    tvState.text = StringResUtils.getTranslatedString(R.string.ota_success)
                    otaInfo?.let {
                        // The rope's version becomes the remote one and is stored, so
                        // DeviceDetailActivity's refreshFirmwareMark then finds the two equal and
                        // hides the mark.
                        it.strFirmwareVer = it.strRemoteFirmwareVer
                        SpHelper.putOtaInfo(roomBind.mac, it)
                    }
                }
                ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading ->
                    tvState.text = StringResUtils.getTranslatedString(R.string.ota_upgrading)
                else -> {
                    tvState.text = StringResUtils.getTranslatedString(R.string.ota_fail)
                    btUpdate.isEnabled = true
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing extra gives an empty RoomBind instead of a crash.
        roomBind = intent.getParcelableExtra("room_bind") ?: RoomBind()
        super.onCreate(savedInstanceState)
        otaInfo = SpHelper.getOtaInfo(roomBind.mac)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_ota_current).text = otaInfo?.strFirmwareVer ?: ""
        // Stays disabled until a server answer shows different firmware for a connected rope.
        btUpdate.isEnabled = false
        // A rope that never connected reported no firmware: there is nothing to ask the server for.
        if (otaInfo == null) tvState.text = StringResUtils.getTranslatedString(R.string.ota_not_connected)
        btUpdate.text = StringResUtils.getTranslatedString(R.string.ota_update)
        btUpdate.setOnClickListener {
            // Disabled at once so repeated taps send no further downloads; the failure paths in
            // render and in the listener turn it back on.
            btUpdate.isEnabled = false
            otaSubject.onNext(DeviceMgrIntent.DownloadOTAFileIntent(otaInfo!!))
        }
        // Added before intents are bound; onDestroy removes it, after which statuses no longer
        // reach these views.
        SkipDeviceManager.getInstance().addDataDelegate(upgradeListener)
        // States are subscribed before intents() emits its startWith request, so the first answer
        // reaches render.
        mViewModel.states.`as`(AutoDispose.autoDisposable(s())).subscribe { render(it) }
        mViewModel.bindIntents(intents())
    }

    /** Without the rope's reported OTA info there is nothing to ask the server for. */
    override fun intents(): Observable<DeviceMgrIntent> {
        val info = otaInfo ?: return otaSubject
        return otaSubject.startWith(DeviceMgrIntent.DeviceGetOtaInfoIntent(info))
    }

    override fun render(state: DeviceMgrViewState) {
        when (val uiEvent = state.uiEvent) {
            is DeviceMgrViewState.UiEvent.DeviceGetOtaInfoSuccess -> {
                val info = otaInfo ?: return
                val resp = uiEvent.response
                // The server's fields are copied into the stored object and saved at once, so the
                // detail screen's mark can use them even after this screen closes.
                info.strRemoteFirmwareVer = resp.firmware_ver
                info.strRemoteHardwareVer = resp.hardware_ver
                info.strOtaPath = resp.ota_path
                info.file_md5 = resp.file_md5
                SpHelper.putOtaInfo(roomBind.mac, info)
                findViewById<TextView>(R.id.tv_ota_remote).text = resp.firmware_ver
                // Example: rope "1.0.3", server "1.0.4" with a path: the button is enabled with
                // the found text when connected, and disabled with the not-connected text
                // otherwise; server "1.0.3" shows the latest text.
                val newer = resp.ota_path.isNotEmpty() && resp.firmware_ver != info.strFirmwareVer
                // The rope takes its update only while connected.
                val connected = SkipDeviceManager.getInstance().isDeviceConnected(roomBind.mac)
                btUpdate.isEnabled = newer && connected
                tvState.text = StringResUtils.getTranslatedString(
                    if (!newer) R.string.ota_latest else if (connected) R.string.ota_found else R.string.ota_not_connected)
            }
            is DeviceMgrViewState.UiEvent.DownloadOTAFileSuccess -> {
                // Any result other than 1 counts as a failed download.
                if (uiEvent.response.result != 1) {
                    tvState.text = StringResUtils.getTranslatedString(R.string.ota_fail)
                    btUpdate.isEnabled = true
                    return
                }
                // The local file is named by the part of the OTA path after its last slash:
                // "a/b/fw.bin" gives "fw.bin", which OTAManager's getFilePath turns into the path.
                val path = OTAManager.getInstance().getFilePath(otaInfo!!.strOtaPath.substringAfterLast('/'))
                // The upgrade runs in automatic mode on a new ICDevice on which b(roomBind.mac) is
                // called; its progress comes back through upgradeListener.
                SkipDeviceManager.getInstance().getBluetoothManager()
                    .upgradeDevice(ICDevice().apply { b(roomBind.mac) }, path, ICConstant.ICOTAMode.ICOTAModeAuto)
            }
            is DeviceMgrViewState.UiEvent.DeviceGetOtaInfoFail, is DeviceMgrViewState.UiEvent.DownloadOTAFileFail -> {
                tvState.text = StringResUtils.getTranslatedString(R.string.ota_fail)
                // A retry is allowed only when an OTA path is already known, whether from this
                // session or from an earlier stored answer.
                btUpdate.isEnabled = otaInfo?.strOtaPath?.isNotEmpty() == true
            }
            else -> {}
        }
        if (state.isLoading) showLoading() else hideLoading()
        state.errors?.let { NetworkErrorHelper.showNetworkError(this, it) }
    }

    override fun onDestroy() {
        // SkipDeviceManager.getInstance() outlives this screen, so the listener is removed here to
        // stop it reaching a destroyed activity.
        SkipDeviceManager.getInstance().removeDataDelegate(upgradeListener)
        super.onDestroy()
    }
}
