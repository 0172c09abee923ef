/*
 * Supplies a DeviceMgrActionProcessorHolder for DeviceMgrFragment's graph by calling
 * DeviceMgrModule.providesProcessorHolder with a repository and a SchedulerProvider. get()
 * requests the repository and then the scheduler from its providers. The static
 * providesProcessorHolder makes the module call and rejects null, so it can be used without
 * constructing the factory.
 */
package com.galvilio.norleRix.ui.tab.mine.device;

import com.galvilio.norleRix.http.scheduler.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceMgrModule_ProvidesProcessorHolderFactory implements Factory<DeviceMgrActionProcessorHolder> {
  private final DeviceMgrModule module;

  private final Provider<DeviceMgrDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public DeviceMgrModule_ProvidesProcessorHolderFactory(
      DeviceMgrModule module, Provider<DeviceMgrDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public DeviceMgrActionProcessorHolder get() {
    // Both providers are asked on every call to get(). Whether a fresh object comes back depends
    // on how those providers are bound.
    return providesProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static DeviceMgrModule_ProvidesProcessorHolderFactory create(
      DeviceMgrModule module, Provider<DeviceMgrDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new DeviceMgrModule_ProvidesProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  public static DeviceMgrActionProcessorHolder providesProcessorHolder(
      DeviceMgrModule instance, DeviceMgrDataSourceRepository repository,
      SchedulerProvider schedulerProvider) {
    // If the module returns null, a NullPointerException with this message is thrown, so no caller
    // receives a null holder.
    return Preconditions.checkNotNull(instance.providesProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
