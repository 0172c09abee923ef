/*
 * Supplies an ActionProcessor by calling ChallengeSpeedEnduranceLevelModule.provideFirstUseCase
 * with a MedalRepository and a SchedulerProvider. Here firstProvider supplies the repository and
 * secondProvider the scheduler. get() resolves both and passes them to the static helper, which
 * rejects a null result.
 */
package app.di.medal;

import javax.inject.Provider;

import app.api.SchedulerProvider;
import app.medal.ActionProcessor;
import app.medal.MedalRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideFirstUseCaseFactory implements Factory<ActionProcessor> {
  public final ChallengeSpeedEnduranceLevelModule module;

  public final Provider<MedalRepository> firstProvider;

  public final Provider<SchedulerProvider> secondProvider;

  public ProvideFirstUseCaseFactory(
      ChallengeSpeedEnduranceLevelModule module,
      Provider<MedalRepository> firstProvider,
      Provider<SchedulerProvider> secondProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  /**
   * Resolves firstProvider before secondProvider on every call, by Java's left-to-right argument
   * evaluation.
   */
  @Override
  public ActionProcessor get() {
    return provideFirstUseCase(module, firstProvider.get(), secondProvider.get());
  }

  public static ProvideFirstUseCaseFactory create(
      ChallengeSpeedEnduranceLevelModule module,
      Provider<MedalRepository> firstProvider,
      Provider<SchedulerProvider> secondProvider) {
    return new ProvideFirstUseCaseFactory(module, firstProvider, secondProvider);
  }

  /**
   * Works without a factory instance when the repository and scheduler are already at hand.
   */
  public static ActionProcessor provideFirstUseCase(
      ChallengeSpeedEnduranceLevelModule instance,
      MedalRepository medalRepository,
      SchedulerProvider schedulerProvider) {
    // A null processor from the module makes checkNotNull throw NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        instance.provideFirstUseCase(medalRepository, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
