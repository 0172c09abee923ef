/*
 * Supplies SkipModeViewModel instances by asking FixedTrainingModule to build one from a
 * SkipFixedTrainingListActivity and a FreeModeActionProcessor. The providers are kept and queried
 * again on every get, so each call passes whatever they return at that moment to the module.
 */
package mode.di;

import javax.inject.Provider;

import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingListActivity;
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel;
import com.galvilio.norleRix.ui.mode.free.FreeModeActionProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideFixedListViewModelFactory implements Factory<SkipModeViewModel> {
  public final FixedTrainingModule module;

  public final Provider<SkipFixedTrainingListActivity> activityProvider;

  public final Provider<FreeModeActionProcessor> useCaseProvider;

  public ProvideFixedListViewModelFactory(FixedTrainingModule module,
      Provider<SkipFixedTrainingListActivity> activityProvider,
      Provider<FreeModeActionProcessor> useCaseProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public SkipModeViewModel get() {
    // Reads both providers, then hands off to the static method, which also does the null check.
    return provideFixedListViewModel(module, activityProvider.get(), useCaseProvider.get());
  }

  public static ProvideFixedListViewModelFactory create(FixedTrainingModule module,
      Provider<SkipFixedTrainingListActivity> activityProvider,
      Provider<FreeModeActionProcessor> useCaseProvider) {
    return new ProvideFixedListViewModelFactory(module, activityProvider, useCaseProvider);
  }

  /**
   * This is static, so a caller that already holds the activity and the processor can skip the
   * providers; a null result from the module throws NullPointerException with the message below.
   */
  public static SkipModeViewModel provideFixedListViewModel(FixedTrainingModule module,
      SkipFixedTrainingListActivity activity, FreeModeActionProcessor useCase) {
    return Preconditions.checkNotNull(module.provideFixedListViewModel(activity, useCase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
