/*
 * Dagger bindings for SkipModeWanActivity. They provide its SkipModeViewModel through
 * SkipModeViewModelFactory and a FreeModeActionProcessor. The processor's SkipModeRepository
 * combines remote calls from SkipModeDataRepository with local storage from
 * SkipModeDataSourceImpl.
 */
package com.galvilio.norleRix.ui.mode.free

import app.network2.ServiceManager
import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import com.galvilio.norleRix.db.DataBase
import dagger.Module
import dagger.Provides

@Module
class SkipModeWanModule {
    @Provides
    fun provideViewModel(activity: SkipModeWanActivity, processorHolder: FreeModeActionProcessor): SkipModeViewModel {
        return ViewModelProviders.of(activity, SkipModeViewModelFactory(processorHolder)).get(SkipModeViewModel::class.java)
    }


    @Provides
    fun provideActionProcessor(
            repository: SkipModeRepository,schedulerProvider: SchedulerProvider): FreeModeActionProcessor {
        return FreeModeActionProcessor(repository,schedulerProvider)
    }

    @Provides
    fun provideRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase): SkipModeRepository {
        // Both sources receive the same SchedulerProvider that is also handed to the processor.
        val skipModeDataRepository = SkipModeDataRepository(serviceManager,schedulerProvider)
        val skipModeDataSourceImpl = SkipModeDataSourceImpl(database,schedulerProvider)

        return SkipModeRepository(skipModeDataRepository,skipModeDataSourceImpl)
    }





}
