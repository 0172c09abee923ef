/*
 * Builds the FitbitRepository from a ServiceManager, a SchedulerProvider and a DataBase through
 * FitbitModule.provideRepository. dataProvider supplies the ServiceManager and contextProvider
 * supplies the SchedulerProvider. get resolves all three providers on every call.
 */
package app.di3;

import app.api.SchedulerProvider;
import app.network2.ServiceManager;

import com.galvilio.norleRix.db.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryProvidesFactory implements Factory<FitbitRepository> {
  public final FitbitModule module;

  public final Provider<ServiceManager> dataProvider;

  public final Provider<SchedulerProvider> contextProvider;

  public final Provider<DataBase> databaseProvider;

  public RepositoryProvidesFactory(
      FitbitModule module,
      Provider<ServiceManager> dataProvider,
      Provider<SchedulerProvider> contextProvider,
      Provider<DataBase> databaseProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FitbitRepository get() {
    // The providers are read in the order service manager, scheduler, database, which is the order
    // provideRepository takes them.
    return provideRepository(module, dataProvider.get(), contextProvider.get(), databaseProvider.get());
  }

  public static RepositoryProvidesFactory create(
      FitbitModule module,
      Provider<ServiceManager> dataProvider,
      Provider<SchedulerProvider> contextProvider,
      Provider<DataBase> databaseProvider) {
    return new RepositoryProvidesFactory(module, dataProvider, contextProvider, databaseProvider);
  }

  public static FitbitRepository provideRepository(
      FitbitModule module,
      ServiceManager data,
      SchedulerProvider context,
      DataBase database) {
    // A null result raises NullPointerException with this message; otherwise the module's object
    // is returned as it is.
    return Preconditions.checkNotNull(module.provideRepository(data, context, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
