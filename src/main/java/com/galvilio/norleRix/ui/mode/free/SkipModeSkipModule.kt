/*
 * Wires the same repository, processor and ViewModel chain as the EMOM module, but for
 * SkipModeTrainingSkipActivity. Each provideRepository call creates fresh remote and local data
 * sources over the given ServiceManager, DataBase and SchedulerProvider.
 */
package com.galvilio.norleRix.ui.mode.free

import androidx.lifecycle.ViewModelProviders
import com.galvilio.norleRix.db.DataBase
import app.network2.ServiceManager
import app.api.SchedulerProvider

class SkipModeSkipModule {
    fun provideRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase): SkipModeRepository {
        return SkipModeRepository(
                SkipModeDataRepository(serviceManager, schedulerProvider),
                SkipModeDataSourceImpl(database, schedulerProvider)
        )
    }


    /**
     * The factory only matters on first creation, because ViewModelProviders returns the existing
     * activity-scoped instance afterwards.
     */
    fun provideViewModel(activity: SkipModeTrainingSkipActivity, processorHolder: FreeModeActionProcessor): SkipModeViewModel {
        return ViewModelProviders.of(activity, SkipModeViewModelFactory(processorHolder))
                .get(SkipModeViewModel::class.java)
    }

    fun provideActionProcessor(repository: SkipModeRepository, schedulerProvider: SchedulerProvider): FreeModeActionProcessor {
        return FreeModeActionProcessor(repository, schedulerProvider)
    }
}
