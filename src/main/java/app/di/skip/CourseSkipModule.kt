/*
 * Creates the skip-mode objects for CourseSkipActivity. A SkipModeRepository is built over a
 * network source on ServiceManager and a local source on DataBase, wrapped in a
 * FreeModeActionProcessor, and passed through SkipModeViewModelFactory into the view model. The
 * three create calls depend on each other in that order, and one SchedulerProvider reaches every
 * layer.
 */
package app.di.skip

import androidx.lifecycle.ViewModelProviders
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.ui.mode.free.FreeModeActionProcessor
import com.galvilio.norleRix.ui.mode.free.SkipModeDataRepository
import com.galvilio.norleRix.ui.mode.free.SkipModeDataSourceImpl
import com.galvilio.norleRix.ui.mode.free.SkipModeRepository
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModelFactory
import com.galvilio.norleRix.ui.tab.course.CourseSkipActivity

class CourseSkipModule {
    fun createViewModel(
        activity: CourseSkipActivity,
        processorHolder: FreeModeActionProcessor
    ): SkipModeViewModel {
        // Scoped to the activity, so only the first call builds a view model from this processor
        // and later calls get the same instance back.
        return ViewModelProviders.of(activity, SkipModeViewModelFactory(processorHolder))[SkipModeViewModel::class.java]
    }

    fun createProcessorHolder(
        repository: SkipModeRepository,
        schedulerProvider: SchedulerProvider
    ): FreeModeActionProcessor {
        return FreeModeActionProcessor(repository, schedulerProvider)
    }

    fun createRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider,
        database: DataBase
    ): SkipModeRepository {
        return SkipModeRepository(
            SkipModeDataRepository(serviceManager, schedulerProvider),
            SkipModeDataSourceImpl(database, schedulerProvider)
        )
    }
}
