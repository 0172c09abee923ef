/*
 * Creates a MedalViewModel for a ChallengeSpeedEnduranceLevelActivity through
 * ChallengeSpeedEnduranceLevelModule.provideEnduranceMedalViewModel. The instance only holds the
 * module, an activity provider and an ActionProcessor provider. get() fetches one value from each
 * provider and forwards them to the static helper. The helper guarantees a non-null view model or
 * throws.
 */
package app.di.medal;

import javax.inject.Provider;

import app.medal.ActionProcessor;

import com.galvilio.norleRix.ui.tab.madal.MedalViewModel;
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedEnduranceLevelActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideEnduranceMedalViewModelFactory implements Factory<MedalViewModel> {
  public final ChallengeSpeedEnduranceLevelModule module;

  public final Provider<ChallengeSpeedEnduranceLevelActivity> activityProvider;

  public final Provider<ActionProcessor> actionProcessorProvider;

  public ProvideEnduranceMedalViewModelFactory(
      ChallengeSpeedEnduranceLevelModule module,
      Provider<ChallengeSpeedEnduranceLevelActivity> activityProvider,
      Provider<ActionProcessor> actionProcessorProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.actionProcessorProvider = actionProcessorProvider;
  }

  /**
   * Both providers are consulted on each call, activity before action processor. Whether the same
   * view model comes back depends only on the module and providers.
   */
  @Override
  public MedalViewModel get() {
    return provideEnduranceMedalViewModel(module, activityProvider.get(), actionProcessorProvider.get());
  }

  public static ProvideEnduranceMedalViewModelFactory create(
      ChallengeSpeedEnduranceLevelModule module,
      Provider<ChallengeSpeedEnduranceLevelActivity> activityProvider,
      Provider<ActionProcessor> actionProcessorProvider) {
    return new ProvideEnduranceMedalViewModelFactory(
        module, activityProvider, actionProcessorProvider);
  }

  /**
   * Callers with ready arguments can use this directly, without building a factory.
   */
  public static MedalViewModel provideEnduranceMedalViewModel(
      ChallengeSpeedEnduranceLevelModule instance,
      ChallengeSpeedEnduranceLevelActivity activity,
      ActionProcessor actionProcessor) {
    // If provideEnduranceMedalViewModel returns null, checkNotNull throws NullPointerException
    // with this message.
    return Preconditions.checkNotNull(
        instance.provideEnduranceMedalViewModel(activity, actionProcessor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
