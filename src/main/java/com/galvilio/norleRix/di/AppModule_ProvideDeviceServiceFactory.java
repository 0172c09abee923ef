package com.galvilio.norleRix.di;

import app.network2.DeviceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import A4.a_2;

import app.network.await.A_2;

/**
 * Builds a DeviceService from AppModule, taking the A_2 argument from retrofitProvider.
 */
public final class AppModule_ProvideDeviceServiceFactory implements Factory<DeviceService> {
  private final AppModule module;

  private final a_2 retrofitProvider;

  public AppModule_ProvideDeviceServiceFactory(AppModule module,
      a_2 retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DeviceService get() {
    // The provider is read again on every get(). If it yields something other than A_2, the cast
    // throws ClassCastException.
    return provideDeviceService(module, (A_2) retrofitProvider.get());
  }

  public static AppModule_ProvideDeviceServiceFactory create(AppModule module,
      a_2 retrofitProvider) {
    return new AppModule_ProvideDeviceServiceFactory(module, retrofitProvider);
  }

  public static DeviceService provideDeviceService(AppModule instance, A_2 apiRetrofit) {
    // A null from AppModule.provideDeviceService throws NullPointerException here with this
    // message, rather than being handed to callers.
    return Preconditions.checkNotNull(instance.provideDeviceService(apiRetrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
