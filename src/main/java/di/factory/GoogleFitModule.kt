/*
 * Passes every provision on to one GoogleFitActivityModule instance held in a field. The processor
 * holder is built from that module's own repository. The view model is built from the injected
 * activity and that holder.
 */
package di.factory

import com.galvilio.norleRix.ui.google.GoogleFitActionProcessorHolder
import com.galvilio.norleRix.ui.google.GoogleFitActivity
import com.galvilio.norleRix.ui.google.GoogleFitActivityModule
import com.galvilio.norleRix.ui.google.GoogleFitViewModel
import com.galvilio.norleRix.utils.JsonUtil
import dagger.Module
import dagger.Provides

/**
 * GoogleFitActivity's module as ActivitiesModule names it: the screen's view model over its
 * processor holder, built as GoogleFitActivityModule builds them.
 */
@Module
class GoogleFitModule {
    /**
     * One instance per GoogleFitModule, so all three providers go through the same screen module.
     */
    private val screenModule = GoogleFitActivityModule()

    /**
     * Binds the JsonUtil object itself, so every injection gets the same instance.
     */
    @Provides
    fun provideJsonUtil(): JsonUtil = JsonUtil

    /**
     * Unscoped, so each injection builds a new holder over a repository taken from screenModule
     * rather than from the Dagger graph.
     */
    @Provides
    fun provideActionProcessorHolder(jsonUtil: JsonUtil): GoogleFitActionProcessorHolder =
        screenModule.providesActionProcessorHolder(screenModule.providesRepository())

    @Provides
    fun provideViewModel(activity: GoogleFitActivity, processorHolder: GoogleFitActionProcessorHolder): GoogleFitViewModel =
        screenModule.providesViewModel(activity, processorHolder)
}
