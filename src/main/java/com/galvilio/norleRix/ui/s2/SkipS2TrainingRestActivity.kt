/*
 * Keeps the rest screen of an S2 group training in step with the rope. Each record from the given
 * rope that carries interrupts replaces the shared controller's training params with its last
 * interrupt and updates the status. The screen then either redraws the rest left and the group, or
 * returns to the skip screen.
 */
package com.galvilio.norleRix.ui.s2

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.device.listener.DeviceDataListener
import app.device.listener.SkipDeviceManager
import app.skip.di.SkipTrainingController
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipStatus
import com.github.dalnebex.mvi.base.view.activity.BaseNoSwipeActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.mode.free.SkipModeIntent
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel
import com.galvilio.norleRix.ui.mode.free.SkipModeViewState
import com.galvilio.norleRix.utils.CalcUtil
import devicedata.SkipRecord

/**
 * Rest between the groups of an S2 group training. The rope keeps the training and rests on its
 * own; this screen shows the rest left and hands back to the skip screen (which resumes the same
 * training) when the rope skips again or ends the training.
 */
class SkipS2TrainingRestActivity : BaseNoSwipeActivity<SkipModeIntent, SkipModeViewState>() {

    lateinit var mViewModel: SkipModeViewModel

    private val trainingManager = SkipTrainingController.getInstance(false)
    private var mac: String = ""
    private var isLeaving = false

    override fun x(): Int = R.layout.activity_skip_s2_training_rest

    private val skipDataListener: DeviceDataListener = object : DeviceDataListener {
        override fun onHistoryData(iSDevice: ICDevice, skipData: SkipRecord) {}

        override fun onMeasureData(iSDevice: ICDevice, skipData: SkipRecord) {
            if (iSDevice.mac != mac) return
            // Records with no interrupts are ignored completely, status included.
            val lastInterrupt = skipData.interruptList?.takeIf { it.isNotEmpty() }?.last() ?: return
            // The last interrupt gives the time, count and rest done, with the current group;
            // refreshViews reads the rest done from here.
            trainingManager.trainingParams = TrainingS2Params(
                lastInterrupt.time,
                lastInterrupt.count,
                lastInterrupt.restTime,
                skipData.currentGroup
            )
            trainingManager.updateStatus(skipData)
            // The screen leaves as soon as the rope is out of rest or sends its final record.
            if (skipData.status != ICSkipStatus.ICSkipStatusRest || skipData.isStabilized) {
                backToSkip()
            } else {
                refreshViews()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mac = intent.getStringExtra("mac")!!
        refreshViews()
        SkipDeviceManager.getManager().addSkipDataDelegate(skipDataListener)
    }

    private fun refreshViews() {
        // The rest left is the controller's rest time minus the rest done, floored at 0. With 30 s
        // of rest, 12 s done shows 18 s; 35 s done shows 0.
        val restDone = trainingManager.trainingParams?.rest_time ?: 0
        findViewById<TextView>(R.id.tv_rest_time_value).text =
            CalcUtil.secondDisplayFormat(maxOf(trainingManager.restTime - restDone, 0))
        findViewById<TextView>(R.id.tv_group_value).text =
            "${trainingManager.groupIndex}/${trainingManager.groupCount}"
    }

    private fun backToSkip() {
        // Later records and the back key can both arrive after leaving starts; this flag opens the
        // skip screen only once.
        if (isLeaving) return
        isLeaving = true
        SkipS2TrainingSkipActivity.start(this, Intent(this, SkipS2TrainingSkipActivity::class.java).putExtra("mac", mac))
        finish()
    }

    /**
     * Back returns to the skip screen instead of leaving the training.
     */
    override fun onBackPressed() {
        backToSkip()
    }

    override fun onDestroy() {
        SkipDeviceManager.getManager().removeSkipDataDelegate(skipDataListener)
        super.onDestroy()
    }

    companion object {
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
}
