/*
 * Dagger module that assembles the email MVI chain for EmailModifyStep1Activity. The repository
 * combines a remote source and a local source, the processor holder wraps that repository, and the
 * view model is built from the holder. Every provider is @ActivityScope, so one component reuses a
 * single instance of each.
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
class EmailModifyStep1Module {

    /**
     * ViewModelProviders hands back the EmailBindViewModel already stored for this activity if one
     * exists. The factory runs only when none exists, so the view model survives configuration
     * changes.
     */
    @Provides
    @ActivityScope
    fun providesViewModel(activity: EmailModifyStep1Activity,
                           processorHolder:EmailActionProcessorHolder): EmailBindViewModel =
            ViewModelProviders.of(activity, EmailBindViewModelFactory(processorHolder))
                    .get(EmailBindViewModel::class.java)

    @Provides
    @ActivityScope
    fun providesActionProcessorHolder(repository: EmailRepository,
                                      schedulerProvider: SchedulerProvider): EmailActionProcessorHolder =
            EmailActionProcessorHolder(repository, schedulerProvider)

    /**
     * Both data sources get the same scheduler provider.
     */
    @Provides
    @ActivityScope
    fun providesRepository(serviceManager: ServiceManager,
                           schedulerProvider: SchedulerProvider,
                           database: DataBase): EmailRepository =
            EmailRepository(EmailRemoteDataSource(serviceManager, schedulerProvider),
                    EmailLocalDataSource( database, schedulerProvider))
}
