package com.galvilio.norleRix.entity.room

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.galvilio.norleRix.entity.EnumWeightUnit
import com.galvilio.norleRix.entity.EnumsHeightUnit
import kotlinx.android.parcel.Parcelize

@Parcelize
@Entity(tableName = "room_account", indices = arrayOf(Index(value = ["uid"], unique = true)))
data class RoomAccount(
    @PrimaryKey(autoGenerate = true) var id: Long,
    var uid: String,
    var msuid: String,
    var password: String,
    var email: String,
    var phone: String,
    var source: Int,
    var last_ip: String,
    var status: Int,
    var last_login: String,
    var is_deleted: Int,
    var created_at: String,
    var data_id: String,
    var updated_at: String,
    var active_suid: String,
    var kitchen_unit: Int,
    var ruler_unit: Int,
    var weight_unit: Int,
    var bfa_type: Int,
    var sys_ver: String,

    var token: String,
    var refresh_token: String
) : Parcelable {
    // Room ignores this empty constructor and uses the primary one. It sets every field to 0 or an
    // empty string, so with autoGenerate an insert gets a new id.
    @Ignore
    constructor() : this(0,"","","","","",0,"",0,"",0,"","","",
    "",0,0,0,0,"","","")

    // Only 0 means centimetres. Any other value, such as 1 or 5, gives inches.
    fun getRulerEnum(): EnumsHeightUnit {
        return if (ruler_unit == 0) EnumsHeightUnit.UnitCm
        else EnumsHeightUnit.UnitInch
    }

    // Codes 0 to 2 map directly. Any other value, such as -1 or 7, falls through to UnitSt.
    fun getWtEnum(): EnumWeightUnit {
        return when(weight_unit) {
            0 -> EnumWeightUnit.UnitKg
            1 -> EnumWeightUnit.UnitKin
            2 -> EnumWeightUnit.UnitLb
            else-> EnumWeightUnit.UnitSt
        }
    }
}
