/*
 * Wires DynamicRankingActivity's medal chain by type. It takes a repository from MedalProviders,
 * builds an ActionProcessor from a MedalRepository and the SchedulerProvider, and builds the view
 * model MedalProviders makes over that processor.
 */
package app.di

import app.api.SchedulerProvider
import app.di.medal.MedalProviders
import app.medal.ActionProcessor
import app.medal.MedalRepository
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.tab.dynamic.DynamicRankingActivity
import dagger.Module
import dagger.Provides

/** DynamicRankingActivity's module (ActivitiesModule): the medal view model over the medal repository, as the challenge screens' modules give it. */
@Module
class DynamicRankingActivityModule {
    /**
     * None of these providers is scoped, so Dagger calls each one again for every injection that
     * asks for its type.
     */
    @Provides
    fun provideRankingMedalViewModel(activity: DynamicRankingActivity, actionProcessor: ActionProcessor) = MedalProviders.viewModel(activity, actionProcessor)
    @Provides
    fun provideRankingUseCase(medalRepository: MedalRepository, schedulerProvider: SchedulerProvider) = ActionProcessor(medalRepository, schedulerProvider)
    @Provides
    fun provideRankingRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, dataBase: DataBase) = MedalProviders.repository(serviceManager, schedulerProvider, dataBase)
}
