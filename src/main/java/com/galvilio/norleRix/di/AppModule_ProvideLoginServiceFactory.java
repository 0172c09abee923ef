package com.galvilio.norleRix.di;

import A4.a_2;

import app.network2.LoginService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.network.await.A_2;

/**
 * Builds a LoginService from AppModule, taking the A_2 argument from retrofitProvider.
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
    // The provider is read again on every get(). If it yields something other than A_2, the cast
    // throws ClassCastException.
    return provideLoginService(module, (A_2) retrofitProvider.get());
  }

  public static AppModule_ProvideLoginServiceFactory create(AppModule module,
      a_2 retrofitProvider) {
    return new AppModule_ProvideLoginServiceFactory(module, retrofitProvider);
  }

  public static LoginService provideLoginService(AppModule instance, A_2 apiRetrofit) {
    // A null from AppModule.provideLoginService throws NullPointerException here with this
    // message, rather than being handed to callers.
    return Preconditions.checkNotNull(instance.provideLoginService(apiRetrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
