/*
 * Dagger module that wires the account-recovery screen: it builds a repository from a remote and a
 * local data source, wraps it in an action processor holder, and hands that holder to a factory
 * that creates the view model. All three providers are activity-scoped, so each instance is shared
 * within one activity component.
 */
package com.galvilio.norleRix.ui.account

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import dagger.Module
import dagger.Provides

/**
 *  找回密码环节
 *
 */
@Module
class AccountBackStep1Module {
    /**
     * Keying on the activity reuses any view model already in its store, so the factory only runs
     * when none exists yet.
     */
    @Provides
    @ActivityScope
    fun providesViewModel(
        activity: FragmentActivity,
        processorHolder: AccountBackActionProcessorHolder
    ): AccountViewModel = ViewModelProviders.of(
        activity, AccountViewModelFactory(
            actionProcessorHolder = processorHolder
        )
    )[AccountViewModel::class.java]

    @Provides
    @ActivityScope
    fun providesActionProcessorHolder(
        repository: AccountBackRepository,
        schedulerProvider: SchedulerProvider
    ) = AccountBackActionProcessorHolder(repository, schedulerProvider)

    /**
     * Both data sources get the same SchedulerProvider.
     */
    @Provides
    @ActivityScope
    fun providesRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ) = AccountBackRepository(
        AccountBackRemoteDataSource(
            serviceManager,
            schedulerProvider
        ), AccountBackLocalDataSource(database, schedulerProvider)
    )
}
