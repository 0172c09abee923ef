/*
 * Dagger bindings for the test result screen, wired as a chain: the repository pairs a remote
 * source with a database-backed local source, the processor holder takes that repository and the
 * scheduler provider, and the view model gets the holder through its factory. All three are
 * activity scoped.
 */
package com.galvilio.norleRix.ui.group.test

import androidx.lifecycle.ViewModelProviders

import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager

import dagger.Module
import dagger.Provides

@Module
class TestResultActivityModule {
    @ActivityScope
    @Provides
    fun providesViewModel(
        activity: TestResultActivity,
        processorHolder: TestResultActionProcessorHolder
    ): TestResultViewModel {
        // The view model is kept per activity, so a recreated activity gets the existing instance
        // and the factory is only used when none exists yet.
        return ViewModelProviders.of(
            activity,
            TestResultViewModelFactory(processorHolder)
        ).get(TestResultViewModel::class.java)
    }

    @ActivityScope
    @Provides
    fun providesActionProcessorHolder(
        repository: TestResultDataSourceRepository,
        schedulerProvider: SchedulerProvider
    ): TestResultActionProcessorHolder = TestResultActionProcessorHolder(
        repository,
        schedulerProvider
    )

    @ActivityScope
    @Provides
    fun providesRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): TestResultDataSourceRepository = TestResultDataSourceRepository(

        remoteDataSource = TestResultRemoteDataSource(),
        localDataSource = TestResultLocalDataSource(database)
    )


}
