/*
 * Builds the EmailRepository for the bind screen's graph from a ServiceManager, a
 * SchedulerProvider and the DataBase. get resolves the three providers and passes their values,
 * with the held EmailModule, to the static providesRepository helper. The helper calls the module
 * method and turns a null return into a NullPointerException.
 */
package com.galvilio.norleRix.ui.email;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import app.network2.ServiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EmailModule_ProvidesRepositoryFactory implements Factory<EmailRepository> {
  private final EmailModule module;

  /**
   * One of three providers, each called once per get in the order service manager, scheduler,
   * database.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public EmailModule_ProvidesRepositoryFactory(EmailModule module, Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {

    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public EmailRepository get() {
    // Nothing is stored between calls, so every get makes the module build the repository again.
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static EmailModule_ProvidesRepositoryFactory create(EmailModule module, Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    return new EmailModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static EmailRepository providesRepository(EmailModule module, ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
    return Preconditions.checkNotNull(module.providesRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
