/*
 * Dagger bindings that build the settings view model for a SettingFragment. providesRepository
 * pairs a remote source over ServiceManager with a local source over DataBase.
 * providesProcessorHolder combines that repository with the scheduler provider, and
 * providesViewModel passes the holder to SettingViewModelFactory. Every binding is FragmentScope,
 * so each is created once per component of that scope.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import androidx.lifecycle.ViewModelProviders
import com.github.dalnebex.mvi.di.FragmentScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import dagger.Module
import dagger.Provides

@Module
class SettingModule {

    @FragmentScope
    @Provides
    fun providesViewModel(
            fragment: SettingFragment,
            processorHolder: SettingActionProcessorHolder
    ): SettingViewModel =
            ViewModelProviders
                    .of(
                            fragment,
                            SettingViewModelFactory(
                                    processorHolder
                            )
                    )
                    .get(SettingViewModel::class.java)

    @FragmentScope
    @Provides
    fun providesProcessorHolder(
            repository: SettingDataSourceRepository,
            schedulerProvider: SchedulerProvider
    ): SettingActionProcessorHolder =
            SettingActionProcessorHolder(repository, schedulerProvider)

    @FragmentScope
    @Provides
    fun providesRepository(
            serviceManager: ServiceManager,
            schedulerProvider: SchedulerProvider,
            database: DataBase
    ) : SettingDataSourceRepository =
            SettingDataSourceRepository(
                    SettingRemoteDataSource(
                            serviceManager,
                            schedulerProvider
                    ), SettingLocalDataSource(database, schedulerProvider)
            )
}
