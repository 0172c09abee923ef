/*
 * Supplies a FreeModeActionProcessor to the injection graph by handing a SkipModeRepository and a
 * SchedulerProvider to SkipModeTrainingSelectModule.provideActionProcessor. create() and the
 * constructor only store the module and the two providers. Each get() resolves both providers and
 * passes their values to the static providesActionProcessorHolder, which turns a null result into
 * an error.
 */
package com.galvilio.norleRix.ui.mode.free;

import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipModeTrainingSelectModule_ProvidesActionProcessorHolderFactory
    implements Factory<FreeModeActionProcessor> {
  private final SkipModeTrainingSelectModule module;

  private final Provider<SkipModeRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public SkipModeTrainingSelectModule_ProvidesActionProcessorHolderFactory(
      SkipModeTrainingSelectModule module,
      Provider<SkipModeRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Nothing is cached here. Every call asks both providers again and calls the module method
   * again, so whether instances are reused depends only on what the providers return.
   */
  @Override
  public FreeModeActionProcessor get() {
    return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static SkipModeTrainingSelectModule_ProvidesActionProcessorHolderFactory create(
      SkipModeTrainingSelectModule module,
      Provider<SkipModeRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new SkipModeTrainingSelectModule_ProvidesActionProcessorHolderFactory(
        module, repositoryProvider, schedulerProvider);
  }

  /**
   * Being static, this can be called with values that are already resolved. A null from the module
   * method throws NullPointerException with the message below, so null never reaches the graph.
   */
  public static FreeModeActionProcessor providesActionProcessorHolder(
      SkipModeTrainingSelectModule instance,
      SkipModeRepository repository,
      SchedulerProvider schedulerProvider) {
    return Preconditions.checkNotNull(
        instance.provideActionProcessor(repository, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
