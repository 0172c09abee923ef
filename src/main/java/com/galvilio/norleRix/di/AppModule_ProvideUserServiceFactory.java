package com.galvilio.norleRix.di;

import A4.a_2;

import app.network2.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.network.await.A_2;

/**
 * Builds a UserService from AppModule, taking the A_2 argument from retrofitProvider.
 */
public final class AppModule_ProvideUserServiceFactory implements Factory<UserService> {
  private final AppModule module;

  private final a_2 retrofitProvider;

  public AppModule_ProvideUserServiceFactory(AppModule module,
      a_2 retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserService get() {
    // The provider is read again on every get(). If it yields something other than A_2, the cast
    // throws ClassCastException.
    return provideUserService(module, (A_2) retrofitProvider.get());
  }

  public static AppModule_ProvideUserServiceFactory create(AppModule module,
      a_2 retrofitProvider) {
    return new AppModule_ProvideUserServiceFactory(module, retrofitProvider);
  }

  public static UserService provideUserService(AppModule instance, A_2 apiRetrofit) {
    // A null from AppModule.provideUserService throws NullPointerException here with this message,
    // rather than being handed to callers.
    return Preconditions.checkNotNull(instance.provideUserService(apiRetrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
