/*
 * Dagger module that builds the group-member screen's objects once per activity scope. It makes a
 * repository from a remote source and a Room-backed local source, a processor holder over that
 * repository, and a view model through a factory carrying the holder.
 */
package com.galvilio.norleRix.ui.group.member

import androidx.lifecycle.ViewModelProviders
import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import dagger.Module
import dagger.Provides

@Module
class GroupMemberActivityModule {
    /**
     * ViewModelProviders returns the activity's stored view model if one exists, so the factory is
     * only used on first creation.
     */
    @ActivityScope
    @Provides
    fun providesViewModel(
            activity: GroupMemberActivity,
            processorHolder: GroupMemberActionProcessorHolder
    ): GroupMemberViewModel = ViewModelProviders
            .of(activity, GroupMemberViewModelFactory(processorHolder))
            .get(GroupMemberViewModel::class.java)

    @ActivityScope
    @Provides
    fun providesActionProcessorHolder(
            repository: GroupMemberDataSourceRepository,
            schedulerProvider: SchedulerProvider
    ) = GroupMemberActionProcessorHolder(repository, schedulerProvider)

    /**
     * The shared SchedulerProvider goes to the remote source, which runs its calls on the io
     * scheduler.
     */
    @ActivityScope
    @Provides
    fun providesRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ) = GroupMemberDataSourceRepository(
            GroupMemberRemoteDataSource(serviceManager, schedulerProvider),
            GroupMemberLocalDataSource(database)
    )
}
