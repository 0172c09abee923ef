/*
 * Dagger bindings for the password-reset screen, each scoped to the activity. The repository pairs
 * a remote source built on ServiceManager with a local source built on the database, and both use
 * one SchedulerProvider. The processor holder wraps that repository, and the view model gets the
 * holder through ResetPswViewModelFactory.
 */
package com.galvilio.norleRix.ui.forget

import androidx.lifecycle.ViewModelProviders

import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager

import dagger.Module
import dagger.Provides

@Module
class ResetPswModule {

    /**
     * Going through ViewModelProviders stores the view model in the activity's ViewModelStore, so
     * the factory runs only when no instance is stored yet.
     */
    @ActivityScope
    @Provides
    fun providesViewModel(
        activity: ResetPswActivity,
        processorHolder: ResetPswActionProcessorHolder
    ): ResetPswViewModel = ViewModelProviders.of(activity, ResetPswViewModelFactory(processorHolder))
        .get(ResetPswViewModel::class.java)

    @ActivityScope
    @Provides
    fun providesActionProcessorHolder(
        repository: ResetPswDataSourceRepository,
        schedulerProvider: SchedulerProvider
    ) = ResetPswActionProcessorHolder(repository, schedulerProvider)

    @ActivityScope
    @Provides
    fun providesRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): ResetPswDataSourceRepository = ResetPswDataSourceRepository(
        ResetPswRemoteDataSource(serviceManager, schedulerProvider),
        ResetPswLocalDataSource(database, schedulerProvider)
    )

}
