package com.galvilio.norleRix.di;

import common.AppModule;
import app.network2.DeviceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Builds a DeviceService from AppModule, taking the Retrofit argument from retrofitProvider.
 */
public final class AppModule_ProvideDeviceServiceFactory implements Factory<DeviceService> {
  private final AppModule module;

  private final Provider retrofitProvider;

  public AppModule_ProvideDeviceServiceFactory(AppModule module,
      Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DeviceService get() {
    // The provider is read again on every get(). If it yields something other than Retrofit, the cast
    // throws ClassCastException.
    return provideDeviceService(module, (Retrofit) retrofitProvider.get());
  }

  public static AppModule_ProvideDeviceServiceFactory create(AppModule module,
      Provider retrofitProvider) {
    return new AppModule_ProvideDeviceServiceFactory(module, retrofitProvider);
  }

  public static DeviceService provideDeviceService(AppModule instance, Retrofit apiRetrofit) {
    // A null from AppModule.provideDeviceService throws NullPointerException here with this
    // message, rather than being handed to callers.
    return Preconditions.checkNotNull(instance.provideDeviceService(apiRetrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
