/*
 * Supplies a SkipModeActionProcessorHolder for the fixed-training detail screen. It takes a
 * SkipModeDataSourceRepository and a SchedulerProvider from their providers and passes them to
 * SkipFixedTrainingDetailModule.providesActionProcessorHolder. The holder and repository types
 * come from the free-mode package and are reused here. get() fetches both dependencies per call.
 * The static method lets callers with ready values bypass the providers, and create() just calls
 * the constructor.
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
public final class SkipFixedTrainingDetailModule_ProvidesActionProcessorHolderFactory implements Factory<SkipModeActionProcessorHolder> {
  private final SkipFixedTrainingDetailModule module;

  private final Provider<SkipModeDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public SkipFixedTrainingDetailModule_ProvidesActionProcessorHolderFactory(
      SkipFixedTrainingDetailModule module,
      Provider<SkipModeDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SkipModeActionProcessorHolder get() {
    // The repository is fetched before the scheduler provider. Each call reaches both providers
    // again, since this class stores no result.
    return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static SkipFixedTrainingDetailModule_ProvidesActionProcessorHolderFactory create(
      SkipFixedTrainingDetailModule module,
      Provider<SkipModeDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new SkipFixedTrainingDetailModule_ProvidesActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  public static SkipModeActionProcessorHolder providesActionProcessorHolder(
      SkipFixedTrainingDetailModule instance, SkipModeDataSourceRepository repository,
      SchedulerProvider schedulerProvider) {
    // A null holder from the module is turned into a NullPointerException with this message rather
    // than being returned.
    return Preconditions.checkNotNull(instance.providesActionProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
