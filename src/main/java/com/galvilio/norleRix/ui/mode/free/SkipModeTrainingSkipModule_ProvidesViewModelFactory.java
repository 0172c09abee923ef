/*
 * Produces the SkipModeViewModel for the training-skip screen by passing a
 * SkipModeTrainingSkipActivity and a SkipModeActionProcessorHolder to
 * SkipModeTrainingSkipModule.providesViewModel. It yields the same SkipModeViewModel type that the
 * activity's members injector assigns to mViewModel. Both inputs come from stored providers that
 * are resolved on each get().
 */
package com.galvilio.norleRix.ui.mode.free;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SkipModeTrainingSkipModule_ProvidesViewModelFactory
    implements Factory<SkipModeViewModel> {
  private final SkipModeTrainingSkipModule module;

  private final Provider<SkipModeTrainingSkipActivity> activityProvider;

  private final Provider<SkipModeActionProcessorHolder> processorHolderProvider;

  public SkipModeTrainingSkipModule_ProvidesViewModelFactory(
      SkipModeTrainingSkipModule module,
      Provider<SkipModeTrainingSkipActivity> activityProvider,
      Provider<SkipModeActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  /**
   * The activity and the processor holder are resolved anew on every call. Nothing is cached here.
   */
  @Override
  public SkipModeViewModel get() {
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static SkipModeTrainingSkipModule_ProvidesViewModelFactory create(
      SkipModeTrainingSkipModule module,
      Provider<SkipModeTrainingSkipActivity> activityProvider,
      Provider<SkipModeActionProcessorHolder> processorHolderProvider) {
    return new SkipModeTrainingSkipModule_ProvidesViewModelFactory(
        module, activityProvider, processorHolderProvider);
  }

  /**
   * A null from providesViewModel throws NullPointerException with this message rather than being
   * returned.
   */
  public static SkipModeViewModel providesViewModel(
      SkipModeTrainingSkipModule instance,
      SkipModeTrainingSkipActivity activity,
      SkipModeActionProcessorHolder processorHolder) {
    return Preconditions.checkNotNull(
        instance.providesViewModel(activity, processorHolder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
