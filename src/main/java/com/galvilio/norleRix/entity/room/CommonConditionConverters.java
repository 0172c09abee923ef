package com.galvilio.norleRix.entity.room;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a medal's conditions as one JSON text column and reads them back; NULL reads as an
 * empty list.
 */
public class CommonConditionConverters {
    private final Gson gson = new Gson();

    @TypeConverter
    public String objectToString(List<MetalCondition> list) {
        return list == null ? null : gson.toJson(list);
    }

    @TypeConverter
    public List<MetalCondition> stringToObject(String value) {
        if (value == null) {
            return new ArrayList<>();
        }
        List<MetalCondition> list = gson.fromJson(value, new TypeToken<List<MetalCondition>>() {
        }.getType());
        return list == null ? new ArrayList<MetalCondition>() : list;
    }
}
