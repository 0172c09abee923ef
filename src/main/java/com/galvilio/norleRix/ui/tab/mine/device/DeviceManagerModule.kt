/*
 * Dagger module that wires device management for DeviceManagerFragment at fragment scope. It
 * produces the same repository, processor holder and ViewModel chain as DeviceDetailModule.
 */
package com.galvilio.norleRix.ui.tab.mine.device

import androidx.lifecycle.ViewModelProviders
import com.github.dalnebex.mvi.di.FragmentScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import dagger.Module
import dagger.Provides

@Module
class DeviceManagerModule {

    @Provides
    @FragmentScope
    fun providesProcessorHolder(
        repository: DeviceMgrDataSourceRepository,
        schedulerProvider: SchedulerProvider
    ): DeviceMgrActionProcessorHolder {
        return DeviceMgrActionProcessorHolder(repository, schedulerProvider)
    }

    @Provides
    @FragmentScope
    fun providesRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): DeviceMgrDataSourceRepository {
        // Each fragment-scope instance gets its own remote and local sources. The remote source
        // also takes the database, and both share one SchedulerProvider.
        return DeviceMgrDataSourceRepository(
            DeviceMgrRemoteDataSource(serviceManager, schedulerProvider, database),
            DeviceMgrLocalDataSource(database, schedulerProvider)
        )
    }

    @Provides
    @FragmentScope
    fun providesViewModel(fragment: DeviceManagerFragment, processorHolder: DeviceMgrActionProcessorHolder): DeviceMgrViewModel {
        // The ViewModel is stored against this fragment, so it is reused while the fragment's
        // store lives. The factory is used only when no instance exists yet.
        return ViewModelProviders.of(fragment, DeviceMgrViewModelFactory(processorHolder))[DeviceMgrViewModel::class.java]
    }
}
