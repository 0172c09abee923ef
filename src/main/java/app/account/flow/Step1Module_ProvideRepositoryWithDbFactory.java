/*
 * Creates an EmailBindRepository for the first modify step from a ServiceManager, a
 * SchedulerProvider and a DataBase, each taken from its own provider, via
 * EmailModifyStep1Module.provideRepository. Its output type is the one
 * Step1Module_ProvideRepositoryFactory casts its repository provider's value to.
 */
package app.account.flow;

import app.api.SchedulerProvider;
import app.network2.ServiceManager;

import com.galvilio.norleRix.db.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Step1Module_ProvideRepositoryWithDbFactory implements Factory<EmailBindRepository> {
    public final EmailModifyStep1Module module;
    /**
     * Yields the ServiceManager, while apiProvider yields the SchedulerProvider and
     * databaseProvider yields the DataBase; get() casts each value to its type.
     */
    public final javax.inject.Provider dataSourceProvider;
    public final javax.inject.Provider apiProvider;
    public final javax.inject.Provider databaseProvider;

    public Step1Module_ProvideRepositoryWithDbFactory(EmailModifyStep1Module module, javax.inject.Provider dataSourceProvider, javax.inject.Provider apiProvider, javax.inject.Provider databaseProvider) {
        this.module = module;
        this.dataSourceProvider = dataSourceProvider;
        this.apiProvider = apiProvider;
        this.databaseProvider = databaseProvider;
    }

    /**
     * Arguments are evaluated left to right, so every call asks the data source, scheduler and
     * database providers in that order.
     */
    @Override
    public EmailBindRepository get() {
        return provideRepositoryWithDb(module, (ServiceManager) dataSourceProvider.get(), (SchedulerProvider) apiProvider.get(), (DataBase) databaseProvider.get());
    }

    public static Step1Module_ProvideRepositoryWithDbFactory create(EmailModifyStep1Module module, javax.inject.Provider dataSourceProvider, javax.inject.Provider apiProvider, javax.inject.Provider database) {
        return new Step1Module_ProvideRepositoryWithDbFactory(module, dataSourceProvider, apiProvider, database);
    }

    /**
     * A null from the module's provideRepository throws NullPointerException with the given
     * message rather than returning null.
     */
    public static EmailBindRepository provideRepositoryWithDb(EmailModifyStep1Module instance, ServiceManager dataSource, SchedulerProvider api, DataBase database) {
        return Preconditions.checkNotNull(instance.provideRepository(dataSource, api, database), "Cannot return null from a non-@Nullable @Provides method");
    }
}
