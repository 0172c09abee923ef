/*
 * Sets up Dagger for the account-deletion screen. The view model gets a processor holder, and that
 * holder gets a repository built from a remote data source and a local data source. Every provider
 * is activity-scoped, so each activity component builds one instance of each and reuses it.
 */
package com.galvilio.norleRix.ui.del

import androidx.lifecycle.ViewModelProviders
import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import dagger.Module
import dagger.Provides

@Module
class AccountDelActivityModule {

    @ActivityScope
    @Provides
    fun providesViewModel(
        activity: AccountDelActivity,
        processorHolder: AccountDelActionProcessorHolder
    ): AccountDelViewModel {
        // ViewModelProviders keeps the view model across configuration changes of the activity.
        // The factory is used only when no instance is stored yet, so a recreated activity gets
        // the old view model back.
        return ViewModelProviders
            .of(
                activity,
                AccountDelViewModelFactory(processorHolder)
            ).get(AccountDelViewModel::class.java)
    }

    @ActivityScope
    @Provides
    fun providesActionProcessorHolder(
        repository: AccountDelDataSourceRepository,
        schedulerProvider: SchedulerProvider
    ): AccountDelActionProcessorHolder {
        return AccountDelActionProcessorHolder(
            repository,
            schedulerProvider
        )
    }

    @ActivityScope
    @Provides
    fun providesRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): AccountDelDataSourceRepository {
        // Both data sources get the same SchedulerProvider that the processor holder receives.
        return AccountDelDataSourceRepository(
            AccountDelRemoteDataSource(serviceManager, schedulerProvider),
            AccountDelDataLocalSource(database, schedulerProvider)
        )
    }
}
