/*
 * Creates the SkipModeViewModel for SkipS2TrainingSkipActivity. get() resolves the activity and a
 * FreeModeActionProcessor and hands them to SkipS2TrainingSkipModule.provideViewModel through the
 * static provideViewModel. A null from the module makes Preconditions.checkNotNull throw a
 * NullPointerException, so the caller always receives a view model.
 */
package app.skip.di;

import javax.inject.Provider;

import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel;
import com.galvilio.norleRix.ui.mode.free.FreeModeActionProcessor;
import com.galvilio.norleRix.ui.s2.SkipS2TrainingSkipActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SkipTrainingViewModelFactory implements Factory<SkipModeViewModel> {
  public final SkipS2TrainingSkipModule module;

  public final Provider<SkipS2TrainingSkipActivity> activityProvider;

  public final Provider<FreeModeActionProcessor> processorProvider;

  public SkipTrainingViewModelFactory(SkipS2TrainingSkipModule module,
                                      Provider<SkipS2TrainingSkipActivity> activityProvider,
                                      Provider<FreeModeActionProcessor> processorProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorProvider = processorProvider;
  }

  public static SkipTrainingViewModelFactory create(SkipS2TrainingSkipModule module,
                                                    Provider<SkipS2TrainingSkipActivity> activityProvider,
                                                    Provider<FreeModeActionProcessor> processorProvider) {
    return new SkipTrainingViewModelFactory(module, activityProvider, processorProvider);
  }

  /**
   * Static form of get(): the same module call and null check for callers already holding activity
   * and processor.
   */
  public static SkipModeViewModel provideViewModel(SkipS2TrainingSkipModule instance,
                                                   SkipS2TrainingSkipActivity activity, FreeModeActionProcessor processor) {
    return Preconditions.checkNotNull(instance.provideViewModel(activity, processor), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SkipModeViewModel get() {
    // Both providers are resolved and the module is called again on every call, so this class
    // keeps no view model of its own.
    return provideViewModel(module, activityProvider.get(), processorProvider.get());
  }
}
