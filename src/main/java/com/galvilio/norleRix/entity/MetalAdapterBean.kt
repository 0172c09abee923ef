/*
 * Mutable Parcelable bean that is also a BaseSection; @Parcelize writes and reads each
 * primary-constructor property, conditions included, while Room's @Ignore keeps conditions out of
 * column mapping.
 */
package com.galvilio.norleRix.entity

import android.os.Parcelable
import androidx.room.Ignore
import kotlinx.android.parcel.Parcelize

@Parcelize
class MetalAdapterBean(
    var commonMetalId: String,
    var class_id: String,
    var type: Int,
    var normalurl: String,
    var highlighturl: String,
    var code_key: String,
    var sort: Int,
    var created_at: String,
    var updated_at: String,
    var suid: String,
    var iscomplete: Int,
    var measure_time: Long,
    var start_time:Long,
    var update_time:Long,
    var data_id: String,
    var parentType: String,
    var isHealer: Boolean,
    @Ignore var conditions: List<ConditionAdapterBean>
) :
    BaseSection, Parcelable {
    /**
     * No-arg constructor sets empty strings, zeros, false and a fresh empty list, so no field
     * starts null.
     */
    constructor() : this("","",0,"","","",0,"","","",0,0L,0L,0L,"","",false, ArrayList())
}
