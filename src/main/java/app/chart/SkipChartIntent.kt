/*
 * Chart-screen intents: an empty one, or skip records to delete.
 */
package app.chart

import com.galvilio.norleRix.entity.room.RoomSkip

sealed class SkipChartIntent{
    //空的Intent
    object EmptyIntent :SkipChartIntent()

    //删除跳绳数据
    data class SkipDataDelIntent (val list:List<RoomSkip> ):SkipChartIntent()
}
