/*
 * Supplies a LoginRepository2 through LoginModule2.provideRepository. On every call, get resolves
 * the service manager, scheduler and database providers left to right and forwards them to the
 * static provideRepository. That static method can also be called directly with dependencies
 * already in hand, and it turns a null from the module into a NullPointerException.
 */
package app.login;

import app.api.SchedulerProvider;
import app.network2.ServiceManager;
import javax.inject.Provider;

import com.galvilio.norleRix.db.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SplashRepositoryFactory implements Factory<LoginRepository2> {
    public final LoginModule2 module;

    public final Provider<ServiceManager> dataProvider;

    public final Provider<SchedulerProvider> configProvider;

    public final Provider<DataBase> databaseProvider;

    public SplashRepositoryFactory(LoginModule2 module, Provider<ServiceManager> dataProvider,
                                   Provider<SchedulerProvider> configProvider,
                                   Provider<DataBase> databaseProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
        this.configProvider = configProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public LoginRepository2 get() {
        // Because Java evaluates arguments in order, a failing service manager provider means the
        // scheduler and database providers are never asked.
        return provideRepository(module, dataProvider.get(), configProvider.get(), databaseProvider.get());
    }

    public static SplashRepositoryFactory create(LoginModule2 module,
                                                 Provider<ServiceManager> dataProvider,
                                                 Provider<SchedulerProvider> configProvider,
                                                 Provider<DataBase> databaseProvider) {
        // create only stores its arguments; no provider is resolved until get runs.
        return new SplashRepositoryFactory(module, dataProvider, configProvider, databaseProvider);
    }

    public static LoginRepository2 provideRepository(LoginModule2 instance,
                                                     ServiceManager serviceManager,
                                                     SchedulerProvider config, DataBase dataBase) {
        return Preconditions.checkNotNull(instance.provideRepository(serviceManager, config, dataBase), "Cannot return null from a non-@Nullable @Provides method");
    }
}
