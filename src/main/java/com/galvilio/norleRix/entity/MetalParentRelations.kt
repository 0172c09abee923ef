/*
 * Room relation holder that embeds one RoomParentMetal and attaches its CommonMetal rows.
 */
package com.galvilio.norleRix.entity

import androidx.room.Embedded
import androidx.room.Relation
import com.galvilio.norleRix.entity.room.CommonMetal
import com.galvilio.norleRix.entity.room.RoomParentMetal

class MetalParentRelations {
    @Embedded
    var roomParentMetal: RoomParentMetal? = null

    /**
     * Room loads each CommonMetal whose class_id equals the embedded parent's id column.
     */
    @Relation(entity = CommonMetal::class, parentColumn = "id", entityColumn = "class_id")
    var metals: List<CommonMetal>? = null
}
