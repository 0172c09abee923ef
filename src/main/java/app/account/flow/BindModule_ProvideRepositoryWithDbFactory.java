/*
 * Builds an EmailBindRepository from a ServiceManager, a SchedulerProvider and a DataBase, each
 * read from its own provider, by calling EmailBindModule.provideRepository. The repository made
 * here has the type that BindModule_ProvideRepositoryFactory casts its repository provider's value
 * to.
 */
package app.account.flow;

import app.api.SchedulerProvider;
import app.network2.ServiceManager;

import com.galvilio.norleRix.db.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BindModule_ProvideRepositoryWithDbFactory implements Factory<EmailBindRepository> {
    public final EmailBindModule module;
    /**
     * Supplies the ServiceManager, while apiProvider supplies the SchedulerProvider and
     * databaseProvider supplies the DataBase; each value is cast in get().
     */
    public final javax.inject.Provider dataSourceProvider;
    public final javax.inject.Provider apiProvider;
    public final javax.inject.Provider databaseProvider;

    public BindModule_ProvideRepositoryWithDbFactory(EmailBindModule module, javax.inject.Provider dataSourceProvider, javax.inject.Provider apiProvider, javax.inject.Provider databaseProvider) {
        this.module = module;
        this.dataSourceProvider = dataSourceProvider;
        this.apiProvider = apiProvider;
        this.databaseProvider = databaseProvider;
    }

    /**
     * Java evaluates arguments left to right, so on every call the providers are queried in the
     * order data source, scheduler, database.
     */
    @Override
    public EmailBindRepository get() {
        return provideRepositoryWithDb(module, (ServiceManager) dataSourceProvider.get(), (SchedulerProvider) apiProvider.get(), (DataBase) databaseProvider.get());
    }

    public static BindModule_ProvideRepositoryWithDbFactory create(EmailBindModule module, javax.inject.Provider dataSourceProvider, javax.inject.Provider apiProvider, javax.inject.Provider databaseProvider) {
        return new BindModule_ProvideRepositoryWithDbFactory(module, dataSourceProvider, apiProvider, databaseProvider);
    }

    /**
     * If the module method returns null, this throws NullPointerException with the given message
     * instead of returning.
     */
    public static EmailBindRepository provideRepositoryWithDb(EmailBindModule instance, ServiceManager dataSource, SchedulerProvider api, DataBase database) {
        return Preconditions.checkNotNull(instance.provideRepository(dataSource, api, database), "Cannot return null from a non-@Nullable @Provides method");
    }
}
