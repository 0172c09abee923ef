/*
 * Room entity for a user profile whose unique index on suid keeps two rows from sharing a suid. It
 * is Parcelable through @Parcelize, which uses the primary constructor, and Cloneable for field
 * copies.
 */
package com.galvilio.norleRix.entity.room

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.galvilio.norleRix.entity.EnumSex
import kotlinx.android.parcel.Parcelize

@Entity(indices =  arrayOf(Index(value = ["suid"], unique = true)), tableName = "room_user")
@Parcelize
data class RoomUser constructor(
    @PrimaryKey(autoGenerate = true) var id: Long,
    var nickname: String,//String,昵称
    /* sex ：Only		0：man
                         1：women*/
    var sex: Int,
    var birthday: String,//String,出生日期
    var photo: String,//String,头像
    var height: Int,//Int,用户身高
    var people_type: Int,//Int,用户类型
    var target_weight: Float,//Float,目标体重
    var weight: Float,//Float,当前体重
    var suid: String,//String,用户id
    var uid: String,//String,用户id
    var created_at: String,//String,创建时间
    var updated_at: String,//String,修改时间
    var status: Int,//Int,状态
    var is_deleted: Int,//Int,是否删除
    var last_weight: Double,//double 上次的体重
    var group_id: String,//string 群id
    var heightInch:Double,//身高(英寸)
    var weightLb:Double,//体重(磅)
    var weightSt:Double,//体重(st)
    var weightUnit: Int,//体重单位
    var heightUnit: Int//身高单位
) : Parcelable,Cloneable {
    // Only 0 maps to Man, and any other value, not just 1, maps to Women.
    val sexEnum: EnumSex
        get() = if (sex == 0) EnumSex.Man else EnumSex.Women

    // Room skips this empty constructor, and id 0 lets an insert generate the key. The arguments
    // follow the primary constructor's parameter order.
    @Ignore
    constructor() : this(
        0L, "", 0, "", "", 0, 0, 0.0f,
        0.0f, "", "", "", "", 0, 0, 0.0,
        "",0.0,0.0,0.0, 0,0
    )
    // Object.clone copies each field. All fields are primitives or immutable Strings, so the copy
    // shares no mutable state with the original.
    public override fun clone(): RoomUser {
        return  super.clone() as RoomUser
    }
}
