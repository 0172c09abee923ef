/*
 * Dagger module that builds the group-setting screen's objects once per activity scope. It makes a
 * repository from remote and local sources, a processor holder over that repository, and a view
 * model through a factory that carries the holder.
 */
package com.galvilio.norleRix.ui.group.setting

import androidx.lifecycle.ViewModelProviders
import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import dagger.Module
import dagger.Provides

@Module
class GroupSettingActivityModule {
    /**
     * ViewModelProviders returns the activity's stored GroupSettingViewModel if one exists, so the
     * factory is only used on first creation.
     */
    @ActivityScope
    @Provides
    fun providesViewModel(
            activity: GroupSettingActivity,
            processorHolder: GroupSettingActionProcessorHolder
    ): GroupSettingViewModel = ViewModelProviders
            .of(activity, GroupSettingViewModelFactory(processorHolder))
            .get(GroupSettingViewModel::class.java)

    @ActivityScope
    @Provides
    fun providesActionProcessorHolder(
            repository: GroupSettingDataSourceRepository,
            schedulerProvider: SchedulerProvider
    ) = GroupSettingActionProcessorHolder(repository, schedulerProvider)

    /**
     * Unlike the group-member module, the local source here also receives the SchedulerProvider.
     */
    @ActivityScope
    @Provides
    fun providesRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ) = GroupSettingDataSourceRepository(
            GroupSettingRemoteDataSource(serviceManager, schedulerProvider),
            GroupSettingLocalDataSource(database, schedulerProvider)
    )
}
