/*
 * Registers MineSettingActivity for injection. Its subcomponent installs MineSettingModule instead
 * of AppModule, and the factory is stored in the injector map under the activity class.
 */
package com.galvilio.norleRix.di;

import app.setting.MineSettingModule;
import com.galvilio.norleRix.ui.tab.mine.setting.MineSettingActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesMineSettingActivity.MineSettingActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesMineSettingActivity {
  private ActivitiesModule_ContributesMineSettingActivity() {}

  @Binds
  @IntoMap
  @ClassKey(MineSettingActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MineSettingActivitySubcomponent.Factory builder);

  /**
   * Dependencies of MineSettingActivity resolve against MineSettingModule first and the enclosing
   * component second.
   */
  @Subcomponent(modules = MineSettingModule.class)
  public interface MineSettingActivitySubcomponent extends AndroidInjector<MineSettingActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MineSettingActivity> {}
  }
}
