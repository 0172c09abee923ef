/*
 * Produces an EmailActionProcessorHolder for step two of the email modify flow. Construction fixes
 * the EmailModifyStep2Module and records providers for the repository and scheduler provider. get
 * reads both, then calls the static helper, which runs the module's providesActionProcessorHolder
 * and checks the result for null.
 */
package com.galvilio.norleRix.ui.email;

import com.galvilio.norleRix.http.scheduler.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EmailModifyStep2Module_ProvidesActionProcessorHolderFactory implements Factory<EmailActionProcessorHolder> {
  private final EmailModifyStep2Module module;

  /**
   * Consulted on every get, so the holder receives whatever repository this binding yields at that
   * time.
   */
  private final Provider<EmailRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public EmailModifyStep2Module_ProvidesActionProcessorHolderFactory(EmailModifyStep2Module module, Provider<EmailRepository> repositoryProvider, Provider<SchedulerProvider> schedulerProvider) {

    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public EmailActionProcessorHolder get() {
    return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static EmailModifyStep2Module_ProvidesActionProcessorHolderFactory create(EmailModifyStep2Module module, Provider<EmailRepository> repositoryProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new EmailModifyStep2Module_ProvidesActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  public static EmailActionProcessorHolder providesActionProcessorHolder(EmailModifyStep2Module module, EmailRepository repository, SchedulerProvider schedulerProvider) {
    // Throws a NullPointerException with this message rather than return null from the module.
    return Preconditions.checkNotNull(module.providesActionProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
