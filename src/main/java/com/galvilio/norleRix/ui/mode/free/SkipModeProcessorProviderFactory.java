/*
 * Dagger factory that yields the FreeModeActionProcessor for SkipModeModule from a
 * SkipModeRepository and a SchedulerProvider. Unlike the other processor factories, it calls the
 * module's provideActionProcessorHolder. Its repository input is the type
 * SkipModeRecordProviderFactory builds.
 */
package com.galvilio.norleRix.ui.mode.free;

import app.api.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SkipModeProcessorProviderFactory implements Factory<FreeModeActionProcessor> {
  public final SkipModeModule module;

  public final javax.inject.Provider sessionProvider;

  public final javax.inject.Provider contextProvider;

  public SkipModeProcessorProviderFactory(SkipModeModule module,
      javax.inject.Provider sessionProvider,
      javax.inject.Provider contextProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FreeModeActionProcessor get() {
    // sessionProvider must yield the repository and contextProvider the scheduler provider. Both
    // are read and cast on each call.
    return provideSkipModeRepository(module, (SkipModeRepository) sessionProvider.get(), (SchedulerProvider) contextProvider.get());
  }

  public static SkipModeProcessorProviderFactory create(SkipModeModule module,
      javax.inject.Provider sessionProvider,
      javax.inject.Provider contextProvider) {
    return new SkipModeProcessorProviderFactory(module, sessionProvider, contextProvider);
  }

  public static FreeModeActionProcessor provideSkipModeRepository(SkipModeModule instance,
      SkipModeRepository repository, SchedulerProvider schedulerProvider) {
    // A null from provideActionProcessorHolder throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideActionProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
