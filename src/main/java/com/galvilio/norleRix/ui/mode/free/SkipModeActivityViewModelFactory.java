package com.galvilio.norleRix.ui.mode.free;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies SkipModeViewModel from SkipModeModule. Each get() takes a fresh activity and processor
 * from the providers and calls the module again.
 */
public final class SkipModeActivityViewModelFactory implements Factory<SkipModeViewModel> {
  public final SkipModeModule module;

  public final A4.a_2<SkipModeActivity> activityProvider;

  public final A4.a_2<FreeModeActionProcessor> processorProvider;

  public SkipModeActivityViewModelFactory(SkipModeModule module,
      A4.a_2<SkipModeActivity> activityProvider,
      A4.a_2<FreeModeActionProcessor> processorProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorProvider = processorProvider;
  }

  @Override
  public SkipModeViewModel get() {
    return provideViewModel(module, activityProvider.get(), processorProvider.get());
  }

  public static SkipModeActivityViewModelFactory create(SkipModeModule module,
      A4.a_2<SkipModeActivity> activityProvider,
      A4.a_2<FreeModeActionProcessor> processorProvider) {
    return new SkipModeActivityViewModelFactory(module, activityProvider, processorProvider);
  }

  public static SkipModeViewModel provideViewModel(SkipModeModule instance, SkipModeActivity activity,
      FreeModeActionProcessor processor) {
    // A null from the module throws NullPointerException with this message, instead of being
    // injected.
    return Preconditions.checkNotNull(instance.provideViewModel(activity, processor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
