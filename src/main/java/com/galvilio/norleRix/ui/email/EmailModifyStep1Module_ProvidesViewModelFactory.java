/*
 * Creates the EmailBindViewModel for EmailModifyStep1Activity by passing the activity and an
 * action processor holder to EmailModifyStep1Module.providesViewModel. Both inputs are drawn from
 * providers at each get. The static helper turns a null module result into a NullPointerException.
 */
package com.galvilio.norleRix.ui.email;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EmailModifyStep1Module_ProvidesViewModelFactory implements Factory<EmailBindViewModel> {
  private final EmailModifyStep1Module module;

  /**
   * Supplies the step-one activity passed into the module method; the bind screen's factory takes
   * an EmailBindActivity here instead.
   */
  private final Provider<EmailModifyStep1Activity> activityProvider;

  private final Provider<EmailActionProcessorHolder> processorHolderProvider;

  public EmailModifyStep1Module_ProvidesViewModelFactory(EmailModifyStep1Module module, Provider<EmailModifyStep1Activity> activityProvider, Provider<EmailActionProcessorHolder> processorHolderProvider) {

    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public EmailBindViewModel get() {
    // Each call fetches a fresh pair of inputs and runs the module method again; no instance is
    // held.
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static EmailModifyStep1Module_ProvidesViewModelFactory create(EmailModifyStep1Module module, Provider<EmailModifyStep1Activity> activityProvider, Provider<EmailActionProcessorHolder> processorHolderProvider) {
    return new EmailModifyStep1Module_ProvidesViewModelFactory(module, activityProvider, processorHolderProvider);
  }

  public static EmailBindViewModel providesViewModel(EmailModifyStep1Module module, EmailModifyStep1Activity activity, EmailActionProcessorHolder processorHolder) {
    return Preconditions.checkNotNull(module.providesViewModel(activity, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
