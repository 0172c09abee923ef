/*
 * Room type converters that store a List<SkipFreq> as one JSON text column and parse it back on
 * read.
 */
package com.galvilio.norleRix.entity.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvilio.norleRix.utils.JsonUtil

class SkipFreqConverters {
    @TypeConverter
    fun objectToString(list: List<SkipFreq>): String {
        return JsonUtil.toJson3(list)
    }

    @TypeConverter
    fun stringToObject(value: String): List<SkipFreq> {
        // The anonymous TypeToken subclass keeps the List<SkipFreq> element type, so Gson builds
        // SkipFreq objects rather than generic maps.
        val listType = object : TypeToken<List<SkipFreq>>() {

        }.type
        return Gson().fromJson(value, listType)
    }
}
