/*
 * Dagger bindings for the registration screen, each cached for the activity's lifetime by
 * @ActivityScope. The repository is built from a remote source using the service manager and a
 * local source using the database. It is wrapped with the scheduler provider in an action
 * processor holder, which the factory hands to the RegisterViewModel it creates.
 */
package com.galvilio.norleRix.ui.register

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import dagger.Module
import dagger.Provides

@Module
class RegisterModule {

    /**
     * The factory is used only when ViewModelProviders holds no RegisterViewModel for this
     * activity yet; otherwise the stored instance is returned.
     */
    @ActivityScope
    @Provides
    fun providesViewModel(
        activity: RegisterActivity,
        processorHolder: RegisterActionProcessorHolder
    )
            : RegisterViewModel = ViewModelProviders.of(
        activity,
        RegisterViewModelFactory(
            processorHolder
        )
    ).get(
        RegisterViewModel::class.java
    )

    @ActivityScope
    @Provides
    fun providesActionProcessorHolder(
        repository: RegisterDataSourceRepository,
        schedulerProvider: SchedulerProvider
    ): RegisterActionProcessorHolder =
        RegisterActionProcessorHolder(repository, schedulerProvider)

    /**
     * Unlike the login repository, the remote source here gets no database; only the local source
     * receives it.
     */
    @ActivityScope
    @Provides
    fun providesRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): RegisterDataSourceRepository =
        RegisterDataSourceRepository(
            RegisterRemoteDataSource(serviceManager, schedulerProvider),
            RegisterLocalDataSource(database, schedulerProvider)
        )
}
