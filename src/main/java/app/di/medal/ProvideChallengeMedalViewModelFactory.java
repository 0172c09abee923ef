/*
 * Builds a MedalViewModel for a ChallengeActivity by delegating to
 * ChallengeModule.provideChallengeMedalViewModel. The constructor and create() only store the
 * module and two providers. Each get() pulls an activity and an ActionProcessor from those
 * providers and passes them, with the module, to the static helper. The helper refuses to hand
 * back a null result.
 */
package app.di.medal;

import javax.inject.Provider;

import app.medal.ActionProcessor;

import com.galvilio.norleRix.ui.tab.madal.MedalViewModel;
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideChallengeMedalViewModelFactory implements Factory<MedalViewModel> {
  public final ChallengeModule module;

  public final Provider<ChallengeActivity> activityProvider;

  public final Provider<ActionProcessor> actionProcessorProvider;

  public ProvideChallengeMedalViewModelFactory(
      ChallengeModule module,
      Provider<ChallengeActivity> activityProvider,
      Provider<ActionProcessor> actionProcessorProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.actionProcessorProvider = actionProcessorProvider;
  }

  /**
   * Queries both providers on every call, activity first and then action processor, by Java's
   * left-to-right argument order, so this class caches nothing itself.
   */
  @Override
  public MedalViewModel get() {
    return provideChallengeMedalViewModel(module, activityProvider.get(), actionProcessorProvider.get());
  }

  public static ProvideChallengeMedalViewModelFactory create(
      ChallengeModule module,
      Provider<ChallengeActivity> activityProvider,
      Provider<ActionProcessor> actionProcessorProvider) {
    return new ProvideChallengeMedalViewModelFactory(
        module, activityProvider, actionProcessorProvider);
  }

  /**
   * Can be called directly with ready values, skipping the providers entirely.
   */
  public static MedalViewModel provideChallengeMedalViewModel(
      ChallengeModule instance,
      ChallengeActivity activity,
      ActionProcessor actionProcessor) {
    // If the module returns null, Dagger's checkNotNull throws NullPointerException with this
    // message, so get() never yields null.
    return Preconditions.checkNotNull(
        instance.provideChallengeMedalViewModel(activity, actionProcessor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
