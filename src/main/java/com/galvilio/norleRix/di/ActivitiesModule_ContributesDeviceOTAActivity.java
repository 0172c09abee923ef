/*
 * Provides the dagger.android entry for DeviceOTAActivity, mapping its class to the factory of a
 * subcomponent whose graph comes from DeviceOtaActivityProvider.
 */
package com.galvilio.norleRix.di;

import app.actions.DeviceOtaActivityProvider;
import com.galvilio.norleRix.ui.tab.mine.device.DeviceOTAActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesDeviceOTAActivity.DeviceOTAActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesDeviceOTAActivity {
  private ActivitiesModule_ContributesDeviceOTAActivity() {}

  @Binds
  @IntoMap
  @ClassKey(DeviceOTAActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceOTAActivitySubcomponent.Factory builder);

  @Subcomponent(modules = DeviceOtaActivityProvider.class)
  public interface DeviceOTAActivitySubcomponent extends AndroidInjector<DeviceOTAActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DeviceOTAActivity> {}
  }
}
