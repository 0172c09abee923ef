/*
 * Dagger module that provides the Fitbit screen's activity-scoped objects. The repository is built
 * from a remote and a local data source. The processor holder is built from the repository and
 * schedulers. The view model is built through a factory that wraps the holder.
 */
package com.galvilio.norleRix.ui.fitbit

import androidx.lifecycle.ViewModelProviders

import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager

import dagger.Module
import dagger.Provides

@Module
class FitbitActivityModule {

    /**
     * ViewModelProviders gives back the view model already stored for this activity if there is
     * one. The factory, and so the processor holder passed here, is used only when the view model
     * is first created.
     */
    @Provides
    @ActivityScope
    fun providesViewModel(
        activity: FitbitActivity,
        processorHolder: FitbitActionProcessorHolder
    ): FitbitViewModel =
        ViewModelProviders.of(activity, FitbitViewModelFactory(processorHolder))
            .get(FitbitViewModel::class.java)


    @Provides
    @ActivityScope
    fun providesActionProcessorHolder(
        repository: FitbitDataSourceRepository,
        schedulerProvider: SchedulerProvider
    ): FitbitActionProcessorHolder {
        return FitbitActionProcessorHolder(repository, schedulerProvider)
    }

    @Provides
    @ActivityScope
    fun providesRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): FitbitDataSourceRepository {
        // The remote source does the network calls. The local source writes to the Room database.
        return FitbitDataSourceRepository(
            FitbitRemoteDataSource(serviceManager, schedulerProvider), FitbitLocalDataSource(database,schedulerProvider))
    }
}
