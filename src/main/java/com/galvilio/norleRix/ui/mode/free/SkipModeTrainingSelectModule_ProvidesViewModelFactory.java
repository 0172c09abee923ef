/*
 * Produces a SkipModeViewModel for the training-select screen by giving
 * SkipModeTrainingSelectModule.provideViewModel the SkipModeTrainingSelectActivity and a
 * FreeModeActionProcessor. Both come from providers that are stored at construction. They are
 * resolved on each get() and forwarded to the static providesViewModel, which rejects a null view
 * model.
 */
package com.galvilio.norleRix.ui.mode.free;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipModeTrainingSelectModule_ProvidesViewModelFactory
    implements Factory<SkipModeViewModel> {
  private final SkipModeTrainingSelectModule module;

  private final Provider<SkipModeTrainingSelectActivity> activityProvider;

  private final Provider<FreeModeActionProcessor> processorHolderProvider;

  public SkipModeTrainingSelectModule_ProvidesViewModelFactory(
      SkipModeTrainingSelectModule module,
      Provider<SkipModeTrainingSelectActivity> activityProvider,
      Provider<FreeModeActionProcessor> processorHolderProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  /**
   * The activity and the processor are resolved on every call. If a provider creates new objects,
   * each call yields a view model built on fresh dependencies.
   */
  @Override
  public SkipModeViewModel get() {
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static SkipModeTrainingSelectModule_ProvidesViewModelFactory create(
      SkipModeTrainingSelectModule module,
      Provider<SkipModeTrainingSelectActivity> activityProvider,
      Provider<FreeModeActionProcessor> processorHolderProvider) {
    return new SkipModeTrainingSelectModule_ProvidesViewModelFactory(
        module, activityProvider, processorHolderProvider);
  }

  /**
   * A null from provideViewModel becomes a NullPointerException with the message below instead of
   * a null binding.
   */
  public static SkipModeViewModel providesViewModel(
      SkipModeTrainingSelectModule instance,
      SkipModeTrainingSelectActivity activity,
      FreeModeActionProcessor processorHolder) {
    return Preconditions.checkNotNull(
        instance.provideViewModel(activity, processorHolder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
