/*
 * Builds the same chain of bindings as the settings fragment module, but rooted in
 * SettingVoiceBCActivity and marked ActivityScope. The repository combines the remote and local
 * sources, the processor holder adds the scheduler provider, and the view model comes from
 * SettingViewModelFactory.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import androidx.lifecycle.ViewModelProviders
import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import dagger.Module
import dagger.Provides

@Module
class SettingVoiceBCModule {

    @ActivityScope
    @Provides
    fun providesViewModel(
        activity: SettingVoiceBCActivity,
        processorHolder: SettingActionProcessorHolder
    ): SettingViewModel =
        ViewModelProviders
            .of(
                activity,
                SettingViewModelFactory(
                    processorHolder
                )
            )
            .get(SettingViewModel::class.java)

    @ActivityScope
    @Provides
    fun providesProcessorHolder(
        repository: SettingDataSourceRepository,
        schedulerProvider: SchedulerProvider
    ): SettingActionProcessorHolder =
        SettingActionProcessorHolder(repository, schedulerProvider)

    @ActivityScope
    @Provides
    fun providesRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): SettingDataSourceRepository =
        SettingDataSourceRepository(
            SettingRemoteDataSource(
                serviceManager,
                schedulerProvider
            ), SettingLocalDataSource(database, schedulerProvider)
        )
}
