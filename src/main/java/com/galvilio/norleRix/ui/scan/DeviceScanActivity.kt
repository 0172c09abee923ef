/*
 * Shows a live list of nearby devices found by the SkipDeviceManager scan and binds the one the
 * user taps. Scan results arrive through onRoomDeviceUpdated and are added to the list unless
 * their MAC is in deviceMacs. deviceMacs is filled from the InitialSuccess state. A tap pushes a
 * BindDevice intent into intentSubject, which the view model turns into states. render then acts
 * on each state: it shows the progress bar and errors, and on DevBindSuccess it opens
 * DeviceDetailActivity and closes this screen. onCreate registers the listeners before initViews
 * starts the scan and connects this screen to the view model.
 */
package com.galvilio.norleRix.ui.scan

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.device.listener.BleStateListener
import app.device.listener.BooleanFlagListener
import app.device.listener.RoomDeviceListener
import app.device.listener.SkipDeviceManager
import devicebind.DeviceScanIntent
import app.devicebind.DeviceScanViewState
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.ui.tab.mine.device.DeviceDetailActivity
import com.galvilio.norleRix.ui.widget.WaveView
import com.galvilio.norleRix.utils.CommonDividerItemDecoration
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.uber.autodispose.AutoDispose
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class DeviceScanActivity : BaseActivity<DeviceScanIntent, DeviceScanViewState>(),
    BooleanFlagListener,
    RoomDeviceListener,
    BleStateListener,
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Must be assigned before initViews runs, because initViews reads it and lateinit access
     * throws otherwise.
     */
    lateinit var mViewModel: DeviceScanViewModel


    override fun A(): Int = R.layout.activity_scan_device

    lateinit var mAdapter : DeviceScanAdapter

    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Looks views up once per id and keeps them in viewCache. A null lookup is not cached, so a
     * missing view is searched again on each call. The cast to T is unchecked: asking for the
     * wrong type fails where the result is used, not here.
     */
    private fun <T : View> FragmentActivity.findViewCached(viewId: Int): T? {
        val view = viewCache[viewId] ?: findViewById<T>(viewId)?.also { viewCache[viewId] = it }
        return view as T?
    }

    companion object {
        fun start(activity: FragmentActivity) {
            val intent = Intent(activity, DeviceScanActivity::class.java)
            activity.startActivity(intent)
        }
    }


    /**
     * Starts the scan, sets the titles, starts the ripple animation, and then connects to the view
     * model. The state stream is subscribed before the intents are handed over.
     */
    private fun initViews() {
        SkipDeviceManager.getInstance().startScan2()
        this.findViewCached<QMUIAlphaTextView>(R.id.toolbar_title)!!.text =
            StringResUtils.getStringWithFallback("title_blind_device", this, R.string.title_blind_device)
        this.findViewCached<QMUIAlphaTextView>(R.id.scan_tips)!!.text =
            StringResUtils.getStringWithFallback("tips_search_device", this, R.string.tips_search_device)
        this.findViewCached<WaveView>(R.id.wave_view)!!.setDuration(5000)
        this.findViewCached<WaveView>(R.id.wave_view)!!.setStyle(Paint.Style.FILL)
        this.findViewCached<WaveView>(R.id.wave_view)!!.setColor(ContextCompat.getColor(this, R.color.colorRipple))
        this.findViewCached<WaveView>(R.id.wave_view)!!.setInterpolator(LinearOutSlowInInterpolator())
        this.findViewCached<WaveView>(R.id.wave_view)!!.setSpeed(1000)
        this.findViewCached<WaveView>(R.id.wave_view)!!.start()
        findViewCached<ImageView>(R.id.back)!!.setOnClickListener {
            finish()
        }
        // The subscription is bound through AutoDispose to the scope returned by v(), so render
        // stops receiving states when that scope ends.
        mViewModel.state.`as`(
            AutoDispose.autoDisposable(v())
        ).subscribe(this::render)
        // Hands over intents(), which begins with BindIdle, so the view model starts its initial
        // MAC-list load as soon as this runs.
        mViewModel.subscribeIntents(intents())
    }

    /**
     * MACs taken from the InitialSuccess event; scan results with these MACs never reach the list.
     */
    private val deviceMacs: MutableList<String> = mutableListOf()
    /**
     * RSSI of the most recently added device, used only to choose where the next device goes.
     */
    var lastRssi: Int = 0
    /**
     * The first call builds the adapter with a one-item list, attaches the divider and the click
     * listener, and so makes mAdapter usable. Every later call inserts into that adapter.
     */
    fun addDevice(result: RoomDevice) {
        val isInit = this.findViewCached<RecyclerView>(R.id.devices_scan_rcy)!!.adapter == null
        if (isInit) {
            val list = mutableListOf<RoomDevice>()
            list.add(result)
            mAdapter = DeviceScanAdapter(list)
            this.findViewCached<RecyclerView>(R.id.devices_scan_rcy)!!.adapter = mAdapter
            this.findViewCached<RecyclerView>(R.id.devices_scan_rcy)!!.addItemDecoration(
                CommonDividerItemDecoration(
                    this,
                    false,
                    R.color.light_gray,
                    1.0f, 0f,
                    0f
                )
            )
            mAdapter.setOnItemClickListener(this)
        } else {
            // A device with a stronger signal than the last one added goes to the top, otherwise
            // to the bottom. For example, last -70 and new -55 puts the new device at index 0;
            // then a device at -80 is appended, since -55 < -80 is false.
            if (lastRssi < result.rssi) {
                mAdapter.addData(0, result)
            } else {
                mAdapter.addData(result)
            }
        }
        lastRssi = result.rssi
    }

    /**
     * Must run before the scan produces results, otherwise onRoomDeviceUpdated and onFlagsChanged
     * are not delivered to this screen.
     */
    fun registerListeners() {
        SkipDeviceManager.getInstance().addInitDelegate(this)
        SkipDeviceManager.getInstance().setScanDelegate(this)
        SkipDeviceManager.getInstance().addBleStateDelegate(this)
    }

    // 发射绑定事件，
    private val intentSubject = PublishSubject.create<DeviceScanIntent>()

    // 出发绑定事件
    override fun intents(): Observable<DeviceScanIntent> =
        Observable.mergeArray(intentSubject)
            .startWith(DeviceScanIntent.BindIdle)


    /**
     * Each UI event arrives in one state and is followed by a copy with the event and errors
     * cleared, so each event is handled once.
     */
    override fun render(state: DeviceScanViewState) {
        when (val uiEvent = state.uiEvent) {
            is DeviceScanViewState.UiEvent.InitialSuccess -> {
                // MACs are added, not replaced, so a repeated InitialSuccess can leave duplicates
                // in deviceMacs.
                deviceMacs.addAll(uiEvent.macList.list)
                SkipDeviceManager.getInstance().addActiveDevices(deviceMacs)
            }
            is DeviceScanViewState.UiEvent.DevBindSuccess -> {
                LogHelper.logInfo(x(),"DevBindSuccess--》")
                ToastUtil.showShortToast(StringResUtils.getStringWithFallback("bind_succeseful", this, R.string.bind_succeseful))
                EventBus.getDefault().post(MessageEvent(Constants.EventBindSuccess, uiEvent.roomBind))
                // The newly bound MAC is passed to addActiveDevices in a fresh one-item list.
                SkipDeviceManager.getInstance().addActiveDevices(mutableListOf<String>().apply {
                    add(uiEvent.roomBind.mac)
                })
                // The name is stored as the last customer-bound device only if SpHelper already
                // has it among its customer bind devices.
                if (SpHelper.isContainCustomerBindDevice(uiEvent.roomBind.name)) {
                    SpHelper.putLastCustomerBindDevice(uiEvent.roomBind.name)
                }
                val deviceDetailIntent = Intent(this, DeviceDetailActivity::class.java)
                deviceDetailIntent.putExtra("room_bind", uiEvent.roomBind)
                DeviceDetailActivity.start(this, deviceDetailIntent)
                // Closes the scan screen after starting the detail screen; onDestroy then stops
                // the scan and removes the delegates.
                finish()
            }
            null -> {}
        }

        // isLoading becomes true only on the BindIdle result, and false on every success or
        // failure.
        findViewCached<ContentLoadingProgressBar>(R.id.scan_pb)!!.visibility = when (state.isLoading) {
            true -> View.VISIBLE
            false -> View.GONE
        }

        // Errors appear in one state only, because the next emitted copy clears them, so the same
        // error is not shown twice.
        if (state.errors != null) {
            NetworkErrorHelper.showNetworkError(this, state.errors)
        }
    }

    //SkipDeviceManager  onFlagsChanged
    override fun onFlagsChanged(isSuccess: Boolean, needScan: Boolean) {
        // A failed flag change leaves the scan as it is; needScan is not read.
        if (isSuccess) {
            SkipDeviceManager.getInstance().startScan2()

        }
    }

    override fun onRoomDeviceUpdated(scanResult: RoomDevice) {
        // Only the known MAC list filters results, so a MAC reported again is added again.
        if (deviceMacs.contains(scanResult.mac)) return
        addDevice(scanResult)
    }

    //SkipDeviceManager  onBleStateChanged
    override fun onBleStateChanged(bleState: ICBleState) {
    }

    /**
     * Listeners are registered before initViews starts the scan, so early scan callbacks reach
     * this screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerListeners()
        initViews()
    }

    /**
     * Stops the scan and removes the init and BLE-state delegates.
     */
    override fun onDestroy() {
        super.onDestroy()
        SkipDeviceManager.getInstance().removeInitDelegate(this)
        SkipDeviceManager.getInstance().stopScan2()
        SkipDeviceManager.getInstance().removeBleStateDelegate(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Stops the scan first so no results are added to the list while binding runs.
        SkipDeviceManager.getInstance().stopScan2()

        // The adapter holds only RoomDevice items, so the cast matches what addDevice inserted.
        intentSubject.onNext(
            DeviceScanIntent.BindDevice(
                mAdapter.getItem(position) as RoomDevice
            )
        )
    }

}
