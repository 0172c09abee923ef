/*
 * Wires the skip screen's objects in a fixed order: createRepository's result feeds
 * createActionProcessor, whose result feeds createViewModel. Nothing is cached here, so each call
 * builds new objects.
 */
package app.di.skipmode

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.mode.free.FreeModeActionProcessor
import com.galvilio.norleRix.ui.mode.free.SkipModeDataRepository
import com.galvilio.norleRix.ui.mode.free.SkipModeDataSourceImpl
import com.galvilio.norleRix.ui.mode.free.SkipModeRepository
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModelFactory
import com.galvilio.norleRix.ui.tab.skip_ai.SkipAiSkipActivity

/**
 * Builds the repository, processor and ViewModel for SkipAiSkipActivity.
 */
class SkipAiSkipModule {
    fun createRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase): SkipModeRepository {
        // SkipModeDataRepository gets the server connection and SkipModeDataSourceImpl gets the
        // database, and both share the one scheduler provider.
        return SkipModeRepository(
            SkipModeDataRepository(serviceManager, schedulerProvider),
            SkipModeDataSourceImpl(database, schedulerProvider)
        )
    }

    fun createActionProcessor(repository: SkipModeRepository, schedulerProvider: SchedulerProvider): FreeModeActionProcessor {
        return FreeModeActionProcessor(repository, schedulerProvider)
    }

    fun createViewModel(activity: SkipAiSkipActivity, processor: FreeModeActionProcessor): SkipModeViewModel {
        // ViewModelProviders.of keys the instance to the activity's store. After a configuration
        // change the existing view model comes back, and the processor passed in here goes unused.
        return ViewModelProviders.of(activity, SkipModeViewModelFactory(processor))[SkipModeViewModel::class.java]
    }
}
