/*
 * Dagger module for EmailModifyStep2Activity that wires the same chain as the step 1 module. It
 * creates the repository over the remote and local sources, then the action processor holder, then
 * the EmailBindViewModel. All three are @ActivityScope and are shared within the component.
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
class EmailModifyStep2Module {

    /**
     * The factory is used only when the activity's ViewModelStore has no EmailBindViewModel.
     * Otherwise the stored instance is returned, which keeps its state across activity recreation.
     */
    @Provides
    @ActivityScope
    fun providesViewModel(activity: EmailModifyStep2Activity,
                           processorHolder:EmailActionProcessorHolder): EmailBindViewModel =
            ViewModelProviders.of(activity, EmailBindViewModelFactory(processorHolder))
                    .get(EmailBindViewModel::class.java)

    @Provides
    @ActivityScope
    fun providesActionProcessorHolder(repository: EmailRepository,
                                      schedulerProvider: SchedulerProvider): EmailActionProcessorHolder =
            EmailActionProcessorHolder(repository, schedulerProvider)

    /**
     * The remote source makes the network call. The local source only holds the database.
     */
    @Provides
    @ActivityScope
    fun providesRepository(serviceManager: ServiceManager,
                           schedulerProvider: SchedulerProvider,
                           database: DataBase): EmailRepository =
            EmailRepository(EmailRemoteDataSource(serviceManager, schedulerProvider),
                    EmailLocalDataSource( database, schedulerProvider))
}
