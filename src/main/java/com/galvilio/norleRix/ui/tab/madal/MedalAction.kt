/*
 * Lists the medal tab's actions as a sealed set, so a when over them can be exhaustive; the object
 * actions carry no data.
 */
package com.galvilio.norleRix.ui.tab.madal

import com.github.dalnebex.mvi.base.action.IAction
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSetting

sealed class MedalAction : IAction {
    object InitialAction : MedalAction()
    /**
     * Carries the whole metal list to upload in one action.
     */
    data class UploadMetalsAction(val list: List<RoomMetal>) : MedalAction()
    data class UpdateMetalCountAction(val medal_id: String) : MedalAction()
    data class RankingAction(val time: Long) : MedalAction()
    data class SettingAction(val setting: RoomSetting) : MedalAction()
    object CheckAllMetalAction : MedalAction()

}
