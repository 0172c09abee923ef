package com.galvilio.norleRix.di;

import common.AppModule;
import javax.inject.Provider;

import app.network2.MetalService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Builds a MetalService from AppModule, taking the Retrofit argument from retrofitProvider.
 */
public final class AppModule_ProvideMetalServiceFactory implements Factory<MetalService> {
  private final AppModule module;

  private final Provider retrofitProvider;

  public AppModule_ProvideMetalServiceFactory(AppModule module,
      Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MetalService get() {
    // The provider is read again on every get(). If it yields something other than Retrofit, the cast
    // throws ClassCastException.
    return provideMetalService(module, (Retrofit) retrofitProvider.get());
  }

  public static AppModule_ProvideMetalServiceFactory create(AppModule module,
      Provider retrofitProvider) {
    return new AppModule_ProvideMetalServiceFactory(module, retrofitProvider);
  }

  public static MetalService provideMetalService(AppModule instance, Retrofit apiRetrofit) {
    // A null from AppModule.provideMetalService throws NullPointerException here with this
    // message, rather than being handed to callers.
    return Preconditions.checkNotNull(instance.provideMetalService(apiRetrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
