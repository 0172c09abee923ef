/*
 * Supplies a SkipRepository that the measure module builds from a ServiceManager, a
 * SchedulerProvider and a DataBase. get pulls one value from each of the three providers on every
 * call and hands them to provideRepository; no instance is kept between calls. The static
 * provideRepository takes those values directly, without providers. Both paths throw from
 * checkNotNull if the module returns null.
 */
package app.norlerix.sync;

import javax.inject.Provider;
import app.api.SchedulerProvider;
import app.network2.ServiceManager;

import com.galvilio.norleRix.db.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRepositoryFactory implements Factory<SkipRepository> {
  public final MeasureModule module;

  public final Provider<ServiceManager> apiProvider;

  public final Provider<SchedulerProvider> configProvider;

  public final Provider<DataBase> databaseProvider;

  public ProvideRepositoryFactory(MeasureModule module, Provider<ServiceManager> apiProvider,
      Provider<SchedulerProvider> configProvider, Provider<DataBase> databaseProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.configProvider = configProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SkipRepository get() {
    // Arguments are passed by position, so the order here must match the module method's api,
    // config and database parameters.
    return provideRepository(module, apiProvider.get(), configProvider.get(), databaseProvider.get());
  }

  public static ProvideRepositoryFactory create(MeasureModule module,
      Provider<ServiceManager> apiProvider, Provider<SchedulerProvider> configProvider,
      Provider<DataBase> databaseProvider) {
    return new ProvideRepositoryFactory(module, apiProvider, configProvider, databaseProvider);
  }

  public static SkipRepository provideRepository(MeasureModule instance, ServiceManager api,
      SchedulerProvider config, DataBase database) {
    return Preconditions.checkNotNull(instance.provideRepository(api, config, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
