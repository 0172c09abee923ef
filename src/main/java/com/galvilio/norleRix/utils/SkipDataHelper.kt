package com.galvilio.norleRix.utils

import com.galvilio.norleRix.entity.room.RoomSkip

object SkipDataHelper {
    /**
     * The record as the share screen gets it under "value": a copy, so what that screen changes
     * stays out of the record this screen shows.
     */
    fun toShareData(skip: RoomSkip): RoomSkip = skip.clone()
}
