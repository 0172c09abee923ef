/*
 * Supplies a SkipModeViewModel for a SkipModeActivity through Dagger by handing the activity and a
 * FreeModeActionProcessor to SkipModeModule.provideViewModel. get() asks both providers for their
 * values on every call and passes them to the static provideViewModel, which instances built with
 * create and direct callers share.
 */
package com.galvilio.norleRix.ui.mode.free;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SkipModeActivityViewModelFactory implements Factory<SkipModeViewModel> {
  public final SkipModeModule module;

  public final javax.inject.Provider<SkipModeActivity> activityProvider;

  public final javax.inject.Provider<FreeModeActionProcessor> processorProvider;

  public SkipModeActivityViewModelFactory(SkipModeModule module,
      javax.inject.Provider<SkipModeActivity> activityProvider,
      javax.inject.Provider<FreeModeActionProcessor> processorProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorProvider = processorProvider;
  }

  @Override
  public SkipModeViewModel get() {
    return provideViewModel(module, activityProvider.get(), processorProvider.get());
  }

  public static SkipModeActivityViewModelFactory create(SkipModeModule module,
      javax.inject.Provider<SkipModeActivity> activityProvider,
      javax.inject.Provider<FreeModeActionProcessor> processorProvider) {
    return new SkipModeActivityViewModelFactory(module, activityProvider, processorProvider);
  }

  public static SkipModeViewModel provideViewModel(SkipModeModule instance, SkipModeActivity activity,
      FreeModeActionProcessor processor) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message, so get() never hands back a null view model.
    return Preconditions.checkNotNull(instance.provideViewModel(activity, processor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
