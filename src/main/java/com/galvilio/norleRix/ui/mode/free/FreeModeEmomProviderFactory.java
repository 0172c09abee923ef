/*
 * Dagger factory that yields the FreeModeActionProcessor for the EMOM module. It takes a
 * SkipModeRepository and a SchedulerProvider from two providers and passes them to
 * SkipModeEmomModule.provideProcessorHolder. Its output is the type EmomSelectViewModelFactory
 * casts from its repositoryProvider.
 */
package com.galvilio.norleRix.ui.mode.free;

import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FreeModeEmomProviderFactory
  implements Factory<FreeModeActionProcessor> {
  public final SkipModeEmomModule module;

  public final javax.inject.Provider sessionProvider;

  public final javax.inject.Provider contextProvider;

  public FreeModeEmomProviderFactory(SkipModeEmomModule module,
      javax.inject.Provider sessionProvider,
      javax.inject.Provider contextProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FreeModeActionProcessor get() {
    // sessionProvider must yield the repository and contextProvider the SchedulerProvider. Both
    // are read on each call.
    return provideSkipModeRepository(module, (SkipModeRepository) sessionProvider.get(), (SchedulerProvider) contextProvider.get());
  }

  public static FreeModeEmomProviderFactory create(SkipModeEmomModule module,
      javax.inject.Provider sessionProvider,
      javax.inject.Provider contextProvider) {
    return new FreeModeEmomProviderFactory(module, sessionProvider, contextProvider);
  }

  public static FreeModeActionProcessor provideSkipModeRepository(SkipModeEmomModule instance,
      SkipModeRepository repository, SchedulerProvider schedulerProvider) {
    // Returns the module's processor holder, not a repository. A null from the module becomes a
    // NullPointerException.
    return Preconditions.checkNotNull(instance.provideProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
