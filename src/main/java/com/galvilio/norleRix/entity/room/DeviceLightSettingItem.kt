package com.galvilio.norleRix.entity.room

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One light step of a rope: the colour code (0 none, 1 red, 2 green, 3 blue) it shows from the
 * given skipping speed (rpm) on.
 */
@Parcelize
class DeviceLightSettingItem(
    var color: Int,
    var rpm: Int
) : Parcelable
