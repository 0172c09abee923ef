/*
 * Creates the SkipModeViewModel for SkipFixedTrainingListActivity. It takes the activity and a
 * SkipModeActionProcessorHolder from their providers and hands both to
 * SkipFixedTrainingModule.providesViewModel. It is the list-screen counterpart of the detail
 * view-model factory, differing in module and activity type. The static providesViewModel accepts
 * values already in hand, and create() wraps the constructor.
 */
package com.galvilio.norleRix.ui.mode.fixed_training;

import com.galvilio.norleRix.ui.mode.free.SkipModeActionProcessorHolder;
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SkipFixedTrainingModule_ProvidesViewModelFactory implements Factory<SkipModeViewModel> {
  private final SkipFixedTrainingModule module;

  private final Provider<SkipFixedTrainingListActivity> activityProvider;

  private final Provider<SkipModeActionProcessorHolder> processorHolderProvider;

  public SkipFixedTrainingModule_ProvidesViewModelFactory(SkipFixedTrainingModule module,
      Provider<SkipFixedTrainingListActivity> activityProvider,
      Provider<SkipModeActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public SkipModeViewModel get() {
    // The activity is fetched before the processor holder, and both are requested again on each
    // call because no result is cached.
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static SkipFixedTrainingModule_ProvidesViewModelFactory create(
      SkipFixedTrainingModule module,
      Provider<SkipFixedTrainingListActivity> activityProvider,
      Provider<SkipModeActionProcessorHolder> processorHolderProvider) {
    return new SkipFixedTrainingModule_ProvidesViewModelFactory(module, activityProvider, processorHolderProvider);
  }

  public static SkipModeViewModel providesViewModel(SkipFixedTrainingModule instance,
      SkipFixedTrainingListActivity activity, SkipModeActionProcessorHolder processorHolder) {
    // Raises a NullPointerException with this message if the module returns null, so no null view
    // model leaves this factory.
    return Preconditions.checkNotNull(instance.providesViewModel(activity, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
