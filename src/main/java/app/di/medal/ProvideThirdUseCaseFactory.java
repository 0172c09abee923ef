/*
 * Creates an ActionProcessor via ChallengeNewModule.provideThirdUseCase from a MedalRepository,
 * taken from firstProvider, and a SchedulerProvider, taken from secondProvider. get() resolves
 * both providers and passes the values to the static helper. The helper will not return null.
 */
package app.di.medal;

import javax.inject.Provider;

import app.medal.ActionProcessor;
import app.medal.MedalRepository;
import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideThirdUseCaseFactory implements Factory<ActionProcessor> {
  public final ChallengeNewModule module;

  public final Provider<MedalRepository> firstProvider;

  public final Provider<SchedulerProvider> secondProvider;

  public ProvideThirdUseCaseFactory(
      ChallengeNewModule module,
      Provider<MedalRepository> firstProvider,
      Provider<SchedulerProvider> secondProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  /**
   * Resolves firstProvider, then secondProvider, every time it is called, keeping no result of its
   * own.
   */
  @Override
  public ActionProcessor get() {
    return provideThirdUseCase(module, firstProvider.get(), secondProvider.get());
  }

  public static ProvideThirdUseCaseFactory create(
      ChallengeNewModule module,
      Provider<MedalRepository> firstProvider,
      Provider<SchedulerProvider> secondProvider) {
    return new ProvideThirdUseCaseFactory(module, firstProvider, secondProvider);
  }

  /**
   * Usable directly when the repository and scheduler are already available.
   */
  public static ActionProcessor provideThirdUseCase(
      ChallengeNewModule instance,
      MedalRepository medalRepository,
      SchedulerProvider schedulerProvider) {
    // A null processor from the module causes NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideThirdUseCase(medalRepository, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
