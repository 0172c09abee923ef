/*
 * Supplies a DeviceMgrDataSourceRepository for the device manager screen. It combines a
 * ServiceManager, a SchedulerProvider and a DataBase through
 * DeviceManagerModule.providesRepository. Construction or create only stores the module and three
 * providers. Each get() asks all three providers in argument order and passes the results to the
 * static providesRepository, which calls the module and rejects a null result.
 */
package com.galvilio.norleRix.ui.tab.mine.device;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import app.network2.ServiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceManagerModule_ProvidesRepositoryFactory implements Factory<DeviceMgrDataSourceRepository> {
    private final DeviceManagerModule module;

    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    private final Provider<DataBase> databaseProvider;

    public DeviceManagerModule_ProvidesRepositoryFactory(
            DeviceManagerModule module, Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
        this.module = module;
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public DeviceMgrDataSourceRepository get() {
        // The providers are asked left to right: service manager, then scheduler, then database.
        // An exception from one stops the rest from being asked.
        return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
    }

    public static DeviceManagerModule_ProvidesRepositoryFactory create(
            DeviceManagerModule module, Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
        return new DeviceManagerModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
    }

    public static DeviceMgrDataSourceRepository providesRepository(
            DeviceManagerModule instance, ServiceManager serviceManager, SchedulerProvider schedulerProvider,
      DataBase database) {
        // If the module returns null, this throws a NullPointerException carrying this message
        // rather than passing null to whatever depends on the repository.
        return Preconditions.checkNotNull(instance.providesRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
    }
}
