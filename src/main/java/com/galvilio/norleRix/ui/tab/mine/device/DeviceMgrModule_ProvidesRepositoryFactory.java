/*
 * Supplies a DeviceMgrDataSourceRepository for DeviceMgrFragment's graph through
 * DeviceMgrModule.providesRepository. It draws a ServiceManager, a SchedulerProvider and a
 * DataBase from three stored providers. Creating the factory asks none of them for a value. Each
 * get() asks all three in order and passes the values to the static providesRepository, which
 * calls the module and checks that the result is not null.
 */
package com.galvilio.norleRix.ui.tab.mine.device;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import app.network2.ServiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceMgrModule_ProvidesRepositoryFactory implements Factory<DeviceMgrDataSourceRepository> {
    private final DeviceMgrModule module;

    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    private final Provider<DataBase> databaseProvider;

    /**
     * The constructor only keeps references. The module and providers are not used until get() is
     * called, so they may still be incomplete at this point.
     */
    public DeviceMgrModule_ProvidesRepositoryFactory(DeviceMgrModule module,
                                                     Provider<ServiceManager> serviceManagerProvider,
                                                     Provider<SchedulerProvider> schedulerProvider,
                                                     Provider<DataBase> databaseProvider) {
        this.module = module;
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public DeviceMgrDataSourceRepository get() {
        // Arguments are evaluated left to right: service manager first, then scheduler, then
        // database. If one provider throws, the ones after it are skipped.
        return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
    }

    public static DeviceMgrModule_ProvidesRepositoryFactory create(DeviceMgrModule module,
                                                                  Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
        return new DeviceMgrModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
    }

    public static DeviceMgrDataSourceRepository providesRepository(DeviceMgrModule instance,
                                                                  ServiceManager serviceManager,
                                                                  SchedulerProvider schedulerProvider,
      DataBase database) {
        // The module's result must not be null. A null becomes a NullPointerException with this
        // message instead of reaching the caller.
        return Preconditions.checkNotNull(instance.providesRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
    }
}
