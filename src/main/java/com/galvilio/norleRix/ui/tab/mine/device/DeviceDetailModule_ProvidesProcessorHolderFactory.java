/*
 * Supplies a DeviceMgrActionProcessorHolder for the device detail screen by asking
 * DeviceDetailModule to build one from a repository and a SchedulerProvider. Each get() takes a
 * value from the repository provider, then from the scheduler provider, and passes both to the
 * module. The static providesProcessorHolder does the same work with values the caller already
 * has, without needing a factory instance.
 */
package com.galvilio.norleRix.ui.tab.mine.device;

import com.galvilio.norleRix.http.scheduler.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceDetailModule_ProvidesProcessorHolderFactory implements Factory<DeviceMgrActionProcessorHolder> {
  private final DeviceDetailModule module;

  private final Provider<DeviceMgrDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public DeviceDetailModule_ProvidesProcessorHolderFactory(
      DeviceDetailModule module, Provider<DeviceMgrDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public DeviceMgrActionProcessorHolder get() {
    return providesProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static DeviceDetailModule_ProvidesProcessorHolderFactory create(
      DeviceDetailModule module, Provider<DeviceMgrDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new DeviceDetailModule_ProvidesProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  public static DeviceMgrActionProcessorHolder providesProcessorHolder(
      DeviceDetailModule instance, DeviceMgrDataSourceRepository repository,
      SchedulerProvider schedulerProvider) {
    // If the module returns null, this throws a NullPointerException with this message, so callers
    // of get() or providesProcessorHolder never receive a null holder.
    return Preconditions.checkNotNull(instance.providesProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
