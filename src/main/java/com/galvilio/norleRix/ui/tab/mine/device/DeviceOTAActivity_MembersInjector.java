/*
 * Fills the injectable fields of a DeviceOTAActivity from two stored providers. On each
 * injectMembers call, the dispatching Android injector is set through the no-swipe base activity's
 * injector. The DeviceMgrViewModel field is set after it. Neither provider is asked for anything
 * until injectMembers runs.
 */
package com.galvilio.norleRix.ui.tab.mine.device;

import com.github.dalnebex.mvi.base.view.activity.InjectionNoSwipeActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DeviceOTAActivity_MembersInjector implements MembersInjector<DeviceOTAActivity> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
    private final Provider<DeviceMgrViewModel> mViewModelProvider;

    public DeviceOTAActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<DeviceMgrViewModel> mViewModelProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mViewModelProvider = mViewModelProvider;
    }

    public static MembersInjector<DeviceOTAActivity> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<DeviceMgrViewModel> mViewModelProvider) {
        return new DeviceOTAActivity_MembersInjector(androidInjectorProvider, mViewModelProvider);
    }

    @Override
    public void injectMembers(DeviceOTAActivity instance) {
        // This uses InjectionNoSwipeActivity_MembersInjector rather than
        // InjectionActivity_MembersInjector, matching the base class whose field is being filled.
        // It runs before the view model is assigned.
        InjectionNoSwipeActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        injectMViewModel(instance, mViewModelProvider.get());
    }

    /**
     * This writes the field directly, so mViewModel must be visible in this package. A null view
     * model is stored without any check.
     */
    public static void injectMViewModel(DeviceOTAActivity instance, DeviceMgrViewModel mViewModel) {
        instance.mViewModel = mViewModel;
    }
}
