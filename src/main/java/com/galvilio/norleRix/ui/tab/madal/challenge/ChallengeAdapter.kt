/*
 * Binds each RoomMetal row and styles it as completed, next challenge or locked according to
 * resultMap, which maps a medal id to "1" when done. lastCompletedPosition is updated as rows
 * bind, so the highlighted row is the one after the most recent completed row bound so far. The
 * activity reads that position and iscomplete to decide which taps open a challenge. doneMap holds
 * per-medal done counts, loaded from SharedPreferences here and saved by the activity.
 */
package com.galvilio.norleRix.ui.tab.madal.challenge

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.MetalCondition
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.fromJson

class ChallengeAdapter(data: MutableList<RoomMetal>, rsMap: HashMap<String, String>) :
    BaseQuickAdapter<RoomMetal, BaseViewHolder>(R.layout.item_chalenge, data) {
    var resultMap: HashMap<String, String> = rsMap
    /**
     * -1 means no completed row has bound yet, which makes row 0 the next challenge.
     */
    var lastCompletedPosition: Int = -1

    var doneMap: HashMap<String, Double> = hashMapOf()

    init {
        // The counts are read once at construction, and an empty stored string leaves doneMap
        // empty.
        val doneMapStr: String = SpHelper.getString2("MedalDoneMapJson", "")

        if (doneMapStr.isNotEmpty()) {
            val doneMap: HashMap<String, Double> = doneMapStr.fromJson()
            this.doneMap.putAll(doneMap)
        }
    }

    override fun convert(helper: BaseViewHolder, item: RoomMetal) {
        // Row 0 hides line_2, and every other row shows it.
        if (helper.layoutPosition == 0) {
            helper.setVisible(R.id.line_2, false)
        } else {
            helper.setVisible(R.id.line_2, true)
        }

        helper.setText(
            R.id.challenge_item_name,
            StringResUtils.getFinishItemText(helper.itemView.context, item.code_key)
        )

        var codesName = ""
        for (condition: MetalCondition in item.conditions) {
            val codeItem: String = condition.code_key
            codesName += codeItem
        }

        // A "1" records this position, sets iscomplete (checked by the activity's click handler),
        // applies the done styling and returns before the challenge styling.
        val result: String? = resultMap[item.id]
        if (result != null) {
            if (result == "1") {
                lastCompletedPosition = helper.layoutPosition
                item.iscomplete = 1

                helper.setVisible(R.id.done_icon, false)
                helper.setBackgroundRes(R.id.line_2, R.color.mask)
                helper.setBackgroundRes(R.id.item_layout_main, R.color.mask)
                helper.setBackgroundRes(R.id.item_layout, R.drawable.done_bg)
                helper.setGone(R.id.item_layout, true)
                helper.setText(
                    R.id.challenge_name,
                    StringResUtils.getStringWithFallback("task_completed", mContext, R.string.task_completed)
                )

                return
            }
        }

        helper.setText(
            R.id.challenge_name,
            StringResUtils.getStringWithFallback("task_challenge", mContext, R.string.task_challenge)
        )

        // Any other value or a missing id resets iscomplete to 0, so rebinding after a map change
        // reflects the current state.
        item.iscomplete = 0
        helper.setImageResource(R.id.done_icon, R.drawable.ic_indicate_10)
        // Only the row right after the last completed one gets done_icon and the challenge
        // backgrounds; with lastCompletedPosition -1, that is row 0.
        if (helper.layoutPosition == lastCompletedPosition + 1) {
            helper.setVisible(R.id.done_icon, true)
            helper.setBackgroundRes(R.id.line_2, R.color.mask)
            helper.setBackgroundRes(R.id.item_layout_main, R.drawable.challenge_bg)
            helper.setBackgroundRes(R.id.item_layout, R.drawable.challenge_boder_bg)
            helper.setGone(R.id.item_layout, true)
        } else {
            helper.setVisible(R.id.done_icon, false)
            helper.setGone(R.id.item_layout, false)
            helper.setBackgroundRes(R.id.line_2, R.drawable.challenge_bg)
            helper.setBackgroundRes(R.id.item_layout_main, R.drawable.challenge_bg)
        }
    }
}
