/*
 * Pairs a duration with a skip count. It serves as one item type in a multi-type adapter list and
 * is written to a Parcel by hand.
 */
package com.galvilio.norleRix.entity.room

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

data class SkipFreq(
    var duration: Int,//时长
    var skip_count: Int //次数
) : MultiItemEntity, Parcelable {

    /**
     * Fixed view type 906 tells the adapter which kind of item this is.
     */
    override fun getItemType(): Int {
        return 906
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeInt(duration)
        dest.writeInt(skip_count)
    }


    /**
     * Reads the two ints in the same order writeToParcel writes them, so changing only one order
     * would swap duration and skip_count.
     */
    constructor(parcelIn: Parcel) : this(
        parcelIn.readInt(),
        parcelIn.readInt()
    )

    companion object {
        // @JvmField exposes CREATOR as the static field the Parcelable framework looks up.
        @JvmField
        val CREATOR: Parcelable.Creator<SkipFreq> =
            object : Parcelable.Creator<SkipFreq> {
                override fun createFromParcel(source: Parcel): SkipFreq = SkipFreq(source)
                override fun newArray(size: Int): Array<SkipFreq?> = arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0
}
