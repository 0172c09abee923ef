/*
 * Supplies the skip-mode ViewModel for SkipFixedTrainingListActivity. The processor and repository
 * providers come from SkipModeSourceModule, so this module alone builds the whole chain.
 */
package mode.di

import androidx.lifecycle.ViewModelProviders
import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingListActivity
import com.galvilio.norleRix.ui.mode.free.FreeModeActionProcessor
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModelFactory
import dagger.Module
import dagger.Provides

/** The fixed training list's module: the shared repository and processor, its own SkipModeViewModel. */
@Module
class FixedTrainingModule : SkipModeSourceModule() {
    /**
     * ViewModelProviders keeps one ViewModel per activity, and the factory, with its useCase, is
     * used only when none exists yet. A recreated activity therefore gets the earlier instance.
     */
    @Provides
    fun provideFixedListViewModel(activity: SkipFixedTrainingListActivity, useCase: FreeModeActionProcessor): SkipModeViewModel =
        ViewModelProviders.of(activity, SkipModeViewModelFactory(useCase)).get(SkipModeViewModel::class.java)
}
