/*
 * Dagger module that wires group creation under activity scope. It builds a repository from a
 * remote source, which gets the ServiceManager and SchedulerProvider, and a local source over the
 * DataBase. A processor holder then takes that repository plus the schedulers, and the view model
 * comes through a factory given the holder.
 */
package com.galvilio.norleRix.ui.group.create

import androidx.lifecycle.ViewModelProviders

import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager

import dagger.Module
import dagger.Provides

@Module
class GroupCreateActivityModule {

    @ActivityScope
    @Provides
    fun providesViewModel(activity: GroupCreateActivity,
                          processorHolder: GroupCreateActionProcessorHolder): GroupCreateViewModel {
        // The factory only runs when no view model is yet stored for this activity; otherwise the
        // stored one is returned.
        return ViewModelProviders.of(activity, GroupCreateViewModelFactory(processorHolder)).get(GroupCreateViewModel::class.java)
    }

    @ActivityScope
    @Provides
    fun providesActionProcessorHolder(repository: GroupCreateDataSourceRepository, schedulerProvider: SchedulerProvider): GroupCreateActionProcessorHolder {
        return GroupCreateActionProcessorHolder(repository, schedulerProvider)
    }

    @ActivityScope
    @Provides
    fun providesRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider,
                           database: DataBase): GroupCreateDataSourceRepository {
        // Only the remote source needs the scheduler provider, to move its request onto the io
        // scheduler; the local source just gets the database.
        return GroupCreateDataSourceRepository(GroupCreateRemoteDataSource(serviceManager, schedulerProvider),
                                               GroupCreateLocalDataSource(database))
    }

}
