/*
 * Produces a MedalViewModel for a ChallengeSpeedLevelActivity via
 * ChallengeSpeedLevelActivityModule.provideSpeedLevelMedalViewModel. The instance just stores the
 * module, an activity provider and an ActionProcessor provider. get() takes one value from each
 * provider and passes them to the static helper. The helper throws instead of returning null.
 */
package app.di.medal;

import javax.inject.Provider;

import app.medal.ActionProcessor;

import com.galvilio.norleRix.ui.tab.madal.MedalViewModel;
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedLevelActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSpeedLevelMedalViewModelFactory implements Factory<MedalViewModel> {
  public final ChallengeSpeedLevelActivityModule module;

  public final Provider<ChallengeSpeedLevelActivity> activityProvider;

  public final Provider<ActionProcessor> actionProcessorProvider;

  public ProvideSpeedLevelMedalViewModelFactory(
      ChallengeSpeedLevelActivityModule module,
      Provider<ChallengeSpeedLevelActivity> activityProvider,
      Provider<ActionProcessor> actionProcessorProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.actionProcessorProvider = actionProcessorProvider;
  }

  /**
   * Both providers are resolved on every call, activity first, so the same view model is returned
   * only if the module and providers make it so.
   */
  @Override
  public MedalViewModel get() {
    return provideSpeedLevelMedalViewModel(module, activityProvider.get(), actionProcessorProvider.get());
  }

  public static ProvideSpeedLevelMedalViewModelFactory create(
      ChallengeSpeedLevelActivityModule module,
      Provider<ChallengeSpeedLevelActivity> activityProvider,
      Provider<ActionProcessor> actionProcessorProvider) {
    return new ProvideSpeedLevelMedalViewModelFactory(
        module, activityProvider, actionProcessorProvider);
  }

  /**
   * Can be called directly with a ready activity and processor, no factory instance needed.
   */
  public static MedalViewModel provideSpeedLevelMedalViewModel(
      ChallengeSpeedLevelActivityModule instance,
      ChallengeSpeedLevelActivity activity,
      ActionProcessor actionProcessor) {
    // If the module yields null, checkNotNull throws NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideSpeedLevelMedalViewModel(activity, actionProcessor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
