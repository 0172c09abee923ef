/*
 * Supplies a BaseRepository to Dagger by delegating to BaseModule.providesRepository. get()
 * resolves the ServiceManager, then the SchedulerProvider, then the DataBase from their providers.
 * It passes them to the static providesRepository, which calls the module method and rejects a
 * null result. The static create and providesRepository let callers build the factory, or get a
 * repository from plain values without one.
 */
package com.galvilio.norleRix.ui.bindaccount.base;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import app.network2.ServiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseModule_ProvidesRepositoryFactory implements Factory<BaseRepository> {
  private final BaseModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public BaseModule_ProvidesRepositoryFactory(BaseModule module,
                                              Provider<ServiceManager> serviceManagerProvider,
                                              Provider<SchedulerProvider> schedulerProvider,
                                              Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public BaseRepository get() {
    // Nothing is cached here: every call resolves all three providers again and calls the module
    // method again.
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static BaseModule_ProvidesRepositoryFactory create(BaseModule module,
                                               Provider<ServiceManager> serviceManagerProvider,
                                               Provider<SchedulerProvider> schedulerProvider,
                                               Provider<DataBase> databaseProvider) {
    return new BaseModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static BaseRepository providesRepository(BaseModule module, ServiceManager serviceManager,
                                                  SchedulerProvider schedulerProvider, DataBase database) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, so get() never hands out a null repository.
    return Preconditions.checkNotNull(
            module.providesRepository(serviceManager, schedulerProvider, database),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
