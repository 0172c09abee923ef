/*
 * Dagger module that wires device management for DeviceDetailActivity at activity scope. It builds
 * the same chain as DeviceManagerModule, from repository to processor holder to ViewModel, but
 * ties the ViewModel to the activity.
 */
package com.galvilio.norleRix.ui.tab.mine.device

import androidx.lifecycle.ViewModelProviders
import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import dagger.Module
import dagger.Provides

@Module
class DeviceDetailModule {

    @Provides
    @ActivityScope
    fun providesProcessorHolder(
        repository: DeviceMgrDataSourceRepository,
        schedulerProvider: SchedulerProvider
    ): DeviceMgrActionProcessorHolder {
        return DeviceMgrActionProcessorHolder(repository, schedulerProvider)
    }

    @Provides
    @ActivityScope
    fun providesRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): DeviceMgrDataSourceRepository {
        // Unlike the account wiring, the remote source here also receives the database. Both
        // sources share one SchedulerProvider, and each activity-scope instance gets a fresh pair.
        return DeviceMgrDataSourceRepository(
            DeviceMgrRemoteDataSource(serviceManager, schedulerProvider, database),
            DeviceMgrLocalDataSource(database, schedulerProvider)
        )
    }

    @Provides
    @ActivityScope
    fun providesViewModel(activity: DeviceDetailActivity, processorHolder: DeviceMgrActionProcessorHolder): DeviceMgrViewModel {
        // The ViewModel is stored against the activity, so later lookups with this activity as
        // owner get the same instance. The factory and holder are used only when none exists yet.
        return ViewModelProviders.of(activity, DeviceMgrViewModelFactory(processorHolder))[DeviceMgrViewModel::class.java]
    }
}
