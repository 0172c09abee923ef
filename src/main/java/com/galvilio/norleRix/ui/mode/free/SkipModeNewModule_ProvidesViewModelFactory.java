/*
 * Produces a SkipModeViewModel for SkipModeNewActivity from the activity and a
 * FreeModeActionProcessor via SkipModeNewModule.provideViewModel. It yields the same view model
 * type as the other two modules' view model factories, but its processor input is
 * FreeModeActionProcessor rather than SkipModeActionProcessorHolder, matching the
 * SkipModeNewModule processor factory's output.
 */
package com.galvilio.norleRix.ui.mode.free;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipModeNewModule_ProvidesViewModelFactory implements Factory<SkipModeViewModel> {
  private final SkipModeNewModule module;

  private final Provider<SkipModeNewActivity> activityProvider;

  private final Provider<FreeModeActionProcessor> processorHolderProvider;

  public SkipModeNewModule_ProvidesViewModelFactory(SkipModeNewModule module,
      Provider<SkipModeNewActivity> activityProvider,
      Provider<FreeModeActionProcessor> processorHolderProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public SkipModeViewModel get() {
    // Activity then processor are resolved, in that order, each time get() runs.
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static SkipModeNewModule_ProvidesViewModelFactory create(SkipModeNewModule module,
      Provider<SkipModeNewActivity> activityProvider,
      Provider<FreeModeActionProcessor> processorHolderProvider) {
    return new SkipModeNewModule_ProvidesViewModelFactory(module, activityProvider, processorHolderProvider);
  }

  public static SkipModeViewModel providesViewModel(SkipModeNewModule instance,
      SkipModeNewActivity activity, FreeModeActionProcessor processorHolder) {
    // Null from provideViewModel becomes a NullPointerException.
    return Preconditions.checkNotNull(instance.provideViewModel(activity, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
