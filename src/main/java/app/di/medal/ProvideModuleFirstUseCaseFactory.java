/*
 * Produces an ActionProcessor from ChallengeSpeedLevelActivityModule.provideModuleFirstUseCase,
 * fed with a MedalRepository from firstProvider and a SchedulerProvider from secondProvider. get()
 * resolves both providers and passes the values, with the module, to the static helper. The helper
 * throws on a null result.
 */
package app.di.medal;

import javax.inject.Provider;

import app.medal.ActionProcessor;
import app.medal.MedalRepository;
import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideModuleFirstUseCaseFactory implements Factory<ActionProcessor> {
  public final ChallengeSpeedLevelActivityModule module;

  public final Provider<MedalRepository> firstProvider;

  public final Provider<SchedulerProvider> secondProvider;

  public ProvideModuleFirstUseCaseFactory(
      ChallengeSpeedLevelActivityModule module,
      Provider<MedalRepository> firstProvider,
      Provider<SchedulerProvider> secondProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  /**
   * Both providers are queried again on each call, firstProvider first, so this class holds no
   * processor of its own.
   */
  @Override
  public ActionProcessor get() {
    return provideModuleFirstUseCase(module, firstProvider.get(), secondProvider.get());
  }

  public static ProvideModuleFirstUseCaseFactory create(
      ChallengeSpeedLevelActivityModule module,
      Provider<MedalRepository> firstProvider,
      Provider<SchedulerProvider> secondProvider) {
    return new ProvideModuleFirstUseCaseFactory(module, firstProvider, secondProvider);
  }

  /**
   * Callable directly when the repository and scheduler are already available.
   */
  public static ActionProcessor provideModuleFirstUseCase(
      ChallengeSpeedLevelActivityModule instance,
      MedalRepository medalRepository,
      SchedulerProvider schedulerProvider) {
    // If the module returns null, checkNotNull throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideModuleFirstUseCase(medalRepository, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
