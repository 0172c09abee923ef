/*
 * Builds a SkipModeActionProcessorHolder by resolving a SkipModeDataSourceRepository and a
 * com.galvilio SchedulerProvider from their providers and passing both to
 * SkipModeModule.providesActionProcessorHolder. get() is the path used through Dagger's Factory
 * interface, while the static providesActionProcessorHolder does the same work for callers that
 * already hold the dependencies. No result is cached here, so every get() runs the module method
 * again.
 */
package com.galvilio.norleRix.ui.mode.free;

import com.galvilio.norleRix.http.scheduler.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipModeModule_ProvidesActionProcessorHolderFactory implements Factory<SkipModeActionProcessorHolder> {
  private final SkipModeModule module;

  private final Provider<SkipModeDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public SkipModeModule_ProvidesActionProcessorHolderFactory(SkipModeModule module,
      Provider<SkipModeDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SkipModeActionProcessorHolder get() {
    // Java evaluates arguments left to right, so the repository is resolved before the scheduler
    // provider.
    return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static SkipModeModule_ProvidesActionProcessorHolderFactory create(SkipModeModule module,
      Provider<SkipModeDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new SkipModeModule_ProvidesActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  public static SkipModeActionProcessorHolder providesActionProcessorHolder(SkipModeModule instance,
      SkipModeDataSourceRepository repository, SchedulerProvider schedulerProvider) {
    // A null from the module method becomes a NullPointerException carrying this message instead
    // of reaching the consumer.
    return Preconditions.checkNotNull(instance.providesActionProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
