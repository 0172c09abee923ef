/*
 * Actions for group creation: a data-free initial action, and a create action carrying the
 * RoomGroup to send.
 */
package com.galvilio.norleRix.ui.group.create

import com.github.dalnebex.mvi.base.action.IAction
import com.galvilio.norleRix.entity.room.RoomGroup

sealed class GroupCreateAction: IAction {
    data class CreateAction(val group: RoomGroup) : GroupCreateAction()

    object InitialAction : GroupCreateAction()
}
