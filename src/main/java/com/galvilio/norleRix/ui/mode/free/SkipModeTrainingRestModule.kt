/*
 * Dagger bindings for SkipModeTrainingConnectRestActivity. A SkipModeViewModel is created through
 * SkipModeViewModelFactory around a FreeModeActionProcessor. The processor's SkipModeRepository
 * pairs SkipModeDataRepository for network calls with SkipModeDataSourceImpl over the database.
 */
package com.galvilio.norleRix.ui.mode.free

import app.network2.ServiceManager
import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import com.galvilio.norleRix.db.DataBase
import dagger.Module
import dagger.Provides

@Module
class SkipModeTrainingRestModule {
    @Provides
    fun provideViewModel(activity: SkipModeTrainingConnectRestActivity, processorHolder: FreeModeActionProcessor): SkipModeViewModel {
        return ViewModelProviders.of(activity, SkipModeViewModelFactory(processorHolder)).get(SkipModeViewModel::class.java)
    }


    @Provides
    fun provideActionProcessor(
            repository: SkipModeRepository,schedulerProvider: SchedulerProvider): FreeModeActionProcessor {
        return FreeModeActionProcessor(repository,schedulerProvider)
    }

    @Provides
    fun provideRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase): SkipModeRepository {
        // These providers carry no scope annotation, so Dagger builds a fresh repository, with new
        // network and database sources, on every injection.
        val skipModeDataRepository = SkipModeDataRepository(serviceManager,schedulerProvider)
        val skipModeDataSourceImpl = SkipModeDataSourceImpl(database,schedulerProvider)

        return SkipModeRepository(skipModeDataRepository,skipModeDataSourceImpl)
    }





}
