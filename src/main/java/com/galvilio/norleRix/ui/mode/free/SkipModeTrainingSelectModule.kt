/*
 * Dagger bindings for SkipModeTrainingSelectActivity, with the same chain as the other skip-mode
 * modules. The ViewModel wraps a FreeModeActionProcessor, which uses a SkipModeRepository made of
 * network and database sources that share one SchedulerProvider.
 */
package com.galvilio.norleRix.ui.mode.free

import app.network2.ServiceManager
import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import com.galvilio.norleRix.db.DataBase
import dagger.Module
import dagger.Provides

@Module
class SkipModeTrainingSelectModule {
    @Provides
    fun provideViewModel(activity: SkipModeTrainingSelectActivity, processorHolder: FreeModeActionProcessor): SkipModeViewModel {
        // The ViewModel is keyed to this activity, so a recreated activity with the same owner
        // store gets the existing instance back.
        return ViewModelProviders.of(activity, SkipModeViewModelFactory(processorHolder)).get(SkipModeViewModel::class.java)
    }


    @Provides
    fun provideActionProcessor(
            repository: SkipModeRepository,schedulerProvider: SchedulerProvider): FreeModeActionProcessor {
        return FreeModeActionProcessor(repository,schedulerProvider)
    }

    @Provides
    fun provideRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase): SkipModeRepository {
        val skipModeDataRepository = SkipModeDataRepository(serviceManager,schedulerProvider)
        val skipModeDataSourceImpl = SkipModeDataSourceImpl(database,schedulerProvider)

        return SkipModeRepository(skipModeDataRepository,skipModeDataSourceImpl)
    }





}
