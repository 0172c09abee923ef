/*
 * Supplies a MedalRepository through ChallengeNewModule.provideThirdDaoRepository from a
 * ServiceManager, a SchedulerProvider and a DataBase. The constructor and create() only keep the
 * module and three providers. get() resolves the providers and hands the values to the static
 * provideThirdDaoRepository. That method throws instead of passing on a null result.
 */
package app.di.medal;

import javax.inject.Provider;

import app.network2.ServiceManager;
import app.medal.MedalRepository;
import app.api.SchedulerProvider;

import com.galvilio.norleRix.db.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideThirdDaoRepositoryFactory implements Factory<MedalRepository> {
  public final ChallengeNewModule module;

  public final Provider<ServiceManager> serviceManagerProvider;

  public final Provider<SchedulerProvider> schedulerProviderProvider;

  public final Provider<DataBase> dataBaseProvider;

  public ProvideThirdDaoRepositoryFactory(
      ChallengeNewModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<DataBase> dataBaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.dataBaseProvider = dataBaseProvider;
  }

  /**
   * On each call the providers are resolved again in order service manager, scheduler, database.
   * Any reuse of one repository comes from the module or providers.
   */
  @Override
  public MedalRepository get() {
    return provideThirdDaoRepository(
        module, serviceManagerProvider.get(), schedulerProviderProvider.get(), dataBaseProvider.get());
  }

  public static ProvideThirdDaoRepositoryFactory create(
      ChallengeNewModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<DataBase> dataBaseProvider) {
    return new ProvideThirdDaoRepositoryFactory(
        module, serviceManagerProvider, schedulerProviderProvider, dataBaseProvider);
  }

  /**
   * Lets callers supply resolved dependencies directly, skipping the providers.
   */
  public static MedalRepository provideThirdDaoRepository(
      ChallengeNewModule instance,
      ServiceManager serviceManager,
      SchedulerProvider schedulerProvider,
      DataBase dataBase) {
    // A null from provideThirdDaoRepository makes checkNotNull throw NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        instance.provideThirdDaoRepository(serviceManager, schedulerProvider, dataBase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
