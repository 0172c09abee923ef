/*
 * Produces a PswModifyActionProcessorHolder for injection by handing a freshly fetched repository
 * and scheduler provider to the module's providesActionProcessorHolder method. The instance stores
 * the module and both Providers. Each get call asks both Providers again, so whether the same
 * repository or scheduler is reused depends on how those Providers are scoped.
 */
package com.galvilio.norleRix.ui.modify;

import com.galvilio.norleRix.http.scheduler.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PswModifyActivityModule_ProvidesActionProcessorHolderFactory
    implements Factory<PswModifyActionProcessorHolder> {
  private final PswModifyActivityModule module;

  private final Provider<PswModifyDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public PswModifyActivityModule_ProvidesActionProcessorHolderFactory(
      PswModifyActivityModule module,
      Provider<PswModifyDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public PswModifyActionProcessorHolder get() {
    // Both dependencies are fetched here, when get is called and not at construction, the
    // repository first and then the scheduler.
    return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static PswModifyActivityModule_ProvidesActionProcessorHolderFactory create(
      PswModifyActivityModule module,
      Provider<PswModifyDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new PswModifyActivityModule_ProvidesActionProcessorHolderFactory(
        module, repositoryProvider, schedulerProvider);
  }

  public static PswModifyActionProcessorHolder providesActionProcessorHolder(
      PswModifyActivityModule instance,
      PswModifyDataSourceRepository repository,
      SchedulerProvider schedulerProvider) {
    // If the module returns null, checkNotNull throws NullPointerException with this message, so
    // callers never receive a null holder.
    return Preconditions.checkNotNull(
        instance.providesActionProcessorHolder(repository, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
