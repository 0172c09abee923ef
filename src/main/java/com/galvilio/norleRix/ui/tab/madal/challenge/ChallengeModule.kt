/*
 * Builds the medal screen's dependency chain for ChallengeActivity at activity scope. A
 * MedalDataSourceRepository over remote and local data sources feeds a MedalActionProcessorHolder,
 * which MedalViewModelFactory uses to create the MedalViewModel. Its processor, repository, data
 * source and scheduler types come from the madal package, not the app.medal ones that the fragment
 * modules use.
 */
package com.galvilio.norleRix.ui.tab.madal.challenge

import androidx.lifecycle.ViewModelProviders

import com.github.dalnebex.mvi.di.ActivityScope
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.ui.tab.madal.MedalActionProcessorHolder
import com.galvilio.norleRix.ui.tab.madal.MedalDataSourceRepository
import com.galvilio.norleRix.ui.tab.madal.MedalLocalDataSource
import com.galvilio.norleRix.ui.tab.madal.MedalRemoteDataSource
import com.galvilio.norleRix.ui.tab.madal.MedalViewModel
import com.galvilio.norleRix.ui.tab.madal.MedalViewModelFactory

import dagger.Module
import dagger.Provides

@Module
class ChallengeModule {

    @Provides
    @ActivityScope
    fun providesViewModel(
        activity: ChallengeActivity,
        processorHolder: MedalActionProcessorHolder
    ): MedalViewModel {
        // The ViewModel is keyed to the activity, so an existing instance survives configuration
        // changes and the factory runs only when none exists yet.
        return ViewModelProviders.of(
            activity,
            MedalViewModelFactory(processorHolder)
        )[MedalViewModel::class.java]
    }

    @Provides
    @ActivityScope
    fun providesActionProcessorHolder(
        repository: MedalDataSourceRepository,
        schedulerProvider: SchedulerProvider
    ): MedalActionProcessorHolder =
        MedalActionProcessorHolder(
            repository = repository,
            schedulerProvider = schedulerProvider
        )

    @Provides
    @ActivityScope
    fun providesRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): MedalDataSourceRepository {
        return MedalDataSourceRepository(
            remote = MedalRemoteDataSource(serviceManager = serviceManager, schedulerProvider = schedulerProvider, database = database),
            local = MedalLocalDataSource(database, schedulerProvider)
        )
    }


}
