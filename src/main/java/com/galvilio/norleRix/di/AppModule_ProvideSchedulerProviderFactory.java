/*
 * Supplies a SchedulerProvider by delegating each get() to AppModule.provideSchedulerProvider. The
 * constructor and create only store the module.
 */
package com.galvilio.norleRix.di;

import common.AppModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.api.SchedulerProvider;

/**
 * Builds the SchedulerProvider that the repositories and action processors use, through
 * AppModule.provideSchedulerProvider.
 */
public final class AppModule_ProvideSchedulerProviderFactory implements Factory<SchedulerProvider> {
  private final AppModule module;

  public AppModule_ProvideSchedulerProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SchedulerProvider get() {
    // get() calls the module on every invocation; any caching depends on how the graph wraps this
    // factory.
    return provideSchedulerProvider(module);
  }

  public static AppModule_ProvideSchedulerProviderFactory create(AppModule module) {
    return new AppModule_ProvideSchedulerProviderFactory(module);
  }

  public static SchedulerProvider provideSchedulerProvider(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideSchedulerProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
