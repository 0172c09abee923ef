/*
 * Dagger factory that builds the SkipModeRepository for the EMOM module from a ServiceManager, a
 * SchedulerProvider and the DataBase, via SkipModeEmomModule.provideRepository. It matches the
 * FreeModeModule repository factory step for step but binds to a different module. Its result is
 * the repository FreeModeEmomProviderFactory expects from its sessionProvider.
 */
package com.galvilio.norleRix.ui.mode.free;

import app.network2.ServiceManager;

import app.api.SchedulerProvider;

import com.galvilio.norleRix.db.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FreeModeEmomRecordProviderFactory implements Factory<SkipModeRepository> {
  public final SkipModeEmomModule module;

  public final javax.inject.Provider configProvider;

  public final javax.inject.Provider contextProvider;

  public final javax.inject.Provider databaseProvider;

  public FreeModeEmomRecordProviderFactory(SkipModeEmomModule module,
      javax.inject.Provider configProvider,
      javax.inject.Provider contextProvider,
      javax.inject.Provider databaseProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SkipModeRepository get() {
    // Casts follow argument order: ServiceManager from configProvider, SchedulerProvider from
    // contextProvider and DataBase from databaseProvider. A mismatched provider throws
    // ClassCastException on this call.
    return provideSkipModeRecord(module, (ServiceManager) configProvider.get(), (SchedulerProvider) contextProvider.get(), (DataBase) databaseProvider.get());
  }

  public static FreeModeEmomRecordProviderFactory create(SkipModeEmomModule module,
      javax.inject.Provider configProvider,
      javax.inject.Provider contextProvider,
      javax.inject.Provider databaseProvider) {
    return new FreeModeEmomRecordProviderFactory(module, configProvider, contextProvider, databaseProvider);
  }

  public static SkipModeRepository provideSkipModeRecord(SkipModeEmomModule instance,
      ServiceManager serviceManager, SchedulerProvider schedulerProvider,
      DataBase dataBase) {
    // Rejects a null repository with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideRepository(serviceManager, schedulerProvider, dataBase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
