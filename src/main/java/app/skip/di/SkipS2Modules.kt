package app.skip.di

import androidx.fragment.app.FragmentActivity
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
import com.galvilio.norleRix.ui.s2.SkipS2TrainingRestActivity
import com.galvilio.norleRix.ui.s2.SkipS2TrainingSkipActivity
import com.galvilio.norleRix.ui.s2.SkipTrainingS2SelectActivity

/**
 * The modules of the S2 group-training screens (select, skip, rest): each builds the screen's
 * SkipModeViewModel over the skip-mode repository, as SkipTrainingModule does for the broadcast
 * training.
 */
abstract class SkipS2ScreenModule<A : FragmentActivity> {
    fun createRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider, database: DataBase): SkipModeRepository {
        return SkipModeRepository(
            SkipModeDataRepository(serviceManager, schedulerProvider),
            SkipModeDataSourceImpl(database, schedulerProvider)
        )
    }

    fun createProcessorHolder(repository: SkipModeRepository, schedulerProvider: SchedulerProvider): FreeModeActionProcessor {
        return FreeModeActionProcessor(repository, schedulerProvider)
    }

    fun provideViewModel(activity: A, processorHolder: FreeModeActionProcessor): SkipModeViewModel {
        return ViewModelProviders.of(activity, SkipModeViewModelFactory(processorHolder))[SkipModeViewModel::class.java]
    }
}

class SkipTrainingS2SelectModule : SkipS2ScreenModule<SkipTrainingS2SelectActivity>()

class SkipS2TrainingSkipModule : SkipS2ScreenModule<SkipS2TrainingSkipActivity>()

class SkipS2RestModule : SkipS2ScreenModule<SkipS2TrainingRestActivity>()
