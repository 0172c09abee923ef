/*
 * Creates a Repository by combining a ServiceManager, a SchedulerProvider and a DataBase through
 * BaseFragmentModule.providesRepository. get() resolves the three providers in that order, casts
 * each value and delegates to the static helper, which turns a null result into a
 * NullPointerException. The constructor and create() only store references, so the dependency
 * graph is walked lazily, with one full pass per get().
 */
package com.galvilio.norleRix.di;

import javax.inject.Provider;

import app.network2.ServiceManager;

import app.api.SchedulerProvider;

import com.galvilio.norleRix.db.DataBase;

import app.di2.Repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseFragmentModule_ProvidesRepositoryFactory implements Factory<Repository> {
  private final BaseFragmentModule module;

  private final Provider serviceManagerProvider;

  private final Provider schedulerProvider;

  private final Provider databaseProvider;

  /**
   * All three providers share the type Provider, so swapping arguments still compiles. The error only
   * shows at the casts in get().
   */
  public BaseFragmentModule_ProvidesRepositoryFactory(BaseFragmentModule module,
      Provider serviceManagerProvider,
      Provider schedulerProvider, Provider databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Repository get() {
    // If a provider throws or a cast fails, the call stops before providesRepository runs, so no
    // partly built Repository is returned.
    return providesRepository(module, (ServiceManager) serviceManagerProvider.get(), (SchedulerProvider) schedulerProvider.get(), (DataBase) databaseProvider.get());
  }

  public static BaseFragmentModule_ProvidesRepositoryFactory create(BaseFragmentModule module,
      Provider serviceManagerProvider,
      Provider schedulerProvider, Provider databaseProvider) {
    return new BaseFragmentModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static Repository providesRepository(BaseFragmentModule instance,
      ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase dataBase) {
    // The static form lets callers that already hold all three dependencies build a Repository
    // without going through the providers.
    return Preconditions.checkNotNull(instance.providesRepository(serviceManager, schedulerProvider, dataBase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
