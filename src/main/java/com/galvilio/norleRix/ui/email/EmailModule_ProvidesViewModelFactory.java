/*
 * Creates the EmailBindViewModel for EmailBindActivity by handing the activity and an action
 * processor holder to EmailModule.providesViewModel. Both inputs are drawn from providers on each
 * get, and the static helper refuses a null result.
 */
package com.galvilio.norleRix.ui.email;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EmailModule_ProvidesViewModelFactory implements Factory<EmailBindViewModel> {
  private final EmailModule module;

  /**
   * Supplies the bind activity passed to the module alongside the processor holder.
   */
  private final Provider<EmailBindActivity> activityProvider;

  private final Provider<EmailActionProcessorHolder> processorHolderProvider;

  public EmailModule_ProvidesViewModelFactory(EmailModule module, Provider<EmailBindActivity> activityProvider, Provider<EmailActionProcessorHolder> processorHolderProvider) {

    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public EmailBindViewModel get() {
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static EmailModule_ProvidesViewModelFactory create(EmailModule module, Provider<EmailBindActivity> activityProvider, Provider<EmailActionProcessorHolder> processorHolderProvider) {
    return new EmailModule_ProvidesViewModelFactory(module, activityProvider, processorHolderProvider);
  }

  public static EmailBindViewModel providesViewModel(EmailModule module, EmailBindActivity activity, EmailActionProcessorHolder processorHolder) {
    // A null from the module becomes a NullPointerException carrying this message instead of being
    // returned.
    return Preconditions.checkNotNull(module.providesViewModel(activity, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
