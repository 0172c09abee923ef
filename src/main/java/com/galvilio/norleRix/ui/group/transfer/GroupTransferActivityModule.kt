/*
 * Dagger bindings for the group transfer screen, wired as a chain: the repository pairs a remote
 * source built from the service manager and schedulers with a database-backed local source, the
 * processor holder takes that repository and the scheduler provider, and the view model gets the
 * holder through its factory. All three are activity scoped.
 */
package com.galvilio.norleRix.ui.group.transfer

import androidx.lifecycle.ViewModelProviders

import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager

import dagger.Module
import dagger.Provides

@Module
class GroupTransferActivityModule {
    @ActivityScope
    @Provides
    fun providesViewModel(
        activity: GroupTransferActivity,
        processorHolder: GroupTransferActionProcessorHolder
    ): GroupTransferViewModel {
        // The view model is kept per activity, so the factory only builds a new one when this
        // activity has none yet.
        return ViewModelProviders.of(
            activity,
            GroupTransferViewModelFactory(processorHolder)
        ).get(GroupTransferViewModel::class.java)
    }

    @ActivityScope
    @Provides
    fun providesActionProcessorHolder(
        repository: GroupTransferDataSourceRepository,
        schedulerProvider: SchedulerProvider
    ): GroupTransferActionProcessorHolder = GroupTransferActionProcessorHolder(
        repository,
        schedulerProvider
    )

    @ActivityScope
    @Provides
    fun providesRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): GroupTransferDataSourceRepository = GroupTransferDataSourceRepository(

        remoteDataSource = GroupTransferRemoteDataSource(serviceManager, schedulerProvider),
        localDataSource = GroupTransferLocalDataSource(database)
    )


}
