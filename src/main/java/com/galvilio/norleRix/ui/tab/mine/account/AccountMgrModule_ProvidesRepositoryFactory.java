/*
 * Creates an AccountMgrDataSourceRepository from a ServiceManager, a SchedulerProvider and a
 * DataBase through AccountMgrModule.providesRepository. Nothing is resolved at construction. get()
 * pulls one value from each provider and sends them through the static helper. The result has the
 * repository type that AccountMgrModule_ProvidesProcessorHolderFactory takes as input.
 */
package com.galvilio.norleRix.ui.tab.mine.account;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import app.network2.ServiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountMgrModule_ProvidesRepositoryFactory implements Factory<AccountMgrDataSourceRepository> {
  private final AccountMgrModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public AccountMgrModule_ProvidesRepositoryFactory(
      AccountMgrModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AccountMgrDataSourceRepository get() {
    // Inputs are read in argument order: service manager, scheduler, then database. The module
    // method runs again on every call, since this factory keeps no instance.
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static AccountMgrModule_ProvidesRepositoryFactory create(
      AccountMgrModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DataBase> databaseProvider) {
    return new AccountMgrModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static AccountMgrDataSourceRepository providesRepository(
      AccountMgrModule instance, ServiceManager serviceManager, SchedulerProvider schedulerProvider,
      DataBase database) {
    // A null from the module method fails here with a NullPointerException carrying this message,
    // rather than reaching whatever consumes the repository.
    return Preconditions.checkNotNull(instance.providesRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
