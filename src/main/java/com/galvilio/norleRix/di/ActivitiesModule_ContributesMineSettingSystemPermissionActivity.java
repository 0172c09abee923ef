/*
 * Wires MineSettingSystemPermissionActivity into the dispatching injector. Its subcomponent
 * factory sits in the class-keyed map, and each subcomponent it creates installs AppModule and
 * injects one activity instance.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.setting.MineSettingSystemPermissionActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesMineSettingSystemPermissionActivity.MineSettingSystemPermissionActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesMineSettingSystemPermissionActivity {
  private ActivitiesModule_ContributesMineSettingSystemPermissionActivity() {}

  /**
   * The key is the exact activity class, and the value is the factory type widened to
   * AndroidInjector.Factory<?>; a second binding under this key would be reported as a duplicate
   * map key.
   */
  @Binds
  @IntoMap
  @ClassKey(MineSettingSystemPermissionActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MineSettingSystemPermissionActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface MineSettingSystemPermissionActivitySubcomponent extends AndroidInjector<MineSettingSystemPermissionActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MineSettingSystemPermissionActivity> {}
  }
}
