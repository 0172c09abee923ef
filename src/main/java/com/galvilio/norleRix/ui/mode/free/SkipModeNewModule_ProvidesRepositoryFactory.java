/*
 * Builds the SkipModeRepository for SkipModeNewModule by combining a ServiceManager, an
 * app.api.SchedulerProvider and the DataBase through the module's provideRepository. The
 * repository type it yields is the input that the same module's action processor factory asks for.
 * get() resolves all three dependencies on each call and keeps no instance of its own between
 * calls.
 */
package com.galvilio.norleRix.ui.mode.free;

import com.galvilio.norleRix.db.DataBase;
import app.api.SchedulerProvider;
import app.network2.ServiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies SkipModeRepository through SkipModeNewModule. SkipModeNewActivity also
 * receives this type directly.
 */
public final class SkipModeNewModule_ProvidesRepositoryFactory implements Factory<SkipModeRepository> {
  private final SkipModeNewModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  /**
   * This is the app.api scheduler type, not the com.galvilio.norleRix.http.scheduler one used by
   * the SkipModeModule and SkipModeTrainingRestModule repository factories.
   */
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public SkipModeNewModule_ProvidesRepositoryFactory(SkipModeNewModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SkipModeRepository get() {
    // Service manager, scheduler provider and database are fetched left to right before the module
    // method runs.
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static SkipModeNewModule_ProvidesRepositoryFactory create(SkipModeNewModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    return new SkipModeNewModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static SkipModeRepository providesRepository(SkipModeNewModule instance,
      ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
    // Throws NullPointerException if provideRepository returns null.
    return Preconditions.checkNotNull(instance.provideRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
