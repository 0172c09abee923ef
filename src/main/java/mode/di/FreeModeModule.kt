/*
 * Supplies a SkipModeViewModel scoped to SkipFixedTrainingDetailActivity, taking the repository
 * and FreeModeActionProcessor providers from its parent module.
 */
package mode.di

import androidx.lifecycle.ViewModelProviders
import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingDetailActivity
import com.galvilio.norleRix.ui.mode.free.FreeModeActionProcessor
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModelFactory
import dagger.Module
import dagger.Provides

/** The fixed training detail's module: the shared repository and processor, its own ViewModel. */
@Module
class FreeModeModule : SkipModeSourceModule() {
    /**
     * get returns the instance already stored for this activity when there is one, so the factory
     * and its useCase are used only on the first request.
     */
    @Provides
    fun provideFixedTrainingViewModel(activity: SkipFixedTrainingDetailActivity, useCase: FreeModeActionProcessor): SkipModeViewModel =
        ViewModelProviders.of(activity, SkipModeViewModelFactory(useCase)).get(SkipModeViewModel::class.java)
}
