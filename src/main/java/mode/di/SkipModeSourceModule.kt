package mode.di

import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.mode.free.FreeModeActionProcessor
import com.galvilio.norleRix.ui.mode.free.SkipModeDataRepository
import com.galvilio.norleRix.ui.mode.free.SkipModeDataSourceImpl
import com.galvilio.norleRix.ui.mode.free.SkipModeRepository
import dagger.Module
import dagger.Provides

/** The skip-mode repository and processor that the fixed training list's and detail's modules both inherit; each adds its own ViewModel. */
@Module
open class SkipModeSourceModule {
    @Provides
    fun provideModeUseCase(repository: SkipModeRepository, schedulerProvider: SchedulerProvider): FreeModeActionProcessor =
        FreeModeActionProcessor(repository, schedulerProvider)

    @Provides
    fun provideModeRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase): SkipModeRepository =
        SkipModeRepository(SkipModeDataRepository(serviceManager, schedulerProvider), SkipModeDataSourceImpl(database, schedulerProvider))
}
