/*
 * Builds the DeviceMgrViewModel for DeviceManagerFragment by passing a fragment and a
 * DeviceMgrActionProcessorHolder to DeviceManagerModule.providesViewModel. get() takes the
 * fragment first and the holder second, then delegates to the static providesViewModel. That
 * method makes the module call and refuses a null result.
 */
package com.galvilio.norleRix.ui.tab.mine.device;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceManagerModule_ProvidesViewModelFactory implements Factory<DeviceMgrViewModel> {
  private final DeviceManagerModule module;

  private final Provider<DeviceManagerFragment> fragmentProvider;

  private final Provider<DeviceMgrActionProcessorHolder> processorHolderProvider;

  public DeviceManagerModule_ProvidesViewModelFactory(
      DeviceManagerModule module, Provider<DeviceManagerFragment> fragmentProvider,
      Provider<DeviceMgrActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public DeviceMgrViewModel get() {
    return providesViewModel(module, fragmentProvider.get(), processorHolderProvider.get());
  }

  /**
   * create does no work beyond storing its arguments. Neither provider is asked for a value until
   * get() runs.
   */
  public static DeviceManagerModule_ProvidesViewModelFactory create(
      DeviceManagerModule module, Provider<DeviceManagerFragment> fragmentProvider,
      Provider<DeviceMgrActionProcessorHolder> processorHolderProvider) {
    return new DeviceManagerModule_ProvidesViewModelFactory(module, fragmentProvider, processorHolderProvider);
  }

  public static DeviceMgrViewModel providesViewModel(
      DeviceManagerModule instance, DeviceManagerFragment fragment,
      DeviceMgrActionProcessorHolder holder) {
    // The null check means a module returning null shows up as a NullPointerException with this
    // message at the moment of creation.
    return Preconditions.checkNotNull(instance.providesViewModel(fragment, holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
