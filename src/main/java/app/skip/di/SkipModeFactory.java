/*
 * Builds a FreeModeActionProcessor for Dagger from SkipS2RestModule. get() takes a
 * SkipModeRepository and a SchedulerProvider from their providers and passes both to the module's
 * createProcessorHolder through the static provideSkipMode. If the module returns null,
 * Preconditions.checkNotNull throws a NullPointerException carrying the message shown.
 */
package app.skip.di;

import javax.inject.Provider;

import app.api.SchedulerProvider;

import com.galvilio.norleRix.ui.mode.free.FreeModeActionProcessor;
import com.galvilio.norleRix.ui.mode.free.SkipModeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SkipModeFactory implements Factory<FreeModeActionProcessor> {
  public final SkipS2RestModule module;

  public final Provider<SkipModeRepository> repositoryProvider;

  public final Provider<SchedulerProvider> dependencyProvider;

  public SkipModeFactory(SkipS2RestModule module,
                         Provider<SkipModeRepository> repositoryProvider,
                         Provider<SchedulerProvider> dependencyProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static SkipModeFactory create(SkipS2RestModule module,
                                       Provider<SkipModeRepository> repositoryProvider,
                                       Provider<SchedulerProvider> dependencyProvider) {
    return new SkipModeFactory(module, repositoryProvider, dependencyProvider);
  }

  /**
   * Callable without a factory instance, so the same null check applies whether callers go through
   * get() or call this directly.
   */
  public static FreeModeActionProcessor provideSkipMode(SkipS2RestModule instance, SkipModeRepository repository, SchedulerProvider dependency) {
    return Preconditions.checkNotNull(instance.createProcessorHolder(repository, dependency), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FreeModeActionProcessor get() {
    // Nothing is cached here: each call resolves both providers again and calls the module again,
    // so whether an instance is shared depends on them.
    return provideSkipMode(module, repositoryProvider.get(), dependencyProvider.get());
  }
}
