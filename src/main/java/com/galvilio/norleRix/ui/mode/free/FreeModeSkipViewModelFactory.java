/*
 * Dagger factory that builds the SkipModeViewModel for the training skip activity from
 * SkipModeSkipModule. It takes the activity and a FreeModeActionProcessor from two providers and
 * passes them to provideViewModel.
 */
package com.galvilio.norleRix.ui.mode.free;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FreeModeSkipViewModelFactory
  implements Factory<SkipModeViewModel> {
  public final SkipModeSkipModule module;

  public final javax.inject.Provider activityProvider;

  public final javax.inject.Provider repositoryProvider;

  public FreeModeSkipViewModelFactory(SkipModeSkipModule module,
      javax.inject.Provider activityProvider,
      javax.inject.Provider repositoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SkipModeViewModel get() {
    // Both providers are read on every call. activityProvider must yield a
    // SkipModeTrainingSkipActivity and repositoryProvider a processor, or the cast throws.
    return provideSkipViewModel(module, (SkipModeTrainingSkipActivity) activityProvider.get(), (FreeModeActionProcessor) repositoryProvider.get());
  }

  public static FreeModeSkipViewModelFactory create(SkipModeSkipModule module,
      javax.inject.Provider activityProvider,
      javax.inject.Provider repositoryProvider) {
    return new FreeModeSkipViewModelFactory(module, activityProvider, repositoryProvider);
  }

  public static SkipModeViewModel provideSkipViewModel(SkipModeSkipModule instance,
      SkipModeTrainingSkipActivity activity, FreeModeActionProcessor repository) {
    // A null view model from the module ends in a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideViewModel(activity, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
