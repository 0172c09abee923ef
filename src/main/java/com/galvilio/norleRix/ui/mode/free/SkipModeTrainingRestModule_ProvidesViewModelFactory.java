/*
 * Builds the SkipModeViewModel for SkipModeTrainingRestActivity by passing the activity and a
 * SkipModeActionProcessorHolder to SkipModeTrainingRestModule.providesViewModel. Its holder input
 * has the type the same module's processor holder factory returns, which in turn takes the
 * module's repository type.
 */
package com.galvilio.norleRix.ui.mode.free;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipModeTrainingRestModule_ProvidesViewModelFactory implements Factory<SkipModeViewModel> {
  private final SkipModeTrainingRestModule module;

  /**
   * The activity type here is SkipModeTrainingRestActivity, while the result is still the shared
   * SkipModeViewModel type.
   */
  private final Provider<SkipModeTrainingRestActivity> activityProvider;

  private final Provider<SkipModeActionProcessorHolder> processorHolderProvider;

  public SkipModeTrainingRestModule_ProvidesViewModelFactory(SkipModeTrainingRestModule module,
      Provider<SkipModeTrainingRestActivity> activityProvider,
      Provider<SkipModeActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public SkipModeViewModel get() {
    // Both dependencies are pulled on each get(), and the module method is called anew every time.
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static SkipModeTrainingRestModule_ProvidesViewModelFactory create(
      SkipModeTrainingRestModule module, Provider<SkipModeTrainingRestActivity> activityProvider,
      Provider<SkipModeActionProcessorHolder> processorHolderProvider) {
    return new SkipModeTrainingRestModule_ProvidesViewModelFactory(module, activityProvider, processorHolderProvider);
  }

  public static SkipModeViewModel providesViewModel(SkipModeTrainingRestModule instance,
      SkipModeTrainingRestActivity activity, SkipModeActionProcessorHolder processorHolder) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNull(instance.providesViewModel(activity, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
