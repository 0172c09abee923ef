package app.chart

/** The history tab's data sources, under the names SkipChartRepository gives them. */
typealias SkipLocalRepository = com.galvilio.norleRix.ui.tab.chart.ChartLocalDataSource
typealias SkipRemoteRepository = com.galvilio.norleRix.ui.tab.chart.ChartRemoteDataSource
