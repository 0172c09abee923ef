/*
 * Supplies a SkipModeViewModel through Dagger for a SkipModeWanActivity by handing the activity
 * and a FreeModeActionProcessor to SkipModeWanModule.provideViewModel. get() resolves both
 * providers each time and calls the static provideWanViewModel.
 */
package com.galvilio.norleRix.ui.mode.free;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SkipModeWanModuleProvideWanViewModelFactory implements Factory<SkipModeViewModel> {
  public final SkipModeWanModule module;

  public final javax.inject.Provider<SkipModeWanActivity> activityProvider;

  public final javax.inject.Provider<FreeModeActionProcessor> processorProvider;

  public SkipModeWanModuleProvideWanViewModelFactory(SkipModeWanModule module,
      javax.inject.Provider<SkipModeWanActivity> activityProvider,
      javax.inject.Provider<FreeModeActionProcessor> processorProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorProvider = processorProvider;
  }

  @Override
  public SkipModeViewModel get() {
    return provideWanViewModel(module, activityProvider.get(), processorProvider.get());
  }

  public static SkipModeWanModuleProvideWanViewModelFactory create(SkipModeWanModule module,
      javax.inject.Provider<SkipModeWanActivity> activityProvider,
      javax.inject.Provider<FreeModeActionProcessor> processorProvider) {
    return new SkipModeWanModuleProvideWanViewModelFactory(module, activityProvider, processorProvider);
  }

  public static SkipModeViewModel provideWanViewModel(SkipModeWanModule instance,
      SkipModeWanActivity activity, FreeModeActionProcessor processor) {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideViewModel(activity, processor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
