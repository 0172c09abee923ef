/*
 * Injects DeviceDetailActivity through its members injector, fed two providers: the dispatching
 * Android injector and a view model chain built from DeviceMgrProviders. create() null-checks the
 * activity and stores it with a new DeviceMgrProviders in the subcomponent. On inject(), the chain
 * makes a repository from the service manager, scheduler and user database, wraps it in a
 * processor holder with the scheduler, and makes the view model from the stored activity and that
 * holder.
 */
package com.galvilio.norleRix.di;

import app.actions.DeviceMgrProviders;

import com.galvilio.norleRix.ui.tab.mine.device.DeviceDetailActivity;
import com.galvilio.norleRix.ui.tab.mine.device.DeviceDetailActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DeviceDetailActivity's subcomponent (ActivitiesModule: DeviceMgrProviders), as Dagger generates it
 * inside DaggerAppComponent.
 */
final class DeviceDetailActivitySubcomponentFactory implements ActivitiesModule_ContributesDeviceDetailActivity.DeviceDetailActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private DeviceDetailActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DeviceDetailActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesDeviceDetailActivity.DeviceDetailActivitySubcomponent create(DeviceDetailActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // One DeviceMgrProviders per subcomponent; the activity is kept because the view model lambda
    // needs it.
    return new DeviceDetailActivitySubcomponentImpl(appComponent, new DeviceMgrProviders(), arg0);
  }

  private static final class DeviceDetailActivitySubcomponentImpl implements ActivitiesModule_ContributesDeviceDetailActivity.DeviceDetailActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final DeviceMgrProviders deviceMgrProviders;

    private final DeviceDetailActivity arg0;

    private DeviceDetailActivitySubcomponentImpl(DaggerAppComponent appComponent, DeviceMgrProviders deviceMgrProvidersParam, DeviceDetailActivity arg0Param) {
      this.appComponent = appComponent;
      this.deviceMgrProviders = deviceMgrProvidersParam;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(DeviceDetailActivity arg0) {
      // A new members injector is made on each inject() call; the lambdas defer building the view
      // model chain until the injector asks for it, and the view model uses this.arg0 from
      // create() while injectMembers fills the parameter arg0.
      DeviceDetailActivity_MembersInjector.create(appComponent::getDispatchingAndroidInjectorOfObject, () -> deviceMgrProviders.provideViewModel(this.arg0,
          deviceMgrProviders.provideProcessorHolder(deviceMgrProviders.provideRepository(appComponent.provideServiceManagerProvider.get(), appComponent.provideSchedulerProvider.get(), appComponent.provideUserDatabaseProvider.get()), appComponent.provideSchedulerProvider.get()))).injectMembers(arg0);
    }
  }
}
