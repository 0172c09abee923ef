/*
 * Dagger module that wires the email bind screen. The repository combines a remote source on the
 * service manager with a local source on the database. The processor wraps that repository with
 * the schedulers, and the view model is built from the processor. No provides method has a scope
 * annotation, so each injection builds new instances.
 */
package app.account.flow

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.email.EmailBindActivity
import com.galvilio.norleRix.ui.email.EmailBindViewModel
import com.galvilio.norleRix.ui.email.EmailBindViewModelFactory
import dagger.Module
import dagger.Provides

@Module()
class EmailBindModule {

    @Provides
    fun provideProcessorHolder(repository: EmailBindRepository,schedulerProvider: SchedulerProvider):
            AccountActionProcessor {
        return AccountActionProcessor(repository,schedulerProvider)
    }

    @Provides
    fun provideRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase): EmailBindRepository {
        return EmailBindRepository(
                EmailModifyRemoteSource(serviceManager, schedulerProvider),
                EmailBindLocalSource(database,schedulerProvider))
    }


    @Provides
    fun provideViewModel(activity: EmailBindActivity, processorHolder: AccountActionProcessor): EmailBindViewModel {
        val factory = EmailBindViewModelFactory(processorHolder)
        // The factory runs only if this activity has no EmailBindViewModel yet; otherwise the
        // stored instance is returned and processorHolder goes unused.
        return ViewModelProviders.of(activity,factory)[EmailBindViewModel::class.java]
    }


}
