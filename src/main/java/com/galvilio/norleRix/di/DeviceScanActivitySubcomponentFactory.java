/*
 * Gives DeviceScanActivity the dispatching Android injector and a view model produced by
 * DeviceScanModule2. create() checks the activity for null, builds a new DeviceScanModule2 and
 * stores both with the app component in the subcomponent. inject() passes its argument to a helper
 * that sets the injector, then asks the module for a processor holder from the component's service
 * manager, user database and scheduler and turns it into a view model for the stored activity,
 * assigned directly to mViewModel.
 */
package com.galvilio.norleRix.di;

import app.devicebind.DeviceScanModule2;

import com.galvilio.norleRix.ui.scan.DeviceScanActivity;
import com.github.dalnebex.mvi.base.view.activity.InjectionActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * DeviceScanActivity's subcomponent (ActivitiesModule: DeviceScanModule, which is not in the repo;
 * DeviceScanModule2 provides its view model), as Dagger generates it inside DaggerAppComponent.
 */
final class DeviceScanActivitySubcomponentFactory implements ActivitiesModule_ContributesDeviceScanActivity.DeviceScanActivitySubcomponent.Factory {
  private final DaggerAppComponent appComponent;

  private DeviceScanActivitySubcomponentFactory(DaggerAppComponent appComponent) {
    this.appComponent = appComponent;
  }

  static Provider<AndroidInjector.Factory<?>> provider(final DaggerAppComponent appComponent) {
    return () -> new DeviceScanActivitySubcomponentFactory(appComponent);
  }

  @Override
  public ActivitiesModule_ContributesDeviceScanActivity.DeviceScanActivitySubcomponent create(DeviceScanActivity arg0) {
    Preconditions.checkNotNull(arg0);
    return new DeviceScanActivitySubcomponentImpl(appComponent, new DeviceScanModule2(), arg0);
  }

  private static final class DeviceScanActivitySubcomponentImpl implements ActivitiesModule_ContributesDeviceScanActivity.DeviceScanActivitySubcomponent {
    private final DaggerAppComponent appComponent;

    /**
     * Per-subcomponent module; its provideProcessorHolder and provideViewModel feed mViewModel.
     */
    private final DeviceScanModule2 deviceScanModule2;

    /**
     * Activity captured at create(); it, not the inject() argument, is handed to provideViewModel.
     */
    private final DeviceScanActivity arg0;

    private DeviceScanActivitySubcomponentImpl(DaggerAppComponent appComponent, DeviceScanModule2 deviceScanModule2Param, DeviceScanActivity arg0Param) {
      this.appComponent = appComponent;
      this.deviceScanModule2 = deviceScanModule2Param;
      this.arg0 = arg0Param;
    }

    @Override
    public void inject(DeviceScanActivity arg0) {
      injectDeviceScanActivity(arg0);
    }

    private DeviceScanActivity injectDeviceScanActivity(DeviceScanActivity instance) {
      InjectionActivity_MembersInjector.injectAndroidInjector(instance, appComponent.getDispatchingAndroidInjectorOfObject());
      // Direct field assignment instead of a members injector call, so mViewModel must stay
      // accessible from this package.
      instance.mViewModel = deviceScanModule2.provideViewModel(arg0, deviceScanModule2.provideProcessorHolder(appComponent.provideServiceManagerProvider.get(), appComponent.provideUserDatabaseProvider.get(), appComponent.provideSchedulerProvider.get()));
      return instance;
    }
  }
}
