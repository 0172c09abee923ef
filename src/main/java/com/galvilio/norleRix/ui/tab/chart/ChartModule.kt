/*
 * Dagger wiring for the chart screen, with every binding scoped to the fragment. The repository is
 * built from a remote source over ServiceManager and a local source over DataBase, and both share
 * one SchedulerProvider. The processor holder wraps that repository. The view model comes through
 * a factory holding the processor holder, so the fragment's ViewModel store reuses an existing
 * instance.
 */
package com.galvilio.norleRix.ui.tab.chart

import androidx.lifecycle.ViewModelProviders

import com.github.dalnebex.mvi.di.FragmentScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager

import dagger.Module
import dagger.Provides

@Module
class ChartModule {
    @FragmentScope
    @Provides
    fun providesViewModel(
        fragment: ChartFragment,
        processorHolder: ChartActionProcessorHolder
    ): ChartViewModel =
        ViewModelProviders.of(fragment, ChartViewModelFactory(processorHolder))
            .get(ChartViewModel::class.java)



    @FragmentScope
    @Provides
    fun providesChartActionProcessorHolder(
        repository: ChartDataSourceRepository,
        schedulerProvider: SchedulerProvider
    ): ChartActionProcessorHolder =
        ChartActionProcessorHolder(repository, schedulerProvider)

    /**
     * Both data sources are created here rather than injected, so they exist only inside this
     * repository.
     */
    @FragmentScope
    @Provides
    fun providesChartRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database:DataBase
    ): ChartDataSourceRepository = ChartDataSourceRepository(
        ChartRemoteDataSource(serviceManager,schedulerProvider) ,
        ChartLocalDataSource(database,schedulerProvider)
    )
}
