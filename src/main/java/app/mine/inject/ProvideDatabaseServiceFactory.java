/*
 * Supplies DatabaseService objects for dependency injection by passing a ServiceManager, a
 * SchedulerProvider and a DataBase to MineFragmentModule.provideDatabaseService. The three
 * providers are held from construction, and each one is resolved once per get() call. The static
 * helper takes values that are already resolved. Its output type is the first input that
 * ProvideFirstServiceFactory takes.
 */
package app.mine.inject;

import javax.inject.Provider;
import app.api.SchedulerProvider;
import app.network2.ServiceManager;

import com.galvilio.norleRix.db.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDatabaseServiceFactory implements Factory<DatabaseService> {
    public final MineFragmentModule module;
    /**
     * firstArgProvider feeds the ServiceManager and secondArgProvider the SchedulerProvider,
     * matching the parameter order of provideDatabaseService.
     */
    public final Provider<ServiceManager> firstArgProvider;

    public final Provider<SchedulerProvider> secondArgProvider;
    public final Provider<DataBase> databaseProvider;

    public ProvideDatabaseServiceFactory(MineFragmentModule module, Provider<ServiceManager> firstArgProvider, Provider<SchedulerProvider> secondArgProvider, Provider<DataBase> databaseProvider) {
        this.module = module;
        this.firstArgProvider = firstArgProvider;
        this.secondArgProvider = secondArgProvider;
        this.databaseProvider = databaseProvider;
    }

    public static  ProvideDatabaseServiceFactory create(MineFragmentModule module, Provider<ServiceManager> firstArgProvider, Provider<SchedulerProvider> secondArgProvider, Provider<DataBase> databaseProvider) {
        return new ProvideDatabaseServiceFactory(module, firstArgProvider, secondArgProvider,databaseProvider);
    }

    public static  DatabaseService provideDatabaseService(MineFragmentModule module, ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase db ) {
        // A null from the module raises a NullPointerException carrying this message instead of
        // being returned.
        return Preconditions.checkNotNull(module.provideDatabaseService(serviceManager,schedulerProvider,db), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DatabaseService get() {
        return provideDatabaseService(module, firstArgProvider.get(),secondArgProvider.get(),databaseProvider.get());
    }
}
