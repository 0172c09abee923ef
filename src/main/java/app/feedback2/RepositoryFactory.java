/*
 * Dagger factory for QuestionRepository: each get call resolves a ServiceManager, a
 * SchedulerProvider and a DataBase from their providers, in that order, and hands them to the
 * module's provideRepository through the static provide. The static create and provide let
 * generated component code build the factory or call the module without holding a factory
 * instance.
 */
package app.feedback2;

import app.network2.ServiceManager;

import app.api.SchedulerProvider;

import com.galvilio.norleRix.db.DataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryFactory implements Factory<QuestionRepository> {
  public final FeedbackModule module;

  public final javax.inject.Provider<ServiceManager> creatorProvider;

  public final javax.inject.Provider<SchedulerProvider> schedulerProviderProvider;

  public final javax.inject.Provider<DataBase> databaseProvider;

  public RepositoryFactory(FeedbackModule module, javax.inject.Provider<ServiceManager> provider, javax.inject.Provider<SchedulerProvider> provider2,
      javax.inject.Provider<DataBase> provider3) {
    this.module = module;
    this.creatorProvider = provider;
    this.schedulerProviderProvider = provider2;
    this.databaseProvider = provider3;
  }

  @Override
  public QuestionRepository get() {
    // The providers are asked on every get, so whether repeated calls share the same dependencies
    // depends on how those providers are scoped.
    return provide(module, (ServiceManager) creatorProvider.get(), (SchedulerProvider) schedulerProviderProvider.get(), (DataBase) databaseProvider.get());
  }

  public static RepositoryFactory create(FeedbackModule module, javax.inject.Provider<ServiceManager> provider, javax.inject.Provider<SchedulerProvider> provider2,
      javax.inject.Provider<DataBase> provider3) {
    return new RepositoryFactory(module, provider, provider2, provider3);
  }

  public static QuestionRepository provide(FeedbackModule instance, ServiceManager serviceManager, SchedulerProvider schedulerProvider,
      DataBase db) {
    // A null return from provideRepository becomes a NullPointerException here, so a null
    // repository never reaches injection sites.
    return Preconditions.checkNotNull(instance.provideRepository(serviceManager, schedulerProvider, db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
