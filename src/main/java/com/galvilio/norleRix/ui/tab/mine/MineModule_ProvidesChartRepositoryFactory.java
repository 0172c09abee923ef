/*
 * Builds a MineDataSourceRepository from a ServiceManager, a SchedulerProvider and a DataBase by
 * calling MineModule.providesChartRepository. The three providers are stored unread until get().
 * get() pulls one value from each and passes them through the static helper, while create and the
 * constructor only store them.
 */
package com.galvilio.norleRix.ui.tab.mine;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import app.network2.ServiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MineModule_ProvidesChartRepositoryFactory implements Factory<MineDataSourceRepository> {
  private final MineModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public MineModule_ProvidesChartRepositoryFactory(
      MineModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public MineDataSourceRepository get() {
    // Inputs are read in argument order: service manager, then scheduler, then database. The
    // module method runs anew on every call, since nothing in this factory caches a repository.
    return providesChartRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static MineModule_ProvidesChartRepositoryFactory create(
      MineModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DataBase> databaseProvider) {
    return new MineModule_ProvidesChartRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static MineDataSourceRepository providesChartRepository(
      MineModule instance, ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
    // A null from the module method fails here with a NullPointerException carrying this message,
    // instead of handing null to the processor-holder side.
    return Preconditions.checkNotNull(instance.providesChartRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
