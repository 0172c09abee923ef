/*
 * Dagger module that builds the feedback screen's object chain: a question repository made from a
 * remote and a local data source, a processor holder that wraps that repository, and a view model
 * that receives the holder through a factory. Dagger resolves them in that order, and the same
 * SchedulerProvider is passed into each layer that does threaded work.
 */
package app.feedback2

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.feedback.FeedBackViewModel
import com.galvilio.norleRix.ui.feedback.FeedBackViewModelFactory
import com.galvilio.norleRix.ui.feedback.FeedbackNewActivity
import dagger.Module
import dagger.Provides

@Module
class FeedbackModule {
    @Provides
    fun provideRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): QuestionRepository {
        return QuestionRepository(
            FeedbackRepositoryImpl(serviceManager, schedulerProvider), QuestionLocalDataSource(database, schedulerProvider)
        )
    }

    @Provides
    fun provideProcessorHolder(
        repository: QuestionRepository,
        schedulerProvider: SchedulerProvider
    ): FeedbackProcessorHolder {
        return FeedbackProcessorHolder(
            repository,
            schedulerProvider
        )
    }

    @Provides
    fun provideViewModel(
        activity: FeedbackNewActivity,
        processorHolder: FeedbackProcessorHolder
    ): FeedBackViewModel {
        // The factory is only used if the activity's ViewModel store has no FeedBackViewModel yet;
        // otherwise the retained instance is returned and this holder is not used.
        val provideViewModelFactory = FeedBackViewModelFactory(processorHolder)
        val viewModel =
            ViewModelProviders.of(activity, provideViewModelFactory)
                .get(FeedBackViewModel::class.java)
        return viewModel
    }
}
