/*
 * Supplies a MineActionProcessorHolder by passing a repository and a scheduler provider, both
 * fetched from their providers, into MineModule.providesChartActionProcessorHolder. get()
 * delegates to the static helper, and callers that already hold the values can call that helper
 * without a factory. create and the constructor only store the module and the two providers.
 */
package com.galvilio.norleRix.ui.tab.mine;

import com.galvilio.norleRix.http.scheduler.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MineModule_ProvidesChartActionProcessorHolderFactory implements Factory<MineActionProcessorHolder> {
  private final MineModule module;

  private final Provider<MineDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public MineModule_ProvidesChartActionProcessorHolderFactory(
      MineModule module,
      Provider<MineDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public MineActionProcessorHolder get() {
    // Each get() call fetches the inputs again and calls the module method again, and nothing here
    // caches the result.
    return providesChartActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static MineModule_ProvidesChartActionProcessorHolderFactory create(
      MineModule module,
      Provider<MineDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new MineModule_ProvidesChartActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  public static MineActionProcessorHolder providesChartActionProcessorHolder(
      MineModule instance, MineDataSourceRepository repository, SchedulerProvider schedulerProvider) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message, so the null never reaches a consumer.
    return Preconditions.checkNotNull(instance.providesChartActionProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
