package com.galvilio.norleRix.entity.room

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.galvilio.norleRix.entity.BaseSection
import kotlinx.android.parcel.Parcelize

@Parcelize
@Entity(tableName = "room_metal_parent", indices = [Index(value = ["id"], unique = true)])
class RoomParentMetal(
    @PrimaryKey(autoGenerate = true) var roomKey: Long,
    var id: String,
    var type: Int,
    var name: String,
    var code_key: String,
    var sort: Int,
    var status: Int,
    var created_at: String,
    var updated_at: String,
    @Ignore
    var medals: List<RoomMetal>,
) : BaseSection, Parcelable {

    constructor() : this(0, "", 0, "", "", 0, 0, "", "", arrayListOf())
}
