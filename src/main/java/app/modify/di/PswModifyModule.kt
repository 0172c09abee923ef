/*
 * Dagger bindings for the password-modify screen, chaining remote source into repository,
 * repository into processor, and processor into the activity's view model factory. None of the
 * provisions is scoped, so each injection request builds fresh objects, while the view model
 * itself is kept in the activity's ViewModelStore.
 */
package app.modify.di

import app.api.SchedulerProvider
import app.di2.EmptyBinding
import app.network2.ServiceManager
import androidx.lifecycle.ViewModelProviders
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.modify.PswModifyActivity
import com.galvilio.norleRix.ui.modify.PswModifyViewModel
import com.galvilio.norleRix.ui.modify.PswModifyViewModelFactory
import dagger.Module
import dagger.Provides

@Module
class PswModifyModule {

    @Provides
    fun createProcessor(
        repository: PasswordRepository,
        schedulerProvider: SchedulerProvider
    ): PswModifyProcessor {
        return PswModifyProcessor(repository, schedulerProvider)
    }

    @Provides
    fun createRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): PasswordRepository {
        return PasswordRepository(PasswordRemoteSource(serviceManager, schedulerProvider), EmptyBinding())
    }

    /**
     * Repeated lookups return the existing view model, so the factory matters only when the view
     * model is first created.
     */
    @Provides
    fun createViewModel(activity: PswModifyActivity, processorHolder: PswModifyProcessor) =
        ViewModelProviders.of(activity, PswModifyViewModelFactory(processorHolder))[PswModifyViewModel::class.java]

}
