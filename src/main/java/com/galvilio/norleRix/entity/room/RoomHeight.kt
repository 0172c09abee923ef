/*
 * Stores one height measurement as a Room table row that can also be passed between Android
 * components as a Parcelable. The unique index on data_id makes inserting a second row with the
 * same data_id fail.
 */
package com.galvilio.norleRix.entity.room

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

//身高
@Parcelize
@Entity(tableName = "room_height", indices = arrayOf(Index(value = arrayOf("data_id"), unique = true)))
data class RoomHeight(
    @PrimaryKey(autoGenerate = true)
    var key: Long,
    var id: String,
    var uid: String,//用户id
    var suid: String,
    var height: Long,         //身高
    var height_cm: Double,     //cm
    var height_inch: Double,   //英寸
    var device_id: String,     //设备ID
    var data_id: String,       //数据ID
    var measured_time: Long,  //测量时间
    var is_deleted: Int,       //标记该数据是否被删除
    var source: Int,          //数据来源
    var created_at: String,   //创建时间
    var updated_at: String,   //更新时间
    var month: String,     //月份
    var yearKey: String    //年份
) : Parcelable {
    // Gives every field a zero or empty value; @Ignore makes Room build rows through the primary
    // constructor instead.
    @Ignore
    constructor() : this(0, "", "", "", 0, 0.0, 0.0, "", "", 0, 0, 0, "", "", "", "")
}
