/*
 * Produces a SkipModeRepository for Dagger from SkipS2RestModule. get() resolves a ServiceManager,
 * a SchedulerProvider and a DataBase from their providers and passes them to the module's
 * createRepository through the static provideRepository. If the module hands back null,
 * Preconditions.checkNotNull throws a NullPointerException with the message shown, so callers
 * never receive a null repository.
 */
package app.skip.di;

import javax.inject.Provider;

import app.api.SchedulerProvider;
import app.network2.ServiceManager;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.ui.mode.free.SkipModeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SkipRepositoryFactory implements Factory<SkipModeRepository> {
  public final SkipS2RestModule module;

  public final Provider<ServiceManager> serviceManagerProvider;

  public final Provider<SchedulerProvider> dependencyProvider;

  public final Provider<DataBase> dataBaseProvider;

  public SkipRepositoryFactory(SkipS2RestModule module,
                               Provider<ServiceManager> serviceManagerProvider,
                               Provider<SchedulerProvider> dependencyProvider,
                               Provider<DataBase> dataBaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.dependencyProvider = dependencyProvider;
    this.dataBaseProvider = dataBaseProvider;
  }

  public static SkipRepositoryFactory create(SkipS2RestModule module,
                                             Provider<ServiceManager> serviceManagerProvider,
                                             Provider<SchedulerProvider> dependencyProvider,
                                             Provider<DataBase> dataBaseProvider) {
    return new SkipRepositoryFactory(module, serviceManagerProvider, dependencyProvider, dataBaseProvider);
  }

  /**
   * Static entry that does the same work as get() when the module and all three dependencies are
   * already at hand.
   */
  public static SkipModeRepository provideRepository(SkipS2RestModule instance, ServiceManager serviceManager, SchedulerProvider dependency, DataBase dataBase) {
    return Preconditions.checkNotNull(instance.createRepository(serviceManager, dependency, dataBase), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SkipModeRepository get() {
    // Java evaluates arguments left to right, so the providers are asked in the order service
    // manager, scheduler, database on every call; nothing is cached.
    return provideRepository(module, serviceManagerProvider.get(), dependencyProvider.get(), dataBaseProvider.get());
  }
}
