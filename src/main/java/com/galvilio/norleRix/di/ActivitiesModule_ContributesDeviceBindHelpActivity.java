/*
 * Lets dagger.android inject DeviceBindHelpActivity: its subcomponent factory is bound into the
 * activity-class-keyed injector map, and the subcomponent draws its bindings from AppModule, which
 * several other subcomponents in this package also list.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.scan.DeviceBindHelpActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesDeviceBindHelpActivity.DeviceBindHelpActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesDeviceBindHelpActivity {
  /**
   * Private and abstract, so the class is never instantiated; Dagger reads only its annotations.
   */
  private ActivitiesModule_ContributesDeviceBindHelpActivity() {}

  @Binds
  @IntoMap
  @ClassKey(DeviceBindHelpActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeviceBindHelpActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface DeviceBindHelpActivitySubcomponent extends AndroidInjector<DeviceBindHelpActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DeviceBindHelpActivity> {}
  }
}
