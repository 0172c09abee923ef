/*
 * Supplies an EmailActionProcessorHolder for the step-one email modify graph by calling
 * EmailModifyStep1Module.providesActionProcessorHolder. The module instance is fixed at
 * construction. The repository and scheduler provider are pulled from their providers on each get
 * and handed, with the module, to a static helper that refuses a null result.
 */
package com.galvilio.norleRix.ui.email;

import com.galvilio.norleRix.http.scheduler.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EmailModifyStep1Module_ProvidesActionProcessorHolderFactory implements Factory<EmailActionProcessorHolder> {
  private final EmailModifyStep1Module module;

  private final Provider<EmailRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public EmailModifyStep1Module_ProvidesActionProcessorHolderFactory(EmailModifyStep1Module module, Provider<EmailRepository> repositoryProvider, Provider<SchedulerProvider> schedulerProvider) {

    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public EmailActionProcessorHolder get() {
    // Nothing is cached here, so every call runs the module method again with whatever the two
    // providers return at that moment.
    return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static EmailModifyStep1Module_ProvidesActionProcessorHolderFactory create(EmailModifyStep1Module module, Provider<EmailRepository> repositoryProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new EmailModifyStep1Module_ProvidesActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  /**
   * Preconditions.checkNotNull throws a NullPointerException carrying this message if the module
   * returns null.
   */
  public static EmailActionProcessorHolder providesActionProcessorHolder(EmailModifyStep1Module module, EmailRepository repository, SchedulerProvider schedulerProvider) {
    return Preconditions.checkNotNull(module.providesActionProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
