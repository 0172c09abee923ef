/*
 * Dagger bindings for SkipModeNewActivity. The activity's SkipModeViewModel comes from a factory
 * holding a FreeModeActionProcessor. That processor is built on a SkipModeRepository joining the
 * network repository and the database-backed SkipModeDataSourceImpl, all sharing the injected
 * SchedulerProvider.
 */
package com.galvilio.norleRix.ui.mode.free

import app.network2.ServiceManager
import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import com.galvilio.norleRix.db.DataBase
import dagger.Module
import dagger.Provides

@Module
class SkipModeNewModule {
    @Provides
    fun provideViewModel(activity: SkipModeNewActivity, processorHolder: FreeModeActionProcessor): SkipModeViewModel {
        // ViewModelProviders returns the instance already held for this activity if one exists, so
        // the factory and its processor matter only on first creation.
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
