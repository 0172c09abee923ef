/*
 * Dagger module that wires the measure fragment's ViewModel to its action processor, its
 * repository and the repository's two data sources, all provided in fragment scope. Within one
 * fragment component, the same processor holder and repository are therefore shared.
 */
package com.galvilio.norleRix.ui.tab.main

import androidx.lifecycle.ViewModelProviders
import com.github.dalnebex.mvi.di.FragmentScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import dagger.Module
import dagger.Provides

@Module
class MeasureNewModule {

    @FragmentScope
    @Provides
    fun providesViewModel(fragment: MeasureNewFragment, processorHolder: MeasureActionProcessorHolder): MeasureViewModel {
        // ViewModelProviders keeps the ViewModel across the fragment's configuration changes; the
        // factory holding processorHolder is used only when no instance exists yet.
        return ViewModelProviders.of(fragment, MeasureViewModelFactory(processorHolder)).get(MeasureViewModel::class.java)
    }

    @FragmentScope
    @Provides
    fun providesChartActionProcessorHolder(repository: MeasureDataSourceRepository, schedulerProvider: SchedulerProvider): MeasureActionProcessorHolder {
        return MeasureActionProcessorHolder(repository, schedulerProvider)
    }

    @FragmentScope
    @Provides
    fun providesChartRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase): MeasureDataSourceRepository {
        // The remote and local sources share the same SchedulerProvider, and only the local source
        // receives the database.
        return MeasureDataSourceRepository(remoteDataSource = MeasureRemoteDataSource(serviceManager, schedulerProvider), localDataSource = MeasureLocalDataSource(database, schedulerProvider))
    }
}
