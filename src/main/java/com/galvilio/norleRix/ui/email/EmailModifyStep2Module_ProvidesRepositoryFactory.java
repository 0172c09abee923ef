/*
 * Creates the EmailRepository used on step two of the email modify flow. It holds the
 * EmailModifyStep2Module plus providers for a ServiceManager, a SchedulerProvider and the
 * DataBase. get resolves all three and forwards them to the static providesRepository helper,
 * which calls the module and refuses a null result.
 */
package com.galvilio.norleRix.ui.email;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import app.network2.ServiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EmailModifyStep2Module_ProvidesRepositoryFactory implements Factory<EmailRepository> {
  private final EmailModifyStep2Module module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public EmailModifyStep2Module_ProvidesRepositoryFactory(EmailModifyStep2Module module, Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {

    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public EmailRepository get() {
    // Dependencies resolve in argument order: service manager, scheduler, then database. Nothing
    // is cached, so the module rebuilds the repository on each call.
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static EmailModifyStep2Module_ProvidesRepositoryFactory create(EmailModifyStep2Module module, Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    return new EmailModifyStep2Module_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  /**
   * Callable without a factory instance when the three values are already at hand. A null from the
   * module raises a NullPointerException with this message.
   */
  public static EmailRepository providesRepository(EmailModifyStep2Module module, ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
    return Preconditions.checkNotNull(module.providesRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
