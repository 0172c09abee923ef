package com.galvilio.norleRix.utils.theme

import android.os.Parcelable
import com.galvilio.norleRix.entity.room.RoomMetal
import kotlinx.android.parcel.Parcelize

/**
 * A theme city as the skin and challenge-city screens show it: its city and colour codes, the
 * city medal that unlocks it (none for the default city), and the image and name that
 * CityThemeManager.fillCityInfo gives it.
 */
@Parcelize
class ICAThemeCityUiInfo(
    var cityCode: String? = null,
    var colorCode: String? = null,
    var roomMetal: RoomMetal? = null,
    var imageRes: Int = 0,
    var nameRes: Int = 0
) : Parcelable {
    val themeCity: String? get() = cityCode

    fun setMetal(metal: RoomMetal?) {
        roomMetal = metal
    }

    /** The city's challenge medal, which its detail screen shows. */
    fun getCityInfo(): RoomMetal? = roomMetal
}
