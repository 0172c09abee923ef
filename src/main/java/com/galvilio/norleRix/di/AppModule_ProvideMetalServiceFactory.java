package com.galvilio.norleRix.di;

import A4.a_2;

import app.network2.MetalService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.network.await.A_2;

/**
 * Builds a MetalService from AppModule, taking the A_2 argument from retrofitProvider.
 */
public final class AppModule_ProvideMetalServiceFactory implements Factory<MetalService> {
  private final AppModule module;

  private final a_2 retrofitProvider;

  public AppModule_ProvideMetalServiceFactory(AppModule module,
      a_2 retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MetalService get() {
    // The provider is read again on every get(). If it yields something other than A_2, the cast
    // throws ClassCastException.
    return provideMetalService(module, (A_2) retrofitProvider.get());
  }

  public static AppModule_ProvideMetalServiceFactory create(AppModule module,
      a_2 retrofitProvider) {
    return new AppModule_ProvideMetalServiceFactory(module, retrofitProvider);
  }

  public static MetalService provideMetalService(AppModule instance, A_2 apiRetrofit) {
    // A null from AppModule.provideMetalService throws NullPointerException here with this
    // message, rather than being handed to callers.
    return Preconditions.checkNotNull(instance.provideMetalService(apiRetrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
