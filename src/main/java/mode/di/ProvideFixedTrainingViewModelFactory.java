/*
 * Supplies SkipModeViewModel instances for a SkipFixedTrainingDetailActivity through
 * FreeModeModule.provideFixedTrainingViewModel, taking the FreeModeActionProcessor from the second
 * provider. Both providers are queried again on every get, and the module's result goes through a
 * null check before it is returned.
 */
package mode.di;

import javax.inject.Provider;

import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingDetailActivity;
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel;
import com.galvilio.norleRix.ui.mode.free.FreeModeActionProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideFixedTrainingViewModelFactory implements Factory<SkipModeViewModel> {
  public final FreeModeModule module;

  public final Provider<SkipFixedTrainingDetailActivity> activityProvider;

  public final Provider<FreeModeActionProcessor> useCaseProvider;

  public ProvideFixedTrainingViewModelFactory(FreeModeModule module,
      Provider<SkipFixedTrainingDetailActivity> activityProvider,
      Provider<FreeModeActionProcessor> useCaseProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public SkipModeViewModel get() {
    // Both providers are read at call time, so the view model is built from whatever they return
    // now.
    return provideFixedTrainingViewModel(module, activityProvider.get(), useCaseProvider.get());
  }

  public static ProvideFixedTrainingViewModelFactory create(FreeModeModule module,
      Provider<SkipFixedTrainingDetailActivity> activityProvider,
      Provider<FreeModeActionProcessor> useCaseProvider) {
    return new ProvideFixedTrainingViewModelFactory(module, activityProvider, useCaseProvider);
  }

  /**
   * Throws NullPointerException with the message below if the module returns null, so callers
   * never receive null.
   */
  public static SkipModeViewModel provideFixedTrainingViewModel(FreeModeModule module,
      SkipFixedTrainingDetailActivity activity, FreeModeActionProcessor useCase) {
    return Preconditions.checkNotNull(module.provideFixedTrainingViewModel(activity, useCase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
