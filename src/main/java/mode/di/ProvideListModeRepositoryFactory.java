/*
 * Builds a SkipModeRepository through FixedTrainingModule, feeding it a ServiceManager, a
 * SchedulerProvider and a DataBase taken from three providers. Each get queries all three
 * providers, in that order, and passes the results by position to provideModeRepository, which
 * rejects a null result.
 */
package mode.di;

import javax.inject.Provider;

import app.network2.ServiceManager;
import app.api.SchedulerProvider;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.ui.mode.free.SkipModeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideListModeRepositoryFactory implements Factory<SkipModeRepository> {
  public final FixedTrainingModule module;

  public final Provider<ServiceManager> dataSourceProvider;

  public final Provider<SchedulerProvider> configProvider;

  public final Provider<DataBase> databaseProvider;

  public ProvideListModeRepositoryFactory(FixedTrainingModule module,
      Provider<ServiceManager> dataSourceProvider, Provider<SchedulerProvider> configProvider,
      Provider<DataBase> databaseProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
    this.configProvider = configProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SkipModeRepository get() {
    // The argument order must match provideModeRepository: service manager, then scheduler, then
    // database.
    return provideModeRepository(module, dataSourceProvider.get(), configProvider.get(), databaseProvider.get());
  }

  public static ProvideListModeRepositoryFactory create(FixedTrainingModule module,
      Provider<ServiceManager> dataSourceProvider, Provider<SchedulerProvider> configProvider,
      Provider<DataBase> databaseProvider) {
    return new ProvideListModeRepositoryFactory(module, dataSourceProvider, configProvider, databaseProvider);
  }

  /**
   * Throws NullPointerException with the message below if the module returns null, so get never
   * returns null.
   */
  public static SkipModeRepository provideModeRepository(FixedTrainingModule module,
      ServiceManager dataSource, SchedulerProvider config, DataBase provider) {
    return Preconditions.checkNotNull(module.provideModeRepository(dataSource, config, provider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
