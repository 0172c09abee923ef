/*
 * Builds a SkipModeDataSourceRepository by delegating to SkipBCSkipModule. Each call to get draws
 * a ServiceManager, a SchedulerProvider and a DataBase from their providers, in that order. It
 * passes them with the module to the static providesRepository, which invokes the module method
 * and refuses a null result. Because get asks the providers again on every call, whether callers
 * share one repository depends on how those providers and this factory are scoped.
 */
package com.galvilio.norleRix.ui.mode.skip_broadcast;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import app.network2.ServiceManager;
import com.galvilio.norleRix.ui.mode.free.SkipModeDataSourceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipBCSkipModule_ProvidesRepositoryFactory implements Factory<SkipModeDataSourceRepository> {
  private final SkipBCSkipModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public SkipBCSkipModule_ProvidesRepositoryFactory(SkipBCSkipModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SkipModeDataSourceRepository get() {
    // All three arguments are gathered before the module is called, so a provider that throws
    // stops the call before providesRepository runs.
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static SkipBCSkipModule_ProvidesRepositoryFactory create(SkipBCSkipModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    return new SkipBCSkipModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static SkipModeDataSourceRepository providesRepository(SkipBCSkipModule instance,
      ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
    // A null return from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
