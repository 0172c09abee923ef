/*
 * Supplies a LoginRepository2 through LoginModule.provideRepository. Each get resolves the service
 * manager, scheduler and database providers in that order and passes the results to the static
 * provideRepository, which calls the module and rejects null. Nothing is cached here, so whether
 * repositories are shared depends on the providers and the module.
 */
package app.login;

import app.api.SchedulerProvider;
import app.network2.ServiceManager;
import javax.inject.Provider;

import com.galvilio.norleRix.db.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryFactory implements Factory<LoginRepository2> {
    public final LoginModule module;

    public final Provider<ServiceManager> dataProvider;

    public final Provider<SchedulerProvider> configProvider;

    public final Provider<DataBase> databaseProvider;

    public RepositoryFactory(LoginModule module, Provider<ServiceManager> dataProvider,
                             Provider<SchedulerProvider> configProvider,
                             Provider<DataBase> databaseProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
        this.configProvider = configProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public LoginRepository2 get() {
        return provideRepository(module, dataProvider.get(), configProvider.get(), databaseProvider.get());
    }

    public static RepositoryFactory create(LoginModule module,
                                           Provider<ServiceManager> dataProvider,
                                           Provider<SchedulerProvider> configProvider,
                                           Provider<DataBase> databaseProvider) {
        // create is a plain wrapper around the constructor and resolves none of the three
        // providers.
        return new RepositoryFactory(module, dataProvider, configProvider, databaseProvider);
    }

    public static LoginRepository2 provideRepository(LoginModule instance,
                                                     ServiceManager serviceDataSource,
                                                     SchedulerProvider config, DataBase dataBase) {
        // A null from the module becomes a NullPointerException with this message, so a null
        // repository never reaches the caller.
        return Preconditions.checkNotNull(instance.provideRepository(serviceDataSource, config, dataBase), "Cannot return null from a non-@Nullable @Provides method");
    }
}
