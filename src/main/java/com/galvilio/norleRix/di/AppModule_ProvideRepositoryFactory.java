/*
 * Supplies a Repository by calling AppModule.provideRepository with a ServiceManager, a
 * SchedulerProvider and a DataBase drawn from three providers. Callers either keep a factory
 * instance and call get(), or call the static provideRepository directly, as the activity
 * subcomponents do. Both paths end in the same null check.
 */
package com.galvilio.norleRix.di;

import app.api.SchedulerProvider;
import app.di2.Repository;
import app.network2.ServiceManager;

import com.galvilio.norleRix.db.DataBase;

import common.AppModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a new Repository through AppModule.provideRepository on every get().
 */
public final class AppModule_ProvideRepositoryFactory implements Factory<Repository> {
  private final AppModule module;

  /**
   * The three providers are read again on every get(), so whether a ServiceManager, scheduler or
   * database is shared between calls depends on how those providers are bound, not on this class.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public AppModule_ProvideRepositoryFactory(AppModule module,
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider,
      Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Repository get() {
    return provideRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  /**
   * The create method only forwards to the constructor and holds nothing of its own.
   */
  public static AppModule_ProvideRepositoryFactory create(AppModule module,
      Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider,
      Provider<DataBase> databaseProvider) {
    return new AppModule_ProvideRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  /**
   * If the module returns null, the check throws NullPointerException with the given message, so a
   * null Repository never reaches an injection site.
   */
  public static Repository provideRepository(AppModule instance, ServiceManager serviceManager,
      SchedulerProvider schedulerProvider, DataBase database) {
    return Preconditions.checkNotNull(instance.provideRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
