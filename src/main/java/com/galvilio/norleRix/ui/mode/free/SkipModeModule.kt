package com.galvilio.norleRix.ui.mode.free

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase

class SkipModeModule {

    /**
     * The factory runs only when this activity has no stored SkipModeViewModel yet. Otherwise the
     * existing instance is returned and processorHolder goes unused.
     */
    fun provideViewModel(activity: SkipModeActivity, processorHolder: FreeModeActionProcessor): SkipModeViewModel {
        return ViewModelProviders.of(activity, SkipModeViewModelFactory(processorHolder)).get(SkipModeViewModel::class.java)
    }

    fun provideActionProcessorHolder(repository: SkipModeRepository, schedulerProvider: SchedulerProvider): FreeModeActionProcessor {
        return FreeModeActionProcessor(repository, schedulerProvider)
    }

    /**
     * Pairs the remote data repository with the local database source. Both get the same
     * schedulerProvider.
     */
    fun provideRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase): SkipModeRepository {
        return SkipModeRepository(
            SkipModeDataRepository(serviceManager, schedulerProvider),
            SkipModeDataSourceImpl(database, schedulerProvider)
        )
    }
}
