/*
 * Builds a SkipModeDataSourceRepository through SkipBCTrainingSkipModule, using the same three
 * inputs as SkipBCSkipModule_ProvidesRepositoryFactory. The factory stores the module and the
 * three providers at construction and does no work until get is called. Each call to get fetches a
 * ServiceManager, a SchedulerProvider and a DataBase. It hands them with the module to the static
 * providesRepository, which calls the module and rejects null.
 */
package com.galvilio.norleRix.ui.mode.skip_broadcast;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import app.network2.ServiceManager;
import com.galvilio.norleRix.ui.mode.free.SkipModeDataSourceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipBCTrainingSkipModule_ProvidesRepositoryFactory implements Factory<SkipModeDataSourceRepository> {
  private final SkipBCTrainingSkipModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public SkipBCTrainingSkipModule_ProvidesRepositoryFactory(SkipBCTrainingSkipModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SkipModeDataSourceRepository get() {
    // Nothing is kept between calls. Each get asks all three providers again and calls the module
    // again, so any sharing has to come from scoping outside this class.
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static SkipBCTrainingSkipModule_ProvidesRepositoryFactory create(
      SkipBCTrainingSkipModule module, Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    return new SkipBCTrainingSkipModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static SkipModeDataSourceRepository providesRepository(SkipBCTrainingSkipModule instance,
      ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
    // A null from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
