/*
 * Dagger factory for ContainerDataSourceRepository. Each get() reads a ServiceManager, a
 * SchedulerProvider and a DataBase from their providers and hands them to
 * ContainerModule.provideRepository. The static provideRepository does the same with ready
 * instances, so it can be used without the providers.
 */
package app.repository;

import com.galvilio.norleRix.ui.tab.ContainerDataSourceRepository;
import javax.inject.Provider;
import app.api.SchedulerProvider;
import app.network2.ServiceManager;

import com.galvilio.norleRix.db.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryFactory implements Factory<ContainerDataSourceRepository> {

    public final Provider<ServiceManager> dataSourceProvider;
    public final Provider<SchedulerProvider> schedulerProviderProvider;
    public final Provider<DataBase> dataBaseProvider;
    public final ContainerModule module;

    public RepositoryFactory(ContainerModule containerModule, Provider<ServiceManager> provider, Provider<SchedulerProvider> provider2, Provider<DataBase> provider3) {
        this.module = containerModule;
        this.dataSourceProvider = provider;
        this.schedulerProviderProvider = provider2;
        this.dataBaseProvider = provider3;
    }

    public static RepositoryFactory create(ContainerModule containerModule, Provider<ServiceManager> provider, Provider<SchedulerProvider> provider2, Provider<DataBase> provider3) {
        return new RepositoryFactory(containerModule, provider, provider2, provider3);
    }

    public static ContainerDataSourceRepository provideRepository(ContainerModule containerModule, ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase dataBase) {
        // If the module returns null, checkNotNull throws a NullPointerException carrying this
        // message, so callers never receive null.
        return (ContainerDataSourceRepository) Preconditions.checkNotNull(containerModule.provideRepository(serviceManager, schedulerProvider, dataBase), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ContainerDataSourceRepository get() {
        // Providers are read in order service manager, scheduler, database, once each per call.
        return provideRepository(this.module, (ServiceManager) this.dataSourceProvider.get(), (SchedulerProvider) this.schedulerProviderProvider.get(), (DataBase) this.dataBaseProvider.get());
    }
}
