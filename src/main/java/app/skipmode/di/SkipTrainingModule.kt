/*
 * Wires the skip mode screen for SkipBCTrainingSkipActivity, using the same repository, processor
 * and view model types as SkipModule. Callers must go in order: createRepository, then
 * createProcessorHolder with that repository, then provideViewModel with that processor. The given
 * SchedulerProvider is passed to the network source, the database source and the processor.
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
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCTrainingSkipActivity

class SkipTrainingModule {
    /**
     * Pairs a ServiceManager-backed data repository with a DataBase-backed source under one
     * SkipModeRepository.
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
     * Builds a fresh FreeModeActionProcessor on each call and does not cache it.
     */
    fun createProcessorHolder(repository: SkipModeRepository, schedulerProvider: SchedulerProvider):FreeModeActionProcessor {
        return FreeModeActionProcessor(repository, schedulerProvider)
    }
    fun provideViewModel(activity: SkipBCTrainingSkipActivity, processorHolder: FreeModeActionProcessor): SkipModeViewModel {
        // On rotation or any later call, the view model already held for this activity is
        // returned. The factory only runs the first time, so a new processorHolder is ignored
        // then.
        return ViewModelProviders.of(activity, SkipModeViewModelFactory(processorHolder))[SkipModeViewModel::class.java]
    }
}
