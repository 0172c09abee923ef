/*
 * Registers how a DeviceBindActivity gets its dependencies. The abstract binding puts this
 * subcomponent's factory into the multibound map keyed by the activity class. Each injection then
 * creates a fresh subcomponent wired with DeviceScanModule2.
 */
package com.galvilio.norleRix.di;

import app.devicebind.DeviceScanModule2;
import com.galvilio.norleRix.ui.scan.DeviceBindActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesDeviceBindActivity.DeviceBindActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesDeviceBindActivity {
  private ActivitiesModule_ContributesDeviceBindActivity() {}

  /**
   * The map key must be unique across all included modules; a second entry for DeviceBindActivity
   * fails the Dagger build.
   */
  @Binds
  @IntoMap
  @ClassKey(DeviceBindActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceBindActivitySubcomponent.Factory builder);

  @Subcomponent(modules = DeviceScanModule2.class)
  public interface DeviceBindActivitySubcomponent extends AndroidInjector<DeviceBindActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DeviceBindActivity> {}
  }
}
