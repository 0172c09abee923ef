package mode.di

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingDetailActivity
import com.galvilio.norleRix.ui.mode.free.FreeModeActionProcessor
import com.galvilio.norleRix.ui.mode.free.SkipModeDataRepository
import com.galvilio.norleRix.ui.mode.free.SkipModeDataSourceImpl
import com.galvilio.norleRix.ui.mode.free.SkipModeRepository
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModelFactory
import dagger.Module
import dagger.Provides

/** The fixed training detail's module: the same repository and processor as the list's module, its own ViewModel. */
@Module
class FreeModeModule {
    @Provides
    fun provideFixedTrainingViewModel(activity: SkipFixedTrainingDetailActivity, useCase: FreeModeActionProcessor): SkipModeViewModel =
        ViewModelProviders.of(activity, SkipModeViewModelFactory(useCase)).get(SkipModeViewModel::class.java)

    @Provides
    fun provideModeUseCase(repository: SkipModeRepository, schedulerProvider: SchedulerProvider): FreeModeActionProcessor =
        FreeModeActionProcessor(repository, schedulerProvider)

    @Provides
    fun provideModeRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase): SkipModeRepository =
        SkipModeRepository(SkipModeDataRepository(serviceManager, schedulerProvider), SkipModeDataSourceImpl(database, schedulerProvider))
}
