/*
 * Builds the DeviceMgrViewModel for DeviceDetailActivity by handing an activity and a
 * DeviceMgrActionProcessorHolder to DeviceDetailModule.providesViewModel. get() asks the activity
 * provider before the holder provider. The static providesViewModel turns a null result from the
 * module into a NullPointerException.
 */
package com.galvilio.norleRix.ui.tab.mine.device;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceDetailModule_ProvidesViewModelFactory implements Factory<DeviceMgrViewModel> {
  private final DeviceDetailModule module;

  private final Provider<DeviceDetailActivity> activityProvider;

  private final Provider<DeviceMgrActionProcessorHolder> processorHolderProvider;

  public DeviceDetailModule_ProvidesViewModelFactory(
      DeviceDetailModule module, Provider<DeviceDetailActivity> activityProvider,
      Provider<DeviceMgrActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public DeviceMgrViewModel get() {
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  /**
   * create only stores the module and providers. No activity or holder is requested until get() is
   * called.
   */
  public static DeviceDetailModule_ProvidesViewModelFactory create(
      DeviceDetailModule module, Provider<DeviceDetailActivity> activityProvider,
      Provider<DeviceMgrActionProcessorHolder> processorHolderProvider) {
    return new DeviceDetailModule_ProvidesViewModelFactory(module, activityProvider, processorHolderProvider);
  }

  public static DeviceMgrViewModel providesViewModel(
      DeviceDetailModule instance, DeviceDetailActivity activity,
      DeviceMgrActionProcessorHolder holder) {
    // The null check runs on every call, so a module that returns null fails at the moment of
    // creation rather than yielding a null view model.
    return Preconditions.checkNotNull(instance.providesViewModel(activity, holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
