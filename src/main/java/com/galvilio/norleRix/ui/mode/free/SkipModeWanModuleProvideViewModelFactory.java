/*
 * Supplies a FreeModeActionProcessor through Dagger by passing a SkipModeRepository and a
 * SchedulerProvider to SkipModeWanModule.provideActionProcessor. get() resolves both providers on
 * every call and goes through the static provideActionProcessorHolder, which direct callers can
 * also use.
 */
package com.galvilio.norleRix.ui.mode.free;

import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SkipModeWanModuleProvideViewModelFactory implements Factory<FreeModeActionProcessor> {
  public final SkipModeWanModule module;

  public final javax.inject.Provider<SkipModeRepository> repositoryProvider;

  public final javax.inject.Provider<SchedulerProvider> schedulerProvider;

  public SkipModeWanModuleProvideViewModelFactory(SkipModeWanModule module,
      javax.inject.Provider<SkipModeRepository> repositoryProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public FreeModeActionProcessor get() {
    return provideActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static SkipModeWanModuleProvideViewModelFactory create(SkipModeWanModule module,
      javax.inject.Provider<SkipModeRepository> repositoryProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider) {
    return new SkipModeWanModuleProvideViewModelFactory(module, repositoryProvider, schedulerProvider);
  }

  public static FreeModeActionProcessor provideActionProcessorHolder(SkipModeWanModule instance,
      SkipModeRepository repository, SchedulerProvider schedulerProvider) {
    // A null processor from the module is rejected here with a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideActionProcessor(repository, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
