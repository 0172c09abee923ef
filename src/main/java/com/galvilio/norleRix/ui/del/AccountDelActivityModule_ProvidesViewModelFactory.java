/*
 * Creates an AccountDelViewModel by calling AccountDelActivityModule.providesViewModel with the
 * AccountDelActivity and an AccountDelActionProcessorHolder. By type, the del factories form a
 * chain. The repository factory's output is an input of the processor holder factory. That
 * factory's output is an input here. AccountDelActivity_MembersInjector takes this factory's
 * output.
 */
package com.galvilio.norleRix.ui.del;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDelActivityModule_ProvidesViewModelFactory implements Factory<AccountDelViewModel> {
  private final AccountDelActivityModule module;

  private final Provider<AccountDelActivity> activityProvider;

  private final Provider<AccountDelActionProcessorHolder> processorHolderProvider;

  public AccountDelActivityModule_ProvidesViewModelFactory(
      AccountDelActivityModule module,
      Provider<AccountDelActivity> activityProvider,
      Provider<AccountDelActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public AccountDelViewModel get() {
    // The activity provider is resolved before the holder provider, and both values go straight to
    // the module method.
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static AccountDelActivityModule_ProvidesViewModelFactory create(
      AccountDelActivityModule module,
      Provider<AccountDelActivity> activityProvider,
      Provider<AccountDelActionProcessorHolder> processorHolderProvider) {
    return new AccountDelActivityModule_ProvidesViewModelFactory(
        module, activityProvider, processorHolderProvider);
  }

  public static AccountDelViewModel providesViewModel(
      AccountDelActivityModule module,
      AccountDelActivity activity,
      AccountDelActionProcessorHolder processorHolder) {
    // A null view model from the module is turned into a NullPointerException here rather than
    // being returned.
    return Preconditions.checkNotNull(
        module.providesViewModel(activity, processorHolder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
