package com.galvilio.norleRix.ui.userinfo

import androidx.lifecycle.ViewModelProviders
import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import dagger.Module
import dagger.Provides

@Module
class UserInfoModule {

    @ActivityScope
    @Provides
    fun providesViewModel(activity: UserInfoActivity, processorHolder: UserInfoActionProcessorHolder): UserInfoViewModel =
        ViewModelProviders.of(activity, UserInfoViewModelFactory(processorHolder)).get(UserInfoViewModel::class.java)

    @ActivityScope
    @Provides
    fun providesActionProcessorHolder(repository: UserInfoDataSourceRepository, schedulerProvider: SchedulerProvider): UserInfoActionProcessorHolder =
        UserInfoActionProcessorHolder(repository, schedulerProvider)

    @ActivityScope
    @Provides
    fun providesRepository(
            serviceManager: ServiceManager,
            schedulerProvider: SchedulerProvider,
            database: DataBase
    ): UserInfoDataSourceRepository =
        UserInfoDataSourceRepository(
            UserInfoRemoteDataSource(serviceManager, schedulerProvider),
            UserInfoLocalDataSource(database, schedulerProvider)
        )
}
