/*
 * Supplies a SkipModeRepository through Dagger from a SkipModeTrainingRestModule, which is given a
 * ServiceManager, a SchedulerProvider and a DataBase. The three providers are stored unresolved.
 * Each get() pulls a value from all three at that moment and forwards them, with the module, to
 * the static provideRepository. create is only a shortcut for the constructor.
 */
package com.galvilio.norleRix.ui.mode.free;

import app.api.SchedulerProvider;
import app.network2.ServiceManager;

import com.galvilio.norleRix.db.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SkipModeModuleProvideRepositoryFactory implements Factory<SkipModeRepository> {
  public final SkipModeTrainingRestModule module;

  public final javax.inject.Provider<ServiceManager> serviceManagerProvider;

  public final javax.inject.Provider<SchedulerProvider> schedulerProvider;

  public final javax.inject.Provider<DataBase> dataBaseProvider;

  public SkipModeModuleProvideRepositoryFactory(SkipModeTrainingRestModule module,
      javax.inject.Provider<ServiceManager> serviceManagerProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider, javax.inject.Provider<DataBase> dataBaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.dataBaseProvider = dataBaseProvider;
  }

  @Override
  public SkipModeRepository get() {
    // The providers are resolved in argument order: service manager, then scheduler, then
    // database.
    return provideRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), dataBaseProvider.get());
  }

  public static SkipModeModuleProvideRepositoryFactory create(SkipModeTrainingRestModule module,
      javax.inject.Provider<ServiceManager> serviceManagerProvider,
      javax.inject.Provider<SchedulerProvider> schedulerProvider, javax.inject.Provider<DataBase> dataBaseProvider) {
    return new SkipModeModuleProvideRepositoryFactory(module, serviceManagerProvider, schedulerProvider, dataBaseProvider);
  }

  public static SkipModeRepository provideRepository(SkipModeTrainingRestModule instance,
      ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase dataBase) {
    // A null from the module's provideRepository becomes a NullPointerException with this message,
    // so callers of get() never receive null.
    return Preconditions.checkNotNull(instance.provideRepository(serviceManager, schedulerProvider, dataBase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
