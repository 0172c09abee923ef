/*
 * Plain factory methods called in order: the repository feeds provideProcessorHolder, whose holder
 * feeds provideViewModel. Nothing is scoped or cached, so each call builds fresh objects.
 */
package app.di3

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.fitbit.FitbitActivity
import com.galvilio.norleRix.ui.fitbit.FitbitViewModel
import com.galvilio.norleRix.ui.fitbit.FitbitViewModelFactory

/** The Fitbit screen's chain: repository over the backend and the database, processor holder, view model. */
class FitbitModule {

    /**
     * FitbitRemoteDataSource gets only the service manager and FitbitLocalDataSource gets the
     * database, while both share the schedulers.
     */
    fun provideRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase): FitbitRepository =
        FitbitRepository(FitbitRemoteDataSource(serviceManager, schedulerProvider), FitbitLocalDataSource(database, schedulerProvider))

    fun provideProcessorHolder(repository: FitbitRepository, schedulerProvider: SchedulerProvider): FitbitProcessorHolder =
        FitbitProcessorHolder(repository, schedulerProvider)

    /**
     * The activity's ViewModelStore keeps the first FitbitViewModel. Later calls for the same
     * activity get that instance, and the holder passed in is not used.
     */
    fun provideViewModel(activity: FitbitActivity, processorHolder: FitbitProcessorHolder): FitbitViewModel =
        ViewModelProviders.of(activity, FitbitViewModelFactory(processorHolder)).get(FitbitViewModel::class.java)
}
