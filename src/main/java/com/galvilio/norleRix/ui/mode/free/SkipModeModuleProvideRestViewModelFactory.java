/*
 * Supplies a SkipModeViewModel through Dagger for a SkipModeTrainingRestActivity by calling
 * SkipModeTrainingRestModule.provideRestViewModel with the activity and a FreeModeActionProcessor.
 * get() resolves both providers on every call, so whether the same view model comes back each time
 * depends on the module and the providers, not on this factory.
 */
package com.galvilio.norleRix.ui.mode.free;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SkipModeModuleProvideRestViewModelFactory implements Factory<SkipModeViewModel> {
  public final SkipModeTrainingRestModule module;

  public final javax.inject.Provider<SkipModeTrainingRestActivity> activityProvider;

  public final javax.inject.Provider<FreeModeActionProcessor> processorProvider;

  public SkipModeModuleProvideRestViewModelFactory(SkipModeTrainingRestModule module,
      javax.inject.Provider<SkipModeTrainingRestActivity> activityProvider,
      javax.inject.Provider<FreeModeActionProcessor> processorProvider) {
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
      javax.inject.Provider<SkipModeTrainingRestActivity> activityProvider,
      javax.inject.Provider<FreeModeActionProcessor> processorProvider) {
    return new SkipModeModuleProvideRestViewModelFactory(module, activityProvider, processorProvider);
  }

  public static SkipModeViewModel provideRestViewModel(SkipModeTrainingRestModule instance, SkipModeTrainingRestActivity activity,
      FreeModeActionProcessor processor) {
    // A null result from provideRestViewModel stops here with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideRestViewModel(activity, processor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
