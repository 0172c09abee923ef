/*
 * Builds a LoginDataSourceRepository for Dagger by taking a ServiceManager, a SchedulerProvider
 * and a DataBase from their providers and passing them to LoginSplashTwoModule.providesRepository,
 * which decides how the three are combined. get() is the instance path. create() only wraps the
 * module and the three providers. The static providesRepository lets a caller that already holds
 * the three values skip the providers.
 */
package com.galvilio.norleRix.ui.login;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import app.network2.ServiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginSplashTwoModule_ProvidesRepositoryFactory implements Factory<LoginDataSourceRepository> {
  private final LoginSplashTwoModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public LoginSplashTwoModule_ProvidesRepositoryFactory(LoginSplashTwoModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  // Each call asks all three providers again, in Java's left-to-right argument order: service
  // manager, then scheduler, then database. Nothing is stored here, so whether callers share one
  // repository depends on those providers and on the module method.
  @Override
  public LoginDataSourceRepository get() {
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static LoginSplashTwoModule_ProvidesRepositoryFactory create(LoginSplashTwoModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    return new LoginSplashTwoModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static LoginDataSourceRepository providesRepository(LoginSplashTwoModule instance,
      ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
    // A null from the module method becomes a NullPointerException with this message, so a null
    // never reaches an injection site.
    return Preconditions.checkNotNull(instance.providesRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
