package com.galvilio.norleRix.entity.room

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One round of a training record in the detail lists: its round number and the round itself.
 * Rows of type 5 in the detail and training adapters.
 */
class DetailTraining(val nRoundNumber: Int, val training: Training) : MultiItemEntity {
    override fun getItemType(): Int = 5
}
