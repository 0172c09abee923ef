/*
 * Builds a SkipModeActionProcessorHolder through SkipBCTrainingSkipModule, taking the same inputs
 * as the SkipBCSkipModule counterpart. The constructor and create only keep the module and the two
 * providers. Each call to get fetches a SkipModeDataSourceRepository and a SchedulerProvider. It
 * passes them with the module to the static providesActionProcessorHolder, which invokes the
 * module's method and fails on a null result.
 */
package com.galvilio.norleRix.ui.mode.skip_broadcast;

import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import com.galvilio.norleRix.ui.mode.free.SkipModeActionProcessorHolder;
import com.galvilio.norleRix.ui.mode.free.SkipModeDataSourceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipBCTrainingSkipModule_ProvidesActionProcessorHolderFactory implements Factory<SkipModeActionProcessorHolder> {
  private final SkipBCTrainingSkipModule module;

  private final Provider<SkipModeDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public SkipBCTrainingSkipModule_ProvidesActionProcessorHolderFactory(
      SkipBCTrainingSkipModule module,
      Provider<SkipModeDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SkipModeActionProcessorHolder get() {
    // The repository is requested before the scheduler. Both are fetched on every call, so this
    // factory keeps no holder of its own between calls.
    return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static SkipBCTrainingSkipModule_ProvidesActionProcessorHolderFactory create(
      SkipBCTrainingSkipModule module,
      Provider<SkipModeDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new SkipBCTrainingSkipModule_ProvidesActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  public static SkipModeActionProcessorHolder providesActionProcessorHolder(
      SkipBCTrainingSkipModule instance, SkipModeDataSourceRepository repository,
      SchedulerProvider schedulerProvider) {
    // checkNotNull throws a NullPointerException carrying this message when the module returns
    // null.
    return Preconditions.checkNotNull(instance.providesActionProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
