/*
 * Provides the MedalViewModel for RankingFragment at fragment scope, with the same chain as the
 * achievement screen. A MedalRepository sits over remote and local sources, an ActionProcessor
 * combines that repository with the scheduler provider, and the factory then creates the
 * ViewModel.
 */
package com.galvilio.norleRix.ui.tab.madal.rank

import androidx.lifecycle.ViewModelProviders

import com.github.dalnebex.mvi.di.FragmentScope
import com.galvilio.norleRix.db.DataBase
import app.api.SchedulerProvider
import app.network2.ServiceManager
import app.medal.ActionProcessor
import app.medal.MedalLocalDataSource
import app.medal.MedalRemoteDataSource
import app.medal.MedalRepository
import com.galvilio.norleRix.ui.tab.madal.MedalViewModel
import com.galvilio.norleRix.ui.tab.madal.MedalViewModelFactory

import dagger.Module
import dagger.Provides

@Module
class RankingModule {

    @Provides
    @FragmentScope
    fun providesViewModel(
        fragment: RankingFragment,
        processorHolder: ActionProcessor
    ): MedalViewModel {
        // Each RankingFragment has its own ViewModel store, so an existing MedalViewModel is
        // reused and the factory runs only when there is none.
        return ViewModelProviders.of(
            fragment,
            MedalViewModelFactory(processorHolder)
        )[MedalViewModel::class.java]
    }

    @Provides
    @FragmentScope
    fun providesActionProcessorHolder(
        repository: MedalRepository,
        schedulerProvider: SchedulerProvider
    ): ActionProcessor =
        ActionProcessor(
            repository = repository,
            schedulers = schedulerProvider
        )

    @Provides
    @FragmentScope
    fun providesRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): MedalRepository {
        // Both sources share one database and one scheduler provider.
        return MedalRepository(
            remoteDataSource = MedalRemoteDataSource(serviceManager = serviceManager, schedulers = schedulerProvider, database = database),
            localDataSource = MedalLocalDataSource(database, schedulerProvider)
        )
    }


}
