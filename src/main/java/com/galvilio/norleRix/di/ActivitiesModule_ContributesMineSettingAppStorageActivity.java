/*
 * Lets MineSettingAppStorageActivity be injected. A subcomponent factory is keyed by the activity
 * class in the injector map, and the subcomponent it builds installs AppModule to fill the
 * activity's members.
 */
package com.galvilio.norleRix.di;

import com.galvilio.norleRix.ui.tab.mine.setting.MineSettingAppStorageActivity;
import common.AppModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivitiesModule_ContributesMineSettingAppStorageActivity.MineSettingAppStorageActivitySubcomponent.class)
public abstract class ActivitiesModule_ContributesMineSettingAppStorageActivity {
  private ActivitiesModule_ContributesMineSettingAppStorageActivity() {}

  @Binds
  @IntoMap
  @ClassKey(MineSettingAppStorageActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MineSettingAppStorageActivitySubcomponent.Factory builder);

  @Subcomponent(modules = AppModule.class)
  public interface MineSettingAppStorageActivitySubcomponent extends AndroidInjector<MineSettingAppStorageActivity> {
    /**
     * The map holds this factory. Calling create with the activity returns the subcomponent, and
     * calling inject on that subcomponent completes the injection; both calls happen in that order
     * for each activity.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MineSettingAppStorageActivity> {}
  }
}
