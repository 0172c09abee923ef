/*
 * Creates the SkipModeViewModel for SkipS2TrainingRestActivity. get() resolves the activity and a
 * FreeModeActionProcessor and hands both to SkipS2RestModule.provideViewModel through the static
 * provideViewModel. A null from the module makes Preconditions.checkNotNull throw a
 * NullPointerException, so the view model handed out is never null.
 */
package app.skip.di;

import javax.inject.Provider;

import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel;
import com.galvilio.norleRix.ui.mode.free.FreeModeActionProcessor;
import com.galvilio.norleRix.ui.s2.SkipS2TrainingRestActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SkipRestViewModelFactory implements Factory<SkipModeViewModel> {
  public final SkipS2RestModule module;

  public final Provider<SkipS2TrainingRestActivity> activityProvider;

  public final Provider<FreeModeActionProcessor> processorProvider;

  public SkipRestViewModelFactory(SkipS2RestModule module,
                                  Provider<SkipS2TrainingRestActivity> activityProvider,
                                  Provider<FreeModeActionProcessor> processorProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorProvider = processorProvider;
  }

  public static SkipRestViewModelFactory create(SkipS2RestModule module,
                                                Provider<SkipS2TrainingRestActivity> activityProvider,
                                                Provider<FreeModeActionProcessor> processorProvider) {
    return new SkipRestViewModelFactory(module, activityProvider, processorProvider);
  }

  /**
   * Static form of get() for callers that already hold the module, activity and processor.
   */
  public static SkipModeViewModel provideViewModel(SkipS2RestModule instance, SkipS2TrainingRestActivity activity, FreeModeActionProcessor processor) {
    return Preconditions.checkNotNull(instance.provideViewModel(activity, processor), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SkipModeViewModel get() {
    // Activity and processor are resolved afresh on each call and the module is called again, so
    // nothing is cached at this level.
    return provideViewModel(module, activityProvider.get(), processorProvider.get());
  }
}
