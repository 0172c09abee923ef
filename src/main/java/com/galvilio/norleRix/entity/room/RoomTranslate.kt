/*
 * Room row holding one translated value for a language and key, and it can be passed through a
 * Parcel.
 */
package com.galvilio.norleRix.entity.room

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

@Entity(tableName = "room_translate")
@Parcelize
class RoomTranslate constructor(
    @PrimaryKey(autoGenerate = true) var dbId: Long,
    //语言种类
    var language: String,
    //key_值
    var key:String,
    //语言value值
    var value:String
) : Parcelable {
    /**
     * Room skips this no-arg constructor, and its dbId of 0 lets an insert generate the id.
     */
    @Ignore
    constructor():this(0,"","","")
}
