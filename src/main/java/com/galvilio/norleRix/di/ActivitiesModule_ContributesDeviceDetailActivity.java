/*
 * Wires DeviceDetailActivity into dagger.android injection with a per-activity subcomponent built
 * from DeviceMgrProviders. The abstract binding exposes that subcomponent's factory under the
 * activity's class key so a dispatching injector can find it.
 */
package com.galvilio.norleRix.di;

import app.actions.DeviceMgrProviders;
import com.galvilio.norleRix.ui.tab.mine.device.DeviceDetailActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesDeviceDetailActivity.DeviceDetailActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesDeviceDetailActivity {
  private ActivitiesModule_ContributesDeviceDetailActivity() {}

  @Binds
  @IntoMap
  @ClassKey(DeviceDetailActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceDetailActivitySubcomponent.Factory builder);

  @Subcomponent(modules = DeviceMgrProviders.class)
  public interface DeviceDetailActivitySubcomponent extends AndroidInjector<DeviceDetailActivity> {
    /**
     * create receives the activity instance and binds it into the new subcomponent, making it
     * available to DeviceMgrProviders bindings.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DeviceDetailActivity> {}
  }
}
