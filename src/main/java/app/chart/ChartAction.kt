package app.chart

import com.galvilio.norleRix.entity.room.RoomSkip

/** What the history tab asks SkipChartProcessor to do. */
sealed class ChartAction {
    /** Read the skip records for the charts. */
    object InitialLoadAction : ChartAction()

    /** Read the records again, as a query result. */
    object ChartIntent : ChartAction()

    /** Delete these records on the server, then locally. */
    data class SkipDelAction(val items: List<RoomSkip>) : ChartAction()
}
