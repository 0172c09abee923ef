/*
 * Builds the DeviceMgrViewModel for DeviceMgrFragment by giving a fragment and a
 * DeviceMgrActionProcessorHolder to DeviceMgrModule.providesViewModel. get() takes the fragment
 * before the holder and delegates to the static providesViewModel. That method performs the module
 * call and throws if the result is null.
 */
package com.galvilio.norleRix.ui.tab.mine.device;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceMgrModule_ProvidesViewModelFactory implements Factory<DeviceMgrViewModel> {
  private final DeviceMgrModule module;

  private final Provider<DeviceMgrFragment> fragmentProvider;

  private final Provider<DeviceMgrActionProcessorHolder> processorHolderProvider;

  public DeviceMgrModule_ProvidesViewModelFactory(
      DeviceMgrModule module, Provider<DeviceMgrFragment> fragmentProvider,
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
   * create stores the module and providers only. Neither a fragment nor a holder is obtained here.
   */
  public static DeviceMgrModule_ProvidesViewModelFactory create(
      DeviceMgrModule module, Provider<DeviceMgrFragment> fragmentProvider,
      Provider<DeviceMgrActionProcessorHolder> processorHolderProvider) {
    return new DeviceMgrModule_ProvidesViewModelFactory(module, fragmentProvider, processorHolderProvider);
  }

  public static DeviceMgrViewModel providesViewModel(
      DeviceMgrModule instance, DeviceMgrFragment fragment,
      DeviceMgrActionProcessorHolder holder) {
    // This throws a NullPointerException with this message when the module returns null, so get()
    // never yields a null view model.
    return Preconditions.checkNotNull(instance.providesViewModel(fragment, holder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
