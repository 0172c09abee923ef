/*
 * Supplies a FreeModeActionProcessor for Dagger from SkipTrainingS2SelectModule. get() resolves a
 * SkipModeRepository and a SchedulerProvider and hands them to the module's createProcessorHolder
 * through the static provideSkipMode. A null result becomes a NullPointerException from
 * Preconditions.checkNotNull.
 */
package app.skip.di;

import javax.inject.Provider;

import com.galvilio.norleRix.ui.mode.free.SkipModeRepository;
import com.galvilio.norleRix.ui.mode.free.FreeModeActionProcessor;
import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SkipModeProviderFactory implements Factory<FreeModeActionProcessor> {
  public final SkipTrainingS2SelectModule module;

  public final Provider<SkipModeRepository> repositoryProvider;

  public final Provider<SchedulerProvider> dependencyProvider;

  public SkipModeProviderFactory(SkipTrainingS2SelectModule module,
                                 Provider<SkipModeRepository> repositoryProvider,
                                 Provider<SchedulerProvider> dependencyProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static SkipModeProviderFactory create(SkipTrainingS2SelectModule module,
                                               Provider<SkipModeRepository> repositoryProvider,
                                               Provider<SchedulerProvider> dependencyProvider) {
    return new SkipModeProviderFactory(module, repositoryProvider, dependencyProvider);
  }

  /**
   * Static so callers that already hold the module and both dependencies can skip the providers
   * and still get the non-null check.
   */
  public static FreeModeActionProcessor provideSkipMode(SkipTrainingS2SelectModule instance,
                                                        SkipModeRepository repository, SchedulerProvider dependency) {
    return Preconditions.checkNotNull(instance.createProcessorHolder(repository, dependency), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FreeModeActionProcessor get() {
    // Each call asks both providers and the module afresh; no result is kept between calls.
    return provideSkipMode(module, repositoryProvider.get(), dependencyProvider.get());
  }
}
