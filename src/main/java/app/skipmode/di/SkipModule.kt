/*
 * Wires the skip mode screen for SkipBCSkipActivity. Callers must go in order: createRepository,
 * then createProcessorHolder with that repository, then provideViewModel with that processor. The
 * shared SchedulerProvider is passed to both the repository's sources and the processor.
 */
package app.skipmode.di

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
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCSkipActivity

class SkipModule {
    /**
     * Combines a network-backed source and a database-backed source into one SkipModeRepository,
     * and each gets the same scheduler provider.
     */
    fun createRepository(
        serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database : DataBase
    ):SkipModeRepository{
        return SkipModeRepository(
            SkipModeDataRepository(serviceManager,schedulerProvider),
            SkipModeDataSourceImpl(database,schedulerProvider)
        )
    }
    /**
     * Returns a new processor on each call, so callers should create one per screen.
     */
    fun createProcessorHolder(repository: SkipModeRepository, schedulerProvider: SchedulerProvider):FreeModeActionProcessor {
        return FreeModeActionProcessor(repository, schedulerProvider)
    }
    fun provideViewModel(activity: SkipBCSkipActivity, processorHolder: FreeModeActionProcessor): SkipModeViewModel {
        // ViewModelProviders returns the activity's existing SkipModeViewModel if one is already
        // held. The factory, and so this processorHolder, is only used when none exists yet.
        return ViewModelProviders.of(activity, SkipModeViewModelFactory(processorHolder))[SkipModeViewModel::class.java]
    }
}
