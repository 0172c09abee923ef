/*
 * Creates the SkipModeViewModel for SkipModeActivity by feeding the activity and a
 * SkipModeActionProcessorHolder into SkipModeModule.providesViewModel. Its processor input has the
 * type the SkipModeModule processor holder factory returns, and its output has the type the
 * activity's members injector writes into mViewModel.
 */
package com.galvilio.norleRix.ui.mode.free;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipModeModule_ProvidesViewModelFactory implements Factory<SkipModeViewModel> {
  private final SkipModeModule module;

  /**
   * The activity is supplied through a provider and handed to the module method as is.
   */
  private final Provider<SkipModeActivity> activityProvider;

  private final Provider<SkipModeActionProcessorHolder> processorHolderProvider;

  public SkipModeModule_ProvidesViewModelFactory(SkipModeModule module,
      Provider<SkipModeActivity> activityProvider,
      Provider<SkipModeActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public SkipModeViewModel get() {
    // Activity then processor holder are resolved, in that order, on each call.
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static SkipModeModule_ProvidesViewModelFactory create(SkipModeModule module,
      Provider<SkipModeActivity> activityProvider,
      Provider<SkipModeActionProcessorHolder> processorHolderProvider) {
    return new SkipModeModule_ProvidesViewModelFactory(module, activityProvider, processorHolderProvider);
  }

  public static SkipModeViewModel providesViewModel(SkipModeModule instance,
      SkipModeActivity activity, SkipModeActionProcessorHolder processorHolder) {
    // Fails with NullPointerException if the module returns no view model.
    return Preconditions.checkNotNull(instance.providesViewModel(activity, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
