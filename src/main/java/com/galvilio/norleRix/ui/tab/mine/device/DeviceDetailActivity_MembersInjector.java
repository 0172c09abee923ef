/*
 * Fills the injectable fields of a DeviceDetailActivity. It holds two providers, and each
 * injectMembers call takes one value from each and writes it into the activity. The dispatching
 * Android injector is set first, through the base activity's injector. The DeviceMgrViewModel
 * field is set second. Nothing is written until injectMembers is called.
 */
package com.galvilio.norleRix.ui.tab.mine.device;

import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DeviceDetailActivity_MembersInjector implements MembersInjector<DeviceDetailActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DeviceMgrViewModel> mViewModelProvider;

  public DeviceDetailActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DeviceMgrViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<DeviceDetailActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DeviceMgrViewModel> mViewModelProvider) {
    return new DeviceDetailActivity_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(DeviceDetailActivity instance) {
    // The base-class field is set before the view model, so the activity's Android injector is in
    // place by the time mViewModel is assigned.
    InjectionActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMViewModel(instance, mViewModelProvider.get());
  }

  /**
   * This writes the field directly, so mViewModel cannot be private and must be reachable from
   * this package. A null argument is stored as it is, with no check.
   */
  public static void injectMViewModel(DeviceDetailActivity instance, DeviceMgrViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
