/*
 * Holds three modules, one per challenge screen, each with the same three providers. Each gives
 * the view model MedalProviders builds for its activity, an ActionProcessor from a MedalRepository
 * and the SchedulerProvider, and a repository from MedalProviders. The modules differ only in the
 * activity type and in method names.
 */
package app.di.medal

import app.api.SchedulerProvider
import app.medal.ActionProcessor
import app.medal.MedalRepository
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.tab.madal.MedalViewModel
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeNewActivity
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedEnduranceLevelActivity
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedLevelActivity
import dagger.Module
import dagger.Provides

@Module
class ChallengeNewModule {
    @Provides
    fun provideNewMedalViewModel(activity: ChallengeNewActivity, actionProcessor: ActionProcessor) = MedalProviders.viewModel(activity, actionProcessor)
    /**
     * Dagger keys bindings on types, so the First, Third and unnumbered method names across these
     * modules do not change which provider is used.
     */
    @Provides
    fun provideThirdUseCase(medalRepository: MedalRepository, schedulerProvider: SchedulerProvider) = ActionProcessor(medalRepository, schedulerProvider)
    @Provides
    fun provideThirdDaoRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, dataBase: DataBase) = MedalProviders.repository(serviceManager, schedulerProvider, dataBase)
}

@Module
class ChallengeSpeedLevelActivityModule {
    /**
     * No provider here has a scope annotation, so each injection calls the provider again and gets
     * a new instance.
     */
    @Provides
    fun provideSpeedLevelMedalViewModel(activity: ChallengeSpeedLevelActivity, actionProcessor: ActionProcessor) = MedalProviders.viewModel(activity, actionProcessor)
    @Provides
    fun provideModuleFirstUseCase(medalRepository: MedalRepository, schedulerProvider: SchedulerProvider) = ActionProcessor(medalRepository, schedulerProvider)
    @Provides
    fun provideModuleDaoRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, dataBase: DataBase) = MedalProviders.repository(serviceManager, schedulerProvider, dataBase)
}

/**
 * These are the same providers for the endurance level screen, and only the activity parameter
 * type differs from the two modules above.
 */
@Module
class ChallengeSpeedEnduranceLevelModule {
    @Provides
    fun provideEnduranceMedalViewModel(activity: ChallengeSpeedEnduranceLevelActivity, actionProcessor: ActionProcessor) = MedalProviders.viewModel(activity, actionProcessor)
    @Provides
    fun provideFirstUseCase(medalRepository: MedalRepository, schedulerProvider: SchedulerProvider) = ActionProcessor(medalRepository, schedulerProvider)
    @Provides
    fun provideDaoRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, dataBase: DataBase) = MedalProviders.repository(serviceManager, schedulerProvider, dataBase)
}
