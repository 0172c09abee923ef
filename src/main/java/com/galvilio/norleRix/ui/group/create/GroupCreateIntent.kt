/*
 * Intents for group creation: a data-free initial intent, and a create intent carrying the
 * RoomGroup to create.
 */
package com.galvilio.norleRix.ui.group.create

import com.github.dalnebex.mvi.base.intent.IIntent
import com.galvilio.norleRix.entity.room.RoomGroup

sealed class GroupCreateIntent : IIntent {

    data class CreateIntent(val group: RoomGroup) : GroupCreateIntent()
    object InitialIntent : GroupCreateIntent()

}
