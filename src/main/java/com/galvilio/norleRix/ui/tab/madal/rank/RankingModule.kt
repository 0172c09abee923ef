package com.galvilio.norleRix.ui.tab.madal.rank

import androidx.lifecycle.ViewModelProviders

import com.github.dalnebex.mvi.di.FragmentScope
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
class RankingModule {

    @Provides
    @FragmentScope
    fun providesViewModel(
        fragment: RankingFragment,
        processorHolder: MedalActionProcessorHolder
    ): MedalViewModel {
        return ViewModelProviders.of(
            fragment,
            MedalViewModelFactory(processorHolder)
        )[MedalViewModel::class.java]
    }

    @Provides
    @FragmentScope
    fun providesActionProcessorHolder(
        repository: MedalDataSourceRepository,
        schedulerProvider: SchedulerProvider
    ): MedalActionProcessorHolder =
        MedalActionProcessorHolder(
            repository = repository,
            schedulerProvider = schedulerProvider
        )

    @Provides
    @FragmentScope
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
