/*
 * Wires ChallengeActivity's medal chain the same way as the other challenge modules. It takes a
 * repository from MedalProviders, builds an ActionProcessor from a MedalRepository and the
 * SchedulerProvider, and builds the view model MedalProviders makes over that processor.
 */
package app.di.medal

import app.api.SchedulerProvider
import app.medal.ActionProcessor
import app.medal.MedalRepository
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeActivity
import dagger.Module
import dagger.Provides

/** ChallengeActivity's module (the older challenge list): its medal chain, as MedalProviders builds it. */
@Module
class ChallengeModule {
    @Provides
    fun provideChallengeMedalViewModel(activity: ChallengeActivity, actionProcessor: ActionProcessor) = MedalProviders.viewModel(activity, actionProcessor)
    /**
     * Dagger links providers by their types, not their method names, so "Second" in these names
     * means nothing to the graph.
     */
    @Provides
    fun provideSecondUseCase(medalRepository: MedalRepository, schedulerProvider: SchedulerProvider) = ActionProcessor(medalRepository, schedulerProvider)
    @Provides
    fun provideSecondDaoRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, dataBase: DataBase) = MedalProviders.repository(serviceManager, schedulerProvider, dataBase)
}
