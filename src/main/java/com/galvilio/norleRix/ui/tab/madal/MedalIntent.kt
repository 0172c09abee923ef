/*
 * Lists every action the medal screen can request, each case carrying exactly the arguments its
 * matching repository call needs.
 */
package com.galvilio.norleRix.ui.tab.madal

import com.github.dalnebex.mvi.base.intent.IIntent
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSetting

sealed class MedalIntent : IIntent {
    object InitialIntent : MedalIntent()
    object CheckAllMetalIntent : MedalIntent()
    data class UploadMetalsIntent(val list: MutableList<RoomMetal>) : MedalIntent()
    /**
     * The repository's ranking method also takes a type, which this intent does not carry.
     */
    data class RankingIntent(val time: Long) : MedalIntent()
    data class UpdateMedalCountIntent(val medalId: String) : MedalIntent()
    data class SettingIntent(val setting: RoomSetting) : MedalIntent()

}
