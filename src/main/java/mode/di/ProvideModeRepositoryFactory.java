/*
 * Builds a SkipModeRepository through FreeModeModule from a ServiceManager, a SchedulerProvider
 * and a DataBase taken from three providers. Each get reads all three again and passes them by
 * position to the module's method, and a null result is turned into a NullPointerException.
 */
package mode.di;

import javax.inject.Provider;

import app.network2.ServiceManager;
import app.api.SchedulerProvider;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.ui.mode.free.SkipModeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideModeRepositoryFactory implements Factory<SkipModeRepository> {
  public final FreeModeModule module;

  public final Provider<ServiceManager> dataSourceProvider;

  public final Provider<SchedulerProvider> configProvider;

  public final Provider<DataBase> databaseProvider;

  public ProvideModeRepositoryFactory(FreeModeModule module,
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

  public static ProvideModeRepositoryFactory create(FreeModeModule module,
      Provider<ServiceManager> dataSourceProvider, Provider<SchedulerProvider> configProvider,
      Provider<DataBase> databaseProvider) {
    return new ProvideModeRepositoryFactory(module, dataSourceProvider, configProvider, databaseProvider);
  }

  /**
   * Throws NullPointerException with the message below if the module returns null, so get never
   * returns null.
   */
  public static SkipModeRepository provideModeRepository(FreeModeModule module,
      ServiceManager dataSource, SchedulerProvider config, DataBase provider) {
    return Preconditions.checkNotNull(module.provideModeRepository(dataSource, config, provider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
