/*
 * Supplies a FreeModeActionProcessor for Dagger from SkipS2TrainingSkipModule. get() resolves a
 * SkipModeRepository and a SchedulerProvider and passes them to the module's createProcessorHolder
 * through the static provideSkipMode. A null from the module becomes a NullPointerException via
 * Preconditions.checkNotNull.
 */
package app.skip.di;

import javax.inject.Provider;

import app.api.SchedulerProvider;

import com.galvilio.norleRix.ui.mode.free.FreeModeActionProcessor;
import com.galvilio.norleRix.ui.mode.free.SkipModeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SkipTrainingModeFactory implements Factory<FreeModeActionProcessor> {
  public final SkipS2TrainingSkipModule module;

  public final Provider<SkipModeRepository> repositoryProvider;

  public final Provider<SchedulerProvider> dependencyProvider;

  public SkipTrainingModeFactory(SkipS2TrainingSkipModule module,
                                 Provider<SkipModeRepository> repositoryProvider,
                                 Provider<SchedulerProvider> dependencyProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static SkipTrainingModeFactory create(SkipS2TrainingSkipModule module,
                                               Provider<SkipModeRepository> repositoryProvider,
                                               Provider<SchedulerProvider> dependencyProvider) {
    return new SkipTrainingModeFactory(module, repositoryProvider, dependencyProvider);
  }

  /**
   * Static so callers holding the module and both dependencies get the same null-checked processor
   * without the providers.
   */
  public static FreeModeActionProcessor provideSkipMode(SkipS2TrainingSkipModule instance,
                                                        SkipModeRepository repository, SchedulerProvider dependency) {
    return Preconditions.checkNotNull(instance.createProcessorHolder(repository, dependency), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FreeModeActionProcessor get() {
    // Both providers and the module are consulted again on every call; nothing is cached here.
    return provideSkipMode(module, repositoryProvider.get(), dependencyProvider.get());
  }
}
