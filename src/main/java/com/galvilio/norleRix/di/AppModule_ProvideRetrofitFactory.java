/*
 * Supplies Retrofit by calling AppModule.provideRetrofit on the held module each time get() runs.
 * It takes no other dependencies.
 */
package com.galvilio.norleRix.di;

import common.AppModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit instance that the four service factories read, through
 * AppModule.provideRetrofit.
 */
public final class AppModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  /**
   * The module instance is fixed at construction and shared by every get() call.
   */
  private final AppModule module;

  public AppModule_ProvideRetrofitFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module);
  }

  public static AppModule_ProvideRetrofitFactory create(AppModule module) {
    return new AppModule_ProvideRetrofitFactory(module);
  }

  /**
   * A null from the module raises NullPointerException here instead of being injected.
   */
  public static Retrofit provideRetrofit(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
