/*
 * Produces a MedalRepository from ChallengeSpeedEnduranceLevelModule.provideDaoRepository, given a
 * ServiceManager, a SchedulerProvider and a DataBase. The constructor and create() just keep the
 * module and the three providers. get() resolves each provider and passes the values to the static
 * provideDaoRepository. That method turns a null result into an exception instead of returning it.
 */
package app.di.medal;

import javax.inject.Provider;

import app.network2.ServiceManager;
import app.medal.MedalRepository;
import app.api.SchedulerProvider;

import com.galvilio.norleRix.db.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDaoRepositoryFactory implements Factory<MedalRepository> {
  public final ChallengeSpeedEnduranceLevelModule module;

  public final Provider<ServiceManager> serviceManagerProvider;

  public final Provider<SchedulerProvider> schedulerProviderProvider;

  public final Provider<DataBase> dataBaseProvider;

  public ProvideDaoRepositoryFactory(
      ChallengeSpeedEnduranceLevelModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<DataBase> dataBaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.dataBaseProvider = dataBaseProvider;
  }

  /**
   * Each call resolves all three providers again, in the order service manager, scheduler,
   * database, because Java evaluates arguments left to right. A repository is reused across calls
   * only if the module returns the same one.
   */
  @Override
  public MedalRepository get() {
    return provideDaoRepository(
        module, serviceManagerProvider.get(), schedulerProviderProvider.get(), dataBaseProvider.get());
  }

  public static ProvideDaoRepositoryFactory create(
      ChallengeSpeedEnduranceLevelModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<DataBase> dataBaseProvider) {
    return new ProvideDaoRepositoryFactory(
        module, serviceManagerProvider, schedulerProviderProvider, dataBaseProvider);
  }

  /**
   * Usable on its own with already resolved dependencies, bypassing the stored providers.
   */
  public static MedalRepository provideDaoRepository(
      ChallengeSpeedEnduranceLevelModule instance,
      ServiceManager serviceManager,
      SchedulerProvider schedulerProvider,
      DataBase dataBase) {
    // A null from the module raises NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideDaoRepository(serviceManager, schedulerProvider, dataBase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
