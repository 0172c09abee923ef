/*
 * Builds an AccountDelActionProcessorHolder for Dagger by calling
 * AccountDelActivityModule.providesActionProcessorHolder with an AccountDelDataSourceRepository
 * and a SchedulerProvider. get() resolves the repository before the scheduler. It then goes
 * through the static providesActionProcessorHolder, which null-checks the module's result. By
 * type, its repository input is the output of AccountDelActivityModule_ProvidesRepositoryFactory.
 */
package com.galvilio.norleRix.ui.del;

import com.galvilio.norleRix.http.scheduler.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDelActivityModule_ProvidesActionProcessorHolderFactory implements Factory<AccountDelActionProcessorHolder> {
  private final AccountDelActivityModule module;

  private final Provider<AccountDelDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public AccountDelActivityModule_ProvidesActionProcessorHolderFactory(
      AccountDelActivityModule module,
      Provider<AccountDelDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AccountDelActionProcessorHolder get() {
    // No caching: each call resolves both providers again and asks the module for a new result.
    return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static AccountDelActivityModule_ProvidesActionProcessorHolderFactory create(
      AccountDelActivityModule module,
      Provider<AccountDelDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new AccountDelActivityModule_ProvidesActionProcessorHolderFactory(
        module, repositoryProvider, schedulerProvider);
  }

  public static AccountDelActionProcessorHolder providesActionProcessorHolder(
      AccountDelActivityModule module,
      AccountDelDataSourceRepository repository,
      SchedulerProvider schedulerProvider) {
    // A null return from the module becomes a NullPointerException with this message instead of a
    // null holder reaching the caller.
    return Preconditions.checkNotNull(
        module.providesActionProcessorHolder(repository, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
