/*
 * Creates a MedalViewModel for a ChallengeNewActivity by delegating to
 * ChallengeNewModule.provideNewMedalViewModel. The constructor and create() only keep the module
 * and the activity and ActionProcessor providers. get() pulls one value from each and passes them
 * to the static helper, which will not return null.
 */
package app.di.medal;

import javax.inject.Provider;

import app.medal.ActionProcessor;

import com.galvilio.norleRix.ui.tab.madal.MedalViewModel;
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeNewActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideNewMedalViewModelFactory implements Factory<MedalViewModel> {
  public final ChallengeNewModule module;

  public final Provider<ChallengeNewActivity> activityProvider;

  public final Provider<ActionProcessor> actionProcessorProvider;

  public ProvideNewMedalViewModelFactory(
      ChallengeNewModule module,
      Provider<ChallengeNewActivity> activityProvider,
      Provider<ActionProcessor> actionProcessorProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.actionProcessorProvider = actionProcessorProvider;
  }

  /**
   * Resolves the activity provider, then the action processor provider, on every call, by
   * left-to-right argument evaluation.
   */
  @Override
  public MedalViewModel get() {
    return provideNewMedalViewModel(module, activityProvider.get(), actionProcessorProvider.get());
  }

  public static ProvideNewMedalViewModelFactory create(
      ChallengeNewModule module,
      Provider<ChallengeNewActivity> activityProvider,
      Provider<ActionProcessor> actionProcessorProvider) {
    return new ProvideNewMedalViewModelFactory(module, activityProvider, actionProcessorProvider);
  }

  /**
   * Lets callers with ready arguments build the view model without a factory instance.
   */
  public static MedalViewModel provideNewMedalViewModel(
      ChallengeNewModule instance,
      ChallengeNewActivity activity,
      ActionProcessor actionProcessor) {
    // A null view model from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideNewMedalViewModel(activity, actionProcessor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
