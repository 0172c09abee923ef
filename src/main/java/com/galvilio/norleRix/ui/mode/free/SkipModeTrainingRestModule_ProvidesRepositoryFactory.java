/*
 * Provides the SkipModeDataSourceRepository for SkipModeTrainingRestModule by resolving a
 * ServiceManager, the com.galvilio SchedulerProvider and the DataBase and passing them to the
 * module's providesRepository. Its output type is the one the same module's processor holder
 * factory requires, so the types line up as repository, processor holder, view model. The
 * dependency list matches the SkipModeModule repository factory, so both need these three bindings
 * available.
 */
package com.galvilio.norleRix.ui.mode.free;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import app.network2.ServiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipModeTrainingRestModule_ProvidesRepositoryFactory implements Factory<SkipModeDataSourceRepository> {
  private final SkipModeTrainingRestModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  /**
   * The module instance is stored rather than created here, so whoever builds this factory chooses
   * which SkipModeTrainingRestModule configures the repository.
   */
  public SkipModeTrainingRestModule_ProvidesRepositoryFactory(SkipModeTrainingRestModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SkipModeDataSourceRepository get() {
    // Service manager, scheduler provider and database are fetched in that order on every call;
    // nothing is reused from an earlier call.
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static SkipModeTrainingRestModule_ProvidesRepositoryFactory create(
      SkipModeTrainingRestModule module, Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    return new SkipModeTrainingRestModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static SkipModeDataSourceRepository providesRepository(SkipModeTrainingRestModule instance,
      ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
    // Rejects a null repository with NullPointerException.
    return Preconditions.checkNotNull(instance.providesRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
