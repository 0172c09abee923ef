package com.galvilio.norleRix.entity.room

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

@Entity(tableName = "room_achievement",indices = [Index(value = ["roomKey"],unique = true)])
@Parcelize
class RoomAchievement(
    @PrimaryKey(autoGenerate = true) var roomKey:Long
):Parcelable{
    @Ignore
    constructor():this(roomKey = 0)
}
