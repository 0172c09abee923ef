/*
 * Supplies a MedalRepository through ChallengeModule.provideSecondDaoRepository, using a
 * ServiceManager, a SchedulerProvider and a DataBase. The constructor and create() just hold the
 * module and three providers. get() resolves each provider and passes the values to the static
 * provideSecondDaoRepository. That method converts a null result into an exception.
 */
package app.di.medal;

import javax.inject.Provider;

import app.network2.ServiceManager;
import app.medal.MedalRepository;
import app.api.SchedulerProvider;

import com.galvilio.norleRix.db.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSecondDaoRepositoryFactory implements Factory<MedalRepository> {
  public final ChallengeModule module;

  public final Provider<ServiceManager> serviceManagerProvider;

  public final Provider<SchedulerProvider> schedulerProviderProvider;

  public final Provider<DataBase> dataBaseProvider;

  public ProvideSecondDaoRepositoryFactory(
      ChallengeModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<DataBase> dataBaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.dataBaseProvider = dataBaseProvider;
  }

  /**
   * Resolves service manager, scheduler and database providers in that order on each call. A fresh
   * or shared repository depends only on what the module and providers return.
   */
  @Override
  public MedalRepository get() {
    return provideSecondDaoRepository(
        module, serviceManagerProvider.get(), schedulerProviderProvider.get(), dataBaseProvider.get());
  }

  public static ProvideSecondDaoRepositoryFactory create(
      ChallengeModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<DataBase> dataBaseProvider) {
    return new ProvideSecondDaoRepositoryFactory(
        module, serviceManagerProvider, schedulerProviderProvider, dataBaseProvider);
  }

  /**
   * Can be used directly with already resolved values, bypassing the providers.
   */
  public static MedalRepository provideSecondDaoRepository(
      ChallengeModule instance,
      ServiceManager serviceManager,
      SchedulerProvider schedulerProvider,
      DataBase dataBase) {
    // A null from provideSecondDaoRepository makes checkNotNull throw NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        instance.provideSecondDaoRepository(serviceManager, schedulerProvider, dataBase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
