/*
 * Jump-rope session record that Room stores in the room_skip table and that can also travel
 * between Android components as a Parcelable. Room builds rows through the primary constructor,
 * and the class-level TypeConverters annotation names SkipFreqConverters as the converter set for
 * this entity. For parcels, writeToParcel writes every field in declaration order and CREATOR
 * rebuilds the object through the Parcel constructor, which reads them back in that same order.
 * The unique index on data_id means a second row with an equal data_id breaks the index on insert.
 */
package com.galvilio.norleRix.entity.room

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

/**
 * 跳绳记录
 */
@TypeConverters(SkipFreqConverters::class)
@Entity(tableName = "room_skip", indices = [Index("data_id", unique = true)]) //data_id作为唯一键 不能重复
data class RoomSkip(
        @PrimaryKey(autoGenerate = true)
        var room_key: Long, //对应room private id
        var uid: String, //用户ID
        var suid: String, //服务器中用户ID
        var measured_time: Int, //测量时间
        var device_id: String, //跳绳ID
        var data_id: String, //每次测量产生的唯一ID
        var hw_id: String, //硬件id
        var created_at: String, //创建时间
        var updated_at: String, //最后一次修改的时间
        var mode: Int,  //跳绳模式
        var skip_count: Int, //跳绳数量
        var elapsed_time: Int, //用时
        var avg_freq: Int,   //平均频率
        var fastest_freq: Int,   //最快的频率
        var synchronize: Int,   //是否已同步到服务器
        var setting: Int,
        var is_deleted: Int,  // 删除标志
        var calories_burned :Double,//消耗的卡路里
        var fat_burn_efficiency :Double,//燃脂效率
        var mac :String,
        var year :String,//年月日周
        var month :String,
        var week :String,
        var day :String,
        var freqs: MutableList<SkipFreq>,//记录跳绳过程中的频率列表

        //用户信息
        var sex :Int,
        var age :Int,
        var height :Int,
        var weight :Double,
        var app_ver:String,
        var ext_data:String,//额外数据 字符串
        var hr_data:String // 心率数据

) : Parcelable,Cloneable {
    /**
     * Ignored by Room so it keeps using the primary constructor. It fills every field with 0, 0.0,
     * an empty string or an empty list. With room_key left at 0, autoGenerate treats the key as
     * unset and assigns one on insert.
     */
    @Ignore
    constructor() : this(0, "", "", 0, "", "", "", "", "", 0, 0, 0, 0, 0, 0, 0, 0,0.0,0.0,"","","","","",mutableListOf(),0,0,0,0.0,"","","")

    /**
     * Each read must match writeToParcel position by position, because swapping two reads shifts
     * every later value. A null string becomes "" so the non-null properties never get null. freqs
     * is filled in place by readTypedList using SkipFreq.CREATOR.
     */
    @Ignore
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readDouble(),
            source.readDouble(),
            source.readString()?:"",
            source.readString()?:"",
            source.readString()?:"",
            source.readString()?:"",
            source.readString()?:"",
            mutableListOf<SkipFreq>().apply { source.readTypedList(this, SkipFreq.CREATOR) },

            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readDouble(),
            source.readString()?:"",
            source.readString()?:"",
            source.readString()?:""

    )

    /**
     * freqs appears through the list's own toString, which renders each SkipFreq with its
     * toString.
     */
    override fun toString(): String {
        return "RoomSkip(room_key=$room_key, uid='$uid', suid='$suid', measured_time=$measured_time, device_id='$device_id', data_id='$data_id', hw_id='$hw_id', created_at='$created_at', updated_at='$updated_at', mode=$mode, skip_count=$skip_count, elapsed_time=$elapsed_time, avg_freq=$avg_freq, fastest_freq=$fastest_freq, synchronize=$synchronize, setting=$setting, is_deleted=$is_deleted, calories_burned=$calories_burned, fat_burn_efficiency=$fat_burn_efficiency, mac='$mac', year='$year', month='$month', week='$week', day='$day', freqs=$freqs, sex=$sex, age=$age, height=$height, weight=$weight, app_ver='$app_ver', ext_data='$ext_data', hr_data='$hr_data')"
    }

    /**
     * The flags argument is ignored. The order here is the parcel format, so a new field must be
     * added at the same position in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(room_key)
        writeString(uid)
        writeString(suid)
        writeInt(measured_time)
        writeString(device_id)
        writeString(data_id)
        writeString(hw_id)
        writeString(created_at)
        writeString(updated_at)
        writeInt(mode)
        writeInt(skip_count)
        writeInt(elapsed_time)
        writeInt(avg_freq)
        writeInt(fastest_freq)
        writeInt(synchronize)
        writeInt(setting)
        writeInt(is_deleted)
        writeDouble(calories_burned)
        writeDouble(fat_burn_efficiency)
        writeString(mac)
        writeString(year)
        writeString(month)
        writeString(week)
        writeString(day)
        // Each SkipFreq writes itself into the parcel. The reader relies on SkipFreq.CREATOR to
        // read the entries back.
        writeTypedList(freqs)

        // The user profile fields follow the frequency list, in the same order as the constructor
        // reads them.
        writeInt(sex)
        writeInt(age)
        writeInt(height)
        writeDouble(weight)
        writeString(app_ver)
        writeString(ext_data)
        writeString(hr_data)
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same freqs list instance. Adding
     * a SkipFreq through one object shows up in the other.
     */
    public override fun clone(): RoomSkip = super.clone() as RoomSkip

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RoomSkip>  = object : Parcelable.Creator<RoomSkip> {
            override fun createFromParcel(source: Parcel): RoomSkip {
                return RoomSkip(source)
            }
            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<RoomSkip?> {
                return arrayOfNulls(size)
            }
        }
    }

}
