/*
 * Dagger bindings for the login screen, each cached for the activity's lifetime by @ActivityScope.
 * The repository is built first from a remote and a local data source. It is wrapped with the
 * scheduler provider in an action processor holder, which goes into the factory that creates the
 * LoginViewModel.
 */
package com.galvilio.norleRix.ui.login

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import dagger.Module
import dagger.Provides

@Module
class LoginModule {

    /**
     * ViewModelProviders.of returns the LoginViewModel already held for this activity if one
     * exists, so the factory and its processor holder are only used when none has been created
     * yet.
     */
    @ActivityScope
    @Provides
    fun providesViewModel(
        activity: LoginActivity,
        processorHolder: LoginActionProcessorHolder
    )
            : LoginViewModel = ViewModelProviders.of(
        activity,
        LoginViewModelFactory(
            processorHolder
        )
    ).get(
        LoginViewModel::class.java
    )

    @ActivityScope
    @Provides
    fun providesActionProcessorHolder(
        repository: LoginDataSourceRepository,
        schedulerProvider: SchedulerProvider
    ): LoginActionProcessorHolder =
        LoginActionProcessorHolder(repository, schedulerProvider)

    /**
     * The remote source gets the database as well as the service manager, so both sources share
     * the same DataBase and SchedulerProvider instances.
     */
    @ActivityScope
    @Provides
    fun providesRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): LoginDataSourceRepository =
        LoginDataSourceRepository(
            LoginRemoteDataSource(serviceManager, schedulerProvider, database),
            LoginLocalDataSource(database, schedulerProvider)
        )
}
