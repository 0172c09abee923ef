/*
 * Dagger module for EmailBindActivity that provides the EmailBindViewModel and its dependencies.
 * The repository is built from the remote and local sources and passed to the action processor
 * holder. The holder then feeds the view model factory. Each binding is @ActivityScope, so it is
 * created once per component.
 */
package com.galvilio.norleRix.ui.email

import androidx.lifecycle.ViewModelProviders
import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import dagger.Module
import dagger.Provides

@Module
class EmailModule {

    /**
     * ViewModelProviders returns the stored view model for this activity if one exists. The
     * factory with the processor holder runs only on first creation.
     */
    @Provides
    @ActivityScope
    fun providesViewModel(activity: EmailBindActivity,
                           processorHolder:EmailActionProcessorHolder): EmailBindViewModel =
            ViewModelProviders.of(activity, EmailBindViewModelFactory(processorHolder))
                    .get(EmailBindViewModel::class.java)

    @Provides
    @ActivityScope
    fun providesActionProcessorHolder(repository: EmailRepository,
                                      schedulerProvider: SchedulerProvider): EmailActionProcessorHolder =
            EmailActionProcessorHolder(repository, schedulerProvider)

    @Provides
    @ActivityScope
    fun providesRepository(serviceManager: ServiceManager,
                           schedulerProvider: SchedulerProvider,
                           database: DataBase): EmailRepository =
            EmailRepository(EmailRemoteDataSource(serviceManager, schedulerProvider),
                    EmailLocalDataSource( database, schedulerProvider))
}
