/*
 * Supplies a FreeModeActionProcessor for SkipModeNewModule from a SkipModeRepository and an
 * app.api.SchedulerProvider. Unlike the SkipModeModule and SkipModeTrainingRestModule factories,
 * it calls the module's provideActionProcessor, even though its own static method keeps the
 * providesActionProcessorHolder name. Its output type is the processor input of the
 * SkipModeNewModule view model factory.
 */
package com.galvilio.norleRix.ui.mode.free;

import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipModeNewModule_ProvidesActionProcessorHolderFactory implements Factory<FreeModeActionProcessor> {
  private final SkipModeNewModule module;

  private final Provider<SkipModeRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public SkipModeNewModule_ProvidesActionProcessorHolderFactory(SkipModeNewModule module,
      Provider<SkipModeRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public FreeModeActionProcessor get() {
    // Each get() draws the repository and scheduler from their providers and calls the module
    // again.
    return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static SkipModeNewModule_ProvidesActionProcessorHolderFactory create(
      SkipModeNewModule module, Provider<SkipModeRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new SkipModeNewModule_ProvidesActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  public static FreeModeActionProcessor providesActionProcessorHolder(
      SkipModeNewModule instance, SkipModeRepository repository,
      SchedulerProvider schedulerProvider) {
    // A null processor from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideActionProcessor(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
