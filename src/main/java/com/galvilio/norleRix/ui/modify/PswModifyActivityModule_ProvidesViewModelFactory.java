/*
 * Produces a PswModifyViewModel from the current PswModifyActivity and a processor holder by
 * delegating to the module's providesViewModel method. The holder Provider is typically backed by
 * the processor-holder factory, which in turn needs the repository. So each get call can trigger
 * that whole chain unless the Providers are scoped.
 */
package com.galvilio.norleRix.ui.modify;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PswModifyActivityModule_ProvidesViewModelFactory
    implements Factory<PswModifyViewModel> {
  private final PswModifyActivityModule module;

  private final Provider<PswModifyActivity> activityProvider;

  private final Provider<PswModifyActionProcessorHolder> processorHolderProvider;

  public PswModifyActivityModule_ProvidesViewModelFactory(
      PswModifyActivityModule module,
      Provider<PswModifyActivity> activityProvider,
      Provider<PswModifyActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public PswModifyViewModel get() {
    // The activity is resolved before the processor holder, and both are resolved on every call.
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static PswModifyActivityModule_ProvidesViewModelFactory create(
      PswModifyActivityModule module,
      Provider<PswModifyActivity> activityProvider,
      Provider<PswModifyActionProcessorHolder> processorHolderProvider) {
    return new PswModifyActivityModule_ProvidesViewModelFactory(
        module, activityProvider, processorHolderProvider);
  }

  public static PswModifyViewModel providesViewModel(
      PswModifyActivityModule instance,
      PswModifyActivity activity,
      PswModifyActionProcessorHolder processorHolder) {
    // A null view model from the module causes a NullPointerException carrying this message
    // instead of a null being injected.
    return Preconditions.checkNotNull(
        instance.providesViewModel(activity, processorHolder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
