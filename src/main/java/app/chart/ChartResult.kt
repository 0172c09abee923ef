/*
 * Holds three result families, each a success or a failure, and only ActionResult adds
 * ActionEmpty, a case with no data. LoadResult and ListResult both carry RoomSkip rows, so the
 * reducer tells them apart by type alone.
 */
package app.chart

import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.room.RoomSkip

/** What SkipChartProcessor answers; ChartViewModel reduces each into the next ChartViewState. */
sealed class ChartResult {
    sealed class LoadResult : ChartResult() {
        data class LoadSuccess(val items: List<RoomSkip>) : LoadResult()
        data class LoadFailure(val error: Throwable) : LoadResult()
    }

    sealed class ListResult : ChartResult() {
        data class ListSuccess(val items: List<RoomSkip>) : ListResult()
        data class ListFailure(val error: Throwable) : ListResult()
    }

    sealed class ActionResult : ChartResult() {
        data class ActionSuccess(val response: CommonResp) : ActionResult()
        data class ActionFailure(val error: Throwable) : ActionResult()
        object ActionEmpty : ActionResult()
    }
}
