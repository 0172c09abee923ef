/*
 * Builds the SkipModeViewModel for SkipBCTrainingSkipActivity by delegating to
 * SkipBCTrainingSkipModule. Each call to get fetches the activity first and then a
 * SkipModeActionProcessorHolder from their providers. It passes both, with the module, to the
 * static providesViewModel. That method calls the module, rejects a null result and returns the
 * view model, so the module receives the concrete training activity.
 */
package com.galvilio.norleRix.ui.mode.skip_broadcast;

import com.galvilio.norleRix.ui.mode.free.SkipModeActionProcessorHolder;
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipBCTrainingSkipModule_ProvidesViewModelFactory implements Factory<SkipModeViewModel> {
  private final SkipBCTrainingSkipModule module;

  private final Provider<SkipBCTrainingSkipActivity> activityProvider;

  private final Provider<SkipModeActionProcessorHolder> processorHolderProvider;

  public SkipBCTrainingSkipModule_ProvidesViewModelFactory(SkipBCTrainingSkipModule module,
      Provider<SkipBCTrainingSkipActivity> activityProvider,
      Provider<SkipModeActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public SkipModeViewModel get() {
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static SkipBCTrainingSkipModule_ProvidesViewModelFactory create(
      SkipBCTrainingSkipModule module, Provider<SkipBCTrainingSkipActivity> activityProvider,
      Provider<SkipModeActionProcessorHolder> processorHolderProvider) {
    return new SkipBCTrainingSkipModule_ProvidesViewModelFactory(module, activityProvider, processorHolderProvider);
  }

  public static SkipModeViewModel providesViewModel(SkipBCTrainingSkipModule instance,
      SkipBCTrainingSkipActivity activity, SkipModeActionProcessorHolder processorHolder) {
    // Preconditions.checkNotNull turns a null from the module into a NullPointerException with
    // this message, so get either returns a view model or throws.
    return Preconditions.checkNotNull(instance.providesViewModel(activity, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
