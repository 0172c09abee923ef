package com.galvilio.norleRix.ui.mode.fixed_training

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.content.Intent
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.fixedtrain.FixedTrain
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSkipActivity
import com.galvilio.norleRix.ui.mode.free.TrainingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A preset training from the server's list: its detail, then its first round on the connected rope with the plan's targets. */
@RunWith(RobolectricTestRunner::class)
class FixedTrainingTest {

    @Test
    fun aServerTrainingOpensItsDetailAndStartsWithItsRounds() {
        Accounts.register("mode.a72@example.com", "Rope-pass72")
        BackendServer.get().addCatalogueEntry("skip_trains", """{"mode":1,"title_key":"Ladder 72","list_round":[
            {"skip_count":30,"skip_time":60,"rest_time":10},{"skip_count":50,"skip_time":60,"rest_time":0}]}""")
        BaseApplication.instance.language = "C8:00:00:00:07:21"
        BaseApplication.instance.isInitialized = true

        val list = Accounts.opened(SkipFixedTrainingListActivity::class.java) { host ->
            SkipFixedTrainingListActivity.start(host, Intent(host, SkipFixedTrainingListActivity::class.java))
        }
        val rows = list.findViewById<RecyclerView>(R.id.rcy_fixed_training)
        fun row() = (0 until rows.adapter!!.itemCount).firstOrNull { i ->
            (rows.adapter as SkipFixedTrainingAdapter).data[i].title_key == "Ladder 72" }
        Accounts.waitFor { row() != null }
        rows.measure(0, 0); rows.layout(0, 0, 1080, 20000)
        rows.findViewHolderForAdapterPosition(row()!!)!!.itemView.findViewById<View>(R.id.rl_main).performClick()

        val detailIntent = shadowOf(list).nextStartedActivity
        assertEquals("Ladder 72", (detailIntent.getSerializableExtra("intent_value_fixed_train") as FixedTrain).title_key)
        val detail = Robolectric.buildActivity(SkipFixedTrainingDetailActivity::class.java, detailIntent).setup().get()
        detail.findViewById<View>(R.id.tv_start_training).performClick()

        assertEquals(SkipModeTrainingSkipActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        assertTrue(detail.isFinishing)
        val plan = TrainingManager.getInstance()
        assertTrue(plan.isFixedPlan())
        assertEquals(80, plan.getMainCountTarget()) // 30 + 50 over both rounds
        assertEquals(130, plan.getMainTimeTarget()) // skip and rest times
    }
}
