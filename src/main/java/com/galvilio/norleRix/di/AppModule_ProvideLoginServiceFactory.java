package com.galvilio.norleRix.di;

import common.AppModule;
import javax.inject.Provider;

import app.network2.LoginService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Builds a LoginService from AppModule, taking the Retrofit argument from retrofitProvider.
 */
public final class AppModule_ProvideLoginServiceFactory implements Factory<LoginService> {
  private final AppModule module;

  private final Provider retrofitProvider;

  public AppModule_ProvideLoginServiceFactory(AppModule module,
      Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginService get() {
    // The provider is read again on every get(). If it yields something other than Retrofit, the cast
    // throws ClassCastException.
    return provideLoginService(module, (Retrofit) retrofitProvider.get());
  }

  public static AppModule_ProvideLoginServiceFactory create(AppModule module,
      Provider retrofitProvider) {
    return new AppModule_ProvideLoginServiceFactory(module, retrofitProvider);
  }

  public static LoginService provideLoginService(AppModule instance, Retrofit apiRetrofit) {
    // A null from AppModule.provideLoginService throws NullPointerException here with this
    // message, rather than being handed to callers.
    return Preconditions.checkNotNull(instance.provideLoginService(apiRetrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
