package com.galvilio.norleRix.ui.mode.free;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies SkipModeViewModel for the rest screen from SkipModeTrainingRestModule, with a fresh
 * activity and processor on each get().
 */
public final class SkipModeModuleProvideRestViewModelFactory implements Factory<SkipModeViewModel> {
  public final SkipModeTrainingRestModule module;

  public final A4.a_2<SkipModeTrainingRestActivity> activityProvider;

  public final A4.a_2<FreeModeActionProcessor> processorProvider;

  public SkipModeModuleProvideRestViewModelFactory(SkipModeTrainingRestModule module,
      A4.a_2<SkipModeTrainingRestActivity> activityProvider,
      A4.a_2<FreeModeActionProcessor> processorProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorProvider = processorProvider;
  }

  @Override
  public SkipModeViewModel get() {
    return provideRestViewModel(module, activityProvider.get(), processorProvider.get());
  }

  public static SkipModeModuleProvideRestViewModelFactory create(
      SkipModeTrainingRestModule module,
      A4.a_2<SkipModeTrainingRestActivity> activityProvider,
      A4.a_2<FreeModeActionProcessor> processorProvider) {
    return new SkipModeModuleProvideRestViewModelFactory(module, activityProvider, processorProvider);
  }

  public static SkipModeViewModel provideRestViewModel(SkipModeTrainingRestModule instance, SkipModeTrainingRestActivity activity,
      FreeModeActionProcessor processor) {
    // A null from the module throws NullPointerException with this message, instead of being
    // injected.
    return Preconditions.checkNotNull(instance.provideRestViewModel(activity, processor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
