/*
 * Supplies a SkipModeActionProcessorHolder for the fixed-training list flow. It pulls a
 * SkipModeDataSourceRepository and a SchedulerProvider from their providers and calls
 * SkipFixedTrainingModule.providesActionProcessorHolder with them. Its shape matches the
 * detail-module factory but binds to SkipFixedTrainingModule. get() fetches per call, the static
 * method takes ready values, and create() only constructs.
 */
package com.galvilio.norleRix.ui.mode.fixed_training;

import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import com.galvilio.norleRix.ui.mode.free.SkipModeActionProcessorHolder;
import com.galvilio.norleRix.ui.mode.free.SkipModeDataSourceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SkipFixedTrainingModule_ProvidesActionProcessorHolderFactory implements Factory<SkipModeActionProcessorHolder> {
  private final SkipFixedTrainingModule module;

  private final Provider<SkipModeDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public SkipFixedTrainingModule_ProvidesActionProcessorHolderFactory(
      SkipFixedTrainingModule module, Provider<SkipModeDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SkipModeActionProcessorHolder get() {
    // The repository is requested before the scheduler provider. Every call goes back to both
    // providers, as nothing is kept here.
    return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static SkipFixedTrainingModule_ProvidesActionProcessorHolderFactory create(
      SkipFixedTrainingModule module,
      Provider<SkipModeDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new SkipFixedTrainingModule_ProvidesActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  public static SkipModeActionProcessorHolder providesActionProcessorHolder(
      SkipFixedTrainingModule instance, SkipModeDataSourceRepository repository,
      SchedulerProvider schedulerProvider) {
    // A null from the module is rejected as a NullPointerException carrying this message instead
    // of being returned to the caller.
    return Preconditions.checkNotNull(instance.providesActionProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
