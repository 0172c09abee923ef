/*
 * Creates a SkipModeDataSourceRepository from a ServiceManager, a SchedulerProvider and a DataBase
 * through SkipModeTrainingSkipModule.providesRepository. Unlike the select-screen repository
 * factory, it yields SkipModeDataSourceRepository and takes its SchedulerProvider from the
 * http.scheduler package. Construction only stores the providers. get() resolves all three and
 * hands them to the static providesRepository, which rejects null.
 */
package com.galvilio.norleRix.ui.mode.free;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import app.network2.ServiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipModeTrainingSkipModule_ProvidesRepositoryFactory
    implements Factory<SkipModeDataSourceRepository> {
  private final SkipModeTrainingSkipModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public SkipModeTrainingSkipModule_ProvidesRepositoryFactory(
      SkipModeTrainingSkipModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  /**
   * The service manager, scheduler source and database are resolved in that order on every call,
   * so each call runs the module method again.
   */
  @Override
  public SkipModeDataSourceRepository get() {
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static SkipModeTrainingSkipModule_ProvidesRepositoryFactory create(
      SkipModeTrainingSkipModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DataBase> databaseProvider) {
    return new SkipModeTrainingSkipModule_ProvidesRepositoryFactory(
        module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  /**
   * The arguments go to the module in declaration order. A null repository triggers
   * NullPointerException with the message, so consumers such as the action-processor factory never
   * receive null from here.
   */
  public static SkipModeDataSourceRepository providesRepository(
      SkipModeTrainingSkipModule instance,
      ServiceManager serviceManager,
      SchedulerProvider schedulerProvider,
      DataBase dataBase) {
    return Preconditions.checkNotNull(
        instance.providesRepository(serviceManager, schedulerProvider, dataBase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
