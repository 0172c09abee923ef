/*
 * Creates the SkipModeViewModel for SkipTrainingS2SelectActivity. get() resolves the activity and
 * a FreeModeActionProcessor and passes them to SkipTrainingS2SelectModule.provideViewModel through
 * the static provideViewModel. A null from the module makes Preconditions.checkNotNull throw a
 * NullPointerException with the message shown.
 */
package app.skip.di;

import javax.inject.Provider;

import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel;
import com.galvilio.norleRix.ui.mode.free.FreeModeActionProcessor;
import com.galvilio.norleRix.ui.s2.SkipTrainingS2SelectActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SkipSelectViewModelFactory implements Factory<SkipModeViewModel> {
  public final SkipTrainingS2SelectModule module;

  public final Provider<SkipTrainingS2SelectActivity> activityProvider;

  public final Provider<FreeModeActionProcessor> processorProvider;

  public SkipSelectViewModelFactory(SkipTrainingS2SelectModule module,
                                    Provider<SkipTrainingS2SelectActivity> activityProvider,
                                    Provider<FreeModeActionProcessor> processorProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorProvider = processorProvider;
  }

  public static SkipSelectViewModelFactory create(SkipTrainingS2SelectModule module,
                                                  Provider<SkipTrainingS2SelectActivity> activityProvider,
                                                  Provider<FreeModeActionProcessor> processorProvider) {
    return new SkipSelectViewModelFactory(module, activityProvider, processorProvider);
  }

  /**
   * Static form of get(): same module call and same null check, without going through the
   * providers.
   */
  public static SkipModeViewModel provideViewModel(SkipTrainingS2SelectModule instance,
                                                   SkipTrainingS2SelectActivity activity, FreeModeActionProcessor processor) {
    return Preconditions.checkNotNull(instance.provideViewModel(activity, processor), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SkipModeViewModel get() {
    // Every call resolves both providers and asks the module again; whether the same view model
    // comes back depends on them, not on this class.
    return provideViewModel(module, activityProvider.get(), processorProvider.get());
  }
}
