/*
 * Builds a SkipModeActionProcessorHolder by delegating to SkipBCSkipModule. Each call to get asks
 * the repository and scheduler providers for one value each. It passes both, with the module, to
 * the static providesActionProcessorHolder, which calls the module's method and rejects a null
 * result. The constructor and create only store the three references, and nothing is built until
 * get is called.
 */
package com.galvilio.norleRix.ui.mode.skip_broadcast;

import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import com.galvilio.norleRix.ui.mode.free.SkipModeActionProcessorHolder;
import com.galvilio.norleRix.ui.mode.free.SkipModeDataSourceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipBCSkipModule_ProvidesActionProcessorHolderFactory implements Factory<SkipModeActionProcessorHolder> {
  private final SkipBCSkipModule module;

  private final Provider<SkipModeDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public SkipBCSkipModule_ProvidesActionProcessorHolderFactory(SkipBCSkipModule module,
      Provider<SkipModeDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SkipModeActionProcessorHolder get() {
    return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static SkipBCSkipModule_ProvidesActionProcessorHolderFactory create(SkipBCSkipModule module,
      Provider<SkipModeDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new SkipBCSkipModule_ProvidesActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  public static SkipModeActionProcessorHolder providesActionProcessorHolder(SkipBCSkipModule instance,
      SkipModeDataSourceRepository repository, SchedulerProvider schedulerProvider) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so a missing processor holder fails at provision time instead of being handed
    // on.
    return Preconditions.checkNotNull(instance.providesActionProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
