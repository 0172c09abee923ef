package com.galvilio.norleRix.entity

import android.annotation.SuppressLint
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class RankingInfo(var elapsed_time:Int=0,var skip_count:Int=0,var uid:String="",var country:String="",var photo:String="",var nickname:String="",var suid:String="",var rank:Int=0, var score:Int=0,var type:Int=8):Parcelable,MultiItemEntity{
    override fun getItemType(): Int {
        return type
    }
}
