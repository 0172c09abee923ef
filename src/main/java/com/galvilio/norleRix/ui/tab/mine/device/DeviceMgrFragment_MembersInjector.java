/*
 * Fills the injectable fields of a DeviceMgrFragment. Each injectMembers call asks both stored
 * providers for a value. It then sets the Android injector through the base fragment's injector,
 * followed by the DeviceMgrViewModel field. The static injectMViewModel sets only the view model,
 * for callers that already hold one.
 */
package com.galvilio.norleRix.ui.tab.mine.device;

import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DeviceMgrFragment_MembersInjector implements MembersInjector<DeviceMgrFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DeviceMgrViewModel> mViewModelProvider;

  public DeviceMgrFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DeviceMgrViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<DeviceMgrFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DeviceMgrViewModel> mViewModelProvider) {
    return new DeviceMgrFragment_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(DeviceMgrFragment instance) {
    // The base-class injector field is written before the view model, so both fields are set by
    // the time injectMembers returns.
    InjectionFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMViewModel(instance, mViewModelProvider.get());
  }

  /**
   * This is a direct write to the field, which therefore cannot be private. A null view model is
   * stored as given.
   */
  public static void injectMViewModel(DeviceMgrFragment instance, DeviceMgrViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
