/*
 * Produces an AccountDelDataSourceRepository, the type
 * AccountDelActivityModule_ProvidesActionProcessorHolderFactory takes as input. It does this by
 * handing a ServiceManager, a SchedulerProvider and a DataBase to
 * AccountDelActivityModule.providesRepository. get() resolves the three providers in that order on
 * every call. It routes through the static providesRepository, which rejects a null result. It
 * follows the same pattern and takes the same dependencies as
 * BaseModule_ProvidesRepositoryFactory, but with a different module and return type.
 */
package com.galvilio.norleRix.ui.del;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import app.network2.ServiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The module instance is kept for the factory's lifetime and used by every get() call; the three
 * providers are only stored here and are not called until get().
 */
public final class AccountDelActivityModule_ProvidesRepositoryFactory implements Factory<AccountDelDataSourceRepository> {
  private final AccountDelActivityModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public AccountDelActivityModule_ProvidesRepositoryFactory(
      AccountDelActivityModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AccountDelDataSourceRepository get() {
    // Each call resolves all three dependencies and calls the module again, so nothing here caches
    // the repository.
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static AccountDelActivityModule_ProvidesRepositoryFactory create(AccountDelActivityModule module,
                                                               Provider<ServiceManager> serviceManagerProvider,
                                                               Provider<SchedulerProvider> schedulerProvider,
                                                               Provider<DataBase> databaseProvider) {
    return new AccountDelActivityModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static AccountDelDataSourceRepository providesRepository(AccountDelActivityModule module,
                                                                  ServiceManager serviceManager,
                                                                  SchedulerProvider schedulerProvider,
                                                                  DataBase database) {
    // Throws a NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(
            module.providesRepository(serviceManager, schedulerProvider, database),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
