/*
 * Maps DeviceScanActivity to a subcomponent factory so its fields can be injected. The
 * subcomponent installs DeviceScanModule2, the same module the device-bind subcomponent uses, yet
 * each injection creates its own subcomponent instance.
 */
package com.galvilio.norleRix.di;

import app.devicebind.DeviceScanModule2;
import com.galvilio.norleRix.ui.scan.DeviceScanActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesDeviceScanActivity.DeviceScanActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesDeviceScanActivity {
  private ActivitiesModule_ContributesDeviceScanActivity() {}

  @Binds
  @IntoMap
  @ClassKey(DeviceScanActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceScanActivitySubcomponent.Factory builder);

  /**
   * Extending AndroidInjector ties this graph to DeviceScanActivity, whose members it injects.
   */
  @Subcomponent(modules = DeviceScanModule2.class)
  public interface DeviceScanActivitySubcomponent extends AndroidInjector<DeviceScanActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DeviceScanActivity> {}
  }
}
