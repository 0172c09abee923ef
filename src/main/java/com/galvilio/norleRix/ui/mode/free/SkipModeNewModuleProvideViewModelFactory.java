/*
 * Supplies a FreeModeActionProcessor through Dagger from a SkipModeNewModule, built from a
 * SkipModeRepository and a SchedulerProvider. Each get() resolves both providers and forwards them
 * to the static provideActionProcessorHolder. That method calls the module's
 * provideActionProcessor, so the static helper's name and the module method's name differ.
 */
package com.galvilio.norleRix.ui.mode.free;

import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SkipModeNewModuleProvideViewModelFactory implements Factory<FreeModeActionProcessor> {
  public final SkipModeNewModule module;

  public final javax.inject.Provider<SkipModeRepository> repositoryProvider;

  public final javax.inject.Provider<SchedulerProvider> schedulerProvider;

  public SkipModeNewModuleProvideViewModelFactory(SkipModeNewModule module,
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

  public static SkipModeNewModuleProvideViewModelFactory create(SkipModeNewModule module,
      javax.inject.Provider<SkipModeRepository> repositoryProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider) {
    return new SkipModeNewModuleProvideViewModelFactory(module, repositoryProvider, schedulerProvider);
  }

  public static FreeModeActionProcessor provideActionProcessorHolder(SkipModeNewModule instance,
      SkipModeRepository repository, SchedulerProvider schedulerProvider) {
    // A null from provideActionProcessor is turned into a NullPointerException with this message
    // instead of being returned.
    return Preconditions.checkNotNull(instance.provideActionProcessor(repository, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
