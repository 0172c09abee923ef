package com.galvilio.norleRix.entity

import com.github.mikephil.charting.data.BarEntry
import com.galvilio.norleRix.entity.room.RoomSkip

data class RoomSkipEntry(val rs:RoomSkip):
    BarEntry(rs.setting.toFloat(), rs.skip_count.toFloat())
