package com.galvilio.norleRix.di;

import A4.a_2;

import app.network2.LoginService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Builds a LoginService from AppModule, taking the Retrofit argument from retrofitProvider.
 */
public final class AppModule_ProvideLoginServiceFactory implements Factory<LoginService> {
  private final AppModule module;

  private final a_2 retrofitProvider;

  public AppModule_ProvideLoginServiceFactory(AppModule module,
      a_2 retrofitProvider) {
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
      a_2 retrofitProvider) {
    return new AppModule_ProvideLoginServiceFactory(module, retrofitProvider);
  }

  public static LoginService provideLoginService(AppModule instance, Retrofit apiRetrofit) {
    // A null from AppModule.provideLoginService throws NullPointerException here with this
    // message, rather than being handed to callers.
    return Preconditions.checkNotNull(instance.provideLoginService(apiRetrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
