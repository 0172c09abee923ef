/*
 * Supplies a SkipModeActionProcessorHolder for the training-skip screen by passing a
 * SkipModeDataSourceRepository and a SchedulerProvider to
 * SkipModeTrainingSkipModule.providesActionProcessorHolder. Here the SchedulerProvider comes from
 * the http.scheduler package. get() resolves both providers on each call and forwards to the
 * static method of the same name, which refuses a null result.
 */
package com.galvilio.norleRix.ui.mode.free;

import com.galvilio.norleRix.http.scheduler.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipModeTrainingSkipModule_ProvidesActionProcessorHolderFactory
    implements Factory<SkipModeActionProcessorHolder> {
  private final SkipModeTrainingSkipModule module;

  private final Provider<SkipModeDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public SkipModeTrainingSkipModule_ProvidesActionProcessorHolderFactory(
      SkipModeTrainingSkipModule module,
      Provider<SkipModeDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * The repository is resolved before the scheduler source because arguments are evaluated left to
   * right. No result is kept between calls.
   */
  @Override
  public SkipModeActionProcessorHolder get() {
    return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static SkipModeTrainingSkipModule_ProvidesActionProcessorHolderFactory create(
      SkipModeTrainingSkipModule module,
      Provider<SkipModeDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new SkipModeTrainingSkipModule_ProvidesActionProcessorHolderFactory(
        module, repositoryProvider, schedulerProvider);
  }

  /**
   * When the module method returns null, checkNotNull throws NullPointerException with this
   * message instead of returning it.
   */
  public static SkipModeActionProcessorHolder providesActionProcessorHolder(
      SkipModeTrainingSkipModule instance,
      SkipModeDataSourceRepository repository,
      SchedulerProvider schedulerProvider) {
    return Preconditions.checkNotNull(
        instance.providesActionProcessorHolder(repository, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
