package com.galvilio.norleRix.entity.room

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

@Entity(tableName = "room_member")
@Parcelize
class RoomMember(

    @PrimaryKey(autoGenerate = true) var key:Long,
    var id:String,
    var name:String,
    var uid:String,
    var isLeader:Boolean,
    var score:Int,
    var measureTime:Long
):Parcelable{
    @Ignore
    constructor():this(0,"","","",false,0,0)
}
