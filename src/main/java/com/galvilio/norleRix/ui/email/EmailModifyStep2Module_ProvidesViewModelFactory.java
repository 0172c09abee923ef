/*
 * Supplies the EmailBindViewModel for EmailModifyStep2Activity. get takes the step-two activity
 * and an action processor holder from their providers and passes them to
 * EmailModifyStep2Module.providesViewModel through the static helper. The helper converts a null
 * result into a NullPointerException.
 */
package com.galvilio.norleRix.ui.email;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EmailModifyStep2Module_ProvidesViewModelFactory implements Factory<EmailBindViewModel> {
  private final EmailModifyStep2Module module;

  /**
   * Yields the step-two activity instance handed to the module; the step-one and bind factories
   * take their own activity types here.
   */
  private final Provider<EmailModifyStep2Activity> activityProvider;

  private final Provider<EmailActionProcessorHolder> processorHolderProvider;

  public EmailModifyStep2Module_ProvidesViewModelFactory(EmailModifyStep2Module module, Provider<EmailModifyStep2Activity> activityProvider, Provider<EmailActionProcessorHolder> processorHolderProvider) {

    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public EmailBindViewModel get() {
    // No instance is cached, so each call re-resolves both inputs and asks the module for a new
    // result.
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static EmailModifyStep2Module_ProvidesViewModelFactory create(EmailModifyStep2Module module, Provider<EmailModifyStep2Activity> activityProvider, Provider<EmailActionProcessorHolder> processorHolderProvider) {
    return new EmailModifyStep2Module_ProvidesViewModelFactory(module, activityProvider, processorHolderProvider);
  }

  public static EmailBindViewModel providesViewModel(EmailModifyStep2Module module, EmailModifyStep2Activity activity, EmailActionProcessorHolder processorHolder) {
    return Preconditions.checkNotNull(module.providesViewModel(activity, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
