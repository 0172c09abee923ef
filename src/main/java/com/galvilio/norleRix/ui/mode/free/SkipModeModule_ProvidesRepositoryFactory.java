/*
 * Produces a SkipModeDataSourceRepository by asking SkipModeModule.providesRepository to combine a
 * ServiceManager, the com.galvilio SchedulerProvider and the DataBase, each fetched from its own
 * provider when get() is called. The repository type it returns is the one the SkipModeModule
 * action processor holder factory takes in. Nothing is kept between calls, so each get() builds a
 * new repository through the module.
 */
package com.galvilio.norleRix.ui.mode.free;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import app.network2.ServiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipModeModule_ProvidesRepositoryFactory implements Factory<SkipModeDataSourceRepository> {
  private final SkipModeModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public SkipModeModule_ProvidesRepositoryFactory(SkipModeModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SkipModeDataSourceRepository get() {
    // The providers are read in the order service manager, scheduler provider, database; an
    // exception from any of them stops the call before the module method runs.
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static SkipModeModule_ProvidesRepositoryFactory create(SkipModeModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    return new SkipModeModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static SkipModeDataSourceRepository providesRepository(SkipModeModule instance,
      ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
    // Rejects a null repository with a NullPointerException that names the non-@Nullable @Provides
    // rule.
    return Preconditions.checkNotNull(instance.providesRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
