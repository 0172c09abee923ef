/*
 * Dagger factory that builds the SkipModeViewModel for the EMOM select activity. get() draws the
 * activity and a FreeModeActionProcessor from two untyped providers. It hands them to
 * SkipModeEmomModule.provideViewModel through the static provide method, which rejects a null
 * result.
 */
package com.galvilio.norleRix.ui.mode.free;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmomSelectViewModelFactory
  implements Factory<SkipModeViewModel> {
  public final SkipModeEmomModule module;

  public final javax.inject.Provider activityProvider;

  public final javax.inject.Provider repositoryProvider;

  public EmomSelectViewModelFactory(SkipModeEmomModule module,
      javax.inject.Provider activityProvider,
      javax.inject.Provider repositoryProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SkipModeViewModel get() {
    // Both providers are queried on every call and their results cast. A provider that yields
    // another type throws ClassCastException here.
    return provideEmomSelectViewModel(module, (SkipModeTrainingEMOMSelectActivity) activityProvider.get(), (FreeModeActionProcessor) repositoryProvider.get());
  }

  public static EmomSelectViewModelFactory create(SkipModeEmomModule module,
      javax.inject.Provider activityProvider,
      javax.inject.Provider repositoryProvider) {
    return new EmomSelectViewModelFactory(module, activityProvider, repositoryProvider);
  }

  public static SkipModeViewModel provideEmomSelectViewModel(SkipModeEmomModule instance,
      SkipModeTrainingEMOMSelectActivity activity, FreeModeActionProcessor repository) {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideViewModel(activity, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
