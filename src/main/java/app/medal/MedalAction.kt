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

    /** The medal list to upload (MedalIntent.UploadMetalsIntent). */
    data class UploadMetalsAction(override val items: List<*>) : ListAction()

    abstract class ActionBase : MedalAction()

    /** Check every skip record against the medal rules (MedalIntent.CheckAllMetalIntent). */
    object CheckAllMetalAction : ActionBase()

    data class SettingAction(val setting: RoomSetting) : MedalAction()
    data class RankingAction(val time: Long) : MedalAction()
    data class UpdateMetalCountAction(val medal_id: String) : MedalAction()
}
