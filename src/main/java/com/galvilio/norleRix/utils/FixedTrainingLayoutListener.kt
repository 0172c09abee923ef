package com.galvilio.norleRix.utils

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.ui.mode.free.TrainingManager

/** Once the round list is laid out, brings the current round to its middle, then stops listening. */
class FixedTrainingLayoutListener(
    private val rcyTrainingStage: RecyclerView,
    private val trainingManager: TrainingManager
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        rcyTrainingStage.viewTreeObserver.removeOnGlobalLayoutListener(this)
        ViewHelper.centerRecyclerViewItem(rcyTrainingStage, trainingManager.roundIndex)
    }
}
