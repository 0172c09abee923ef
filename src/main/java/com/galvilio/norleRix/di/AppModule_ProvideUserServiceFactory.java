package com.galvilio.norleRix.di;

import common.AppModule;
import javax.inject.Provider;

import app.network2.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Builds a UserService from AppModule, taking the Retrofit argument from retrofitProvider.
 */
public final class AppModule_ProvideUserServiceFactory implements Factory<UserService> {
  private final AppModule module;

  private final Provider retrofitProvider;

  public AppModule_ProvideUserServiceFactory(AppModule module,
      Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserService get() {
    // The provider is read again on every get(). If it yields something other than Retrofit, the cast
    // throws ClassCastException.
    return provideUserService(module, (Retrofit) retrofitProvider.get());
  }

  public static AppModule_ProvideUserServiceFactory create(AppModule module,
      Provider retrofitProvider) {
    return new AppModule_ProvideUserServiceFactory(module, retrofitProvider);
  }

  public static UserService provideUserService(AppModule instance, Retrofit apiRetrofit) {
    // A null from AppModule.provideUserService throws NullPointerException here with this message,
    // rather than being handed to callers.
    return Preconditions.checkNotNull(instance.provideUserService(apiRetrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
