/*
 * Supplies a LoginRepository2 through LoginModule3.createRepository. On each call, get resolves
 * the service manager, scheduler and database providers left to right, with no caching, and hands
 * the results to the static provideRepository. Because that static method is public, callers that
 * already hold the three dependencies can build a repository without providers.
 */
package app.login;

import app.api.SchedulerProvider;
import app.network2.ServiceManager;
import javax.inject.Provider;

import com.galvilio.norleRix.db.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MsgRepositoryFactory implements Factory<LoginRepository2> {
    public final LoginModule3 module;

    public final Provider<ServiceManager> dataProvider;

    public final Provider<SchedulerProvider> configProvider;

    public final Provider<DataBase> databaseProvider;

    public MsgRepositoryFactory(LoginModule3 module, Provider<ServiceManager> dataProvider,
                                Provider<SchedulerProvider> configProvider,
                                Provider<DataBase> databaseProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
        this.configProvider = configProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public LoginRepository2 get() {
        // Java evaluates these arguments in order, so if the scheduler provider throws, the
        // database provider is never asked.
        return provideRepository(module, dataProvider.get(), configProvider.get(), databaseProvider.get());
    }

    public static MsgRepositoryFactory create(LoginModule3 module,
                                              Provider<ServiceManager> dataProvider,
                                              Provider<SchedulerProvider> configProvider,
                                              Provider<DataBase> databaseProvider) {
        return new MsgRepositoryFactory(module, dataProvider, configProvider, databaseProvider);
    }

    public static LoginRepository2 provideRepository(LoginModule3 instance,
                                                     ServiceManager serviceManager, SchedulerProvider config,
                                                     DataBase dataBase) {
        // A null from the module becomes a NullPointerException with this message instead of a
        // null repository.
        return Preconditions.checkNotNull(instance.createRepository(serviceManager, config, dataBase), "Cannot return null from a non-@Nullable @Provides method");
    }
}
