/*
 * Builds an ActionProcessor with ChallengeModule.provideSecondUseCase from a MedalRepository,
 * supplied by firstProvider, and a SchedulerProvider, supplied by secondProvider. get() resolves
 * both providers and forwards the values to the static helper. The helper fails instead of
 * returning null.
 */
package app.di.medal;

import javax.inject.Provider;

import app.medal.ActionProcessor;
import app.medal.MedalRepository;
import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSecondUseCaseFactory implements Factory<ActionProcessor> {
  public final ChallengeModule module;

  public final Provider<MedalRepository> firstProvider;

  public final Provider<SchedulerProvider> secondProvider;

  public ProvideSecondUseCaseFactory(
      ChallengeModule module,
      Provider<MedalRepository> firstProvider,
      Provider<SchedulerProvider> secondProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  /**
   * Queries firstProvider before secondProvider on every call, caching nothing between calls.
   */
  @Override
  public ActionProcessor get() {
    return provideSecondUseCase(module, firstProvider.get(), secondProvider.get());
  }

  public static ProvideSecondUseCaseFactory create(
      ChallengeModule module,
      Provider<MedalRepository> firstProvider,
      Provider<SchedulerProvider> secondProvider) {
    return new ProvideSecondUseCaseFactory(module, firstProvider, secondProvider);
  }

  /**
   * Callable without a factory when both dependencies are in hand.
   */
  public static ActionProcessor provideSecondUseCase(
      ChallengeModule instance,
      MedalRepository medalRepository,
      SchedulerProvider schedulerProvider) {
    // A null processor from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideSecondUseCase(medalRepository, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
