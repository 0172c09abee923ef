/*
 * Supplies a DeviceMgrActionProcessorHolder for the device manager screen. It takes a
 * DeviceMgrDataSourceRepository and a SchedulerProvider from its providers and passes them to
 * DeviceManagerModule.providesProcessorHolder. get() delegates to the static method of the same
 * name, which performs the module call and the null check, so code that already has both values
 * can call it without a factory.
 */
package com.galvilio.norleRix.ui.tab.mine.device;

import com.galvilio.norleRix.http.scheduler.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceManagerModule_ProvidesProcessorHolderFactory implements Factory<DeviceMgrActionProcessorHolder> {
  private final DeviceManagerModule module;

  private final Provider<DeviceMgrDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public DeviceManagerModule_ProvidesProcessorHolderFactory(
      DeviceManagerModule module, Provider<DeviceMgrDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public DeviceMgrActionProcessorHolder get() {
    // The repository is requested before the scheduler because Java evaluates arguments left to
    // right.
    return providesProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static DeviceManagerModule_ProvidesProcessorHolderFactory create(
      DeviceManagerModule module, Provider<DeviceMgrDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new DeviceManagerModule_ProvidesProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  public static DeviceMgrActionProcessorHolder providesProcessorHolder(
      DeviceManagerModule instance, DeviceMgrDataSourceRepository repository,
      SchedulerProvider schedulerProvider) {
    // A null holder from the module is turned into a NullPointerException with this message, so
    // get() never returns null.
    return Preconditions.checkNotNull(instance.providesProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
