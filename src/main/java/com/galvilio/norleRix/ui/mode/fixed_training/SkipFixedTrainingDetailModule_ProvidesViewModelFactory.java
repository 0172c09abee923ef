/*
 * Creates the SkipModeViewModel for SkipFixedTrainingDetailActivity. It takes the activity and a
 * SkipModeActionProcessorHolder from their providers and passes them to
 * SkipFixedTrainingDetailModule.providesViewModel. The same free-mode view model type is also
 * injected into the detail activity's mViewModel field by its members injector. The static
 * providesViewModel accepts ready values, and create() only wraps the constructor.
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
public final class SkipFixedTrainingDetailModule_ProvidesViewModelFactory implements Factory<SkipModeViewModel> {
  private final SkipFixedTrainingDetailModule module;

  private final Provider<SkipFixedTrainingDetailActivity> activityProvider;

  private final Provider<SkipModeActionProcessorHolder> processorHolderProvider;

  public SkipFixedTrainingDetailModule_ProvidesViewModelFactory(
      SkipFixedTrainingDetailModule module,
      Provider<SkipFixedTrainingDetailActivity> activityProvider,
      Provider<SkipModeActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public SkipModeViewModel get() {
    // The activity is fetched first, then the processor holder. Both are requested on every call
    // because the factory keeps no instance of its own.
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static SkipFixedTrainingDetailModule_ProvidesViewModelFactory create(
      SkipFixedTrainingDetailModule module,
      Provider<SkipFixedTrainingDetailActivity> activityProvider,
      Provider<SkipModeActionProcessorHolder> processorHolderProvider) {
    return new SkipFixedTrainingDetailModule_ProvidesViewModelFactory(module, activityProvider, processorHolderProvider);
  }

  public static SkipModeViewModel providesViewModel(SkipFixedTrainingDetailModule instance,
      SkipFixedTrainingDetailActivity activity, SkipModeActionProcessorHolder processorHolder) {
    // Throws a NullPointerException with this message when the module returns null, so a null view
    // model is never produced.
    return Preconditions.checkNotNull(instance.providesViewModel(activity, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
