/*
 * Creates a SkipModeActionProcessorHolder for SkipModeTrainingRestModule from a
 * SkipModeDataSourceRepository and the com.galvilio SchedulerProvider. It mirrors the
 * SkipModeModule processor holder factory in its types and in the module method it calls,
 * differing only in which module instance builds the holder. The module must keep a
 * providesActionProcessorHolder taking these two types for the static call below to compile.
 */
package com.galvilio.norleRix.ui.mode.free;

import com.galvilio.norleRix.http.scheduler.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipModeTrainingRestModule_ProvidesActionProcessorHolderFactory implements Factory<SkipModeActionProcessorHolder> {
  private final SkipModeTrainingRestModule module;

  private final Provider<SkipModeDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public SkipModeTrainingRestModule_ProvidesActionProcessorHolderFactory(
      SkipModeTrainingRestModule module,
      Provider<SkipModeDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SkipModeActionProcessorHolder get() {
    // The repository is resolved before the scheduler provider, and each call rebuilds the holder
    // through the module.
    return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static SkipModeTrainingRestModule_ProvidesActionProcessorHolderFactory create(
      SkipModeTrainingRestModule module,
      Provider<SkipModeDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new SkipModeTrainingRestModule_ProvidesActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  public static SkipModeActionProcessorHolder providesActionProcessorHolder(
      SkipModeTrainingRestModule instance, SkipModeDataSourceRepository repository,
      SchedulerProvider schedulerProvider) {
    // A null holder throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesActionProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
