/*
 * Builds the EmailRepository for the step-one email modify graph from three dependencies: a
 * network ServiceManager, a SchedulerProvider and the DataBase. get fetches each one from its
 * provider. It passes them, together with the fixed EmailModifyStep1Module, to a static helper
 * that invokes the module's providesRepository and rejects a null return.
 */
package com.galvilio.norleRix.ui.email;

import com.galvilio.norleRix.db.DataBase;
import com.galvilio.norleRix.http.scheduler.SchedulerProvider;
import app.network2.ServiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EmailModifyStep1Module_ProvidesRepositoryFactory implements Factory<EmailRepository> {
  private final EmailModifyStep1Module module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public EmailModifyStep1Module_ProvidesRepositoryFactory(EmailModifyStep1Module module, Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {

    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public EmailRepository get() {
    // Providers are queried in the order service manager, scheduler, database on every call. No
    // result is kept, so each call goes back to the module.
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static EmailModifyStep1Module_ProvidesRepositoryFactory create(EmailModifyStep1Module module, Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    return new EmailModifyStep1Module_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static EmailRepository providesRepository(EmailModifyStep1Module module, ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
    // A null from the module surfaces here as a NullPointerException with this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(module.providesRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
