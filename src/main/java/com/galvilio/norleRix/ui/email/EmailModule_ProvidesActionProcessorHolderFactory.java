/*
 * Provides the EmailActionProcessorHolder for the email bind screen's graph through
 * EmailModule.providesActionProcessorHolder. The module is set once at construction. The
 * repository and scheduler provider are resolved on each get and passed to a static helper that
 * rejects null.
 */
package com.galvilio.norleRix.ui.email;

import com.galvilio.norleRix.http.scheduler.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EmailModule_ProvidesActionProcessorHolderFactory implements Factory<EmailActionProcessorHolder> {
  private final EmailModule module;

  /**
   * Read afresh on each get. The scoping of the repository binding, not this class, decides
   * whether the same instance comes back.
   */
  private final Provider<EmailRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public EmailModule_ProvidesActionProcessorHolderFactory(EmailModule module, Provider<EmailRepository> repositoryProvider, Provider<SchedulerProvider> schedulerProvider) {

    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public EmailActionProcessorHolder get() {
    return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static EmailModule_ProvidesActionProcessorHolderFactory create(EmailModule module, Provider<EmailRepository> repositoryProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new EmailModule_ProvidesActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  public static EmailActionProcessorHolder providesActionProcessorHolder(EmailModule module, EmailRepository repository, SchedulerProvider schedulerProvider) {
    // Throws a NullPointerException with this message if the module yields null.
    return Preconditions.checkNotNull(module.providesActionProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
