/*
 * Builds a FreeModeActionProcessor through FixedTrainingModule from a SkipModeRepository and a
 * SchedulerProvider, both taken from providers. The providers are read again on each get, and the
 * static method rejects a null result from the module.
 */
package mode.di;

import javax.inject.Provider;

import app.api.SchedulerProvider;

import com.galvilio.norleRix.ui.mode.free.SkipModeRepository;
import com.galvilio.norleRix.ui.mode.free.FreeModeActionProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideListModeUseCaseFactory implements Factory<FreeModeActionProcessor> {
  public final FixedTrainingModule module;

  public final Provider<SkipModeRepository> repositoryProvider;

  public final Provider<SchedulerProvider> useCaseProvider;

  public ProvideListModeUseCaseFactory(FixedTrainingModule module,
      Provider<SkipModeRepository> repositoryProvider,
      Provider<SchedulerProvider> useCaseProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public FreeModeActionProcessor get() {
    // The repository provider is read first, then the scheduler provider.
    return provideModeUseCase(module, repositoryProvider.get(), useCaseProvider.get());
  }

  public static ProvideListModeUseCaseFactory create(FixedTrainingModule module,
      Provider<SkipModeRepository> repositoryProvider,
      Provider<SchedulerProvider> useCaseProvider) {
    return new ProvideListModeUseCaseFactory(module, repositoryProvider, useCaseProvider);
  }

  /**
   * Throws NullPointerException with the message below when the module returns null.
   */
  public static FreeModeActionProcessor provideModeUseCase(FixedTrainingModule module,
      SkipModeRepository repository, SchedulerProvider useCase) {
    return Preconditions.checkNotNull(module.provideModeUseCase(repository, useCase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
