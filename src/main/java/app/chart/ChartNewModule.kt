/*
 * Builds the history tab's chain, with each step taking the previous step's output. It makes a
 * SkipChartRepository over a network source and a database source, a SkipChartProcessor over that
 * repository, and a fragment-scoped ChartViewModel over that processor. One SchedulerProvider
 * serves both sources and the processor.
 */
package app.chart

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.tab.chart.ChartNewFragment
import com.galvilio.norleRix.ui.tab.chart.ChartViewModel
import com.galvilio.norleRix.ui.tab.chart.ChartViewModelFactory

/**
 * ChartNewFragment's module, read through RepositoryProviderFactory, ModuleViewModelFactory and
 * ChartNewViewModelFactory.
 */
class ChartNewModule {

    fun createRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ) = SkipChartRepository(
        SkipRemoteRepository(serviceManager, schedulerProvider),
        SkipLocalRepository(database, schedulerProvider)
    )

    fun createProcessorHolder(repository: SkipChartRepository, schedulerProvider: SchedulerProvider) =
        SkipChartProcessor(repository, schedulerProvider)

    /**
     * get returns the fragment's existing ChartViewModel when there is one, so only the first
     * call's processorHolder reaches the factory.
     */
    fun provideChartViewModel(fragment: ChartNewFragment, processorHolder: SkipChartProcessor): ChartViewModel =
        ViewModelProviders.of(fragment, ChartViewModelFactory(processorHolder)).get(ChartViewModel::class.java)
}
