/*
 * Builds the SkipModeViewModel for SkipBCSkipActivity by delegating to SkipBCSkipModule. Each call
 * to get takes the activity and a SkipModeActionProcessorHolder from their providers. It passes
 * both to the static providesViewModel, which calls the module method and rejects null. The
 * module's method receives the activity itself alongside the holder, so get can only succeed once
 * the activity provider can supply that activity.
 */
package com.galvilio.norleRix.ui.mode.skip_broadcast;

import com.galvilio.norleRix.ui.mode.free.SkipModeActionProcessorHolder;
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipBCSkipModule_ProvidesViewModelFactory implements Factory<SkipModeViewModel> {
  private final SkipBCSkipModule module;

  private final Provider<SkipBCSkipActivity> activityProvider;

  private final Provider<SkipModeActionProcessorHolder> processorHolderProvider;

  public SkipBCSkipModule_ProvidesViewModelFactory(SkipBCSkipModule module,
      Provider<SkipBCSkipActivity> activityProvider,
      Provider<SkipModeActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public SkipModeViewModel get() {
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static SkipBCSkipModule_ProvidesViewModelFactory create(SkipBCSkipModule module,
      Provider<SkipBCSkipActivity> activityProvider,
      Provider<SkipModeActionProcessorHolder> processorHolderProvider) {
    return new SkipBCSkipModule_ProvidesViewModelFactory(module, activityProvider, processorHolderProvider);
  }

  public static SkipModeViewModel providesViewModel(SkipBCSkipModule instance,
      SkipBCSkipActivity activity, SkipModeActionProcessorHolder processorHolder) {
    // Throws a NullPointerException with this message if the module hands back null, so any
    // consumer of get never receives a null view model.
    return Preconditions.checkNotNull(instance.providesViewModel(activity, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
