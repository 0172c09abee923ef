/*
 * Group-creation intents: an initial action, and a submit that carries the RoomGroup to create.
 */
package group.create

import com.galvilio.norleRix.entity.room.RoomGroup

sealed class GroupCreateAction {

  sealed class SubmitAction : GroupCreateAction() {
    abstract val group: RoomGroup

    data class CreateAction(override val group: RoomGroup) : SubmitAction()
  }

  object InitAction : GroupCreateAction()
}
