/*
 * Maps one row of the room_bust table, holding integer girth readings plus identifiers, flags and
 * timestamps, and is Parcelable so a whole record can be passed between Android components.
 */
package com.galvilio.norleRix.entity.room

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

/**
 * Because data_id is unique, inserting a second row with an existing data_id conflicts, and the
 * DAO's conflict strategy decides the outcome.
 */
@Entity(tableName = "room_bust",   indices = [Index(value = ["data_id"], unique = true)])

@Parcelize
data class RoomBust (
    @PrimaryKey(autoGenerate = true)
    var key:Long,
    var suid:String,
    var uid:String,
    var shoudler:Int,
    var upperarmgirth:Int,
    var bust:Int,   //胸围
    var waistline:Int,
    var hipline:Int,
    var thighgirth:Int,
    var calfgirth:Int,
    var neck:Int,
    var is_deleted:Int,
    var source:Int,
    var measure_mode:Int,
    var precision_cm:Int,
    var precision_in:Int,
    var device_id:String,
    var data_id:String,
    var ext_data:String,
    var measured_time:Long,
    var created_at:String,
    var updated_at:String
):Parcelable{
    @Ignore
    constructor():this(0,"","",0,0,0,0,0,0,0,0,0,0,0,0,0,"","","",0,"","")

}
