/*
 * Produces a PswModifyDataSourceRepository by resolving a ServiceManager, a SchedulerProvider and
 * a DataBase from their Providers and passing them to the module's providesRepository method.
 * create and the constructor only store the module and the three Providers. Nothing is resolved
 * until get runs, and each get call resolves all three again. The static providesRepository lets a
 * caller that already holds the three values build the repository without any Providers.
 */
package com.galvilio.norleRix.ui.modify;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import app.network2.ServiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PswModifyActivityModule_ProvidesRepositoryFactory implements Factory<PswModifyDataSourceRepository> {
  private final PswModifyActivityModule module;
  private final Provider<ServiceManager> serviceManagerProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  private final Provider<DataBase> databaseProvider;

  public PswModifyActivityModule_ProvidesRepositoryFactory(PswModifyActivityModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PswModifyDataSourceRepository get() {
    // The arguments are resolved left to right, so the service manager is obtained first and the
    // database last.
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static PswModifyActivityModule_ProvidesRepositoryFactory create(PswModifyActivityModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    return new PswModifyActivityModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static PswModifyDataSourceRepository providesRepository(PswModifyActivityModule instance,
      ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase dataBase) {
    // checkNotNull throws NullPointerException with this message when the module yields null, so a
    // missing repository fails at injection time rather than later.
    return Preconditions.checkNotNull(instance.providesRepository(serviceManager, schedulerProvider, dataBase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
