package com.galvilio.norleRix.utils

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.ui.mode.free.TrainingManager

/** Brings the current round of a fixed training to the middle of the round list each time its drawer opens. */
class FixedTrainingDrawerListener(
    private val strActivityName: String,
    private val rcyTrainingStage: RecyclerView,
    private val trainingManager: TrainingManager,
    private val drawerLayout: DrawerLayout,
    private val llRight: LinearLayoutCompat
) : DrawerLayout.SimpleDrawerListener() {
    override fun onDrawerOpened(drawerView: View) {
        if (drawerView !== llRight) return
        LogHelper.logInfo(strActivityName, "round list opened at " + trainingManager.roundIndex)
        ViewHelper.centerRecyclerViewItem(rcyTrainingStage, trainingManager.roundIndex)
    }
}
