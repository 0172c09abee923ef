/*
 * Dagger module wiring the reset chain: remote and local data sources share one SchedulerProvider
 * inside the repository, the processor wraps that repository, and a factory holding the processor
 * builds the view model.
 */
package app.inject2

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.forget.ResetPswActivity
import com.galvilio.norleRix.ui.forget.ResetPswViewModel
import com.galvilio.norleRix.ui.forget.ResetPswViewModelFactory
import dagger.Module
import dagger.Provides

@Module
class ResetPswModule{
    @Provides
    fun provideRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase) =  ResetPswRepository(ResetPswRemoteDataSource(serviceManager,schedulerProvider), ResetPswLocalDataSource(database, schedulerProvider))

    @Provides
    fun provideProcessorHolder(repository: ResetPswRepository,schedulerProvider: SchedulerProvider) = PasswordResetProcessor(repository,schedulerProvider)

    @Provides
    fun provideViewModel(activity: ResetPswActivity,processorHolder: PasswordResetProcessor): ResetPswViewModel {
        val factory = ResetPswViewModelFactory(processorHolder)
        // ViewModelProviders keeps the instance in the activity's store, so later calls for the
        // same activity get that one back.
        return ViewModelProviders.of(activity,factory).get(ResetPswViewModel::class.java)
    }
}
