/*
 * Injects DeviceOTAActivity with the dispatching Android injector and a view model made through
 * DeviceOtaActivityProvider. create() refuses a null activity and records it with a fresh
 * DeviceOtaActivityProvider in the subcomponent. Each inject() call creates a
 * DeviceOTAActivity_MembersInjector from two lambda providers and runs injectMembers on the
 * activity passed in.
 */
package com.galvilio.norleRix.di;

import app.actions.DeviceOtaActivityProvider;

import com.galvilio.norleRix.ui.tab.mine.device.DeviceOTAActivity;
import com.galvilio.norleRix.ui.tab.mine.device.DeviceOTAActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DeviceOTAActivity's subcomponent (ActivitiesModule: DeviceOtaActivityProvider), as Dagger generates it
 * inside DaggerAppComponent.
 */
final class DeviceOTAActivitySubcomponentFactory implements ActivitiesModule_ContributesDeviceOTAActivity.DeviceOTAActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private DeviceOTAActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DeviceOTAActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesDeviceOTAActivity.DeviceOTAActivitySubcomponent create(DeviceOTAActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // The provider module is instantiated here rather than shared, so each subcomponent has its
    // own.
    return new DeviceOTAActivitySubcomponentImpl(appComponent, new DeviceOtaActivityProvider(), arg0);
  }

  private static final class DeviceOTAActivitySubcomponentImpl implements ActivitiesModule_ContributesDeviceOTAActivity.DeviceOTAActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * Supplies repository, processor holder and view model in one nested call inside inject().
     */
    private final DeviceOtaActivityProvider otaProvider;

    private final DeviceOTAActivity arg0;

    private DeviceOTAActivitySubcomponentImpl(DaggerAppComponent appComponent, DeviceOtaActivityProvider otaProviderParam, DeviceOTAActivity arg0Param) {
      this.appComponent = appComponent;
      this.otaProvider = otaProviderParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(DeviceOTAActivity arg0) {
      // Nesting fixes the order: the repository (service manager, scheduler, user database) is
      // built before the processor holder, which is built before the view model; the lambdas run
      // only when the members injector requests them.
      DeviceOTAActivity_MembersInjector.create(appComponent::getDispatchingAndroidInjectorOfObject, () -> otaProvider.provideViewModel(this.arg0,
          otaProvider.provideProcessorHolder(otaProvider.provideRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get()))).injectMembers(arg0);
    }
  }
}
