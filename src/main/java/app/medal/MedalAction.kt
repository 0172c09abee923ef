package app.medal

import com.galvilio.norleRix.entity.room.RoomSetting

sealed class MedalAction {
    object EmptyAction : MedalAction()

    /**
     * Subclasses supply items; equality stays by identity unless a subclass overrides it.
     */
    abstract class ListAction : MedalAction() {
        abstract val items: List<*>
    }

    abstract class ActionBase : MedalAction()

    data class SettingAction(val setting: RoomSetting) : MedalAction()
    data class RankingAction(val time: Long) : MedalAction()
    data class UpdateMetalCountAction(val medal_id: String) : MedalAction()
}
