/*
 * Tells Dagger how to build the free skip mode's objects for one activity scope. The view model
 * gets a processor holder, and the holder gets a repository that joins a remote and a local data
 * source. The same SchedulerProvider goes to the holder and to both data sources.
 */
package com.galvilio.norleRix.ui.mode.free

import androidx.lifecycle.ViewModelProviders
import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import dagger.Module
import dagger.Provides

@Module
class SkipModeTrainingSkipModule {
    /**
     * ViewModelProviders only uses the factory when the activity has no SkipModeViewModel yet;
     * otherwise it returns the stored one, which still holds its earlier processor holder.
     */
    @Provides
    @ActivityScope
    fun providesViewModel(
        activity: SkipModeTrainingSkipActivity,
        processorHolder: SkipModeActionProcessorHolder
    ): SkipModeViewModel =
        ViewModelProviders.of(activity, SkipModeViewModelFactory(processorHolder))
            .get(SkipModeViewModel::class.java)

    @Provides
    @ActivityScope
    fun providesActionProcessorHolder(
        repository: SkipModeDataSourceRepository,
        schedulerProvider: SchedulerProvider
    ): SkipModeActionProcessorHolder =
        SkipModeActionProcessorHolder(repository, schedulerProvider)

    @Provides
    @ActivityScope
    fun providesRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): SkipModeDataSourceRepository =
        SkipModeDataSourceRepository(
            SkipModeRemoteDataSource(
                serviceManager,
                schedulerProvider
            ),
            SkipModeLocalDataSource(
                database, schedulerProvider
            )
        )
}
