/*
 * Dagger factory that yields the FreeModeActionProcessor for SkipModeSkipModule from a
 * SkipModeRepository and a SchedulerProvider, via provideProcessorHolder.
 * FreeModeSkipViewModelFactory casts its repositoryProvider output to this same processor type.
 */
package com.galvilio.norleRix.ui.mode.free;

import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FreeModeSessionProviderFactory
  implements Factory<FreeModeActionProcessor> {
  public final SkipModeSkipModule module;

  public final javax.inject.Provider sessionProvider;

  public final javax.inject.Provider contextProvider;

  public FreeModeSessionProviderFactory(SkipModeSkipModule module,
      javax.inject.Provider sessionProvider,
      javax.inject.Provider contextProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FreeModeActionProcessor get() {
    // sessionProvider must yield the repository and contextProvider the scheduler provider. A
    // wrong type fails the cast on this call.
    return provideSkipModeRepository(module, (SkipModeRepository) sessionProvider.get(), (SchedulerProvider) contextProvider.get());
  }

  public static FreeModeSessionProviderFactory create(SkipModeSkipModule module,
      javax.inject.Provider sessionProvider,
      javax.inject.Provider contextProvider) {
    return new FreeModeSessionProviderFactory(module, sessionProvider, contextProvider);
  }

  public static FreeModeActionProcessor provideSkipModeRepository(SkipModeSkipModule instance,
      SkipModeRepository repository, SchedulerProvider schedulerProvider) {
    // Returns the processor holder, not a repository. A null from the module is rejected with a
    // NullPointerException.
    return Preconditions.checkNotNull(instance.provideProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
