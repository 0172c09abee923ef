/*
 * Supplies an AccountMgrActionProcessorHolder by passing an AccountMgrDataSourceRepository and a
 * SchedulerProvider to AccountMgrModule.providesProcessorHolder. get() fetches both inputs and
 * forwards them to the static helper, which callers with ready values can use without a factory.
 * create just wraps the module and the two providers.
 */
package com.galvilio.norleRix.ui.tab.mine.account;

import com.galvilio.norleRix.http.scheduler.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountMgrModule_ProvidesProcessorHolderFactory implements Factory<AccountMgrActionProcessorHolder> {
  private final AccountMgrModule module;

  private final Provider<AccountMgrDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public AccountMgrModule_ProvidesProcessorHolderFactory(
      AccountMgrModule module,
      Provider<AccountMgrDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AccountMgrActionProcessorHolder get() {
    // The repository is read before the scheduler. Every call fetches both again and calls the
    // module method again, with no caching in this factory.
    return providesProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static AccountMgrModule_ProvidesProcessorHolderFactory create(
      AccountMgrModule module,
      Provider<AccountMgrDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new AccountMgrModule_ProvidesProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  public static AccountMgrActionProcessorHolder providesProcessorHolder(
      AccountMgrModule instance, AccountMgrDataSourceRepository repository,
      SchedulerProvider schedulerProvider) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message instead of passing the null on.
    return Preconditions.checkNotNull(instance.providesProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
