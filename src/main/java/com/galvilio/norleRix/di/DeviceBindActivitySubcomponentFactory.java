/*
 * Injects DeviceBindActivity with an Android injector and a view model built through
 * DeviceScanModule2. create() rejects a null activity, then constructs a new DeviceScanModule2 and
 * stores it together with that activity in the subcomponent. On inject(), the module first builds
 * a processor holder from the component's service manager, user database and scheduler, then
 * builds the view model from the stored activity and that holder, and writes it straight to the
 * activity's mViewModel field.
 */
package com.galvilio.norleRix.di;

import app.devicebind.DeviceScanModule2;

import com.galvilio.norleRix.ui.scan.DeviceBindActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DeviceBindActivity's subcomponent (ActivitiesModule: DeviceScanModule2), as Dagger generates it
 * inside DaggerAppComponent.
 */
final class DeviceBindActivitySubcomponentFactory implements ActivitiesModule_ContributesDeviceBindActivity.DeviceBindActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private DeviceBindActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DeviceBindActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesDeviceBindActivity.DeviceBindActivitySubcomponent create(DeviceBindActivity arg0) {
    Preconditions.checkNotNull(arg0);
    // Each subcomponent gets its own DeviceScanModule2 instance, and the checked activity is kept
    // for later view model creation.
    return new DeviceBindActivitySubcomponentImpl(appComponent, new DeviceScanModule2(), arg0);
  }

  private static final class DeviceBindActivitySubcomponentImpl implements ActivitiesModule_ContributesDeviceBindActivity.DeviceBindActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    private final DeviceScanModule2 deviceScanModule2;

    /**
     * The activity passed to create(); injectDeviceBindActivity builds the view model for this
     * reference even though it writes mViewModel on the instance it receives.
     */
    private final DeviceBindActivity arg0;

    private DeviceBindActivitySubcomponentImpl(DaggerAppComponent appComponent, DeviceScanModule2 deviceScanModule2Param, DeviceBindActivity arg0Param) {
      this.appComponent = appComponent;
      this.deviceScanModule2 = deviceScanModule2Param;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(DeviceBindActivity arg0) {
      injectDeviceBindActivity(arg0);
    }

    private DeviceBindActivity injectDeviceBindActivity(DeviceBindActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // provideProcessorHolder takes service manager, user database, scheduler in that order,
      // unlike provideRepository in the detail screens, which puts the scheduler second.
      instance.mViewModel = deviceScanModule2.provideViewModel(arg0, deviceScanModule2.provideProcessorHolder(appComponent.provideServiceManagerProvider.get(), appComponent.provideUserDatabaseProvider.get(), appComponent.provideSchedulerProvider.get()));
      return instance;
    }
  }
}
