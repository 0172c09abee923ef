/*
 * Builds the SkipModeDataSourceRepository used by the fixed-training detail screen. It fetches a
 * ServiceManager, a SchedulerProvider and a DataBase from their providers and hands them to
 * SkipFixedTrainingDetailModule.providesRepository. The repository type is the free-mode one, so
 * what the module builds decides whether detail and free mode behave alike. get() is the
 * provider-driven path and the static providesRepository is the direct path. Both end in the same
 * null check.
 */
package com.galvilio.norleRix.ui.mode.fixed_training;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import app.network2.ServiceManager;
import com.galvilio.norleRix.ui.mode.free.SkipModeDataSourceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SkipFixedTrainingDetailModule_ProvidesRepositoryFactory implements Factory<SkipModeDataSourceRepository> {
  private final SkipFixedTrainingDetailModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public SkipFixedTrainingDetailModule_ProvidesRepositoryFactory(
      SkipFixedTrainingDetailModule module, Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SkipModeDataSourceRepository get() {
    // Arguments are evaluated left to right, so the service manager is requested first and the
    // database last. No result is cached, so repeated calls return whatever the module and
    // providers yield each time.
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static SkipFixedTrainingDetailModule_ProvidesRepositoryFactory create(
      SkipFixedTrainingDetailModule module, Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    return new SkipFixedTrainingDetailModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static SkipModeDataSourceRepository providesRepository(SkipFixedTrainingDetailModule instance,
      ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
    // Guards the module's return: null raises a NullPointerException with this message, so callers
    // of get() never receive null.
    return Preconditions.checkNotNull(instance.providesRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
