/*
 * Builds a SkipModeRepository from a ServiceManager, a SchedulerProvider and a DataBase by
 * delegating to SkipModeTrainingSelectModule.provideRepository. The constructor and create() only
 * keep the module and three providers. The work happens in get(), which resolves each provider and
 * forwards the values to the static providesRepository, where a null result is rejected before it
 * enters the graph.
 */
package com.galvilio.norleRix.ui.mode.free;

import com.galvilio.norleRix.db.DataBase;
import app.api.SchedulerProvider;
import app.network2.ServiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipModeTrainingSelectModule_ProvidesRepositoryFactory
    implements Factory<SkipModeRepository> {
  private final SkipModeTrainingSelectModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public SkipModeTrainingSelectModule_ProvidesRepositoryFactory(
      SkipModeTrainingSelectModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  /**
   * Java evaluates arguments left to right, so the service manager is resolved first, then the
   * scheduler source, then the database. Each call resolves them anew instead of reusing an
   * earlier repository.
   */
  @Override
  public SkipModeRepository get() {
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static SkipModeTrainingSelectModule_ProvidesRepositoryFactory create(
      SkipModeTrainingSelectModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DataBase> databaseProvider) {
    return new SkipModeTrainingSelectModule_ProvidesRepositoryFactory(
        module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  /**
   * The parameters are passed to provideRepository in the same order they are declared here.
   * Preconditions.checkNotNull throws NullPointerException carrying the message when the module
   * returns null.
   */
  public static SkipModeRepository providesRepository(
      SkipModeTrainingSelectModule instance,
      ServiceManager serviceManager,
      SchedulerProvider schedulerProvider,
      DataBase dataBase) {
    return Preconditions.checkNotNull(
        instance.provideRepository(serviceManager, schedulerProvider, dataBase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
