/*
 * Dagger module for the user info activity; all its providers are activity-scoped. The repository
 * is built from a remote source, given the service manager and scheduler provider, and a local
 * source, given the database and scheduler provider. The processor wraps the repository and
 * scheduler provider, and the view model comes from ViewModelProviders with a factory that wraps
 * the processor.
 */
package com.galvilio.norleRix.ui.userinfo

import androidx.lifecycle.ViewModelProviders
import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import app.api.SchedulerProvider
import app.di.viewmodel.UserActionProcessor
import app.di.viewmodel.UserInfoLocalDataSource
import app.di.viewmodel.UserInfoRemoteDataSource
import app.di.viewmodel.UserRepository
import app.network2.ServiceManager
import dagger.Module
import dagger.Provides

@Module
class UserInfoModule {

    @ActivityScope
    @Provides
    fun providesViewModel(activity: UserInfoActivity, processorHolder: UserActionProcessor): UserInfoViewModel =
        ViewModelProviders.of(activity, UserInfoViewModelFactory(processorHolder)).get(UserInfoViewModel::class.java)

    @ActivityScope
    @Provides
    fun providesActionProcessorHolder(repository: UserRepository, schedulerProvider: SchedulerProvider): UserActionProcessor =
        UserActionProcessor(repository, schedulerProvider)

    /**
     * The database is passed only to the local data source, and the service manager only to the
     * remote one.
     */
    @ActivityScope
    @Provides
    fun providesRepository(
            serviceManager: ServiceManager,
            schedulerProvider: SchedulerProvider,
            database: DataBase
    ): UserRepository =
        UserRepository(
            UserInfoRemoteDataSource(serviceManager, schedulerProvider),
            UserInfoLocalDataSource(database, schedulerProvider)
        )
}
